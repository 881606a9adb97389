/*
 * Turns a server image path into a full URL and builds a resize query suffix.
 */
package com.example.he.lookyi.utils;

import android.text.TextUtils;

public class ImageUtils {

    /**
     * A path not starting with "http" gets the fixed site root prepended. Spaces and @ are then
     * percent-encoded, so "/a b.jpg" ends in "/a%20b.jpg". A null or empty path is returned
     * unchanged.
     */
    public static String formatPath(String path){
              if (!TextUtils.isEmpty(path)) {
            if (!path.startsWith("http")){
                path = "http://www.showcase.example"+path;
            }
            if (path.contains(" ")){
                path = path.replaceAll(" ","%20");
            }
            if (path.contains("@")){
                path = path.replaceAll("@","%40");
            }
        }

        return path;
    }

    public static String addQINiu(int width,int height){
        return "?imageView2/1/w/"+width+"/h/"+height+"/interlace/1";
    }


}
