/*
 * Shows an artist's profile page with a one-week availability grid, and lets the user follow the
 * artist, invite them to a show, or open a full calendar. init reads the uid and intro text from
 * the Intent and requests busy dates. When they arrive it computes today's year, month and week,
 * builds the DateAdapter for that week and adds the grid to the flipper. initDate uses the uid set
 * by init, so init must run first. initDate fetches the profile synchronously on a worker thread,
 * then on the UI thread it starts the notice and contact request and a second worker thread that
 * downloads the avatar. The week-navigation fields (currentYear, currentMonth, currentWeek,
 * currentNum) are shared state that initTime sets and getCurrent normalizes.
 */
package com.example.he.lookyi.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.example.he.lookyi.R;
import com.example.he.lookyi.adapter.DateAdapter;
import com.example.he.lookyi.base.BaseActivity;
import com.example.he.lookyi.bean.DangQIBean;
import com.example.he.lookyi.bean.PerformerBean;
import com.example.he.lookyi.http.SecureUtil;
import com.example.he.lookyi.http.XHttpUtils;
import com.example.he.lookyi.interfaces.ResultCallBack;
import com.example.he.lookyi.utils.ActivityManager;
import com.example.he.lookyi.utils.AlertDilogUtils;
import com.example.he.lookyi.utils.BitmapUtils;
import com.example.he.lookyi.utils.CalendarTimeUtils;
import com.example.he.lookyi.utils.ImageUtils;
import com.example.he.lookyi.utils.SharePreferenceUtil;
import com.hyphenate.easeui.utils.ThreadPoolUtils;
import com.example.he.lookyi.weight.FastBlur;
import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_perform_notice)

public class PerformNoticeActivity extends BaseActivity implements View.OnClickListener, GestureDetector.OnGestureListener {

    @ViewInject(R.id.out_rl)
    private LinearLayout out_rl;
    @ViewInject(R.id.fragment_userimfornation_iv_back)
    private ImageView iv_back;
    @ViewInject(R.id.profile_image)
    private CircleImageView profile_image;
    //头像背后模糊图片
    @ViewInject(R.id.tupain_bg)
    private ImageView tupain_bg;
    //名字
    @ViewInject(R.id.fragment_tv_username)
    private TextView username;
    //邀请演出Button
    @ViewInject(R.id.activity_select_btn_artists)
    private Button btn_select;
    //关注的状态
    @ViewInject(R.id.activity_attention)
    private TextView activity_attention;
    //简介；
    @ViewInject(R.id.activity_indruction)
    private TextView indruction;
    //关注的按钮；
    @ViewInject(R.id.btn_rl)
    private RelativeLayout btn_rl;
    //自定义的progress
    @ViewInject(R.id.activity_prograssbar)
    private RelativeLayout activity_prograssbar;

    @ViewInject(R.id.activity_ll)
    private LinearLayout activity_ll;
    //通告内容
    @ViewInject(R.id.tv_tonggao)
    private TextView tonggaoContent;
    //联系方式
    @ViewInject(R.id.tv_photonumber)
    private TextView tv_photonumber;
    //邮箱
    @ViewInject(R.id.tv_youxiang)
    private TextView tv_youxiang;
    //进入日历选择的布局
    @ViewInject(R.id.come_rili)
    private LinearLayout come_rili;

    @ViewInject(R.id.title_rl)
    private RelativeLayout title_rl;

    private ActivityManager activityManager = null;
    /**
     * Written on a worker thread in initDate and then read only inside Runnables posted to the UI
     * thread.
     */
    private PerformerBean performerBean = null;


    private String uid;
    /**
     * Avatar bitmap downloaded on a worker thread; it stays null when the profile has no head URL,
     * and then the progress view is hidden instead of blurring.
     */
    private Bitmap bmp = null;
    /**
     * Intro text from the "title" extra, shown once the profile loads.
     */
    private String intrduction;
    private SharePreferenceUtil sp;
    private TextView tvDate;
    private boolean isStart;


    /**
     * Built by addGridView only after the busy-date response arrives, so it is null before then.
     */
    private GridView gridView = null;
    //手势判断；
    private GestureDetector gestureDetector = null;

    /**
     * The *_c fields hold today's values, fixed by initTime; month_c is the anchor that getCurrent
     * uses to bound month changes.
     */
    private int year_c = 0;//当前的年份；
    private int month_c = 0;//当前的月份；
    private int day_c = 0;//当前的日期；
    private int week_c = 0;//当前日期属于本月的第几周；
    private int week_num = 0;//本月共有几周；
    private String currentDate = "";//当前的日期；

    /**
     * Static, so these values are shared by every instance of this activity.
     */
    private static int jumpMonth = 0;
    private static int jumpYear = 0;
    private static int jumpWeek = 0;

    private int daysOfMonth = 0; //某月的天数；
    private int dayOfWeek = 0; //某月第一天是星期几；
    private int weeksOfMonth = 0;//本月共有几个周；

    private boolean isLeapyear = false;  //是否为闰年；
    @ViewInject(R.id.flipper1)
    private ViewFlipper flipper1;
    private int selectPostion = 0;
    private String[] dayNumbers = new String[7];
    private int currentDay;
    /**
     * Cursor for the week the grid displays: currentYear/currentMonth/currentWeek pick the week,
     * and currentNum is the number of weeks in currentMonth; the first three go into the
     * DateAdapter.
     */
    private int currentMonth;
    private int currentYear;
    private int currentWeek;
    private int currentNum;
    /**
     * Parsed busy-date response, used by the DateAdapter and passed to CalendarSelectorActivity;
     * it stays null until the request completes.
     */
    private DangQIBean dangQIBean;
    private String name;
    private DateAdapter dateAdapter;


    @Override
    public void init() {
        activityManager = ActivityManager.getInstance();
        activityManager.pushActivity(this);
        sp = SharePreferenceUtil.getInstance();
        // Precondition: the Intent extras must be present and hold "uid" and "title"; btn_select
        // is relabelled here rather than in the layout.
        Bundle bundle = getIntent().getExtras();
        uid = bundle.getString("uid");
        intrduction = bundle.getString("title");
        btn_select.setText("邀请演出");


        // This request is signed over uid alone and sends no token, unlike the other endpoints on
        // this page.
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        final String result = SecureUtil.getSign(map);
        String url = "http://203.0.113.10:8080/api/getBusyDate";
        RequestParams requestParams = new RequestParams(url);
        requestParams.addBodyParameter("uid", uid);
        requestParams.addBodyParameter("sign", result);
        XHttpUtils.doPost(requestParams, new ResultCallBack() {
            @Override
            public void getResult(String result) {
                Gson gson = new Gson();
                dangQIBean = gson.fromJson(result, DangQIBean.class);

                // initTime must run before the adapter is built, since it sets the currentYear,
                // currentMonth and currentWeek passed in below.
                initTime();
                gestureDetector = new GestureDetector(PerformNoticeActivity.this);
                //对adapter进行初始化；
                dateAdapter = new DateAdapter(PerformNoticeActivity.this, getResources(), currentYear, currentMonth, currentWeek, dangQIBean);

                // addGridView must come before setAdapter because gridView is null until it has
                // run.
                addGridView();
                // Keeps the seven day labels of the displayed week as computed by the adapter.
                dayNumbers = dateAdapter.getDayNumbers();
                gridView.setAdapter(dateAdapter);
                // Inserted at index 0 so the week grid becomes the flipper's first child.
                flipper1.addView(gridView, 0);
            }
        });
    }

    @Override
    public void initDate() {
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        // Profile request is signed over uid and token, the same pair sent in the body.
        map.put("token", sp.getToken());
        final String result = SecureUtil.getSign(map);
        String url = "http://203.0.113.10:8080/api/getUserIndex";
        final RequestParams requestParams = new RequestParams(url);
        requestParams.addBodyParameter("uid", uid);
        requestParams.addBodyParameter("token", sp.getToken());
        requestParams.addBodyParameter("sign", result);
        // postSync blocks until the response arrives, so it runs on a worker thread and all view
        // changes are posted back to the UI thread.
        ThreadPoolUtils.onRunThread(new Runnable() {
            @Override
            public void run() {
                try {
                    //请求数据；
                    performerBean = x.http().postSync(requestParams, PerformerBean.class);
                    ThreadPoolUtils.onRunUIThread(new Runnable() {
                        @Override
                        public void run() {

                            if (performerBean.getStatus().equals("ok")) {
                                // The progress overlay stays visible until the avatar step: it is
                                // passed to FastBlur with the bitmap, or hidden directly when
                                // there is no bitmap.
                                activity_prograssbar.setVisibility(View.VISIBLE);
                                // Without a head URL both the round avatar and the blurred
                                // background fall back to the placeholder image.
                                if (performerBean.getHead_url() == null) {
                                    profile_image.setImageResource(R.mipmap.picture);
                                    tupain_bg.setImageResource(R.mipmap.picture);
                                }
                                {
                                    // This block runs for every "ok" profile response, with or
                                    // without a head URL: it requests notice and contact details
                                    // and, separately, downloads the avatar.
                                    Map<String, String> map = new HashMap<>();
                                    String url = "http://203.0.113.10:8080/api/getArtistSimpleInfo";
                                    map.put("uid", uid);
                                    map.put("token", sp.getToken());
                                    String result = SecureUtil.getSign(map);
                                    RequestParams requestParams = new RequestParams(url);
                                    requestParams.addBodyParameter("sign", result);
                                    requestParams.addBodyParameter("uid", uid);
                                    requestParams.addBodyParameter("token", sp.getToken());

                                    XHttpUtils.doPost(requestParams, new ResultCallBack() {
                                        @Override
                                        public void getResult(String result) {
                                            try {
                                                JSONObject jsonObject = new JSONObject(result);
                                                if (jsonObject.get("status").equals("ok")) {
                                                    // isNull covers both a missing key and an explicit
                                                    // JSON null, so the view shows an empty string
                                                    // instead of the text "null".
                                                    tonggaoContent.setText(jsonObject.isNull("board") ? "" : jsonObject.getString("board"));
                                                    tv_photonumber.setText(jsonObject.isNull("phone") ? "" : jsonObject.getString("phone"));
                                                    tv_youxiang.setText(jsonObject.isNull("email") ? "" : jsonObject.getString("email"));

                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }


                                        }
                                    });

                                    // The avatar download runs on its own worker thread; the
                                    // follow state, intro and name are set only after it finishes,
                                    // inside the posted UI Runnable.
                                    ThreadPoolUtils.onRunThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The head URL is passed through ImageUtils.formatPath
                                            // before loading; a null URL skips the download and
                                            // leaves bmp null.
                                            bmp = performerBean.getHead_url() == null ? null : BitmapUtils.getBitMBitmap(ImageUtils.formatPath(performerBean.getHead_url()));
                                            ThreadPoolUtils.onRunUIThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (bmp != null) {
                                                        FastBlur.blur(bmp, tupain_bg, PerformNoticeActivity.this, activity_prograssbar, 250);
                                                        profile_image.setImageBitmap(bmp);
                                                    } else {
                                                        activity_prograssbar.setVisibility(View.GONE);
                                                    }
                                                    // The fan flag drives the follow control: when
                                                    // already following, btn_rl is disabled so the
                                                    // follow request cannot be sent again.
                                                    if (performerBean.isIs_fans()) {
                                                        activity_attention.setText("已关注");
                                                        activity_attention.setTextColor(getResources().getColor(R.color.white));
                                                        btn_rl.setEnabled(false);
                                                    } else {
                                                        activity_attention.setText("关注");
                                                        activity_attention.setTextColor(getResources().getColor(R.color.deepred));
                                                        btn_rl.setEnabled(true);
                                                    }
                                                    //简介
                                                    indruction.setText(intrduction);
                                                    // Stored for the invite bundle; until this runs, the
                                                    // invite button sends a null name.
                                                    name = performerBean.getName();
                                                    username.setText(performerBean.getName());
                                                }
                                            });
                                        }
                                    });
                                }
                            } else {

                                // For a non-"ok" status the content area is hidden and the
                                // server's message is shown in a dialog.
                                activity_ll.setVisibility(View.GONE);
                                AlertDilogUtils.show(PerformNoticeActivity.this, performerBean.getMsg(), 0, 0, R.layout.alert_style_two, out_rl);


                            }
                        }
                    });

                } catch (Throwable throwable) {
                    // Catches anything thrown by the blocking request or by scheduling its UI
                    // work, and reports it with a toast on the UI thread.
                    throwable.printStackTrace();
                    ThreadPoolUtils.onRunUIThread(new Runnable() {
                        @Override
                        public void run() {
                            ShowToast("加载失败");
                        }
                    });
                }

            }
        });

    }

    @Override
    public void initListener() {

        iv_back.setOnClickListener(this);
        btn_rl.setOnClickListener(this);
        btn_select.setOnClickListener(this);
        come_rili.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_userimfornation_iv_back:
                activityManager.popActivity(this);
                break;
            case R.id.btn_rl:
                Map<String, String> map = new HashMap<>();
                map.put("uid", uid);
                map.put("token", sp.getToken());
                String result = SecureUtil.getSign(map);
                // Follow request signed over uid and token; on "ok" the control switches to the
                // same followed state that initDate sets for existing fans.
                String url = "http://203.0.113.10:8080/api/addFollow";
                RequestParams requestParams = new RequestParams(url);
                requestParams.addBodyParameter("uid", uid);
                requestParams.addBodyParameter("token", sp.getToken());
                requestParams.addBodyParameter("sign", result);

                XHttpUtils.doPost(requestParams, new ResultCallBack() {
                    @Override
                    public void getResult(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.get("status").equals("ok")) {
                                activity_attention.setText("已关注");
                                activity_attention.setTextColor(getResources().getColor(R.color.white));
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
            case R.id.activity_select_btn_artists:
                // Opens the invite screen with this artist's uid and display name.
                Bundle b = new Bundle();
                b.putString("uid", uid);
                b.putString("name", name);
                activityManager.startNextActivitywithBundle(InviteShowActivity.class, b);
                break;
            case R.id.come_rili:
                Skip();
                break;
        }
    }

    /**
     * Reached both from the "come_rili" layout and from any tap on a grid cell; dangQIBean must be
     * Serializable for putSerializable and is null if the busy dates have not loaded yet.
     */
    public void Skip() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("dangqi", dangQIBean);
        activityManager.startNextActivitywithBundle(CalendarSelectorActivity.class, bundle);
    }

    /**
     * Every gesture callback returns false or does nothing, so the detector created in init
     * consumes no touch events.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    /**
     * 初始化日期
     **/
    public void initTime() {
        // The "yyyy-M-d" pattern has no zero padding; splitting on "-" yields the year, month and
        // day as plain integers.
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
        currentDate = sdf.format(date); //当期日期；
        year_c = Integer.parseInt(currentDate.split("-")[0]);
        month_c = Integer.parseInt(currentDate.split("-")[1]);
        day_c = Integer.parseInt(currentDate.split("-")[2]);

        currentYear = year_c;
        currentMonth = month_c;
        currentDay = day_c;
        // getCalendar must run first because getWeeksOfMonth reads the daysOfMonth and dayOfWeek
        // fields it sets.
        getCalendar(year_c, month_c);
        week_num = getWeeksOfMonth();//本月一共有几周；

        currentNum = week_num;

        // A weekday value of 7 is treated as no leading days. Otherwise days 1..(7 - dayOfWeek)
        // form week 1, e.g. with dayOfWeek 3 and day 10: 10 > 4, 10 - 4 = 6, 6 % 7 != 0, so week =
        // 6 / 7 + 2 = 2.
        if (dayOfWeek == 7) {
            week_c = day_c / 7 + 1;
        } else {
            if (day_c <= 7 - dayOfWeek) {
                week_c = 1;
            } else {
                if ((day_c - (7 - dayOfWeek)) % 7 == 0) {
                    week_c = (day_c - (7 - dayOfWeek)) / 7 + 1;
                } else {
                    week_c = (day_c - (7 - dayOfWeek)) / 7 + 2;
                }
            }
        }
        currentWeek = week_c;

        // Normalizes the computed week against the month's week count, moving to a neighbouring
        // month when the week falls outside it.
        getCurrent();
    }

    //获取本月信息;
    public void getCalendar(int year, int month) {
        isLeapyear = CalendarTimeUtils.isLeapYear(year);              //是否为闰年
        daysOfMonth = CalendarTimeUtils.getDaysOfMonth(year, month);  //某月的总天数
        dayOfWeek = CalendarTimeUtils.getWeekdayOfMonth(year, month); //某月第一天为星期几
    }

    //获取本月有几周；
    public int getWeeksOfMonth() {
        int preMonthRelax = 0;
        if (dayOfWeek != 7) {
            preMonthRelax = dayOfWeek;
        }
        if ((daysOfMonth + preMonthRelax) % 7 == 0) {
            weeksOfMonth = (daysOfMonth + preMonthRelax) / 7;
        } else {
            weeksOfMonth = (daysOfMonth + preMonthRelax) / 7 + 1;
        }
        return weeksOfMonth;
    }


    /**
     * Past the last week, moves to week 1 of the next month, rolling from 12 to January of the
     * next year, or back to month_c once two months past month_c is reached. On the last week it
     * stays only when the month's last weekday value is 6, and otherwise moves the same way. Below
     * week 1 it steps back a month, or jumps to month_c + 3 when already at month_c, and takes the
     * second-to-last week.
     */
    public void getCurrent() {
        if (currentWeek > currentNum) {
            if (currentMonth == 12) {
                currentMonth = 1;
                currentYear = currentYear + 1;
            } else if (currentMonth + 1 <= month_c + 2) {
                currentMonth = currentMonth + 1;
            } else {
                currentMonth = month_c;
            }
            currentWeek = 1;
            currentNum = getWeeksOfMonth(currentYear, currentMonth);
        } else if (currentWeek == currentNum) {
            if (getLastDayOfWeek(currentYear, currentMonth) == 6) {

            } else {
                if (currentMonth == 12) {
                    currentMonth = 1;
                    currentYear = currentYear + 1;
                } else if (currentMonth + 1 <= month_c + 2) {
                    currentMonth = currentMonth + 1;
                } else {
                    currentMonth = month_c;
                }
                currentWeek = 1;
                currentNum = getWeeksOfMonth(currentYear, currentMonth);
            }
        } else if (currentWeek < 1) {
            if (currentMonth - 1 >= month_c) {
                currentMonth = currentMonth - 1;
            } else {
                currentMonth = month_c + 3;
            }
            currentNum = getWeeksOfMonth(currentYear, currentMonth);
            currentWeek = currentNum - 1;
        }

    }

    //获取某月有几周；
    public int getWeeksOfMonth(int year, int month) {
        int preMonthRelax = 0;
        int dayFirst = getWhichDayOfWeek(year, month);
        int days = CalendarTimeUtils.getDaysOfMonth(year, month);

        if (dayFirst != 7) {
            preMonthRelax = dayFirst;
        }

        if ((days + preMonthRelax) % 7 == 0) {
            weeksOfMonth = (days + preMonthRelax) / 7;
        } else {
            weeksOfMonth = (days + preMonthRelax) / 7 + 1;
        }
        return weeksOfMonth;
    }

    /**
     * 获取某月最后一天为星期几；
     *
     * @param year
     * @param month
     */
    public int getLastDayOfWeek(int year, int month) {
        // Passes the month's own day count as the day, so the weekday returned is that of the
        // month's final day.
        return CalendarTimeUtils.getWeekDayOfLastMonth(year, month, CalendarTimeUtils.getDaysOfMonth(year, month));
    }

    /**
     * 判断某月第一天为星期几；
     *
     * @param year
     * @param month
     */
    public int getWhichDayOfWeek(int year, int month) {
        return CalendarTimeUtils.getWeekdayOfMonth(year, month);
    }


    /****
     * 设置gridView的属性，相当于一个布局文件；
     */
    private void addGridView() {

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        gridView = new GridView(PerformNoticeActivity.this);
        gridView.setNumColumns(7);
        gridView.setGravity(Gravity.CENTER_VERTICAL);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setVerticalSpacing(1);
        gridView.setHorizontalSpacing(1);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Skip();
            }
        });
        gridView.setLayoutParams(params);
    }


}
