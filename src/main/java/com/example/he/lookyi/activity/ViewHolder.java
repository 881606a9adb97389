package com.example.he.lookyi.activity;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the icon and the title of one tab of the main screen's tab bar.
 */
class ViewHolder {
    ImageView imageView;
    TextView textView;
}
