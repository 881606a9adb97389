/*
 * Shows a user profile and lets it be edited, either the user's own page or one reached with a
 * different title name. init reads the token, title and signature from the Intent extras and
 * inflates the header, zoomable background and body views. initDate posts a signed request and
 * fills each body field, using "未填写" (not filled in) for missing values, then loads a blurred
 * background and a round avatar. initListener wires the back button, the edit popup (avatar,
 * nickname, signature), the avatar and the modify button. A "change" broadcast carrying "ok"
 * re-runs initDate.
 */
package com.example.he.lookyi.activity;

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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.he.lookyi.R;
import com.example.he.lookyi.base.BaseActivity;
import com.example.he.lookyi.bean.CurrentUserBean;
import com.example.he.lookyi.bean.UserBean;
import com.example.he.lookyi.http.SecureUtil;
import com.example.he.lookyi.http.XHttpUtils;
import com.example.he.lookyi.interfaces.AlertDilogCallBack;
import com.example.he.lookyi.interfaces.AlertDilogDeteMineCall;
import com.example.he.lookyi.interfaces.AlertDilogParamsCallBack;
import com.example.he.lookyi.interfaces.ResultCallBack;
import com.example.he.lookyi.utils.ActivityManager;
import com.example.he.lookyi.utils.AlertDilogUtils;
import com.example.he.lookyi.utils.BitmapUtils;
import com.example.he.lookyi.utils.DilogUtils;
import com.example.he.lookyi.utils.DisplayUtils;
import com.example.he.lookyi.utils.ImageUtils;
import com.example.he.lookyi.utils.PhotoUtil;
import com.example.he.lookyi.utils.SharePreferenceUtil;
import com.hyphenate.easeui.utils.ThreadPoolUtils;
import com.example.he.lookyi.weight.ActionItem;
import com.example.he.lookyi.weight.FastBlur;
import com.example.he.lookyi.weight.PullToZoomScrollViewEx;
import com.example.he.lookyi.weight.TitlePopup;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_performer)
public class CurrentUserInformationActivity extends BaseActivity implements View.OnClickListener{
    @ViewInject(R.id.fragment_userimfornation_iv_back)
    private ImageView iv_back;   // 返回
    @ViewInject(R.id.tv_edit)
    private TextView tv_edit;//编辑
    @ViewInject(R.id.activity_select_btn_artists)
    private Button btn_select;//修改信息
    @ViewInject(R.id.activity_prograssbar)
    private RelativeLayout activity_prograssbar; // 进度条
    @ViewInject(R.id.scroll_view)
    private PullToZoomScrollViewEx scroll_view;
    /**
     * A second, unattached inflation of the activity layout; in this class it is only passed to
     * the dialog helpers as their parent or anchor view.
     */
    private View view;
    /**
     * Header, body and zoom views are built in init and handed to scroll_view at the end of
     * initDate; their child views are found through these roots, not through ViewInject.
     */
    private View headerView;
    private View bodyView;
    private View headImageView;
    private ImageView profile_image;
    private ImageView tupain_bg;  // 头像背景图
    private TextView activity_indruction; //个性签名
    private LinearLayout header_liner;//头部线性布局
    private LinearLayout out_rl;  //总布局
    /**
     * Circular xUtils image options, so the avatar bound in initDate is drawn as a circle.
     */
    private ImageOptions options = null;
    /**
     * The bundled default picture, decoded once in init; outmap is its round version and serves as
     * the placeholder avatar when no head_url is set or as the avatar background while the real
     * one loads.
     */
    private Bitmap bitmap = null;
    private Bitmap outmap = null;
    private ActivityManager activityManager = null;
    /**
     * Token, title name and signature come from the launching Intent; the token is sent with every
     * request here and is also part of the signed map.
     */
    private String token;
    /**
     * Besides being the shown title, name acts as a mode flag: the value "我的信息" (my information)
     * selects the own-profile behaviour in every branch that compares against it.
     */
    private String name;
    /**
     * Signature text cached from the extras or the server; a null, empty or "未填写" value makes
     * showSignName fetch it again via getUserSignName.
     */
    private String signname;
    /**
     * Null until the profile request returns; the avatar click and popup item 0 check for null so
     * they do nothing before the data arrives.
     */
    private CurrentUserBean currentUserBean = null;
    private TextView activity_tv_name;
    private TextView activity_tv_date;
    private TextView activity_tv_xingzuo;
    private TextView activity_tv_xuetype;
    private TextView activity_tv_old;
    private TextView activity_tv_height;
    private TextView activity_tv_weight;
    private TextView activity_tv_sanwei;
    private TextView activity_tv_scool;
    private TextView activity_tv_xueli;
    private TextView activity_tv_year;
    private TextView activity_tv_money;
    private TextView activity_type_content;
    private TextView activity_caiyi_content;
    private TextView activity_jieshao_content;
    private TextView activity_jiangli_content;
    private TextView activity_hightest_content;
    private TextView activity_jingli_content;
    @ViewInject(R.id.fragment_tv_username)
    private TextView username;
    /**
     * Only read from the extras on the own-profile page, where it prefills the nickname dialog
     * instead of name.
     */
    private String nickName;
    private TitlePopup titlePopup;
    private String id;
    private SharePreferenceUtil sp;
    private UserBean artistShortDataBean = null;
    /**
     * Avatar bitmap written by the download worker and read afterwards in the UI callback; null
     * there means the download produced no image.
     */
    private Bitmap bmp=null;
    /**
     * Kept so onDestroy can unregister exactly the receiver registered in init.
     */
    private MyBroadcast broadcastReceiver=null;
    @Override
    public void init() {
        // Translucent status bar on KitKat and later, so the content runs under the status bar;
        // that is why the back button's top margin below adds the status bar height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // Build the default picture and its round copy up front because both the no-avatar and the
        // avatar-loading paths need them.
        bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.picture);
        outmap = PhotoUtil.toRoundBitmap(bitmap);
        options = new ImageOptions.Builder().setCircular(true).build();
        view=LayoutInflater.from(this).inflate(R.layout.activity_performer,null);
        headerView= LayoutInflater.from(this).inflate(R.layout.currentuserinformation_header,null);
        bodyView=LayoutInflater.from(this).inflate(R.layout.currentuserinformation_body,null);
        headImageView = LayoutInflater.from(this).inflate(R.layout.currentuserinformation_iv, null);
        tupain_bg = (ImageView)headImageView.findViewById(R.id.tupain_bg);
        profile_image=(ImageView) headerView.findViewById(R.id.profile_image);
        activity_indruction = (TextView)headerView.findViewById(R.id.activity_indruction);//个性签名
        header_liner =(LinearLayout)headerView.findViewById(R.id.header_liner);//头部线性布局
        out_rl=(LinearLayout)bodyView.findViewById(R.id.out_rl);
        activity_tv_name = (TextView)bodyView.findViewById(R.id.activity_tv_name);
        activity_tv_date = (TextView)bodyView.findViewById(R.id.activity_tv_date);
        activity_tv_xingzuo = (TextView)bodyView.findViewById(R.id.activity_tv_xingzuo);
        activity_tv_xuetype = (TextView)bodyView.findViewById(R.id.activity_tv_xuetype);
        activity_tv_old = (TextView)bodyView.findViewById(R.id.activity_tv_old);
        activity_tv_height = (TextView)bodyView.findViewById(R.id.activity_tv_height);
        activity_tv_weight = (TextView)bodyView.findViewById(R.id.activity_tv_weight);
        activity_tv_sanwei = (TextView)bodyView.findViewById(R.id.activity_tv_sanwei);
        activity_tv_scool = (TextView)bodyView.findViewById(R.id.activity_tv_scool);
        activity_tv_xueli = (TextView)bodyView.findViewById(R.id.activity_tv_xueli);
        activity_tv_year= (TextView)bodyView.findViewById(R.id.activity_tv_year);
        activity_tv_money = (TextView)bodyView.findViewById(R.id.activity_tv_money);
        activity_type_content=(TextView)bodyView.findViewById(R.id.activity_type_content);
        activity_caiyi_content=(TextView)bodyView.findViewById(R.id.activity_caiyi_content);
        activity_jieshao_content=(TextView)bodyView.findViewById(R.id.activity_jieshao_content);
        activity_jiangli_content=(TextView)bodyView.findViewById(R.id.activity_jiangli_content);
        activity_hightest_content=(TextView)bodyView.findViewById(R.id.activity_hightest_content);
        activity_jingli_content=(TextView)bodyView.findViewById(R.id.activity_jingli_content);
        // getExtras must not return null and the "name" extra must be present, since name.equals
        // is called on it here and in several handlers.
        signname=getIntent().getExtras().getString("signname");
        token = getIntent().getExtras().getString("token");
        name = getIntent().getExtras().getString("name");
        // The separate nickname extra is only expected on the own-profile page; otherwise nickName
        // stays null and updateNickName prefills with name.
        if (name.equals("我的信息"))
        {
            nickName=getIntent().getExtras().getString("nickname");
        }
        /**
         * 注册广播
         */
        broadcastReceiver=new MyBroadcast();
        // Listens for the "change" action; MyBroadcast also requires the extra "change" to equal
        // "ok" before reloading.
        IntentFilter filter=new IntentFilter("change");
        registerReceiver(broadcastReceiver,filter);
        activityManager=ActivityManager.getInstance();
        // Registers this activity with the ActivityManager singleton, which later starts child
        // activities and pops this one on back or on the not-logged-in dialog.
        activityManager.pushActivity(this);
        sp=SharePreferenceUtil.getInstance();
        /** 重新设置按钮的位置的 */
        RelativeLayout.LayoutParams buttonParams = (RelativeLayout.LayoutParams) btn_select.getLayoutParams();
        // Top margin is screen height minus 100dp with 30dp on each side; for example a
        // 1920px-tall screen with dip2px scaling by 3 gives 1920 − 300 = 1620px.
        buttonParams.setMargins(DisplayUtils.dip2px(this, 30),DisplayUtils.getHeightPx(this)-DisplayUtils.dip2px(this,100) , DisplayUtils.dip2px(this, 30), 0);
        btn_select.setLayoutParams(buttonParams);
        RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams)iv_back.getLayoutParams();
        // Push the back icon below the translucent status bar plus 20dp, so it is not drawn under
        // the system icons.
        layoutParams.setMargins(0,DisplayUtils.getStatusHeight(this)+DisplayUtils.dip2px(this,20),0,0);
        iv_back.setLayoutParams(layoutParams);
        btn_select.setText("修改信息");
        // The three actions are added in order, and their positions 0, 1 and 2 are what the switch
        // in initListener uses: avatar, nickname and signature.
        titlePopup = new TitlePopup(this, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titlePopup.addAction(new ActionItem(this, "头像", R.mipmap.icon_jia));
        titlePopup.addAction(new ActionItem(this, "昵称", R.mipmap.icon_jian));
        titlePopup.addAction(new ActionItem(this, "个性签名", R.mipmap.btn_settop));
        titlePopup.setGone(true);
    }

    @Override
    public void initDate() {
        // The sign is computed from a map holding the same key/value pairs that are posted; when a
        // body parameter is added, add it to the map too so both stay in step.
        Map<String, String> map = new HashMap<>();
        map.put("token", token);

        String result = SecureUtil.getSign(map);
        String url = "http://203.0.113.10:8080/api/getMyIndex";
        final RequestParams requestParams = new RequestParams(url);
        requestParams.addBodyParameter("token", token);
        requestParams.addBodyParameter("sign", result);

        // The request uses the blocking postSync, so it runs on a ThreadPoolUtils worker and every
        // view update is posted back through onRunUIThread.
        ThreadPoolUtils.onRunThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // xUtils parses the response straight into CurrentUserBean; any failure,
                    // network or parsing, jumps to the catch below, which hides the progress bar
                    // and shows "加载失败" (load failed).
                    currentUserBean = x.http().postSync(requestParams, CurrentUserBean.class);
                    ThreadPoolUtils.onRunUIThread(new Runnable() {
                        @Override
                        public void run() {
                            // Any status other than "ok" is treated as a lost login and shows the
                            // login prompt instead of filling the page.
                            if(currentUserBean.getStatus().equals("ok"))
                            {
                                // The progress bar is shown while the avatar work runs; the
                                // no-avatar and failed-download branches hide it, and on success
                                // it is handed to FastBlur.blur together with the image.
                                activity_prograssbar.setVisibility(View.VISIBLE);
                                // Only a non-null, non-empty head_url starts the download;
                                // otherwise the default picture fills both the avatar and the
                                // background.
                                if (currentUserBean.getHead_url()!=null&&!currentUserBean.getHead_url().equals(""))
                                {
                                    /**
                                     * 处理头像的
                                     */
                                    ThreadPoolUtils.onRunThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Downloads the avatar for the background at screen
                                            // width by 250dp: the URL is formatPath(head_url) with
                                            // the addQINiu suffix for those sizes appended.
                                            bmp=BitmapUtils.getBitMBitmap(ImageUtils.formatPath(currentUserBean.getHead_url()) +ImageUtils.addQINiu(DisplayUtils.getWidthPx(CurrentUserInformationActivity.this),DisplayUtils.dip2px(CurrentUserInformationActivity.this,250)));
                                            ThreadPoolUtils.onRunUIThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if(bmp!=null)
                                                    {
                                                        // The downloaded bitmap feeds the blurred
                                                        // background, while the sharp avatar is bound
                                                        // separately from a 90dp-square URL using the
                                                        // circular options.
                                                        FastBlur.blur(bmp,tupain_bg,CurrentUserInformationActivity.this,activity_prograssbar,250);
                                                        // The round default image is set as the avatar's
                                                        // background, so it shows behind the circular image
                                                        // that x.image() binds asynchronously.
                                                        profile_image.setBackgroundDrawable(new BitmapDrawable(outmap));
                                                        x.image().bind(profile_image, ImageUtils.formatPath(currentUserBean.getHead_url()) +ImageUtils.addQINiu(DisplayUtils.dip2px(CurrentUserInformationActivity.this,90),DisplayUtils.dip2px(CurrentUserInformationActivity.this,90)), options);
                                                        // Same rule as showSignName: use the signature from
                                                        // the extras unless it is null, empty or "未填写", else
                                                        // ask the server for it.
                                                        if(signname!=null&&!signname.equals("未填写")&&!signname.equals(""))
                                                        {
                                                            activity_indruction.setText(signname);
                                                        }
                                                        else
                                                        {
                                                            getUserSignName();
                                                        }
                                                    }
                                                    else
                                                    {
                                                        activity_prograssbar.setVisibility(View.GONE);
                                                        showSignName();
                                                    }
                                                }
                                            });

                                        }
                                    });
                                }
                                else
                                {
                                    profile_image.setImageBitmap(outmap);
                                    tupain_bg.setImageResource(R.mipmap.picture);
                                    activity_prograssbar.setVisibility(View.GONE);
                                    showSignName();
                                }
                                // The title shows the name extra, not a server field, so it
                                // changes only when updateNickName rewrites name.
                                username.setText(name);
                                // String concatenation catches both a real null and a value whose
                                // text is "null"; for example an eng_name of "null" is shown as
                                // "未填写".
                                if(currentUserBean.getEng_name()!=null&&!(""+currentUserBean.getEng_name()).equals("null"))
                                {
                                    activity_tv_name.setText(""+currentUserBean.getEng_name());
                                }
                                else
                                {
                                    activity_tv_name.setText("未填写");
                                }
                                // The remaining fields follow one rule: null shows "未填写", anything
                                // else is shown as its string form (the + "" converts non-string
                                // values).
                                if (currentUserBean.getBlood_type()==null)
                                {
                                    activity_tv_xuetype.setText("未填写");
                                }
                                else
                                {
                                    activity_tv_xuetype.setText(currentUserBean.getBlood_type()+"");
                                }
                                if (currentUserBean.getStature()==null)
                                {
                                    activity_tv_height.setText("未填写");
                                }
                                else
                                {
                                    activity_tv_height.setText(currentUserBean.getStature()+"");
                                }
                                if(currentUserBean.getWeight()==null)
                                {
                                    activity_tv_weight.setText("未填写");
                                }
                                else
                                {
                                    activity_tv_weight.setText(currentUserBean.getWeight()+"");
                                }
                                // The birthday is also treated as missing when it is empty or
                                // reads "null", not just when it is null.
                                if (currentUserBean.getBirthday()==null||currentUserBean.getBirthday().equals("")||(currentUserBean.getBirthday()+"").equals("null"))
                                {
                                    activity_tv_date.setText("未填写");
                                }
                                else
                                {
                                    activity_tv_date.setText(currentUserBean.getBirthday());
                                }
                                if (currentUserBean.getXinzuo()!=null&&!(""+currentUserBean.getXinzuo()).equals("null"))
                                {
                                    activity_tv_xingzuo.setText(currentUserBean.getXinzuo());
                                }
                                else
                                {
                                    activity_tv_xingzuo.setText("未填写");
                                }
                                if(currentUserBean.getAge()!=null&&!(currentUserBean.getAge()+"").equals("null"))
                                {
                                    activity_tv_old.setText(currentUserBean.getAge());
                                }
                                else
                                {
                                    activity_tv_old.setText("未填写");
                                }
                                // The measurements show "未填写" only when all three are null;
                                // otherwise missing parts become empty, so bust 86, waist null and
                                // hips 90 give "86--90".
                                if(currentUserBean.getBust()==null&&currentUserBean.getWaist()==null&&currentUserBean.getHips()==null)
                                {
                                    activity_tv_sanwei.setText("未填写");
                                }
                                else
                                {
                                    activity_tv_sanwei.setText((currentUserBean.getBust()==null?"":currentUserBean.getBust())+"-"+(currentUserBean.getWaist()==null?"":currentUserBean.getWaist())+"-"+(currentUserBean.getHips()==null?"":currentUserBean.getHips()));
                                }
                                if (currentUserBean.getSchool_name()==null)
                                {
                                    activity_tv_scool.setText("未填写");
                                }
                                else
                                {
                                    activity_tv_scool.setText(currentUserBean.getSchool_name()+"");
                                }
                                if(currentUserBean.getSchool_record()==null)
                                {
                                    activity_tv_xueli.setText("未填写");
                                }
                                else
                                {
                                    activity_tv_xueli.setText(currentUserBean.getSchool_record()+"");
                                }
                                if (currentUserBean.getYear() == null) {
                                    activity_tv_year.setText("未填写");
                                } else {
                                    activity_tv_year.setText(currentUserBean.getYear());
                                }

                                if (currentUserBean.getPrice()==null) {
                                    activity_tv_money.setText("未填写");
                                } else {
                                    activity_tv_money.setText(currentUserBean.getPrice());
                                }

                                if (currentUserBean.getSkill() == null)
                                {
                                    activity_caiyi_content.setText("未填写");
                                } else {
                                    activity_caiyi_content.setText(currentUserBean.getSkill() + "");
                                }
                                if (currentUserBean.getJob() == null) {
                                    activity_type_content.setText("未填写");
                                } else {
                                    activity_type_content.setText(currentUserBean.getJob() + "");
                                }
                                if (currentUserBean.getIntroduction() == null) {
                                    activity_jieshao_content.setText("未填写");
                                } else {
                                    activity_jieshao_content.setText(currentUserBean.getIntroduction() + "");
                                }
                                if (currentUserBean.getPrize_history() == null) {
                                    activity_jiangli_content.setText("未填写");
                                } else {
                                    activity_jiangli_content.setText(currentUserBean.getPrize_history() + "");
                                }
                                if (currentUserBean.getTop_prize() == null) {
                                    activity_hightest_content.setText("未填写");
                                } else {
                                    activity_hightest_content.setText(currentUserBean.getTop_prize() + "");
                                }
                                if (currentUserBean.getShow_history() == null) {
                                    activity_jingli_content.setText("未填写");
                                } else {
                                    activity_jingli_content.setText(currentUserBean.getShow_history() + "");
                                }
                            }
                            else
                            {
                                // Shows the not-logged-in dialog over the body layout; the confirm
                                // callback opens LoginActivity and pops other activities back to
                                // MainActivity, and the other callback closes this page.
                                AlertDilogUtils.show(CurrentUserInformationActivity.this,"未登录",0,0,R.layout.alert_style_two,out_rl);
                                AlertDilogUtils.setDeteMineCall(new AlertDilogDeteMineCall() {
                                    @Override
                                    public void getResult() {
                                        activityManager.startNextActivity(LoginActivity.class);
                                        activityManager.popOtherActivity(MainActivity.class);
                                    }
                                });
                                AlertDilogUtils.setListener(new AlertDilogCallBack() {
                                    @Override
                                    public void getResult() {
                                        activityManager.popActivity(CurrentUserInformationActivity.this);
                                    }
                                });
                            }
                        }
                    });

                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    ThreadPoolUtils.onRunUIThread(new Runnable() {
                        @Override
                        public void run() {
                            activity_prograssbar.setVisibility(View.GONE);
                            Toast.makeText(CurrentUserInformationActivity.this,"加载失败",Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
        // Runs right away, before the request returns, so the zooming header (screen width by
        // 290dp) and the placeholder fields appear while the data loads; a broadcast reload sets
        // these views again.
        scroll_view.setHeaderViewSize(DisplayUtils.getWidthPx(this), DisplayUtils.dip2px(this, 290));
        scroll_view.setZoomView(headImageView);
        scroll_view.setHeaderView(headerView);
        scroll_view.setScrollContentView(bodyView);
    }

    @Override
    public void initListener() {
        iv_back.setOnClickListener(this);
        btn_select.setOnClickListener(this);
        profile_image.setOnClickListener(this);
        tv_edit.setOnClickListener(this);
        // Popup positions match the order of the addAction calls in init.
        titlePopup.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {
            @Override
            public void onItemClick(ActionItem item, int position) {
                switch (position)
                {
                    case 0:
                        // Before the profile has loaded there is no head_url to pass on, so the
                        // tap is ignored.
                        if(currentUserBean==null) break;
                        Bundle bundle=new Bundle();
                        // A missing head_url is sent as an empty "icon" string rather than left
                        // out of the bundle.
                        if (currentUserBean.getHead_url()==null)
                        {
                            bundle.putString("icon","");
                        }
                        else
                        {
                            bundle.putString("icon",ImageUtils.formatPath(currentUserBean.getHead_url()));
                        }
                        // ChangeHeadPhotoActivity gets USER_PAGE on the own-profile page and
                        // MANAGER_PAGE for any other title.
                        if (name.equals("我的信息"))
                        {
                            bundle.putInt("state",ChangeHeadPhotoActivity.USER_PAGE);
                        }
                        else
                        {
                            bundle.putInt("state",ChangeHeadPhotoActivity.MANAGER_PAGE);
                        }
                        bundle.putString("token",token);
                        activityManager.startNextActivitywithBundle(ChangeHeadPhotoActivity.class,bundle);
                        break;
                    case 1:
                        updateNickName();
                        break;
                    case 2:
                       updateSign();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            // Opens ChangeArtistsInfomation with the whole fetched bean as a Serializable under
            // "data", the flag "current" and the token; that screen reports back with the "change"
            // broadcast handled by MyBroadcast.
            case R.id.activity_select_btn_artists:
                Bundle change_bundle=new Bundle();
                change_bundle.putSerializable("data",currentUserBean);
                change_bundle.putString("flage","current");
                change_bundle.putString("token",token);
                activityManager.startNextActivitywithBundle(ChangeArtistsInfomation.class,change_bundle);
                break;
            // Same bundle as popup item 0: the icon path, the page state chosen from name, and the
            // token.
            case R.id.profile_image:
                if(currentUserBean==null) break;
                Bundle bundle=new Bundle();
                if(currentUserBean.getHead_url()==null)
                {
                    bundle.putString("icon","");
                }
                else
                {
                    bundle.putString("icon",ImageUtils.formatPath(currentUserBean.getHead_url()));
                }
                if (name.equals("我的信息"))
                {
                    bundle.putInt("state",ChangeHeadPhotoActivity.USER_PAGE);
                }
                else
                {
                    bundle.putInt("state",ChangeHeadPhotoActivity.MANAGER_PAGE);
                }
                bundle.putString("token",token);
                activityManager.startNextActivitywithBundle(ChangeHeadPhotoActivity.class,bundle);
                break;
            case R.id.fragment_userimfornation_iv_back:
                activityManager.popActivity(this);
                break;
            case R.id.tv_edit:
                // The popup anchors to the tapped edit text view.
                titlePopup.show(v);
                break;
            default:break;
        }
    }
    /**
     * A non-static inner receiver, so it reads and calls the activity's fields and methods; it is
     * registered in init and removed in onDestroy.
     */
    public class MyBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
                // Only the extra value "ok" reloads; a missing or other value is ignored.
                String  change=intent.getStringExtra("change");
                if (change!=null&&change.equals("ok"))
                {
                    // A full reload posts the profile request again and resets the scroll view's
                    // header, zoom and body views.
                    initDate();
                    if (name.equals("我的信息"))
                    {
                        // On the own-profile page the change is passed on as "board_user" so other
                        // screens listening for it can refresh too.
                        sendBroadcast(new Intent("board_user"));
                    }
                }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver was registered in init; unregistering here stops it from calling initDate
        // after the views are gone.
        if(broadcastReceiver!=null)
        {
            unregisterReceiver(broadcastReceiver);
        }
    }

    public void updateSign()
    {
        // The dialog is prefilled with the current signature; the text the user enters comes back
        // through the params callback registered next.
        AlertDilogUtils.show(this,signname,0,1,R.layout.alert_style_nickname,view);
        AlertDilogUtils.setParamsCallBackListener(new AlertDilogParamsCallBack() {
            @Override
            public void getResult(final String content) {
                // An empty signature is rejected locally with a toast and no request is sent.
                if (content.equals(""))
                {
                    Toast.makeText(CurrentUserInformationActivity.this,"请填写签名",Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Map<String, String> map = new HashMap<>();
                    map.put("token", token);
                    map.put("shortIntroduce", content);
                    String result = SecureUtil.getSign(map);
                    String url = "http://203.0.113.10:8080/api/editShortIntroduce";
                    final RequestParams requestParams = new RequestParams(url);
                    requestParams.addBodyParameter("token", token);
                    requestParams.addBodyParameter("shortIntroduce", content);
                    requestParams.addBodyParameter("sign", result);
                    // The progress dialog stays up across the request; each branch below ends by
                    // dismissing it.
                    DilogUtils.show(CurrentUserInformationActivity.this,"正在修改签名",R.mipmap.success, R.layout.alert_style_one, view);
                    XHttpUtils.doPost(requestParams, new ResultCallBack() {
                        @Override
                        public void getResult(String result) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                // jsonObject.get throws JSONException when there is no "status"
                                // key, which lands in the catch that dismisses the dialog and
                                // toasts "修改失败" (update failed).
                                if (jsonObject.get("status").equals("ok"))
                                {
                                    // A 1 second wait on a worker before showing the result keeps
                                    // the progress dialog visible; on success the dialog closes
                                    // about 3 seconds after the response.
                                    ThreadPoolUtils.onRunThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                Thread.sleep(1000);
                                                ThreadPoolUtils.onRunUIThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (content.equals("")) {
                                                            signname="";
                                                            activity_indruction.setText("未填写,点击可编辑");
                                                        } else {
                                                            // Storing the new text in signname means the next
                                                            // updateSign prefill and any later showSignName call
                                                            // use it without a server trip.
                                                            signname=content;
                                                            activity_indruction.setText(content);
                                                        }
                                                        DilogUtils.alterContent("修改成功",R.mipmap.success);
                                                        if (name.equals("我的信息"))
                                                        {
                                                            sendBroadcast(new Intent("board_user"));
                                                        }
                                                        // The success message stays for 2 seconds; the sleep
                                                        // runs on a worker and the dismiss is posted back
                                                        // through onRunUIThread.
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
                                }
                                else
                                {
                                    // On a non-"ok" status the failure message is shown at once
                                    // and dismissed 2 seconds later.
                                    DilogUtils.alterContent("修改失败",R.mipmap.falut);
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
                                Toast.makeText(CurrentUserInformationActivity.this,"修改失败",Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        });
    }
    public void updateNickName()
    {
        // The dialog is prefilled with nickName on the own-profile page and with the title name
        // otherwise.
        if(name.equals("我的信息"))
        {
            AlertDilogUtils.show(this, nickName, 0, 0, R.layout.alert_style_nickname, view);
        }
        else
        {
            AlertDilogUtils.show(this, name, 0, 0, R.layout.alert_style_nickname, view);
        }
        AlertDilogUtils.setParamsCallBackListener(new AlertDilogParamsCallBack() {
            @Override
            public void getResult(final String content) {
                String url="http://203.0.113.10:8080/api/user/editNickName";
                Map<String,String> mp =new HashMap<>();
                mp.put("token",token);
                // The entered text is signed and posted as is, with the token, to the nickname
                // endpoint.
                mp.put("nickName",content);
                String result=SecureUtil.getSign(mp);
                RequestParams requestParams = new RequestParams(url);
                requestParams.addBodyParameter("token",token);
                requestParams.addBodyParameter("nickName",content);
                requestParams.addBodyParameter("sign",result);
                DilogUtils.show(CurrentUserInformationActivity.this,"正在修改昵称",R.mipmap.success, R.layout.alert_style_one, view);
                XHttpUtils.doPost(requestParams, new ResultCallBack() {
                    @Override
                    public void getResult(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.get("status").equals("ok"))
                            {
                                ThreadPoolUtils.onRunThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // Wait 1 second before showing the result, then 1 more
                                            // second before dismissing, so each outcome closes
                                            // about 2 seconds after the response.
                                            Thread.sleep(1000);
                                            ThreadPoolUtils.onRunUIThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    DilogUtils.alterContent("修改成功",R.mipmap.success);
                                                    if (name.equals("我的信息"))
                                                    {
                                                        Log.d("10000","的反对反对反对");
                                                        // On the own-profile page the new nickname is saved
                                                        // through SharePreferenceUtil and announced with
                                                        // "board_user"; the title here keeps showing name.
                                                        sp.setYiName(content);
                                                        sendBroadcast(new Intent("board_user"));
                                                    }
                                                    else
                                                    {
                                                        // Because name is also the own-profile flag, every
                                                        // later name comparison sees the new nickname.
                                                        name=content;
                                                        username.setText(content);
                                                    }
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
                            else
                            {
                                // On failure the same 1-second delays apply: the failure message
                                // after 1 second, the dismiss 1 second later.
                                ThreadPoolUtils.onRunThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            Thread.sleep(1000);
                                            ThreadPoolUtils.onRunUIThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    DilogUtils.alterContent("修改失败",R.mipmap.falut);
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
                            Toast.makeText(CurrentUserInformationActivity.this,"修改失败",Toast.LENGTH_SHORT).show();
                        }

                    }
                });
            }
        });
    }

    /**
     * Shared by the no-avatar and failed-download paths of initDate: use the cached signature when
     * it is set, else fetch it.
     */
    private void showSignName()
    {
        if(signname!=null&&!signname.equals("未填写")&&!signname.equals(""))
        {
            activity_indruction.setText(signname);
        }
        else
        {
            getUserSignName();
        }
    }

    /**
     * Gets the signature with a second signed request; Gson maps the reply to UserBean and
     * short_introduction from getArtistShortData is used.
     */
    private void getUserSignName()
    {
        Map<String,String> map=new HashMap<>();
        String url = "http://203.0.113.10:8080/api/getMine";
        map.put("token",token);
        String result = SecureUtil.getSign(map);
        RequestParams requestParams = new RequestParams(url);
        requestParams.addBodyParameter("sign", result);
        requestParams.addBodyParameter("token", token);
        XHttpUtils.doPost(requestParams, new ResultCallBack() {
            @Override
            public void getResult(String result) {
                Gson gson = new Gson();
                artistShortDataBean = gson.fromJson(result, UserBean.class);
                // A non-"ok" status leaves signname and the text view as they were.
                if (artistShortDataBean.getStatus().equals("ok")) {
                    // A null introduction clears signname so it counts as missing, and the view
                    // shows the tap-to-edit placeholder.
                    if (artistShortDataBean.getArtistShortData().getShort_introduction() == null) {
                        signname = "";
                        activity_indruction.setText("未填写，点击可编辑");
                    } else {
                        signname = "" + artistShortDataBean.getArtistShortData().getShort_introduction();
                        activity_indruction.setText("" + artistShortDataBean.getArtistShortData().getShort_introduction());
                    }
                }
            }
        });
    }
}
