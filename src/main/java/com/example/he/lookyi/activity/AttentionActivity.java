/*
 * Shows a paged, pull-to-refresh list of the activities the current user has joined. Each load
 * posts the page number, token and a signature from SecureUtil on a pool thread, then handles the
 * parsed MembersBean on the UI thread. The refresh and loadmore flags, set by the pull callbacks,
 * are copied into finals and cleared before the request. The response then either builds the
 * adapter on the first load, replaces the list on refresh, or appends on load more. A shared
 * empty-state view is attached to all_lin before the first load and re-attached or removed
 * depending on whether the page came back empty. An expired-token message triggers a dialog that
 * leads to login or closes the screen.
 */
package com.example.he.lookyi.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.he.lookyi.R;
import com.example.he.lookyi.adapter.AttentionAdapter;
import com.example.he.lookyi.base.BaseActivity;
import com.example.he.lookyi.bean.MembersBean;
import com.example.he.lookyi.http.SecureUtil;
import com.example.he.lookyi.interfaces.AlertDilogCallBack;
import com.example.he.lookyi.interfaces.AlertDilogDeteMineCall;
import com.example.he.lookyi.utils.ActivityManager;
import com.example.he.lookyi.utils.AlertDilogUtils;
import com.example.he.lookyi.utils.SharePreferenceUtil;
import com.hyphenate.easeui.utils.ThreadPoolUtils;
import com.example.he.lookyi.weight.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

//我参与的活动
@ContentView(R.layout.activity_attention)
public class AttentionActivity extends BaseActivity implements XListView.IXListViewListener, View.OnClickListener {
    /**
     * Shared static formatter for the refresh-time label, e.g. "03-07 14:05".
     */
    public static SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
    private ActivityManager activityManager;
    private List<MembersBean.ListBean> listBeans = new ArrayList<>();
    /**
     * One-based page index: reset to 1 on refresh, incremented on load more, and decremented again
     * when a load-more request throws.
     */
    private int page = 1;
    /**
     * Stays true until the first response that is not a token expiry has created and set the
     * adapter.
     */
    private boolean fristInit = true;
    /**
     * Set by the pull callbacks and read once by loadingData, which copies and clears them.
     */
    private boolean refresh = false;
    private boolean loadmore = false;
    private SharePreferenceUtil sp;
    private RelativeLayout.LayoutParams relLayoutParams;    //布局

    @ViewInject(R.id.attention_iv_back)
    private ImageView iv_back;

    @ViewInject(R.id.activity_lv_attention)
    private XListView lv_attention;

    @ViewInject(R.id.all_lin)
    private RelativeLayout all_lin;

    private AttentionAdapter attentionAdapter;
    private View notingview;//无内容布局
    private MembersBean attentionBean;
    private View v;

    @Override
    public void init() {
        sp = SharePreferenceUtil.getInstance();
        activityManager = ActivityManager.getInstance();
        activityManager.pushActivity(AttentionActivity.this);
        // This inflated layout is used only as the view argument for the token-expiry dialog.
        v = LayoutInflater.from(this).inflate(R.layout.activity_attention, null);
        // Single empty-state view that is moved in and out of all_lin; a view may have only one
        // parent, so it is detached before being added again.
        notingview = LayoutInflater.from(this).inflate(R.layout.noting_layout, null);
        ((TextView) notingview.findViewById(R.id.show)).setText("暂无参加的活动");
        relLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        relLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);              //无内容视图居中对其
    }

    @Override
    public void initDate() {
        // Forces the first-load path so the response builds the adapter rather than refreshing or
        // appending.
        fristInit = true;
        loadingData();
    }

    @Override
    public void initListener() {
        iv_back.setOnClickListener(this);     //  返回键

        lv_attention.setXListViewListener(this);  //加载监听
        lv_attention.setPullLoadEnable(true);     //上拉加载
        lv_attention.setPullRefreshEnable(true);  //刷新

    }

    /**
     * Refresh refetches page 1 and replaces the current items.
     */
    public void onRefresh() {
        page = 1;
        refresh = true;
        loadingData();
        // The pull indicators stop after a fixed one-second delay, whether or not the server has
        // answered yet.
        setLoadwait();

    }

    public void onLoadMore() {
        // The page is advanced before the request; a failed request rolls it back in the catch
        // block.
        page++;
        loadmore = true;
        loadingData();
        setLoadwait();
    }

    //停止刷新
    private void onLoad() {
        // Stops both indicators and stamps the current time as the last refresh time.
        lv_attention.stopRefresh();
        lv_attention.stopLoadMore();
        lv_attention.setRefreshTime(getCurrentTime(System.currentTimeMillis()));
    }

    public static String getCurrentTime(long currentTime) {
        // Zero yields an empty string; any other millisecond value is formatted with mDateFormat.
        return 0 == currentTime ? "" : mDateFormat
                .format(new Date(currentTime));
    }

    //结束刷新
    public void setLoadwait() {
        // Sleeps on a pool thread so the UI is not blocked, then posts onLoad to the UI thread
        // because the list view must be updated there.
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

    //加载数据
    private void loadingData() {
        final Map<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(page)); //页数
        map.put("token", sp.getToken());    //token
        // The signature is computed over a map holding the same page and token values that are
        // posted as body fields.
        String result = SecureUtil.getSign(map);
        final RequestParams params = new RequestParams("http://203.0.113.1:8080/api/release/myJoin");
        params.addBodyParameter("page", String.valueOf(page));  //页数
        params.addBodyParameter("token", sp.getToken());  //token
        params.addBodyParameter("sign", result);
        // Copying the flags into finals tells the callback which mode started this request;
        // clearing the fields keeps a later request from inheriting them.
        final boolean isRefresh = refresh;
        final boolean isLoadMore = loadmore;
        refresh = false;
        loadmore = false;

        //如果是第一次进来会发现listview中没有视图，所以我们在服务器加载前就将无内容视图先加载进去，加载结束后在将无内容视图移除
        if (fristInit) {
            // Before the first load the empty-state view is attached if it has no parent, so the
            // screen is not blank while waiting.
            ViewParent parent = notingview.getParent();
            if (parent == null) {
                all_lin.addView(notingview, relLayoutParams);
            }
        }
        ThreadPoolUtils.onRunThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // postSync blocks until the response is parsed, which is why it runs on the
                    // pool thread; any exception goes to the catch below.
                    final MembersBean attentionBean = x.http().postSync(params, MembersBean.class);
                    ThreadPoolUtils.onRunUIThread(new Runnable() {
                        @Override
                        public void run() {
                            // For the expiry message, that text is stored as the token and a
                            // dialog is shown. Confirming opens LoginActivity and pops every
                            // activity except MainActivity, while the other callback just closes
                            // this screen.
                            if (attentionBean.getMsg().equals("token超时失效")) {
                                sp.setToken("token超时失效");
                                AlertDilogUtils.show(AttentionActivity.this, "未登录", 0, 0, R.layout.alert_style_two, v);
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
                                        activityManager.popActivity(AttentionActivity.this);
                                    }
                                });
                            } else {
                                if (fristInit) {
                                    // An empty first page detaches the empty-state view from
                                    // whatever parent it has and re-adds it to all_lin; a
                                    // non-empty page removes it.
                                    if (attentionBean.getList().size() == 0) {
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
                                    listBeans.clear();
                                    listBeans.addAll(attentionBean.getList());
                                    // A new adapter is built only on the first load; refresh and
                                    // load more reuse it.
                                    attentionAdapter = new AttentionAdapter(listBeans);
                                    attentionAdapter.setActivity(AttentionActivity.this);
                                    lv_attention.setAdapter(attentionAdapter);
                                    fristInit = false;
                                }
                                if (isRefresh) {
                                    // Refresh repeats the empty-state handling from the first
                                    // load, then hands the replaced list to the existing adapter.
                                    if (attentionBean.getList().size() == 0) {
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
                                    listBeans.clear();
                                    listBeans.addAll(attentionBean.getList());
                                    attentionAdapter.setList(listBeans);
                                    refresh = false;
                                }
                                if (isLoadMore) {
                                    // Load more appends the new page to listBeans; an empty page
                                    // only shows a toast and leaves page at its advanced value.
                                    listBeans.addAll(attentionBean.getList());
                                    attentionAdapter.addList(listBeans);
                                    if (attentionBean.getList().size() == 0) {
                                        ShowToast("暂无更多数据");
                                    }
                                    loadmore = false;
                                }
                            }
                        }
                    });
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    // On failure a load-more request decrements page so the next pull asks for the
                    // same page again; the list and empty-state view are left unchanged.
                    ThreadPoolUtils.onRunUIThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isLoadMore) {
                                page--;
                                loadmore = false;
                            }
                            refresh = false;
                        }
                    });
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Only the back arrow registers this listener, so any click closes the screen.
        activityManager.popActivity(this);
    }

}
