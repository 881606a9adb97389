/*
 * Binds event entries to list rows: a cover image, a circular avatar, title, participant count,
 * poster name, area, sentence and publish time. Tapping a row packs that entry's fields into a
 * Bundle and opens StarActivity through the ActivityManager singleton. setList swaps in a copy of
 * a new list and addList appends; both notify the list to redraw.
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
import com.example.he.lookyi.activity.StarActivity;
import com.example.he.lookyi.base.LookYiBaseAdapter;
import com.example.he.lookyi.bean.ArctivityBean;
import com.example.he.lookyi.utils.ActivityManager;
import com.example.he.lookyi.utils.DisplayUtils;
import com.example.he.lookyi.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * fragment_activity界面中的listView Adapter
 */
public class ActivityListViewAdapter extends LookYiBaseAdapter<ArctivityBean.ListBean> {

    /**
     * Shared field that holds only the holder of the row bound most recently.
     */
    private ActivityViewHolder holder;
    private Activity activity;
    private ActivityManager activityManager = null;

    public ActivityListViewAdapter(List<ArctivityBean.ListBean> mList) {
        super(mList);
        activityManager = ActivityManager.getInstance();
    }

    public void setActivity(Activity acti) {
        activity = acti;
    }

    public void addList(List<ArctivityBean.ListBean> mList) {
        this.mList.addAll(mList);
        notifyDataSetChanged();
    }

    public void setList(List<ArctivityBean.ListBean> mList) {
        this.mList = new ArrayList<>();
        this.mList.addAll(mList);
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Passing parent with attachToRoot false gives the row proper layout params without adding
        // it to the list.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_fragment_activity_listview, parent, false);
            holder = new ActivityViewHolder();
            holder.ivBackground = (ImageView) convertView.findViewById(R.id.view_fragment_activity_iv_bg);
            holder.ivHead = (ImageView) convertView.findViewById(R.id.view_fragment_activity_iv_head);
            holder.tvNickName = (TextView) convertView.findViewById(R.id.view_fragment_activity_tv_nickName);
            holder.tvAttend = (TextView) convertView.findViewById(R.id.view_fragment_activity_tv_attend);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.view_fragment_activity_tv_title);
            holder.tvAddress = (TextView) convertView.findViewById(R.id.view_fragment_activity_tv_address);
            holder.tvSentence = (TextView) convertView.findViewById(R.id.view_fragment_activity_tv_sentence);
            holder.tvTime = (TextView) convertView.findViewById(R.id.view_fragment_activity_tv_time);
            holder.tvLike = (TextView) convertView.findViewById(R.id.view_fragment_activity_tv_like);
            holder.activity_item_ll = (LinearLayout) convertView.findViewById(R.id.activity_item_ll);
            holder.tv_share = (TextView) convertView.findViewById(R.id.view_fragment_activity_tv_share);

            convertView.setTag(holder);
        } else {
            // Recycled rows carry their ActivityViewHolder in the tag, so no lookups are repeated.
            holder = (ActivityViewHolder) convertView.getTag();
        }

        ArctivityBean.ListBean bean = mList.get(position);
        // xUtils loads the cover URL into the view asynchronously.
        x.image().bind(holder.ivBackground, bean.getCover_url());//背景图

        // Options are rebuilt on each bind: a circular crop, a radius of 80dp converted to pixels,
        // and use of the memory cache.
        ImageOptions options = new ImageOptions.Builder().setCircular(true).setRadius(DisplayUtils.dip2px(parent.getContext(), 80)).setUseMemCache(true).build();//头像
        x.image().bind(holder.ivHead, bean.getHead_url(), options);

        holder.tvTitle.setText(bean.getTitle());//标题
        holder.tvAttend.setText(bean.getJoin_count() + "人参加");//人数
        holder.tvNickName.setText(bean.getStar_name());//通告人
        holder.tvAddress.setText(bean.getArea());
        holder.tvLike.setText(bean.getLike_count() + "+阅读+" + bean.getLike_count());
        holder.tvSentence.setText(bean.getSentence());
        holder.tvTime.setText(TimeUtils.formatTime(bean.getTime()) + "发布");
        // The share control is hidden in every row.
        holder.tv_share.setVisibility(View.GONE);

        // The listener is set again on each bind because rows are recycled. It reads mList at the
        // captured position at click time, so it sees the list as it stands then.
        holder.activity_item_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArctivityBean.ListBean bean = mList.get(position);
                Bundle bundle = new Bundle();
                bundle.putString("name", bean.getStar_name());
                bundle.putString("time", TimeUtils.formatTime((bean.getTime())));
                // Numeric fields are converted so that every extra is passed as a string.
                bundle.putString("join", String.valueOf(bean.getJoin_count()));//参加人数
                bundle.putString("head_url", bean.getHead_url());//人像
                bundle.putString("title", bean.getTitle());
                bundle.putString("sentence", bean.getSentence());
                bundle.putString("url_id", String.valueOf(bean.getId()));//每次详情id
                // The cover URL goes under "headurl" while the avatar goes under "head_url"; the
                // two keys differ only by the underscore.
                bundle.putString("headurl", bean.getCover_url());//背景
                activityManager.startNextActivitywithBundle(StarActivity.class, bundle);
            }
        });


        return convertView;


    }
}
