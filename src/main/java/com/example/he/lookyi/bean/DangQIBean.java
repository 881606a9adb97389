package com.example.he.lookyi.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of getBusyDate: type 1 is a booked day, any other a day off; time is in unix seconds.
 */
public class DangQIBean implements Serializable {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean implements Serializable {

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
