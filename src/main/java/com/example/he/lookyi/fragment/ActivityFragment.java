/*
 * Fetches the paged activity list from the server and shows it in a pull-to-refresh XListView.
 * initDate, onRefresh and onLoadMore each set the shared page number and one of the fristInit,
 * refresh or loadmore flags, then call loadingData, whose success callback uses those flags to
 * decide whether to build the adapter, replace its list or append to it. On failure the list is
 * hidden and a reload panel is shown. Its retry action restarts either a first load or a refresh
 * after a short delay.
 */
package com.example.he.lookyi.fragment;

import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.he.lookyi.R;
import com.example.he.lookyi.adapter.ActivityListViewAdapter;
import com.example.he.lookyi.base.BaseFragment;
import com.example.he.lookyi.bean.ArctivityBean;
import com.example.he.lookyi.http.SecureUtil;
import com.example.he.lookyi.http.XHttpUtils;
import com.example.he.lookyi.interfaces.RefreshCallBack;
import com.example.he.lookyi.interfaces.ResultCallBack;
import com.example.he.lookyi.interfaces.ResultErrorCallBack;
import com.hyphenate.easeui.utils.ThreadPoolUtils;
import com.example.he.lookyi.utils.ViewUtils;
import com.example.he.lookyi.weight.XListView;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

//活动广场
@ContentView(R.layout.fragment_activity)
public class ActivityFragment extends BaseFragment implements XListView.IXListViewListener {

    @ViewInject(R.id.fragment_activity_listview)
    private XListView mListView;
    @ViewInject(R.id.activity_fragment_rel)
    private RelativeLayout activity_fragment_rel;
    /**
     * Shows and hides the progress bar and reload panel inside activity_fragment_rel; it is
     * created in init, so init must run before any request.
     */
    private ViewUtils viewUtils;
    private ActivityListViewAdapter activityListViewAdapter = null;
    /**
     * 1-based page number sent with each request; onRefresh resets it to 1, onLoadMore increments
     * it, and a failed load-more decrements it again.
     */
    private int page = 1;
    /**
     * When true, the next successful response creates a fresh adapter instead of reusing the
     * current one.
     */
    private boolean fristInit = true;
    private boolean refresh = false;
    private boolean loadmore = false;

    @Override
    public void init() {
        viewUtils = new ViewUtils();
        viewUtils.initView(getActivity());
        // The progress bar stays up until the first response arrives, whether it succeeds or
        // fails.
        viewUtils.visibilityProgressbar(activity_fragment_rel);

    }

    @Override
    public void initDate() {
        fristInit = true;
        loadingData();
    }

    //数据加载
    private void loadingData() {
        //请求地址
        Map<String, String> map = new
                HashMap<String, String>();
        String URL = "http://203.0.113.10:8080/api/star/activity/list";
        map.put("page", String.valueOf(page));
        // The sign is computed over a map holding the same page value as the body, so both must
        // change together.
        String result = SecureUtil.getSign(map);
        RequestParams params = new RequestParams(URL);
        // 设置参数
        params.addBodyParameter("page", String.valueOf(page));
        params.addBodyParameter("sign", result);
        // The flags are copied into finals for the callbacks and cleared at once, so a later
        // request started before this one answers does not inherit them.
        final boolean isRefresh = refresh;
        final boolean isLoadMore = loadmore;
        refresh = false;
        loadmore = false;

        XHttpUtils.doPostLogin(params, new ResultCallBack() {
            @Override
            public void getResult(String result) {
                Log.e("哈哈",result);
                mListView.setVisibility(View.VISIBLE);
                setLoadwait();
                Gson gson = new Gson();
                ArctivityBean bean = gson.fromJson(result, ArctivityBean.class);
                // On the first load the adapter is built from the response list; this block and
                // the refresh block both run only when fristInit and isRefresh are both set.
                if (fristInit) {
                    activityListViewAdapter = new ActivityListViewAdapter(bean.getList());
                    activityListViewAdapter.setActivity(getActivity());
                    mListView.setAdapter(activityListViewAdapter);
                    fristInit = false;
                }
                // A refresh with no adapter, for example after a failed first load, builds one;
                // otherwise the list is replaced and the adapter reattached.
                if (isRefresh) {
                    if (activityListViewAdapter == null) {
                        //初始化设置适配器
                        activityListViewAdapter = new ActivityListViewAdapter(bean.getList());
                        activityListViewAdapter.setActivity(getActivity());
                        mListView.setAdapter(activityListViewAdapter);
                    } else {
                        activityListViewAdapter.setList(bean.getList());
                        mListView.setAdapter(activityListViewAdapter);
                    }
                    refresh = false;
                }
                // Load-more appends the page; an empty list means no further pages, so a toast
                // tells the user and page keeps its incremented value.
                if (isLoadMore) {
                    activityListViewAdapter.addList(bean.getList());
                    if (bean.getList().size() == 0) {
                        Toast.makeText(getActivity(), "暂无更多数据", Toast.LENGTH_SHORT).show();
                    }
                    loadmore = false;
                }
                viewUtils.goneProgressbar(activity_fragment_rel);
            }
        }, new ResultErrorCallBack() {
            @Override
            public void getResult(String result) {
                mListView.setVisibility(View.GONE);
                // Stops the header and footer animations at once, whereas the success path waits
                // through setLoadwait.
                onLoad();
                if (isLoadMore) {
                    // Undoes the increment from onLoadMore so a retry asks for the same page; for
                    // example, 3 became 4, the request failed, and page goes back to 3.
                    page--;
                    loadmore = false;
                }
                if(activityListViewAdapter!=null){
                    // The list is emptied on screen but the adapter field is kept, so the retry
                    // below takes the refresh branch.
                    mListView.setAdapter(null);
                }
                viewUtils.visibilityReloading_rel(activity_fragment_rel);
                viewUtils.setRefreshListener(new RefreshCallBack() {
                    @Override
                    public void refresh() {
                        viewUtils.visibilityProgressbar(activity_fragment_rel);
                        // The 2-second wait runs on a pool thread so the UI thread is not blocked;
                        // the reload is posted back to the UI thread because it touches views.
                        ThreadPoolUtils.onRunThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(2000);
                                    ThreadPoolUtils.onRunUIThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // With no adapter yet, the first load is restarted
                                            // from page 1; otherwise onRefresh reloads page 1 into
                                            // the existing adapter.
                                            if(activityListViewAdapter==null){
                                                fristInit = true;
                                                page = 1;
                                                loadingData();
                                            }else {
                                                onRefresh();
                                            }
                                        }
                                    });
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                });
            }
        });


    }

    @Override
    public void initListener() {
        //允许刷新，和加载
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(true);
        // 设置上拉刷新的监听
        mListView.setXListViewListener(this);
    }

    @Override
    public void onRefresh() {
        page = 1;
        refresh = true;
        //刷新时调用
        loadingData();

    }

    @Override
    public void onLoadMore() {
        //上拉加载时调用
        page++;
        loadmore = true;
        loadingData();
    }

    /**
     * Ends both list animations and stamps the refresh time shown in the header.
     */
    private void onLoad() {
        //停止刷新
        mListView.stopRefresh();
        //停止加载更多
        mListView.stopLoadMore();
        //重新设置刷新时间
        mListView.setRefreshTime(getCurrentTime(System.currentTimeMillis()));
    }

    /**
     * Static, so one formatter is shared by all instances; the pattern gives month-day
     * hour:minute.
     */
    public static SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

    public static String getCurrentTime(long time) {
        // A time of 0 yields an empty string instead of a formatted date.
        return 0L == time ? "" : mDateFormat.format(new Date(time));
    }

    /**
     * Keeps the refresh or load indicator visible for about one second after a successful
     * response, then ends it through onLoad on the UI thread.
     */
    public void setLoadwait() {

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
