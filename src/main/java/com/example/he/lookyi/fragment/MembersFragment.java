/*
 * Fetches a paged member list with signed POST requests and shows it in a pull-to-refresh,
 * load-more list. init registers two broadcast receivers and shows a progress view. initDate then
 * requests page 1, parses the JSON into MembersBean and builds a fresh adapter. onLoadMore bumps
 * the shared page counter, and initLoad appends the next page to that same adapter. On a request
 * error the list is hidden and a reload button is shown; its handler waits two seconds and then
 * calls onRefresh. An "updatemember" broadcast also triggers onRefresh, and onDestroy unregisters
 * both receivers.
 */
package com.example.he.lookyi.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.he.lookyi.R;
import com.example.he.lookyi.adapter.MembersFragmentAdapter;
import com.example.he.lookyi.base.BaseFragment;
import com.example.he.lookyi.bean.MembersBean;
import com.example.he.lookyi.http.SecureUtil;
import com.example.he.lookyi.http.XHttpUtils;
import com.example.he.lookyi.interfaces.RefreshCallBack;
import com.example.he.lookyi.interfaces.ResultCallBack;
import com.example.he.lookyi.interfaces.ResultErrorCallBack;
import com.example.he.lookyi.utils.ActivityManager;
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

/**
 * 会员列表
 */
@ContentView(R.layout.fragment_members)
public class MembersFragment extends BaseFragment implements XListView.IXListViewListener {
    @ViewInject(R.id.fragment_lv_members)
    private XListView lv_members;//会员列表

    /**
     * Container that ViewUtils switches between the progress indicator, the reload button and
     * normal content.
     */
    @ViewInject(R.id.member_ll)
    private RelativeLayout member_ll;

    private ActivityManager activityManager = null;
    /**
     * Registered for the "citys" action in init and unregistered in onDestroy.
     */
    MyBroadcast broadcastReceiver = null;

    /**
     * Holds only the most recently parsed page; each success callback overwrites it, so earlier
     * pages are not kept here.
     */
    private MembersBean institutionsBean = null;

    /**
     * Created only by a successful page-1 load. initLoad calls addList on it, so load-more relies
     * on that first load having succeeded.
     */
    private MembersFragmentAdapter membersFragmentAdapter = null;

    /**
     * Used by getCurrentTime to stamp the refresh time as month-day hour:minute.
     */
    public static SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

    private ViewUtils viewUtils;


    /**
     * Page last requested. onRefresh resets it to 1 and each onLoadMore adds 1 before requesting,
     * so the first load-more after a refresh asks for page 2.
     */
    private int page = 1;
    @Override
    public void init() {
        activityManager = ActivityManager.getInstance();
        activityManager.pushActivity(getActivity());
        broadcastReceiver = new MyBroadcast();
        IntentFilter filter = new IntentFilter("citys");
        // Both receivers are registered on the host activity, so onDestroy must unregister them
        // from that same activity.
        getActivity().registerReceiver(broadcastReceiver,filter);
        IntentFilter updateMember = new IntentFilter();
        updateMember.addAction("updatemember");
        getActivity().registerReceiver(updateMemberReceiver,updateMember);

        viewUtils = new ViewUtils();
        viewUtils.initView(getActivity());
        // The progress indicator stays up until the first response arrives. goneProgressbar hides
        // it only on success, and the error path replaces it with the reload button.
        viewUtils.visibilityProgressbar(member_ll);
    }

    @Override
    public void initDate() {
        initLoadDate();
    }


    /**
     * Always requests page 1, whatever the page field holds, and replaces the adapter instead of
     * appending to it, so it serves both the first load and every refresh.
     */
    private void initLoadDate(){
        //服务器请求
        Map<String, String> map = new HashMap<String, String>();
        map.put("page","1");
        // The signature is computed over the same key/value pairs sent in the body, so any
        // parameter added to the body must also go into the map before signing.
        String result = SecureUtil.getSign(map);
        RequestParams params = new RequestParams("http://203.0.113.10:8080/api/getMemberRelease");
        params.addBodyParameter("page","1");
        params.addBodyParameter("sign",result);
        XHttpUtils.doPostLogin(params, new ResultCallBack() {
            @Override
            public void getResult(String result) {
                Log.e("哈哈", result);
                lv_members.setVisibility(View.VISIBLE);
                // Stops the pull indicators two seconds later instead of immediately.
                setLoadwait();
            Gson gson = new Gson();
            institutionsBean = gson.fromJson(result, MembersBean.class);
            // A new adapter on each call discards rows that earlier load-more calls appended.
            membersFragmentAdapter = new MembersFragmentAdapter(institutionsBean.getList());
            membersFragmentAdapter.setActivity(getActivity(),"other");
            membersFragmentAdapter.setType("menberpage");
            lv_members.setAdapter(membersFragmentAdapter);
            viewUtils.goneProgressbar(member_ll);
            }
        }, new ResultErrorCallBack() {
            @Override
            public void getResult(String result) {
                lv_members.setVisibility(View.GONE);
                // Only when an adapter exists, this stops both pull indicators and detaches the
                // adapter, so the hidden list keeps no stale rows.
                if(membersFragmentAdapter!=null){
                    onLoad();
                    lv_members.setAdapter(null);
                }
                //进行重新加载按钮
                viewUtils.visibilityReloading_rel(member_ll);
                viewUtils.setRefreshListener(new RefreshCallBack() {
                    @Override
                    public void refresh() {
                        viewUtils.visibilityProgressbar(member_ll);

                        // The two-second pause runs on a pool thread so the UI thread is not
                        // blocked, and the refresh is then posted back to the UI thread.
                        ThreadPoolUtils.onRunThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(2000);
                                    //进行网络请求操作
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
    public void initListener() {
        // Makes this fragment receive pull-down (onRefresh) and pull-up (onLoadMore) events.
        lv_members.setXListViewListener(this);
        lv_members.setPullLoadEnable(true);
        lv_members.setPullRefreshEnable(true);
    }

    @Override
    public void onRefresh() {
        page = 1;
        initLoadDate();
    }

    @Override
    public void onLoadMore() {
        // The page is incremented before the request and not rolled back on error. The error
        // path's reload goes through onRefresh, which resets it to 1.
        page++;
        initLoad(String.valueOf(page));
    }

    /**
     * Fetches one page by number and appends its rows to the existing adapter. Example: after a
     * refresh, the first pull-up sends page "2" in both the signed map and the body.
     */
    private void initLoad(String pager){
        //服务器请求
        Map<String, String> map = new HashMap<String, String>();
        map.put("page",pager);
        String result = SecureUtil.getSign(map);
        RequestParams params = new RequestParams("http://203.0.113.10:8080/api/getMemberRelease");
        params.addBodyParameter("page",pager);
        params.addBodyParameter("sign",result);
        XHttpUtils.doPostLogin(params, new ResultCallBack() {
            @Override
            public void getResult(String result) {
            lv_members.setVisibility(View.VISIBLE);
            setLoadwait();
            Gson gson = new Gson();
            institutionsBean = gson.fromJson(result, MembersBean.class);
            membersFragmentAdapter.addList(institutionsBean.getList());
            // An empty list means the server returned no further rows. addList has already been
            // called with that empty list, and a short toast tells the user.
            if(institutionsBean.getList().size()==0){
                Toast.makeText(getActivity(), "暂无更多数据", Toast.LENGTH_SHORT).show();
            }
            }
        }, new ResultErrorCallBack() {
            @Override
            public void getResult(String result) {
                // Failure handling matches initLoadDate: hide the list, show the reload button,
                // then refresh from page 1 after two seconds.
                lv_members.setVisibility(View.GONE);
                if(membersFragmentAdapter!=null){
                    onLoad();
                    lv_members.setAdapter(null);
                }
                //进行重新加载按钮
                viewUtils.visibilityReloading_rel(member_ll);
                viewUtils.setRefreshListener(new RefreshCallBack() {
                    @Override
                    public void refresh() {
                        viewUtils.visibilityProgressbar(member_ll);

                        ThreadPoolUtils.onRunThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(2000);
                                    //进行网络请求操作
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

    /**
     * Ends both the pull-down and pull-up indicators and stamps the header with the current time.
     */
    private void onLoad() {
        lv_members.stopRefresh();
        lv_members.stopLoadMore();
        lv_members.setRefreshTime(getCurrentTime(System.currentTimeMillis()));
    }
    /**
     * Formats a millisecond timestamp with mDateFormat. A time of 0 yields an empty string instead
     * of a formatted epoch.
     */
    public static String getCurrentTime(long time) {
        return 0L == time ? "" : mDateFormat.format(new Date(time));
    }

    /**
     * Waits two seconds off the UI thread, then calls onLoad on the UI thread.
     */
    public void setLoadwait(){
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
     * After a 300 ms pause, sets the adapter's click flag to true and redraws the list on the UI
     * thread. It needs the adapter created by a successful first load.
     */
    public void Touch(){

        ThreadPoolUtils.onRunThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                ThreadPoolUtils.onRunUIThread(new Runnable() {
                    @Override
                    public void run() {
                        membersFragmentAdapter.setclick(true);
                        membersFragmentAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    public class MyBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            intent.getStringExtra("city");

        }
    }
    /**
     * Initialized at declaration so it already exists when init registers it.
     */
    private UpdateMemberReceiver updateMemberReceiver = new UpdateMemberReceiver();
    public class UpdateMemberReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Checking the action means only "updatemember" broadcasts reload the list from page
            // 1.
            if(intent!=null&&intent.getAction().equals("updatemember")){
                onRefresh();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the activity that init registered both receivers on.
        if (updateMemberReceiver != null) {
            getActivity().unregisterReceiver(updateMemberReceiver);
        }
        if (broadcastReceiver != null) {
            getActivity().unregisterReceiver(broadcastReceiver);
        }
    }
}
