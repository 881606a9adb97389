/*
 * Fills a grid of function entries, each an icon and a name taken from a FunctionGridViewBean,
 * with the icon sized as a square from the screen width. setActivity must run before the first
 * getView. It stores the activity used for dp conversion and computes itemWidht, which is
 * otherwise 0 and would leave the icon with a negative size.
 */
package com.example.he.lookyi.adapter;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.he.lookyi.R;
import com.example.he.lookyi.bean.FunctionGridViewBean;
import com.example.he.lookyi.utils.DisplayUtils;
import com.hyphenate.easeui.adapter.LookYiBaseAdapter;

import java.util.List;

public class FunctionGridView extends LookYiBaseAdapter {
    private static final int ANIMATION_DURATION = 200;


    /**
     * A shared field reassigned on every getView; it only ever refers to the holder of the row
     * being bound.
     */
    private ViewHolder viewHolder;

    private Activity activity;
    private int mScreenWidth;
    private float mDensity;
    private int itemWidht;
    private LinearLayout.LayoutParams layoutParams;

    public FunctionGridView(List data) {
        super(data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.function_gridview_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.headview = (ImageView) convertView
                    .findViewById(R.id.function_avatar);
            viewHolder.nameview = (TextView) convertView
                    .findViewById(R.id.function_name);
            viewHolder.out_linear = (LinearLayout) convertView
                    .findViewById(R.id.out_linear);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The icon is a square 10dp narrower than the column width.
        layoutParams = (LinearLayout.LayoutParams) viewHolder.headview.getLayoutParams();
        layoutParams.height = itemWidht - DisplayUtils.dip2px(activity,10);
        layoutParams.width = itemWidht - DisplayUtils.dip2px(activity,10);
        viewHolder.headview.setLayoutParams(layoutParams);
        viewHolder.nameview.setVisibility(View.VISIBLE);
        viewHolder.headview.setImageResource(((FunctionGridViewBean) mList.get(position)).getImageRes());
        viewHolder.nameview.setText(((FunctionGridViewBean) mList.get(position)).getName());

        return convertView;
    }

    private class ViewHolder {
        private ImageView headview;
        private TextView nameview;
        private LinearLayout out_linear;
    }

    public void setActivity(Activity activity){
        this.activity=activity;
        mScreenWidth = com.hyphenate.easeui.utils.DisplayUtils.getWidthPx(this.activity);
        // Five columns share 60dp of spacing. Example: a 1080px-wide screen at density 3 turns
        // 60dp into 180px, so 1080/5 − 180/5 = 216 − 36 = 180px, and getView draws a 150px icon.
        itemWidht = mScreenWidth/5-com.hyphenate.easeui.utils.DisplayUtils.dip2px(this.activity,60)/5;
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (dm != null) {
            mDensity = dm.density;
        }
    }
}
