/*
 * Pairs a liker's uid, kept as a string, with their avatar URL. The setters let a like be built
 * locally and added to a post through FriendsCommentBean.ListBean.setLikeList.
 */
package com.example.he.lookyi.bean;

/**
 * One like of a weibo.
 */
public class LikeBean {

    private String uid;
    private String head_url;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getHead_url() {
        return head_url;
    }

    public void setHead_url(String head_url) {
        this.head_url = head_url;
    }
}
