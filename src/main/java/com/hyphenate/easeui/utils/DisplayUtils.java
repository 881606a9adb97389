package com.hyphenate.easeui.utils;

import android.app.Activity;
import android.content.Context;

/**
 * EaseUI's name for the app's display helper: each method hands on to
 * com.example.he.lookyi.utils.DisplayUtils.
 */
public class DisplayUtils {

    public static int dip2px(Context context, float dpValue) {
        return com.example.he.lookyi.utils.DisplayUtils.dip2px(context, dpValue);
    }

    public static int px2dip(Context context, float pxValue) {
        return com.example.he.lookyi.utils.DisplayUtils.px2dip(context, pxValue);
    }

    public static int getWidthPx(Activity activity) {
        return com.example.he.lookyi.utils.DisplayUtils.getWidthPx(activity);
    }
}
