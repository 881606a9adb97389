/*
 * Shows a MuilteDateBean's header text in a plain row with no click handling.
 */
package com.example.he.lookyi.viewholder;

import android.view.View;
import android.widget.TextView;

import com.example.he.lookyi.R;
import com.example.he.lookyi.bean.MuilteDateBean;
import com.example.he.lookyi.utils.ActivityManager;

public class BarTwoShowHolder {
    private TextView bartwo_tv;
    private ActivityManager activityManager;
    private String oneContent;

    public BarTwoShowHolder(View convertView) {
        if (convertView != null) {
            bartwo_tv = (TextView) convertView.findViewById(R.id.bar_two_text);
        }
    }

    /**
     * Needs the constructor to have found the text view from a non-null convertView.
     */
    public void refreshUI(MuilteDateBean homeItem) {
        oneContent = homeItem.getBarcontent();
        bartwo_tv.setText(oneContent);


    }
}
