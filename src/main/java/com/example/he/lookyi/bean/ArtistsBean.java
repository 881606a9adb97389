/*
 * Holds a status string and a list of artist rows, where each row carries identity, display text
 * and two flags. No field has a setter or constructor, so only code that writes private fields
 * directly, such as reflection-based JSON binding, can fill them.
 */
package com.example.he.lookyi.bean;

import java.util.List;

/**
 * Answer of search, getIndexArtist and getMainTypeArtist; last_login is in unix seconds.
 */
public class ArtistsBean {

    private String status;
    /**
     * Stays null until filled, so getList() on an answer without a list returns null, not an empty
     * list.
     */
    private List<ListBean> list;

    public String getStatus() {
        return status;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private int uid;
        private String name;
        private String head_url;
        private String area;
        private String introduce;
        /**
         * price and fansCount are kept as text; parse them before doing any arithmetic with them.
         */
        private String price;
        private String fansCount;
        /**
         * Parse last_login to long and multiply by 1000 for Java milliseconds, for example "60"
         * becomes 60000.
         */
        private String last_login;
        private int type;
        /**
         * Both flags read false when the answer leaves them out.
         */
        private boolean is_auth;
        private boolean is_signed;

        public int getUid() {
            return uid;
        }

        public String getName() {
            return name;
        }

        public String getHead_url() {
            return head_url;
        }

        public String getArea() {
            return area;
        }

        public String getIntroduce() {
            return introduce;
        }

        public String getPrice() {
            return price;
        }

        public String getFansCount() {
            return fansCount;
        }

        public String getLast_login() {
            return last_login;
        }

        public int getType() {
            return type;
        }

        public boolean isIs_auth() {
            return is_auth;
        }

        public boolean isIs_signed() {
            return is_signed;
        }
    }
}
