/*
 * Lists the works belonging to the owner of the "token" extra, with pull-to-refresh,
 * pull-up-to-load-more and a right-hand button that opens the upload screen. loadingData posts
 * token, page and sign, parses the reply into workbean and updates one adapter. The first good
 * reply creates that adapter; a refresh replaces its data and a load-more adds the next page. A
 * "nothing here" view is shown inside all_lin when the list is empty. A receiver registered in
 * init and unregistered in onDestroy runs onRefresh whenever a "REFRESH_WORK" broadcast arrives.
 */
package com.example.he.lookyi.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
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
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_works)
public class UserWorksActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {
    // 标题
    @ViewInject(R.id.fragment_photo_iv_back)
    private ImageView iv_back;

    /**
     * Right-hand title icon, hidden in the layout and made visible in init; tapping it opens the
     * upload screen.
     */
    @ViewInject(R.id.fragment_photo_iv_right)
    private ImageView iv_right;

    // 作品xlistView
    @ViewInject(R.id.activity_photo_lv_xlistview)
    private XListView photoListView;

    private ActivityManager activityManager = null;
    private UserWorksAdapter userWorksAdapter = null;
    /**
     * One-based page: onRefresh resets it to 1 and onLoadMore raises it; an empty page does not
     * lower it.
     */
    private int page = 1;
    private boolean fristInit = true;
    private boolean refresh = false;
    private boolean loadmore = false;
    private String token;
    /**
     * Last parsed reply; it is replaced on every response, so it only ever holds the most recent
     * page.
     */
    private workBean workbean;
    /**
     * Empty-state view, inflated once in init and reused; it is attached to all_lin only while the
     * list is empty.
     */
    private View notingview;
    /**
     * Full-size layout params centred in the parent, used every time the empty-state view is
     * added.
     */
    private RelativeLayout.LayoutParams relLayoutParams;
    @ViewInject(R.id.all_lin)
    private RelativeLayout all_lin;
    private SharePreferenceUtil sp;

    public static SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
    /**
     * Created with the activity so the same instance is registered in init and unregistered in
     * onDestroy.
     */
    private RefreshReceiver refreshReceiver = new RefreshReceiver();
    public class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any "REFRESH_WORK" broadcast reloads page 1 through the normal refresh path.
            if (intent != null && "REFRESH_WORK".equals(intent.getAction())) {
                onRefresh();
            }
        }
    }
    @Override
    public void init() {
        // The token sent with each request and passed on to the upload screen; the starting intent
        // must supply it.
        token = getIntent().getExtras().getString("token");
        sp=SharePreferenceUtil.getInstance();
        iv_right.setVisibility(View.VISIBLE);
        activityManager = ActivityManager.getInstance();
        activityManager.pushActivity(this);
        notingview= LayoutInflater.from(this).inflate(R.layout.noting_layout,null);
        ((TextView)notingview.findViewById(R.id.show)).setText("暂无作品");
        relLayoutParams=  new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        relLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        //注册刷新广播
        IntentFilter outFilter = new IntentFilter();
        outFilter.addAction("REFRESH_WORK");
        // Registration lasts until onDestroy, so a broadcast sent while another screen is on top
        // still reloads this list.
        registerReceiver(refreshReceiver, outFilter);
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
        iv_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One handler serves both icons, so it dispatches on the view id.
        switch (v.getId()) {
            case R.id.fragment_photo_iv_back:
                activityManager.popActivity(this);
                break;
            case R.id.fragment_photo_iv_right:
                Bundle bundle=new Bundle();
                bundle.putString("token",token);
                // The token goes to the upload screen in a bundle under the same "token" key.
                activityManager.startNextActivitywithBundle(UpLoadWorksActivity.class,bundle);
                break;
        }
    }

    private void loadingData() {
        Map<String, String> mapTop = new HashMap<>();
        mapTop.put("token", token);
        mapTop.put("page", String.valueOf(page));
        //生成sign
        String resultTop = SecureUtil.getSign(mapTop);

        RequestParams paramsTop = new RequestParams("http://203.0.113.10:8080/api/getMyWork");
        paramsTop.addBodyParameter("token", token);
        paramsTop.addBodyParameter("page", String.valueOf(page));
        paramsTop.addBodyParameter("sign", resultTop);
        // Snapshot the mode for this request's callback, then clear the fields so the next call
        // starts neutral.
        final boolean isRefresh = refresh;
        final boolean isLoadMore = loadmore;
        refresh = false;
        loadmore = false;
        XHttpUtils.doPost(paramsTop, new ResultCallBack() {
            @Override
            public void getResult(String result) {
              Gson gson=new Gson();
                // The whole reply is parsed before status is checked, so its list is read only
                // when status is "ok".
                workbean= gson.fromJson(result,workBean.class);
                if(workbean.getStatus().equals("ok")){
                    // The first good reply builds the adapter and chooses between the empty view
                    // and the list.
                    if (fristInit) {
                        userWorksAdapter= new UserWorksAdapter(workbean.getList());
                        userWorksAdapter.setActivity(UserWorksActivity.this,sp.getYiName());
                        photoListView.setAdapter(userWorksAdapter);
                        // An empty first page shows the empty-state view over the list area.
                        if(workbean.getList().size()==0){
                            all_lin.addView(notingview,relLayoutParams);

                        }else {
                            ViewParent parent =notingview.getParent();
                            if (parent != null) {
                                all_lin.removeView(notingview);
                            }
                        }
                        fristInit = false;
                    }
                    // A refresh re-decides the empty state from page 1 of the new data.
                    if (isRefresh) {
                        if(workbean.getList().size()==0){
                            // A view can have only one parent, and addView on a view that already
                            // has one throws IllegalStateException, so it is detached before being
                            // added again.
                            ViewParent parent =notingview.getParent();
                            if (parent != null) {
                                ViewGroup vg = (ViewGroup) parent;
                                vg.removeView(notingview);
                            }
                            all_lin.addView(notingview,relLayoutParams);
                        }else {
                            ViewParent parent =notingview.getParent();
                            if (parent != null) {
                                all_lin.removeView(notingview);
                            }
                        }
                        // Refresh hands page 1 to setList, while load-more below uses addList.
                        userWorksAdapter.setList(workbean.getList());
                        refresh = false;
                    }
                    if (isLoadMore) {
                        // An empty later page only shows a toast; page keeps its raised value, so
                        // the next pull-up asks for the page after it.
                        if (workbean.getList().size() == 0) {
                            ShowToast("暂无更多数据");
                        } else {

                            userWorksAdapter.addList(workbean.getList());
                        }
                        loadmore = false;
                    }

                }else {
                    // A non-"ok" status shows an error toast and leaves the list and empty view as
                    // they were.
                    ShowToast("获取数据错误！");
                }
            }
        });

    }

    @Override
    public void onRefresh() {
        page = 1;
        refresh = true;
        loadingData();
        // Indicators are closed about one second after the pull, independently of the reply.
        setLoadwait();
    }

    @Override
    public void onLoadMore() {
        page++;
        loadmore = true;
        loadingData();
        setLoadwait();
    }

    /**
     * Stops both pull indicators and stamps the header with the current time.
     */
    private void onLoad() {
        photoListView.stopRefresh();
        photoListView.stopLoadMore();
        photoListView.setRefreshTime(getCurrentTime(System.currentTimeMillis()));
    }

    public static String getCurrentTime(long time) {
        // Zero gives an empty label; any other time is shown as month-day hour:minute, e.g. "11-30
        // 08:45".
        return 0 == time ? "" : mDateFormat.format(new Date(time));
    }

    public void setLoadwait() {
        // Sleeps one second on a pool thread, then calls onLoad on the UI thread because it
        // touches views.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in init so the receiver does not outlive the
        // activity.
        if (refreshReceiver != null) {
            unregisterReceiver(refreshReceiver);
        }
    }
}
