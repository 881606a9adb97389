/*
 * Shows one performer's profile and ratings and lets the user invite, follow or rate that
 * performer. init reads the performer id and five rating strings from the intent extras, sets up
 * the translucent status bar and the title and button margins, and runs a first-visit guide.
 * initDate posts a signed uid and token request, then fills the profile fields on the UI thread
 * and loads the head image on a second worker to blur it into the background and add rating items
 * to the arc menu. onClick starts the invite and evaluation screens, sends a signed follow
 * request, or leaves. initDate relies on id, sp and the rating strings set in init, so init has to
 * run first.
 */
package com.example.he.lookyi.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.he.lookyi.R;
import com.example.he.lookyi.arcmenu.ArcMenu;
import com.example.he.lookyi.base.BaseActivity;
import com.example.he.lookyi.bean.PerformerBean;
import com.example.he.lookyi.http.SecureUtil;
import com.example.he.lookyi.http.XHttpUtils;
import com.example.he.lookyi.interfaces.ResultCallBack;
import com.example.he.lookyi.utils.ActivityManager;
import com.example.he.lookyi.utils.AlertDilogUtils;
import com.example.he.lookyi.utils.BitmapUtils;
import com.example.he.lookyi.utils.DisplayUtils;
import com.example.he.lookyi.utils.ImageUtils;
import com.example.he.lookyi.utils.SharePreferenceUtil;
import com.hyphenate.easeui.utils.ThreadPoolUtils;
import com.example.he.lookyi.weight.FastBlur;
import com.dorbetor.IShowcaseListener;
import com.dorbetor.MaterialShowcaseView;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The xUtils ContentView and ViewInject annotations supply the layout and fill each annotated
 * field by view id, so none of these fields is assigned with findViewById in this class.
 */
@ContentView(R.layout.activity_performer)
public class PerformerActivity extends BaseActivity implements View.OnClickListener {

    // 返回
    @ViewInject(R.id.fragment_userimfornation_iv_back)
    private ImageView iv_back;
    // 背景
    @ViewInject(R.id.tupain_bg)
    private ImageView tupain_bg;
    //标题布局
    @ViewInject(R.id.title_rl)
    private RelativeLayout title_rl;

    // 演出者的头像
    @ViewInject(R.id.profile_image)
    private CircleImageView profile_image;

    /**
     * Receives five inflated rating items in initDate, but only after the head image has loaded
     * into a non-null bitmap.
     */
    @ViewInject(R.id.arc_menu)
    private ArcMenu arc_menu;

    // 邀请演出
    @ViewInject(R.id.activity_select_btn_artists)
    private Button btn_select;
    // 演出者的名字
    @ViewInject(R.id.fragment_tv_username)
    private TextView username;

    // 演出者的英文名
    @ViewInject(R.id.activity_tv_name)
    private TextView activity_tv_name;
    // 演出者的血型
    @ViewInject(R.id.activity_tv_xuetype)
    private TextView activity_tv_xuetype;
    // 演出者的身高
    @ViewInject(R.id.activity_tv_height)
    private TextView activity_tv_height;
    // 演出者的体重
    @ViewInject(R.id.activity_tv_weight)
    private TextView activity_tv_weight;
    // 演出者的生日
    @ViewInject(R.id.activity_tv_date)
    private TextView activity_tv_date;

    // 星座
    @ViewInject(R.id.activity_tv_xingzuo)
    private TextView activity_tv_xingzuo;
    // 年龄
    @ViewInject(R.id.activity_tv_old)
    private TextView activity_tv_old;
    // 三维数据
    @ViewInject(R.id.activity_tv_sanwei)
    private TextView activity_tv_sanwei;
    //学校
    @ViewInject(R.id.activity_tv_scool)
    private TextView activity_tv_scool;
    //学历
    @ViewInject(R.id.activity_tv_xueli)
    private TextView activity_tv_xueli;
    //出道时间
    @ViewInject(R.id.activity_tv_year)
    private TextView activity_tv_year;
    //演出价格
    @ViewInject(R.id.activity_tv_money)
    private TextView activity_tv_money;
    //类型
    @ViewInject(R.id.activity_type_content)
    private TextView activity_type_content;
    //才艺
    @ViewInject(R.id.activity_caiyi_content)
    private TextView activity_caiyi_content;
    //个人简介
    @ViewInject(R.id.activity_jieshao_content)
    private TextView activity_jieshao_content;

    //获奖荣誉
    @ViewInject(R.id.activity_jiangli_content)
    private TextView activity_jiangli_content;
    /**
     * Filled from getTop_prize, or 未填写 when that value is null.
     */
    @ViewInject(R.id.activity_hightest_content)
    private TextView activity_hightest_content;

    /**
     * Filled from getShow_history, or 未填写 when that value is null.
     */
    @ViewInject(R.id.activity_jingli_content)
    private TextView activity_jingli_content;

    /**
     * Hidden when the profile response status is not "ok", so an error screen shows no empty
     * profile.
     */
    @ViewInject(R.id.activity_ll)
    private LinearLayout activity_ll;
    //簡介
    @ViewInject(R.id.activity_indruction)
    private TextView activity_indruction;

    /**
     * Progress layout: shown once the status is "ok". It is hidden again when there is no head URL
     * or the bitmap fails to load. Otherwise it is handed to FastBlur.blur.
     */
    @ViewInject(R.id.activity_prograssbar)
    private RelativeLayout activity_prograssbar;

    /**
     * Text switches between 已关注 and 关注 from the profile's is_fans flag, and becomes 已关注 after a
     * successful follow request.
     */
    @ViewInject(R.id.activity_attention)
    private TextView activity_attention;
    /**
     * Follow button, disabled once the user already follows this performer so the addFollow
     * request cannot be sent again from this screen.
     */
    @ViewInject(R.id.btn_rl)
    private RelativeLayout btn_rl;

    /**
     * Passed as the last argument to AlertDilogUtils.show when the profile request returns a
     * status other than "ok".
     */
    @ViewInject(R.id.out_rl)
    private LinearLayout out_rl;

    /**
     * Shared singleton: this activity is pushed in init, popped by the back button, and used to
     * open the invite and evaluation screens.
     */
    private ActivityManager activityManager = null;
    /**
     * Written on the worker thread by postSync and read inside the UI runnables, which only run
     * after it is assigned; it stays null if the request throws.
     */
    private PerformerBean performerBean = null;
    /**
     * Source of the token sent, and signed, in both the profile request and the follow request.
     */
    private SharePreferenceUtil sp;
    /**
     * Head bitmap written on the second worker and read on the UI thread; null means the download
     * failed, which hides the progress layout and skips the arc menu items.
     */
    private Bitmap bmp = null;

    /**
     * Performer uid from the "id" extra, sent as uid to both endpoints and passed on to the invite
     * and evaluation screens.
     */
    private String id;

    /**
     * First target of the guide and the button that opens the evaluation screen.
     */
    @ViewInject(R.id.performer_right)
    private ImageView performer_right;


    /**
     * Set from the profile only on an "ok" response, the same point at which the invite button
     * becomes visible, so invite never sends it before it is assigned.
     */
    private String name;

    /**
     * Comes from the "title" extra and not from the server response; shown in activity_indruction.
     */
    private String intrduction;
    /**
     * These five rating strings come from the intent extras, one per arc menu item; null or "0" is
     * shown as "0.0".
     */
    private String performing_effect;
    private String art_skill;
    private String shape;
    private String popularity;
    private String appearance;

    /**
     * Hides the invite and back buttons until data arrives, registers with the activity manager
     * and copies the extras into fields. getExtras must return a bundle, so the caller has to
     * start this screen with extras.
     */
    @Override
    public void init() {
        // Both stay hidden until initDate gets an "ok" status; the catch branch brings back only
        // the back button so the user can still leave.
        btn_select.setVisibility(View.GONE);
        iv_back.setVisibility(View.GONE);
        activityManager = ActivityManager.getInstance();
        activityManager.pushActivity(this);
        // Keys read: id, title, performing_effect, art_skill, shape, popularity and appearance; a
        // missing key leaves its field null.
        Bundle bundle = getIntent().getExtras();
        id = bundle.getString("id");
        intrduction = bundle.getString("title");

        performing_effect = bundle.getString("performing_effect");

        art_skill = bundle.getString("art_skill");
        shape = bundle.getString("shape");
        popularity = bundle.getString("popularity");
        appearance = bundle.getString("appearance");
        // Must be set here because initDate and the follow request both read the token from it.
        sp = SharePreferenceUtil.getInstance();
        btn_select.setText("邀请演出");

        //透明状态栏
        Window window = getWindow();
        // With a translucent status bar the layout draws under it, which is why the title margin
        // below adds the status bar height.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        //状态栏
        tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        // tintManager is not declared in this class; the tint colour is set here after the tint is
        // enabled.
        tintManager.setTintColor(getResources().getColor(R.color.title_bar_tran));
        //设置标题的边距
        RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) title_rl.getLayoutParams();
        // Top margin is the status bar height plus 15dp. For example, with a 72px status bar and
        // 15dp converting to 45px, the title starts 117px from the top.
        titleParams.setMargins(0, DisplayUtils.getStatusHeight(this) + DisplayUtils.dip2px(this, 15), 0, 0);
        title_rl.setLayoutParams(titleParams);
        //设置底部按钮边距
        RelativeLayout.LayoutParams buttonParams = (RelativeLayout.LayoutParams) btn_select.getLayoutParams();
        // Button top margin is the screen height minus 100dp, with 30dp on each side. For example,
        // on a 1920px screen where 100dp is 300px, the button starts at 1620px.
        buttonParams.setMargins(DisplayUtils.dip2px(this, 30), DisplayUtils.getHeightPx(this) - DisplayUtils.dip2px(this, 100), DisplayUtils.dip2px(this, 30), 0);
        btn_select.setLayoutParams(buttonParams);

        //第一次进入页面
        first_yingdao();
    }

    /**
     * Read from the "guide" preferences key "three", defaulting to true, so the guide shows on
     * every visit until the second step is dismissed.
     */
    private boolean first;

    //第一次进入该页面进行引导
    private void first_yingdao() {
        //获取引导目标View
        LayoutInflater myinflater = LayoutInflater.from(this);
        // Inflated with no parent only to get the dian1 view that the second guide step targets.
        View view = myinflater.inflate(R.layout.showcase_content, null);

        final View view1 = view.findViewById(R.id.dian1);

        // Private preferences file "guide", shared with the write in the second step's dismiss
        // listener.
        SharedPreferences mSettings_one = getSharedPreferences("guide", Activity.MODE_PRIVATE);
        first = mSettings_one.getBoolean("three", true);
        // When the flag is false no showcase is built at all.
        if (first) {
            //评论引导
            new MaterialShowcaseView.Builder(this)
                    .setTarget(performer_right)
                    .setDismissOnTouch(true)
                    .setListener(new IShowcaseListener() {
                        // Nothing happens when the first step is displayed.
                        @Override
                        public void onShowcaseDisplayed(MaterialShowcaseView materialShowcaseView) {

                        }

                        // The second step is built only when the first is dismissed, so the two
                        // steps always appear in that order.
                        @Override
                        public void onShowcaseDismissed(MaterialShowcaseView materialShowcaseView) {
                            // The outer activity is named explicitly because "this" here is the
                            // listener.
                            new MaterialShowcaseView.Builder(PerformerActivity.this)
                                    .setTarget(view1)
                                    .setDismissOnTouch(true)
                                    .setListener(new IShowcaseListener() {
                                        // Nothing happens when the second step is displayed.
                                        @Override
                                        public void onShowcaseDisplayed(MaterialShowcaseView materialShowcaseView) {

                                        }

                                        @Override
                                        public void onShowcaseDismissed(MaterialShowcaseView materialShowcaseView) {
                                            // The flag is written only after the second step is
                                            // dismissed, so leaving during the first step means
                                            // the guide shows again on the next visit.
                                            SharedPreferences mSettings_one = PerformerActivity.this.getSharedPreferences("guide",
                                                    Activity.MODE_PRIVATE);
                                            // Editor from a fresh preferences lookup of the same
                                            // "guide" file.
                                            SharedPreferences.Editor editor_one = mSettings_one.edit();
                                            // Reads the field captured when the guide began; it is
                                            // true whenever this listener runs, since the guide is
                                            // only built in that case.
                                            if (first) {
                                                editor_one.putBoolean("three", false);
                                            }
                                            // commit writes the change synchronously before
                                            // returning.
                                            editor_one.commit();// 把变更提交


                                        }
                                    })
                                    .setMaskColour(getResources().getColor(R.color.shadow))
                                    .setDismissText(R.drawable.ic_launcher)

                                    .setDismissText("5")
                                    .show();
                        }
                    })
                    .setMaskColour(getResources().getColor(R.color.shadow))
                    .setDismissText(R.drawable.ic_launcher)
                    .setDismissText("4")
                    .show();

        }
    }


    /**
     * Builds a signed profile request for the performer id and runs the blocking postSync off the
     * UI thread. On an "ok" status the views are filled; on any other status an error dialog is
     * shown; on any Throwable a toast appears.
     */
    @Override
    public void initDate() {
        // The signature covers the same uid and token that are sent as body parameters, so a new
        // body parameter also needs adding to this map for the sign to match it.
        Map<String, String> map = new HashMap<>();
        map.put("uid", id);
        map.put("token", sp.getToken());
        String result = SecureUtil.getSign(map);
        String url = "http://203.0.113.10:8080/api/getUserIndex";
        final RequestParams requestParams = new RequestParams(url);
        requestParams.addBodyParameter("uid", id);
        requestParams.addBodyParameter("token", sp.getToken());
        requestParams.addBodyParameter("sign", result);
        // postSync blocks until the response arrives, so it runs through
        // ThreadPoolUtils.onRunThread and every view change is posted back through onRunUIThread.
        ThreadPoolUtils.onRunThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // xUtils parses the response body straight into a PerformerBean; network or
                    // parse errors are thrown and land in the catch below.
                    performerBean = x.http().postSync(requestParams, PerformerBean.class);
                    // Views may only be changed on the UI thread, so all work on the result
                    // happens in this runnable.
                    ThreadPoolUtils.onRunUIThread(new Runnable() {
                        @Override
                        public void run() {
                            // Any status other than "ok" takes the else branch: the content is
                            // hidden and the server message is shown.
                            if (performerBean.getStatus().equals("ok")) {
                                btn_select.setVisibility(View.VISIBLE);
                                iv_back.setVisibility(View.VISIBLE);
                                // Shown here and hidden again in the no-URL branch or the
                                // bitmap-failure branch; otherwise FastBlur.blur receives it.
                                activity_prograssbar.setVisibility(View.VISIBLE);
                                // Without a head URL both avatar and background get the
                                // placeholder, and no rating items are added to the arc menu.
                                if (performerBean.getHead_url() == null) {
                                    profile_image.setImageResource(R.mipmap.picture);
                                    tupain_bg.setImageResource(R.mipmap.picture);
                                    activity_prograssbar.setVisibility(View.GONE);
                                } else {
                                    // The image download runs on another worker so the profile
                                    // text below fills in without waiting for it.
                                    ThreadPoolUtils.onRunThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The URL goes through ImageUtils.formatPath before
                                            // the download; the result may be null.
                                            bmp = BitmapUtils.getBitMBitmap(ImageUtils.formatPath(performerBean.getHead_url()));
                                            ThreadPoolUtils.onRunUIThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // The avatar, blurred background and rating items
                                                    // all depend on a successful download; a null bitmap
                                                    // only hides the progress layout.
                                                    if (bmp != null) {
                                                        // Blurs the same bitmap into the background view,
                                                        // passing the progress layout and 250 along with it.
                                                        FastBlur.blur(bmp, tupain_bg, PerformerActivity.this, activity_prograssbar, 250);
                                                        profile_image.setImageBitmap(bmp);
                                                        // Index picks the label, background and value: 0 五官
                                                        // from appearance, 1 好评 from popularity, 2 形体 from
                                                        // shape, 3 艺能 from art_skill, and 4 falls to the
                                                        // else branch with 演出效果 from performing_effect.
                                                        for (int i = 0; i < 5; i++) {
                                                            final View item = LayoutInflater.from(PerformerActivity.this).inflate(R.layout.criclelinear, null);
                                                            RelativeLayout rel = (RelativeLayout) item.findViewById(R.id.rel_bg);
                                                            TextView item_name = (TextView) item.findViewById(R.id.item_name);
                                                            TextView item_num = (TextView) item.findViewById(R.id.item_num);
                                                            if (i == 0) {
                                                                rel.setBackgroundResource(R.drawable.linershape);
                                                                item_name.setText("五官");
                                                                // Null and "0" both display "0.0"; any other string
                                                                // is shown unchanged, so "8.5" shows as "8.5" and
                                                                // "0.00" shows as "0.00".
                                                                if (appearance == null) {
                                                                    item_num.setText("0.0");
                                                                } else {
                                                                    if (appearance.equals("0")) {
                                                                        item_num.setText("0.0");
                                                                    } else {
                                                                        item_num.setText(appearance);
                                                                    }
                                                                }
                                                            } else if (i == 1) {
                                                                rel.setBackgroundResource(R.drawable.linershapetwo);
                                                                item_name.setText("好评");
                                                                if (popularity == null) {
                                                                    item_num.setText("0.0");
                                                                } else {
                                                                    if (popularity.equals("0")) {
                                                                        item_num.setText("0.0");
                                                                    } else {
                                                                        item_num.setText(popularity);
                                                                    }
                                                                }
                                                            } else if (i == 2) {
                                                                rel.setBackgroundResource(R.drawable.linershapethree);
                                                                item_name.setText("形体");
                                                                if (shape == null) {
                                                                    item_num.setText("0.0");
                                                                } else {
                                                                    if (shape.equals("0")) {
                                                                        item_num.setText("0.0");
                                                                    } else {
                                                                        item_num.setText(shape);
                                                                    }
                                                                }
                                                            } else if (i == 3) {
                                                                rel.setBackgroundResource(R.drawable.linershapefour);
                                                                item_name.setText("艺能");
                                                                if (art_skill == null) {
                                                                    item_num.setText("0.0");
                                                                } else {
                                                                    if (art_skill.equals("0")) {
                                                                        item_num.setText("0.0");
                                                                    } else {
                                                                        item_num.setText(art_skill);
                                                                    }
                                                                }
                                                            } else {
                                                                rel.setBackgroundResource(R.drawable.linershapefive);
                                                                item_name.setText("演出效果");
                                                                if (performing_effect == null) {
                                                                    item_num.setText("0.0");
                                                                } else {
                                                                    if (performing_effect.equals("0")) {
                                                                        item_num.setText("0.0");
                                                                    } else {
                                                                        item_num.setText(performing_effect);
                                                                    }
                                                                }

                                                            }


                                                            // Each item is added with a listener that does
                                                            // nothing, so tapping a rating item has no effect.
                                                            arc_menu.addItem(item, new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View view) {
                                                                }
                                                            });
                                                        }


                                                    } else {
                                                        activity_prograssbar.setVisibility(View.GONE);
                                                    }
                                                }
                                            });
                                        }
                                    });


                                }
                                // Kept for the invite screen, which receives it with the uid.
                                name = performerBean.getName();
                                // Following state: already followed disables the follow button,
                                // otherwise it stays enabled for onClick's addFollow request.
                                if (performerBean.isIs_fans()) {
                                    activity_attention.setText("已关注");
                                    activity_attention.setTextColor(getResources().getColor(R.color.white));
                                    btn_rl.setEnabled(false);
                                } else {
                                    activity_attention.setText("关注");
                                    activity_attention.setTextColor(getResources().getColor(R.color.deepred));
                                    btn_rl.setEnabled(true);
                                }
                                // A null title leaves the layout's own text in place.
                                if (intrduction != null) {
                                    if (!intrduction.equals("")) {
                                        activity_indruction.setText(intrduction);
                                    } else {
                                        activity_indruction.setText("");
                                    }

                                }
                                username.setText(performerBean.getName());
                                // Also treats the literal text "null" as unset, so a value that
                                // comes back as the string "null" shows 未填写.
                                if (performerBean.getEng_name() == null || (performerBean.getEng_name() + "").equals("null")) {
                                    activity_tv_name.setText("未填写");
                                } else {
                                    activity_tv_name.setText(performerBean.getEng_name() + "");
                                }

                                if (performerBean.getBlood_type() == null) {
                                    activity_tv_xuetype.setText("未填写");
                                } else {
                                    activity_tv_xuetype.setText(performerBean.getBlood_type());
                                }
                                if (performerBean.getStature() == null) {
                                    activity_tv_height.setText("未填写");
                                } else {
                                    activity_tv_height.setText(performerBean.getStature());
                                }
                                if (performerBean.getWeight() == null) {
                                    activity_tv_weight.setText("未填写");
                                } else {
                                    activity_tv_weight.setText(performerBean.getWeight());
                                }
                                // Birthday, zodiac and age are set without a null check; a null
                                // value shows as empty text.
                                activity_tv_date.setText(performerBean.getBirthday());
                                activity_tv_xingzuo.setText(performerBean.getXinzuo());
                                activity_tv_old.setText(performerBean.getAge());
                                // 未填写 only when all three are null; otherwise the parts are joined
                                // with dashes and null parts left blank, so bust 84, waist null
                                // and hips 88 gives "84--88".
                                if (performerBean.getBust() == null && performerBean.getWaist() == null && performerBean.getHips() == null) {
                                    activity_tv_sanwei.setText("未填写");
                                } else {
                                    activity_tv_sanwei.setText((performerBean.getBust() == null ? "" : performerBean.getBust()) + "-"
                                            + (performerBean.getWaist() == null ? "" : performerBean.getWaist()) + "-"
                                            + (performerBean.getHips() == null ? "" : performerBean.getHips()));
                                }

                                if (performerBean.getSchool_name() == null) {
                                    activity_tv_scool.setText("未填写");
                                } else {
                                    activity_tv_scool.setText(performerBean.getSchool_name());
                                }
                                if (performerBean.getSchool_record() == null) {
                                    activity_tv_xueli.setText("未填写");
                                } else {
                                    activity_tv_xueli.setText(performerBean.getSchool_record());
                                }
                                if (performerBean.getYear() == null) {
                                    activity_tv_year.setText("未填写");
                                } else {
                                    activity_tv_year.setText(performerBean.getYear());
                                }
                                if (performerBean.getPrice() == null) {
                                    activity_tv_money.setText("未填写");
                                } else {
                                    activity_tv_money.setText(performerBean.getPrice());
                                }
                                if (performerBean.getJob() == null) {
                                    activity_type_content.setText("未填写");
                                } else {
                                    activity_type_content.setText(performerBean.getJob());
                                }
                                if (performerBean.getSkill() == null) {
                                    activity_caiyi_content.setText("未填写");
                                } else {
                                    activity_caiyi_content.setText(performerBean.getSkill());
                                }
                                if (performerBean.getJob() == null) {
                                    activity_type_content.setText("未填写");
                                } else {
                                    activity_type_content.setText(performerBean.getJob());
                                }
                                if (performerBean.getIntroduction() == null) {
                                    activity_jieshao_content.setText("未填写");
                                } else {
                                    activity_jieshao_content.setText(performerBean.getIntroduction());
                                }
                                if (performerBean.getPrize_history() == null) {
                                    activity_jiangli_content.setText("未填写");
                                } else {
                                    activity_jiangli_content.setText(performerBean.getPrize_history());
                                }
                                if (performerBean.getTop_prize() == null) {
                                    activity_hightest_content.setText("未填写");
                                } else {
                                    activity_hightest_content.setText(performerBean.getTop_prize());
                                }
                                if (performerBean.getShow_history() == null) {
                                    activity_jingli_content.setText("未填写");
                                } else {
                                    activity_jingli_content.setText(performerBean.getShow_history());
                                }
                            } else {
                                // Hides the profile, invite and back controls, then shows the
                                // server's msg text in an alert built from alert_style_two.
                                activity_ll.setVisibility(View.GONE);
                                btn_select.setVisibility(View.GONE);
                                iv_back.setVisibility(View.GONE);
                                AlertDilogUtils.show(PerformerActivity.this, performerBean.getMsg(), 0, 0, R.layout.alert_style_two, out_rl);
                            }

                        }
                    });


                } catch (Throwable throwable) {
                    // On failure only the back button reappears so the user can leave;
                    // performerBean keeps whatever value it had.
                    throwable.printStackTrace();
                    ThreadPoolUtils.onRunUIThread(new Runnable() {
                        @Override
                        public void run() {
                            iv_back.setVisibility(View.VISIBLE);
                            ShowToast("加载失败");
                        }
                    });
                }
            }
        });
    }

    /**
     * Only these four views get this activity as their listener; the arc menu items have their
     * own.
     */
    @Override
    public void initListener() {
        iv_back.setOnClickListener(this);
        btn_rl.setOnClickListener(this);
        btn_select.setOnClickListener(this);
        performer_right.setOnClickListener(this);
    }

    /**
     * Dispatches on the clicked view's id; an id not listed here does nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_select_btn_artists:
                // The invite screen receives the performer uid and the name saved from the
                // profile.
                Bundle b = new Bundle();
                b.putString("uid", id);
                b.putString("name", name);
                activityManager.startNextActivitywithBundle(InviteShowActivity.class, b);
                break;

            case R.id.btn_rl:
                // Signed the same way as the profile request, over uid and token.
                Map<String, String> map = new HashMap<>();
                map.put("uid", id);
                map.put("token", sp.getToken());
                String result = SecureUtil.getSign(map);
                String url = "http://203.0.113.10:8080/api/addFollow";
                final RequestParams requestParams = new RequestParams(url);
                requestParams.addBodyParameter("uid", id);
                requestParams.addBodyParameter("token", sp.getToken());
                requestParams.addBodyParameter("sign", result);

                // The response text is parsed here; a successful follow updates the view in place
                // without reloading the profile.
                XHttpUtils.doPost(requestParams, new ResultCallBack() {
                    @Override
                    public void getResult(String strResult) {
                        try {
                            JSONObject jsonObject = new JSONObject(strResult);
                            // JSONObject.get throws JSONException when there is no "status" key,
                            // so a response without it also ends in the 关注失败 toast.
                            if (jsonObject.get("status").equals("ok")) {
                                activity_attention.setText("已关注");
                                activity_attention.setTextColor(getResources().getColor(R.color.white));
                                // Disabled so the same performer cannot be followed twice from
                                // this screen.
                                btn_rl.setEnabled(false);

                            } else {
                                ShowToast("关注失败");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            ShowToast("关注失败");
                        }

                    }
                });
                break;
            case R.id.performer_right:
                // The evaluation screen receives only the uid.
                Bundle evalateBundle = new Bundle();
                evalateBundle.putString("uid", id);
                activityManager.startNextActivitywithBundle(PerformerEvalateActivity.class, evalateBundle);
                break;
            case R.id.fragment_userimfornation_iv_back:
                // Back removes this activity through the shared manager rather than calling finish
                // directly.
                activityManager.popActivity(this);
                break;
        }
    }
}
