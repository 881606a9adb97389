/*
 * Shows a three-page swipeable intro of full-screen images with a button that appears only on the
 * last page; tapping it opens the main screen. init registers the activity with the shared
 * ActivityManager. initDate builds one center-cropped ImageView per image and hands them to the
 * pager adapter, and initListener wires the button.
 */
package com.example.he.lookyi.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.he.lookyi.R;
import com.example.he.lookyi.adapter.WelcomeFragmentViewPagerAdapter;
import com.example.he.lookyi.base.BaseActivity;
import com.example.he.lookyi.utils.ActivityManager;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_welcome)
public class WelcomeActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    @ViewInject(R.id.fragment_welcome_viewpager)
    private ViewPager mViewPager;
    @ViewInject(R.id.view_welcome_three_btn)
    private Button btn;
    /**
     * The loop in initDate reads exactly three entries, so this array must hold at least three
     * resource ids.
     */
    private int[] images = new int[]{R.mipmap.iphone6_1, R.mipmap.iphone6_2, R.mipmap.iphone6_3};
    private WelcomeFragmentViewPagerAdapter mAdapter;
    private List<View> mList;
    private ActivityManager activityManager = null;
    @Override
    public void init() {
        activityManager = ActivityManager.getInstance();
        activityManager.pushActivity(this);
    }

    @Override
    public void initDate() {
        mList = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            ImageView imageView = new ImageView(this);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageResource(images[i]);
            mList.add(imageView);
        }
        mAdapter = new WelcomeFragmentViewPagerAdapter(mList);
        mViewPager.setAdapter(mAdapter);
        // The activity is its own page-change listener, and that listener drives the button's
        // visibility.
        mViewPager.addOnPageChangeListener(this);
    }

    @Override
    public void initListener() {
        btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Starts MainActivity, then pops this activity from the manager stack it joined in init.
        activityManager.startNextActivity(MainActivity.class);
        activityManager.popActivity(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // 滑动过程中执行
    }

    @Override
    public void onPageSelected(int position) {
        /**
         * 页面滑动完成执行
         * position：当前停留在页面的下标
         */
        // 隐藏Button只有最后页面显示
        btn.setVisibility(View.GONE);
        // The button is hidden first and shown again only when position is the last index,
        // mList.size() - 1, which is 2 for three pages.
        if (position == mList.size() - 1) {
            btn.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        /**
         * 状态有三个：
         * 0 - 什么都不做。
         * 1 - 开始滑动。
         * 2 - 手指松开，页面自动滑动中。
         */
    }
}
