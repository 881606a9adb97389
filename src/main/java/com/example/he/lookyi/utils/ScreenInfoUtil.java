package com.example.he.lookyi.utils;

import android.content.Context;

public class ScreenInfoUtil {

    /**
     * Height of the screen in pixels: DisplayUtils.getHeightPx.
     */
    public static int getScreenHeight(Context context) {
        return DisplayUtils.getHeightPx(context);
    }
}
