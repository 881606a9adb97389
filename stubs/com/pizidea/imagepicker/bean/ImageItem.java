// Stand-in for the image-picker library (com.pizidea.imagepicker): small working replacement.
package com.pizidea.imagepicker.bean;

import java.io.Serializable;

/**
 * One image on the device: its file path, its name and its time.
 */
public class ImageItem implements Serializable {

    public String path;
    public String name;
    public long time;

    public ImageItem(String path, String name, long time) {
        this.path = path;
        this.name = name;
        this.time = time;
    }
}
