/*
 * Shows the side menu entries as a list, one row per entry with an icon, a title and an unread
 * marker.
 */
package com.example.he.lookyi.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.he.lookyi.R;
import com.example.he.lookyi.bean.SlidingMenuBean;

import java.util.ArrayList;
import java.util.List;

public class MainFragmentListViewAdapter extends BaseAdapter {
    private MainViewHolder mholder;
    private List<SlidingMenuBean> arrayList = new ArrayList<>();//listview的itemList

    /**
     * Keeps the caller's list itself, so outside changes to it appear after the next redraw.
     */
    public MainFragmentListViewAdapter(List<SlidingMenuBean> arrayList) {
        this.arrayList = arrayList;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        SlidingMenuBean slidingMenuBean = arrayList.get(position);
        // Every call inflates a fresh row; convertView is not reused.
        convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_fragment_main_listview, parent, false);
        mholder = new MainViewHolder();
        mholder.imageView = (ImageView) convertView.findViewById(R.id.view_fragment_main_iv);
        mholder.tvTitle = (TextView) convertView.findViewById(R.id.view_fragment_main_tv_title);
        mholder.unreadmsg = convertView.findViewById(R.id.slidingmenu_message);
        convertView.setTag(mholder);
        mholder.tvTitle.setText(slidingMenuBean.getItemname());
        mholder.imageView.setImageResource(slidingMenuBean.getIcon());
        // The unread marker hides only when the value is exactly "0"; any other value shows it,
        // and a null value throws NullPointerException.
        if (slidingMenuBean.getUnreadmsg().equals("0")) {
            mholder.unreadmsg.setVisibility(View.GONE);
        } else {
            mholder.unreadmsg.setVisibility(View.VISIBLE);
        }

        return convertView;
    }
    /**
     * Copies the entries into a new list, detaching the adapter from the caller's list, then
     * redraws.
     */
    public void setList(List<SlidingMenuBean> arrayList) {
        this.arrayList = new ArrayList<>();
        this.arrayList.addAll(arrayList);
        notifyDataSetChanged();
    }

}
