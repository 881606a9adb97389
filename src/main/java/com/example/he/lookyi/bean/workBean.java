/*
 * Read-only model of the work list answer: a status string and a list of video entries. Its entry
 * matches Videobean's entries minus the name field, yet it is its own type, so the two cannot be
 * mixed.
 */
package com.example.he.lookyi.bean;

import java.util.List;

/**
 * Answer of getMyWork and visitArtistWork.
 */
public class workBean {

    /**
     * The status is text, and this model leaves its meaning to the caller.
     */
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
        private int uid;
        private String title;
        private String des;
        private String cover_url;
        private String polyv_id;

        public int getId() {
            return id;
        }

        public int getUid() {
            return uid;
        }

        public String getTitle() {
            return title;
        }

        public String getDes() {
            return des;
        }

        public String getCover_url() {
            return cover_url;
        }

        public String getPolyv_id() {
            return polyv_id;
        }
    }
}
