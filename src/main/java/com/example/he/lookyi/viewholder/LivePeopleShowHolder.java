/*
 * Fills a grid row with people entries through a LivePeopleGridViewAdapter, which also receives
 * the hosting activity.
 */
package com.example.he.lookyi.viewholder;

import android.app.Activity;
import android.view.View;

import com.example.he.lookyi.R;
import com.example.he.lookyi.adapter.LivePeopleGridViewAdapter;
import com.example.he.lookyi.bean.FriendsCommentBean;
import com.example.he.lookyi.bean.MuilteDateBean;
import com.example.he.lookyi.view.MyGridView;

import java.util.List;

public class LivePeopleShowHolder {

    private MyGridView livepeople_gridview;
    private LivePeopleGridViewAdapter livePeopleGridViewAdapter ;
    private List<FriendsCommentBean.ListBean> listBeanArrayList;


    public LivePeopleShowHolder(View convertView) {
        if (convertView != null) {
            livepeople_gridview= (MyGridView) convertView.findViewById(R.id.live_people_gridview);

        }

    }

    public void refreshUI(Activity activity,MuilteDateBean homeItem) {
        listBeanArrayList=homeItem.getListBeanArrayList();
        // Only the first call builds the adapter and hands it the activity. Later calls just
        // reassign listBeanArrayList, and the grid keeps the first list and the first activity.
        if (livePeopleGridViewAdapter==null){
            livePeopleGridViewAdapter   = new LivePeopleGridViewAdapter(listBeanArrayList);
            livePeopleGridViewAdapter.setActivity(activity);
            livepeople_gridview.setAdapter(livePeopleGridViewAdapter);
        }

    }
}
