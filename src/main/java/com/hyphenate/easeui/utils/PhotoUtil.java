package com.hyphenate.easeui.utils;

import android.graphics.Bitmap;

/**
 * EaseUI's name for the app's photo helper: hands on to com.example.he.lookyi.utils.PhotoUtil.
 */
public class PhotoUtil {

    public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
        return com.example.he.lookyi.utils.PhotoUtil.toRoundCorner(bitmap, pixels);
    }
}
