/*
 * Groups ImageItems under a bucket name; count and selected are set independently of imageList.
 */
package com.example.he.lookyi.bean;

import com.pizidea.imagepicker.bean.ImageItem;

import java.util.List;


public class ImageBucket {
    public int count = 0;
    public String bucketName;
    public List<ImageItem> imageList;
    public boolean selected=false;
}
