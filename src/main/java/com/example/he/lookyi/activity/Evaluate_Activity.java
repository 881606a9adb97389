/*
 * Collects a client's evaluation of a performer for one order and posts it to the server. The
 * evaluation has four 1 to 5 star scores (appearance, figure, art skill and performing effect), a
 * good, medium or bad overall rate, and a free-text comment. init must run before initDate and
 * initListener, because it binds the star views into lists and reads the intent extras and
 * services that the later two use. Each star or rate handler stores its choice as a digit string
 * in a field where an empty string means "not chosen yet". onClick checks those fields in a fixed
 * order before it signs and sends them. The server reply then drives a timed sequence of dialog
 * updates that runs on pool and UI threads.
 */
package com.example.he.lookyi.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.he.lookyi.R;
import com.example.he.lookyi.base.BaseActivity;
import com.example.he.lookyi.http.SecureUtil;
import com.example.he.lookyi.http.XHttpUtils;
import com.example.he.lookyi.interfaces.ResultCallBack;
import com.example.he.lookyi.utils.ActivityManager;
import com.example.he.lookyi.utils.DilogUtils;
import com.example.he.lookyi.utils.ImageUtils;
import com.example.he.lookyi.utils.PhotoUtil;
import com.example.he.lookyi.utils.SharePreferenceUtil;
import com.hyphenate.easeui.utils.ThreadPoolUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 艺人的评价界面。
 * 评分分为4个方面。
 */
@ContentView(R.layout.activity_evaluate)
public class Evaluate_Activity extends BaseActivity implements View.OnClickListener {
    // 顶头的image+用户信息
    @ViewInject(R.id.evaluate_iv_back)
    private ImageView evaluate_iv_back;
    /**
     * Avatar view: init sets a rounded default image as its background, and initDate either sets
     * that same bitmap or loads the remote image into it.
     */
    @ViewInject(R.id.evaluate_head)
    private ImageView user_headicon;
    @ViewInject(R.id.evaluate_tv_usernmae)
    private TextView username;
    /**
     * Shows the order number from the "order_id" extra. That value is only displayed; the request
     * sends the "id" extra as order_id.
     */
    @ViewInject(R.id.evaluate_tv_older)
    private TextView orderId;

    //四个评分的显示title+content
    @ViewInject(R.id.show_content1)
    private TextView xingxiang_content;
    /**
     * Short label for the chosen figure score; each XingTiOnClick case rewrites it.
     */
    @ViewInject(R.id.show_content2)
    private TextView xingti_content;
    @ViewInject(R.id.show_content3)
    private TextView yineng_content;
    /**
     * Short label for the chosen performing-effect score. The long description goes to
     * content_yanyixiaoguo.
     */
    @ViewInject(R.id.show_content4)
    private TextView yanyixiaoguo_content;

    //输入评论的编辑框以及工具
    @ViewInject(R.id.edit_content)
    private EditText edit_content;
    /**
     * Remaining-character counter, refreshed by the TextWatcher on every text change.
     */
    @ViewInject(R.id.num_tv)
    private TextView num_tv;
    /**
     * Obtained in init. Used to force the keyboard open when the comment box is tapped and to hide
     * it before leaving through the back button.
     */
    private InputMethodManager inputManager;

    //提交按钮
    @ViewInject(R.id.activity_select_btn_elavate)
    private Button select_btn;

    // 接受的值
    private String head_url;
    /**
     * Displayed only, in orderId; it is never sent to the server.
     */
    private String olderId;
    /**
     * Shown in the header by initDate.
     */
    private String userName;
    /**
     * Sent as the "order_id" request parameter. The "" default is replaced in init by whatever the
     * "id" extra holds.
     */
    private String id = "";

    // 处理图像的
    private Bitmap bitmap = null;
    /**
     * Rounded copy of the default avatar. It is reused by initDate when no head_url is supplied.
     */
    private Bitmap outmap = null;
    /**
     * Singleton source of the login token that is both signed and sent with the comment.
     */
    private SharePreferenceUtil sp;

    //  形象中的5个星星点
    private List<ImageView> xingxiang_starts_list = new ArrayList<>();
    /**
     * Star view IDs in display order. init appends them to the list in this order, so list index k
     * is star k+1 and a click at position p lights indices 0..p.
     */
    private int[] xingxiang_stars_array = new int[]{R.id.xingxiang_star1, R.id.xingxiang_star2,
            R.id.xingxiang_star3,R.id.xingxiang_star4,R.id.xingxiang_star5};

    // 形体中的5个星星点
    private List<ImageView> xingti_starts_list = new ArrayList<>();
    /**
     * Same layout for the figure stars; index k in xingti_starts_list is figure star k+1.
     */
    private int[] xingti_stars_array = new int[]{R.id.xingti_star1, R.id.xingti_star2,
            R.id.xingti_star3,R.id.xingti_star4,R.id.xingti_star5};

    /**
     * Long description text for the art-skill score, rewritten together with yineng_content in
     * YiNengOnClick.
     */
    @ViewInject(R.id.yineng_content)
    private TextView content_yineng;

    // 艺能中的5个星星点
    private List<ImageView> yineng_starts_list = new ArrayList<>();
    /**
     * Art-skill star IDs, appended in order to yineng_starts_list by init.
     */
    private int[] yineng_stars_array = new int[]{R.id.yineng_star1, R.id.yineng_star2,
            R.id.yineng_star3,R.id.yineng_star4,R.id.yineng_star5};


    /**
     * Long description text for the performing-effect score, set by XiaoGuoOnClick.
     */
    @ViewInject(R.id.yanyixiaoguo_content)
    private TextView content_yanyixiaoguo;

    // 演绎效果中的5个星星点
    private List<ImageView> xiaoguo_starts_list = new ArrayList<>();
    /**
     * Performing-effect star IDs, appended in order to xiaoguo_starts_list by init.
     */
    private int[] xiaoguo_stars_array = new int[]{R.id.xiaoguo_star1, R.id.xiaoguo_star2,
            R.id.xiaoguo_star3,R.id.xiaoguo_star4,R.id.xiaoguo_star5};

     //各项当前选中的星星位置
    private int xingxiang_position = 0;
    private int xingti_position = 0;
    private int yineng_position = 0;
    private int xiaoguo_position = 0;
     //各项评分的值，空表示未评分
    private String xingxiang = "";
    private String xingti = "";
    private String yineng = "";
    private String yanyixiaoguo = "";
    /**
     * Overall rate chosen in PingJiaClick: "3" good, "2" medium, "1" bad, or "" when none is
     * chosen. It is sent as "rate".
     */
    private String evalatetype="";

    /**
     * Circular, memory-cached options used when initDate loads the remote avatar.
     */
    private ImageOptions options;
    /**
     * Shared loop counter, used only by the four binding loops in init.
     */
    private int i;
    /**
     * Singleton activity stack. init pushes this screen onto it, and the back button pops it.
     */
    private ActivityManager activityManager;

    /**
     * 好中差评按钮
     */
    @ViewInject(R.id.good_star)
    private ImageView good_star;
    /**
     * The three rate buttons act as one exclusive choice: PingJiaClick shows exactly one of them
     * in its selected icon.
     */
    @ViewInject(R.id.bad_star)
    private ImageView bad_star;
    @ViewInject(R.id.zhong_star)
    private ImageView zhong_star;

    /**
     * Inflated copy of this screen's layout, handed to DilogUtils.show when the comment is
     * submitted.
     */
    private View view;


    /**
     * Runs first. It prepares the default avatar, binds the twenty star views into four lists,
     * registers with the activity stack, reads the intent extras and the keyboard service, and
     * makes the comment box non-focusable.
     */
    @Override
    public void init() {
        // 获得options
        options = new ImageOptions.Builder().setCircular(true).setUseMemCache(true).build();

        // 初始化图像
        bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.picture);
        // Rounded once here and reused in initDate, so the default avatar is not decoded twice.
        outmap = PhotoUtil.toRoundBitmap(bitmap);
        user_headicon.setBackgroundDrawable(new BitmapDrawable(outmap));

        // 把形象的5颗星星都放在list中
        for (i = 0; i < xingxiang_stars_array.length; i++) {
            // The view lookup needs the content view already set from the ContentView layout.
            // Every list is filled in array order, which is what the click handlers' index
            // arithmetic relies on.
            ImageView imageView = ((ImageView) findViewById(xingxiang_stars_array[i]));
            xingxiang_starts_list.add(imageView);
        }
        // 把形体的5颗星星都放在list中
        for (i = 0; i < xingti_stars_array.length; i++) {
            ImageView imageView = ((ImageView) findViewById(xingti_stars_array[i]));
            xingti_starts_list.add(imageView);
        }
        // 把艺能的5颗星星都放在list中
        for (i = 0; i < yineng_stars_array.length; i++) {
            ImageView imageView = ((ImageView) findViewById(yineng_stars_array[i]));
            yineng_starts_list.add(imageView);
        }
        // 把演绎效果的5颗星星都放在list中
        for (i = 0; i < xiaoguo_stars_array.length; i++) {
            ImageView imageView = ((ImageView) findViewById(xiaoguo_stars_array[i]));
            xiaoguo_starts_list.add(imageView);
        }

        activityManager = ActivityManager.getInstance();
        // Registering here lets popActivity in onClick finish this screen through the same
        // manager.
        activityManager.pushActivity(this);
        sp = SharePreferenceUtil.getInstance();

        // initDate calls equals on head_url directly, so the avatar branch depends on this extra.
        head_url = getIntent().getStringExtra("head_url");
        olderId = getIntent().getStringExtra("order_id");
        userName = getIntent().getStringExtra("name");
        // Overwrites the "" default with the extra's value. This value, not olderId, becomes
        // order_id in the request.
        id=getIntent().getStringExtra("id");

        //提交评论时需要弹出提示消息，封装view
        view = LayoutInflater.from(this).inflate(R.layout.activity_evaluate, null);

        // 软键盘管理器
        inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Keeps the keyboard from opening as soon as the screen appears. Focus is granted only
        // when the box is tapped, in initListener.
        edit_content.setFocusable(false);
    }

    /**
     * Fills the header from the extras read in init. An empty head_url shows the rounded default
     * bitmap; any other value is formatted by ImageUtils.formatPath and loaded with the circular
     * options.
     */
    @Override
    public void initDate() {

        if (head_url.equals("")) {
            user_headicon.setImageBitmap(outmap);
        } else {
            // The remote image is bound through the library's image loader, so the default bitmap
            // is not set in this branch.
            x.image().bind(user_headicon, ImageUtils.formatPath(head_url), options);
        }
        username.setText(userName);
        orderId.setText(olderId);

    }

    @Override
    public void initListener() {

        // Both buttons share this activity's onClick, which separates them by view ID.
        select_btn.setOnClickListener(this);
        evaluate_iv_back.setOnClickListener(this);

        // First tap turns focus back on, because init disabled it, then requests focus and forces
        // the keyboard open.
        edit_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit_content.setFocusable(true);
                edit_content.setFocusableInTouchMode(true);
                edit_content.requestFocus();
                edit_content.findFocus();
                // SHOW_FORCED opens the keyboard even though focus was just granted
                // programmatically and not by a touch-focus.
                inputManager.showSoftInput(edit_content, InputMethodManager.SHOW_FORCED);
            }
        });

        //设置文本监听事件
        edit_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //计算剩余可输入的字数。
                String content = edit_content.getText().toString();
                // Counts down from 200 using the whole current text, not the changed range. For
                // example, 35 characters gives "可输入165字".
                int num = 200 - content.length();
                num_tv.setText("可输入" + num + "字");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    /**
     * 初始化形象星星的点击事件
     */
    public void XingXiangOnClick(View v) {
        // Every case repeats one scheme. It sets the position, lights stars 0..position, disables
        // only the chosen star, clears and re-enables the rest, then stores position + 1 and shows
        // a label. For example, tapping the third star sets position 2, lights indices 0 to 2 and
        // disables index 2, clears indices 3 and 4, and stores "3".
        switch (v.getId()){
            case R.id.xingxiang_star1:
                // Position 0 lights only the first star and greys the other four.
                xingxiang_position = 0;
                for (int i = 0; i < xingxiang_starts_list.size(); i++) {
                    // 变色
                    if (i <= xingxiang_position) {
                        xingxiang_starts_list.get(i).setImageResource(R.mipmap.star_check);
                        if (i == xingxiang_position) {
                            // The chosen star is disabled, so tapping it again does nothing, while
                            // every other star stays enabled so the score can move up or down.
                            xingxiang_starts_list.get(i).setEnabled(false);
                        } else {
                            xingxiang_starts_list.get(i).setEnabled(true);
                        }
                    } else {
                        xingxiang_starts_list.get(i).setEnabled(true);
                        xingxiang_starts_list.get(i).setImageResource(R.mipmap.start_uncheck);
                    }

                }
                // This string, not the position, is what onClick validates and sends as
                // "appearance".
                xingxiang="1";
                xingxiang_content.setText("特色型(个性型)");
                break;
            case R.id.xingxiang_star2:
                xingxiang_position = 1;
                for (int i = 0; i < xingxiang_starts_list.size(); i++) {
                    // 变色
                    if (i <= xingxiang_position) {
                        xingxiang_starts_list.get(i).setImageResource(R.mipmap.star_check);
                        if (i == xingxiang_position) {
                            xingxiang_starts_list.get(i).setEnabled(false);
                        } else {
                            xingxiang_starts_list.get(i).setEnabled(true);
                        }
                    } else {
                        xingxiang_starts_list.get(i).setEnabled(true);
                        xingxiang_starts_list.get(i).setImageResource(R.mipmap.start_uncheck);
                    }

                }
                // Score "2" with its appearance label; positions 0 and 1 are lit.
                xingxiang="2";
                xingxiang_content.setText("气质型");
                break;
            case R.id.xingxiang_star3:
                xingxiang_position = 2;
                for (int i = 0; i < xingxiang_starts_list.size(); i++) {
                    // 变色
                    if (i <= xingxiang_position) {
                        xingxiang_starts_list.get(i).setImageResource(R.mipmap.star_check);
                        if (i == xingxiang_position) {
                            xingxiang_starts_list.get(i).setEnabled(false);
                        } else {
                            xingxiang_starts_list.get(i).setEnabled(true);
                        }
                    } else {
                        xingxiang_starts_list.get(i).setEnabled(true);
                        xingxiang_starts_list.get(i).setImageResource(R.mipmap.start_uncheck);
                    }

                }
                // Score "3": three stars lit, stars four and five cleared.
                xingxiang="3";
                xingxiang_content.setText("魅力型");
                break;
            case R.id.xingxiang_star4:
                xingxiang_position = 3;
                for (int i = 0; i < xingxiang_starts_list.size(); i++) {
                    // 变色
                    if (i <= xingxiang_position) {
                        xingxiang_starts_list.get(i).setImageResource(R.mipmap.star_check);
                        if (i == xingxiang_position) {
                            xingxiang_starts_list.get(i).setEnabled(false);
                        } else {
                            xingxiang_starts_list.get(i).setEnabled(true);
                        }
                    } else {
                        xingxiang_starts_list.get(i).setEnabled(true);
                        xingxiang_starts_list.get(i).setImageResource(R.mipmap.start_uncheck);
                    }

                }
                // Score "4": only the fifth star is left unlit.
                xingxiang="4";
                xingxiang_content.setText("偶像型");
                break;
            case R.id.xingxiang_star5:
                xingxiang_position = 4;
                for (int i = 0; i < xingxiang_starts_list.size(); i++) {
                    // 变色
                    if (i <= xingxiang_position) {
                        xingxiang_starts_list.get(i).setImageResource(R.mipmap.star_check);
                        if (i == xingxiang_position) {
                            xingxiang_starts_list.get(i).setEnabled(false);
                        } else {
                            xingxiang_starts_list.get(i).setEnabled(true);
                        }
                    } else {
                        xingxiang_starts_list.get(i).setEnabled(true);
                        xingxiang_starts_list.get(i).setImageResource(R.mipmap.start_uncheck);
                    }

                }
                // Score "5": all five stars are lit and the fifth is disabled.
                xingxiang="5";
                xingxiang_content.setText("颜值型");
                break;

        }
    }


    /**
     * 初始化形体星星的点击事件
     */
    public void XingTiOnClick(View v) {
        // Same lighting scheme as XingXiangOnClick, applied to the figure stars. The result goes
        // into xingti and is sent as "shape".
        switch (v.getId()){
            case R.id.xingti_star1:
                xingti_position = 0;
                for (int i = 0; i < xingti_starts_list.size(); i++) {
                    // 变色
                    if (i <= xingti_position) {
                        xingti_starts_list.get(i).setImageResource(R.mipmap.star_check);
                        if (i == xingti_position) {
                            xingti_starts_list.get(i).setEnabled(false);
                        } else {
                            xingti_starts_list.get(i).setEnabled(true);
                        }
                    } else {
                        xingti_starts_list.get(i).setEnabled(true);
                        xingti_starts_list.get(i).setImageResource(R.mipmap.start_uncheck);
                    }

                }
                // Lowest figure score; it unlocks the second validation check in onClick.
                xingti="1";
                xingti_content.setText("丰满身材");
                break;
            case R.id.xingti_star2:
                xingti_position = 1;
                for (int i = 0; i < xingti_starts_list.size(); i++) {
                    // 变色
                    if (i <= xingti_position) {
                        xingti_starts_list.get(i).setImageResource(R.mipmap.star_check);
                        if (i == xingti_position) {
                            xingti_starts_list.get(i).setEnabled(false);
                        } else {
                            xingti_starts_list.get(i).setEnabled(true);
                        }
                    } else {
                        xingti_starts_list.get(i).setEnabled(true);
                        xingti_starts_list.get(i).setImageResource(R.mipmap.start_uncheck);
                    }

                }
                xingti="2";
                xingti_content.setText("苗条身材");
                break;
            case R.id.xingti_star3:
                xingti_position = 2;
                for (int i = 0; i < xingti_starts_list.size(); i++) {
                    // 变色
                    if (i <= xingti_position) {
                        xingti_starts_list.get(i).setImageResource(R.mipmap.star_check);
                        if (i == xingti_position) {
                            xingti_starts_list.get(i).setEnabled(false);
                        } else {
                            xingti_starts_list.get(i).setEnabled(true);
                        }
                    } else {
                        xingti_starts_list.get(i).setEnabled(true);
                        xingti_starts_list.get(i).setImageResource(R.mipmap.start_uncheck);
                    }

                }
                xingti="3";
                xingti_content.setText("标准身材");
                break;
            case R.id.xingti_star4:
                xingti_position = 3;
                for (int i = 0; i < xingti_starts_list.size(); i++) {
                    // 变色
                    if (i <= xingti_position) {
                        xingti_starts_list.get(i).setImageResource(R.mipmap.star_check);
                        if (i == xingti_position) {
                            xingti_starts_list.get(i).setEnabled(false);
                        } else {
                            xingti_starts_list.get(i).setEnabled(true);
                        }
                    } else {
                        xingti_starts_list.get(i).setEnabled(true);
                        xingti_starts_list.get(i).setImageResource(R.mipmap.start_uncheck);
                    }

                }
                xingti="4";
                // Score "4" with its figure label.
                xingti_content.setText("完美身材");
                break;
            case R.id.xingti_star5:
                xingti_position = 4;
                for (int i = 0; i < xingti_starts_list.size(); i++) {
                    // 变色
                    if (i <= xingti_position) {
                        xingti_starts_list.get(i).setImageResource(R.mipmap.star_check);
                        if (i == xingti_position) {
                            xingti_starts_list.get(i).setEnabled(false);
                        } else {
                            xingti_starts_list.get(i).setEnabled(true);
                        }
                    } else {
                        xingti_starts_list.get(i).setEnabled(true);
                        xingti_starts_list.get(i).setImageResource(R.mipmap.start_uncheck);
                    }

                }
                // Highest figure score; all five figure stars are lit.
                xingti="5";
                xingti_content.setText("魔鬼身材");
                break;

        }
    }

    /**
     * 初始化艺能星星的点击事件
     */
    public void YiNengOnClick(View v) {
        // Same lighting scheme for the art-skill stars. In addition, each case writes a short
        // grade to yineng_content and a longer description to content_yineng. The score is sent as
        // "art_skill".
        switch (v.getId()){
            case R.id.yineng_star1:
                yineng_position = 0;
                for (int i = 0; i < xingxiang_starts_list.size(); i++) {
                    // 变色
                    if (i <= yineng_position) {
                        yineng_starts_list.get(i).setImageResource(R.mipmap.star_check);
                        if (i == yineng_position) {
                            yineng_starts_list.get(i).setEnabled(false);
                        } else {
                            yineng_starts_list.get(i).setEnabled(true);
                        }
                    } else {
                        yineng_starts_list.get(i).setEnabled(true);
                        yineng_starts_list.get(i).setImageResource(R.mipmap.start_uncheck);
                    }

                }
                // Lowest art-skill score, paired with the most negative description.
                yineng="1";
                yineng_content.setText("不合格");
                content_yineng.setText("艺术能力水平较差，艺人素质较低，耍大牌，不配合活动方活动安排，严重影响活动的执行。");
                break;
            case R.id.yineng_star2:
                yineng_position = 1;
                for (int i = 0; i < yineng_starts_list.size(); i++) {
                    // 变色
                    if (i <= yineng_position) {
                        yineng_starts_list.get(i).setImageResource(R.mipmap.star_check);
                        if (i == yineng_position) {
                            yineng_starts_list.get(i).setEnabled(false);
                        } else {
                            yineng_starts_list.get(i).setEnabled(true);
                        }
                    } else {
                        yineng_starts_list.get(i).setEnabled(true);
                        yineng_starts_list.get(i).setImageResource(R.mipmap.start_uncheck);
                    }

                }
                // Score "2": short grade plus its longer description.
                yineng="2";
                yineng_content.setText("基本合格");
                content_yineng.setText("艺术能力水平一般，具备基本职业素养，有敬业精神，后续仍需努力。");
                break;
            case R.id.yineng_star3:
                yineng_position = 2;
                for (int i = 0; i < yineng_starts_list.size(); i++) {
                    // 变色
                    if (i <= yineng_position) {
                        yineng_starts_list.get(i).setImageResource(R.mipmap.star_check);
                        if (i == yineng_position) {
                            yineng_starts_list.get(i).setEnabled(false);
                        } else {
                            yineng_starts_list.get(i).setEnabled(true);
                        }
                    } else {
                        yineng_starts_list.get(i).setEnabled(true);
                        yineng_starts_list.get(i).setImageResource(R.mipmap.start_uncheck);
                    }

                }
                yineng="3";
                yineng_content.setText("合格");
                content_yineng.setText("艺术能力水平基本达标，有一定文化内涵和修养，具备基本职业素养。");
                break;
            case R.id.yineng_star4:
                yineng_position = 3;
                for (int i = 0; i < yineng_starts_list.size(); i++) {
                    // 变色
                    if (i <= yineng_position) {
                        yineng_starts_list.get(i).setImageResource(R.mipmap.star_check);
                        if (i == yineng_position) {
                            yineng_starts_list.get(i).setEnabled(false);
                        } else {
                            yineng_starts_list.get(i).setEnabled(true);
                        }
                    } else {
                        yineng_starts_list.get(i).setEnabled(true);
                        yineng_starts_list.get(i).setImageResource(R.mipmap.start_uncheck);
                    }

                }
                // Score "4": four stars lit, one greyed.
                yineng="4";
                yineng_content.setText("良好");
                content_yineng.setText("艺术能力水平较高，有文化内涵和修养，职业素养较高，有敬业精神。");
                break;
            case R.id.yineng_star5:
                yineng_position = 4;
                for (int i = 0; i < yineng_starts_list.size(); i++) {
                    // 变色
                    if (i <= yineng_position) {
                        yineng_starts_list.get(i).setImageResource(R.mipmap.star_check);
                        if (i == yineng_position) {
                            yineng_starts_list.get(i).setEnabled(false);
                        } else {
                            yineng_starts_list.get(i).setEnabled(true);
                        }
                    } else {
                        yineng_starts_list.get(i).setEnabled(true);
                        yineng_starts_list.get(i).setImageResource(R.mipmap.start_uncheck);
                    }

                }
                // Highest art-skill score; both texts are replaced again on every tap, so only the
                // latest choice is shown.
                yineng="5";
                yineng_content.setText("优秀");
                content_yineng.setText("艺术能力水平非常高，有深厚的文化内涵和修养，职业素养高，有非常好的敬业精神。");
                break;

        }
    }

    /**
     * 初始化效果的点击事件
     */
    public void XiaoGuoOnClick(View v) {
        // Same lighting scheme for the performing-effect stars. The score is kept in yanyixiaoguo
        // and sent as "performing_effect", and both effect text views are updated.
        switch (v.getId()){
            case R.id.xiaoguo_star1:
                xiaoguo_position = 0;
                for (int i = 0; i < xiaoguo_starts_list.size(); i++) {
                    // 变色
                    if (i <= xiaoguo_position) {
                        xiaoguo_starts_list.get(i).setImageResource(R.mipmap.star_check);
                        if (i == xiaoguo_position) {
                            xiaoguo_starts_list.get(i).setEnabled(false);
                        } else {
                            xiaoguo_starts_list.get(i).setEnabled(true);
                        }
                    } else {
                        xiaoguo_starts_list.get(i).setEnabled(true);
                        xiaoguo_starts_list.get(i).setImageResource(R.mipmap.start_uncheck);
                    }

                }
                // The field is named yanyixiaoguo while the positions and star list use xiaoguo;
                // onClick checks this field fourth.
                yanyixiaoguo="1";
                yanyixiaoguo_content.setText("失望");
                content_yanyixiaoguo.setText("演出效果不满意，没有达到活动方要求，非常失望。");
                break;
            case R.id.xiaoguo_star2:
                xiaoguo_position = 1;
                for (int i = 0; i < xiaoguo_starts_list.size(); i++) {
                    // 变色
                    if (i <= xiaoguo_position) {
                        xiaoguo_starts_list.get(i).setImageResource(R.mipmap.star_check);
                        if (i == xiaoguo_position) {
                            xiaoguo_starts_list.get(i).setEnabled(false);
                        } else {
                            xiaoguo_starts_list.get(i).setEnabled(true);
                        }
                    } else {
                        xiaoguo_starts_list.get(i).setEnabled(true);
                        xiaoguo_starts_list.get(i).setImageResource(R.mipmap.start_uncheck);
                    }

                }
                // Score "2" with its satisfaction label and description.
                yanyixiaoguo="2";
                yanyixiaoguo_content.setText("一般满意");
                content_yanyixiaoguo.setText("演出效果一般，基本达到活动方要求，还需努力。");
                break;
            case R.id.xiaoguo_star3:
                xiaoguo_position = 2;
                for (int i = 0; i < xiaoguo_starts_list.size(); i++) {
                    // 变色
                    if (i <= xiaoguo_position) {
                        xiaoguo_starts_list.get(i).setImageResource(R.mipmap.star_check);
                        if (i == xiaoguo_position) {
                            xiaoguo_starts_list.get(i).setEnabled(false);
                        } else {
                            xiaoguo_starts_list.get(i).setEnabled(true);
                        }
                    } else {
                        xiaoguo_starts_list.get(i).setEnabled(true);
                        xiaoguo_starts_list.get(i).setImageResource(R.mipmap.start_uncheck);
                    }

                }
                yanyixiaoguo="3";
                yanyixiaoguo_content.setText("满意");
                content_yanyixiaoguo.setText("演出效果较好，达到活动方要求，满意。");
                break;
            case R.id.xiaoguo_star4:
                xiaoguo_position = 3;
                for (int i = 0; i < xiaoguo_starts_list.size(); i++) {
                    // 变色
                    if (i <= xiaoguo_position) {
                        xiaoguo_starts_list.get(i).setImageResource(R.mipmap.star_check);
                        if (i == xiaoguo_position) {
                            xiaoguo_starts_list.get(i).setEnabled(false);
                        } else {
                            xiaoguo_starts_list.get(i).setEnabled(true);
                        }
                    } else {
                        xiaoguo_starts_list.get(i).setEnabled(true);
                        xiaoguo_starts_list.get(i).setImageResource(R.mipmap.start_uncheck);
                    }

                }
                // Score "4": four effect stars lit.
                yanyixiaoguo="4";
                yanyixiaoguo_content.setText("比较满意");
                content_yanyixiaoguo.setText("演出现场掌声雷动，超过活动方期望标准，比较满意。");
                break;
            case R.id.xiaoguo_star5:
                xiaoguo_position = 4;
                for (int i = 0; i < xiaoguo_starts_list.size(); i++) {
                    // 变色
                    if (i <= xiaoguo_position) {
                        xiaoguo_starts_list.get(i).setImageResource(R.mipmap.star_check);
                        if (i == xiaoguo_position) {
                            xiaoguo_starts_list.get(i).setEnabled(false);
                        } else {
                            xiaoguo_starts_list.get(i).setEnabled(true);
                        }
                    } else {
                        xiaoguo_starts_list.get(i).setEnabled(true);
                        xiaoguo_starts_list.get(i).setImageResource(R.mipmap.start_uncheck);
                    }

                }
                // Highest performing-effect score; all five stars are lit.
                yanyixiaoguo="5";
                yanyixiaoguo_content.setText("非常满意");
                content_yanyixiaoguo.setText("演出效果精彩绝伦，远远超过活动方期望标准，非常满意。");
                break;

        }
    }

    /**
     * 初始化好评按钮的点击事件
     */
    public void PingJiaClick(View v) {
        // Makes the three rate buttons exclusive by setting every icon on each tap: the tapped one
        // gets its selected icon and the other two get their plain ones. Tapping the same button
        // twice leaves the state unchanged.
        switch (v.getId()){
            case R.id.good_star:
                good_star.setImageResource(R.mipmap.icon_star3_sele);
                bad_star.setImageResource(R.mipmap.icon_star1);
                zhong_star.setImageResource(R.mipmap.icon_star2);
                // Good maps to "3", medium to "2" and bad to "1". The value is sent as "rate".
                evalatetype="3";
                break;
            case R.id.zhong_star:
                good_star.setImageResource(R.mipmap.icon_star3);
                bad_star.setImageResource(R.mipmap.icon_star1);
                zhong_star.setImageResource(R.mipmap.icon_star2_sele);
                evalatetype="2";
                break;
            case R.id.bad_star:
                good_star.setImageResource(R.mipmap.icon_star3);
                bad_star.setImageResource(R.mipmap.icon_star1_sele);
                zhong_star.setImageResource(R.mipmap.icon_star2);
                // Bad rate stored as "1".
                evalatetype="1";
                break;

        }
    }

    @Override
    public void onClick(View v) {
        // Handles the back and submit buttons wired in initListener. Submit runs its validation
        // chain, then the request.
        switch (v.getId()) {
            case R.id.evaluate_iv_back:
                // Hides the keyboard while the edit box's window token is still valid, before the
                // screen is popped.
                inputManager.hideSoftInputFromWindow(edit_content.getWindowToken(), 0);
                // Leaves the screen through the shared activity manager rather than by calling
                // finish directly.
                activityManager.popActivity(this);
                break;
            case R.id.activity_select_btn_elavate:
                // Checks run in a fixed order and only the first failure is shown. For example,
                // with all four stars rated but no rate chosen, the toast asks for a good, medium
                // or bad choice, even if the comment is also empty.
                if(xingxiang.equals("")){
                    ShowToast("请给形象打分");
                }else if(xingti.equals("")){
                    ShowToast("请给形体打分");
                }
                else if(yineng.equals("")){
                    ShowToast("请给艺能打分");
                }
                else if(yanyixiaoguo.equals("")){
                    ShowToast("请给演出效果打分");
                }
                else if(evalatetype.equals("")){
                    ShowToast("请选择好评、中评、差评中的一项");
                } else if(TextUtils.isEmpty(edit_content.getText().toString())){
                    ShowToast("请填写评论内容~");
                } else{
                    // Opens the progress dialog before the request. Every reply path later updates
                    // or dismisses this same dialog through the static DilogUtils calls.
                    DilogUtils.show(Evaluate_Activity.this,"评价中~", R.mipmap.success,R.layout.alert_style_one,view);
                    //发送评论的请求
                    String url="http://203.0.113.10:8080/api/order/addComment";
                    // Holds the eight fields that are signed: content, the rate, the four scores,
                    // the order id and the token. The sign is computed from this map alone.
                    Map<String ,String > map=new HashMap<>();
                    map.put("content",edit_content.getText().toString());
                    map.put("rate",evalatetype);
                    map.put("performing_effect",yanyixiaoguo);
                    map.put("art_skill",yineng);
                    map.put("shape",xingti);
                    map.put("appearance",xingxiang);
                    map.put("order_id",id);
                    map.put("token",sp.getToken());
                    // The body below repeats each map entry and adds this sign as one extra
                    // parameter.
                    String result= SecureUtil.getSign(map);
                    RequestParams params=new RequestParams(url);
                    params.addBodyParameter("content",edit_content.getText().toString());
                    params.addBodyParameter("sign",result);
                    params.addBodyParameter("rate",evalatetype);
                    params.addBodyParameter("performing_effect",yanyixiaoguo);
                    params.addBodyParameter("art_skill",yineng);
                    params.addBodyParameter("shape",xingti);
                    params.addBodyParameter("appearance",xingxiang);
                    params.addBodyParameter("order_id",id);
                    params.addBodyParameter("token",sp.getToken());
                    // The reply arrives as a raw string in getResult, which parses it as JSON.
                    XHttpUtils.doPost(params, new ResultCallBack() {
                        @Override
                        public void getResult(String result) {
                            //处理评论的返回结果
                            try {
                                JSONObject jsonObject=new JSONObject(result);
                                // A missing "status" key or text that is not JSON throws
                                // JSONException, which goes to the catch block instead of the
                                // failure branch. Any status other than "ok" takes the failure
                                // branch.
                                if(jsonObject.get("status").equals("ok")){
                                    // The "refreshlist" broadcast goes out at once on success,
                                    // before the dialog sequence starts.
                                    sendBroadcast(new Intent("refreshlist"));
                                    // The sleeps run on a pool thread so the UI thread is not
                                    // blocked. After two seconds the dialog switches to the
                                    // success message, and two seconds later it is dismissed,
                                    // about four seconds in all. Each dialog call is sent back to
                                    // the UI thread.
                                    ThreadPoolUtils.onRunThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                Thread.sleep(2000);
                                                ThreadPoolUtils.onRunUIThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        DilogUtils.alterContent("评价成功",R.mipmap.success);
                                                        ThreadPoolUtils.onRunThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                try {
                                                                    // Second two-second wait, spent on a new pool task
                                                                    // so the success message stays visible before
                                                                    // dismissal.
                                                                    Thread.sleep(2000);
                                                                    ThreadPoolUtils.onRunUIThread(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            DilogUtils.dissmiss();
                                                                        }
                                                                    });
                                                                } catch (InterruptedException e) {
                                                                    // If this wait is interrupted, the stack trace is
                                                                    // printed and dismiss is never posted, so the dialog
                                                                    // stays open.
                                                                    e.printStackTrace();
                                                                }
                                                            }
                                                        });
                                                    }
                                                });
                                            } catch (InterruptedException e) {
                                                // An interrupt during the first wait skips both the
                                                // success message and the dismissal.
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }else{
                                    // Failure shows its message at once, with no initial delay,
                                    // and the dialog is dismissed after a single two-second wait.
                                    DilogUtils.alterContent("评论失败",R.mipmap.falut);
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
                                                // An interrupt here leaves the failure dialog on
                                                // screen.
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }
                            } catch (JSONException e) {
                                // Parse errors skip the timed sequence. The dialog is dismissed
                                // immediately and a toast reports failure.
                                e.printStackTrace();
                                DilogUtils.dissmiss();
                                ShowToast("评论失败");
                            }

                        }
                    });
                }

                // Other view IDs fall through the switch with no effect.
                break;
        }

    }
}
