/*
 * Binds a section header row: it shows the header text from a MuilteDateBean and makes the row's
 * "more" area open another screen through the shared ActivityManager. The constructor must have
 * run with a non-null view before refreshUI, because refreshUI uses the views looked up there.
 */
package com.example.he.lookyi.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.he.lookyi.R;
import com.example.he.lookyi.activity.OrganizationActivity;
import com.example.he.lookyi.activity.ProposeArtitisActivity;
import com.example.he.lookyi.activity.VideoActivity;
import com.example.he.lookyi.bean.MuilteDateBean;
import com.example.he.lookyi.utils.ActivityManager;

public class BarOneShowHolder {
    private ActivityManager activityManager;
    private TextView barone_tv;
    private LinearLayout get_people_more;
    private String oneContent;

    /**
     * Views and the manager are looked up only when convertView is non-null; otherwise they stay
     * null.
     */
    public BarOneShowHolder(View convertView) {
        if (convertView != null) {
            activityManager=ActivityManager.getInstance();
            barone_tv= (TextView) convertView.findViewById(R.id.bar_one_text);
            get_people_more=(LinearLayout)convertView.findViewById(R.id.get_people_more);
        }
    }

    public void refreshUI(MuilteDateBean homeItem,final String type) {
        oneContent=homeItem.getBarcontent();
        barone_tv.setText(oneContent);
        // Each refresh replaces the previous listener, so the type from the latest call decides
        // the target. The type must be non-null because equals is called on it. Any label other
        // than the two compared opens ProposeArtitisActivity.
        get_people_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type.equals("看看影音")){
                    activityManager.startNextActivity(VideoActivity.class);
                }else if (type.equals("机构会员")){
                    activityManager.startNextActivity(OrganizationActivity.class);
                }else {
                    activityManager.startNextActivity(ProposeArtitisActivity.class);
                }

            }
        });
    }
}
