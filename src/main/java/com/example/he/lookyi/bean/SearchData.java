package com.example.he.lookyi.bean;

/**
 * One entry of the search history.
 */
public class SearchData {

    private String content;

    public String getContent() {
        return content;
    }

    public SearchData setContent(String content) {
        this.content = content;
        return this;
    }
}
