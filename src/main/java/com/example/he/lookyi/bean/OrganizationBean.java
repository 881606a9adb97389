/*
 * Holds a message and a list of organisations. Each one is identified by orgid rather than uid and
 * has a name and avatar URL.
 */
package com.example.he.lookyi.bean;

import java.util.List;

/**
 * Answer of getOrgList.
 */
public class OrganizationBean {

    private String msg;
    private List<ListBean> list;

    public String getMsg() {
        return msg;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        /**
         * orgid reads 0 when the answer leaves it out.
         */
        private int orgid;
        private String name;
        private String head_url;

        public int getOrgid() {
            return orgid;
        }

        public String getName() {
            return name;
        }

        public String getHead_url() {
            return head_url;
        }
    }
}
