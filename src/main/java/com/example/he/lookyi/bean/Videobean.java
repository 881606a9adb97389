/*
 * Read-only model of the artist show answer, holding two lists of the same seven-field video
 * entry: list and topList. ListBean and TopListBean are separate classes with identical fields. A
 * row from one therefore cannot be passed where the other type is expected, and a field added to
 * one must be added to the other by hand.
 */
package com.example.he.lookyi.bean;

import java.util.List;

/**
 * Answer of getArtistShow.
 */
public class Videobean {

    private List<ListBean> list;
    /**
     * This second list has the same entry shape and is read separately through its own getter.
     */
    private List<TopListBean> topList;

    public List<ListBean> getList() {
        return list;
    }

    public List<TopListBean> getTopList() {
        return topList;
    }

    /**
     * Each entry pairs two ints, id and uid, with five text values, including the cover address.
     */
    public static class ListBean {

        private int id;
        private int uid;
        private String name;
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

        public String getName() {
            return name;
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

    /**
     * A field-for-field copy of ListBean; keep both in step when the answer's entry shape changes.
     */
    public static class TopListBean {

        private int id;
        private int uid;
        private String name;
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

        public String getName() {
            return name;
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
