package com.example.he.lookyi.bean;

import java.io.Serializable;

/**
 * Answer of getBasicInfo: the short profile shown on a share card.
 */
public class BasicInfoBean implements Serializable {

    private String head_url;
    private String name;
    private String lookyi_id;

    public String getHead_url() {
        return head_url;
    }

    public String getName() {
        return name;
    }

    public String getLookyi_id() {
        return lookyi_id;
    }
}
