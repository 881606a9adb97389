/*
 * Builds image URLs by putting a fixed host in front of relative paths and by making a resize
 * query suffix from a width and height.
 */
package com.hyphenate.easeui.utils;

/**
 * 图片地址工具类
 */
public class ImageUrlUtils {
    /**
     * 格式化图片地址
     *
     * @param path 传入图片地址路径
     */
    public static String formatPath(String path) {
        // A null path comes back unchanged, and so does any path that starts with http, which
        // includes https.
        if (path != null && !path.startsWith("http"))
            return "http://www.imagehost.example" + path;
        return path;
    }

    public static String addQINiu(int width, int height) {
        return "?imageView2/1/w/" + width + "/h/" + height + "/interlace/1";
    }

}
