/*
 * Builds the signed-in user's profile page and routes its menu rows. init reads online-config
 * switches that show or hide each row, prepares a round default avatar and registers three
 * broadcast receivers. initDate posts a signed token request for the profile to fill the header,
 * signature and certification state, then calls getManagerInformation for the count of
 * sub-artists. onClick sends most rows to an activity, or opens an edit dialog that posts a signed
 * change, after checking LoginSuccess, which reads the stored token. The receivers refresh the
 * profile, reset the page to logged-out, or schedule the completeness prompt, and share
 * artistShortDataBean, ishava and the preference store with the rest; init must run before the
 * others because it creates sp, activityManager, options and viewUtils.
 */
package com.example.he.lookyi.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.he.lookyi.R;
import com.example.he.lookyi.activity.AudienceAlterActivity;
import com.example.he.lookyi.activity.AudienceOrgtationAlterActivity;
import com.example.he.lookyi.activity.CarIdentification;
import com.example.he.lookyi.activity.ChangeArtistsInfomation;
import com.example.he.lookyi.activity.ChangeHeadPhotoActivity;
import com.example.he.lookyi.activity.CurrentOrgtationInformationActivity;
import com.example.he.lookyi.activity.CurrentUserInformationActivity;
import com.example.he.lookyi.activity.CurrentUserNoticeActivity;
import com.example.he.lookyi.activity.LoginActivity;
import com.example.he.lookyi.activity.ManagerActivity;
import com.example.he.lookyi.activity.MoneyPackageActivity;
import com.example.he.lookyi.activity.MyPhotoActivity;
import com.example.he.lookyi.activity.PalcePeopleActivity;
import com.example.he.lookyi.activity.SettingActivity;
import com.example.he.lookyi.activity.UserWorksActivity;
import com.example.he.lookyi.base.BaseFragment;
import com.example.he.lookyi.bean.ArtistListBean;
import com.example.he.lookyi.bean.UserBean;
import com.example.he.lookyi.http.SecureUtil;
import com.example.he.lookyi.http.XHttpUtils;
import com.example.he.lookyi.interfaces.AlertDilogCallBack;
import com.example.he.lookyi.interfaces.AlertDilogParamsCallBack;
import com.example.he.lookyi.interfaces.RefreshCallBack;
import com.example.he.lookyi.interfaces.ResultCallBack;
import com.example.he.lookyi.interfaces.ResultErrorCallBack;
import com.example.he.lookyi.utils.ActivityManager;
import com.example.he.lookyi.utils.AlertDilogUtils;
import com.example.he.lookyi.utils.DilogUtils;
import com.example.he.lookyi.utils.DisplayUtils;
import com.example.he.lookyi.utils.ImageUtils;
import com.example.he.lookyi.utils.PhotoUtil;
import com.example.he.lookyi.utils.SharePreferenceUtil;
import com.hyphenate.easeui.utils.ThreadPoolUtils;
import com.example.he.lookyi.utils.ViewUtils;
import com.google.gson.Gson;
import com.umeng.onlineconfig.OnlineConfigAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_user)
public class UserFragment extends BaseFragment implements View.OnClickListener {
    @ViewInject(R.id.user_fragment_rl_information)
    private RelativeLayout rl_information;
    @ViewInject(R.id.user_fragment_rl_notice)
    private RelativeLayout rl_notice;
    @ViewInject(R.id.user_fragment_rl_photo)
    private RelativeLayout rl_photo;
    @ViewInject(R.id.user_fragment_rl_setting)
    private RelativeLayout rl_setting;
    @ViewInject(R.id.user_fragment_rl_diplay)
    private RelativeLayout rl_diplay;
    @ViewInject(R.id.user_fragment_rl_moneypackage)
    private RelativeLayout rl_moneypackage;
    @ViewInject(R.id.user_fragment_rl_rezheng)
    private RelativeLayout user_fragment_rl_rezheng;
    @ViewInject(R.id.user_fragment_rl_manager)
    private RelativeLayout user_fragment_rl_manager;
    @ViewInject(R.id.fragment_ll_layout)
    private LinearLayout ll_layout;
    @ViewInject(R.id.fragment_ll_all)
    private LinearLayout ll_all;
    @ViewInject(R.id.user_fragment_headicon)
    private ImageView imageView;
    @ViewInject(R.id.alter_nickname)
    private ImageView alter_nickname;
    @ViewInject(R.id.loignid)
    private TextView loign;
    @ViewInject(R.id.user_fragment_tv_account)
    private TextView tv_account;
    @ViewInject(R.id.user_fragment_tv_signature)
    private TextView tv_signature;
    @ViewInject(R.id.gexing_tv)
    private TextView gexing_tv;
    @ViewInject(R.id.tv_managerNumber)
    private TextView tv_managerNumber;
    /**
     * Account balance as text, rewritten from getBalance on each successful profile load in
     * initDate and in the profile broadcast.
     */
    private String money;
    @ViewInject(R.id.line_money)
    private View line_money;
    @ViewInject(R.id.line_money_bottom_line)
    private View line_money_bottom_line;
    //圈子
    @ViewInject(R.id.user_fragment_rl_quanzi)
    private RelativeLayout user_fragment_rl_quanzi;
    @ViewInject(R.id.user_fragment_rl_quanzi_line)
    private View user_fragment_rl_quanzi_line;
    @ViewInject(R.id.rl_friends_line)
    private View rl_friends_line;
    //可能需要洗掉的线
    @ViewInject(R.id.user_fragment_iv_noticeicon_line)
    private View user_fragment_iv_noticeicon_line;
    @ViewInject(R.id.user_fragment_iv_photo_line)
    private View user_fragment_iv_photo_line;

    @ViewInject(R.id.renzheng_iv)
    private ImageView renzheng_iv;

    //设置界面的横线
    @ViewInject(R.id.user_fragment_rl_setting_line)
    private View user_fragment_rl_setting_line;

    @ViewInject(R.id.userfragment_rel)
    private RelativeLayout userfragment_rel;

    @ViewInject(R.id.user_fragment_iv_rezheng_line)
    private View user_fragment_iv_rezheng_line;

    @ViewInject(R.id.user_rezheng_tv)
    private TextView user_rezheng_tv;

    /**
     * Entry switches that default to "ok". init overwrites each from the online-config key of the
     * same name unless that value is empty, and any value other than exactly "ok" hides the
     * matching row and its divider.
     */
    private String notic = "ok";
    private String picture = "ok";
    private String work = "ok";
    private String circle = "ok";
    private String moneypage = "ok";
    private String together = "ok";
    private String setting = "ok";
    /**
     * Defaults to "no" and is read from the config key "money", not "moneypage"; only when it
     * equals "ok" does initDate close every activity through popAllActivity before the profile
     * request.
     */
    private String moneyp = "no";
    /**
     * Static handle to the instance whose init ran most recently; init writes it each time, so a
     * second instance replaces the first.
     */
    public static UserFragment userFragment;

    private View view;
    private ViewUtils viewUtils;
    /**
     * 是否需要显示提示信息
     */
    public static boolean isShow = true;

    /**
     * Set in init; every request builder, LoginSuccess and the click handlers read the token and
     * user name through it.
     */
    private SharePreferenceUtil sp = null;
    //从网络获取的本类的主bean
    private UserBean artistShortDataBean = null;
    /**
     * Built in init with setCircular(true), so every avatar loaded through x.image().bind is drawn
     * as a circle.
     */
    private ImageOptions options = null;
    /**
     * Each receiver is created with the fragment; init registers all three, and they are
     * unregistered in onDestroy and onDestroyView.
     */
    private MyBroadcastReceiver receiver = new MyBroadcastReceiver();
    private ActivityManager activityManager = null;
    private OutBoardcastRecewiver outBroadcastReceiver = new OutBoardcastRecewiver();
    private CompleteRecewiver completeRecewiver = new CompleteRecewiver();
    /**
     * Filled only by the getManagerInformation response; the manager row refuses to open while it
     * is still null.
     */
    private ArtistListBean subArtistListBean;
    private Bitmap bitmap = null;
    /**
     * The round version of the bundled default picture, made in init and shown whenever there is
     * no head URL or the token has expired.
     */
    private Bitmap outmap = null;
    /**
     * True only when tv_signature holds a real signature rather than the placeholder text, so
     * clicks never pass the placeholder on as the user's signature.
     */
    private boolean ishava = false;


    /**
     * Reads the row switches, prepares the shared helpers and receivers, and then applies the
     * switches to the views; it assumes the injected view fields already exist.
     */
    @Override
    public void init() {


        //友盟在线参数，控制各入口是否显示
        OnlineConfigAgent.getInstance().updateOnlineConfig(getActivity());
        // Each key is fetched twice, once to test and once to store. An empty result keeps the
        // field's default, so a missing key leaves a row visible, or for moneyp keeps "no".
        if (!OnlineConfigAgent.getInstance().getConfigParams(getActivity(), "notic").equals("")) {
            notic = OnlineConfigAgent.getInstance().getConfigParams(getActivity(), "notic");
        }
        if (!OnlineConfigAgent.getInstance().getConfigParams(getActivity(), "picture").equals("")) {
            picture = OnlineConfigAgent.getInstance().getConfigParams(getActivity(), "picture");
        }
        if (!OnlineConfigAgent.getInstance().getConfigParams(getActivity(), "work").equals("")) {
            work = OnlineConfigAgent.getInstance().getConfigParams(getActivity(), "work");
        }
        if (!OnlineConfigAgent.getInstance().getConfigParams(getActivity(), "circle").equals("")) {
            circle = OnlineConfigAgent.getInstance().getConfigParams(getActivity(), "circle");
        }
        if (!OnlineConfigAgent.getInstance().getConfigParams(getActivity(), "moneypage").equals("")) {
            moneypage = OnlineConfigAgent.getInstance().getConfigParams(getActivity(), "moneypage");
        }
        if (!OnlineConfigAgent.getInstance().getConfigParams(getActivity(), "together").equals("")) {
            together = OnlineConfigAgent.getInstance().getConfigParams(getActivity(), "together");
        }
        if (!OnlineConfigAgent.getInstance().getConfigParams(getActivity(), "money").equals("")) {
            moneyp = OnlineConfigAgent.getInstance().getConfigParams(getActivity(), "money");
        }
        if (!OnlineConfigAgent.getInstance().getConfigParams(getActivity(), "setting").equals("")) {
            setting = OnlineConfigAgent.getInstance().getConfigParams(getActivity(), "setting");
        }


        // Decodes the bundled picture once and rounds it with PhotoUtil, so outmap can serve as
        // both the placeholder and the logged-out avatar without being decoded again.
        bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.picture);
        outmap = PhotoUtil.toRoundBitmap(bitmap);
        // A second, detached inflation of the same layout; it is used only as the view argument
        // that the dialog helpers receive, never as the fragment's content.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_user, null);
        //初始化
        IntentFilter filter = new IntentFilter();
        // Logout broadcasts reset the page through OutBoardcastRecewiver; registration goes
        // through registerAppReceiver so the export flag is set on newer Android versions.
        filter.addAction("board_out");
        registerAppReceiver(outBroadcastReceiver, filter);
        activityManager = ActivityManager.getInstance();
        sp = SharePreferenceUtil.getInstance();
        // The circular option applies to every avatar bind in this class, both from initDate and
        // from the profile broadcast.
        options = new ImageOptions.Builder().setCircular(true).build();
        IntentFilter filter1 = new IntentFilter();
        filter1.addAction("board_user");
        // Broadcasts with the action "board_user" make MyBroadcastReceiver fetch the profile
        // again; "complete" below schedules the completeness prompt.
        registerAppReceiver(receiver, filter1);
        IntentFilter filter2 = new IntentFilter();
        filter2.addAction("complete");
        registerAppReceiver(completeRecewiver, filter2);
        viewUtils = new ViewUtils();
        // The ViewUtils instance owns the progress and reload overlay that initDate later shows
        // and hides inside userfragment_rel.
        viewUtils.initView(getActivity());
        this.userFragment = this;

        // Applies the switches read above. Each row is toggled together with its divider line so
        // that no orphan separator remains when a row is hidden.
        if (!notic.equals("ok")) {
            rl_notice.setVisibility(View.GONE);
            user_fragment_iv_noticeicon_line.setVisibility(View.GONE);
        } else {
            rl_notice.setVisibility(View.VISIBLE);
            user_fragment_iv_noticeicon_line.setVisibility(View.VISIBLE);
        }
        if (!picture.equals("ok")) {
            rl_photo.setVisibility(View.GONE);
            user_fragment_iv_photo_line.setVisibility(View.GONE);
        } else {
            rl_photo.setVisibility(View.VISIBLE);
            user_fragment_iv_photo_line.setVisibility(View.VISIBLE);
        }
        // The "work" switch toggles only the works row; it has no separate divider.
        if (!work.equals("ok")) {
            rl_diplay.setVisibility(View.GONE);
        } else {
            rl_diplay.setVisibility(View.VISIBLE);
        }
        // Turning off moneypage hides the wallet row and three lines around it, including
        // rl_friends_line.
        if (!moneypage.equals("ok")) {
            rl_moneypackage.setVisibility(View.GONE);
            rl_friends_line.setVisibility(View.GONE);
            line_money_bottom_line.setVisibility(View.GONE);
            line_money.setVisibility(View.GONE);
        } else {
            rl_moneypackage.setVisibility(View.VISIBLE);
            rl_friends_line.setVisibility(View.VISIBLE);
            line_money_bottom_line.setVisibility(View.VISIBLE);
            line_money.setVisibility(View.VISIBLE);
        }
        if (!together.equals("ok")) {
            user_fragment_rl_quanzi.setVisibility(View.GONE);
            user_fragment_rl_quanzi_line.setVisibility(View.GONE);
        } else {
            user_fragment_rl_quanzi.setVisibility(View.VISIBLE);
            user_fragment_rl_quanzi_line.setVisibility(View.VISIBLE);
        }
        if (!setting.equals("ok")) {
            rl_setting.setVisibility(View.GONE);
            user_fragment_rl_setting_line.setVisibility(View.GONE);

        } else {
            rl_setting.setVisibility(View.VISIBLE);
            user_fragment_rl_setting_line.setVisibility(View.VISIBLE);
        }
        // Shows 0 until getManagerInformation replaces it with the real size of the sub-artist
        // list.
        tv_managerNumber.setText(String.format("%d", 0));

    }

    /**
     * Loads the profile and fills the header from it. The request body carries the token plus a
     * sign computed by SecureUtil.getSign over a map holding only that token, so for token T the
     * body is token=T and sign=getSign({token: T}).
     */
    @Override
    public void initDate() {
        Map<String, String> map = new HashMap<String, String>();
        String url = "http://203.0.113.10:8080/api/getMine";
        map.put("token", sp.getToken());
        String result = SecureUtil.getSign(map);
        RequestParams requestParams = new RequestParams(url);
        requestParams.addBodyParameter("sign", result);
        requestParams.addBodyParameter("token", sp.getToken());
        // Runs before the request is sent, so with the "money" switch set to "ok" every activity
        // in activityManager's stack is closed before the page fills.
        if (moneyp.equals("ok")) {
            activityManager.popAllActivity();//关闭所有的
        }
        // The success callback parses the body into UserBean; the error callback swaps the content
        // for a reload control that retries the whole method.
        XHttpUtils.doPostLogin(requestParams, new ResultCallBack() {
            @Override
            public void getResult(String result) {
                Log.d("10000", "我的" + result);
                // The content container is shown again here because the error branch below sets it
                // to INVISIBLE.
                ll_all.setVisibility(View.VISIBLE);
                Gson gson = new Gson();
                artistShortDataBean = gson.fromJson(result, UserBean.class);
                // The server reports an expired session through the msg text. Saving that same
                // text as the token makes LoginSuccess return false until a new token is stored,
                // and the page switches to the default avatar with the nickname edit hidden.
                if (artistShortDataBean.getMsg().equals("token超时失效")) {
                    sp.setToken("token超时失效");
                    imageView.setImageBitmap(outmap);
                    alter_nickname.setVisibility(View.GONE);
                } else  {
                    alter_nickname.setVisibility(View.VISIBLE);
                    // For a non-empty head URL, the round default is set as the background while
                    // xUtils loads the real image on top; the load URL is ImageUtils.formatPath of
                    // the head URL plus the sizing suffix from addQINiu, with both sides being
                    // 90dp converted by DisplayUtils.dip2px.
                    if (artistShortDataBean.getArtistShortData().getHead_url() != null && !artistShortDataBean.getArtistShortData().getHead_url().equals("")) {
                        imageView.setBackgroundDrawable(new BitmapDrawable(outmap));
                        x.image().bind(imageView, ImageUtils.formatPath(artistShortDataBean.getArtistShortData().getHead_url()) + ImageUtils.addQINiu(DisplayUtils.dip2px(getActivity(), 90), DisplayUtils.dip2px(getActivity(), 90)), options);
                        // Stores the raw head URL, not the formatted one, in preferences.
                        sp.setUrl(artistShortDataBean.getArtistShortData().getHead_url());
                    } else {
                        imageView.setImageBitmap(outmap);
                    }
                    loign.setText(artistShortDataBean.getArtistShortData().getName());
                    tv_account.setText(artistShortDataBean.getArtistShortData().getAccount());
                    // String.valueOf turns the numeric balance into text for the money field.
                    money = String.valueOf(artistShortDataBean.getArtistShortData().getBalance());
                    // Any non-null introduction, even an empty one, counts as a real signature: it
                    // is shown, ishava becomes true and the hint label is hidden. A null
                    // introduction shows the placeholder prompt instead.
                    if (artistShortDataBean.getArtistShortData().getShort_introduction() != null) {
                        tv_signature.setText(artistShortDataBean.getArtistShortData().getShort_introduction() + "");
                        ishava = true;
                        gexing_tv.setVisibility(View.GONE);
                    } else {
                        tv_signature.setText("未填写,点击可编辑");
                        ishava = false;
                        gexing_tv.setVisibility(View.VISIBLE);
                    }
                    // The saved name is what the information click later sends as "nickname".
                    sp.setYiName(artistShortDataBean.getArtistShortData().getName());
                    Log.d("10000", "是否认证" + artistShortDataBean.getArtistShortData().isIs_auth());
                    // A certified user loses the certification row and its divider and gets the
                    // certified badge instead; an uncertified user sees the row and no badge.
                    if (artistShortDataBean.getArtistShortData().isIs_auth()) {
                        user_fragment_iv_rezheng_line.setVisibility(View.GONE);
                        user_fragment_rl_rezheng.setVisibility(View.GONE);
                        renzheng_iv.setVisibility(View.VISIBLE);
                    } else {
                        user_fragment_iv_rezheng_line.setVisibility(View.VISIBLE);
                        user_fragment_rl_rezheng.setVisibility(View.VISIBLE);
                        renzheng_iv.setVisibility(View.GONE);
                    }


                    // Maps auth_status to a label: 0 is not certified, 1 is under review, 2 is
                    // approved, and any other value, for example 3 or -1, gets the fallback label.
                    if (artistShortDataBean.getArtistShortData().getAuth_status() == 0) {
                        user_rezheng_tv.setText("未认证");
                    } else if (artistShortDataBean.getArtistShortData().getAuth_status() == 1) {
                        user_rezheng_tv.setText("审核中");
                    } else if (artistShortDataBean.getArtistShortData().getAuth_status() == 2) {
                        user_rezheng_tv.setText("审核通过");
                    } else {
                        user_rezheng_tv.setText("没审核");
                    }

                    // 完整度文字提示【Tip】
                    if (isShow) {
                        int completenum = Integer.parseInt(sp.getComplete());
                        isShow = false;
                        // Prompts only below 40: a stored "35" shows a dialog naming 35%, while
                        // "40" or "60" shows nothing. Confirming it opens ChangeArtistsInfomation
                        // with flage "main" and the current token.
                        if (completenum < 40) {
                            AlertDilogUtils.show(getActivity(), "艺人基本资料完整度低于" + completenum + "%,完善可提升关注度。", 2, 1, R.layout.alert_style_two, view);
                            AlertDilogUtils.setListener(new AlertDilogCallBack() {
                                @Override
                                public void getResult() {
                                    Bundle change_bundle = new Bundle();
                                    change_bundle.putString("flage", "main");
                                    change_bundle.putString("token", sp.getToken());
                                    activityManager.startNextActivitywithBundle(ChangeArtistsInfomation.class, change_bundle);
                                }
                            });
                        }
                    }
                }
                // Runs on both branches of the msg check, so the progress overlay is removed
                // whether the session was valid or expired.
                viewUtils.goneProgressbar(userfragment_rel);
            }
        }, new ResultErrorCallBack() {
            @Override
            public void getResult(String result) {
                // On a request error the content is hidden and the reload control is shown. A tap
                // shows the progress bar, waits two seconds inside the runnable given to
                // onRunThread, and then calls initDate again from the runnable given to
                // onRunUIThread.
                ll_all.setVisibility(View.INVISIBLE);
                viewUtils.visibilityReloading_rel(userfragment_rel);
                viewUtils.setRefreshListener(new RefreshCallBack() {
                    @Override
                    public void refresh() {
                        viewUtils.visibilityProgressbar(userfragment_rel);
                        ThreadPoolUtils.onRunThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(2000);
                                    ThreadPoolUtils.onRunUIThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            initDate();
                                        }
                                    });
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                });


            }
        });

        // Called right after the profile request is handed to XHttpUtils, whatever that request
        // later returns, so the sub-artist count is requested on every initDate call.
        getManagerInformation();
    }

    /**
     * Routes fourteen views to onClick. ll_all and tv_managerNumber have no case of their own
     * there, so their clicks fall through to the default branch.
     */
    @Override
    public void initListener() {
        rl_information.setOnClickListener(this);
        rl_notice.setOnClickListener(this);
        rl_photo.setOnClickListener(this);
        rl_setting.setOnClickListener(this);
        rl_diplay.setOnClickListener(this);
        ll_layout.setOnClickListener(this);
        ll_all.setOnClickListener(this);
        imageView.setOnClickListener(this);
        rl_moneypackage.setOnClickListener(this);
        tv_managerNumber.setOnClickListener(this);
        user_fragment_rl_quanzi.setOnClickListener(this);
        alter_nickname.setOnClickListener(this);
        user_fragment_rl_rezheng.setOnClickListener(this);
        user_fragment_rl_manager.setOnClickListener(this);

    }

    /**
     * Dispatches on the view id. Every branch except the nickname edit first calls LoginSuccess
     * and sends a logged-out user to LoginActivity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_fragment_rl_information:
                if (LoginSuccess()) {

                    // With no profile loaded yet, this click only starts a new load and does not
                    // navigate; the user has to tap again once the data has arrived.
                    if (artistShortDataBean == null) {
                        initDate();

                    } else {
                        // Picks one of four screens from is_artist and is_org. An artist
                        // organisation gets the organisation info page, a single artist gets the
                        // user info page along with token, title and nickname, and a non-artist
                        // gets one of the two audience editors, chosen by is_org.
                        if (artistShortDataBean.getArtistShortData().isIs_artist()) {
                            if (artistShortDataBean.getArtistShortData().isIs_org()) {
                                Bundle b = new Bundle();
                                // Sends the shown signature only when ishava is true; with the
                                // placeholder showing it sends an empty string, so the next screen
                                // never receives the prompt text as a signature.
                                if(tv_signature != null && ishava){
                                    b.putString("signname", tv_signature.getText().toString());
                                }else{
                                    b.putString("signname", "");
                                }
                                activityManager.startNextActivitywithBundle(CurrentOrgtationInformationActivity.class, b);
                            } else {
                                Bundle b = new Bundle();
                                if(tv_signature != null && ishava){
                                    b.putString("signname", tv_signature.getText().toString());
                                }else{
                                    b.putString("signname", "");
                                }
                                b.putString("token", sp.getToken());
                                b.putString("name", "我的信息");
                                b.putString("nickname", sp.getYiName());
                                activityManager.startNextActivitywithBundle(CurrentUserInformationActivity.class, b);
                            }
                        } else {
                            if (artistShortDataBean.getArtistShortData().isIs_org()) {
                                activityManager.startNextActivity(AudienceOrgtationAlterActivity.class);
                            } else {
                                activityManager.startNextActivity(AudienceAlterActivity.class);
                            }
                        }
                    }

                } else {
                    activityManager.startNextActivity(LoginActivity.class);
                }
                break;
            case R.id.user_fragment_headicon:
                if (LoginSuccess()) {
                    Bundle bundle = new Bundle();
                    // Concatenating with "" turns a null head URL into the text "null", so this
                    // one test treats a missing bean and a null URL the same way and sends an
                    // empty icon; an empty URL still goes through formatPath.
                    if (artistShortDataBean != null && !("" + artistShortDataBean.getArtistShortData().getHead_url()).equals("null")){
                        bundle.putString("icon", ImageUtils.formatPath(artistShortDataBean.getArtistShortData().getHead_url()));
                    }else {
                        bundle.putString("icon", "");
                    }
                    // USER_PAGE tells ChangeHeadPhotoActivity which page opened it.
                    bundle.putInt("state", ChangeHeadPhotoActivity.USER_PAGE);
                    bundle.putString("token", sp.getToken());
                    activityManager.startNextActivitywithBundle(ChangeHeadPhotoActivity.class, bundle);
                } else {
                    activityManager.startNextActivity(LoginActivity.class);
                }
                break;
            case R.id.fragment_ll_layout:
                if (LoginSuccess()) {
                    // Pre-fills the signature dialog with the current signature, or leaves it
                    // empty when only the placeholder is showing.
                    String signtureContent = "";
                    if(ishava){
                        signtureContent = tv_signature.getText().toString();
                    }
                    AlertDilogUtils.show(getActivity(), signtureContent, 0, 1, R.layout.alert_style_nickname, view);
                    AlertDilogUtils.setParamsCallBackListener(new AlertDilogParamsCallBack() {
                        @Override
                        public void getResult(final String content) {
                            // An empty entry only shows a toast and sends nothing, so this path
                            // never posts an empty signature.
                            if (content.equals("")) {
                                Toast.makeText(getActivity(), "请填写签名", Toast.LENGTH_SHORT).show();
                            } else {
                                //修改个性签名
                                Map<String, String> map = new HashMap<String, String>();
                                // The sign covers both token and shortIntroduce, so these two body
                                // values must match the map entries exactly or the server-side
                                // check would use different inputs.
                                map.put("token", sp.getToken());
                                map.put("shortIntroduce", content);
                                String result = SecureUtil.getSign(map);
                                String url = "http://203.0.113.10:8080/api/editShortIntroduce";
                                RequestParams requestParams = new RequestParams(url);
                                requestParams.addBodyParameter("token", sp.getToken());
                                requestParams.addBodyParameter("shortIntroduce", content);
                                requestParams.addBodyParameter("sign", result);

                                // The progress dialog opened here is reused by
                                // DilogUtils.alterContent and closed by DilogUtils.dissmiss in
                                // every outcome below.
                                DilogUtils.show(getActivity(), "正在修改签名", R.mipmap.success, R.layout.alert_style_one, view);
                                XHttpUtils.doPost(requestParams, new ResultCallBack() {
                                    @Override
                                    public void getResult(String result) {
                                        try {
                                            JSONObject jsonObject = new JSONObject(result);
                                            // The result is compared with the text "ok". On
                                            // success the view update waits one second, then shows
                                            // the success text, and the dialog closes two seconds
                                            // after that.
                                            if (jsonObject.get("status").equals("ok")) {
                                                ThreadPoolUtils.onRunThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        try {
                                                            Thread.sleep(1000);
                                                            ThreadPoolUtils.onRunUIThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    if(content.equals("")){
                                                                        tv_signature.setText("未填写,点击可编辑");
                                                                        ishava = false;
                                                                        gexing_tv.setVisibility(View.VISIBLE);
                                                                    }else{
                                                                        // Shows the new signature, marks it as real so later
                                                                        // clicks pre-fill it, and saves it to preferences.
                                                                        tv_signature.setText(content);
                                                                        ishava = true;
                                                                        gexing_tv.setVisibility(View.GONE);
                                                                        sp.setSigture(content);
                                                                    }

                                                                    DilogUtils.alterContent("修改成功", R.mipmap.success);
                                                                    ll_layout.setVisibility(View.VISIBLE);
                                                                    ThreadPoolUtils.onRunThread(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            try {
                                                                                Thread.sleep(2000);
                                                                                ThreadPoolUtils.onRunUIThread(new Runnable() {
                                                                                    @Override
                                                                                    public void run() {
                                                                                        DilogUtils.dissmiss();
                                                                                    }
                                                                                });
                                                                            } catch (InterruptedException e) {
                                                                                e.printStackTrace();
                                                                            }
                                                                        }
                                                                    });
                                                                }
                                                            });
                                                        } catch (InterruptedException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                });

                                            } else {
                                                // On a non-ok status the failure text shows at once
                                                // and the dialog closes two seconds later; the
                                                // signature view is left unchanged.
                                                DilogUtils.alterContent("修改失败", R.mipmap.falut);
                                                ThreadPoolUtils.onRunThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        try {
                                                            Thread.sleep(2000);
                                                            ThreadPoolUtils.onRunUIThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    DilogUtils.dissmiss();
                                                                }
                                                            });
                                                        } catch (InterruptedException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                });
                                            }

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            DilogUtils.dissmiss();
                                            Toast.makeText(getActivity(), "修改失败", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            }
                        }
                    });
                }
                break;
            // This branch has no LoginSuccess check. The edit icon is hidden whenever the token is
            // marked expired, on logout, and when a profile refresh fails. The dialog opens
            // pre-filled with the current name.
            case R.id.alter_nickname:
                AlertDilogUtils.show(getActivity(), loign.getText().toString(), 0, 0, R.layout.alert_style_nickname, view);
                AlertDilogUtils.setParamsCallBackListener(new AlertDilogParamsCallBack() {
                    @Override
                    public void getResult(final String content) {

                        //接口请求
                        String url = "http://203.0.113.10:8080/api/user/editNickName";
                        // The nickname is sent unchanged, with no empty check, and it is signed
                        // together with the token just like the signature edit.
                        Map<String, String> mp = new HashMap<String, String>();
                        mp.put("token", sp.getToken());
                        mp.put("nickName", content);

                        String result = SecureUtil.getSign(mp);
                        RequestParams requestParams = new RequestParams(url);
                        requestParams.addBodyParameter("token", sp.getToken());
                        requestParams.addBodyParameter("nickName", content);
                        requestParams.addBodyParameter("sign", result);


                        DilogUtils.show(getActivity(), "正在修改昵称", R.mipmap.success, R.layout.alert_style_one, view);
                        XHttpUtils.doPost(requestParams, new ResultCallBack() {
                            @Override
                            public void getResult(String result) {
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    // On an ok status, after one second the name field and the
                                    // saved name both take the new value, and the dialog closes
                                    // one second later.
                                    if (jsonObject.get("status").equals("ok")) {
                                        ThreadPoolUtils.onRunThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    Thread.sleep(1000);
                                                    ThreadPoolUtils.onRunUIThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            DilogUtils.alterContent("修改成功", R.mipmap.success);
                                                            loign.setText(content);
                                                            sp.setYiName(content);
                                                            ThreadPoolUtils.onRunThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    try {
                                                                        Thread.sleep(1000);
                                                                        ThreadPoolUtils.onRunUIThread(new Runnable() {
                                                                            @Override
                                                                            public void run() {
                                                                                DilogUtils.dissmiss();
                                                                            }
                                                                        });
                                                                    } catch (InterruptedException e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                }
                                                            });
                                                        }
                                                    });
                                                } catch (InterruptedException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                    } else {
                                        // On any other status the failure text appears after a
                                        // one-second wait and the dialog closes one second after
                                        // that, so both outcomes take the same two seconds.
                                        ThreadPoolUtils.onRunThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    Thread.sleep(1000);
                                                    ThreadPoolUtils.onRunUIThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            DilogUtils.alterContent("修改失败", R.mipmap.falut);
                                                            ThreadPoolUtils.onRunThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    try {
                                                                        Thread.sleep(1000);
                                                                        ThreadPoolUtils.onRunUIThread(new Runnable() {
                                                                            @Override
                                                                            public void run() {
                                                                                DilogUtils.dissmiss();
                                                                            }
                                                                        });
                                                                    } catch (InterruptedException e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                }
                                                            });
                                                        }
                                                    });
                                                } catch (InterruptedException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    DilogUtils.dissmiss();
                                    Toast.makeText(getActivity(), "修改失败", Toast.LENGTH_SHORT).show();
                                }

                            }
                        });
                    }
                });
                break;
            case R.id.user_fragment_rl_manager:
                if (LoginSuccess()) {
                    // The manager screen receives the whole sub-artist bean as a Serializable
                    // extra, so it cannot open before getManagerInformation has answered.
                    if (subArtistListBean != null) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("subAristBean", subArtistListBean);
                        activityManager.startNextActivitywithBundle(ManagerActivity.class, bundle);
                    } else {
                        Toast.makeText(getActivity(), "正在获取数据，请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    activityManager.startNextActivity(LoginActivity.class);
                }
                break;
            case R.id.user_fragment_rl_rezheng:
                if (LoginSuccess()) {
                    // Status 1, under review, only shows a toast. Status 0 and every other value,
                    // including 2 for approved, open CarIdentification.
                    if (artistShortDataBean != null) {
                        if (artistShortDataBean.getArtistShortData().getAuth_status() == 0) {
                            activityManager.startNextActivity(CarIdentification.class);
                        } else if (artistShortDataBean.getArtistShortData().getAuth_status() == 1) {
                            Toast.makeText(getActivity(), "正在审核中", Toast.LENGTH_SHORT).show();
                        } else {
                            activityManager.startNextActivity(CarIdentification.class);
                        }
                    } else {
                        Toast.makeText(getActivity(), "正在获取数据，请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    activityManager.startNextActivity(LoginActivity.class);
                }
                break;
            case R.id.user_fragment_rl_notice:
                if (LoginSuccess()) {
                    Bundle bundle = new Bundle();
                    // Notices and photos receive the stored uid and token; the photo page also
                    // gets edit=true, which lets it open in edit mode.
                    bundle.putString("uid", sp.getUid());
                    bundle.putString("token", sp.getToken());
                    activityManager.startNextActivitywithBundle(CurrentUserNoticeActivity.class, bundle);
                } else {
                    activityManager.startNextActivity(LoginActivity.class);
                }
                break;
            case R.id.user_fragment_rl_photo:
                if (LoginSuccess()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("uid", sp.getUid());
                    bundle.putString("token", sp.getToken());
                    bundle.putBoolean("edit", true);
                    activityManager.startNextActivitywithBundle(MyPhotoActivity.class, bundle);
                } else {
                    activityManager.startNextActivity(LoginActivity.class);
                }
                break;
            case R.id.user_fragment_rl_diplay:
                if (LoginSuccess()) {
                    Bundle bundle = new Bundle();
                    // Works receives only the token; the wallet, circle and settings rows below
                    // pass no extras.
                    bundle.putString("token", sp.getToken());
                    activityManager.startNextActivitywithBundle(UserWorksActivity.class, bundle);
                } else {
                    activityManager.startNextActivity(LoginActivity.class);
                }
                break;
            case R.id.user_fragment_rl_moneypackage:
                if (LoginSuccess()) {
                    activityManager.startNextActivity(MoneyPackageActivity.class);
                } else {

                    activityManager.startNextActivity(LoginActivity.class);
                }
                break;
            case R.id.user_fragment_rl_quanzi:
                if (LoginSuccess()) {
                    activityManager.startNextActivity(PalcePeopleActivity.class);
                } else {
                    activityManager.startNextActivity(LoginActivity.class);
                }
                break;
            case R.id.user_fragment_rl_setting:
                if (LoginSuccess()) {
                    activityManager.startNextActivity(SettingActivity.class);
                } else {
                    activityManager.startNextActivity(LoginActivity.class);
                }
                break;
            default:
                break;
        }
    }


    /**
     * The user counts as logged in unless the stored token is exactly the expired marker text that
     * initDate, the receivers and logout write. Any other value, including one that was never set
     * by a login, counts as logged in.
     */
    public boolean LoginSuccess() {
        if (!sp.getToken().equals("token超时失效")) {
            return true;
        }
        return false;
    }

    /**
     * On API 33 and later the receiver is registered with RECEIVER_NOT_EXPORTED, so broadcasts
     * from other apps are not delivered to it; earlier versions use the two-argument overload.
     */
    private void registerAppReceiver(BroadcastReceiver broadcastReceiver, IntentFilter intentFilter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(broadcastReceiver, intentFilter);
        }
    }

    //广播接收器
    public class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reacts only to "board_user". It repeats the profile fetch with a blocking postSync
            // inside the runnable given to onRunThread, then applies the result inside
            // onRunUIThread.
            if (intent != null && "board_user".equals(intent.getAction())) {
                //同步请求需在子线程中执行
                ThreadPoolUtils.onRunThread(new Runnable() {
                    @Override
                    public void run() {
                        Map<String, String> map = new HashMap<String, String>();
                        String url = "http://203.0.113.10:8080/api/getMine";
                        map.put("token", sp.getToken());
                        String result = SecureUtil.getSign(map);
                        RequestParams requestParams = new RequestParams(url);
                        requestParams.addBodyParameter("sign", result);
                        requestParams.addBodyParameter("token", sp.getToken());
                        try {
                            // The bean field is replaced from the worker runnable before the UI
                            // runnable reads it. If postSync throws, the catch prints the error
                            // and the page stays as it was.
                            artistShortDataBean = x.http().postSync(requestParams, UserBean.class);
                            ThreadPoolUtils.onRunUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Unlike initDate, this path tests the status field for "ok".
                                    // Any other status marks the token expired, hides the nickname
                                    // edit and shows the default avatar.
                                    if (artistShortDataBean.getStatus().equals("ok")) {
                                        alter_nickname.setVisibility(View.VISIBLE);
                                        sp.setYiName(artistShortDataBean.getArtistShortData().getName());
                                        // Adding "" saves a null introduction as the text "null"
                                        // in preferences, while the view further down still shows
                                        // the placeholder for it.
                                        sp.setSigture(artistShortDataBean.getArtistShortData().getShort_introduction() + "");
                                        if (artistShortDataBean.getArtistShortData().getHead_url() != null && !artistShortDataBean.getArtistShortData().getHead_url().equals("")) {
                                            imageView.setBackgroundDrawable(new BitmapDrawable(outmap));
                                            x.image().bind(imageView, ImageUtils.formatPath(artistShortDataBean.getArtistShortData().getHead_url()) + ImageUtils.addQINiu(DisplayUtils.dip2px(getActivity(), 90), DisplayUtils.dip2px(getActivity(), 90)), options);
                                            sp.setUrl(artistShortDataBean.getArtistShortData().getHead_url());
                                            // After binding a new avatar it sends a
                                            // "board_headicon" broadcast carrying the formatted
                                            // URL; with no head URL it clears the saved URL
                                            // instead.
                                            Intent intent = new Intent("board_headicon");
                                            intent.putExtra("url", ImageUtils.formatPath(artistShortDataBean.getArtistShortData().getHead_url()));
                                            getActivity().sendBroadcast(intent);
                                        } else {
                                            imageView.setImageBitmap(outmap);
                                            sp.setUrl("");
                                        }

                                        if (artistShortDataBean.getArtistShortData().isIs_auth()) {
                                            user_fragment_iv_rezheng_line.setVisibility(View.GONE);
                                            user_fragment_rl_rezheng.setVisibility(View.GONE);
                                            renzheng_iv.setVisibility(View.VISIBLE);
                                        } else {
                                            user_fragment_iv_rezheng_line.setVisibility(View.VISIBLE);
                                            user_fragment_rl_rezheng.setVisibility(View.VISIBLE);
                                            renzheng_iv.setVisibility(View.GONE);
                                        }
                                        if (artistShortDataBean.getArtistShortData().getAuth_status() == 0) {
                                            user_rezheng_tv.setText("未认证");
                                        } else if (artistShortDataBean.getArtistShortData().getAuth_status() == 1) {
                                            user_rezheng_tv.setText("审核中");
                                        } else if (artistShortDataBean.getArtistShortData().getAuth_status() == 2) {
                                            user_rezheng_tv.setText("审核通过");
                                        } else {
                                            user_rezheng_tv.setText("没审核");
                                        }

                                        loign.setText(artistShortDataBean.getArtistShortData().getName());
                                        tv_account.setText(artistShortDataBean.getArtistShortData().getAccount());
                                        money = String.valueOf(artistShortDataBean.getArtistShortData().getBalance());
                                        if (artistShortDataBean.getArtistShortData().getShort_introduction() != null) {
                                            tv_signature.setText(artistShortDataBean.getArtistShortData().getShort_introduction() + "");
                                            ishava = true;
                                            gexing_tv.setVisibility(View.GONE);
                                        } else {
                                            tv_signature.setText("未填写,点击可编辑");
                                            ishava = false;
                                            gexing_tv.setVisibility(View.VISIBLE);
                                        }
                                        // Sets the certification row and divider a second time,
                                        // with the same test as above; the badge keeps the state
                                        // set earlier.
                                        if (artistShortDataBean.getArtistShortData().isIs_auth()) {
                                            user_fragment_iv_rezheng_line.setVisibility(View.GONE);
                                            user_fragment_rl_rezheng.setVisibility(View.GONE);
                                        } else {
                                            user_fragment_iv_rezheng_line.setVisibility(View.VISIBLE);
                                            user_fragment_rl_rezheng.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        alter_nickname.setVisibility(View.GONE);
                                        sp.setToken("token超时失效");
                                        imageView.setImageBitmap(outmap);
                                    }

                                }
                            });
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }
                });
                // Runs on the thread that delivered the broadcast, without waiting for the profile
                // fetch above, so the sub-artist count refreshes alongside it.
                getManagerInformation();


            }
        }
    }

    /**
     * 退出登陆的时候会产生广播
     */
    public class OutBoardcastRecewiver extends BroadcastReceiver {
        /**
         * On "board_out" it shows the default avatar, writes the expired marker so LoginSuccess
         * fails, sets the name to the login prompt, clears the account and signature, hides the
         * nickname edit and the certification row, and resets the count to 0.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "board_out".equals(intent.getAction())) {
                imageView.setImageBitmap(outmap);
                sp.setToken("token超时失效");
                loign.setText("登陆/注册");
                tv_account.setText("");
                tv_signature.setText("");
                alter_nickname.setVisibility(View.GONE);
                user_fragment_iv_rezheng_line.setVisibility(View.GONE);
                user_fragment_rl_rezheng.setVisibility(View.GONE);
                tv_managerNumber.setText("0");
            }
        }
    }

    /*完整度的提示信息*/
    public class CompleteRecewiver extends BroadcastReceiver {
        /**
         * On "complete" it reads the stored completeness. Below 40 it waits ten seconds, then
         * prompts only if a profile is loaded, the fragment is still attached, the user is an
         * artist and the token is not marked expired.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "complete".equals(intent.getAction())) {
                // The flag is set and then cleared at once, so this path always goes on and leaves
                // isShow false, which also stops initDate from prompting on its next successful
                // load.
                isShow = true;
                if (isShow) {
                    isShow = false;
                    // final because the delayed runnable below reads it; like initDate, this
                    // expects a decimal integer string in preferences.
                    final int completenum = Integer.parseInt(sp.getComplete());
                    if (completenum < 40) {
                        ThreadPoolUtils.onRunThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(10000);
                                    ThreadPoolUtils.onRunUIThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Checked after the ten-second wait, not before it,
                                            // because the user may log out or leave the page
                                            // during the delay.
                                            if (artistShortDataBean != null && getActivity() != null && artistShortDataBean.getArtistShortData().isIs_artist() && !sp.getToken().equals("token超时失效")) {
                                                AlertDilogUtils.show(getActivity(), "艺人基本资料完整度低于" + completenum + "%,完善可提升关注度。", 2, 1, R.layout.alert_style_two, view);
                                                AlertDilogUtils.setListener(new AlertDilogCallBack() {
                                                    @Override
                                                    public void getResult() {
                                                        Bundle change_bundle = new Bundle();
                                                        change_bundle.putString("flage", "main");
                                                        change_bundle.putString("token", sp.getToken());
                                                        activityManager.startNextActivitywithBundle(ChangeArtistsInfomation.class, change_bundle);
                                                    }
                                                });
                                            }

                                        }
                                    });
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }

                            }
                        });

                    }

                }
            }


        }
    }

    /**
     * super runs first, then the profile and logout receivers are unregistered; the completeness
     * receiver is unregistered earlier, in onDestroyView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
        if (outBroadcastReceiver != null) {
            getActivity().unregisterReceiver(outBroadcastReceiver);
        }

    }

    @Override
    public void onDestroyView() {
        if (completeRecewiver != null) {
            getActivity().unregisterReceiver(completeRecewiver);
        }
        super.onDestroyView();
    }

    //获取经纪人名下的艺人列表
    public void getManagerInformation() {
        // Same signing scheme as the profile request: only the token is signed, and the sign and
        // token are sent as body parameters.
        Map<String, String> artistListMap = new HashMap<String, String>();
        String artistListurl = "http://203.0.113.10:8080/api/user/getSubArtist";
        artistListMap.put("token", sp.getToken());
        String artistListresult = SecureUtil.getSign(artistListMap);
        RequestParams artistListParams = new RequestParams(artistListurl);
        artistListParams.addBodyParameter("sign", artistListresult);
        artistListParams.addBodyParameter("token", sp.getToken());
        // Only a success callback is given, so the count keeps its last value when this request
        // fails.
        XHttpUtils.doPost(artistListParams, new ResultCallBack() {
            @Override
            public void getResult(String result) {

                Gson gson = new Gson();
                // Parses the body into ArtistListBean, keeps it for the manager row, and shows the
                // list size as the count; a list of 3 sub-artists shows "3".
                subArtistListBean = gson.fromJson(result, ArtistListBean.class);
                tv_managerNumber.setText(String.format("%d", subArtistListBean.getList().size()));
            }
        });

    }
}
