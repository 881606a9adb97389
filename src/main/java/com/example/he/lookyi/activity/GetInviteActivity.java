/*
 * Lists the invitations the logged-in user has received, paged from the server, in an XListView
 * with pull-to-refresh and load-more. loadingData signs a request for the current page, and its
 * callback picks a branch by mode. The first load builds the adapter, a refresh replaces all rows
 * and a load-more appends. The fields page, refresh and loadmore are shared state: onRefresh,
 * onLoadMore and the broadcast receiver set them before calling loadingData, which snapshots and
 * clears the flags. A non-ok status opens a not-logged-in dialog.
 */
package com.example.he.lookyi.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.he.lookyi.R;
import com.example.he.lookyi.adapter.GetInviteAdapter;
import com.example.he.lookyi.base.BaseActivity;
import com.example.he.lookyi.base.BaseApplication;
import com.example.he.lookyi.bean.SendInviteBean;
import com.example.he.lookyi.http.SecureUtil;
import com.example.he.lookyi.http.XHttpUtils;
import com.example.he.lookyi.interfaces.AlertDilogCallBack;
import com.example.he.lookyi.interfaces.AlertDilogDeteMineCall;
import com.example.he.lookyi.interfaces.ResultCallBack;
import com.example.he.lookyi.utils.ActivityManager;
import com.example.he.lookyi.utils.AlertDilogUtils;
import com.example.he.lookyi.utils.SharePreferenceUtil;
import com.hyphenate.easeui.utils.ThreadPoolUtils;
import com.example.he.lookyi.weight.XListView;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 约见也有演出邀请二级页面
 */
@ContentView(R.layout.activity_getinvite)
public class GetInviteActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {

    private ActivityManager activityManager = null;
    private GetInviteAdapter getInviteAdapter = null;
    private List<SendInviteBean.ListBean> sendlist = new ArrayList<>();
    @ViewInject(R.id.xlistview)
    private XListView xlistview;
    //上一层
    @ViewInject(R.id.iv_back)
    private ImageView iv_back;
    private BaseApplication baseApplication;
    private View view;
    private SharePreferenceUtil sp;
    /**
     * Registered in initDate and unregistered in onDestroy.
     */
    private GetBroadcastReceiver getBroadcastReceiver = new GetBroadcastReceiver();
    /**
     * Page number sent to the server, starting at 1. A refresh resets it to 1 and a load-more
     * increments it before requesting.
     */
    private int page = 1;
    /**
     * Stays true until the first ok response builds getInviteAdapter. The refresh and load-more
     * branches call methods on that adapter, so they rely on this build having happened.
     */
    private boolean fristInit = true;
    /**
     * Set by a caller just before loadingData to choose the callback branch.
     */
    private boolean refresh = false;
    private boolean loadmore = false;
    @ViewInject(R.id.all_lin)
    private RelativeLayout all_lin;
    private View notingview;
    private RelativeLayout.LayoutParams relLayoutParams;

    @Override
    public void init() {
        activityManager = ActivityManager.getInstance();
        baseApplication = BaseApplication.getInstance();
        activityManager.pushActivity(this);
        sp = SharePreferenceUtil.getInstance();
        // This assignment is replaced below. view ends up holding the fragment_myattention layout,
        // which is what the not-logged-in dialog receives.
        view = LayoutInflater.from(this).inflate(R.layout.activity_getinvite, null);
        // Sends a message with what = 1092 to the application-wide handler each time this screen
        // is initialised.
        Message message = new Message();
        message.what = 1092;
        baseApplication.getHandler().sendMessage(message);
        view = LayoutInflater.from(this).inflate(R.layout.fragment_myattention, null);
        notingview = LayoutInflater.from(this).inflate(R.layout.noting_layout, null);
        TextView tv_show = (TextView) notingview.findViewById(R.id.show);
        tv_show.setText("暂无收到邀请");
        relLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        relLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    }

    @Override
    public void initDate() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("get");
        filter.addAction("saferefresh");
        // Lets broadcasts from other screens trigger a reload of this list.
        registerReceiver(getBroadcastReceiver, filter);
        loadingData();
    }

    @Override
    public void initListener() {
        //上一层
        iv_back.setOnClickListener(this);
        // Enables both the pull-down header and the load-more footer; their callbacks are
        // onRefresh and onLoadMore.
        xlistview.setPullRefreshEnable(true);
        xlistview.setPullLoadEnable(true);
        xlistview.setXListViewListener(this);
    }

    private void loadingData() {
        // The signed map holds the same token and page values that are sent in the body.
        Map<String, String> mapTop = new HashMap<>();
        mapTop.put("token", sp.getToken());
        mapTop.put("page", String.valueOf(page));

        String resultTop = SecureUtil.getSign(mapTop);

        String urlTop = "http://203.0.113.10:8080/api/getMyAppointment";
        RequestParams paramsTop = new RequestParams(urlTop);
        paramsTop.addBodyParameter("token", sp.getToken());
        paramsTop.addBodyParameter("page", String.valueOf(page));
        paramsTop.addBodyParameter("sign", resultTop);

        // The callback runs later, so the mode is copied now and the fields are cleared for the
        // next trigger. For example, onLoadMore sets page to 2 and loadmore to true; here
        // isLoadMore becomes true and loadmore false, so this response is appended.
        final boolean isRefresh = refresh;
        final boolean isLoadMore = loadmore;
        refresh = false;
        loadmore = false;
        XHttpUtils.doPost(paramsTop, new ResultCallBack() {
            @Override
            public void getResult(String result) {
                Log.d("1000", result);
                try {
                    JSONObject jsonObjectTop = new JSONObject(result);
                    // A missing "status" key makes get() throw JSONException, which is only
                    // printed. Any value other than "ok" takes the login branch.
                    if (jsonObjectTop.get("status").equals("ok")) {
                        // The raw array is used only to test for an empty page on load-more. The
                        // rows themselves come from Gson parsing the same response.
                        JSONArray jsonAray = jsonObjectTop.getJSONArray("list");
                        Gson mgson = new Gson();
                        SendInviteBean sendInviteBean = mgson.fromJson(result, SendInviteBean.class);
                        List<SendInviteBean.ListBean> list = sendInviteBean.getList();
                        // The first ok response shows the "暂无收到邀请" placeholder for an empty page,
                        // then wraps sendlist in a new adapter.
                        if (fristInit) {
                            if (list.size() == 0) {
                                all_lin.addView(notingview, relLayoutParams);
                            } else {
                                ViewParent parent = notingview.getParent();
                                if (parent != null) {
                                    all_lin.removeView(notingview);
                                }
                            }
                            sendlist.addAll(list);
                            getInviteAdapter = new GetInviteAdapter(sendlist, GetInviteActivity.this);
                            getInviteAdapter.setActivity(GetInviteActivity.this);
                            xlistview.setAdapter(getInviteAdapter);
                            fristInit = false;
                        }
                        // A refresh replaces all rows with page 1. Detaching the placeholder
                        // before re-adding it keeps it to a single parent.
                        if (isRefresh) {
                            if (list.size() == 0) {
                                ViewParent viewParent = notingview.getParent();
                                if (viewParent != null) {
                                    ViewGroup vg = (ViewGroup) viewParent;
                                    vg.removeView(notingview);
                                }
                                all_lin.addView(notingview, relLayoutParams);
                            } else {
                                ViewParent viewParent = notingview.getParent();
                                if (viewParent != null) {
                                    all_lin.removeView(notingview);
                                }
                            }
                            // Clears and refills the list the adapter already holds, then passes
                            // it back through setList.
                            sendlist.clear();
                            sendlist.addAll(list);
                            getInviteAdapter.setList(sendlist);
                            refresh = false;
                        }
                        // On load-more, an empty page only shows a "no more data" toast; otherwise
                        // the new rows are appended through the adapter.
                        if (isLoadMore) {
                            if (jsonAray.length() == 0) {
                                ShowToast("暂无更多数据");
                            } else {
                                getInviteAdapter.addList(list);
                            }
                            loadmore = false;
                        }

                    } else {
                        // Any non-ok status is treated as not logged in. Confirming opens
                        // LoginActivity and calls popOtherActivity with MainActivity; the other
                        // callback pops just this screen.
                        AlertDilogUtils.show(GetInviteActivity.this, "未登录", 0, 0, R.layout.alert_style_two, view);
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
                                activityManager.popActivity(GetInviteActivity.this);
                            }
                        });
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only printed, and the list is left as it was.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        activityManager.popActivity(this);
    }

    @Override
    public void onRefresh() {
        page = 1;
        refresh = true;
        //这里要刷新
        loadingData();
        // The indicators stop after a fixed one-second delay, independent of when the response
        // arrives.
        setLoadwait();
    }

    @Override
    public void onLoadMore() {
        page++;
        loadmore = true;
        //这里要添加
        loadingData();
        setLoadwait();
    }

    /**
     * Stops both the header and footer indicators and stamps the header with the current time.
     */
    private void onLoad() {
        xlistview.stopRefresh();
        xlistview.stopLoadMore();
        xlistview.setRefreshTime(getCurrentTime(System.currentTimeMillis()));
    }

    /**
     * Pattern of month-day then hour:minute, shared through a static field.
     */
    public static SimpleDateFormat mDateFormat = new SimpleDateFormat(
            "MM-dd HH:mm");

    public static String getCurrentTime(long time) {
        // A time of 0 gives an empty string; any other value is formatted with mDateFormat.
        return (0 == time ? "" : mDateFormat.format(new Date(time)));
    }

    public void setLoadwait() {
        ThreadPoolUtils.onRunThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The sleep runs on a pool thread so the UI is not blocked; onLoad then runs
                    // back on the UI thread.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                ThreadPoolUtils.onRunUIThread(new Runnable() {
                    @Override
                    public void run() {
                        onLoad();
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (getBroadcastReceiver != null) {
            // Pairs with the registerReceiver call in initDate.
            unregisterReceiver(getBroadcastReceiver);
        }
    }

    public class GetBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // Both actions trigger the same page-1 refresh as pulling down the list.
                if ("get".equals(intent.getAction()) || "saferefresh".equals(intent.getAction())) {
                    page = 1;
                    refresh = true;
                    loadingData();
                    setLoadwait();
                }

            }
        }
    }
}
