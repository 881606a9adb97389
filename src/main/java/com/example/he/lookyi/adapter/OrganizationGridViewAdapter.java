/*
 * Fills a fixed nine-cell grid of organization logos, three per row, and opens a detail screen
 * when a filled cell is tapped. setActivity works out the square cell size and a rounded
 * placeholder bitmap, so it must run before the first getView. setList swaps in the data. getView
 * then sizes each cell, paints the placeholder, starts an xUtils image load and wires the click,
 * while cells past the end of the list keep only the placeholder.
 */
package com.example.he.lookyi.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.example.he.lookyi.R;
import com.example.he.lookyi.activity.OrganizationDealiteActivity;
import com.example.he.lookyi.base.LookYiBaseAdapter;
import com.example.he.lookyi.bean.OrganizationBean;
import com.example.he.lookyi.utils.ActivityManager;
import com.example.he.lookyi.utils.DisplayUtils;
import com.example.he.lookyi.utils.ImageUtils;
import com.hyphenate.easeui.utils.PhotoUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class OrganizationGridViewAdapter extends LookYiBaseAdapter {

    private Activity activity;
    private int mScreenWidth;
    private int itemWidht;
    private Bitmap bitmap = null;
    private Bitmap outmap = null;
    private ViewHolder viewHolder = null;
    private ImageOptions options = null;
    private ActivityManager activityManager;
    LinearLayout.LayoutParams linearParams;
    LinearLayout.LayoutParams linearParam;

    public OrganizationGridViewAdapter(List mList) {
        super(mList);
        // Loaded logos are center-cropped to the view, given corner radius 10 and kept in the
        // memory cache.
        options = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setRadius(10)
                .setCrop(true)
                .setUseMemCache(true)
                .build();
        activityManager = ActivityManager.getInstance();
    }

    /**
     * Copies the entries into a fresh list instead of keeping the caller's list; no refresh is
     * triggered here, so the caller must redraw the grid.
     */
    public void setList(List<OrganizationBean.ListBean> list) {
        this.mList = new ArrayList<>();
        mList.addAll(list);
    }
    @Override
    public int getCount() {
        // The grid always reports nine cells whatever the list size, and getView decides which of
        // them get content.
        return 9;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        viewHolder = new ViewHolder();
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.organization_gridview_item, null);
            viewHolder.iv_pic = (ImageView) convertView.findViewById(R.id.newpeople_iv_pic);
            viewHolder.ll_linearlayout = (RelativeLayout) convertView.findViewById(R.id.newpeople_leftlinearlayout);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Each cell is forced square: the image width and height and the container height all
        // become itemWidht, which stays 0 until setActivity has run.
        linearParams = (LinearLayout.LayoutParams) viewHolder.iv_pic.getLayoutParams();
        linearParams.height = itemWidht;
        linearParams.width = itemWidht;
        viewHolder.iv_pic.setLayoutParams(linearParams);
        linearParam = (LinearLayout.LayoutParams) viewHolder.ll_linearlayout.getLayoutParams();
        linearParam.height = itemWidht;
        viewHolder.ll_linearlayout.setLayoutParams(linearParam);

        // Positions from mList.size() up to 8 get only the placeholder and no click listener; with
        // four entries, cells 4 to 8 stay empty.
        if (position >= mList.size()) {
            viewHolder.iv_pic.setBackgroundDrawable(new BitmapDrawable(outmap));
        } else {
            // The placeholder stays behind as background while xUtils fetches the logo, requested
            // at the cell's own size.
            viewHolder.iv_pic.setBackgroundDrawable(new BitmapDrawable(outmap));
            x.image().bind(viewHolder.iv_pic, ImageUtils.formatPath(((OrganizationBean.ListBean) mList.get(position)).getHead_url()) + ImageUtils.addQINiu(itemWidht, itemWidht), options);
            viewHolder.ll_linearlayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // The entry is looked up again at tap time by the captured position, sending
                    // its name as title and its orgid as uid.
                    bundle.putString("title", String.valueOf(((OrganizationBean.ListBean) mList.get(position)).getName()));
                    bundle.putString("uid", String.valueOf(((OrganizationBean.ListBean) mList.get(position)).getOrgid()));
                    activityManager.startNextActivitywithBundle(OrganizationDealiteActivity.class, bundle);
                }
            });
        }
        return convertView;
    }

    public void setActivity(Activity activity){
        this.activity=activity;
        // Cell side is the screen width less 20 dp of spacing, split three ways: on a 1080 px
        // screen where 20 dp is 60 px, each cell is (1080 - 60) / 3 = 340 px, and integer division
        // drops any remainder.
        mScreenWidth = DisplayUtils.getWidthPx(this.activity);
        // three items per row
        itemWidht=(mScreenWidth - DisplayUtils.dip2px(this.activity, 20)) / 3;
        // The placeholder is decoded once, with corners rounded by 5 dp, and every cell reuses
        // this one bitmap.
        bitmap= BitmapFactory.decodeResource(activity.getResources(), R.mipmap.picture);
        outmap= PhotoUtil.toRoundCorner(bitmap,DisplayUtils.dip2px(this.activity,5));
    }
    
    private class ViewHolder {
        ImageView iv_pic;
        RelativeLayout ll_linearlayout;
    }
}
