/*
 * Holds one profile record as plain mutable state, with one getter and one setter per field and no
 * logic between them. Many fields are typed Object, so they accept a value of any type, including
 * null, and their getters hand it back unchanged. Callers must check the runtime type before
 * casting or formatting those values. The remaining fields are Strings, ints and one boolean,
 * which read null, 0 and false until set. Accessors may be called in any order, and each setter
 * simply replaces the previous value.
 */
package com.example.he.lookyi.bean;

/**
 * Only the implicit no-argument constructor exists, so every field starts at its default.
 */
public class OrganizationDealiteBean {

    private String status;
    private String msg;
    /**
     * uid is an int that reads 0 until set, and the class does not check its sign or uniqueness.
     */
    private int uid;
    /**
     * name is an Object, not a String, so getName can return a number or any other stored type.
     * Code that needs text must test with instanceof or use String.valueOf, which yields "null"
     * for a missing value.
     */
    private Object name;
    /**
     * type and role are int codes with no bounds check and a default of 0, so an unset code cannot
     * be told apart from code 0.
     */
    private int type;
    private int role;
    private Object introduction;
    private String area;
    private String head_url;
    /**
     * These personal details are all typed Object. A cast such as (String) getWeight() throws
     * ClassCastException when a non-String was stored, and quietly returns null when nothing was
     * stored.
     */
    private Object birthday;
    private Object xinzuo;
    private Object blood_type;
    /**
     * age and year are Strings rather than numbers, so any arithmetic needs parsing first, and an
     * unset value is null rather than 0.
     */
    private String age;
    private Object weight;
    private Object stature;
    private Object bust;
    private Object waist;
    private Object hips;
    private Object school_name;
    private Object school_record;
    private String year;
    /**
     * price is also an Object, so it may hold a number, text or null, and no currency or format is
     * applied here.
     */
    private Object price;
    private Object job;
    private Object skill;
    private Object prize_history;
    private Object top_prize;
    private Object show_history;
    private Object personal_url;
    private Object gender;
    /**
     * mobile and email are typed Object like the other contact fields and are stored exactly as
     * given.
     */
    private Object mobile;
    private Object email;
    /**
     * is_fans defaults to false, and its accessors follow the isIs_/setIs_ naming used for boolean
     * fields.
     */
    private boolean is_fans;
    /**
     * From here on the fields are Strings, and each stays null until its setter is called.
     */
    private String org_web;
    private String orgName;
    private String eng_name;
    private String about_info;
    private String short_introduction;
    private String business_scope;
    private String social_prestige;
    private String recruit_info;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    /**
     * Returns the stored Object as it is, with no conversion.
     */
    public Object getName() {
        return name;
    }

    public void setName(Object name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public Object getIntroduction() {
        return introduction;
    }

    public void setIntroduction(Object introduction) {
        this.introduction = introduction;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getHead_url() {
        return head_url;
    }

    public void setHead_url(String head_url) {
        this.head_url = head_url;
    }

    public Object getBirthday() {
        return birthday;
    }

    public void setBirthday(Object birthday) {
        this.birthday = birthday;
    }

    public Object getXinzuo() {
        return xinzuo;
    }

    public void setXinzuo(Object xinzuo) {
        this.xinzuo = xinzuo;
    }

    public Object getBlood_type() {
        return blood_type;
    }

    public void setBlood_type(Object blood_type) {
        this.blood_type = blood_type;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public Object getWeight() {
        return weight;
    }

    public void setWeight(Object weight) {
        this.weight = weight;
    }

    public Object getStature() {
        return stature;
    }

    public void setStature(Object stature) {
        this.stature = stature;
    }

    public Object getBust() {
        return bust;
    }

    public void setBust(Object bust) {
        this.bust = bust;
    }

    public Object getWaist() {
        return waist;
    }

    public void setWaist(Object waist) {
        this.waist = waist;
    }

    public Object getHips() {
        return hips;
    }

    public void setHips(Object hips) {
        this.hips = hips;
    }

    public Object getSchool_name() {
        return school_name;
    }

    public void setSchool_name(Object school_name) {
        this.school_name = school_name;
    }

    public Object getSchool_record() {
        return school_record;
    }

    public void setSchool_record(Object school_record) {
        this.school_record = school_record;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public Object getPrice() {
        return price;
    }

    public void setPrice(Object price) {
        this.price = price;
    }

    public Object getJob() {
        return job;
    }

    public void setJob(Object job) {
        this.job = job;
    }

    public Object getSkill() {
        return skill;
    }

    public void setSkill(Object skill) {
        this.skill = skill;
    }

    public Object getPrize_history() {
        return prize_history;
    }

    public void setPrize_history(Object prize_history) {
        this.prize_history = prize_history;
    }

    public Object getTop_prize() {
        return top_prize;
    }

    public void setTop_prize(Object top_prize) {
        this.top_prize = top_prize;
    }

    public Object getShow_history() {
        return show_history;
    }

    public void setShow_history(Object show_history) {
        this.show_history = show_history;
    }

    public Object getPersonal_url() {
        return personal_url;
    }

    public void setPersonal_url(Object personal_url) {
        this.personal_url = personal_url;
    }

    public Object getGender() {
        return gender;
    }

    public void setGender(Object gender) {
        this.gender = gender;
    }

    public Object getMobile() {
        return mobile;
    }

    public void setMobile(Object mobile) {
        this.mobile = mobile;
    }

    public Object getEmail() {
        return email;
    }

    public void setEmail(Object email) {
        this.email = email;
    }

    public boolean isIs_fans() {
        return is_fans;
    }

    public void setIs_fans(boolean is_fans) {
        this.is_fans = is_fans;
    }

    public String getOrg_web() {
        return org_web;
    }

    public void setOrg_web(String org_web) {
        this.org_web = org_web;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getEng_name() {
        return eng_name;
    }

    public void setEng_name(String eng_name) {
        this.eng_name = eng_name;
    }

    public String getAbout_info() {
        return about_info;
    }

    public void setAbout_info(String about_info) {
        this.about_info = about_info;
    }

    public String getShort_introduction() {
        return short_introduction;
    }

    public void setShort_introduction(String short_introduction) {
        this.short_introduction = short_introduction;
    }

    public String getBusiness_scope() {
        return business_scope;
    }

    public void setBusiness_scope(String business_scope) {
        this.business_scope = business_scope;
    }

    public String getSocial_prestige() {
        return social_prestige;
    }

    public void setSocial_prestige(String social_prestige) {
        this.social_prestige = social_prestige;
    }

    public String getRecruit_info() {
        return recruit_info;
    }

    /**
     * Like every other setter, it overwrites the field without checking for null or empty text.
     */
    public void setRecruit_info(String recruit_info) {
        this.recruit_info = recruit_info;
    }
}
