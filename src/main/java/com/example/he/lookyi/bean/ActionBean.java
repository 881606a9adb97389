/*
 * Serializable holder for one like or reply on a weibo: who acted, which post, the text and target
 * of the reply, and a time. Every field is a String with its own getter and setter, so it can be
 * filled by hand from a push message or a database row. Being Serializable lets it be passed in an
 * Intent or a Bundle.
 */
package com.example.he.lookyi.bean;

import java.io.Serializable;

/**
 * A like (action_id "4") or reply ("5") on a weibo, built from a push message or PushDB.
 */
public class ActionBean implements Serializable {

    private String num;
    /**
     * Compared as a String, so "4" and "5" must match exactly; a number sent without quotes would
     * still need to be stored as text.
     */
    private String action_id;
    private String uid;
    private String head_url;
    private String name;
    private String weibo_id;
    private String weibo_content;
    private String weibo_img;
    private String weibo_type;
    private String content;
    /**
     * to_uid and to_name are kept apart from uid and name, which hold the one who acted.
     */
    private String to_uid;
    private String to_name;
    /**
     * Unlike the long unix seconds of the list beans, time is kept as text, so sorting or
     * formatting it needs parsing first.
     */
    private String time;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getAction_id() {
        return action_id;
    }

    public void setAction_id(String action_id) {
        this.action_id = action_id;
    }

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getWeibo_id() {
        return weibo_id;
    }

    public void setWeibo_id(String weibo_id) {
        this.weibo_id = weibo_id;
    }

    public String getWeibo_content() {
        return weibo_content;
    }

    public void setWeibo_content(String weibo_content) {
        this.weibo_content = weibo_content;
    }

    public String getWeibo_img() {
        return weibo_img;
    }

    public void setWeibo_img(String weibo_img) {
        this.weibo_img = weibo_img;
    }

    public String getWeibo_type() {
        return weibo_type;
    }

    public void setWeibo_type(String weibo_type) {
        this.weibo_type = weibo_type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTo_uid() {
        return to_uid;
    }

    public void setTo_uid(String to_uid) {
        this.to_uid = to_uid;
    }

    public String getTo_name() {
        return to_name;
    }

    public void setTo_name(String to_name) {
        this.to_name = to_name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
