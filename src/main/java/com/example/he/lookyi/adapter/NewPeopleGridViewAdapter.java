/*
 * Fills a fixed grid of six cells with newly joined people: a rounded square avatar, the name and
 * how long ago they last logged in. getView sizes each cell to a third of the screen width, draws
 * a rounded placeholder bitmap under the image and loads the avatar through xUtils with the
 * options built in the constructor. Tapping an avatar opens ArtistHomepageActivity with the
 * person's uid and whether they are signed. setActivity computes the cell size and the
 * placeholder, so it must be called before the grid is drawn. setList swaps the data but leaves
 * the refresh to the caller.
 */
package com.example.he.lookyi.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.he.lookyi.R;
import com.example.he.lookyi.activity.ArtistHomepageActivity;
import com.example.he.lookyi.base.LookYiBaseAdapter;
import com.example.he.lookyi.bean.NewPeopleBean;
import com.example.he.lookyi.utils.ActivityManager;
import com.example.he.lookyi.utils.DisplayUtils;
import com.example.he.lookyi.utils.ImageUtils;
import com.hyphenate.easeui.utils.PhotoUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class NewPeopleGridViewAdapter extends LookYiBaseAdapter {
    private Activity activity;

    private Bitmap bitmap = null;
    /**
     * Placeholder bitmap: the picture mipmap with corners rounded by 5dp. It is made in
     * setActivity and shown behind every avatar and in empty cells.
     */
    private Bitmap outmap = null;

    private ViewHolder viewHolder = null;
    private ImageOptions options = null;
    private int mScreenWidth;
    private int itemWidht;
    LinearLayout.LayoutParams linearParam;
    LinearLayout.LayoutParams linearParams;
    /**
     * Holds the text that getTime built last; each call overwrites it before returning it.
     */
    String result = "";
    private ActivityManager activityManager;

    public NewPeopleGridViewAdapter(List mList) {
        super(mList);
        // xUtils load options: center crop, radius 10, cropping on and memory caching on.
        options = new ImageOptions.Builder().setImageScaleType(ImageView.ScaleType.CENTER_CROP).setRadius(10).setCrop(true).setUseMemCache(true).build();
        activityManager = ActivityManager.getInstance();
    }

    /**
     * Replaces the data with a copy of list but does not call notifyDataSetChanged.
     */
    public void setList(List<NewPeopleBean.ListBean> list) {
        mList = new ArrayList<>();
        mList.addAll(list);
    }

    @Override
    public int getCount() {
        // The count is fixed at 6. Cells past the end of mList show blank placeholders.
        return 6;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // This new holder is kept only when a view is inflated; a recycled view brings back its
        // own holder from the tag.
        viewHolder = new ViewHolder();
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.newpeople_gridview_item, null);
            viewHolder.iv_pic = (ImageView) convertView.findViewById(R.id.newpeople_iv_pic);
            viewHolder.ll_linearlayout = (RelativeLayout) convertView.findViewById(R.id.newpeople_leftlinearlayout);
            viewHolder.tv_content = (TextView) convertView.findViewById(R.id.new_tv_title);
            viewHolder.circle_shape = (RelativeLayout) convertView.findViewById(R.id.circle_bg);
            viewHolder.time = (TextView) convertView.findViewById(R.id.time);
            viewHolder.linear_iv = (LinearLayout) convertView.findViewById(R.id.linear_iv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The image, its inner container and the cell height all take itemWidht, so each cell is a
        // square a third of the screen wide.
        linearParams = (LinearLayout.LayoutParams) viewHolder.iv_pic.getLayoutParams();
        linearParams.height = itemWidht;
        linearParams.width = itemWidht;
        viewHolder.iv_pic.setLayoutParams(linearParams);

        linearParam = (LinearLayout.LayoutParams) viewHolder.ll_linearlayout.getLayoutParams();
        linearParam.height = itemWidht;
        viewHolder.ll_linearlayout.setLayoutParams(linearParam);

        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) viewHolder.linear_iv.getLayoutParams();
        param.height = itemWidht;
        param.width = itemWidht;
        viewHolder.linear_iv.setLayoutParams(param);

        // Alpha 25 out of 255 leaves the circle background about one tenth opaque.
        viewHolder.circle_shape.getBackground().setAlpha(25);

        // With fewer than six people, positions from mList.size() up to 5 take this branch and
        // show only the name cleared and the placeholder.
        if (position >= mList.size()) {
            viewHolder.tv_content.setText("");
            viewHolder.iv_pic.setBackgroundDrawable(new BitmapDrawable(outmap));
        } else {
            viewHolder.tv_content.setText(((NewPeopleBean.ListBean) mList.get(position)).getName());
            // The placeholder is set as the background, and the loaded avatar is drawn over it
            // once xUtils binds the image.
            viewHolder.iv_pic.setBackgroundDrawable(new BitmapDrawable(outmap));
            x.image().bind(viewHolder.iv_pic, ImageUtils.formatPath(((NewPeopleBean.ListBean) mList.get(position)).getHead_url()) + ImageUtils.addQINiu(itemWidht, itemWidht), options);
            viewHolder.time.setText(getTime(((NewPeopleBean.ListBean) mList.get(position)).getLast_login()));

            viewHolder.iv_pic.setOnClickListener(new View.OnClickListener() {
                @TargetApi(21)
                @Override
                public void onClick(View v) {
                    Bundle b = new Bundle();
                    // The uid and the signed flag are both passed as strings, with signed as
                    // "true" or "false".
                    b.putString("uid", String.valueOf(((NewPeopleBean.ListBean) mList.get(position)).getUid()));
                    if (((NewPeopleBean.ListBean) mList.get(position)).isIs_signed()) {
                        b.putString("signed", "true");
                    } else {
                        b.putString("signed", "false");
                    }
                    activityManager.startNextActivitywithBundle(ArtistHomepageActivity.class, b);
                }
            });

        }
        return convertView;
    }

    /**
     * dateTimeStamp is in seconds, because it is compared against now / 1000. Months count as 30
     * days and years as 360 days, so 720 days gives "2y". A timestamp in the future gives a
     * negative diff, which lands in the seconds branch, e.g. "-5s". Example: a diff of 7200 gives
     * "2h", and 90 gives "1m".
     */
    public String getTime(long dateTimeStamp) {
        long minute = 60;
        long hour = 60 * 60;
        long day = 60 * 60 * 24;
        long month = day * 30;
        long year = 12 * month;
        // Current time in seconds, to match the unit of dateTimeStamp.
        long nowtime = new Date().getTime() / 1000;
        long diffValue = nowtime - dateTimeStamp;
        // Each branch takes the largest unit the diff reaches. A diff of 100000 seconds is one
        // whole day but not a month, so it gives "1d".
        if (diffValue / minute < 1) {//秒
            result = diffValue + "s";
        } else if (diffValue / minute >= 1 && diffValue / hour < 1) {//分钟
            result = diffValue / minute + "m";
        } else if (diffValue / hour >= 1 && diffValue / day < 1) {//小时
            result = diffValue / hour + "h";
        } else if (diffValue / day >= 1 && diffValue / month < 1) {//天
            result = diffValue / day + "d";
        } else if (diffValue / month >= 1 && diffValue / year < 1) {//月
            // Capital M marks months, while lower-case m marks minutes.
            result = diffValue / month + "M";
        } else {//年
            result = diffValue / year + "y";
        }
        Log.d("3000", "时间" + diffValue);

        return result;
    }

    private class ViewHolder {
        LinearLayout linear_iv;
        RelativeLayout ll_linearlayout;
        ImageView iv_pic;
        TextView tv_content;
        RelativeLayout circle_shape;
        TextView time;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
        mScreenWidth = DisplayUtils.getWidthPx(this.activity);
        // Same cell formula as the other grids: screen width divided by 3, minus a third of 20dp.
        itemWidht = mScreenWidth / 3 - (DisplayUtils.dip2px(this.activity, 20) / 3);
        bitmap = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.picture);
        outmap = PhotoUtil.toRoundCorner(bitmap, DisplayUtils.dip2px(this.activity, 5));
    }
}
