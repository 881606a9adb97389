/*
 * Gson-filled answer holding a list of activities, each with text and image-url fields, join and
 * like counts, and a time in unix seconds. It has only getters, so the values come only from
 * parsing.
 */
package com.example.he.lookyi.bean;

import java.util.List;

/**
 * Answer of star/activity/list; time is in unix seconds.
 */
public class ArctivityBean {

    /**
     * Gson leaves it null when the answer has no "list".
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private int id;
        private String title;
        private String cover_url;
        private String head_url;
        private String star_name;
        private String area;
        private String sentence;
        private int join_count;
        private int like_count;
        /**
         * Holds seconds, so java.util.Date needs it times 1000, e.g. 1500000000 becomes
         * 1500000000000 ms.
         */
        private long time;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getCover_url() {
            return cover_url;
        }

        public String getHead_url() {
            return head_url;
        }

        public String getStar_name() {
            return star_name;
        }

        public String getArea() {
            return area;
        }

        public String getSentence() {
            return sentence;
        }

        public int getJoin_count() {
            return join_count;
        }

        public int getLike_count() {
            return like_count;
        }

        public long getTime() {
            return time;
        }
    }
}
