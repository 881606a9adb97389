/*
 * Detail answer model, built by JsonResponseParser when a synchronous xUtils request names this
 * class. It is a flat object of ten String fields: a status and msg beside the activity values,
 * all of them read-only to callers.
 */
package com.example.he.lookyi.bean;

import com.example.he.lookyi.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

/**
 * Answer of getSocialReleaseDetailedData.
 */
@HttpResponse(parser = JsonResponseParser.class)
public class SocialInformationBean {

    private String status;
    private String msg;
    private String title;
    private String address;
    private String start_time;
    private String activity_category;
    private String contract;
    private String phone;
    private String activity_remark;
    /**
     * Even daily_wage is text, so any arithmetic on it needs a parse that can fail on non-numeric
     * input.
     */
    private String daily_wage;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getTitle() {
        return title;
    }

    public String getAddress() {
        return address;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getActivity_category() {
        return activity_category;
    }

    public String getContract() {
        return contract;
    }

    public String getPhone() {
        return phone;
    }

    public String getActivity_remark() {
        return activity_remark;
    }

    public String getDaily_wage() {
        return daily_wage;
    }
}
