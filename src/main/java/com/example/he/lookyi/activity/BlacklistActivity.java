/*
 * Fetches a paged list of users from the server and shows their names, with pull-to-refresh and
 * load-more. Each load posts the stored token, the current page number and a signature over both,
 * then merges the returned rows according to the gesture that started it: the first response
 * builds the adapter, a refresh replaces the rows, and a load-more appends them. The page counter
 * and the refresh and load-more flags are activity fields shared by the gesture callbacks and the
 * response handler. The list's spinners are stopped by a one second timer, not by the response.
 */
package com.example.he.lookyi.activity;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.he.lookyi.R;
import com.example.he.lookyi.base.BaseActivity;
import com.example.he.lookyi.base.LookYiBaseAdapter;
import com.example.he.lookyi.bean.BlacklistBean;
import com.example.he.lookyi.http.SecureUtil;
import com.example.he.lookyi.http.XHttpUtils;
import com.example.he.lookyi.interfaces.ResultCallBack;
import com.example.he.lookyi.utils.ActivityManager;
import com.example.he.lookyi.utils.AlertDilogUtils;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_blacklist)
public class BlacklistActivity extends BaseActivity implements View.OnClickListener,XListView.IXListViewListener {
    @ViewInject(R.id.iv_back)
    private ImageView iv_back;
    @ViewInject(R.id.listview)
    private XListView xlistview;
    @ViewInject(R.id.rll_lin)
    private LinearLayout rll_lin;
    /**
     * Shared by all instances; getCurrentTime uses it to stamp the list header with the month, day
     * and 24-hour time of the last stop.
     */
    public static SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
    private ActivityManager activityManager;
    private SharePreferenceUtil sp;
    private int page=1;
    /**
     * True until the first successful response has built the adapter; later responses only update
     * it.
     */
    private boolean fristInit=true;
    private boolean refresh=false;
    private boolean loadmore=false;
    private Adapter adapter = null;
    /**
     * Backing list handed to the adapter on first load; a refresh clears and refills it before it
     * is copied into the adapter.
     */
    private List<BlacklistBean.ListBean> list=new ArrayList<>();
    @Override
    public void init() {
        sp=SharePreferenceUtil.getInstance();
        activityManager = ActivityManager.getInstance();
        activityManager.pushActivity(this);
    }

    @Override
    public void initDate() {
        loadingData();
    }

    @Override
    public void initListener() {
     iv_back.setOnClickListener(this);
        xlistview.setPullRefreshEnable(true);
        xlistview.setPullLoadEnable(true);
        xlistview.setXListViewListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
         activityManager.popActivity(this);
                break;
        }
    }
    /**
     * Page and gesture state must be set before calling: onRefresh and onLoadMore set page and
     * their flag first, and the initial load runs with page 1 and both flags false.
     */
    private void loadingData(){
        Map<String,String> mapTop = new HashMap<String,String>();
        mapTop.put("token",sp.getToken());
        mapTop.put("page",String.valueOf(page));
        // The signature covers exactly the token and page values sent as body parameters, so the
        // two maps must change together.
        final String resultTop = SecureUtil.getSign(mapTop);
               final   RequestParams paramsTop= new RequestParams("http://203.0.113.10:8080/api/member/getMyBlackUsers");
        paramsTop.addBodyParameter("token",sp.getToken());
        paramsTop.addBodyParameter("page",String.valueOf(page));
        paramsTop.addBodyParameter("sign",resultTop);
        // The flags are copied and cleared before the asynchronous post, so the handler acts on
        // the gesture that started this request and a later gesture can set them again at once.
        final boolean isRefresh = refresh;
        final boolean isLoadMore = loadmore;
        refresh = false;
        loadmore = false;
        XHttpUtils.doPost(paramsTop, new ResultCallBack() {
            @Override
            public void getResult(String result) {
                Log.e("数据",result);
                try {
                    JSONObject jsonObjectTop=new JSONObject(result);
                    Log.d("1000",result);
                    // get throws JSONException when status is absent, which lands in the catch
                    // below; any status other than ok shows an alert dialog instead of rows.
                    if (jsonObjectTop.get("status").equals("ok")){
                        JSONArray jsonAray=jsonObjectTop.getJSONArray("list");
                        Gson mgson = new Gson();
                        BlacklistBean Bean = mgson.fromJson(result, BlacklistBean.class);
                        List<BlacklistBean.ListBean> lists = Bean.getList();
                        // The first successful load gives the activity's list to a new adapter;
                        // clearing the flag makes this branch run once.
                        if (fristInit){
                            list.addAll(lists);
                            adapter = new Adapter(list);
                            xlistview.setAdapter(adapter);
                            fristInit = false;
                        }
                        if (isRefresh){
                            list.clear();
                            list.addAll(lists);
                            // setList copies the rows into a new list owned by the adapter.
                            adapter.setList(list);
                            refresh = false;
                        }
                        if (isLoadMore){
                            // An empty page on load-more shows a toast and leaves the rows
                            // unchanged.
                            if (jsonAray.length()==0){
                                ShowToast("暂无更多数据");
                            }else {
                                adapter.addList(lists);
                            }
                            loadmore = false;
                        }
                    }else {
                        AlertDilogUtils.show(BlacklistActivity.this, "未登录", 0, 0, R.layout.alert_style_two, rll_lin);
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    // A failed load-more steps page back, e.g. from 3 to 2, so the next load-more
                    // asks for page 3 again.
                    if (isLoadMore){
                        page--;
                    }
                    refresh = false;
                    loadmore = false;
                    ShowToast("数据加载失败");
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Refresh restarts at page 1, so the following load-more asks for page 2.
        page=1;
        refresh=true;
        loadingData();
        setLoadwait();
    }
    @Override
    public void onLoadMore() {
        // Incremented before the request so the request uses the next page; the failure handler
        // undoes it.
        page++;
        loadmore=true;
        loadingData();
        setLoadwait();
    }

    private void onLoad() {
        xlistview.stopRefresh();
        xlistview.stopLoadMore();
        xlistview.setRefreshTime(getCurrentTime(System.currentTimeMillis()));
    }

    public static String getCurrentTime(long time) {
        // A time of 0 yields an empty string rather than a formatted epoch.
        return 0 == time ? "" : mDateFormat.format(new Date(time));
    }
    // Stops the list's refresh/load-more indicators after a one second delay
    public void setLoadwait() {

        ThreadPoolUtils.onRunThread(new Runnable() {

            @Override
            public void run() {
                try {
                    // The wait runs on a pool thread so the UI thread is not blocked; an interrupt
                    // only shortens it.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // onLoad touches the list view, so it is posted back to the UI thread.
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
     * Row adapter over the user beans; each row shows only the name.
     */
    class Adapter extends LookYiBaseAdapter<BlacklistBean.ListBean>{
        public Adapter(List mList) {
            super(mList);
        }
        public void setList(List lists) {
            // With a fresh list, later changes to the caller's list, such as the clear on refresh,
            // no longer reach the adapter's rows.
            mList = new ArrayList();
            mList.addAll(lists);
            notifyDataSetChanged();

        }
        public void addList(List<BlacklistBean.ListBean> lists) {
            mList.addAll(lists);
            notifyDataSetChanged();
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view= LayoutInflater.from(BlacklistActivity.this).inflate(R.layout.adapter_blacklist,null);
            TextView name= (TextView) view.findViewById(R.id.name);
            name.setText(mList.get(position).getName());
            return view;
        }
    }
}
