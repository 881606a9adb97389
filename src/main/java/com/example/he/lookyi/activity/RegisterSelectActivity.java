/*
 * Lets the user pick a registration role and opens RegisterActivity with an int extra "num": 1
 * from the artists button and 0 from the audience button, which RegisterActivity reads as its
 * role. init registers this screen with the shared ActivityManager so the back button can pop it
 * through the same manager.
 */
package com.example.he.lookyi.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.example.he.lookyi.R;
import com.example.he.lookyi.base.BaseActivity;
import com.example.he.lookyi.utils.ActivityManager;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_register_select)
public class RegisterSelectActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.fragment_register_select_iv_back)
    private ImageView ivBack;

    @ViewInject(R.id.fragment_register_select_btn_artists)
    private ImageView btnArtists;

    @ViewInject(R.id.fragment_register_select_btn_audience)
    private ImageView btnAudience;
    /**
     * A new Bundle is built on each tap so each launch carries only its own "num" value.
     */
    private Bundle bundle;

    private ActivityManager activityManager = null;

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
        btnArtists.setOnClickListener(this);
        btnAudience.setOnClickListener(this);
        ivBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            // Back removes this screen through ActivityManager rather than calling finish
            // directly.
            case R.id.fragment_register_select_iv_back:
                activityManager.popActivity(this);
                break;
            case R.id.fragment_register_select_btn_artists:
                bundle = new Bundle();
                bundle.putInt("num",1);
                activityManager.startNextActivitywithBundle(RegisterActivity.class,bundle);

                break;
            case R.id.fragment_register_select_btn_audience:
                bundle = new Bundle();
                bundle.putInt("num",0);
                activityManager.startNextActivitywithBundle(RegisterActivity.class,bundle);
                break;
        }
    }
}
