/*
 * Holds nearby releases with coordinates and joined users. The join list reuses
 * MembersBean.ListBean.JoinUsersBean, so both release answers share one user type. The xUtils
 * @HttpResponse annotation sends the raw answer through JsonResponseParser to build it.
 */
package com.example.he.lookyi.bean;

import com.example.he.lookyi.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

import java.util.List;

/**
 * Answer of getNearMemberRelease.
 */
@HttpResponse(parser = JsonResponseParser.class)
public class NearMembersBean {

    private String status;
    private List<ListBean> list;

    public String getStatus() {
        return status;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private int id;
        private String title;
        /**
         * time is kept as text in whatever format the answer sends.
         */
        private String time;
        private String area;
        private String head_url;
        /**
         * lat and lng read 0.0 when the answer leaves them out, so a missing location looks the
         * same as one at 0,0.
         */
        private double lat;
        private double lng;
        private List<MembersBean.ListBean.JoinUsersBean> joinUsers;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getTime() {
            return time;
        }

        public String getArea() {
            return area;
        }

        public String getHead_url() {
            return head_url;
        }

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }

        public List<MembersBean.ListBean.JoinUsersBean> getJoinUsers() {
            return joinUsers;
        }
    }
}
