/*
 * Pairs an int image resource id with a display name for one grid icon. Both are written through
 * setters and read back when the grid is drawn.
 */
package com.example.he.lookyi.bean;

/**
 * One icon of the function grid.
 */
public class FunctionGridViewBean {

    private int imageRes;
    private String name;

    public int getImageRes() {
        return imageRes;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
