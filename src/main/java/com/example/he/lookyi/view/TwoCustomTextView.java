package com.example.he.lookyi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The title text of the square share cards for WeChat chats and Weibo (share_activity_popuwindow).
 */
public class TwoCustomTextView extends TextView {

    public TwoCustomTextView(Context context) {
        super(context);
    }

    public TwoCustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
