/*
 * Shows the app's total cache size and clears it on tap. init registers the page with
 * ActivityManager and fills cace_num from DataCleanManager.getTotalCacheSize. Tapping
 * activity_one_rl clears all cache and reads the size again, while the back icon pops the page.
 */
package com.example.he.lookyi.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.he.lookyi.R;
import com.example.he.lookyi.base.BaseActivity;
import com.example.he.lookyi.utils.ActivityManager;
import com.example.he.lookyi.utils.DataCleanManager;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_common_useage)
public class CommonUseageActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.common_useage_rl)
    private RelativeLayout common_useage_rl;
    @ViewInject(R.id.iv_back)
    private ImageView iv_back;
    private ActivityManager activityManager;
    @ViewInject(R.id.activity_one_rl)
    private RelativeLayout activity_one_rl;
    @ViewInject(R.id.cace_num)
    private TextView cace_num;
    @Override
    public void init() {
        activityManager=ActivityManager.getInstance();
        activityManager.pushActivity(this);
        try {
            // Any exception only prints a stack trace, leaving cace_num with the text it had from
            // the layout.
            cace_num.setText(DataCleanManager.getTotalCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initDate() {

    }

    @Override
    public void initListener() {
        activity_one_rl.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                activityManager.popActivity(this);
                break;
            case R.id.activity_one_rl:
                try {
                    DataCleanManager.clearAllCache(this);
                    // The size is read again after clearing rather than set to a fixed value, so
                    // the label shows whatever cache remains.
                    cace_num.setText(DataCleanManager.getTotalCacheSize(this));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
