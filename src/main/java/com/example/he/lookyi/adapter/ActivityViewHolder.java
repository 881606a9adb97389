package com.example.he.lookyi.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Caches a row's child views, found once per inflated row, so ActivityListViewAdapter skips
 * findViewById on recycled rows.
 */
class ActivityViewHolder {
    ImageView ivHead, ivBackground;
    TextView tvNickName, tvAttend, tvTitle, tvAddress, tvSentence, tvTime, tvLike, tv_share;
    LinearLayout activity_item_ll;
}
