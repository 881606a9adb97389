/*
 * A Serializable pair of a drawable resource id for the artist's head image and a display name,
 * both read by SelectArisitsAdapter for each row.
 */
package com.hyphenate.easeui.bean;

import java.io.Serializable;

/**
 * One selectable artist of a new group.
 */
public class SelectArisitsBean implements Serializable {

    private int headicon;
    private String name;

    public int getHeadicon() {
        return headicon;
    }

    public void setHeadicon(int headicon) {
        this.headicon = headicon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
