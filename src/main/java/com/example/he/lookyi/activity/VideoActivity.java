/*
 * Shows a paged video list under a titled back bar, with a progress overlay and a reload overlay
 * managed by ViewUtils inside video_rel. loadingData posts the page and a sign through doPostLogin
 * with a success and an error callback. Success builds the adapter on the first reply, replaces
 * its data on refresh, passes the next page to it on load-more, and then hides the progress
 * overlay. Failure hides the list, detaches the adapter and shows the reload overlay. Tapping
 * reload waits two seconds, then either repeats the first load or runs onRefresh, depending on
 * whether an adapter was ever created.
 */
package com.example.he.lookyi.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.he.lookyi.R;
import com.example.he.lookyi.adapter.VideoFragmentListViewAdapter;
import com.example.he.lookyi.base.BaseActivity;
import com.example.he.lookyi.bean.Videobean;
import com.example.he.lookyi.http.SecureUtil;
import com.example.he.lookyi.http.XHttpUtils;
import com.example.he.lookyi.interfaces.RefreshCallBack;
import com.example.he.lookyi.interfaces.ResultCallBack;
import com.example.he.lookyi.interfaces.ResultErrorCallBack;
import com.example.he.lookyi.utils.ActivityManager;
import com.hyphenate.easeui.utils.ThreadPoolUtils;
import com.example.he.lookyi.utils.ViewUtils;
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

@ContentView(R.layout.fragment_video)
public class VideoActivity extends BaseActivity implements XListView.IXListViewListener{
    private ActivityManager activityManager;
    @ViewInject(R.id.fragment_video_lv)
    private XListView lv_listview;
    public static SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
    @ViewInject(R.id.title_bar)
    private TitleBar title_bar;
    @ViewInject(R.id.video_rel)
    private RelativeLayout video_rel;
    /**
     * One-based page: onRefresh resets it to 1, onLoadMore raises it, and the reload path may set
     * it back to 1.
     */
    private int page = 1;
    private Videobean bean=null ;
    private VideoFragmentListViewAdapter fragmentListViewAdapter = null;
    /**
     * True until a successful reply creates the adapter; initViewDate and the reload path set it
     * back to true.
     */
    private boolean fristInit = true;
    private boolean refresh = false;
    private boolean loadmore = false;
    /**
     * Helper that swaps video_rel between the progress overlay and the reload overlay.
     */
    private ViewUtils viewUtils;

    @Override
    public void init() {
        viewUtils=new ViewUtils();
        viewUtils.initView(this);
        // The progress overlay stays visible until the first reply, whether it succeeds or fails.
        viewUtils.visibilityProgressbar(video_rel);
        activityManager=ActivityManager.getInstance();
        activityManager.pushActivity(this);
        initTitleBar();
    }
    private void initViewDate() {
        fristInit = true;
        // Wires the pull listeners before the first load, so pulls are possible while the load is
        // still pending.
        lv_listview.setXListViewListener(this);
        lv_listview.setPullRefreshEnable(true);
        lv_listview.setPullLoadEnable(true);
    }
    @Override
    public void initDate() {
        initViewDate();
        loadingData();
    }

    @Override
    public void initListener() {

    }
    private void initTitleBar() {
        title_bar.setLeftImageResource(R.drawable.login_left_iv_selector);
        title_bar.setLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops this screen by its class, not by instance, from the activity registry.
                activityManager.popActivity(VideoActivity.class);
            }
        });
        title_bar.setTitle("看看影音");
    }

    @Override
    public void onRefresh() {
        page = 1;
        refresh = true;
        // Clears load-more so a refresh that starts during a pending load-more is not treated as
        // both.
        loadmore = false;
        loadingData();
    }

    @Override
    public void onLoadMore() {
        page++;
        loadmore = true;
        loadingData();
    }
    public void loadingData() {
        Map<String, String> map=new HashMap<>();
        map.put("page", ""+page);
        // The sign is built from the same page pair that is posted below.
        String result = SecureUtil.getSign(map);
        RequestParams params = new RequestParams("http://203.0.113.10:8080/api/getArtistShow");
        params.addBodyParameter("page", ""+page);
        params.addBodyParameter("sign", result);
        // Snapshot the mode for this request's callback and reset the fields for the next call.
        final boolean isRefresh = refresh;
        final boolean isLoadMore = loadmore;
        refresh = false;
        loadmore = false;
        XHttpUtils.doPostLogin(params, new ResultCallBack() {
            @Override
            public void getResult(String result) {
                // Shows the list again in case an earlier failure hid it.
                lv_listview.setVisibility(View.VISIBLE);
                // Schedules the pull indicators to close about one second after this reply.
                setLoadwait();
                Gson gson=new Gson();
                bean=gson.fromJson(result, Videobean.class);
                //初始化listview数据
                if (fristInit) {
                    fragmentListViewAdapter = new VideoFragmentListViewAdapter(bean.getList());
                    fragmentListViewAdapter.setActivity(VideoActivity.this);
                    lv_listview.setAdapter(fragmentListViewAdapter);
                    fristInit = false;
                }
                if (isRefresh) {
                    // A refresh attaches the adapter again because the error path detaches it from
                    // the list.
                    lv_listview.setAdapter(fragmentListViewAdapter);
                    fragmentListViewAdapter.setArrayListagin(bean.getList());
                    refresh = false;
                }
                if (isLoadMore) {
                    // On load-more the new page goes to the adapter even when it is empty; an
                    // empty page also shows a no-more-data toast.
                    fragmentListViewAdapter.setArrayList(bean.getList());
                    if (bean.getList().size() == 0) {
                        Toast.makeText(VideoActivity.this,
                                "暂无更多数据", Toast.LENGTH_SHORT).show();
                    }
                    loadmore = false;
                }
                // Hides the progress overlay that init or a reload tap had shown.
                viewUtils.goneProgressbar(video_rel);
            }
        },new ResultErrorCallBack() {
            @Override
            public void getResult(String result) {
                // On failure the list is hidden and the indicators are closed at once, not after a
                // delay.
                lv_listview.setVisibility(View.GONE);
                onLoad();
                if(fragmentListViewAdapter!=null){
                    // Only the list loses its adapter; the field keeps it, and the reload tap uses
                    // that to choose between a first load and a refresh.
                    lv_listview.setAdapter(null);
                }

                viewUtils.visibilityReloading_rel(video_rel);
                viewUtils.setRefreshListener(new RefreshCallBack() {
                    @Override
                    public void refresh() {
                        viewUtils.visibilityProgressbar(video_rel);
                        // A two-second pause on a pool thread while the progress overlay shows,
                        // then the load runs on the UI thread.
                        ThreadPoolUtils.onRunThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(2000);
                                    ThreadPoolUtils.onRunUIThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // If no reply ever succeeded, repeat the first load
                                            // from page 1; otherwise refresh, which also
                                            // reattaches the adapter.
                                            if(fragmentListViewAdapter==null){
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

    /**
     * Stops both pull indicators and stamps the header with the current time.
     */
    private void onLoad() {
        lv_listview.stopRefresh();
        lv_listview.stopLoadMore();
        lv_listview.setRefreshTime(getCurrentTime(System.currentTimeMillis()));
    }

    public static String getCurrentTime(long time) {
        // Zero gives an empty label; any other time is shown as month-day hour:minute, e.g. "07-01
        // 19:20".
        return 0 == time ? "" : mDateFormat.format(new Date(time));
    }
    public void setLoadwait() {
        // Sleeps one second off the UI thread, then calls onLoad on the UI thread because it
        // changes views.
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
