/*
 * Shows the user's own released activities as a paged pull-to-refresh list, loaded by signed POST
 * requests. init registers a receiver for the "updaterel" broadcast and loads the first page.
 * Pulling down, or receiving that broadcast, goes through onRefresh, which reloads page one into
 * the existing adapter. Pulling up requests the next page and appends it. The fristInit and
 * refresh flags tell the shared success callback which path it is on, and an empty result shows a
 * centred placeholder inside all_lin.
 */
package com.example.he.lookyi.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.he.lookyi.R;
import com.example.he.lookyi.adapter.MembersFragmentAdapter;
import com.example.he.lookyi.base.BaseActivity;
import com.example.he.lookyi.bean.MembersBean;
import com.example.he.lookyi.http.SecureUtil;
import com.example.he.lookyi.http.XHttpUtils;
import com.example.he.lookyi.interfaces.ResultCallBack;
import com.example.he.lookyi.interfaces.ResultErrorCallBack;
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

/**
 * 我举办的活动
 */

@ContentView(R.layout.activity_release)
public class ReleaseActivitiesAcitvity extends BaseActivity implements XListView.IXListViewListener {
    /**
     * Static formatter shared by getCurrentTime; it gives month-day hour:minute text for the
     * list's last-refresh label.
     */
    public static SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

    @ViewInject(R.id.attention_iv_back)
    private ImageView attention_iv_back;
    @ViewInject(R.id.activity_lv_attention)
    private XListView lv_members;
    @ViewInject(R.id.all_lin)
    private RelativeLayout all_lin;

    private SharePreferenceUtil sp;
    private ActivityManager activityManager;

    private MembersBean membersBean = null;
    private MembersFragmentAdapter membersFragmentAdapter = null;

    private RelativeLayout.LayoutParams relLayoutParams;

    /**
     * Last page number asked for by load-more. onRefresh resets it to 1, onLoadMore raises it
     * before each request, and a failed load-more lowers it again.
     */
    private int page = 1;

    /**
     * fristInit stays true until a successful response builds the adapter. refresh is set by
     * onRefresh and cleared once the reloaded list is applied, so a first-page response with both
     * flags false changes nothing on screen.
     */
    private boolean fristInit = true;
    private boolean refresh = false;
    /**
     * Placeholder inflated once in init and reused. Its parent is checked before each add because
     * a view can belong to only one parent at a time.
     */
    private View notingview;
    /**
     * Registered in init and unregistered in onDestroy, so it only delivers while this activity
     * exists.
     */
    private UpdateRelReceiver updateRelReceiver = new UpdateRelReceiver();

    @Override
    public void init() {
        sp = SharePreferenceUtil.getInstance();
        activityManager = ActivityManager.getInstance();
        // Lets ActivityManager close this screen later through popActivity.
        activityManager.pushActivity(this);

        IntentFilter updateMember = new IntentFilter();
        updateMember.addAction("updaterel");
        // Any "updaterel" broadcast makes this screen reload page one through onRefresh.
        registerReceiver(updateRelReceiver, updateMember);

        notingview = LayoutInflater.from(this).inflate(R.layout.noting_layout, null);
        ((TextView) notingview.findViewById(R.id.show)).setText("暂无发布的活动");
        // MATCH_PARENT with CENTER_IN_PARENT fills all_lin and centres the placeholder inside it.
        relLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        relLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Runs last so that sp, notingview and relLayoutParams are all ready before the callbacks
        // use them.
        initLoadDate();
    }

    /**
     * Always asks for page one. The signed map holds the same page and token values that go into
     * the body, and SecureUtil's signature is sent alongside them as "sign".
     */
    private void initLoadDate() {
        Map<String, String> map = new HashMap<>();
        map.put("page", 1 + "");
        map.put("token", sp.getToken());
        String result = SecureUtil.getSign(map);

        RequestParams params = new RequestParams("http://203.0.113.1:8080/api/release/myRelease");
        params.addBodyParameter("page", 1 + "");
        params.addBodyParameter("token", sp.getToken());
        params.addBodyParameter("sign", result);
        XHttpUtils.doPostLogin(params, new ResultCallBack() {
            @Override
            public void getResult(String result) {
                Log.e("哈哈", result);
                // Shows the list again, in case an earlier failure hid it.
                lv_members.setVisibility(View.VISIBLE);
                // Stops the refresh and load-more indicators two seconds after the data arrives.
                setLoadwait();
                Gson gson = new Gson();
                membersBean = gson.fromJson(result, MembersBean.class);
                // First success: builds the adapter from the list and attaches it. The placeholder
                // is added only when the list is empty and it is not already attached.
                if (fristInit) {

                    if (membersBean.getList().size() == 0) {
                        ViewParent vp = notingview.getParent();
                        if (vp == null) {
                            all_lin.addView(notingview, relLayoutParams);
                        }
                    }
                    membersFragmentAdapter = new MembersFragmentAdapter(membersBean.getList());
                    membersFragmentAdapter.setActivity(ReleaseActivitiesAcitvity.this, "me");
                    membersFragmentAdapter.setType("releasepage");
                    lv_members.setAdapter(membersFragmentAdapter);

                    fristInit = false;
                }

                // Refresh: an empty list detaches the placeholder from whatever parent holds it
                // and re-adds it, so it is never added twice. A non-empty list removes it.
                if (refresh) {

                    if (membersBean.getList().size() == 0) {
                        ViewParent vp1 = notingview.getParent();
                        if (vp1 != null) {
                            ViewGroup vp = (ViewGroup) vp1;
                            vp.removeView(notingview);
                        }
                        all_lin.addView(notingview, relLayoutParams);
                    } else {
                        ViewParent vp1 = notingview.getParent();
                        if (vp1 != null) {
                            all_lin.removeView(notingview);
                        }
                    }
                    // Keeps the same adapter but replaces its data, and attaches it again so the
                    // list rebuilds from the new page one.
                    membersFragmentAdapter.setList(membersBean.getList());
                    lv_members.setAdapter(membersFragmentAdapter);
                    refresh = false;
                }
            }
        }, new ResultErrorCallBack() {
            @Override
            public void getResult(String result) {
                // On failure the list is hidden. When an adapter exists, the indicators stop at
                // once and the adapter is detached. If the first load failed, fristInit is still
                // true, so a later successful refresh runs both branches above.
                lv_members.setVisibility(View.GONE);
                if (membersFragmentAdapter != null) {
                    onLoad();
                    lv_members.setAdapter(null);
                }
            }
        });
    }

    @Override
    public void initDate() {

    }

    @Override
    public void initListener() {
        // This activity receives both gestures: pull-down calls onRefresh and pull-up calls
        // onLoadMore.
        lv_members.setXListViewListener(this);
        lv_members.setPullLoadEnable(true);
        lv_members.setPullRefreshEnable(true);

        attention_iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activityManager.popActivity(ReleaseActivitiesAcitvity.this);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Resets paging so that the next load-more asks for page 2.
        page = 1;
        refresh = true;
        initLoadDate();
    }

    @Override
    public void onLoadMore() {
        // Raises the page before sending. For example, page 1 sends "2"; if that request fails,
        // the error callback sets page back to 1.
        page += 1;
        initLoad(String.valueOf(page));

    }

    /**
     * 加载更多
     *
     * @param pager
     */

    private void initLoad(String pager) {
        // Signs the token and requested page, the same values sent in the body below.
        Map<String, String> map = new HashMap<>();
        map.put("token", sp.getToken());
        map.put("page", pager);
        String result = SecureUtil.getSign(map);

        RequestParams params = new RequestParams("http://203.0.113.1:8080/api/release/myRelease");
        params.addBodyParameter("page", pager);
        params.addBodyParameter("token", sp.getToken());
        params.addBodyParameter("sign", result);
        XHttpUtils.doPostLogin(params, new ResultCallBack() {
            @Override
            public void getResult(String result) {
                lv_members.setVisibility(View.VISIBLE);
                setLoadwait();
                Gson gson = new Gson();
                membersBean = gson.fromJson(result, MembersBean.class);
                // Appends to the adapter built by the first load, so load-more depends on that
                // load having succeeded. An empty page appends nothing and shows the "no more
                // data" toast.
                membersFragmentAdapter.addList(membersBean.getList());
                if (membersBean.getList().size() == 0) {
                    Toast.makeText(ReleaseActivitiesAcitvity.this, "暂无更多数据", Toast.LENGTH_SHORT).show();
                }
            }
        }, new ResultErrorCallBack() {
            @Override
            public void getResult(String result) {
                // Undoes the increment from onLoadMore so that the next pull-up asks for the same
                // page again.
                page -= 1;
                lv_members.setVisibility(View.GONE);
                if (membersFragmentAdapter != null) {
                    onLoad();
                    lv_members.setAdapter(null);
                }
            }
        });
    }

    /**
     * Stops both indicators and stamps the header with the current time.
     */
    private void onLoad() {
        lv_members.stopRefresh();
        lv_members.stopLoadMore();
        lv_members.setRefreshTime(getCurrentTime(System.currentTimeMillis()));
    }

    // 获取当前时间
    public static String getCurrentTime(long time) {
        // A time of 0 gives an empty string; any other value is formatted with the shared
        // mDateFormat.
        return time == 0 ? "" : mDateFormat.format(new Date(time));
    }

    /**
     * Sleeps 2000 ms on a pool thread, then posts onLoad to the UI thread, since view calls must
     * run there. If the sleep is interrupted, the stack trace is printed and onLoad is still
     * posted.
     */
    public void setLoadwait() {
        ThreadPoolUtils.onRunThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000);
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
     * Inner (non-static) class so that onReceive can call this activity's onRefresh.
     */
    public class UpdateRelReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent is ignored. A non-null intent is expected to carry an action, because
            // getAction() is dereferenced.
            if (intent == null)
                return;
            if (intent.getAction().equals("updaterel")) {
                onRefresh();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (updateRelReceiver != null) {
            unregisterReceiver(updateRelReceiver);
        }
    }
}
