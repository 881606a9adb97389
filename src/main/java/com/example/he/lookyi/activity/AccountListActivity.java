/*
 * Shows the transfer records for the user identified by the stored token in a paged list with
 * pull-to-refresh and an empty-state message. loadingData posts token, page and a sign to the
 * transfer endpoint. On an ok status it parses the reply with Gson and builds the adapter on the
 * first success, replaces the shown rows on refresh, or appends them on load more. onRefresh and
 * onLoadMore set the page number and a mode flag before calling it, and setLoadwait ends the
 * list's spinners a second later on the UI thread. The back icon pops the activity from the shared
 * ActivityManager stack it was pushed onto in init.
 */
package com.example.he.lookyi.activity;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.he.lookyi.R;
import com.example.he.lookyi.adapter.AccountListAdapter;
import com.example.he.lookyi.base.BaseActivity;
import com.example.he.lookyi.bean.AccountListBean;
import com.example.he.lookyi.http.SecureUtil;
import com.example.he.lookyi.http.XHttpUtils;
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
 * 描述：账户界面
 */
@ContentView(R.layout.activity_account)
public class AccountListActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {
    @ViewInject(R.id.iv_back)
    private ImageView iv_back;//返回
    @ViewInject(R.id.activity_lv_myaccount)
    private XListView xlistview;
    @ViewInject(R.id.all_lin)
    private RelativeLayout all_lin;
    private ActivityManager activityManager;
    private SharePreferenceUtil sp;
    /**
     * Page number sent to the server; it starts at 1, onRefresh resets it to 1, onLoadMore raises
     * it, and resetLoadMore undoes that raise when a load-more request fails.
     */
    private int page = 1;
    /**
     * Stays true until the first ok reply builds the adapter, so a failed first request still lets
     * a later reply create it.
     */
    private boolean fristInit = true;
    /**
     * Mode flags set by onRefresh and onLoadMore and cleared by loadingData as soon as it copies
     * them.
     */
    private boolean refresh = false;
    private boolean loadmore = false;
    private AccountListAdapter accountListAdapter = null;
    private String money;
    /**
     * Static formatter used by getCurrentTime, which onLoad calls on the UI thread to stamp the
     * list header.
     */
    public static SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
    /**
     * Empty-state view, inflated once in init and added to or removed from all_lin as replies
     * arrive.
     */
    private View notingview;
    private RelativeLayout.LayoutParams relLayoutParams;
    private List<AccountListBean.ListBean> list = new ArrayList<>();
    @Override
    public void init() {
        activityManager = ActivityManager.getInstance();
        activityManager.pushActivity(this);

        sp = SharePreferenceUtil.getInstance();


        notingview = LayoutInflater.from(this).inflate(R.layout.noting_layout, null);
        TextView tv = (TextView) notingview.findViewById(R.id.show);
        tv.setText("暂无账单");
        // Full-size, centered parameters used each time the empty-state view is added.
        relLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        relLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    }

    @Override
    public void initDate() {
        // Value passed in by the caller under the key account; it is handed to the adapter when
        // the adapter is built.
        money = getIntent().getStringExtra("account");

        loadingData();
    }

    @Override
    public void initListener() {
        iv_back.setOnClickListener(this);
        xlistview.setPullRefreshEnable(true);
        xlistview.setPullLoadEnable(true);
        xlistview.setXListViewListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                activityManager.popActivity(this);
                break;
        }
    }

    /**
     * 获取加载数据
     */
    private void loadingData() {
        Map<String, String> mapTop = new HashMap<>();
        mapTop.put("token", sp.getToken());
        mapTop.put("page", String.valueOf(page));
        // SecureUtil computes the sign from the same token and page values that are sent alongside
        // it as body parameters.
        String resultTop = SecureUtil.getSign(mapTop);
        RequestParams paramsTop = new RequestParams("http://203.0.113.10:8080/api/user/getTransfer");
        paramsTop.addBodyParameter("token", sp.getToken());
        paramsTop.addBodyParameter("page", String.valueOf(page));
        paramsTop.addBodyParameter("sign", resultTop);
        // The flags are copied into finals for the callback and the fields are cleared, so each
        // reply is handled in the mode of the request that sent it, even if another pull starts
        // before the reply arrives.
        final boolean isRefresh = refresh;
        final boolean isLoadMore = loadmore;
        refresh = false;
        loadmore = false;

        XHttpUtils.doPost(paramsTop, new ResultCallBack() {
            @Override
            public void getResult(String result) {
                try {
                    JSONObject jsonObjectTop = new JSONObject(result);
                    Log.d("1000", result);
                    // A status other than ok goes to the else branch, and a missing status key
                    // makes get throw JSONException, which goes to the catch branch; neither case
                    // touches the list.
                    if (jsonObjectTop.get("status").equals("ok")) {
                        // The raw array is read only for its length in the load-more branch, while
                        // the rows themselves come from the Gson bean parsed from the same reply.
                        JSONArray jsonAray = jsonObjectTop.getJSONArray("list");
                        Gson mgson = new Gson();
                        //通过Gson第三方集合很方便的解析
                        AccountListBean Bean = mgson.fromJson(result, AccountListBean.class);
                        List<AccountListBean.ListBean>  lists = Bean.getList();

                        //初始化数据
                        if (fristInit == true) {
                            // On the first successful reply an empty page shows the empty-state
                            // view, and a non-empty page detaches it if it was added before.
                            if (lists.size() == 0) {
                                all_lin.addView(notingview, relLayoutParams);
                            } else {
                                ViewParent parent = notingview.getParent();
                                if (parent != null) {
                                    all_lin.removeView(notingview);
                                }
                            }

                            list.addAll(lists);

                            // The adapter is built only once, and later replies go through setList
                            // or addList on it.
                            accountListAdapter = new AccountListAdapter(list, AccountListActivity.this,money);
                            xlistview.setAdapter(accountListAdapter);
                            fristInit = false;
                        }
                        //刷新
                        if (isRefresh == true) {
                            if (lists.size() == 0) {
                                // The view is detached from any parent before it is added again,
                                // because addView throws IllegalStateException for a view that
                                // already has a parent; two empty refreshes in a row would
                                // otherwise hit this.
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

                            // A refresh replaces the whole content with page 1, so the activity's
                            // list is cleared and refilled before it is handed to the adapter.
                            list.clear();

                            list.addAll(lists);

                            accountListAdapter.setList(list);

                            refresh = false;
                        }
                        //加载
                        if (isLoadMore == true) {
                            // An empty array shows a toast and leaves the shown rows unchanged;
                            // otherwise the parsed rows are appended.
                            if (jsonAray.length() == 0) {
                                ShowToast("暂无更多数据");
                            } else {
                                accountListAdapter.addList(lists);
                            }
                            loadmore = false;
                        }
                    } else {
                        // A non-ok reply rolls back the page raise of a load-more request and then
                        // shows the not-logged-in dialog over all_lin.
                        resetLoadMore(isLoadMore);
                        AlertDilogUtils.show(AccountListActivity.this, "未登录", 0, 0, R.layout.alert_style_two, all_lin);
                    }

                } catch (JSONException e) {
                    // An unparseable reply also rolls back the page, so the next load-more asks
                    // for the same page again, and no dialog is shown.
                    resetLoadMore(isLoadMore);
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Example: on page 2, onLoadMore makes it 3, and if that request fails this brings it back to
     * 2; refresh requests are left alone.
     */
    private void resetLoadMore(boolean isLoadMore) {
        if (isLoadMore) {
            page -= 1;
        }
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts from page 1 and clears any pending load-more mode before
        // sending the request.
        page = 1;
        refresh = true;
        loadmore = false;
        loadingData();
        setLoadwait();
    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request is sent, and resetLoadMore lowers it again if the
        // reply fails.
        page += 1;
        loadmore = true;
        loadingData();
        setLoadwait();
    }

    /**
     * Stops both the refresh and the load-more spinners together and stamps the header with the
     * current time in MM-dd HH:mm.
     */
    private void onLoad() {
        xlistview.stopRefresh();
        xlistview.stopLoadMore();
        xlistview.setRefreshTime(getCurrentTime(System.currentTimeMillis()));
    }

    // 用于时间格式转换
    public static String getCurrentTime(long time) {
        // A time of 0 gives an empty string instead of a formatted date.
        return 0 == time ? "" : mDateFormat.format(new Date(time));
    }

    /**
     * 延时一秒后结束刷新和加载状态
     */
    public void setLoadwait() {
        // The one-second wait runs on a pool thread so the UI thread is not blocked, and onLoad is
        // posted back to the UI thread because it touches views. The spinners stop after this
        // fixed delay whether or not the reply has arrived.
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

}
