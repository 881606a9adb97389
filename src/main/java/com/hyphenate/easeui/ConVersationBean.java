package com.hyphenate.easeui;

/**
 * One row of the conversation list: uid is the conversation id ("system", "lookyi", a user uid or
 * a group id).
 */
public class ConVersationBean {
    private String uid;
    private String name;
    private String content;
    private String time;
    private int unread;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }
}
