/*
 * Read-only model of the announcement list answer: a status string and a list of entries. Each
 * entry has an id, a name, a city, a keyword and start and end times. No class here has setters or
 * constructors, so only a reflective parser fills the fields.
 */
package com.example.he.lookyi.bean;

import java.util.List;

/**
 * Answer of the announcement list service; dates are in milliseconds.
 */
public class SocialFragmentBean2 {

    private String status;
    /**
     * This stays null unless the parser fills it, so check it before iterating.
     */
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        private String name;
        private String city;
        private String keyword;
        /**
         * These are long, not int, because millisecond times exceed the int range. For example,
         * 1,500,000,000,000 ms is far above 2,147,483,647.
         */
        private long startDate;
        private long endDate;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getCity() {
            return city;
        }

        public String getKeyword() {
            return keyword;
        }

        public long getStartDate() {
            return startDate;
        }

        public long getEndDate() {
            return endDate;
        }
    }
}
