/*
 * Lays out artists two per row: row p shows list item 2p on the left and 2p+1 on the right, and
 * getCount reports rows, not items. getView picks the two beans, sizes both images as squares from
 * the width computed in setActivity, binds them, and wires each half to open
 * ArtistHomepageActivity with that artist's uid. A missing right item hides that half with
 * INVISIBLE, so the remaining item keeps its column width. setActivity must run before rows are
 * drawn.
 */
package com.example.he.lookyi.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.he.lookyi.R;
import com.example.he.lookyi.activity.ArtistHomepageActivity;
import com.example.he.lookyi.base.LookYiBaseAdapter;
import com.example.he.lookyi.bean.ArtistsBean;
import com.example.he.lookyi.utils.ActivityManager;
import com.example.he.lookyi.utils.DisplayUtils;
import com.example.he.lookyi.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 看看模块艺人列表
 */
public class ProposeArtitisAdapter extends LookYiBaseAdapter {
    private Activity activity;
    private int mScreenWidth;
    private int itemWidht;
    /**
     * The holder, the current beans and the flags are shared fields overwritten on each getView
     * call; they carry nothing between rows.
     */
    private ViewHolder viewHolder = null;
    /**
     * Centre-cropped, memory-cached image options with corners rounded to radius 5.
     */
    private ImageOptions options = null;
    private ArtistsBean.ListBean LeftlistBean;//左边
    private ArtistsBean.ListBean RightlistBean;//右边
    private boolean leftHarve = false;
    private boolean rightHave = false;
    private ActivityManager activityManager;
    LinearLayout.LayoutParams linearParams;
    ViewGroup.LayoutParams lp;

    public ProposeArtitisAdapter(List mList) {
        super(mList);
        options = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setUseMemCache(true)
                .setRadius(5)
                .build();
        activityManager =ActivityManager.getInstance();
    }

    /**
     * 重新设置数据，之前数据清除
     */
    public void setArrayListagin(List<ArtistsBean.ListBean> aginlist) {
        // Builds a fresh ArrayList copy, so neither the old list nor the caller's list stays
        // linked to the adapter.
        mList = new ArrayList<ArtistsBean.ListBean>();
        mList.addAll(aginlist);
        notifyDataSetChanged();
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
        mScreenWidth = DisplayUtils.getWidthPx(this.activity);
        // Each image side is half the screen width less half of 30dp; for 1080 px at density 3,
        // 30dp is 90 px, giving 540 - 45 = 495 px. Until this runs, itemWidht stays 0.
        itemWidht = mScreenWidth / 2 - DisplayUtils.dip2px(this.activity, 30) / 2;
    }

    /**
     * Appends to the current list without copying; if the old count was odd, the first new item
     * fills the empty right half of the last row.
     */
    public void setArrayList(List<ArtistsBean.ListBean> List1) {
        mList.addAll(List1);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The row count is the item count halved and rounded up: 5 items give 2 + 1 = 3 rows, 4
        // give 2 and 0 give 0.
        return super.getCount() / 2 + super.getCount() % 2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new holder is made here but is replaced by the tagged one when a row is recycled.
        viewHolder = new ViewHolder();
        // Index 2p must be at most size - 1. With 5 items, row 2 has a left item (index 4) but no
        // right one (index 5), so only the left half is filled.
        if (position * 2 <= mList.size() - 1) {
            LeftlistBean = (ArtistsBean.ListBean) mList.get(position * 2);
            leftHarve = true;
        } else {
            leftHarve = false;
        }
        if (position * 2 + 1 <= mList.size() - 1) {
            RightlistBean = (ArtistsBean.ListBean) mList.get(position * 2 + 1);
            rightHave = true;
        } else {
            rightHave = false;
        }
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.art_proposee_listview_item, null);
            viewHolder.fragment_kanakn_iv_left_pic = (ImageView) convertView.findViewById(R.id.fragment_kanakn_iv_left_pic);
            viewHolder.fragment_kanakn_iv_right_pic = (ImageView) convertView.findViewById(R.id.fragment_kanakn_iv_right_pic);
            viewHolder.fragment_kanakn_tv_left_content = (TextView) convertView.findViewById(R.id.fragment_kanakn_tv_left_content);
            viewHolder.fragment_kanakn_tv_left_name = (TextView) convertView.findViewById(R.id.fragment_kanakn_tv_left_name);
            viewHolder.fragment_kanakn_tv_right_content = (TextView) convertView.findViewById(R.id.fragment_kanakn_tv_right_content);
            viewHolder.fragment_kanakn_tv_right_name = (TextView) convertView.findViewById(R.id.fragment_kanakn_tv_right_name);
            viewHolder.leftlinearlayout = (LinearLayout) convertView.findViewById(R.id.kankan_listview_item_leftlinearlayout);
            viewHolder.rightlinearlayout = (LinearLayout) convertView.findViewById(R.id.kankan_listview_item_rightlinearlayout);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (leftHarve) {
            viewHolder.leftlinearlayout.setVisibility(View.VISIBLE);
            // Width and height are both set to itemWidht, so the thumbnails are square and two of
            // them span one row.
            linearParams = (LinearLayout.LayoutParams) viewHolder.fragment_kanakn_iv_left_pic.getLayoutParams();
            linearParams.height = itemWidht;
            linearParams.width = itemWidht;
            viewHolder.fragment_kanakn_iv_left_pic.setLayoutParams(linearParams);
            x.image().bind(viewHolder.fragment_kanakn_iv_left_pic, ImageUtils.formatPath(ImageUtils.formatPath(LeftlistBean.getHead_url())),options);
            // The placeholder is set as the background, not the image, so it sits behind whatever
            // the loader binds.
            viewHolder.fragment_kanakn_iv_left_pic.setBackgroundResource(R.mipmap.picture);
            // The listener reads mList at tap time using the captured position instead of
            // LeftlistBean, because that field is overwritten by every later getView call.
            viewHolder.leftlinearlayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("uid",String.valueOf(((ArtistsBean.ListBean) mList.get(position * 2)).getUid()));
                    bundle.putString("signed","false");
                    activityManager.startNextActivitywithBundle(ArtistHomepageActivity.class, bundle);
                }
            });
            viewHolder.fragment_kanakn_tv_left_content.setText(LeftlistBean.getName());
            viewHolder.fragment_kanakn_tv_left_name.setText(LeftlistBean.getIntroduce());
        } else {
            // Reached only for a position at or beyond the rows getCount reports, since every row
            // below that count has a left item.
            viewHolder.leftlinearlayout.setVisibility(View.INVISIBLE);
        }

        if (rightHave) {
            viewHolder.rightlinearlayout.setVisibility(View.VISIBLE);
            linearParams = (LinearLayout.LayoutParams) viewHolder.fragment_kanakn_iv_right_pic.getLayoutParams();
            linearParams.height = itemWidht;
            linearParams.width = itemWidht;
            viewHolder.fragment_kanakn_iv_right_pic.setLayoutParams(linearParams);
            x.image().bind(viewHolder.fragment_kanakn_iv_right_pic, ImageUtils.formatPath(RightlistBean.getHead_url()), options);
            viewHolder.fragment_kanakn_iv_right_pic.setBackgroundResource(R.mipmap.picture);
            viewHolder.fragment_kanakn_tv_right_content.setText(RightlistBean.getName());
            viewHolder.fragment_kanakn_tv_right_name.setText(RightlistBean.getIntroduce());
            viewHolder.rightlinearlayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // Same tap-time lookup for index 2p+1; uid is passed as a string and signed as
                    // the text "false".
                    bundle.putString("uid",String.valueOf(((ArtistsBean.ListBean) mList.get(position * 2+1)).getUid()));
                    bundle.putString("signed","false");
                    activityManager.startNextActivitywithBundle(ArtistHomepageActivity.class, bundle);
                }
            });
        } else {
            // INVISIBLE rather than GONE keeps the empty right half's space, so the last item of
            // an odd-sized list stays in the left column.
            viewHolder.rightlinearlayout.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    /**
     * viewHolder
     */
    private class ViewHolder {
        private ImageView fragment_kanakn_iv_left_pic;
        private ImageView fragment_kanakn_iv_right_pic;
        private TextView fragment_kanakn_tv_left_content;
        private TextView fragment_kanakn_tv_left_name;
        private TextView fragment_kanakn_tv_right_content;
        private TextView fragment_kanakn_tv_right_name;
        private LinearLayout leftlinearlayout;
        private LinearLayout rightlinearlayout;
    }

}
