/*
 * Holds another user's performer profile, all read-only: identity, an is_fans flag, measurements,
 * schooling and career text. It shares many field names with CurrentUserBean but is a separate
 * type. It adds msg, name and is_fans and has no organisation fields. The xUtils @HttpResponse
 * annotation sends the raw answer through JsonResponseParser, and as a Serializable object it can
 * travel in an Intent or Bundle.
 */
package com.example.he.lookyi.bean;

import com.example.he.lookyi.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

import java.io.Serializable;

/**
 * Answer of getUserIndex: a performer's profile.
 */
@HttpResponse(parser = JsonResponseParser.class)
public class PerformerBean implements Serializable {

    /**
     * status and msg are plain text that nothing here checks.
     */
    private String status;
    private String msg;
    private int uid;
    /**
     * Reads false when the answer leaves it out, which looks the same as an explicit false.
     */
    private boolean is_fans;
    private String name;
    private String head_url;
    private String eng_name;
    private String birthday;
    /**
     * age and birthday are separate strings, and nothing here derives one from the other.
     */
    private String age;
    private String xinzuo;
    private String blood_type;
    /**
     * Measurements are strings in whatever units the answer sends, so parse them before comparing
     * them as numbers.
     */
    private String stature;
    private String weight;
    private String bust;
    private String waist;
    private String hips;
    private String school_name;
    private String school_record;
    private String year;
    /**
     * price is text, so parse it before doing arithmetic.
     */
    private String price;
    private String job;
    private String skill;
    private String introduction;
    private String prize_history;
    private String top_prize;
    private String show_history;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public int getUid() {
        return uid;
    }

    public boolean isIs_fans() {
        return is_fans;
    }

    public String getName() {
        return name;
    }

    public String getHead_url() {
        return head_url;
    }

    public String getEng_name() {
        return eng_name;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getAge() {
        return age;
    }

    public String getXinzuo() {
        return xinzuo;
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

    public String getSchool_name() {
        return school_name;
    }

    public String getSchool_record() {
        return school_record;
    }

    public String getYear() {
        return year;
    }

    public String getPrice() {
        return price;
    }

    public String getJob() {
        return job;
    }

    public String getSkill() {
        return skill;
    }

    public String getIntroduction() {
        return introduction;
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
}
