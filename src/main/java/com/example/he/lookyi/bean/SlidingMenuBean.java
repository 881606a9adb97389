/*
 * Plain holder for one side-menu row: an icon value, a label and an unread count. Each value is
 * set and read back through its own setter and getter, with no checks.
 */
package com.example.he.lookyi.bean;

/**
 * One row of the side menu; unreadmsg "0" hides the badge.
 */
public class SlidingMenuBean {

    private int icon;
    private String itemname;
    /**
     * The count is kept as a String, so callers compare it as text, not as a number.
     */
    private String unreadmsg;

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getItemname() {
        return itemname;
    }

    public void setItemname(String itemname) {
        this.itemname = itemname;
    }

    public String getUnreadmsg() {
        return unreadmsg;
    }

    public void setUnreadmsg(String unreadmsg) {
        this.unreadmsg = unreadmsg;
    }
}
