/*
 * Menu screen for the withdrawal password. One click listener serves the back icon and the
 * "change" and "forget" rows. Back pops this activity from the ActivityManager stack, and change
 * opens GetMoneyPwdChange.
 */
package com.example.he.lookyi.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.he.lookyi.R;
import com.example.he.lookyi.base.BaseActivity;
import com.example.he.lookyi.utils.ActivityManager;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 提现密码管理页面
 */
@ContentView(R.layout.activity_getmoneymanage)
public class GetMoneyManage extends BaseActivity implements View.OnClickListener {

    private ActivityManager activityManager = null;
    @ViewInject(R.id.change)
    private RelativeLayout change;
    @ViewInject(R.id.forget)
    private RelativeLayout forget;
    //上一层
    @ViewInject(R.id.iv_back)
    private ImageView iv_back;

    @Override
    public void init() {
        activityManager = ActivityManager.getInstance();
        activityManager.pushActivity(this);
    }

    @Override
    public void initDate() {

    }

    @Override
    public void initListener() {
        change.setOnClickListener(this);
        forget.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The shared listener dispatches on the clicked view's id; any id without a case reaches
        // default.
        switch (v.getId()) {
            //上一层
            case R.id.iv_back:
                activityManager.popActivity(this);
                break;
            case R.id.change:
                //修改密码
                activityManager.startNextActivity(GetMoneyPwdChange.class);
                break;
            default:
                break;
        }
    }
}
