/*
 * Shows the list of invitations the user has sent, loaded page by page from a signed POST request
 * and shown in a pull-to-refresh XListView. init prepares the shared helpers and an empty-list
 * placeholder. initDate registers a broadcast receiver and runs the first load. Pull-to-refresh,
 * load-more and the receiver all set page and a mode flag and then call loadingData. The response
 * callback reads a copy of those flags to decide whether to build the adapter, replace the list or
 * append to it. setLoadwait then stops the list's progress indicators after one second, whatever
 * the response.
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
import com.example.he.lookyi.adapter.SendInviteAdapter;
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
 * 描述:发出的邀请
 */
@ContentView(R.layout.activity_sendinvite)
public class SendInviteActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {

    @ViewInject(R.id.iv_back)
    private ImageView iv_back;
    @ViewInject(R.id.all_lin)
    private RelativeLayout all_lin;
    @ViewInject(R.id.xlistview)
    private XListView xlistview;
    private ActivityManager activityManager = null;
    private SendInviteAdapter sendInviteAdapter = null;
    /**
     * Backing list given to the adapter on the first load; a refresh clears it and refills it with
     * page 1.
     */
    private List<SendInviteBean.ListBean> sendlist = new ArrayList<>();

    /**
     * One-based page number sent with each request. A refresh resets it to 1 and each load-more
     * adds one, so after two load-mores it is 3.
     */
    private int page = 1;
    /**
     * Stays true until the first "ok" response has created the adapter; later responses reuse that
     * adapter through setList or addList.
     */
    private boolean fristInit = true;

    private SharePreferenceUtil sp;
    /**
     * Inflated layout passed as the last argument to the alert dialog helper when the server
     * reports a non-ok status.
     */
    private View view;
    private BaseApplication baseApplication;
    /**
     * Placeholder shown centred in all_lin while there is nothing to list; it is added or removed
     * on the first load and on refreshes.
     */
    private View notingview;
    private RelativeLayout.LayoutParams relLayoutParams;

    @Override
    public void init() {

        activityManager = ActivityManager.getInstance();
        baseApplication = BaseApplication.getInstance();
        activityManager.pushActivity(this);
        sp = SharePreferenceUtil.getInstance();
        view = LayoutInflater.from(this).inflate(R.layout.activity_sendinvite, null);
        Message message = new Message();
        // Sends the application's shared handler a message tagged 0x333 each time this screen is
        // set up.
        message.what = 0x333;
        baseApplication.getHandler().sendMessage(message);

        notingview = LayoutInflater.from(this).inflate(R.layout.noting_layout, null);
        ((TextView) notingview.findViewById(R.id.show)).setText("\u6682\u65e0\u53d1\u51fa\u9080\u8bf7");
        relLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Centres the placeholder inside the RelativeLayout that it is added to.
        relLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    }

    @Override
    public void initDate() {

        IntentFilter intentF = new IntentFilter();
        intentF.addAction("refreshlist");
        // The same receiver object is registered again below with a second filter, so any of the
        // three actions reaches RefreshList.onReceive.
        registerReceiver(refreshList, intentF);

        IntentFilter inten = new IntentFilter();
        inten.addAction("send");
        inten.addAction("saferefresh");
        registerReceiver(refreshList, inten);

        // First load: page is 1 and both mode flags are false, so only the fristInit branch of the
        // callback runs.
        loadingData();



    }

    @Override
    public void initListener() {

        iv_back.setOnClickListener(this);
        //刷新
        xlistview.setPullRefreshEnable(true);
        //加载
        xlistview.setPullLoadEnable(true);
        //刷新与加载监听
        xlistview.setXListViewListener(this);
    }

    private void loadingData() {

        Map<String, String> mapTop = new HashMap();
        mapTop.put("token", sp.getToken());
        mapTop.put("page", String.valueOf(page));

        // The sign is computed over the same token and page values that are posted as body
        // parameters, so the map and the body must stay in step.
        String resultTop = SecureUtil.getSign(mapTop);
        RequestParams paramsTop = new RequestParams("http://203.0.113.5:8080/api/getMyInvite");
        paramsTop.addBodyParameter("token", sp.getToken());
        paramsTop.addBodyParameter("page", String.valueOf(page));
        paramsTop.addBodyParameter("sign", resultTop);
        // Copies the mode flags into finals and clears the fields before the asynchronous post, so
        // the callback acts on the mode that started this request even if another refresh or
        // load-more sets the flags before it returns.
        final boolean isRefresh = refresh;
        final boolean isLoadMore = loadmore;
        refresh = false;
        loadmore = false;
        XHttpUtils.doPost(paramsTop, new ResultCallBack() {
            @Override
            public void getResult(final String result) {
                try {
                    JSONObject jsonObjectTop = new JSONObject(result);
                    Log.d("1000",result);
                    // Any status other than "ok" takes the not-logged-in dialog branch below; none
                    // of the list branches run.
                    if (jsonObjectTop.get("status").equals("ok")) {

                        // This raw array is only used for the emptiness check in the load-more
                        // branch; the items themselves come from the Gson bean.
                        JSONArray jsonAray = jsonObjectTop.getJSONArray("list");
                        Gson mgson = new Gson();
                        SendInviteBean sendInviteBean = mgson.fromJson(result, SendInviteBean.class);
                        List<SendInviteBean.ListBean> list = sendInviteBean.getList();

                        // Only the first successful response takes this branch. It shows or hides
                        // the placeholder, fills sendlist and attaches a new adapter.
                        if (fristInit) {
                            //判断List长度
                            if (list.size() == 0) {//如果没有数据，显示notingview
                                all_lin.addView(notingview, relLayoutParams);
                            } else {//如果有数据，删除notingview
                                ViewParent parent = notingview.getParent();
                                if (parent != null) {
                                    all_lin.removeView(notingview);
                                }
                            }
                            sendlist.addAll(list);
                            sendInviteAdapter = new SendInviteAdapter(sendlist, SendInviteActivity.this);
                            sendInviteAdapter.setActivity(SendInviteActivity.this);
                            xlistview.setAdapter(sendInviteAdapter);
                            fristInit = false;
                        }

                        /**
                         * 刷新的数据请求
                         **/
                        if (isRefresh) {

                            // An Android View can have only one parent, and adding one that
                            // already has a parent throws IllegalStateException, so the
                            // placeholder is detached first and then added again.
                            if (list.size() == 0) {
                                //先从原父布局移除，再添加
                                ViewParent parent = notingview.getParent();
                                if (parent != null) {
                                    ViewGroup vg = (ViewGroup) parent;
                                    vg.removeView(notingview);
                                }
                                all_lin.addView(notingview, relLayoutParams);
                            } else {
                                ViewParent parent = notingview.getParent();
                                if (parent != null) {
                                    all_lin.removeView(notingview);
                                }
                            }
                            // Refresh replaces the whole list with the page-1 items instead of
                            // appending them.
                            sendlist.clear();//清空数据
                            sendlist.addAll(list);
                            //刷新集合数据
                            sendInviteAdapter.setList(sendlist);
                            refresh = false;
                        }
                        /**
                         * 加载更多的数据请求
                         **/
                        if (isLoadMore) {
                            // An empty next page shows a toast. Otherwise the items are appended
                            // through the adapter; for example, a page 2 holding 10 items adds 10
                            // rows below the existing ones.
                            if (jsonAray.length() == 0) {
                                ShowToast("\u6682\u65e0\u66f4\u591a\u6570\u636e");
                            } else {
                                /**当前的数据添加已经存在集合的数据后面去*/
                                sendInviteAdapter.addList(list);
                            }
                            loadmore = false;
                        }
                    } else {
                        // Non-ok status opens a dialog built from the alert_style_two layout with
                        // the inflated view.
                        AlertDilogUtils.show(SendInviteActivity.this, "\u672a\u767b\u5f55", 0, 0, R.layout.alert_style_two, view);
                        AlertDilogUtils.setDeteMineCall(new AlertDilogDeteMineCall() {
                            @Override
                            public void getResult() {
                                // The callback set through setDeteMineCall opens the login screen
                                // and pops the other activities, keeping MainActivity.
                                activityManager.startNextActivity(LoginActivity.class);
                                activityManager.popOtherActivity(MainActivity.class);
                            }
                        });


                        AlertDilogUtils.setListener(new AlertDilogCallBack() {
                            @Override
                            public void getResult() {
                                // The listener callback closes only this screen.
                                activityManager.popActivity(SendInviteActivity.this);
                            }
                        });

                    }
                } catch (JSONException e) {
                    // A malformed body or a missing key leaves the list unchanged; the indicators
                    // still stop through setLoadwait.
                    e.printStackTrace();
                }

            }
        });

    }

    @Override
    public void onClick(View v) {
        // iv_back is the only view given this listener, so any click closes the screen.
        activityManager.popActivity(this);
    }

    /**
     * Mode flags set by onRefresh, onLoadMore and the receiver; loadingData reads them once and
     * clears them.
     */
    private boolean refresh = false;
    private boolean loadmore = false;

    @Override
    public void onRefresh() {
        page = 1;
        refresh = true;
        loadingData();
        // The indicators stop on a one-second timer that does not wait for the network response.
        setLoadwait();
    }

    @Override
    public void onLoadMore() {

        // Asks for the next page; for example, page 1 becomes 2 before the request is built.
        page++;
        loadmore = true;
        loadingData();
        setLoadwait();
    }

    /**
     * 停止加载ListView
     */
    private void onLoad() {
        xlistview.stopRefresh();
        xlistview.stopLoadMore();
        // Stamps the refresh header with the current time as month-day hour:minute.
        xlistview.setRefreshTime(getCurrentTime(System.currentTimeMillis()));
    }

    public static SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

    public static String getCurrentTime(long time) {
        // A time of zero gives an empty string instead of a formatted date.
        return (0L == time) ? "" : mDateFormat.format(new Date(time));
    }

    public void setLoadwait() {
        // Sleeps on a pool thread so the UI is not blocked, then returns to the UI thread because
        // the XListView must be changed there.
        ThreadPoolUtils.onRunThread(new Runnable() {
            @Override
            public void run() {
                try {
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


    /**
     * 刷新列表
     */
    private RefreshList refreshList = new RefreshList();
    public class RefreshList extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // "refreshlist" goes through onRefresh; "send" and "saferefresh" repeat the same steps
            // inline, so all three reload page 1 in refresh mode.
            if (intent != null && "refreshlist".equals(intent.getAction())) {
                onRefresh();
            }
            if (intent != null && ("send".equals(intent.getAction()) || "saferefresh".equals(intent.getAction()))) {
                page = 1;
                refresh = true;
                loadingData();
                setLoadwait();
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver when the screen is destroyed, so it no longer receives
        // broadcasts afterwards.
        if (refreshList != null) {
            unregisterReceiver(refreshList);
        }
    }

}
