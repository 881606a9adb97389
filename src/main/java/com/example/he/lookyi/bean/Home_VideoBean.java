package com.example.he.lookyi.bean;

import java.util.List;

/**
 * Answer of visitArtistWork, of which only the work ids are read.
 */
public class Home_VideoBean {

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

        public int getId() {
            return id;
        }
    }
}
