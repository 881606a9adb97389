/*
 * Describes one evaluation: who gives its kind, rate its score, and order_no ties it to an order.
 * appearance, shape, art_skill, performing_effect and popularity hold per-aspect values as text,
 * while content, picturecontent, imgurl and imgs carry text and pictures. Most fields have
 * setters, so an instance can be filled one field at a time. As a Serializable object it can
 * travel in an Intent or Bundle.
 */
package com.example.he.lookyi.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One evaluation; who tells its kind ("frist_comment", "second_comment", "common_comment").
 */
public class EvalateListBean implements Serializable {

    private String id;
    /**
     * who is compared as text, so checks must use the exact spelling the answer sends, including
     * the one in the class note.
     */
    private String who;
    /**
     * rate is text. Float.parseFloat("4.5") gives 4.5f, but parsing a null or empty rate throws,
     * so check it first.
     */
    private String rate;
    private String title;
    private String order_no;
    private String content;
    private String picturecontent;
    private String imgurl;
    private String headUrl;
    private String appearance;
    private String shape;
    private String art_skill;
    private String performing_effect;
    private String popularity;
    /**
     * Serializing this object also writes imgs, so the list must be a serializable implementation
     * such as ArrayList, or writing fails with NotSerializableException.
     */
    private List<String> imgs;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getWho() {
        return who;
    }

    public void setWho(String who) {
        this.who = who;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPicturecontent() {
        return picturecontent;
    }

    public void setPicturecontent(String picturecontent) {
        this.picturecontent = picturecontent;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getAppearance() {
        return appearance;
    }

    public void setAppearance(String appearance) {
        this.appearance = appearance;
    }

    public String getShape() {
        return shape;
    }

    public void setShape(String shape) {
        this.shape = shape;
    }

    public String getArt_skill() {
        return art_skill;
    }

    public void setArt_skill(String art_skill) {
        this.art_skill = art_skill;
    }

    public String getPerforming_effect() {
        return performing_effect;
    }

    public void setPerforming_effect(String performing_effect) {
        this.performing_effect = performing_effect;
    }

    public void setPopularity(String popularity) {
        this.popularity = popularity;
    }

    public List<String> getImgs() {
        return imgs;
    }

    /**
     * Stores the given list itself, so later changes to that list show up here.
     */
    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }
}
