/*
 * Lays out a title bar in code inside a RelativeLayout: a padded left box holding an image, a
 * title centred in the bar, and a padded right box holding a text. Setters change the image, the
 * texts and the right text's size, and click listeners go on the two boxes rather than on the
 * image or the text.
 */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.easeui.utils.DisplayUtils;

/**
 * Title bar with a back image on the left, a title in the middle and a text on the right; built in
 * code.
 */
public class EaseTitleBar extends RelativeLayout {
    protected RelativeLayout leftLayout;
    protected ImageView leftImage;
    protected RelativeLayout rightLayout;
    protected TextView rightText;
    protected TextView titleView;

    public EaseTitleBar(Context context) {
        this(context, null);
    }

    public EaseTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // One 12dp padding unit sets both the side padding and the minimum height of four units,
        // so 48dp.
        int pad = DisplayUtils.dip2px(context, 12);
        setMinimumHeight(pad * 4);

        leftLayout = new RelativeLayout(context);
        leftLayout.setPadding(pad, 0, pad, 0);
        leftImage = new ImageView(context);
        LayoutParams imageParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        imageParams.addRule(CENTER_VERTICAL);
        leftLayout.addView(leftImage, imageParams);
        // The side boxes match the bar's height, so their tappable area runs from top to bottom
        // and includes the padding.
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        addView(leftLayout, leftParams);

        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(18);
        titleView.setGravity(Gravity.CENTER);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Centred in the whole bar, not in the space between the two boxes.
        titleParams.addRule(CENTER_IN_PARENT);
        addView(titleView, titleParams);

        rightLayout = new RelativeLayout(context);
        rightLayout.setPadding(pad, 0, pad, 0);
        rightText = new TextView(context);
        rightText.setTextColor(Color.WHITE);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.addRule(CENTER_VERTICAL);
        rightLayout.addView(rightText, textParams);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        addView(rightLayout, rightParams);
    }

    public void setLeftImageResource(int resId) {
        leftImage.setImageResource(resId);
    }

    /**
     * The listener goes on the left box, so taps on its padding count as well as taps on the
     * image.
     */
    public void setLeftLayoutClickListener(OnClickListener listener) {
        leftLayout.setOnClickListener(listener);
    }

    public void setRightLayoutClickListener(OnClickListener listener) {
        rightLayout.setOnClickListener(listener);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setRightTitle(String title) {
        rightText.setText(title);
    }

    /**
     * Sets the right text's size in sp.
     */
    public void setTextViewParam(int size, Context context) {
        // Only the right text changes; the title keeps the size 18 set in the constructor.
        rightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }
}
