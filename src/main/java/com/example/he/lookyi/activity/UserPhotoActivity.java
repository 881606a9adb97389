/*
 * Shows a paged list of one user's photos, identified by the "uid" extra, with pull-to-refresh and
 * pull-up-to-load-more. Each pull handler sets the page number and a mode flag, then calls
 * loadingData, which posts uid, page and a sign and handles the JSON reply in a callback. The
 * first good reply builds the adapter over urlList. Later replies replace that list for a refresh
 * or add to it for a load-more. Separately, setLoadwait closes the list's pull indicators after
 * about one second.
 */
package com.example.he.lookyi.activity;

import android.view.View;
import android.widget.ImageView;

import com.example.he.lookyi.R;
import com.example.he.lookyi.adapter.UserPhotoFragmentAdapter;
import com.example.he.lookyi.base.BaseActivity;
import com.example.he.lookyi.bean.UserPhotoBean;
import com.example.he.lookyi.http.SecureUtil;
import com.example.he.lookyi.http.XHttpUtils;
import com.example.he.lookyi.interfaces.ResultCallBack;
import com.example.he.lookyi.utils.ActivityManager;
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

@ContentView(R.layout.fragment_userphoto)
public class UserPhotoActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {
    // 标题
    @ViewInject(R.id.fragment_photo_iv_back)
    private ImageView iv_back;
    // 照片墙列表
    @ViewInject(R.id.activity_photo_lv_xlistview)
    private XListView photoListView;
    /**
     * Registry that this screen is pushed into in init and popped from by the back button.
     */
    private ActivityManager activityManager = null;
    private UserPhotoFragmentAdapter userPhotoFragmentAdapter = null;
    /**
     * Backing list that the adapter is built on; refresh clears and refills it, load-more adds to
     * it.
     */
    private List<UserPhotoBean.ListBean> urlList = new ArrayList<>();
    /**
     * One-based page sent with every request: onRefresh resets it to 1, onLoadMore raises it, and
     * a JSON failure during load-more lowers it again.
     */
    private int page = 1;
    /**
     * Stays true until the first "ok" reply creates the adapter; every later reply only updates
     * that adapter.
     */
    private boolean fristInit = true;
    /**
     * Set by onRefresh or onLoadMore just before loadingData, which copies and then clears both
     * flags.
     */
    private boolean refresh = false;
    private boolean loadmore = false;
    private String uid;

    /**
     * Shared static formatter for the "last refreshed" label; it is only used from the UI thread
     * here.
     */
    public static SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

    @Override
    public void init() {
        activityManager = ActivityManager.getInstance();
        activityManager.pushActivity(this);
        // The starting intent must carry a String extra named "uid"; a value of any other type
        // fails the cast.
        uid = (String) getIntent().getExtras().get("uid");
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

    private void loadingData() {
        Map<String, String> mapTop = new HashMap<>();
        mapTop.put("uid", uid);
        mapTop.put("page", String.valueOf(page));
        //生成sign
        String resultTop = SecureUtil.getSign(mapTop);

        RequestParams paramsTop = new RequestParams("http://203.0.113.10:8080/api/getUserPhoto");
        paramsTop.addBodyParameter("uid", uid);
        paramsTop.addBodyParameter("page", String.valueOf(page));
        paramsTop.addBodyParameter("sign", resultTop);
        // Copy the mode into finals so the callback acts on the mode of this request, then clear
        // the fields so a plain reload counts as neither refresh nor load-more.
        final boolean isRefresh = refresh;
        final boolean isLoadMore = loadmore;
        refresh = false;
        loadmore = false;
        XHttpUtils.doPost(paramsTop, new ResultCallBack() {
            @Override
            public void getResult(String result) {
                try {
                    JSONObject jsonObjectTop = new JSONObject(result);
                    // Any status other than "ok" leaves the list, adapter and page unchanged.
                    if (jsonObjectTop.get("status").equals("ok")) {
                        //设置照片列表
                        JSONArray jsonAray = jsonObjectTop.getJSONArray("list");
                        Gson mgson = new Gson();
                        UserPhotoBean userPhotoBean = mgson.fromJson(result, UserPhotoBean.class);
                        List<UserPhotoBean.ListBean> lists = userPhotoBean.getList();
                        if (fristInit) {
                            urlList.addAll(lists);
                            userPhotoFragmentAdapter = new UserPhotoFragmentAdapter(urlList);
                            userPhotoFragmentAdapter.setActivity(UserPhotoActivity.this);
                            photoListView.setAdapter(userPhotoFragmentAdapter);
                            fristInit = false;
                        }
                        // A refresh drops every earlier page and keeps only the page-1 items from
                        // this reply.
                        if (isRefresh) {
                            urlList.clear();
                            urlList.addAll(lists);
                            userPhotoFragmentAdapter.setList(urlList);
                            refresh = false;
                        }
                        if (isLoadMore) {
                            // An empty "list" array on load-more only shows a no-more-data toast,
                            // and page stays at the raised value.
                            if (jsonAray.length() == 0) {
                                ShowToast("暂无更多数据");
                            } else {
                                urlList.addAll(lists);
                                userPhotoFragmentAdapter.setList(urlList);
                            }
                            loadmore = false;
                        }
                    }
                } catch (JSONException e) {
                    // Malformed JSON during load-more steps page back, so the next pull-up asks
                    // for the same page again: with page 2 raised to 3 and failing, page returns
                    // to 2 and the next pull-up requests 3.
                    if (isLoadMore) {
                        page--;
                    }
                    refresh = false;
                    loadmore = false;
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        page = 1;
        refresh = true;
        loadingData();
        // The indicators are closed about one second later, whether or not the reply has arrived.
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
        // Zero gives an empty label; any other millisecond time is shown as month-day hour:minute,
        // e.g. "03-05 14:07".
        return 0 == time ? "" : mDateFormat.format(new Date(time));
    }

    public void setLoadwait() {
        // Sleeps on a pool thread so the UI is not blocked, then returns to the UI thread, because
        // onLoad touches views.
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
