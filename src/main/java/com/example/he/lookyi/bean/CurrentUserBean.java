/*
 * Holds the signed-in user's own profile as one flat object with both artist fields (measurements,
 * schooling, prizes, shows) and organisation fields (orgName, org_web, business_scope,
 * social_prestige, recruit_info). The @HttpResponse annotation makes xUtils pass the raw answer to
 * JsonResponseParser to build the object. Because the class is Serializable, a filled instance can
 * be put into an Intent or Bundle. Every field has only a getter.
 */
package com.example.he.lookyi.bean;

import com.example.he.lookyi.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

import java.io.Serializable;

/**
 * Answer of getMyIndex: the own artist or organisation profile.
 */
@HttpResponse(parser = JsonResponseParser.class)
public class CurrentUserBean implements Serializable {

    /**
     * status is plain text, and nothing here checks it before the other fields are read.
     */
    private String status;
    /**
     * An int uid reads 0 when the answer leaves it out.
     */
    private int uid;
    private String head_url;
    /**
     * age, birthday and year are separate strings, and nothing here derives one from another.
     */
    private String age;
    private String birthday;
    private String xinzuo;
    private String year;
    private String price;
    private String area;
    private String gender;
    private String mobile;
    private String email;
    private String eng_name;
    private String school_name;
    private String school_record;
    private String job;
    private String personal_url;
    private String blood_type;
    /**
     * Measurements are strings in whatever units and format the answer sends, so parse them before
     * comparing them as numbers.
     */
    private String stature;
    private String weight;
    private String bust;
    private String waist;
    private String hips;
    private String introduction;
    private String skill;
    private String prize_history;
    private String top_prize;
    private String show_history;
    /**
     * The field names mirror the answer's keys, including camelCase orgName among the snake_case
     * names, so a rename stops that field from being filled when binding is by name.
     */
    private String orgName;
    private String org_web;
    private String about_info;
    private String business_scope;
    private String social_prestige;
    private String recruit_info;

    public String getStatus() {
        return status;
    }

    public int getUid() {
        return uid;
    }

    public String getHead_url() {
        return head_url;
    }

    public String getAge() {
        return age;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getXinzuo() {
        return xinzuo;
    }

    public String getYear() {
        return year;
    }

    public String getPrice() {
        return price;
    }

    public String getArea() {
        return area;
    }

    public String getGender() {
        return gender;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public String getEng_name() {
        return eng_name;
    }

    public String getSchool_name() {
        return school_name;
    }

    public String getSchool_record() {
        return school_record;
    }

    public String getJob() {
        return job;
    }

    public String getPersonal_url() {
        return personal_url;
    }

    public String getBlood_type() {
        return blood_type;
    }

    public String getStature() {
        return stature;
    }

    public String getWeight() {
        return weight;
    }

    public String getBust() {
        return bust;
    }

    public String getWaist() {
        return waist;
    }

    public String getHips() {
        return hips;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getSkill() {
        return skill;
    }

    public String getPrize_history() {
        return prize_history;
    }

    public String getTop_prize() {
        return top_prize;
    }

    public String getShow_history() {
        return show_history;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getOrg_web() {
        return org_web;
    }

    public String getAbout_info() {
        return about_info;
    }

    public String getBusiness_scope() {
        return business_scope;
    }

    public String getSocial_prestige() {
        return social_prestige;
    }

    public String getRecruit_info() {
        return recruit_info;
    }
}
