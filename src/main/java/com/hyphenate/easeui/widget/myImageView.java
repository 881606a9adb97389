/*
 * An ImageView subclass that only passes its two constructors' arguments up and adds no behaviour.
 */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class myImageView extends ImageView {

    public myImageView(Context context) {
        super(context);
    }

    public myImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
