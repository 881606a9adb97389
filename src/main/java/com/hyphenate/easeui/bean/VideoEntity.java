package com.hyphenate.easeui.bean;

/**
 * Plain record of one video; fields are public and set without checks.
 */
public class VideoEntity {
    public int ID;
    public String title; // 视频名称
    public String filePath; // 视频路径
    public int size; // 文件大小
    public int duration; // 时长
}
