/*
 * Gson-filled answer holding the account's transfers, each with a description, an amount, a time
 * and a balance. It has only getters, so the values come only from parsing.
 */
package com.example.he.lookyi.bean;

import java.util.List;

/**
 * Answer of user/getTransfer: the account's transfers; time is in unix seconds.
 */
public class AccountListBean {

    /**
     * Gson leaves it null when the answer has no "list", so callers need a null check.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private String desc;
        private double price;
        private long time;
        private double balance;

        public String getDesc() {
            return desc;
        }

        public double getPrice() {
            return price;
        }

        public long getTime() {
            return time;
        }

        public double getBalance() {
            return balance;
        }
    }
}
