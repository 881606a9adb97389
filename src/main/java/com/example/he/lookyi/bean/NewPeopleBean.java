/*
 * Holds a list of artist rows with uid, name, avatar, last login and a signed flag.
 */
package com.example.he.lookyi.bean;

import java.util.List;

/**
 * Answer of getLastArtist; last_login is in unix seconds.
 */
public class NewPeopleBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private int uid;
        private String name;
        private String head_url;
        /**
         * last_login is a long here but a String in ArtistsBean. Use new Date(last_login * 1000);
         * for example, 60 gives 60000 ms.
         */
        private long last_login;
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

        public long getLast_login() {
            return last_login;
        }

        public boolean isIs_signed() {
            return is_signed;
        }
    }
}
