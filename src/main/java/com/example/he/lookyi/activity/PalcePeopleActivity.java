/*
 * Shows a list of local artists fetched page by page from a signed search endpoint, using a
 * one-shot AMap location to add the city filter. init starts location and sends a first request
 * with no city. onLocationChanged sends a second, city-filtered request once the fix succeeds.
 * Each response is routed by three flags: fristInit rebuilds the adapter, refresh replaces its
 * list, and loadmore appends to it. The flags are read into locals when the request is sent, so a
 * reply is handled in the mode its own request had. The two load-more buttons swap visibility with
 * scrolling, and a timed task closes the XListView refresh indicators.
 */
package com.example.he.lookyi.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.example.he.lookyi.R;
import com.example.he.lookyi.adapter.PalcePeopleAdapter;
import com.example.he.lookyi.base.BaseActivity;
import com.example.he.lookyi.bean.ArtistsBean;
import com.example.he.lookyi.http.SecureUtil;
import com.example.he.lookyi.http.XHttpUtils;
import com.example.he.lookyi.interfaces.ResultCallBack;
import com.example.he.lookyi.utils.ActivityManager;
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

@ContentView(R.layout.place_people_layout)
public class PalcePeopleActivity extends BaseActivity implements XListView.IXListViewListener, AMapLocationListener, View.OnClickListener {

    //同城艺人加载的页数
    private int page = 1;
    @ViewInject(R.id.btn_artists)
    private Button btn_artists;
    /**
     * Bottom load-more button that lives in the list footer. It is found in footView rather than
     * injected, because the footer is inflated by hand in init.
     */
    private Button btn_artists_bottom;
    @ViewInject(R.id.title_bar)
    private TitleBar titleBar;
    private ActivityManager activityManager;
    private View view;
    private View notingview;
    //判断是否是第一进入
    private boolean fristInit = true;
    //判断是否下拉刷新
    private boolean refresh = false;
    //判断是否加载更多
    private boolean loadmore = false;
    private PalcePeopleAdapter palcePeopleAdapter = null;
    //替换无内容样式的容器
    @ViewInject(R.id.place_rel)
    private RelativeLayout place_rel;
    /**
     * Full-size, centred layout params used every time the empty-state view is added to place_rel.
     */
    private RelativeLayout.LayoutParams relLayoutParams;
    //底部视图
    private View footView;
    @ViewInject(R.id.place_people_lv_xlistview)
    private XListView lv_xlistview;
    private int w;
    private int h;
    private int height;
    public static SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
    //定位状态：1 未完成，2 定位成功，3 定位失败
    private int locateProcess = 1;
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    //同城艺人定位获取的城市
    private String subCity = "";


    @Override
    public void init() {
        activityManager = ActivityManager.getInstance();
        view = LayoutInflater.from(this).inflate(R.layout.place_people_layout, null);
        //初始化底部视图
        footView = LayoutInflater.from(this).inflate(R.layout.footview_layout, null);
        // This button must be looked up here, before initListener attaches its click listener.
        btn_artists_bottom = (Button) footView.findViewById(R.id.btn_artists_bottom);
        activityManager.pushActivity(this);
        initTitleBar();
        view = LayoutInflater.from(this).inflate(R.layout.fragment_myattention, null);
        // Empty-state view whose text reads "no local artists". It is added to and removed from
        // place_rel as responses arrive, so it must have at most one parent at a time.
        notingview = LayoutInflater.from(this).inflate(R.layout.noting_layout, null);
        ((TextView) notingview.findViewById(R.id.show)).setText("暂无同城艺人");

        relLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        relLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        // Makes the first response build the adapter. Location and this request run at the same
        // time, so either reply may arrive first.
        fristInit = true;
        //定位
        location();

        /**
         * 发送同城艺人的请求
         */
        initSearch("1", "", "", "", "", "");
    }

    /**
     * 设置titleBar
     */
    private void initTitleBar() {
        titleBar.setLeftImageResource(R.drawable.login_left_iv_selector);//设置左图片
        titleBar.setRightTextGone();//设置右文本消失
        titleBar.setRightImageGone();
        titleBar.setSearchGone();
        titleBar.setTitle("同城艺人");
        titleBar.setLineVisibility();
        titleBar.setLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes this screen through the shared activity stack rather than by calling
                // finish directly.
                activityManager.popActivity(PalcePeopleActivity.this);
            }
        });
    }

    @Override
    public void initDate() {

    }

    @Override
    public void initListener() {
        btn_artists.setOnClickListener(this);
        // Only pull-to-refresh is enabled on the list. Paging is driven by the two buttons
        // instead, which is why onLoadMore has no body.
        lv_xlistview.setPullRefreshEnable(true);
        lv_xlistview.setPullLoadEnable(false);
        lv_xlistview.setXListViewListener(this);
        btn_artists_bottom.setOnClickListener(this);
        // The footer counts as a list item, so the idle check below compares against the footer's
        // position.
        lv_xlistview.addFooterView(footView);
        lv_xlistview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    // 是当屏幕停止滚动时
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // Reached the end, for example getCount() 11 and last visible 10. The
                        // footer's button replaces the floating one so only one load-more control
                        // shows.
                        if (view.getLastVisiblePosition() == view.getCount() - 1) {
                            btn_artists_bottom.setVisibility(View.VISIBLE);
                            btn_artists.setVisibility(View.GONE);
                        }
                        break;
                    // 当手指离开后列表惯性滚动时
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        btn_artists_bottom.setVisibility(View.INVISIBLE);
                        btn_artists.setVisibility(View.VISIBLE);
                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // A refresh restarts paging at page 1 and keeps the located city. setLoadwait then closes
        // the pull indicator after a fixed delay, whether or not the reply has arrived.
        page = 1;
        refresh = true;
        initSearch(String.valueOf(page), "", "", "", subCity, "");
        setLoadwait();
    }


    @Override
    public void onLoadMore() {

    }

    /**
     * 获取同城艺人接口
     *
     * @param pager
     * @param type
     * @param orderBy
     * @param sex
     * @param city
     * @param keyword
     */
    private void initSearch(String pager, String type, String orderBy, String sex, final String city, String keyword) {
        Map<String, String> map = new HashMap<>();
        // Takes a snapshot of the mode flags and clears them right away. A later request cannot
        // then change how this request's reply is handled.
        final boolean isRefresh = refresh;
        final boolean isLoadMore = loadmore;
        refresh = false;
        loadmore = false;
        if (!type.equals("")) {
            map.put("type", type);
        }
        if (!orderBy.equals("")) {
            map.put("orderBy", orderBy);
        }

        if (!sex.equals("")) {
            map.put("sex", sex);
        }
        if (!city.equals("")) {
            map.put("city", city);
        }
        if (!keyword.equals("")) {
            map.put("keyword", keyword);
        }
        // "page" is always sent. Each other parameter goes into both the sign map and the body
        // only when non-empty, so the sign covers exactly the fields posted.
        map.put("page", pager);
        String result = SecureUtil.getSign(map);
        RequestParams params = new RequestParams("http://203.0.113.10:8080/api/search");
        params.addBodyParameter("page", pager);
        if (!type.equals("")) {
            params.addBodyParameter("type", type);
        }
        if (!orderBy.equals("")) {
            params.addBodyParameter("orderBy", orderBy);
        }
        if (!sex.equals("")) {
            params.addBodyParameter("sex", sex);
        }
        if (!city.equals("")) {
            params.addBodyParameter("city", city);
        }
        if (!keyword.equals("")) {
            params.addBodyParameter("keyword", keyword);
        }
        // The sign is added to the body after it is computed and is not part of the map it was
        // computed from.
        params.addBodyParameter("sign", result);
        XHttpUtils.doPost(params, new ResultCallBack() {
            @Override
            public void getResult(String result) {
                Gson gson = new Gson();
                ArtistsBean bean = gson.fromJson(result, ArtistsBean.class);
                if (fristInit) {
                    btn_artists_bottom.setVisibility(View.GONE);
                    btn_artists.setVisibility(View.VISIBLE);
                    if (bean.getList().size() == 0) {
                        // The empty-state view is added only when it has no parent. Adding a view
                        // that is already attached would throw.
                        if (notingview.getParent() == null) place_rel.addView(notingview, relLayoutParams);
                    } else {
                        place_rel.removeView(notingview);
                    }
                    // later refresh / load-more calls need an adapter to update
                    palcePeopleAdapter = new PalcePeopleAdapter(bean.getList());
                    palcePeopleAdapter.setActivity(PalcePeopleActivity.this);
                    lv_xlistview.setAdapter(palcePeopleAdapter);
                    // The flag stays true only for a cityless reply that arrives after a
                    // successful location. That lets the later city reply rebuild the adapter
                    // again. A city reply, or a reply that comes before the fix, ends first-init
                    // mode.
                    fristInit = locateProcess == 2 && city.equals("");
                }
                if (isRefresh) {
                    btn_artists_bottom.setVisibility(View.GONE);
                    btn_artists.setVisibility(View.VISIBLE);
                    if (bean.getList().size() == 0) {
                        // The view is detached from any parent before it is re-added. This keeps
                        // the add from throwing when a previous empty reply already attached it.
                        ViewParent viewParent = notingview.getParent();
                        if (viewParent != null) {
                            ViewGroup viewGroup = (ViewGroup) viewParent;
                            viewGroup.removeView(notingview);
                        }
                        place_rel.addView(notingview, relLayoutParams);
                    } else {
                        ViewParent viewParent = notingview.getParent();
                        if (viewParent != null) {
                            place_rel.removeView(notingview);
                        }
                    }
                    // Refresh replaces the adapter's data and needs the adapter that a first-init
                    // reply created.
                    palcePeopleAdapter.setList(bean.getList());
                    refresh = false;
                }
                if (isLoadMore) {
                    // Load-more appends even an empty page. An empty page also shows the bottom
                    // button again and a "no more data" toast.
                    palcePeopleAdapter.addList(bean.getList());
                    if (bean.getList().size() == 0) {
                        btn_artists_bottom.setVisibility(View.VISIBLE);
                        btn_artists.setVisibility(View.GONE);
                        ShowToast("暂无更多数据");
                    } else {
                        btn_artists_bottom.setVisibility(View.GONE);
                        btn_artists.setVisibility(View.VISIBLE);
                    }
                    loadmore = false;
                }
            }
        });
    }

    /**
     * 定位
     */
    private void location() {
        locationClient = new AMapLocationClient(getApplicationContext());
        locationOption = new AMapLocationClientOption();
        // 设置定位模式为低功耗模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        locationClient.setLocationListener(this);
        // 设置是否只定位一次,默认为false
        locationOption.setOnceLocation(true);
        locationClient.setLocationOption(locationOption);
        //启动定位
        locationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        if (location != null) {
            String city = location.getCity();
            // 去掉城市名末尾的"市"
            if (city != null && city.length() > 0) {
                // Removes a trailing 市 so the name matches the search's city form, for example 广州市
                // becomes 广州. Names without that suffix are kept as they are.
                subCity = city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
            }
            Bundle locBundle = location.getExtras();
            if (locBundle != null) {
                // A non-null location marks success only when it carries an extras bundle.
                // Otherwise locateProcess keeps its previous value.
                locateProcess = 2;
            }
        } else {
            locateProcess = 3;
        }
        if (locateProcess == 2) {
            // If a list is already shown, the city search runs as a refresh that replaces it. If
            // not, it runs as a first-init that builds the adapter.
            if (palcePeopleAdapter != null) {
                refresh = true;
                initSearch("1", "", "", "", subCity, "");
            } else {
                fristInit = true;
                initSearch("1", "", "", "", subCity, "");
            }
        }
        if (locateProcess == 3) {
            ShowToast("定位失败，请稍后重试");
        }
        // Stops the client after the first callback, even though once-location mode is set.
        locationClient.stopLocation();
    }

    @Override
    protected void onStop() {
        // Stops location when the screen leaves the foreground. The client itself is released only
        // in onDestroy.
        locationClient.stopLocation();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //底部加载更多
            case R.id.btn_artists_bottom:
                // Both load-more buttons do the same thing: move to the next page, send it in
                // append mode with the current city, and close the indicators after the delay.
                page++;
                loadmore = true;
                initSearch(String.valueOf(page), "", "", "", subCity, "");
                setLoadwait();
                break;
            case R.id.btn_artists:
                page++;
                loadmore = true;
                initSearch(String.valueOf(page), "", "", "", subCity, "");
                setLoadwait();
                break;
            default:
                break;
        }

    }

    /**
     * 下拉刷新调用方法
     */

    private void onLoad() {
        // Ends both XListView indicators and stamps the refresh time shown in the header.
        lv_xlistview.stopRefresh();
        lv_xlistview.stopLoadMore();
        lv_xlistview.setRefreshTime(getCurrentTime(System.currentTimeMillis()));

    }

    public static String getCurrentTime(long time) {
        // A time of 0 gives an empty string. Any other value is formatted as month-day
        // hour:minute, for example "03-07 14:05".
        return 0 == time ? "" : mDateFormat.format(new Date(time));
    }

    public void setLoadwait() {
        // Sleeps 1 s on a pool thread, then runs onLoad on the UI thread, because view calls must
        // happen there.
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
