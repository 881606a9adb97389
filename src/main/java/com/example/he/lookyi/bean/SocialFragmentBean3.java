/*
 * Mutable row of the social list, with all five values held as Strings, including the id and both
 * times. The code that fills the row decides their format, and any parsing is left to whoever
 * reads them.
 */
package com.example.he.lookyi.bean;

/**
 * One row of the social list.
 */
public class SocialFragmentBean3 {

    private String id;
    private String title;
    private String address;
    /**
     * time and publishtime are two separate text values; nothing here ties one to the other or
     * checks their order.
     */
    private String time;
    private String publishtime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPublishtime() {
        return publishtime;
    }

    public void setPublishtime(String publishtime) {
        this.publishtime = publishtime;
    }
}
