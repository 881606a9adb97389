/*
 * Binds the same search answer as ArtistsBean but declares only uid, name, avatar and area for
 * each row, so it has no fields for the rest of the row.
 */
package com.example.he.lookyi.bean;

import java.util.List;

/**
 * Answer of search, as the recommended list shows it.
 */
public class RecommendedBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        /**
         * uid reads 0 when the answer leaves it out.
         */
        private int uid;
        private String name;
        private String head_url;
        private String area;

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
    }
}
