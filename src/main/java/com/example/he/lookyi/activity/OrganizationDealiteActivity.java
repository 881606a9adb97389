/*
 * Shows an organization's profile page, whose header, title and uid come from the launching
 * intent. A signed POST fetches the profile, and its JSON is parsed into OrganizationDealiteBean
 * and shared through a field. The callback fills the header image, follow state and text sections,
 * or, on an expired-token reply, sends the user toward login. Tapping the follow area posts a
 * second signed request. The bottom button opens InviteShowActivity once the profile has loaded.
 */
package com.example.he.lookyi.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.he.lookyi.R;
import com.example.he.lookyi.base.BaseActivity;
import com.example.he.lookyi.bean.OrganizationDealiteBean;
import com.example.he.lookyi.http.SecureUtil;
import com.example.he.lookyi.http.XHttpUtils;
import com.example.he.lookyi.interfaces.AlertDilogCallBack;
import com.example.he.lookyi.interfaces.AlertDilogDeteMineCall;
import com.example.he.lookyi.interfaces.ResultCallBack;
import com.example.he.lookyi.utils.ActivityManager;
import com.example.he.lookyi.utils.AlertDilogUtils;
import com.example.he.lookyi.utils.BitmapUtils;
import com.example.he.lookyi.utils.DisplayUtils;
import com.example.he.lookyi.utils.ImageUtils;
import com.example.he.lookyi.utils.SharePreferenceUtil;
import com.hyphenate.easeui.utils.ThreadPoolUtils;
import com.example.he.lookyi.weight.FastBlur;
import com.example.he.lookyi.weight.TitleBar;
import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 机构详情Activity
 */
@ContentView(R.layout.organization_dealite_layout)
public class OrganizationDealiteActivity extends BaseActivity implements View.OnClickListener{

    @ViewInject(R.id.title_bar)
    private TitleBar title_bar;
    @ViewInject(R.id.profile_image)
    private CircleImageView profile_image;
    @ViewInject(R.id.tupain_bg)
    private ImageView tupain_bg;
    @ViewInject(R.id.btn_rl)
    private TextView btn_rl;
    @ViewInject(R.id.attention_rel)
    private LinearLayout attention_rel;
    @ViewInject(R.id.about_us_organizatioin)
    private TextView about_us_organizatioin;
    @ViewInject(R.id.scpoe_organizatioin)
    private TextView scpoe_organizatioin;
    @ViewInject(R.id.honor_organizatioin)
    private TextView honor_organizatioin;
    @ViewInject(R.id.rencai_organizatioin)
    private TextView rencai_organizatioin;
    @ViewInject(R.id.activity_indruction)
    private TextView activity_indruction;
    @ViewInject(R.id.btn_artists)
    private Button btn_artists;
    @ViewInject(R.id.activity_prograssbar)
    private RelativeLayout activity_prograssbar;

    /**
     * A second, separately inflated copy of the page layout, not the content view; it is only
     * handed to the not-logged-in dialog.
     */
    private View view;
    private SharePreferenceUtil sp;
    private String title = "";
    private String uid = "";
    /**
     * Null until the profile request returns; the invite button reads it, which is why that button
     * stays disabled until the load finishes.
     */
    private OrganizationDealiteBean organizationDealiteBean;
    private ActivityManager activityManager;
    /**
     * Written on a pool thread and read on the UI thread after the load, so the decoded header
     * bitmap lives in a field rather than a local.
     */
    private Bitmap bmp = null;

    @Override
    public void init() {
        RelativeLayout.LayoutParams buttonParams = (RelativeLayout.LayoutParams) btn_artists.getLayoutParams();
        // Pins the invite button near the screen bottom: 30dp side margins and a top margin of
        // screen height minus 100dp, e.g. 1920px height at density 3 gives 1920 - 300 = 1620px.
        buttonParams.setMargins(DisplayUtils.dip2px(this, 30), DisplayUtils.getHeightPx(this) - DisplayUtils.dip2px(this, 100), DisplayUtils.dip2px(this, 30), 0);
        btn_artists.setLayoutParams(buttonParams);
        // Disabled and drawn with the inactive shape until initDate's callback succeeds, so it
        // cannot be tapped before organizationDealiteBean exists.
        btn_artists.setEnabled(false);
        btn_artists.setBackgroundResource(R.drawable.attention_shape_two);
        // The launching intent must carry extras with "title" and "uid"; if getExtras() returns
        // null, these calls throw.
        title = getIntent().getExtras().getString("title");
        uid = getIntent().getExtras().getString("uid");
        activityManager = ActivityManager.getInstance();
        // Registering with the shared ActivityManager lets the back arrow and dialog callbacks
        // close this screen through popActivity.
        activityManager.pushActivity(this);
        sp = SharePreferenceUtil.getInstance();
        view = LayoutInflater.from(this).inflate(R.layout.organization_dealite_layout, null);
        initTitleBar();
        // The spinner stays up until the header image path finishes; the no-image and
        // failed-decode branches hide it here.
        activity_prograssbar.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        title_bar.setBackgroundColor(getResources().getColor(R.color.white));
        title_bar.setLeftImageResource(R.drawable.login_left_iv_selector);
        title_bar.setLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activityManager.popActivity(OrganizationDealiteActivity.class);
            }
        });
        title_bar.setTitle(title);
    }

    @Override
    public void initDate() {
        // The sign is computed from exactly the uid and token that are sent as body parameters, so
        // both must be read the same way in both places.
        Map<String, String> map = new HashMap<>();
        map.put("uid", String.valueOf(uid));
        map.put("token", sp.getToken());
        String result = SecureUtil.getSign(map);
        RequestParams params = new RequestParams("http://203.0.113.1:8080/api/getUserIndex");
        params.addBodyParameter("uid", String.valueOf(uid));
        params.addBodyParameter("token", sp.getToken());
        params.addBodyParameter("sign", result);
        XHttpUtils.doPost(params, new ResultCallBack() {
            @Override
            public void getResult(String result) {
                Log.d("30000", result);
                Gson gson = new Gson();
                organizationDealiteBean = gson.fromJson(result, OrganizationDealiteBean.class);
                // An expired-token message replaces the stored token with that message text and
                // shows a not-logged-in dialog instead of filling the page.
                if (organizationDealiteBean.getMsg().equals("token超时失效")) {
                    sp.setToken("token超时失效");
                    AlertDilogUtils.show(OrganizationDealiteActivity.this, "未登录", 0, 0, R.layout.alert_style_two, view);
                    AlertDilogUtils.setDeteMineCall(new AlertDilogDeteMineCall() {
                        @Override
                        public void getResult() {
                            // Confirming clears every activity except MainActivity and opens
                            // login; the other dialog callback only closes this screen.
                            activityManager.popOtherActivity(MainActivity.class);
                            activityManager.startNextActivity(LoginActivity.class);
                        }
                    });
                    AlertDilogUtils.setListener(new AlertDilogCallBack() {
                        @Override
                        public void getResult() {
                            activityManager.popActivity(OrganizationDealiteActivity.this);
                        }
                    });
                } else {
                    // A null or empty head_url falls to the placeholder branch; otherwise the
                    // bitmap is fetched off the UI thread.
                    if (organizationDealiteBean.getHead_url() != null && !organizationDealiteBean.getHead_url().equals("")) {
                        ThreadPoolUtils.onRunThread(new Runnable() {
                            @Override
                            public void run() {
                                // The URL is the formatted path plus a size suffix sized for the
                                // screen width by 220dp, the same height passed to FastBlur below.
                                bmp = BitmapUtils.getBitMBitmap( ImageUtils.formatPath(organizationDealiteBean.getHead_url()) + ImageUtils.addQINiu(DisplayUtils.getWidthPx(OrganizationDealiteActivity.this), DisplayUtils.dip2px(OrganizationDealiteActivity.this, 220)));
                                ThreadPoolUtils.onRunUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A null bitmap means the download or decode gave nothing,
                                        // so only the spinner is hidden and the views keep their
                                        // layout defaults.
                                        if (bmp != null){
                                            // The same bitmap feeds both the blurred background
                                            // and the round avatar; the spinner is passed along to
                                            // FastBlur rather than hidden here.
                                            FastBlur.blur(bmp, tupain_bg, OrganizationDealiteActivity.this,activity_prograssbar, 220);
                                            profile_image.setImageBitmap(bmp);
                                        }else {
                                            activity_prograssbar.setVisibility(View.GONE);
                                        }
                                    }
                                });
                            }
                        });
                    } else {
                        profile_image.setImageResource(R.mipmap.picture);
                        tupain_bg.setImageResource(R.mipmap.picture);
                        activity_prograssbar.setVisibility(View.GONE);
                    }

                    // Already a follower: the follow area turns solid with white text and is
                    // disabled, so addFollow cannot be called again.
                    if (organizationDealiteBean.isIs_fans()) {
                        attention_rel.setBackgroundResource(R.drawable.attention_shape);
                        btn_rl.setText("已关注");
                        btn_rl.setTextColor(getResources().getColor(R.color.white));
                        btn_rl.setEnabled(false);
                        attention_rel.setEnabled(false);
                    } else {
                        attention_rel.setBackgroundResource(R.drawable.attention_shape_two);
                        // Alpha 150 of 255 makes the inactive follow background partly
                        // see-through; this branch leaves the area clickable.
                        attention_rel.getBackground().setAlpha(150);
                        btn_rl.setText("关注");
                        btn_rl.setTextColor(getResources().getColor(R.color.deepred));
                        btn_rl.setEnabled(true);
                        attention_rel.setEnabled(true);
                    }


                    // Each text section falls back to "未填写" only for null; an empty string is
                    // shown as is.
                    if(organizationDealiteBean.getAbout_info() != null){
                        about_us_organizatioin.setText(organizationDealiteBean.getAbout_info());
                    }else{
                        about_us_organizatioin.setText("未填写");
                    }
                    if(organizationDealiteBean.getBusiness_scope() != null){
                        scpoe_organizatioin.setText(organizationDealiteBean.getBusiness_scope());
                    }else{
                        scpoe_organizatioin.setText("未填写");
                    }
                    if(organizationDealiteBean.getSocial_prestige()!= null){
                        honor_organizatioin.setText(organizationDealiteBean.getSocial_prestige());
                    }else{
                        honor_organizatioin.setText("未填写");
                    }
                    if(organizationDealiteBean.getRecruit_info() != null){
                        rencai_organizatioin.setText(organizationDealiteBean.getRecruit_info());
                    }else{
                        rencai_organizatioin.setText("未填写");
                    }
                    // A null short introduction leaves the field with its layout text; there is no
                    // fallback for it.
                    if (organizationDealiteBean.getShort_introduction() != null) {
                        activity_indruction.setText(String.valueOf(organizationDealiteBean.getShort_introduction()));
                    }
                    // Reached only for a parsed, non-expired reply, which is what makes the bean
                    // safe to read in onClick.
                    btn_artists.setEnabled(true);
                    btn_artists.setBackgroundResource(R.drawable.attention_shape);
                }
            }
        });
    }

    @Override
    public void initListener() {
        attention_rel.setOnClickListener(this);
        btn_artists.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.attention_rel:
                //关注
                addFollow();
                break;

            case R.id.btn_artists:
                Bundle b = new Bundle();
                b.putString("uid", uid);
                // String.valueOf turns a null org name into the text "null" rather than throwing.
                b.putString("name", String.valueOf(organizationDealiteBean.getOrgName()));
                activityManager.startNextActivitywithBundle(InviteShowActivity.class, b);
                break;
        }
    }

    /**
     * 关注
     */
    private void addFollow() {
        // Uses the same uid/token signing scheme as initDate; the sign must match the body values.
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("token", sp.getToken());
        String result = SecureUtil.getSign(map);
        String url = "http://203.0.113.1:8080/api/addFollow";
        RequestParams requestParams = new RequestParams(url);
        requestParams.addBodyParameter("uid", uid);
        requestParams.addBodyParameter("token", sp.getToken());
        requestParams.addBodyParameter("sign", result);
        XHttpUtils.doPost(requestParams, new ResultCallBack() {
            @Override
            public void getResult(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    // A missing "status" key throws JSONException and lands in the catch, so every
                    // reply other than "ok" ends in the same failure toast.
                    if (object.get("status").equals("ok")) {
                        // Matches the already-following look set in initDate, including disabling
                        // the area so a second follow cannot be sent.
                        attention_rel.setBackgroundResource(R.drawable.attention_shape);
                        btn_rl.setText("已关注");
                        btn_rl.setTextColor(getResources().getColor(R.color.white));
                        btn_rl.setEnabled(false);
                        attention_rel.setEnabled(false);
                    } else {
                        Toast.makeText(OrganizationDealiteActivity.this, "关注失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(OrganizationDealiteActivity.this, "关注失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

}
