/*
 * Lays out a user's works two to a row for a list view, each half showing a rounded cover image
 * that opens VideoShowActivity when tapped. setList or addList fill mList with workBean.ListBean
 * items, and getCount turns that item count into a row count. getView maps row position to items 2
 * * position and 2 * position + 1, and hides a half that has no item. setActivity must run before
 * the first getView, because the image options, placeholder bitmap, application and activity
 * manager that getView uses are only set there. The name given to setActivity is passed along with
 * every tap.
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
import android.widget.RelativeLayout;

import com.example.he.lookyi.R;
import com.example.he.lookyi.activity.VideoShowActivity;
import com.example.he.lookyi.base.BaseApplication;
import com.example.he.lookyi.base.LookYiBaseAdapter;
import com.example.he.lookyi.bean.workBean;
import com.example.he.lookyi.utils.ActivityManager;
import com.example.he.lookyi.utils.DisplayUtils;
import com.example.he.lookyi.utils.ImageUtils;
import com.example.he.lookyi.utils.PhotoUtil;
import com.example.he.lookyi.utils.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Description：个人主页(我的作品)
 */

public class UserWorksAdapter extends LookYiBaseAdapter {
    // 设置加载图片的格式对周围图片进行圆角处理
    private ImageOptions imageOptions = null;
    private ImageView image;
    private Activity activity;
    private View viewlayout;
    private List<ImageView> imageViews = new ArrayList<ImageView>();
    private Bitmap bitmap = null;
    private Bitmap outmap = null;

    /**
     * Items for the row being bound; getView overwrites them on each call. A half whose flag is
     * false keeps an earlier row's value, and getView does not read it.
     */
    private workBean.ListBean LeftlistBean;
    private workBean.ListBean RightlistBean;
    RelativeLayout.LayoutParams linearParams;
    private ActivityManager activityManager = null;

    private BaseApplication baseApplication;
    private String name;
    private SharePreferenceUtil sp;
    /**
     * Whether the row being bound has a left or right item; set at the top of each getView, before
     * either half is drawn.
     */
    private boolean leftHarve = false;
    private boolean rightHave = false;

    public UserWorksAdapter(List mList) {
        super(mList);
    }

    // 每行显示左右两个作品
    @Override
    public int getCount() {
        // Rounds the half up: 5 items give 5 / 2 + 5 % 2 = 2 + 1 = 3 rows, the third with only a
        // left item. An empty list gives 0 rows.
        return super.getCount() / 2 + super.getCount() % 2;
    }

    // 设置数组
    public void setList(List list) {
        // Copies into a fresh list, so later changes to the caller's list do not reach the
        // adapter. notifyDataSetChanged makes the view call getCount and getView again.
        mList = new ArrayList<>();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void addList(List list) {
        // Appends to the current list, for example a further page, and redraws.
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void setActivity(Activity activity, String name) {
        this.activity = activity;
        this.name = name;
        baseApplication = BaseApplication.getInstance();
        activityManager = ActivityManager.getInstance();
        sp = SharePreferenceUtil.getInstance();
        // Cover size is the application's stored width and height, taken as dp and converted to
        // pixels; getView gives each cover the same size.
        int height = DisplayUtils.dip2px(activity, baseApplication.getHeight());
        int width = DisplayUtils.dip2px(activity, baseApplication.getWidth());
        // Covers are center-cropped to that pixel size with corners of radius 10, and kept in the
        // memory cache.
        imageOptions = new ImageOptions.Builder().setUseMemCache(true)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setSize(width, height).setRadius(10)
                .setCrop(true).build();
        // Placeholder drawn behind each cover: the buffer icon with corners rounded to 5 dp. It is
        // decoded once here and shared by every row.
        bitmap = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.icon_video_bufferbig);
        outmap = PhotoUtil.toRoundCorner(bitmap, DisplayUtils.dip2px(activity, 5.0F));
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        VoidHolder viewHolder;
        // position * 2 <= size - 1 is the same test as position * 2 < size. With 5 items, row 2
        // has left item 4 and no right item, since index 5 is past the end.
        if (position * 2 <= mList.size() - 1) {
            LeftlistBean = (workBean.ListBean) mList.get(position * 2);
            leftHarve = true;
        } else {
            leftHarve = false;
        }

        if (position * 2 + 1 <= mList.size() - 1) {
            RightlistBean = (workBean.ListBean) mList.get(position * 2 + 1);
            rightHave = true;

        } else {
            rightHave = false;
        }

        // Inflates the row only when no recycled view is offered. The holder stored as the tag
        // saves the four findViewById lookups on reuse.
        if (convertView == null) {
            viewHolder = new VoidHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_userworks_gv_item, null);
            viewHolder.leftPhotoImageView = (ImageView) convertView.findViewById(R.id.activity_left_iv_photo);
            viewHolder.rightPhotoImageView = (ImageView) convertView.findViewById(R.id.activity_right_iv_photo);
            viewHolder.left_rel = (RelativeLayout) convertView.findViewById(R.id.left_rel);
            viewHolder.right_rel = (RelativeLayout) convertView.findViewById(R.id.right_rel);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (VoidHolder) convertView.getTag();
        }

        // Each branch sets visibility both ways, since a recycled row may have been hidden or
        // shown for another position.
        if (leftHarve) {
            viewHolder.left_rel.setVisibility(View.VISIBLE);
            linearParams = (RelativeLayout.LayoutParams) viewHolder.leftPhotoImageView.getLayoutParams();
            // Size is reset on every bind, so a recycled view always matches the size in the image
            // options.
            linearParams.height = DisplayUtils.dip2px(parent.getContext(), baseApplication.getHeight());
            linearParams.width = DisplayUtils.dip2px(parent.getContext(), baseApplication.getWidth());
            viewHolder.leftPhotoImageView.setLayoutParams(linearParams);
            viewHolder.leftPhotoImageView.setBackgroundDrawable(new BitmapDrawable(outmap));
            // The background keeps the placeholder visible until xUtils has loaded the formatted
            // cover URL into the view.
            x.image().bind(viewHolder.leftPhotoImageView, ImageUtils.formatPath(LeftlistBean.getCover_url()), imageOptions);
            // The listener is replaced on every bind. It reads item position * 2 from mList when
            // tapped, so it sees the list as it is at that moment rather than the bean bound here.
            viewHolder.leftPhotoImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("uid", String.valueOf(((workBean.ListBean) mList.get(position * 2)).getUid()));
                    bundle.putString("id", String.valueOf(((workBean.ListBean) mList.get(position * 2)).getId()));
                    bundle.putString("title", String.valueOf(((workBean.ListBean) mList.get(position * 2)).getTitle()));
                    bundle.putString("des", String.valueOf(((workBean.ListBean) mList.get(position * 2)).getDes()));
                    bundle.putString("name", name);
                    bundle.putString("polyv_id", String.valueOf(((workBean.ListBean) mList.get(position * 2)).getPolyv_id()));
                    bundle.putString("imgurl", ImageUtils.formatPath(((workBean.ListBean) mList.get(position * 2)).getCover_url()));
                    // Starts VideoShowActivity through ActivityManager. The bundle carries the
                    // item's uid, id, title, des, polyv_id and formatted cover URL as strings,
                    // plus the name from setActivity.
                    activityManager.startNextActivitywithBundle(VideoShowActivity.class, bundle);
                }
            });
        } else {
            // INVISIBLE rather than GONE keeps the half's space in the row layout.
            viewHolder.left_rel.setVisibility(View.INVISIBLE);
        }

        // The right half mirrors the left, using item position * 2 + 1.
        if (rightHave) {
            viewHolder.right_rel.setVisibility(View.VISIBLE);
            linearParams = (RelativeLayout.LayoutParams) viewHolder.rightPhotoImageView.getLayoutParams();
            linearParams.height = DisplayUtils.dip2px(parent.getContext(), baseApplication.getHeight());
            linearParams.width = DisplayUtils.dip2px(parent.getContext(), baseApplication.getWidth());
            viewHolder.rightPhotoImageView.setLayoutParams(linearParams);
            viewHolder.rightPhotoImageView.setBackgroundDrawable(new BitmapDrawable(outmap));
            x.image().bind(viewHolder.rightPhotoImageView, ImageUtils.formatPath(RightlistBean.getCover_url()), imageOptions);
            viewHolder.rightPhotoImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("uid", String.valueOf(((workBean.ListBean) mList.get(position * 2 + 1)).getUid()));
                    bundle.putString("id", String.valueOf(((workBean.ListBean) mList.get(position * 2 + 1)).getId()));
                    bundle.putString("title", String.valueOf(((workBean.ListBean) mList.get(position * 2 + 1)).getTitle()));
                    bundle.putString("des", String.valueOf(((workBean.ListBean) mList.get(position * 2 + 1)).getDes()));
                    bundle.putString("name", name);
                    bundle.putString("polyv_id", String.valueOf(((workBean.ListBean) mList.get(position * 2 + 1)).getPolyv_id()));
                    bundle.putString("imgurl", ImageUtils.formatPath(((workBean.ListBean) mList.get(position * 2 + 1)).getCover_url()));
                    activityManager.startNextActivitywithBundle(VideoShowActivity.class, bundle);
                }
            });
        } else {
            viewHolder.right_rel.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    /**
     * Holds the row's two cover images and the two containers whose visibility marks whether a
     * half is in use.
     */
    private class VoidHolder {
        ImageView leftPhotoImageView;
        RelativeLayout left_rel;
        ImageView rightPhotoImageView;
        RelativeLayout right_rel;
    }

}
