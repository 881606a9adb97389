/*
 * Fills a two-column grid of feed posts. Each cell shows a square cover image, a round avatar, two
 * text lines and a play icon for video posts. setActivity must run before the grid draws, because
 * it supplies the Activity used for pixel conversion, computes the cell width from the screen
 * width and prepares the round placeholder bitmap. getView sizes each cell to that width and binds
 * the post at its position. It also attaches a click handler that opens either a video page or a
 * user circle page through the shared ActivityManager.
 */
package com.example.he.lookyi.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.he.lookyi.R;
import com.example.he.lookyi.activity.ArtDealitCircleActivity;
import com.example.he.lookyi.activity.ArtFriendsVideoShowActivity;
import com.example.he.lookyi.base.LookYiBaseAdapter;
import com.example.he.lookyi.bean.FriendsCommentBean;
import com.example.he.lookyi.utils.ActivityManager;
import com.example.he.lookyi.utils.DisplayUtils;
import com.example.he.lookyi.utils.ImageUtils;
import com.example.he.lookyi.utils.PhotoUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class LivePeopleGridViewAdapter extends LookYiBaseAdapter {


    private ViewHolder viewHolder = null;
    private ImageOptions options = null;
    private ActivityManager activityManager;
    private Activity activity;
    private int mScreenWidth;
    /**
     * Side length in pixels of a cell's square cover image, set by setActivity; it stays 0 until
     * that call.
     */
    private int itemWidht;
    private Bitmap bitmap = null;
    /**
     * Round copy of the placeholder picture, used as the avatar when the list is empty.
     */
    private Bitmap outmap = null;

    public LivePeopleGridViewAdapter(List mList) {
        super(mList);
        options = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setCircular(true)//设置圆形图片
                .setCrop(true)
                .setUseMemCache(true)
                .build();
        activityManager = ActivityManager.getInstance();
    }

    /**
     * Swaps in a fresh copy of the given list, so later changes to the caller's list do not reach
     * the grid; no redraw is requested here.
     */
    public void setList(List<FriendsCommentBean.ListBean> list) {
        mList = new ArrayList();
        mList.addAll(list);
    }

    RelativeLayout.LayoutParams linearParams;

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        viewHolder = new ViewHolder();
        // Child views are looked up only for a freshly inflated cell; recycled cells take their
        // holder from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lively_people_gridview_item, null);
            viewHolder.iv_pic = (ImageView) convertView.findViewById(R.id.livepeople_iv_pic);
            viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.play_pic = (ImageView) convertView.findViewById(R.id.play_icon);
            viewHolder.rel_iv_tv = (RelativeLayout) convertView.findViewById(R.id.rel_iv_tv);
            viewHolder.livepeople_round = (CircleImageView) convertView.findViewById(R.id.livepeople_round);
            viewHolder.live_linearlayout = (LinearLayout) convertView.findViewById(R.id.live_linearlayout);
            viewHolder.out_rel = (RelativeLayout) convertView.findViewById(R.id.out_rel);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        // The cover is forced to an itemWidht square and the outer box to the same width plus 20
        // dp for text. For example, with itemWidht 517 and dip2px(20) returning 60, the box is 517
        // by 577 pixels.
        linearParams = (RelativeLayout.LayoutParams) viewHolder.iv_pic.getLayoutParams();
        linearParams.height = itemWidht;
        linearParams.width = itemWidht;
        viewHolder.iv_pic.setLayoutParams(linearParams);
        LinearLayout.LayoutParams linearParams1 = (LinearLayout.LayoutParams) viewHolder.out_rel.getLayoutParams();
        linearParams1.width = itemWidht;
        linearParams1.height = itemWidht + DisplayUtils.dip2px(activity, 20);
        viewHolder.out_rel.setLayoutParams(linearParams1);
        // With no data, the cell shows the placeholder picture as background and the round
        // placeholder as avatar.
        if (mList.size() == 0) {
            viewHolder.iv_pic.setBackgroundResource(R.mipmap.picture);
            viewHolder.livepeople_round.setImageBitmap(outmap);
        } else {
            // Only the first image of a post becomes its cover, and a null or empty image list
            // falls back to the placeholder. The URL is the formatted path followed by
            // ImageUtils.addQINiu for the cell's pixel size.
            if ((((FriendsCommentBean.ListBean) mList.get(position)).getImg_url() != null) && (((FriendsCommentBean.ListBean) mList.get(position)).getImg_url().size() != 0)) {
                x.image().bind(viewHolder.iv_pic, ImageUtils.formatPath(((FriendsCommentBean.ListBean) mList.get(position)).getImg_url().get(0)) + ImageUtils.addQINiu(itemWidht, itemWidht));
            } else {
                viewHolder.iv_pic.setImageResource(R.mipmap.picture);
            }
            // The play icon shows only when the type is exactly "video"; a null type hides it like
            // any other value.
            if (((FriendsCommentBean.ListBean) mList.get(position)).getType() != null) {
                if (((FriendsCommentBean.ListBean) mList.get(position)).getType().equals("video")) {
                    viewHolder.play_pic.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.play_pic.setVisibility(View.GONE);
                }
            } else {
                viewHolder.play_pic.setVisibility(View.GONE);
            }
            ImageLoader.getInstance().displayImage(ImageUtils.formatPath(((FriendsCommentBean.ListBean) mList.get(position)).getHead_url()) + ImageUtils.addQINiu(DisplayUtils.dip2px(activity, 35), DisplayUtils.dip2px(activity, 35)), viewHolder.livepeople_round);
            // The title view receives the poster's name and the name view receives the post
            // content.
            viewHolder.tv_content.setText(((FriendsCommentBean.ListBean) mList.get(position)).getName());
            viewHolder.tv_name.setText(((FriendsCommentBean.ListBean) mList.get(position)).getContent());
            viewHolder.live_linearlayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The post is read again at click time from the current list at the captured
                    // position. A "video" post opens ArtFriendsVideoShowActivity with page "live"
                    // and the post id as weiboId. Any other type, or a null type, opens
                    // ArtDealitCircleActivity with the poster's uid.
                    if (((FriendsCommentBean.ListBean) mList.get(position)).getType() != null) {
                        if(((FriendsCommentBean.ListBean) mList.get(position)).getType().equals("video")){
                            Bundle bundle=new Bundle();
                            bundle.putString("page","live");
                            bundle.putString("weiboId",((FriendsCommentBean.ListBean) mList.get(position)).getWeibo_id()+"");
                            activityManager.startNextActivitywithBundle(ArtFriendsVideoShowActivity.class,bundle);
                        }else {
                            Bundle bundle = new Bundle();
                            bundle.putString("uid", String.valueOf(((FriendsCommentBean.ListBean) mList.get(position)).getUser_id()));
                            activityManager.startNextActivitywithBundle(ArtDealitCircleActivity.class, bundle);
                        }
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("uid", String.valueOf(((FriendsCommentBean.ListBean) mList.get(position)).getUser_id()));
                        activityManager.startNextActivitywithBundle(ArtDealitCircleActivity.class, bundle);
                    }
                }
            });
        }

        return convertView;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
        // The cell width is half of the screen width minus 15 dp of spacing, rounded down. For
        // example, a 1080 px screen with dip2px(15) returning 45 gives (1080 - 45) / 2 = 517.
        mScreenWidth = DisplayUtils.getWidthPx(this.activity);
        itemWidht = (mScreenWidth - DisplayUtils.dip2px(this.activity, 15)) / 2;
        bitmap = BitmapFactory.decodeResource(activity.getResources(),R.mipmap.picture);
        outmap = PhotoUtil.toRoundBitmap(bitmap);
    }

    private class ViewHolder {
        ImageView iv_pic;
        TextView tv_name;
        TextView tv_content;
        ImageView play_pic;
        RelativeLayout rel_iv_tv;
        LinearLayout live_linearlayout;
        CircleImageView livepeople_round;
        RelativeLayout out_rel;
    }
}
