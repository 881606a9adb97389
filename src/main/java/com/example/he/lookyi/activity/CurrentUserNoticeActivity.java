/*
 * Lets the signed-in user edit a public notice message and keep a list of busy dates, each backed
 * by a signed POST to the server. init reads uid and token from the intent extras, which every
 * request then sends. initDate shows the grid, asks for the busy dates and loads the current
 * message into the editor. Each request builds a map of its fields, signs it with
 * SecureUtil.getSign, and posts those same fields plus the signature through XHttpUtils, handling
 * the reply in a callback. The shared list holds busy dates as "MM-dd" strings followed by one
 * trailing "请添加" entry, which GridAdapter draws as the add button; adding or deleting a date
 * reloads that list from the server.
 */
package com.example.he.lookyi.activity;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.he.lookyi.R;
import com.example.he.lookyi.base.BaseActivity;
import com.example.he.lookyi.base.LookYiBaseAdapter;
import com.example.he.lookyi.bean.Schedule;
import com.example.he.lookyi.http.SecureUtil;
import com.example.he.lookyi.http.XHttpUtils;
import com.example.he.lookyi.interfaces.AlertDilogCallBack;
import com.example.he.lookyi.interfaces.AlertDilogDeteMineCall;
import com.example.he.lookyi.interfaces.ResultCallBack;
import com.example.he.lookyi.utils.ActivityManager;
import com.example.he.lookyi.utils.AlertDilogUtils;
import com.example.he.lookyi.utils.ScreenInfo;
import com.hyphenate.easeui.utils.ThreadPoolUtils;
import com.example.he.lookyi.utils.TimeUtils;
import com.example.he.lookyi.utils.ToastUtil;
import com.example.he.lookyi.view.MyGridView;
import com.example.he.lookyi.view.Wheelview.WheelMain;
import com.example.he.lookyi.weight.MyAlertDialog;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_current_notice)
public class CurrentUserNoticeActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.notic_tv_send)
    private TextView notic_tv_send;
    @ViewInject(R.id.notice_iv_back)
    private ImageView notice_iv_back;
    @ViewInject(R.id.notice_et_message)
    private EditText notice_et_message;
    /**
     * Shows the current character count of the message, kept in step by the TextWatcher in
     * initListener.
     */
    @ViewInject(R.id.allnum)
    private TextView allnum;
    /**
     * The user id from the intent extras; only getBusyDate sends it.
     */
    private String uid;
    /**
     * btn_choice and btn_not_choice are shown one at a time, and onClick swaps which one is
     * visible.
     */
    @ViewInject(R.id.btn_choice)
    private ImageView btn_choice;
    @ViewInject(R.id.btn_not_choice)
    private ImageView btn_not_choice;
    @ViewInject(R.id.notice_ll)
    private LinearLayout notice_ll;
    @ViewInject(R.id.gv_calendar)
    private MyGridView gv_calendar;
    private GridAdapter adapter;
    /**
     * Busy dates as "MM-dd" strings, with the "请添加" placeholder last; GridAdapter decides styling
     * and click behaviour by comparing position with list.size() - 1, so the placeholder must stay
     * at the end.
     */
    private List<String> list = new ArrayList<>();
    private InputMethodManager inputMethodManager;
    /**
     * Sent with every request and included in every signature.
     */
    private String token;
    /**
     * Created anew each time the add cell is tapped, then read by the save button.
     */
    private WheelMain wheelMain;
    private ActivityManager activityManager;
    /**
     * The most recently parsed getBusyDate reply.
     */
    private Schedule schedule;

    /**
     * Parses a "yyyy-MM-dd" string as local midnight and returns whole seconds since the epoch as
     * text, so two consecutive days differ by 86400. Returns null when the text does not parse.
     */
    public static String getTime(String user_time) {
        String re_time = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date d;
        try {
            d = sdf.parse(user_time);
            long l = d.getTime() / 1000L;//毫秒转换为秒
            re_time = String.valueOf(l);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return re_time;
    }

    /**
     * 去掉日期前面的年份
     */
    public String subString(String date) {
        // Needs at least five characters, or substring throws; for a "yyyy-MM-dd" value it leaves
        // "MM-dd".
        return date.substring(5, date.length());
    }

    @Override
    public void init() {
        // getExtras() must not be null here, and both the uid and token extras are expected to be
        // present.
        uid = getIntent().getExtras().getString("uid");
        token = getIntent().getExtras().getString("token");
        activityManager = ActivityManager.getInstance();//获取activity管理者
        // Registers this screen with the manager, on which the back button and the not-logged-in
        // path later call popActivity.
        activityManager.pushActivity(this);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(notice_et_message.getWindowToken(), 0);//隐藏键盘
    }

    @Override
    public void initDate() {
        // Seeds the placeholder so the grid shows the add button before any dates arrive.
        list.add("请添加");
        // The request is asynchronous, and its callback calls notifyAdapter, which uses adapter,
        // assigned on the next line.
        getBusyDate();
        adapter = new GridAdapter(list);
        gv_calendar.setAdapter(adapter);
        //查询个人信息
        Map<String, String> parmas = new HashMap<String, String>();
        String requestUrl = "http://203.0.113.1:8080/api/getMine";
        parmas.put("token", token);
        // Only the token is signed, and the body carries that token plus the signature.
        String sign = SecureUtil.getSign(parmas);
        RequestParams requestParams = new RequestParams(requestUrl);
        requestParams.addBodyParameter("sign", sign);
        requestParams.addBodyParameter("token", token);
        XHttpUtils.doPost(requestParams, new ResultCallBack() {

            @Override
            public void getResult(String result) {
                try {
                    JSONObject jo = new JSONObject(result);
                    // get throws JSONException when "status" is absent, and the catch below
                    // handles it.
                    if (jo.get("status").equals("ok")) {

                        JSONObject artistShortData = jo.getJSONObject("artistShortData");
                        // A JSON null board turns into the text "null" through String.valueOf, so
                        // it is shown as an empty editor rather than the word "null".
                        if (String.valueOf(artistShortData.get("board")).equals("null")) {
                            notice_et_message.setText("");
                        } else {
                            notice_et_message.setText(String.valueOf(artistShortData.get("board")));
                            Editable etext = notice_et_message.getText();
                            // Puts the caret after the loaded text so the user can keep typing at
                            // the end.
                            Selection.setSelection(etext, etext.length());
                        }

                    } else {
                        // Any status other than "ok" is treated as not logged in: the content is
                        // hidden and a prompt is shown. Its confirm callback opens LoginActivity
                        // and calls popOtherActivity with MainActivity, and its other callback
                        // closes this screen.
                        notice_ll.setVisibility(View.GONE);
                        AlertDilogUtils.show(CurrentUserNoticeActivity.this, "请先登录", 0, 0, R.layout.alert_style_two, notice_ll);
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
                                activityManager.popActivity(CurrentUserNoticeActivity.this);
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void initListener() {
        notic_tv_send.setOnClickListener(this);
        notice_iv_back.setOnClickListener(this);
        btn_choice.setOnClickListener(this);
        btn_not_choice.setOnClickListener(this);
        notice_et_message.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Counts characters after each edit, including the text set by the getMine reply.
                allnum.setText("" + editable.length());
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.notice_iv_back:
                inputMethodManager.hideSoftInputFromWindow(notice_et_message.getWindowToken(), 0);//隐藏键盘
                activityManager.popActivity(this);
                break;
            case R.id.notic_tv_send:
                // Disabled until the reply is handled, which stops repeat posts. The status paths
                // enable it again after a three-second dialog, and the parse-error path enables it
                // at once.
                notic_tv_send.setEnabled(false);
                //将用户消息推送到服务器
                Map<String, String> parmas = new HashMap<String, String>();
                String requestUrl = "http://203.0.113.1:8080/api/editBoard";
                parmas.put("token", token);
                // The board text is read twice, once for the signature and once for the body; both
                // reads happen on the UI thread in the same click, so they match.
                parmas.put("board", notice_et_message.getText().toString());
                String sign = SecureUtil.getSign(parmas);
                RequestParams requestParams = new RequestParams(requestUrl);
                requestParams.addBodyParameter("sign", sign);
                requestParams.addBodyParameter("board", notice_et_message.getText().toString());
                requestParams.addBodyParameter("token", token);
                XHttpUtils.doPost(requestParams, new ResultCallBack() {
                    @Override
                    public void getResult(String result) {
                        try {
                            JSONObject jo = new JSONObject(result);
                            String state = String.valueOf(jo.get("status"));

                            if (state.equals("ok")) {
                                // The worker thread sleeps 3000 ms off the UI thread and then
                                // returns to the UI thread, because the button and dialog may only
                                // be touched there.
                                AlertDilogUtils.show(CurrentUserNoticeActivity.this, "发布成功", R.mipmap.success, 1, R.layout.alert_style_one, notice_ll);
                                ThreadPoolUtils.onRunThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        try {
                                            Thread.sleep(3000);
                                            ThreadPoolUtils.onRunUIThread(new Runnable() {

                                                @Override
                                                public void run() {
                                                    notic_tv_send.setEnabled(true);
                                                    AlertDilogUtils.dissmiss();
                                                }
                                            });
                                        } catch (InterruptedException e) {

                                            e.printStackTrace();
                                        }

                                    }
                                });

                            } else {
                                // Same three-second dismiss-and-enable sequence as the success
                                // branch, with the failure icon.
                                AlertDilogUtils.show(CurrentUserNoticeActivity.this, "发布失败", R.mipmap.falut, 1, R.layout.alert_style_one, notice_ll);
                                ThreadPoolUtils.onRunThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        try {
                                            Thread.sleep(3000);
                                            ThreadPoolUtils.onRunUIThread(new Runnable() {

                                                @Override
                                                public void run() {
                                                    notic_tv_send.setEnabled(true);
                                                    AlertDilogUtils.dissmiss();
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
                            // The reply could not be parsed, so the button is enabled at once,
                            // with no dialog to wait for.
                            notic_tv_send.setEnabled(true);
                            ShowToast("发布失败");
                        }
                    }
                });
                break;
            case R.id.btn_not_choice:
                btn_choice.setVisibility(View.VISIBLE);
                btn_not_choice.setVisibility(View.GONE);
                break;
            case R.id.btn_choice:
                btn_choice.setVisibility(View.GONE);
                btn_not_choice.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 添加档期
     */
    private void addBusyDate(String time) {
        Map<String, String> parmas = new HashMap<String, String>();
        String requestUrl = "http://203.0.113.1:8080/api/addBusyDate";
        parmas.put("token", token);
        // Sends the date as epoch seconds from getTime; the only caller passes
        // wheelMain.getTime(), so the signed value and the body value below are the same.
        parmas.put("dates", getTime(time));
        String sign = SecureUtil.getSign(parmas);
        RequestParams requestParams = new RequestParams(requestUrl);
        requestParams.addBodyParameter("token", token);
        requestParams.addBodyParameter("dates", getTime(wheelMain.getTime()));
        requestParams.addBodyParameter("sign", sign);
        XHttpUtils.doPost(requestParams, new ResultCallBack() {
            @Override
            public void getResult(String result) {
                try {
                    JSONObject jo = new JSONObject(result);
                    if (jo.get("status").equals("ok")) {
                        // Reloads the list from the server rather than inserting locally, so the
                        // grid shows the stored dates.
                        getBusyDate();//重新刷新数据
                        ShowToast("档期添加成功");
                    } else {
                        ShowToast("档期添加失败");
                    }
                } catch (JSONException e) {

                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 删除档期
     */
    private void delBusyDate(String time) {
        // Grid entries carry no year, so the current year is put back in front of the "MM-dd"
        // value before it is turned into a timestamp.
        Calendar calendar = Calendar.getInstance();
        String deleteTime = calendar.get(Calendar.YEAR) + "-" + time;
        Map<String, String> parmas = new HashMap<String, String>();
        String requestUrl = "http://203.0.113.1:8080/api/delBusyDate";
        parmas.put("token", token);
        parmas.put("date", TimeUtils.dateTimeStamp(deleteTime, "yyyy-MM-dd"));
        String sign = SecureUtil.getSign(parmas);
        RequestParams requestParams = new RequestParams(requestUrl);
        requestParams.addBodyParameter("token", token);
        requestParams.addBodyParameter("date", TimeUtils.dateTimeStamp(deleteTime, "yyyy-MM-dd"));
        requestParams.addBodyParameter("sign", sign);
        XHttpUtils.doPost(requestParams, new ResultCallBack() {

            @Override
            public void getResult(String result) {
                try {
                    JSONObject jo = new JSONObject(result);
                    // Only a success reloads the list; a failed delete leaves the grid as it is,
                    // with no message.
                    if (jo.get("status").equals("ok")) {
                        getBusyDate();//重新刷新数据
                    }
                } catch (JSONException e) {

                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取档期
     */
    private void getBusyDate() {
        Map<String, String> parmas = new HashMap<String, String>();
        String requestUrl = "http://203.0.113.1:8080/api/getBusyDate";
        parmas.put("uid", uid);
        parmas.put("token", token);
        String sign = SecureUtil.getSign(parmas);
        RequestParams requestParams = new RequestParams(requestUrl);
        requestParams.addBodyParameter("uid", uid);
        requestParams.addBodyParameter("token", token);
        requestParams.addBodyParameter("sign", sign);
        // Reaches ResultCallBack.getResult only with a reply; any status other than "ok" leaves
        // the list and grid unchanged.
        XHttpUtils.doPost(requestParams, new ResultCallBack() {
            @Override
            public void getResult(String result) {
                Gson gson = new Gson();
                schedule = gson.fromJson(result, Schedule.class);//解析获取的数据
                if (schedule.getStatus().equals("ok")) {
                    // Clears the list and rebuilds it from scratch, so each refresh replaces the
                    // old entries instead of adding to them.
                    list.clear();//清空item
                    for (int i = 0; i < schedule.getList().size(); i++) {
                        if (schedule.getList().get(i).getType() == 2) {//只保留类型为2的日程
                            // Formats the timestamp with TimeUtils.formatTime, then cuts the first
                            // five characters so that only "MM-dd" is stored.
                            list.add(subString(TimeUtils.formatTime(schedule.getList().get(i).getTime())));
                        }
                    }
                    // Appended last, after every date, to keep the add button at the final
                    // position GridAdapter expects.
                    list.add("请添加");//最后仍然添加一个添加档期的按钮
                    notifyAdapter();
                }
            }
        });
    }

    private void notifyAdapter() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Grid cells for the shared list: each date cell deletes its date when tapped, and the last
     * cell opens the date picker.
     */
    public class GridAdapter extends LookYiBaseAdapter {

        public GridAdapter(List mList) {
            super(mList);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates a new view on each call and does not reuse convertView.
            View view = LayoutInflater.from(CurrentUserNoticeActivity.this).inflate(R.layout.basicinfofragment_griditem, null);
            Button btn = (Button) view.findViewById(R.id.btn);
            btn.setText("" + mList.get(position));
            // The last cell is the add button, drawn grey; every earlier cell is a busy date,
            // drawn red.
            if (position == list.size() - 1) {
                btn.setBackgroundResource(R.drawable.type_shape_nor);
                btn.setTextColor(getResources().getColor(R.color.deepgray));
            } else {
                btn.setBackgroundResource(R.drawable.type_shape_select);
                btn.setTextColor(getResources().getColor(R.color.deepred));
            }
            btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Tapping a date sends the delete straight away, with no confirmation step.
                    if (position < list.size() - 1) {
                        delBusyDate(list.get(position));
                    } else if (position == list.size() - 1) {
                        View timepickerview = LayoutInflater.from(CurrentUserNoticeActivity.this).inflate(R.layout.timepicker, null);
                        ScreenInfo screenInfo = new ScreenInfo(CurrentUserNoticeActivity.this);
                        wheelMain = new WheelMain(timepickerview);
                        wheelMain.screenheight = screenInfo.getHeight();
                        Calendar calendar = Calendar.getInstance();
                        int year = calendar.get(Calendar.YEAR);
                        int month = calendar.get(Calendar.MONTH);
                        int day = calendar.get(Calendar.DAY_OF_MONTH);
                        // Opens the picker on today; Calendar.MONTH is zero-based, so the month is
                        // passed in that form.
                        wheelMain.initDateTimePicker(year, month, day);
                        MyAlertDialog dialog = new MyAlertDialog(CurrentUserNoticeActivity.this).builder()
                                .setView(timepickerview)
                                .setNegativeButton("取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                    }
                                });
                        // On save, the choice is checked in order: not in the past, then in the
                        // current year, then not already in the list. Only then is it uploaded.
                        dialog.setPositiveButton("保存", new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {

                                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                                Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
                                String now = formatter.format(curDate);
                                // Both values are local-midnight seconds, so today is equal to now
                                // and allowed, and only earlier days are rejected.
                                if ((Long.parseLong(getTime(now)) > Long.parseLong(getTime(wheelMain.getTime())))) {
                                    ToastUtil.showToast(CurrentUserNoticeActivity.this, "不能选择过去的时间");
                                } else {
                                    String NowYear = now.substring(0, 4);//现在的年份
                                    String selectYear = wheelMain.getTime().substring(0, 4);//所选的年份
                                    // Only current-year dates are accepted, which matches
                                    // delBusyDate, where deletion puts the current year back in
                                    // front of the yearless grid entry.
                                    if (NowYear.equals(selectYear)) {//只能添加今年的时间
                                        String time = subString(wheelMain.getTime());
                                        boolean alreadyAdded = false;

                                        // Compares "MM-dd" strings, so the "请添加" placeholder never
                                        // matches a picked date.
                                        for (int i = 0; i < list.size(); i++) {
                                            if (list.get(i).equals(time)) {
                                                alreadyAdded = true;
                                            }
                                        }
                                        if (alreadyAdded) {
                                            ShowToast("不能重复选择");
                                        } else {
                                            addBusyDate(wheelMain.getTime());// 上传时间戳
                                        }
                                    } else {
                                        ShowToast("请选择" + NowYear + "年的月份");
                                    }


                                }
                            }
                        });
                        // The negative button's listener is empty, so "取消" only closes the dialog,
                        // if MyAlertDialog closes itself on a button press.
                        dialog.show();
                    }
                }
            });
            return view;
        }

    }
}
