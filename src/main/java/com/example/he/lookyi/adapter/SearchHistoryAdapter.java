package com.example.he.lookyi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.he.lookyi.base.LookYiBaseAdapter;
import com.example.he.lookyi.bean.SearchData;

import java.util.List;

/**
 * Rows of the search history: one line with the searched text. The list is the caller's, so its
 * filtering shows after notifyDataSetChanged.
 */
public class SearchHistoryAdapter extends LookYiBaseAdapter<SearchData> {

    private Context context;

    public SearchHistoryAdapter(Context context, List<SearchData> list) {
        super(list);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(mList.get(position).getContent());
        return convertView;
    }
}
