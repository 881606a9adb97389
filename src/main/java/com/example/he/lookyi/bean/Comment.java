/*
 * Carries one weibo comment as strings. Only name and content have setters, so a comment can be
 * built or edited locally while its ids, reply target, avatar and time stay read-only.
 */
package com.example.he.lookyi.bean;

/**
 * One comment of a weibo; replyName is null when it answers nobody, time is in unix seconds.
 */
public class Comment {

    private String comment_id;
    private String uid;
    private String name;
    private String replyName;
    private String content;
    private String headUrl;
    /**
     * Parse the time to long and multiply by 1000 before building a Date, for example "90" becomes
     * 90000 ms.
     */
    private String time;

    public String getComment_id() {
        return comment_id;
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getReplyName() {
        return replyName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getTime() {
        return time;
    }
}
