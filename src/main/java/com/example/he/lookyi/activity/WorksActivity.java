/*
 * Shows a paged list of works for the user whose uid comes in the launch extras, in a list with
 * pull-to-refresh and load-more. init reads the extras and prepares an empty-state view, and
 * initDate sends the first request. loadingData posts a signed request, and its callback does one
 * of three things: it builds the adapter on the first successful response, replaces the list on
 * refresh, or appends to it on load-more. onRefresh and onLoadMore set page and a mode flag before
 * calling loadingData. setLoadwait then stops the list's header and footer indicators after a
 * one-second pause on a worker thread.
 */
package com.example.he.lookyi.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.he.lookyi.R;
import com.example.he.lookyi.adapter.UserWorksAdapter;
import com.example.he.lookyi.base.BaseActivity;
import com.example.he.lookyi.bean.workBean;
import com.example.he.lookyi.http.SecureUtil;
import com.example.he.lookyi.http.XHttpUtils;
import com.example.he.lookyi.interfaces.ResultCallBack;
import com.example.he.lookyi.utils.ActivityManager;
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

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 作品
 */
@ContentView(R.layout.activity_works)
public class WorksActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {

    @ViewInject(R.id.fragment_photo_iv_back)
    private ImageView iv_back;
    @ViewInject(R.id.activity_photo_lv_xlistview)
    private XListView photoListView;
    @ViewInject(R.id.all_lin)
    private RelativeLayout all_lin;
    @ViewInject(R.id.work_toolbar)
    private RelativeLayout work_toolbar;
    private ActivityManager activityManager = null;
    private UserWorksAdapter userWorksAdapter = null;
    private List<String> mlist = new ArrayList<>();
    private List<String> uidlist = new ArrayList<>();
    /**
     * Page number is 1-based: onRefresh resets it to 1 and onLoadMore raises it before each
     * request.
     */
    private int page = 1;
    /**
     * Stays true until the first "ok" response creates the adapter, so userWorksAdapter is null
     * before that.
     */
    private boolean fristInit = true;
    private String uid;
    private String name;
    private View view;
    private View notingview;
    private RelativeLayout.LayoutParams relLayoutParams;
    /**
     * These flags are set by the list callbacks, then read and cleared by loadingData when it
     * sends a request.
     */
    private boolean refresh = false;
    private boolean loadmore = false;
    private SharePreferenceUtil sp;
    private workBean workbean;
    /**
     * Pattern gives month-day and hour:minute with two digits each, used for the list's
     * last-refresh label.
     */
    public static SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

    @Override
    public void init() {
        activityManager = ActivityManager.getInstance();
        activityManager.pushActivity(this);
        sp = SharePreferenceUtil.getInstance();
        Bundle bundle = getIntent().getExtras();
        // The launching intent must carry extras, and uid and name are read from them as strings.
        // uid keys every request and name is handed to the adapter.
        uid = (String) bundle.get("uid");
        name = (String) bundle.get("name");
        view = LayoutInflater.from(this).inflate(R.layout.activity_works, null);
        // The empty-state view is inflated once and reused: it is attached to all_lin when a
        // response list is empty and detached otherwise.
        notingview = LayoutInflater.from(this).inflate(R.layout.noting_layout, null);
        TextView t = (TextView)notingview.findViewById(R.id.show);
        t.setText("暂无作品");
        // Fills the parent and centres the empty-state view inside all_lin.
        relLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        relLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        Log.d("10000", "uid" + uid);
    }

    @Override
    public void initDate() {

        loadingData();
    }

    @Override
    public void initListener() {
        iv_back.setOnClickListener(this);
        photoListView.setPullRefreshEnable(true);
        photoListView.setPullLoadEnable(true);
        photoListView.setXListViewListener(this);
    }

    @Override
    public void onClick(View v) {
        activityManager.popActivity(this);
    }

    /**
     * Requests the current page for uid. The response is routed by fristInit and by the refresh
     * and loadmore flags as they stood when the request was sent; both are cleared on sending.
     */
    private void loadingData() {
        // The map holds the same uid and page values sent as body parameters, and the resulting
        // sign is sent as the third parameter.
        Map<String, String> mapTop = new HashMap<>();
        mapTop.put("uid", uid);
        mapTop.put("page", String.valueOf(page));
        String resultTop = SecureUtil.getSign(mapTop);

        RequestParams paramsTop = new RequestParams("http://203.0.113.10:8080/api/visitArtistWork");
        paramsTop.addBodyParameter("uid", uid);//ID
        paramsTop.addBodyParameter("page", String.valueOf(page));
        paramsTop.addBodyParameter("sign", resultTop);
        // Captures the mode at send time so the callback acts on it, and clearing the fields lets
        // the next pull set fresh flags.
        final boolean isRefresh = refresh;
        final boolean isLoadMore = loadmore;
        refresh = false;
        loadmore = false;
        XHttpUtils.doPost(paramsTop, new ResultCallBack() {
            @Override
            public void getResult(String result) {
                Log.d("哈哈", result);
                Gson gson = new Gson();
                // workbean is overwritten by each response that arrives.
                workbean = gson.fromJson(result, workBean.class);
                if (workbean.getStatus().equals("ok")) {

                    // On the first success the adapter is built from this page and the empty view
                    // is shown or removed. If a flag was also captured, the branches below run on
                    // the same response.
                    if (fristInit) {
                        userWorksAdapter = new UserWorksAdapter(workbean.getList());
                        userWorksAdapter.setActivity(WorksActivity.this, name);
                        photoListView.setAdapter(userWorksAdapter);
                        if (workbean.getList().size() == 0) {
                            all_lin.addView(notingview, relLayoutParams);

                        } else {
                            // removeView is called only when the empty view is attached.
                            ViewParent parent = notingview.getParent();
                            if (parent != null) {
                                all_lin.removeView(notingview);
                            }
                        }

                        fristInit = false;
                    }

                    // Refresh detaches the empty view from any parent before adding it again,
                    // because adding a view that already has a parent throws.
                    if (isRefresh) {
                        if (workbean.getList().size() == 0) {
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

                        // Replaces the adapter contents with the page-1 list.
                        userWorksAdapter.setList(workbean.getList());
                        refresh = false;
                    }
                    // On load-more an empty page shows a toast; otherwise, for example with page
                    // raised from 1 to 2, the adapter appends the page-2 items.
                    if (isLoadMore) {
                        if (workbean.getList().size() == 0) {
                            ShowToast("暂无更多数据");
                        } else {
                            userWorksAdapter.addList(workbean.getList());
                        }
                        loadmore = false;
                    }
                } else {
                    refresh = false;
                    loadmore = false;
                    ShowToast("获取数据错误！");
                }

            }
        });
    }

    @Override
    public void onRefresh() {
        // A refresh restarts from page 1 so the whole list can be replaced.
        page = 1;
        refresh = true;
        loadingData();
        setLoadwait();
    }

    @Override
    public void onLoadMore() {
        // Raises the page before the request, so the request asks for the next page.
        page++;
        loadmore = true;
        loadingData();
        setLoadwait();
    }

    /**
     * Stops both indicators and stamps the current time as the refresh label.
     */
    private void onLoad() {
        photoListView.stopRefresh();
        photoListView.stopLoadMore();
        photoListView.setRefreshTime(getCurrentTime(System.currentTimeMillis()));
    }

    public static String getCurrentTime(long time) {
        // Zero maps to an empty string; any other millisecond value is formatted with mDateFormat.
        return 0L == time ? "" : mDateFormat.format(new Date(time));
    }

    /**
     * 线程休眠,才可刷新时间
     */
    public void setLoadwait() {
        // Sleeps on a pool thread so the UI thread is not blocked, then posts onLoad to the UI
        // thread because list views must be updated there.
        ThreadPoolUtils.onRunThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    // When interrupted, the trace is printed and onLoad is still posted.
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
