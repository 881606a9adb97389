/*
 * Mutable record of one system message. Its text, time, link and unread marker are all strings,
 * written through setters.
 */
package com.example.he.lookyi.bean;

/**
 * One system message kept by PushDB; time is in milliseconds.
 */
public class PushMessageBean {

    private String message;
    /**
     * Unlike the unix-second beans, use Long.parseLong(time) directly in new Date(...) with no
     * multiplication by 1000.
     */
    private String time;
    private String url;
    /**
     * Only a setter reads or writes unreadmsg here.
     */
    private String unreadmsg;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUnreadmsg(String unreadmsg) {
        this.unreadmsg = unreadmsg;
    }
}
