/*
 * Lists stored push messages. initDate reads every row from PushDB, gives each one the same fixed
 * icon URL, and shows them through SystemAdapter in the ListView. The screen title is set in init,
 * and the back image closes the screen.
 */
package com.example.he.lookyi.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.he.lookyi.R;
import com.example.he.lookyi.adapter.SystemAdapter;
import com.example.he.lookyi.base.BaseActivity;
import com.example.he.lookyi.bean.PushMessageBean;
import com.example.he.lookyi.db.PushDB;
import com.example.he.lookyi.utils.ActivityManager;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_systemmessage)
public class SystemMessageActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.activity_systemmessage_lv)
    private ListView systemmessage_lv;
    @ViewInject(R.id.left_image)
    private ImageView left_image;
    @ViewInject(R.id.title)
    private TextView title;

    private ActivityManager activityManager = null;
    private SystemAdapter systemAdapter;
    private PushDB pushDB;

    @Override
    public void init() {
        // Created in init because initDate reads from it.
        pushDB = new PushDB(this);
        activityManager = ActivityManager.getInstance();
        activityManager.pushActivity(this);
        title.setText("系统消息");
    }

    @Override
    public void initDate() {
        // An empty result gives an empty list and an empty ListView.
        List<PushMessageBean> pushMessageBeanList = pushDB.selectAllInfo();

        for (int i = 0; i < pushMessageBeanList.size(); i++) {
            PushMessageBean pushMessageBean = pushMessageBeanList.get(i);
            // Whatever URL was stored is replaced, so every row shows the same system icon.
            pushMessageBean.setUrl("http://www.app-site.example/upload/systemInformation.png");
            pushMessageBeanList.set(i, pushMessageBean);
        }

        systemAdapter = new SystemAdapter(pushMessageBeanList);
        // The adapter receives this activity in addition to the list.
        systemAdapter.setActivity(this);
        systemmessage_lv.setAdapter(systemAdapter);


    }

    @Override
    public void initListener() {
        left_image.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only left_image registers this listener, so any click closes the screen.
        activityManager.popActivity(this);
    }
}
