/*
 * Read-only model of a release list answer: a message string and a list of rows, each with an
 * integer id and four text values. Unlike the detail beans beside it, it carries no @HttpResponse
 * annotation.
 */
package com.example.he.lookyi.bean;

import java.util.List;

/**
 * Answer of getSocialRelease.
 */
public class SocialReleaseBean {

    private String msg;
    private List<ListBean> list;

    public String getMsg() {
        return msg;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        /**
         * The id is numeric here, while SocialFragmentBean3 keeps its id as text.
         */
        private int id;
        private String title;
        private String address;
        private String date;
        private String release_time;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getAddress() {
            return address;
        }

        public String getDate() {
            return date;
        }

        public String getRelease_time() {
            return release_time;
        }
    }
}
