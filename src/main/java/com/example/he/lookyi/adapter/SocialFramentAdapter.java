/*
 * Shows SocialFragmentBean3 items as rows of title, address, publish time and activity time, and
 * opens SocialInformationActivity when a row is tapped. The tap sends the item id together with
 * the string last given to setValue, which starts empty. setList swaps in a fresh copy of the data
 * while addList appends to it, and both refresh the list.
 */
package com.example.he.lookyi.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.he.lookyi.R;
import com.example.he.lookyi.activity.SocialInformationActivity;
import com.example.he.lookyi.base.LookYiBaseAdapter;
import com.example.he.lookyi.bean.SocialFragmentBean3;
import com.example.he.lookyi.utils.ActivityManager;

import java.util.ArrayList;
import java.util.List;

public class SocialFramentAdapter extends LookYiBaseAdapter {

    /**
     * Holds only the item from the most recent bind; every getView call overwrites it.
     */
    private SocialFragmentBean3 listBean=null;
    private  ActivityManager activityManager=null;
    private String value="";
    public SocialFramentAdapter(List mList) {
        super(mList);
        activityManager=ActivityManager.getInstance();
    }
    public void setValue(String value){
        this.value=value;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        listBean = (SocialFragmentBean3) mList.get(position);
        OneViewHolder oneViewHolder;
        if(convertView==null){
            oneViewHolder = new OneViewHolder();
            // Inflated without a parent, so the item root's layout_ attributes have no parent
            // layout to apply to.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_social_lv_item, null);
            oneViewHolder.tv_title = (TextView) convertView.findViewById(R.id.fragment_two_tv_title);
            oneViewHolder.tv_address = (TextView) convertView.findViewById(R.id.fragment_two_tv_address);
            oneViewHolder.tv_updatetime = (TextView) convertView.findViewById(R.id.fragment_two_tv_updatetime);
            oneViewHolder.tv_activitytime = (TextView) convertView.findViewById(R.id.fragment_two_tv_activitytime);
            oneViewHolder.social_ll=(LinearLayout)convertView.findViewById(R.id.social_ll);
            convertView.setTag(oneViewHolder);
        }else {
            oneViewHolder = (OneViewHolder) convertView.getTag();
        }

        oneViewHolder.tv_title.setText(listBean.getTitle());
        oneViewHolder.tv_address.setText(listBean.getAddress());
        oneViewHolder.tv_updatetime.setText(listBean.getPublishtime());
        oneViewHolder.tv_activitytime.setText(listBean.getTime());
        oneViewHolder.social_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle=new Bundle();
                // The listener reads mList at click time instead of listBean, because by then
                // listBean holds whichever row was bound last.
                bundle.putString("id",String.valueOf(((SocialFragmentBean3) mList.get(position)).getId()));
                // value is read when the row is tapped, so a setValue call made after binding
                // still reaches the next tap.
                bundle.putString("value",value);
                activityManager.startNextActivitywithBundle(SocialInformationActivity.class,bundle );
           }
        });
        return convertView;
    }
    private class  OneViewHolder{
        private TextView tv_title;
        private TextView tv_address;
        private TextView tv_updatetime;
        private TextView tv_activitytime;
        private LinearLayout social_ll;
    }

    /**
     * Appends to the current list; the parameter shadows the field, which is why the field is
     * written as this.mList.
     */
    public void addList(List mList){
        this.mList.addAll(mList);
        notifyDataSetChanged();
    }
    /**
     * Replaces the data with a new ArrayList copy, so later changes to the caller's list are not
     * seen here.
     */
    public void setList(List<SocialFragmentBean3> mList) {
        this.mList = new ArrayList<SocialFragmentBean3>();
        this.mList.addAll(mList);
        notifyDataSetChanged();
    }

}
