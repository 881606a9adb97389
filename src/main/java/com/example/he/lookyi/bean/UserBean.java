/*
 * Models a user response made of a status string, a message and a nested ArtistShortDataBean with
 * profile, balance and verification fields. The class-level xUtils annotation names
 * JsonResponseParser as the parser that turns a response body into this type. Past that, every
 * member is a plain field with a getter and setter and no checks.
 */
package com.example.he.lookyi.bean;

import com.example.he.lookyi.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

/**
 * xUtils reads this annotation to pick the parser for responses declared as UserBean, so changing
 * the parser class changes how every such response is built.
 */
@HttpResponse(parser = JsonResponseParser.class)
public class UserBean {

    private String status;
    private String msg;
    /**
     * Null until set; callers must check it before reading the nested profile fields.
     */
    private ArtistShortDataBean artistShortData;

    /**
     * Static nested so it can be built without an outer UserBean; one instance holds the short
     * profile of a single user.
     */
    public static class ArtistShortDataBean {

        private int id;
        private String name;
        private String head_url;
        private String account;
        /**
         * Typed Object, so whatever value the parser produces is stored as is; check the runtime
         * type before casting.
         */
        private Object short_introduction;
        private boolean is_org;
        private boolean is_artist;
        /**
         * Also typed Object for the same reason; no cast or conversion happens here.
         */
        private Object board;
        /**
         * Balance is held as text, not a number, so it must be parsed before any arithmetic.
         */
        private String balance;
        private boolean is_auth;
        /**
         * An int status kept apart from the is_auth boolean; nothing here ties the two values
         * together.
         */
        private int auth_status;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getHead_url() {
            return head_url;
        }

        public void setHead_url(String head_url) {
            this.head_url = head_url;
        }

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public Object getShort_introduction() {
            return short_introduction;
        }

        public void setShort_introduction(Object short_introduction) {
            this.short_introduction = short_introduction;
        }

        public boolean isIs_org() {
            return is_org;
        }

        public void setIs_org(boolean is_org) {
            this.is_org = is_org;
        }

        public boolean isIs_artist() {
            return is_artist;
        }

        public void setIs_artist(boolean is_artist) {
            this.is_artist = is_artist;
        }

        public Object getBoard() {
            return board;
        }

        public void setBoard(Object board) {
            this.board = board;
        }

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public boolean isIs_auth() {
            return is_auth;
        }

        public void setIs_auth(boolean is_auth) {
            this.is_auth = is_auth;
        }

        public int getAuth_status() {
            return auth_status;
        }

        public void setAuth_status(int auth_status) {
            this.auth_status = auth_status;
        }
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ArtistShortDataBean getArtistShortData() {
        return artistShortData;
    }

    public void setArtistShortData(ArtistShortDataBean artistShortData) {
        this.artistShortData = artistShortData;
    }
}
