/*
 * Holds the blocked users as a list whose rows expose only a name; getList() returns null until
 * the list field is filled.
 */
package com.example.he.lookyi.bean;

import java.util.List;

/**
 * Answer of member/getMyBlackUsers.
 */
public class BlacklistBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private String name;

        public String getName() {
            return name;
        }
    }
}
