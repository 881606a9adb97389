/*
 * Shows a paged list of organizations from the server that the user can pull down to refresh or up
 * to load more, with a centered placeholder when a page comes back empty. onRefresh and onLoadMore
 * set a flag and the page number before calling loadingData. loadingData copies and clears those
 * flags so the asynchronous response knows which kind of load it answers. The first response
 * builds the adapter and later responses feed it, while a token-timeout message raises a login
 * dialog instead. The pull indicators are stopped by a fixed two-second timer, not by the arrival
 * of the response.
 */
package com.example.he.lookyi.activity;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.he.lookyi.R;
import com.example.he.lookyi.adapter.OrganizationAndArtistAdapter;
import com.example.he.lookyi.base.BaseActivity;
import com.example.he.lookyi.bean.OrganizationBean;
import com.example.he.lookyi.http.SecureUtil;
import com.example.he.lookyi.http.XHttpUtils;
import com.example.he.lookyi.interfaces.AlertDilogCallBack;
import com.example.he.lookyi.interfaces.AlertDilogDeteMineCall;
import com.example.he.lookyi.interfaces.ResultCallBack;
import com.example.he.lookyi.utils.ActivityManager;
import com.example.he.lookyi.utils.AlertDilogUtils;
import com.example.he.lookyi.utils.SharePreferenceUtil;
import com.hyphenate.easeui.utils.ThreadPoolUtils;
import com.example.he.lookyi.weight.TitleBar;
import com.example.he.lookyi.weight.XListView;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.organization_info)
public class OrganizationActivity extends BaseActivity  implements XListView.IXListViewListener {

    private ActivityManager activityManager;
    private SharePreferenceUtil sp;

    @ViewInject(R.id.title_bar)
    private TitleBar title_bar;
    @ViewInject(R.id.organization_lv)
    private XListView organization_lv;
    @ViewInject(R.id.organization_rel)
    private RelativeLayout organization_rel;
    private View view;

    /**
     * fristInit, refresh and loadmore decide how the next response is applied. page is the 1-based
     * page number posted to the server.
     */
    private boolean fristInit = true;
    private boolean refresh = false;
    private boolean loadmore = false;
    private int page = 1;
    private OrganizationAndArtistAdapter organizationAndArtistAdapter;
    /**
     * Placeholder added into organization_rel when a list is empty. A View can have only one
     * parent, which is why the refresh path detaches it before adding it again.
     */
    private View notingview;
    private RelativeLayout.LayoutParams relLayoutParams;
    /**
     * Pattern for the refresh time text. It is shared by all instances and used from the UI
     * thread.
     */
    public static SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");


    @Override
    public void init() {
        activityManager= ActivityManager.getInstance();
        activityManager.pushActivity(this);
        sp = SharePreferenceUtil.getInstance();
        // A separate inflation of the content layout, used here only as the view argument to
        // AlertDilogUtils.show in the token-timeout path.
        view = LayoutInflater.from(this).inflate(R.layout.organization_info, null);
        notingview = LayoutInflater.from(this).inflate(R.layout.noting_layout, null);
        TextView no_text = (TextView) notingview.findViewById(R.id.show);
        no_text.setText("暂无机构");

        // Match-parent and centered, so the placeholder fills organization_rel.
        relLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        relLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        initTitleBar();

    }

    @Override
    public void initDate() {
        // Forces the first response to create the adapter, even though the field already starts as
        // true.
        fristInit = true;
        loadingData();
    }

    @Override
    public void initListener() {
        organization_lv.setXListViewListener(this);
        organization_lv.setPullLoadEnable(true);
        organization_lv.setPullRefreshEnable(true);


    }

    private void initTitleBar() {
        title_bar.setBackgroundColor(getResources().getColor(R.color.white));
        title_bar.setLeftImageResource(R.drawable.login_left_iv_selector);
        title_bar.setLeftImageClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                activityManager.popActivity(OrganizationActivity.class);

            }
        });
        title_bar.setTitle("机构会员");
        title_bar.setLineVisibility();

    }

    @Override
    public void onRefresh() {
        // Pulling down restarts at page 1. setLoadwait stops the indicator two seconds later,
        // however long the response takes.
        refresh = true;
        page = 1;
        loadingData();
        setLoadwait();
    }

    @Override
    public void onLoadMore() {
        loadmore = true;
        // page is advanced before the request and is not rolled back. So if page 3 comes back
        // empty, the next pull asks for page 4.
        page++;
        loadingData();
        setLoadwait();
    }

    private void loadingData(){
        Map<String, String> map = new HashMap<>();
        // Copies the flags into finals for the callback and clears the fields at once. A refresh
        // and a load-more issued back to back therefore each keep their own mode.
        final boolean isRefresh = refresh;
        final boolean isLoadMore = loadmore;
        refresh = false;
        loadmore = false;

        String url="http://203.0.113.5:8080/api/getOrgList";
        map.put("page", String.valueOf(page));

        String result = SecureUtil.getSign(map);
        RequestParams params= new RequestParams(url);
        params.addBodyParameter("page",String.valueOf(page));
        params.addBodyParameter("sign",result);
        XHttpUtils.doPost(params, new ResultCallBack() {
                    @Override
                    public void getResult(String result) {
                        Gson gson = new Gson();
                        OrganizationBean organizationBean = gson.fromJson(result, OrganizationBean.class);
                        // The message is checked before the list is read. On timeout the stored
                        // token is overwritten with the message text. One dialog callback clears
                        // every screen but MainActivity and opens LoginActivity, and the other
                        // just closes this screen.
                        if (organizationBean.getMsg().equals("token超时失效")) {
                            sp.setToken("token超时失效");
                            AlertDilogUtils.show(OrganizationActivity.this, "未登录", 0, 0, R.layout.alert_style_two, view);
                            AlertDilogUtils.setDeteMineCall(new AlertDilogDeteMineCall() {
                                @Override
                                public void getResult() {
                                    activityManager.popOtherActivity(MainActivity.class);
                                    activityManager.startNextActivity(LoginActivity.class);
                                }
                            });
                            AlertDilogUtils.setListener(new AlertDilogCallBack() {
                                @Override
                                public void getResult() {
                                    activityManager.popActivity(OrganizationActivity.this);
                                }
                            });
                        } else {

                            // On the first response the placeholder is shown or removed according
                            // to the list size, and the adapter is built from this page. The flag
                            // then drops, so later responses only update the adapter.
                            if (fristInit) {
                                if (organizationBean.getList().size() == 0) {
                                    organization_rel.addView(notingview, relLayoutParams);
                                } else {
                                    organization_rel.removeView(notingview);
                                }
                                // later refresh / load-more calls need an adapter to update
                                organizationAndArtistAdapter = new OrganizationAndArtistAdapter(organizationBean.getList());
                                organizationAndArtistAdapter.setActivity(OrganizationActivity.this);
                                organization_lv.setAdapter(organizationAndArtistAdapter);

                                fristInit = false;
                            }


                            // For a refresh the placeholder is first detached from whatever parent
                            // holds it, because adding a view that already has a parent throws.
                            // Then setArrayListagin receives the new page.
                            if (isRefresh) {
                                if (organizationBean.getList().size() == 0) {
                                    ViewParent parent = notingview.getParent();
                                    if (parent != null) {
                                        ViewGroup vg = (ViewGroup) parent;
                                        vg.removeView(notingview);
                                    }
                                    organization_rel.addView(notingview, relLayoutParams);
                                } else {

                                    ViewParent parent = notingview.getParent();

                                    if (parent != null) {
                                        organization_rel.removeView(notingview);

                                    }
                                }
                                organizationAndArtistAdapter.setArrayListagin(organizationBean.getList());
                                refresh = false;
                            }
                            // A load-more passes the new page to setArrayList. An empty page also
                            // shows a toast.
                            if (isLoadMore) {
                                organizationAndArtistAdapter.setArrayList(organizationBean.getList());
                                if (organizationBean.getList().size() == 0) {
                                    ShowToast("暂无更多数据");
                                }
                                loadmore = false;
                            }
                        }
                        Log.d("20000", result);
                    }
                });

    }

    /**
     * Stops both pull indicators and stamps the refresh time with the current clock.
     */
    private void onLoad() {
        organization_lv.stopRefresh();
        organization_lv.stopLoadMore();
        organization_lv.setRefreshTime(getCurrentTime(System.currentTimeMillis()));
    }

        /**
         * Returns an empty string for 0. Any other millisecond time is formatted with mDateFormat
         * in the device's default time zone.
         */
        public static String getCurrentTime(long time) {
        return time == 0 ? "" : mDateFormat.format(new Date(time));
    }


    /**
     * Sleeps two seconds on a pool thread, then runs onLoad on the UI thread, because the list
     * view must only be touched there. An interrupt only ends the wait early, and onLoad still
     * runs.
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


}
