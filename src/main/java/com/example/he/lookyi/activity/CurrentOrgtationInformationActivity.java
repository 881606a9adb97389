/*
 * Shows the signed-in user's organisation profile: name, introduction, detail fields, an avatar
 * and a blurred header image. init registers a broadcast receiver and hides the unused views.
 * initDate posts a signed token request on a worker thread, then fills the views on the UI thread,
 * or shows a login prompt when the status is not "ok". The avatar is downloaded on a second worker
 * hop, and both the avatar and the header blur reuse that one bitmap. Taps open the edit screen or
 * the head-photo screen, and a "change1" broadcast with value "ok" runs initDate again.
 */
package com.example.he.lookyi.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.he.lookyi.R;
import com.example.he.lookyi.base.BaseActivity;
import com.example.he.lookyi.bean.CurrentUserBean;
import com.example.he.lookyi.http.SecureUtil;
import com.example.he.lookyi.interfaces.AlertDilogCallBack;
import com.example.he.lookyi.interfaces.AlertDilogDeteMineCall;
import com.example.he.lookyi.utils.ActivityManager;
import com.example.he.lookyi.utils.AlertDilogUtils;
import com.example.he.lookyi.utils.BitmapUtils;
import com.example.he.lookyi.utils.DisplayUtils;
import com.example.he.lookyi.utils.ImageUtils;
import com.example.he.lookyi.utils.SharePreferenceUtil;
import com.hyphenate.easeui.utils.ThreadPoolUtils;
import com.example.he.lookyi.weight.FastBlur;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_orgtation_layout)
public class CurrentOrgtationInformationActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.fragment_userimfornation_iv_back)
    private ImageView iv_back;
    @ViewInject(R.id.activity_ll)
    private LinearLayout activity_ll;
    @ViewInject(R.id.tupain_bg)
    private ImageView tupain_bg;
    @ViewInject(R.id.profile_image)
    private CircleImageView profile_image;
    @ViewInject(R.id.fragment_tv_username)
    private TextView username;
    @ViewInject(R.id.activity_indruction)
    private TextView activity_indruction;
    @ViewInject(R.id.activity_select_btn_artists)
    private Button btn_select;
    @ViewInject(R.id.orgtation_name)
    private TextView orgtation_name;
    @ViewInject(R.id.orgtation_about)
    private TextView orgtation_about;
    @ViewInject(R.id.orgtation_span)
    private TextView orgtation_span;
    @ViewInject(R.id.orgtation_social)
    private TextView orgtation_social;
    @ViewInject(R.id.orgtation_rencai)
    private TextView orgtation_rencai;
    @ViewInject(R.id.out_rl)
    private LinearLayout out_rl;
    @ViewInject(R.id.activity_prograssbar)
    private RelativeLayout activity_prograssbar;
    @ViewInject(R.id.btn_rl)
    private RelativeLayout btn_rl;
    @ViewInject(R.id.title_rl)
    private RelativeLayout title_rl;
    @ViewInject(R.id.performer_right)
    private ImageView performer_right;
    private MyBroadcast broadcastReceiver = null;
    private ActivityManager activityManager = null;
    /**
     * Written by the worker thread in initDate and then read in UI callbacks and onClick, so it
     * stays null until the first request finishes.
     */
    private CurrentUserBean currentUserBean = null;
    private String id;
    /**
     * Comes from the launching intent rather than from the server response, and only fills the
     * introduction text.
     */
    private String signname;
    private SharePreferenceUtil sp;
    /**
     * Set on a worker thread and read in the UI-thread callback that follows it.
     */
    private Bitmap bmp = null;
    @Override
    public void init() {
        signname = getIntent().getStringExtra("signname");
        broadcastReceiver = new MyBroadcast();
        // The action name and the extra key that MyBroadcast reads are both "change1".
        IntentFilter filter = new IntentFilter("change1");
        registerReceiver(broadcastReceiver, filter);
        activityManager = ActivityManager.getInstance();
        // Registering here lets the manager close this screen later through popActivity, which the
        // back button and the login dialog both call.
        activityManager.pushActivity(this);
        sp = SharePreferenceUtil.getInstance();
        btn_rl.setVisibility(View.GONE);
        performer_right.setVisibility(View.GONE);
        btn_select.setText("修改信息");
    }

    @Override
    public void initDate() {
        // The sign is computed over a map holding only the token, so the request body carries the
        // token and its matching sign together.
        Map<String,String> map = new HashMap<>();
        map.put("token",sp.getToken());
        String result=SecureUtil.getSign(map);
        String url="http://203.0.113.10:8080/api/getMyIndex";
        final RequestParams requestParams = new RequestParams(url);
        requestParams.addBodyParameter("token",sp.getToken());
        requestParams.addBodyParameter("sign",result);
        // postSync blocks until the response is parsed into a CurrentUserBean, so it runs on a
        // pool thread.
        ThreadPoolUtils.onRunThread(new Runnable() {
            @Override
            public void run() {

                try {
                    currentUserBean = x.http().postSync(requestParams,CurrentUserBean.class);
                    // View updates must run on the UI thread, so the parsed result is handed back
                    // through onRunUIThread.
                    ThreadPoolUtils.onRunUIThread(new Runnable() {
                        @Override
                        public void run() {
                            // Any status other than "ok" is treated as not logged in and goes to
                            // the dialog branch.
                            if (currentUserBean.getStatus().equals("ok")){

                                // Each branch below hides this overlay again, either directly or
                                // by passing it to FastBlur.blur.
                                activity_prograssbar.setVisibility(View.VISIBLE);
                                // A null introduction, or one equal to the placeholder text, is
                                // shown as empty.
                                if (signname!=null&&!signname.equals("未填写"))
                                    activity_indruction.setText(signname);
                                else
                                    activity_indruction.setText("");
                                // Only a non-null, non-empty head URL triggers a download;
                                // otherwise the default picture is used.
                                if (currentUserBean.getHead_url()!=null&&!currentUserBean.getHead_url().equals("")){
                                    ThreadPoolUtils.onRunThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The size suffix comes from ImageUtils.addQINiu,
                                            // built from the screen width in pixels and 250dp
                                            // converted to pixels, and is appended to the
                                            // formatted path.
                                            bmp = BitmapUtils.getBitMBitmap(ImageUtils.formatPath(currentUserBean.getHead_url())+ ImageUtils.addQINiu(DisplayUtils.getWidthPx(CurrentOrgtationInformationActivity.this),DisplayUtils.dip2px(CurrentOrgtationInformationActivity.this,250)));

                                            ThreadPoolUtils.onRunUIThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // A failed download leaves both images unchanged and
                                                    // only removes the overlay.
                                                    if (bmp !=null) {
                                                        // The same bitmap serves as the blurred 250-sized
                                                        // header source and as the round avatar.
                                                        FastBlur.blur(bmp,tupain_bg,CurrentOrgtationInformationActivity.this,activity_prograssbar,250);
                                                        profile_image.setImageBitmap(bmp);
                                                    }else {
                                                        activity_prograssbar.setVisibility(View.GONE);
                                                    }

                                                }
                                            });
                                        }
                                    });
                                }else {
                                    profile_image.setImageResource(R.mipmap.picture);
                                    tupain_bg.setImageResource(R.mipmap.picture);
                                    activity_prograssbar.setVisibility(View.GONE);
                                }
                                // The header name is set without a null check, while each detail
                                // field below falls back to the placeholder text when its getter
                                // returns null.
                                username.setText(currentUserBean.getOrgName()+"");
                                if (currentUserBean.getOrgName()==null)
                                    orgtation_name.setText("未填写");
                                else
                                orgtation_name.setText(currentUserBean.getOrgName()+"");
                                if (currentUserBean.getAbout_info()==null)
                                    orgtation_about.setText("未填写");
                                else
                                orgtation_about.setText(currentUserBean.getAbout_info()+"");
                                if (currentUserBean.getBusiness_scope()==null)
                                    orgtation_span.setText("未填写");
                                else
                                orgtation_span.setText(currentUserBean.getBusiness_scope()+"");
                                if (currentUserBean.getSocial_prestige()==null)
                                    orgtation_social.setText("未填写");
                                else
                                orgtation_social.setText(currentUserBean.getSocial_prestige()+"");
                                if (currentUserBean.getRecruit_info()==null)
                                    orgtation_rencai.setText("未填写");
                                else
                                orgtation_rencai.setText(currentUserBean.getRecruit_info()+""
                                        );
                            }else {
                                // The content is hidden and a dialog is shown over out_rl, with
                                // one callback for each button.
                                activity_ll.setVisibility(View.GONE);
                                AlertDilogUtils.show(CurrentOrgtationInformationActivity.this,"未登录",0,0,R.layout.alert_style_two,out_rl);
                                AlertDilogUtils.setDeteMineCall(new AlertDilogDeteMineCall() {
                                    @Override
                                    public void getResult() {
                                        // Opens the login screen, then asks the manager to pop the
                                        // other activities, passing MainActivity.class.
                                        activityManager.startNextActivity(LoginActivity.class);
                                        activityManager.popOtherActivity(MainActivity.class);
                                    }
                                });
                                AlertDilogUtils.setListener(new AlertDilogCallBack() {
                                    @Override
                                    public void getResult() {
                                        // The other button simply closes this screen.
                                        activityManager.popActivity(CurrentOrgtationInformationActivity.this);
                                    }
                                });
                            }

                        }
                    });

                } catch (Throwable throwable) {
                    // A network or parse failure is only printed. No UI callback is posted, so the
                    // views keep whatever they showed before.
                    throwable.printStackTrace();
                }
            }
        });
    }

    @Override
    public void initListener() {
        iv_back.setOnClickListener(this);
        btn_select.setOnClickListener(this);
        profile_image.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each case matches one of the three views registered in initListener.
        switch (v.getId()){
            case R.id.fragment_userimfornation_iv_back:
                activityManager.popActivity(this);
                break;
            case R.id.activity_select_btn_artists:
                Bundle change_bundle = new Bundle();
                // The whole bean is passed under "data" so the edit screen can start from the
                // current values.
                change_bundle.putSerializable("data",currentUserBean);
                activityManager.startNextActivitywithBundle(ChangeArtistsOrgtationInfomationActivity.class,change_bundle);
                break;
            case R.id.profile_image:
                // Taps before the first response has loaded are ignored.
                if (currentUserBean == null) {
                    break;
                }
                Bundle bundle = new Bundle();
                // The icon path is empty when the server sent no head URL, and formatted through
                // ImageUtils otherwise.
                if (currentUserBean.getHead_url()==null)
                    bundle.putString("icon","");
                else
                bundle.putString("icon", ImageUtils.formatPath(currentUserBean.getHead_url()));
                bundle.putString("token", sp.getToken());
                // USER_PAGE tells ChangeHeadPhotoActivity which kind of page opened it.
                bundle.putInt("state", ChangeHeadPhotoActivity.USER_PAGE);
                activityManager.startNextActivitywithBundle(ChangeHeadPhotoActivity.class,bundle);
                break;

        }
    }
    // Reloads the organisation data when it has been changed elsewhere
    public class MyBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the exact value "ok" causes a reload. initDate sends a fresh request and
            // overwrites currentUserBean and the views with the new data.
            String change = intent.getStringExtra("change1");
            if (change!=null && change.equals("ok")){
                initDate();
            }
        }
    }
}
