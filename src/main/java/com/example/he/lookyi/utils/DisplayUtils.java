package com.example.he.lookyi.utils;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * Screen sizes in pixels and dp/px conversion.
 */
public class DisplayUtils {

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        return (int) (pxValue / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Width of the screen area the app may use.
     */
    public static int getWidthPx(Context context) {
        return getMetrics(context, false).widthPixels;
    }

    /**
     * Height of the screen area the app may use (without the navigation bar).
     */
    public static int getHeightPx(Context context) {
        return getMetrics(context, false).heightPixels;
    }

    /**
     * Full height of the screen, the navigation bar included.
     */
    public static int getScreenHeight(Context context) {
        return getMetrics(context, true).heightPixels;
    }

    /**
     * Height of the status bar, 0 when the system does not tell it.
     */
    public static int getStatusHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Height of the navigation bar at the bottom, 0 when there is none.
     */
    public static int getBottomStatusHeight(Context context) {
        return getScreenHeight(context) - getHeightPx(context);
    }

    private static DisplayMetrics getMetrics(Context context, boolean real) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        if (real && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealMetrics(metrics);
        } else {
            display.getMetrics(metrics);
        }
        return metrics;
    }
}
