/*
 * Lists recommended artists page by page, with pull-to-refresh and pull-to-load-more on the list.
 * initDate loads page 1, onRefresh resets to page 1 and onLoadMore advances the page. All three go
 * through loadingData, which posts a signed request and routes the reply by the refresh and
 * load-more flags set just before the call. A reply whose status is not ok shows a login prompt,
 * and a network error shows a reload panel that retries through onRefresh. setLoadwait stops the
 * list's pull indicators after a fixed delay.
 */
package com.example.he.lookyi.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.example.he.lookyi.R;
import com.example.he.lookyi.adapter.ProposeArtitisAdapter;
import com.example.he.lookyi.base.BaseActivity;
import com.example.he.lookyi.bean.ArtistsBean;
import com.example.he.lookyi.http.SecureUtil;
import com.example.he.lookyi.http.XHttpUtils;
import com.example.he.lookyi.interfaces.AlertDilogCallBack;
import com.example.he.lookyi.interfaces.AlertDilogDeteMineCall;
import com.example.he.lookyi.interfaces.RefreshCallBack;
import com.example.he.lookyi.interfaces.ResultCallBack;
import com.example.he.lookyi.interfaces.ResultErrorCallBack;
import com.example.he.lookyi.utils.ActivityManager;
import com.example.he.lookyi.utils.AlertDilogUtils;
import com.hyphenate.easeui.utils.ThreadPoolUtils;
import com.example.he.lookyi.utils.ToastUtil;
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

@ContentView(R.layout.activity_proposeartitis)
public class ProposeArtitisActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {
    private ActivityManager activityManager;
    private ViewUtils viewUtils;


    @ViewInject(R.id.title_bar)
    private TitleBar titleBar;
    @ViewInject(R.id.rel_pro)
    private RelativeLayout rel_pro;
    @ViewInject(R.id.proposeartisit_lv)
    private XListView art_lv;
    private ArtistsBean artistsBean;
    private ProposeArtitisAdapter proposeArtitisAdapter;
    /**
     * 1-based page number sent to the server; it is rolled back by one when a load-more request
     * fails, so the next load-more asks for the same page again.
     */
    private int page=1;
    /**
     * True until the first successful reply, which creates the adapter; later replies reuse that
     * adapter.
     */
    private boolean fristInit=true;
    /**
     * refresh and loadmore are set by onRefresh and onLoadMore just before loadingData, which
     * clears them as soon as it copies them.
     */
    private boolean refresh=false;
    private boolean loadmore=false;
    /**
     * A second, separate inflation of this activity's layout that is only passed to the login
     * dialog below; it is not the view on screen.
     */
    private View view;

    @Override
    public void init() {
        activityManager = ActivityManager.getInstance();
        activityManager.pushActivity(this);
        initTitleBar();
        viewUtils = new ViewUtils();
        viewUtils.initView(this);
        // The progress panel stays shown until the first reply reaches the success callback and
        // hides it.
        viewUtils.visibilityProgressbar(rel_pro);
        view = LayoutInflater.from(this).inflate(R.layout.activity_proposeartitis,null);
    }

    @Override
    public void initDate() {
        loadingData();
    }

    private void initTitleBar() {
        titleBar.setLeftImageResource(R.drawable.login_left_iv_selector);
        titleBar.setRightTextGone();
        titleBar.setRightImageGone();
        titleBar.setSearchGone();
        titleBar.setTitle("推荐艺人");
        titleBar.setLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activityManager.popActivity(ProposeArtitisActivity.this);
            }
        });
    }

    @Override
    public void initListener() {
        art_lv.setPullRefreshEnable(true);
        art_lv.setPullLoadEnable(true);
        art_lv.setXListViewListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }

    /**
     * 后台数据加载
     */
    private void loadingData(){
        Map<String, String> map = new HashMap<>();
        map.put("page",String.valueOf(page));
        // The sign covers only the page field, the one body field besides the sign itself.
        String sign = SecureUtil.getSign(map);

        RequestParams requestParams = new RequestParams("http://203.0.113.10:8080/api/getIndexArtist");
        requestParams.addBodyParameter("page",String.valueOf(page));
        requestParams.addBodyParameter("sign",sign);
        // Copying the flags into finals and clearing them at once ties each reply to the kind of
        // request that started it, even if another refresh or load-more sets the flags again
        // before it returns.
        final boolean isRefresh = refresh;
        final boolean isLoadMore = loadmore;
        refresh = false;
        loadmore = false;
        XHttpUtils.doPostLogin(requestParams,
                new ResultCallBack() {
                    @Override
                    public void getResult(String res) {
                        Gson gson = new Gson();
                        artistsBean=gson.fromJson(res, ArtistsBean.class);
                        if (artistsBean.getStatus().equals("ok")){
                            // On the first load both copied flags are false, so this block alone
                            // fills the list.
                            if (fristInit) {
                                proposeArtitisAdapter = new ProposeArtitisAdapter(artistsBean.getList());
                                proposeArtitisAdapter.setActivity(ProposeArtitisActivity.this);
                                art_lv.setAdapter(proposeArtitisAdapter);
                                fristInit = false;
                            }
                            // A refresh hands page 1 to setArrayListagin and a load-more hands the
                            // new page to setArrayList; an empty load-more page also shows a toast
                            // saying there is no more data.
                            if (isRefresh){
                                proposeArtitisAdapter.setArrayListagin(artistsBean.getList());
                                refresh=false;
                            }
                            if (isLoadMore){
                                proposeArtitisAdapter.setArrayList(artistsBean.getList());
                                if (artistsBean.getList().size()==0){
                                    ToastUtil.showToast(ProposeArtitisActivity.this,"暂无更多数据");
                                }
                                loadmore=false;
                            }
                        }else{
                            // Example: at page 2 a load-more moves to 3, and if that reply is not
                            // ok, page returns to 2, so the next load-more requests 3 again.
                            if (isLoadMore){
                                page--;
                                loadmore=false;
                            }
                            // The plain callback does nothing, and only the confirm callback acts:
                            // it opens the login screen and calls popOtherActivity with
                            // MainActivity.
                            AlertDilogUtils.setListener(new AlertDilogCallBack() {
                                @Override
                                public void getResult() {
                                }
                            });
                            AlertDilogUtils.setDeteMineCall(new AlertDilogDeteMineCall() {
                                @Override
                                public void getResult() {
                                    activityManager.startNextActivity(LoginActivity.class);
                                    activityManager.popOtherActivity(MainActivity.class);
                                }
                            });
                            AlertDilogUtils.show(ProposeArtitisActivity.this,"请先登录",0,0,R.layout.alert_style_two,view);
                        }
                        // The progress panel is hidden after any reply that reaches this callback,
                        // whether its status is ok or not.
                        viewUtils.goneProgressbar(rel_pro);
                    }
                }, new ResultErrorCallBack() {
                    @Override
                    public void getResult(String res) {
                        if (isLoadMore){
                            page--;
                            loadmore=false;
                        }
                        // On a network error the panel switches to its reload state; tapping
                        // reload shows the progress bar, waits 2000 ms on a pool thread, then
                        // calls onRefresh on the UI thread, which starts over from page 1.
                        viewUtils.visibilityReloading_rel(rel_pro);
                        viewUtils.setRefreshListener(new RefreshCallBack() {
                            @Override
                            public void refresh() {
                                viewUtils.visibilityProgressbar(rel_pro);
                                ThreadPoolUtils.onRunThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            Thread.sleep(2000);
                                            ThreadPoolUtils.onRunUIThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    onRefresh();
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
    public void onRefresh() {
        page=1;
        refresh=true;
        loadingData();
        // setLoadwait does not wait for the reply: the indicators stop after a fixed 1000 ms
        // whether the data has arrived or not.
        setLoadwait();

    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request so that loadingData sends the next page, and the
        // callbacks undo this on failure.
        page++;
         loadmore=true;
        loadingData();
        setLoadwait();
    }
    /**
     * Format for the refresh time shown under the list, month-day and hour:minute.
     */
    public static SimpleDateFormat mDateFormat = new SimpleDateFormat(
            "MM-dd HH:mm");
    private void onLoad(){
        art_lv.stopRefresh();
        art_lv.stopLoadMore();
        art_lv.setRefreshTime(getCurrentTime(System.currentTimeMillis()));
    }
    public static String getCurrentTime(long time){
        // A time of 0 gives an empty string instead of a formatted date.
        if (0 == time)
            return "";
        else
            return mDateFormat.format(new Date(time));

    }
    /**
     * Sleeps on a pool thread so the UI thread is not blocked, then posts onLoad back to the UI
     * thread, since the list views must be changed there.
     */
    public void setLoadwait(){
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
    public void onDestroy() {
        super.onDestroy();
    }
}
