/*
 * Lists circle messages stored in the local PushDB, shown in the reverse of the order selectAll
 * returns. Tapping a message opens the video or photo detail screen according to its weibo type,
 * then deletes that record. The "清空" action deletes every record. After each change lists is
 * cleared, refilled from the database and reversed, so the screen always mirrors PushDB. initDate
 * reads pushDB, so init must have created it first.
 */
package com.example.he.lookyi.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.he.lookyi.R;
import com.example.he.lookyi.adapter.ReplyMessageAdapter;
import com.example.he.lookyi.base.BaseActivity;
import com.example.he.lookyi.bean.ActionBean;
import com.example.he.lookyi.db.PushDB;
import com.example.he.lookyi.utils.ActivityManager;
import com.example.he.lookyi.weight.TitleBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 圈子消息详情
 */
@ContentView(R.layout.activity_reply_detail)
public class ReplyDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @ViewInject(R.id.replyList)
    private ListView replyList;
    @ViewInject(R.id.title_bar)
    private TitleBar titleBar;


    private ActivityManager activityManager;
    private ReplyMessageAdapter replyMessageAdapter;
    /**
     * The same list object is handed to the adapter and refilled in place after each database
     * change.
     */
    private List<ActionBean> lists = new ArrayList<ActionBean>();

    private PushDB pushDB;

    @Override
    public void init() {
        activityManager = ActivityManager.getInstance();
        activityManager.pushActivity(this);
        pushDB = new PushDB(this);
        initTitleBar();

    }

    private void initTitleBar() {
        titleBar.setLeftImageResource(R.drawable.login_left_iv_selector);
        titleBar.setRightTextVisibilable();
        titleBar.setRightImageGone();
        titleBar.setSearchGone();
        titleBar.setLineVisibility();
        titleBar.setTitle("圈子消息");
        titleBar.setBackgroundColor(getResources().getColor(R.color.white));
        titleBar.setBackgroundColor(getResources().getColor(R.color.white));
        titleBar.setLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activityManager.popActivity(ReplyDetailActivity.this);
            }
        });
        titleBar.setRightText("清空");
        titleBar.setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes every stored message, then reloads through the same clear-refill-reverse
                // steps; setList makes the adapter show the result.
                pushDB.deleAllDate();
                lists.clear();
                lists.addAll(pushDB.selectAll());
                Collections.reverse(lists);
                replyMessageAdapter.setList(lists);

            }
        });

    }

    @Override
    public void initDate() {
        // Fills the list once, reversed from selectAll's order, before the adapter is created with
        // it.
        lists.addAll(pushDB.selectAll());
        Collections.reverse(lists);
        replyMessageAdapter = new ReplyMessageAdapter(lists, this);
        replyList.setAdapter(replyMessageAdapter);
    }

    @Override
    public void initListener() {
        replyList.setOnItemClickListener(this);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row's ActionBean comes from the adapter through the parent view.
        ActionBean actionBean = (ActionBean) parent.getItemAtPosition(position);
        // Only "video" opens ArtFriendsVideoShowActivity, with page "video"; any other type opens
        // PhotoDetailActivity. Both receive the weibo id as a string.
        if (actionBean.getWeibo_type().equals("video")) {
            Bundle bundle = new Bundle();
            bundle.putString("weiboId",actionBean.getWeibo_id() + "");
            bundle.putString("page", "video");
            activityManager.startNextActivitywithBundle(ArtFriendsVideoShowActivity.class, bundle);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("weiboId", actionBean.getWeibo_id() + "");
            activityManager.startNextActivitywithBundle(PhotoDetailActivity.class, bundle);
        }
        // The opened message is deleted by its num, and the list is reloaded from PushDB so the
        // row disappears.
        pushDB.deleDate(actionBean.getNum());
        lists.clear();
        lists.addAll(pushDB.selectAll());
        Collections.reverse(lists);
        replyMessageAdapter.setList(lists);
    }
}
