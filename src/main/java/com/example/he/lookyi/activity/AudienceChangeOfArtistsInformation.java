/*
 * Loads the signed-in user's home-page data on a pool thread. On the UI thread it then either
 * shows the basic-info fragment built from that data or, when the status is not "ok", opens a
 * dialog whose callbacks lead to login or close this screen. The two header buttons switch between
 * the basic and detailed fragments. Both fragments are created on first use from the same
 * CurrentUserBean, added once to the shared container, and after that only hidden or shown. The
 * bean stays null until the request succeeds, so tab clicks do nothing before then.
 */
package com.example.he.lookyi.activity;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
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
import com.example.he.lookyi.fragment.AudienceChangeOfArtistsDetailedInfoFragment;
import com.example.he.lookyi.fragment.AudienceChangeOfArtistsFragment;
import com.example.he.lookyi.http.SecureUtil;
import com.example.he.lookyi.interfaces.AlertDilogCallBack;
import com.example.he.lookyi.interfaces.AlertDilogDeteMineCall;
import com.example.he.lookyi.utils.ActivityManager;
import com.example.he.lookyi.utils.AlertDilogUtils;
import com.example.he.lookyi.utils.SharePreferenceUtil;
import com.hyphenate.easeui.utils.ThreadPoolUtils;

import java.util.HashMap;
import java.util.Map;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 类的用途：修改观众个人以及艺人信息
 */
@ContentView(R.layout.activity_changeartistsinfomation)
public class AudienceChangeOfArtistsInformation extends BaseActivity implements View.OnClickListener {
    // 标题栏的返回按钮
    @ViewInject(R.id.fragment_photo_iv_back)
    private ImageView fragment_photo_iv_back;

    //（基本资料，详细资料）标题
    @ViewInject(R.id.fragment_tv_basic)
    private TextView fragment_tv_basic;
    @ViewInject(R.id.fragment_tv_detailed)
    private TextView fragment_tv_detailed;

    //（基本资料，详细资料）标题布局
    @ViewInject(R.id.fragment_ry_btn1)
    private RelativeLayout ry_btn1;
    @ViewInject(R.id.fragment_ry_btn2)
    private RelativeLayout ry_btn2;

    @ViewInject(R.id.title)
    private RelativeLayout title;

    /**
     * Inflated separately from the same layout as the activity and handed to AlertDilogUtils as
     * the view the dialog attaches to; it is a different instance from the view on screen.
     */
    private View v;

    // activity的管理类
    private ActivityManager activityManager = null;

    // 观众个人基本资料fragment
    private AudienceChangeOfArtistsFragment fragment_one = null;

    // 详细资料fragment
    private AudienceChangeOfArtistsDetailedInfoFragment fragment_two = null;

    // 和Fragment通信的桥梁
    private CurrentUserBean currentUserBean = null;

    // sharedPreferences，token
    private SharePreferenceUtil sp;


    @Override
    public void init() {
        // Must be set before the token is read below for both the sign map and the request body.
        sp = SharePreferenceUtil.getInstance();
        // 弹窗所依附的View
        v = LayoutInflater.from(this).inflate(R.layout.activity_changeartistsinfomation, null);

        // activity的栈管理；方便在必要的时候一下关闭界面
        activityManager = ActivityManager.getInstance();
        activityManager.pushActivity(this);


        //用于获取当前用户的主页信息
        final Map<String, String> map = new HashMap<>();
        // The sign covers a map holding only the token, which matches the single token body
        // parameter sent below; a body parameter added without also adding it to this map would
        // not be covered by the sign.
        map.put("token", sp.getToken());
        String result = SecureUtil.getSign(map);

        String url = "http://203.0.113.10:8080/api/getMyIndex";
        final RequestParams requestParams = new RequestParams(url);

        // 请求参数
        requestParams.addBodyParameter("token", sp.getToken());
        requestParams.addBodyParameter("sign", result);

        // postSync blocks until the response is parsed, so it runs on a pool thread; all fragment
        // and dialog work is posted back with onRunUIThread.
        ThreadPoolUtils.onRunThread(new Runnable() {
            @Override
            public void run() {

                try {
                    // Parses the response body straight into CurrentUserBean; a network or parse
                    // failure throws and lands in the catch below, leaving the field null.
                    currentUserBean = x.http().postSync(requestParams, CurrentUserBean.class);
                    ThreadPoolUtils.onRunUIThread(new Runnable() {
                        @Override
                        public void run() {

                            // Only the status "ok" counts as success; every other status leads to
                            // the not-logged-in dialog instead of any fragment.
                            if (currentUserBean.getStatus().equals("ok")) {
                                // The null test stops the same instance from being added twice if
                                // a tab click already created it.
                                if (fragment_one == null) {
                                    fragment_one = new AudienceChangeOfArtistsFragment(currentUserBean);
                                    // The fragment is added and then shown; showFragment hides
                                    // both fragments before showing the given one, so the new
                                    // fragment ends up the only visible one.
                                    addFragment(fragment_one);
                                    showFragment(fragment_one);
                                } else {
                                    showFragment(fragment_one);
                                }
                            } else {
                                AlertDilogUtils.show(AudienceChangeOfArtistsInformation.this, "未登录", 0, 0, R.layout.alert_style_two, v);
                                // Confirm callback: starts LoginActivity and then calls
                                // popOtherActivity with MainActivity.
                                AlertDilogUtils.setDeteMineCall(new AlertDilogDeteMineCall() {
                                    @Override
                                    public void getResult() {
                                        activityManager.startNextActivity(LoginActivity.class);
                                        activityManager.popOtherActivity(MainActivity.class);
                                    }
                                });

                                // The other dialog callback only closes this screen.
                                AlertDilogUtils.setListener(new AlertDilogCallBack() {
                                    @Override
                                    public void getResult() {
                                        activityManager.popActivity(AudienceChangeOfArtistsInformation.this);
                                    }
                                });
                            }
                        }
                    });
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    // If postSync threw, currentUserBean is still null, so no fragment is added
                    // and both tab buttons stay inactive; the user sees only this toast.
                    ThreadPoolUtils.onRunUIThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(AudienceChangeOfArtistsInformation.this, "加载失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }


            }

        });


    }

    @Override
    public void initDate() {

    }

    @Override
    public void initListener() {
        ry_btn1.setOnClickListener(this);
        ry_btn2.setOnClickListener(this);
        fragment_photo_iv_back.setOnClickListener(this);
    }

    //添加fragment
    public void addFragment(Fragment fragment) {

        FragmentManager fragmentmanager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentmanager.beginTransaction();
        ft.add(R.id.fragment_fl_contnet, fragment);
        // commitAllowingStateLoss lets the transaction run even after the activity state was
        // saved, as can happen when the response arrives late; the cost is that the change may be
        // lost on restore.
        ft.commitAllowingStateLoss();
    }

    //显示fragment
    public void showFragment(Fragment fragment) {
        FragmentManager fragmentmanager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentmanager.beginTransaction();
        // Both fragments are hidden first so that only the given one is visible after the commit;
        // either may still be null if its tab was never opened.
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

            // Restyles the switch so the left button looks checked with white text, then shows
            // fragment_one, creating and adding it on first use.
            case R.id.fragment_ry_btn1://基本资料
                // Without the loaded bean there is nothing to build either fragment from, so the
                // click is ignored.
                if (currentUserBean == null) {
                    break;
                }
                ry_btn2.setBackgroundDrawable(getResources().getDrawable(R.drawable.switch_button_right));
                ry_btn1.setBackgroundDrawable(getResources().getDrawable(R.drawable.switch_button_left_checked));
                fragment_tv_basic.setTextColor(Color.WHITE);
                fragment_tv_detailed.setTextColor(Color.BLACK);
                if (fragment_one == null) {
                    fragment_one = new AudienceChangeOfArtistsFragment(currentUserBean);
                    addFragment(fragment_one);
                    showFragment(fragment_one);
                } else {
                    showFragment(fragment_one);
                }
                break;

            // Mirror of the basic tab: the detailed fragment is created from the same bean only
            // the first time this tab is clicked and is reused after that.
            case R.id.fragment_ry_btn2://详细资料
                if (currentUserBean == null) {
                    break;
                }
                ry_btn1.setBackgroundDrawable(getResources().getDrawable(R.drawable.switch_button_left));
                ry_btn2.setBackgroundDrawable(getResources().getDrawable(R.drawable.switch_button_right_checked));
                fragment_tv_basic.setTextColor(Color.BLACK);
                fragment_tv_detailed.setTextColor(Color.WHITE);
                if (fragment_two == null) {
                    fragment_two = new AudienceChangeOfArtistsDetailedInfoFragment(currentUserBean);
                    addFragment(fragment_two);
                    showFragment(fragment_two);
                } else {
                    showFragment(fragment_two);
                }
                break;
        }

    }
}
