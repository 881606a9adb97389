/*
 * Shows an organisation's profile as two tabs, a basic-info fragment and a detailed-info fragment,
 * using the same hide-all-then-show switching pattern. The bean comes only from the "data" extra,
 * with no token, network call or broadcast receiver. The two tab buttons are public static fields,
 * so any class can reach them. init reassigns them from this activity's layout, and onDestroy
 * clears each one only if it still points at this instance's view.
 */
package com.example.he.lookyi.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.he.lookyi.R;
import com.example.he.lookyi.base.BaseActivity;
import com.example.he.lookyi.bean.CurrentUserBean;
import com.example.he.lookyi.fragment.ArtOrgtationDetailedInfoFragment;
import com.example.he.lookyi.fragment.ArtistOrgtationBasicInfoFragment;
import com.example.he.lookyi.utils.ActivityManager;
import com.example.he.lookyi.utils.SharePreferenceUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 类名: ChangeArtistsOrgtationInfomationActivity.java<p>
 * 描述:机构个人信息  <p>
 **/
@ContentView(R.layout.activity_changeartistsinfomation)
public class ChangeArtistsOrgtationInfomationActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Static, so they are shared by every instance of this activity.
     */
    @ViewInject(R.id.fragment_ry_btn1)
    public static RelativeLayout ry_btn1;
    @ViewInject(R.id.fragment_ry_btn2)
    public static RelativeLayout ry_btn2;
    @ViewInject(R.id.fragment_tv_basic)
    private TextView fragment_tv_basic;
    @ViewInject(R.id.fragment_tv_detailed)
    private TextView fragment_tv_detailed;
    @ViewInject(R.id.fragment_photo_iv_back)
    private ImageView fragment_photo_iv_back;

    private ArtistOrgtationBasicInfoFragment fragment_one = null;  //基本信息页面
    private ArtOrgtationDetailedInfoFragment fragment_two = null; //详细信息页面
    private CurrentUserBean change_data; //用户数据
    private SharePreferenceUtil sp; //数据存储类
    private ActivityManager activityManager = null; //activity管理类
    @ViewInject(R.id.title)
    private RelativeLayout title;
    private View view;

    /**
     * 初始化
     */
    @Override
    public void init() {
        activityManager = ActivityManager.getInstance();
        activityManager.pushActivity(this);
        sp = SharePreferenceUtil.getInstance();
        // Explicit lookups point the shared fields at this instance's layout, replacing whatever
        // an earlier instance left there.
        ry_btn1 = (RelativeLayout) findViewById(R.id.fragment_ry_btn1);
        ry_btn2 = (RelativeLayout) findViewById(R.id.fragment_ry_btn2);
        // A separate unattached hierarchy; nothing in this class reads it after assignment.
        view = LayoutInflater.from(this).inflate(R.layout.activity_changeartistsinfomation, null);
        Bundle bundle = getIntent().getExtras();
        // There is no null guard on the tabs here, so both fragment constructors receive whatever
        // this extra held.
        change_data = (CurrentUserBean) bundle.getSerializable("data");
        if (fragment_one == null) {
            fragment_one = new ArtistOrgtationBasicInfoFragment(change_data);
            addFragment(fragment_one);
            showFragment(fragment_one);
        } else {
            showFragment(fragment_one);
        }
    }

    /**
     * 初始化数据
     */
    @Override
    public void initDate() {
    }

    /**
     * 释放静态控件引用
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Identity comparison: if a newer instance has already run init and reassigned the field,
        // its reference is kept and only this instance's own view is dropped.
        if (ry_btn1 == findViewById(R.id.fragment_ry_btn1)) {
            ry_btn1 = null;
        }
        if (ry_btn2 == findViewById(R.id.fragment_ry_btn2)) {
            ry_btn2 = null;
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

    /**
     * 添加fragment
     */
    public void addFragment(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.fragment_fl_contnet, fragment);
        // Plain commit() throws IllegalStateException if called after the activity has saved its
        // state, unlike the commitAllowingStateLoss used in showFragment.
        ft.commit();
    }

    /**
     * 控制fragment的显示与隐藏
     */
    public void showFragment(Fragment fragment) {
        // Hides both fragments and shows the target in one transaction, so only the selected tab
        // is visible.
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

    /**
     * 点击事件的监听
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_photo_iv_back:
                // Hands this instance back to the ActivityManager registered in init.
                activityManager.popActivity(this);
                break;
            case R.id.fragment_ry_btn1:
                // Marks the left button checked and the right one unchecked, with white text on
                // the selected side.
                ry_btn2.setBackgroundDrawable(getResources().getDrawable(R.drawable.switch_button_right));
                ry_btn1.setBackgroundDrawable(getResources().getDrawable(R.drawable.switch_button_left_checked));
                fragment_tv_basic.setTextColor(Color.WHITE);
                fragment_tv_detailed.setTextColor(Color.BLACK);
                if (fragment_one == null) {
                    fragment_one = new ArtistOrgtationBasicInfoFragment(change_data);
                    addFragment(fragment_one);
                    showFragment(fragment_one);
                } else {
                    showFragment(fragment_one);
                }
                break;
            case R.id.fragment_ry_btn2:
                ry_btn1.setBackgroundDrawable(getResources().getDrawable(R.drawable.switch_button_left));
                ry_btn2.setBackgroundDrawable(getResources().getDrawable(R.drawable.switch_button_right_checked));
                fragment_tv_basic.setTextColor(Color.BLACK);
                fragment_tv_detailed.setTextColor(Color.WHITE);
                if (fragment_two == null) {
                    // The detailed fragment is created and added only on the first visit to this
                    // tab, and later visits reuse it.
                    fragment_two = new ArtOrgtationDetailedInfoFragment(change_data);
                    addFragment(fragment_two);
                    showFragment(fragment_two);
                } else {
                    showFragment(fragment_two);
                }
                break;
        }
    }
}
