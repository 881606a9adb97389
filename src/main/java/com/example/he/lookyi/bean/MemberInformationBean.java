/*
 * Read-only view of one release: an int id plus title, type, region, daily_wage and two contact
 * strings, phone and qq, each returned as held.
 */
package com.example.he.lookyi.bean;

/**
 * One release shown by the share popup.
 */
public class MemberInformationBean {

    private int id;
    private String title;
    private String type;
    private String region;
    /**
     * daily_wage is text, so parse it before using it as a number.
     */
    private String daily_wage;
    private String phone;
    private String qq;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getRegion() {
        return region;
    }

    public String getDaily_wage() {
        return daily_wage;
    }

    public String getPhone() {
        return phone;
    }

    public String getQq() {
        return qq;
    }
}
