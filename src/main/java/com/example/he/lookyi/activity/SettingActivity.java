/*
 * Settings screen that shows the installed version name and opens a sub-screen for each row
 * through the shared ActivityManager. Logout first asks for confirmation. It then blanks the
 * stored session values and shows a progress dialog. A pool thread waits two seconds, and back on
 * the UI thread the screen closes itself, opens login, sends two broadcasts and dismisses the
 * dialog. Meanwhile the chat SDK client logs out at once, with the push token unbound.
 */
package com.example.he.lookyi.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.he.lookyi.R;
import com.example.he.lookyi.base.BaseActivity;
import com.example.he.lookyi.interfaces.AlertDilogCallBack;
import com.example.he.lookyi.utils.ActivityManager;
import com.example.he.lookyi.utils.AlertDilogUtils;
import com.example.he.lookyi.utils.DilogUtils;
import com.example.he.lookyi.utils.SharePreferenceUtil;
import com.hyphenate.easeui.utils.ThreadPoolUtils;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 描述:设置
 */
@ContentView(R.layout.activity_setting)
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.activity_one_rl)
    private RelativeLayout one_rl;
    @ViewInject(R.id.activity_two_rl)
    private RelativeLayout two_rl;
    @ViewInject(R.id.activity_twos_rl)
    private RelativeLayout twos_rl;
    @ViewInject(R.id.activity_three_rl)
    private RelativeLayout three_rl;
    @ViewInject(R.id.activity_four_rl)
    private RelativeLayout four_rl;
    @ViewInject(R.id.activity_five_rl)
    private RelativeLayout five_rl;

    @ViewInject(R.id.back_login)
    private TextView back_login;
    @ViewInject(R.id.linear_ll)
    private LinearLayout linear_ll;
    private SharePreferenceUtil sp;
    @ViewInject(R.id.version_tv)
    private TextView version_tv;


    private ActivityManager activityManager = null;
    /**
     * Inflated layout passed to both dialog helpers as their view argument.
     */
    private View view;


    @ViewInject(R.id.iv_back)
    private ImageView iv_back;
    @ViewInject(R.id.rl_setting)
    private RelativeLayout rl_setting;

    @Override
    public void init() {
        //ActivityManager管理activity
        activityManager = ActivityManager.getInstance();
        // Registers this screen with ActivityManager so popActivity can later close it.
        activityManager.pushActivity(this);
        //初始化sp
        sp = SharePreferenceUtil.getInstance();
        //初始化空View
        view = LayoutInflater.from(this).inflate(R.layout.activity_setting, null);
    }

    @Override
    public void initDate() {
        // getVersion can return null, which TextView.setText shows as empty text.
        version_tv.setText(getVersion());

    }

    @Override
    public void initListener() {
        back_login.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        one_rl.setOnClickListener(this);
        two_rl.setOnClickListener(this);
        three_rl.setOnClickListener(this);
        four_rl.setOnClickListener(this);
        twos_rl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Routes clicks by view id; an id that matches no case does nothing.
        switch (v.getId()) {
            case R.id.iv_back:
                activityManager.popActivity(this);
                break;
            case R.id.activity_one_rl:
                //修改密码
                activityManager.startNextActivity(UpdatePassWorkActivity.class);
                break;
            case R.id.activity_two_rl:
                //常见问题
                activityManager.startNextActivity(CommonUseageActivity.class);
                break;
            case R.id.activity_twos_rl:
                //隐私设置
                activityManager.startNextActivity(PrivacyActivity.class);
                break;
            case R.id.activity_three_rl:
                //意见反馈
                activityManager.startNextActivity(SuggestionActivity.class);
                break;
            case R.id.activity_four_rl:
                //关于
                activityManager.startNextActivity(AboutKanYiActivity.class);
                break;
            case R.id.back_login:
                // Confirmation dialog; the listener below runs only through this dialog's
                // callback, not directly on the click.
                AlertDilogUtils.show(this, "\u786e\u5b9a\u9000\u51fa\u767b\u5f55?", 3, 0, R.layout.alert_style_two, view);
                AlertDilogUtils.setListener(new AlertDilogCallBack() {//提醒对话框的回调
                    @Override
                    public void getResult() {
                        // Session values in SharePreferenceUtil are blanked and setIsReLoad(true)
                        // is stored before any navigation happens.
                        sp.setToken("token\u8d85\u65f6\u5931\u6548");
                        sp.setToken("");
                        sp.setUid("");
                        sp.setUrl("");
                        sp.setYiName("");
                        sp.setSigture("");
                        sp.setIsReLoad(true);
                        // The progress dialog stays on screen during the two-second wait and is
                        // dismissed only after navigation.
                        DilogUtils.show(SettingActivity.this, "\u6b63\u5728\u9000\u51fa\u767b\u5f55", R.mipmap.success, R.layout.alert_style_one, view);
                        ThreadPoolUtils.onRunThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Sleeps on a pool thread so the UI stays responsive, then
                                    // moves back to the UI thread to change activities.
                                    Thread.sleep(2000);
                                    ThreadPoolUtils.onRunUIThread(new Runnable() {
                                        @Override
                                        public void run() {

                                            //销毁自己的activity
                                            activityManager.popActivity(SettingActivity.this);
                                            //跳转到登录
                                            activityManager.startNextActivity(LoginActivity.class);
                                            //发送侧滑land
                                            sendBroadcast(new Intent("board_out_sliding"));
                                            // Two broadcasts let any receivers registered for
                                            // these actions respond to the logout.
                                            sendBroadcast(new Intent("board_out"));
                                            DilogUtils.dissmiss();
                                        }
                                    });
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        //如果你想让sdk只是退出聊天服务器而不解绑推送token则unbindToken传false
                        EMClient.getInstance().logout(true, new EMCallBack() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onProgress(int i, String s) {

                            }

                            @Override
                            public void onError(int i, String s) {
                            }
                        });
                    }
                });
                break;
        }
    }


    //获取版本信息
    public String getVersion() {
        try {
            PackageManager pm = this.getPackageManager();
            // Flag 0 requests only the basic package information, which is enough for versionName.
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);

            return pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when the lookup throws; the caller then shows empty text.
        return null;
    }
}
