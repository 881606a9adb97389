package com.example.he.lookyi.base;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over the caller's own list: mList is that list, not a copy, so a change the caller
 * makes to it shows after notifyDataSetChanged.
 */
public abstract class LookYiBaseAdapter<T> extends BaseAdapter {

    protected List<T> mList;

    public LookYiBaseAdapter(List<T> list) {
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
