/*
 * Lays out a user's photos three per row, so each adapter position covers items position*3 to
 * position*3+2 of mList. urlList mirrors mList in the same order and is handed whole to
 * PhotoviewActivity with the tapped photo's index, so the viewer can page through all photos.
 * setActivity must run before rows are drawn, because it computes the square cell size and the
 * xUtils options that load images at that size. setList and addList both replace the data and
 * rebuild urlList.
 */
package com.example.he.lookyi.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.example.he.lookyi.R;
import com.example.he.lookyi.activity.PhotoviewActivity;
import com.example.he.lookyi.base.LookYiBaseAdapter;
import com.example.he.lookyi.bean.UserPhotoBean;
import com.example.he.lookyi.utils.ActivityManager;
import com.example.he.lookyi.utils.DisplayUtils;
import com.example.he.lookyi.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public  class UserPhotoFragmentAdapter extends LookYiBaseAdapter {
    private Activity activity;
    private int width;
    private ImageOptions imageOptions = null;
    /**
     * Holds the same beans as mList in the same order. As an ArrayList it can be put into a Bundle
     * with putSerializable.
     */
    private ArrayList<UserPhotoBean.ListBean> urlList = new ArrayList<>();
    private ActivityManager activityManager = ActivityManager.getInstance();

    /**
     * Scratch field reused by the constructor, the list setters and getView; it holds only the
     * last bean read.
     */
    private UserPhotoBean.ListBean userPhotoBean;

    public UserPhotoFragmentAdapter(List mList) {
        super(mList);
        // Copies every element into urlList so the viewer starts with the full list. Each element
        // must be a UserPhotoBean.ListBean or the cast throws ClassCastException.
        for (int i = 0; i < mList.size(); i++) {
            userPhotoBean = (UserPhotoBean.ListBean) mList.get(i);
            urlList.add(userPhotoBean);
        }
    }

    @Override
    public int getCount() {
        // Rows needed for three photos per row, which is n / 3 rounded up. For 7 photos, 7 % 3 =
        // 1, so 7 / 3 + 1 = 3 rows; 6 photos give 2 rows and 0 give 0.
        return ((super.getCount() % 3 == 1) || (super.getCount() %3) == 2) ? (super.getCount() / 3) + 1:(super.getCount() /3);
    }

    /**
     * Swaps mList for a new ArrayList holding the given items and rebuilds urlList to match. It
     * then notifies observers so the grid is redrawn.
     */
    public void setList(List list) {
        this.mList = new ArrayList<>();
        this.mList.addAll(list);

        urlList.clear();
        for (int i = 0; i < mList.size(); i++) {
            userPhotoBean = (UserPhotoBean.ListBean) mList.get(i);
            urlList.add(userPhotoBean);
        }
        notifyDataSetChanged();
    }

    /**
     * Behaves like setList: the given list becomes the whole content rather than being appended to
     * it.
     */
    public void addList(List list) {
        this.mList = new ArrayList<>();
        this.mList.addAll(list);

        urlList.clear();
        for (int i = 0; i < mList.size(); i++) {
            userPhotoBean = (UserPhotoBean.ListBean) mList.get(i);
            urlList.add(userPhotoBean);
        }
        notifyDataSetChanged();
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
        // Each cell is a third of the screen width minus a third of a 40-dip margin. With integer
        // division, a 1080 px screen where 40 dip is 120 px gives 360 - 40 = 320 px.
        this.width = DisplayUtils.getWidthPx(this.activity) / 3 - DisplayUtils.dip2px(activity, 40) / 3;
        // FIT_XY with setSize(width, width) and cropping loads each image at the square cell size.
        this.imageOptions = new ImageOptions.Builder().setUseMemCache(true)
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setSize(width, width)
                .setCrop(true).build();
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        // A fresh row is inflated and a new holder is filled on every call; the passed view is not
        // reused. attachToRoot is false, so the parent only supplies layout params.
        VoidHolder voidHolder = new VoidHolder();
        View view1 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_userphoto_gv_item, viewGroup,false);
        voidHolder.leftPhotoImageView = (ImageView) view1.findViewById(R.id.activity_left_iv_photo);
        voidHolder.centerPhotoImageView = (ImageView) view1.findViewById(R.id.activity_center_iv_photo);
        voidHolder.rightPhotoImageView = (ImageView) view1.findViewById(R.id.activity_right_iv_photo);

        voidHolder.rel1 = (RelativeLayout) view1.findViewById(R.id.rel1);
        voidHolder.rel2 = (RelativeLayout) view1.findViewById(R.id.rel2);
        voidHolder.rel3 = (RelativeLayout) view1.findViewById(R.id.rel3);

        // An index past the last element means this slot has no photo. The slot still gets the
        // square size but turns INVISIBLE, so the row's other cells keep their places. With 7
        // photos, row 2 shows index 6 and hides slots 7 and 8.
        if (position * 3 > mList.size() - 1) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)voidHolder.rel1.getLayoutParams();
            params.height = width;
            params.width = width;
            voidHolder.rel1.setLayoutParams(params);
            voidHolder.rel1.setVisibility(View.INVISIBLE);

        } else {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)voidHolder.rel1.getLayoutParams();
            params.height = width;
            params.width = width;
            voidHolder.rel1.setLayoutParams(params);
            // The picture mipmap is set as the cell background behind the image being loaded.
            voidHolder.rel1.setBackgroundResource(R.mipmap.picture);
            userPhotoBean = (UserPhotoBean.ListBean) mList.get(position * 3);
            x.image().bind(voidHolder.leftPhotoImageView, ImageUtils.formatPath(userPhotoBean.getPhoto_url()), imageOptions);
            // The listener captures the final position, so currentposition is this slot's index in
            // urlList, which matches mList.
            voidHolder.leftPhotoImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("currentposition",position * 3);
                    bundle.putSerializable("urllist",urlList);
                    bundle.putString("bean","userphoto");
                    activityManager.startNextActivitywithBundle(PhotoviewActivity.class,bundle);
                }
            });

        }
        // Same slot rule for the middle cell, at index position*3+1.
        if (position * 3 + 1 > mList.size() - 1) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)voidHolder.rel2.getLayoutParams();
            params.height = width;
            params.width = width;
            voidHolder.rel2.setLayoutParams(params);
            voidHolder.rel2.setVisibility(View.INVISIBLE);
        } else {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)voidHolder.rel2.getLayoutParams();
            params.height = width;
            params.width = width;
            voidHolder.rel2.setLayoutParams(params);
            voidHolder.rel2.setBackgroundResource(R.mipmap.picture);
            userPhotoBean = (UserPhotoBean.ListBean) mList.get(position * 3 + 1);
            x.image().bind(voidHolder.centerPhotoImageView, ImageUtils.formatPath(userPhotoBean.getPhoto_url()), imageOptions);
            voidHolder.centerPhotoImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("currentposition",position * 3 + 1);
                    bundle.putSerializable("urllist",urlList);
                    bundle.putString("bean","userphoto");
                    activityManager.startNextActivitywithBundle(PhotoviewActivity.class,bundle);
                }
            });
        }

        // Same slot rule for the right cell, at index position*3+2. A row is full only when this
        // index is at most mList.size() - 1.
        if (position * 3 + 2 > mList.size() - 1) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)voidHolder.rel3.getLayoutParams();
            params.height = width;
            params.width = width;
            voidHolder.rel3.setLayoutParams(params);

            voidHolder.rel3.setVisibility(View.INVISIBLE);
        } else {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)voidHolder.rel3.getLayoutParams();
            params.height = width;
            params.width = width;
            voidHolder.rel3.setLayoutParams(params);
            voidHolder.rel3.setBackgroundResource(R.mipmap.picture);
            userPhotoBean = (UserPhotoBean.ListBean) mList.get(position * 3 + 2);
            x.image().bind(voidHolder.rightPhotoImageView, ImageUtils.formatPath(userPhotoBean.getPhoto_url()), imageOptions);
            voidHolder.rightPhotoImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("currentposition",position * 3 + 2);
                    bundle.putSerializable("urllist",urlList);
                    bundle.putString("bean","userphoto");
                    activityManager.startNextActivitywithBundle(PhotoviewActivity.class,bundle);
                }
            });
        }
        return view1;
    }

    /**
     * Holds the three image views and their wrapping cells for one row. It is filled once per
     * getView call and not stored on the view.
     */
    private class VoidHolder{
        ImageView leftPhotoImageView,centerPhotoImageView,rightPhotoImageView;
        RelativeLayout rel1,rel2,rel3;
    }
}
