/*
 * Holds eleven package-private view references for one row (three ImageViews, seven TextViews and
 * one LinearLayout) and has no behaviour of its own.
 */
package com.example.he.lookyi.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ViewHolder {
    ImageView imageView;
    TextView tvTitle;
    TextView tvTime;
    TextView tvAddress;
    TextView tvInfo;
    TextView tvFan;
    TextView tvPerson;
    TextView tvPrice;
    ImageView view_ivperson;
    ImageView ready_rezheng;
    LinearLayout linearLayout;
}
