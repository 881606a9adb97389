/*
 * A RoundedImageView whose corner radius is 10dp converted to pixels for the device. The
 * one-argument constructor chains to the two-argument one, so both get the radius.
 */
package com.example.he.lookyi.weight;

import android.content.Context;
import android.util.AttributeSet;

import com.example.he.lookyi.utils.DisplayUtils;

/**
 * The ID-card photo frame: a RoundedImageView with 10dp corners.
 */
public class RoundImageViewByXfermode extends RoundedImageView {

    public RoundImageViewByXfermode(Context context) {
        this(context, null);
    }

    public RoundImageViewByXfermode(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCornerRadius(DisplayUtils.dip2px(context, 10));
    }
}
