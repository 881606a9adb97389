package com.example.he.lookyi.bean;

/**
 * One title/value row of the artist type lists.
 */
public class ClassifyBean {

    private String title;
    private String data;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
