package com.hyphenate.easeui.bean;

/**
 * A chat group room; nothing reads it yet.
 */
public class GroupRoomBean {
}
