package com.example.he.lookyi.bean;

import java.util.List;

/**
 * Answer of getBusyDate as the own notice screen reads it; time is in unix seconds.
 */
public class Schedule {

    private String status;
    private List<ListBean> list;

    public String getStatus() {
        return status;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private int type;
        private long time;

        public int getType() {
            return type;
        }

        public long getTime() {
            return time;
        }
    }
}
