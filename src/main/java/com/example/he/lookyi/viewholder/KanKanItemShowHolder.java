/*
 * Fills a grid row with video entries taken from a MuilteDateBean, through a
 * VideoFragmentGridViewAdapter.
 */
package com.example.he.lookyi.viewholder;

import android.view.View;

import com.example.he.lookyi.R;
import com.example.he.lookyi.adapter.VideoFragmentGridViewAdapter;
import com.example.he.lookyi.bean.MuilteDateBean;
import com.example.he.lookyi.bean.Videobean;
import com.example.he.lookyi.view.MyGridView;

import java.util.List;

public class KanKanItemShowHolder {
    private MyGridView gv_mygridview;
    private VideoFragmentGridViewAdapter fragmentGridViewAdapter = null;
    private List<Videobean.TopListBean> mealShowList;

    public KanKanItemShowHolder(View convertView) {
        if (convertView != null) {
            gv_mygridview = (MyGridView) convertView.findViewById(R.id.fragment_video_gv);

        }

    }

    public void refreshUI(MuilteDateBean homeItem) {
        mealShowList = homeItem.getArrayList();
        // Only the first refresh creates and attaches the adapter, using that call's list. Later
        // calls reassign mealShowList but leave the grid's adapter unchanged.
        if (fragmentGridViewAdapter == null) {
            fragmentGridViewAdapter = new VideoFragmentGridViewAdapter(mealShowList);
            gv_mygridview.setAdapter(fragmentGridViewAdapter);
        }

    }

}
