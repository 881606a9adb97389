/*
 * Holds the title, icon and unread-marker views of one side menu row.
 */
package com.example.he.lookyi.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class MainViewHolder {
    TextView tvTitle;
    ImageView imageView;
    View unreadmsg;
}
