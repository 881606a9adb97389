/*
 * Shows a user's profile as two tabs: a basic-info fragment and a detailed-info fragment. init
 * reads "flage" and "token" from the intent extras. When flage is "main", it posts a signed token
 * request on a pool thread, parses the reply into a CurrentUserBean, and shows the basic tab on
 * the UI thread. Otherwise it takes the bean from the "data" extra and shows the basic tab at
 * once. The tabs do nothing while the bean is null. A broadcast with action "onclick" and type
 * "ok" switches to the detailed tab; the receiver is registered in initDate and unregistered in
 * onDestroy.
 */
package com.example.he.lookyi.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.he.lookyi.R;
import com.example.he.lookyi.base.BaseActivity;
import com.example.he.lookyi.bean.CurrentUserBean;
import com.example.he.lookyi.fragment.BasicInfoFragment;
import com.example.he.lookyi.fragment.DetailedInfoFragment;
import com.example.he.lookyi.http.SecureUtil;
import com.example.he.lookyi.utils.ActivityManager;
import com.example.he.lookyi.utils.AlertDilogUtils;
import com.hyphenate.easeui.utils.ThreadPoolUtils;

import java.util.HashMap;
import java.util.Map;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Filename: ChangeArtistsInfomation.java
 * <p>
 * Description:艺人个人信息
 */
@ContentView(R.layout.activity_changeartistsinfomation)
public class ChangeArtistsInfomation extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.fragment_ry_btn1)
    private RelativeLayout ry_btn1;
    @ViewInject(R.id.fragment_ry_btn2)
    private RelativeLayout ry_btn2;
    @ViewInject(R.id.fragment_tv_basic)
    private TextView fragment_tv_basic;
    @ViewInject(R.id.fragment_tv_detailed)
    private TextView fragment_tv_detailed;
    @ViewInject(R.id.fragment_photo_iv_back)
    private ImageView fragment_photo_iv_back;
    @ViewInject(R.id.title)
    private RelativeLayout title;

    /**
     * Both fragments are created lazily, on the first visit to their tab, and then reused.
     * showFragment hides both before showing one, so at most one is visible.
     */
    private BasicInfoFragment fragment_one = null;
    private DetailedInfoFragment fragment_two = null;
    private String token;//用户token
    /**
     * Compared against "main": that value loads the bean from the server, and any other value
     * reads it from the "data" extra.
     */
    private String flage;//标识位
    /**
     * Stays null until the bean arrives; both tab cases in onClick break early while it is null,
     * so the buttons do nothing during a pending request or after a failed one.
     */
    private CurrentUserBean change_data;
    private ActivityManager activityManager=null;
    private View view;

    /**
     * 初始化
     */
    @Override
    public void init() {
        activityManager=ActivityManager.getInstance();
        // The back button later hands this same instance to popActivity.
        activityManager.pushActivity(this);
        // A separate hierarchy, not attached to the screen; its only use is as the last argument
        // to AlertDilogUtils.show.
        view= LayoutInflater.from(this).inflate(R.layout.activity_changeartistsinfomation,null);
        //获取bundle中的数据
        Bundle bundle = getIntent().getExtras();
        flage = bundle.getString("flage");
        token = bundle.getString("token");
        if (flage.equals("main")) {
            Map<String,String> params=new HashMap<String,String>();
            params.put("token",token);
            // The sign covers only the token entry of the map, and both values are sent together
            // as body parameters.
            String result= SecureUtil.getSign(params);
            final String url = "http://203.0.113.10:8080/api/getMyIndex";
            final RequestParams requestParams = new RequestParams(url);
            requestParams.addBodyParameter("token", token);
            requestParams.addBodyParameter("sign", result);
            // postSync blocks until the reply is parsed, so it runs on a pool thread, and every
            // view change is posted back through onRunUIThread.
            ThreadPoolUtils.onRunThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        change_data = x.http().postSync(requestParams, CurrentUserBean.class);
                        ThreadPoolUtils.onRunUIThread(new Runnable() {
                            @Override
                            public void run() {
                                // Only status "ok" shows the basic tab; any other status leaves
                                // the content area empty and raises the alert.
                                if(change_data.getStatus().equals("ok")){
                                    if(fragment_one==null){
                                        fragment_one=new BasicInfoFragment(change_data,token);
                                        addFragment(fragment_one);
                                        showFragment(fragment_one);
                                    }else{
                                        showFragment(fragment_one);
                                    }
                                }else{
                                    AlertDilogUtils.show(ChangeArtistsInfomation.this, "未登录", 0,0, R.layout.alert_style_two, view);
                                }
                            }
                        });
                    } catch (Throwable throwable) {
                        // Any network or parse failure lands here; change_data keeps its previous
                        // value (null on first load), so the tabs stay inert and only a toast is
                        // shown.
                        throwable.printStackTrace();
                        ThreadPoolUtils.onRunUIThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(ChangeArtistsInfomation.this, "加载失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            });
        } else {
            // Synchronous path: the bean is shown immediately, with the token from the same bundle
            // passed on to the fragment.
            change_data = (CurrentUserBean) bundle.getSerializable("data");
            if (fragment_one == null) {
                fragment_one = new BasicInfoFragment(change_data, token);
                addFragment(fragment_one);
                showFragment(fragment_one);
            } else {
                showFragment(fragment_one);
            }
        }
    }


    /**
     * 初始化数据
     */
    @Override
    public void initDate() {
        //注册广播接收器
        IntentFilter intentFilter=new IntentFilter("onclick");
        // Only intents with action "onclick" reach the receiver.
        registerReceiver(myBroadcast,intentFilter);
    }

    private MyBroadcast myBroadcast=new MyBroadcast();
    /**
     * Lets another component switch this screen to the detailed tab without a direct reference to
     * it.
     */
    public class MyBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String onclick=intent.getStringExtra("type");
            // performClick routes through onClick, so the null guard on change_data applies here
            // too.
            if(onclick!=null&&onclick.equals("ok")){
                ry_btn2.performClick();
            }
        }
    }

    /**
     * 设置监听器
     */
    @Override
    public void initListener() {
        ry_btn1.setOnClickListener(this);
        ry_btn2.setOnClickListener(this);
        fragment_photo_iv_back.setOnClickListener(this);
    }

    public void addFragment(Fragment fragment) {
        // Adds the fragment into fragment_fl_contnet. commitAllowingStateLoss does not throw if
        // state was already saved, but the add can then be lost when the activity is restored.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();//支持包的获取事务的方式
        ft.add(R.id.fragment_fl_contnet, fragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * Hides both known fragments and shows the target in one transaction, so there is no frame
     * where two overlap.
     */
    public void showFragment(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (fragment_one != null) {
            ft.hide(fragment_one);
        }
        if (fragment_two != null) {
            ft.hide(fragment_two);
        }
        ft.show(fragment);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_photo_iv_back:
                activityManager.popActivity(this);
                break;
            case R.id.fragment_ry_btn1:
                // The tab switch needs the bean to build its fragment.
                if (change_data == null) {
                    break;
                }
                // Swaps the button backgrounds and text colours so the selected side looks
                // checked.
                ry_btn2.setBackgroundDrawable(getResources().getDrawable(R.drawable.switch_button_right));
                ry_btn1.setBackgroundDrawable(getResources().getDrawable(R.drawable.switch_button_left_checked));
                fragment_tv_basic.setTextColor(Color.WHITE);
                fragment_tv_detailed.setTextColor(Color.BLACK);
                if (fragment_one == null) {
                    fragment_one = new BasicInfoFragment(change_data, token);
                    addFragment(fragment_one);
                    showFragment(fragment_one);
                } else {
                    showFragment(fragment_one);
                }
                break;
            case R.id.fragment_ry_btn2:
                if (change_data == null) {
                    break;
                }
                ry_btn1.setBackgroundDrawable(getResources().getDrawable(R.drawable.switch_button_left));
                ry_btn2.setBackgroundDrawable(getResources().getDrawable(R.drawable.switch_button_right_checked));
                fragment_tv_basic.setTextColor(Color.BLACK);
                fragment_tv_detailed.setTextColor(Color.WHITE);
                if (fragment_two == null) {
                    // Built only on the first visit to this tab, with the same bean and token as
                    // the basic fragment.
                    fragment_two = new DetailedInfoFragment(change_data, token);
                    addFragment(fragment_two);
                    showFragment(fragment_two);
                } else {
                    showFragment(fragment_two);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is created with the field, so it exists here and is unregistered from the
        // registration made in initDate.
        if(myBroadcast!=null){
            unregisterReceiver(myBroadcast);
        }
    }
}
