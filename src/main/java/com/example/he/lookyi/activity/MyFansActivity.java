/*
 * Shows a paged, pull-to-refresh list of fans: either the signed-in user's own fans (MY_FANS) or
 * another user's fans (USER_FANS), chosen by the "code" extra that init reads. initDate, onRefresh
 * and onLoadMore only set the page and the fristInit, refresh and loadmore flags, then call one of
 * two loaders. Each loader posts a signed request on a pool thread and applies the result on the
 * UI thread. The flags decide whether a result builds the adapter, replaces its list or appends to
 * it. A single placeholder view is attached or detached to show an empty list. A timed-out token
 * opens a login dialog instead, and setLoadwait stops the pull animations about a second after
 * each pull.
 */
package com.example.he.lookyi.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.he.lookyi.R;
import com.example.he.lookyi.adapter.MyFansFragmentAdapter;
import com.example.he.lookyi.base.BaseActivity;
import com.example.he.lookyi.base.BaseApplication;
import com.example.he.lookyi.bean.MyAttentionBean;
import com.example.he.lookyi.http.SecureUtil;
import com.example.he.lookyi.interfaces.AlertDilogCallBack;
import com.example.he.lookyi.interfaces.AlertDilogDeteMineCall;
import com.example.he.lookyi.utils.ActivityManager;
import com.example.he.lookyi.utils.AlertDilogUtils;
import com.example.he.lookyi.utils.SharePreferenceUtil;
import com.hyphenate.easeui.utils.ThreadPoolUtils;
import com.example.he.lookyi.weight.XListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 *@类名：我的粉丝
 *
 */
@ContentView(R.layout.fragment_myattention)
public class MyFansActivity  extends BaseActivity implements View.OnClickListener,XListView.IXListViewListener{

    /**
     * Views injected from fragment_myattention by xUtils; the RelativeLayout injected two lines
     * below is the container the empty placeholder is attached to and removed from.
     */
    @ViewInject(R.id.fragment_myattention_iv_back)private ImageView iv_back;
    @ViewInject(R.id.fragment_myattention_lv_xlistview)private XListView lv_myattention;
    @ViewInject(R.id.fragment_myattention_ll)private RelativeLayout fragment_myattention_ll;
    //页面类型：用户的粉丝 / 我的粉丝
    public static final int USER_FANS = 10001;
    public static final int MY_FANS = 10002;

    @ViewInject(R.id.fragment_tv_titile)private TextView tv_title;
    @ViewInject(R.id.myattention_toolbar)private  RelativeLayout myattention_toolbar;

    private ActivityManager activityManager = null;

    private SharePreferenceUtil sp = null;
    private MyAttentionBean myAttentionBean = null;
    private MyFansFragmentAdapter  myFansFragmentAdapter = null;
    /**
     * Page number sent only by the own-fans request. onRefresh resets it to 1, onLoadMore raises
     * it before the request, and an empty or failed load-more lowers it again.
     */
    private int page = 1;//页数
    //请求序号，只处理最新一次请求的结果
    private int requestSeq = 0;

    //定义刷新与否的判断值
    //初次的网络请求用于判定是否是初次加载数据
    private boolean fristInit = true;
    //刷新的判断值，默认是不需要刷新
    private boolean refresh = false;
    //定义使不使用加载更多的判断值，默认不需要使用
    private boolean loadmore = false;

    //显示刷新时间的格式定义
    public static SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");


    //用于解析传输过来的数据
    private Bundle bundle = null;
    /**
     * A second, detached inflation of the list layout, used only as the view argument of the login
     * dialog.
     */
    private View view = null;
    /**
     * One placeholder instance is reused across every load, so it has to be detached from any
     * parent before it can be added again.
     */
    private View notingview = null;
    private RelativeLayout.LayoutParams relLayoutParams = null;
    /**
     * Set only for USER_FANS; uid is the only value the other-user request sends besides its sign.
     */
    private  String name = null;
    private  String uid = null;
    /**
     * Page type from the extras, MY_FANS when absent; the switches on it have no default, so any
     * other value loads nothing and sets no title.
     */
    private int code;
    private BaseApplication baseApplication = null;
    @Override
    public void init() {
        // Registers this screen with the shared ActivityManager, whose popActivity is later used
        // to close it from the back button and from the dialog.
        activityManager = ActivityManager.getInstance();
        baseApplication = BaseApplication.getInstance();
        activityManager.pushActivity(this);
        sp = SharePreferenceUtil.getInstance();
        bundle = getIntent().getExtras();
        code = bundle.getInt("code",MY_FANS);
        switch (code){
            case USER_FANS:
                name = bundle.getString("name");
                uid = bundle.getString("uid");
                tv_title.setText(name + "的粉丝");
                break;
            case MY_FANS:
                tv_title.setText("我的粉丝");
                break;
        }
        view = LayoutInflater.from(this).inflate(R.layout.fragment_myattention,null);
        notingview = LayoutInflater.from(this).inflate(R.layout.noting_layout,null);
        TextView tv_noting = (TextView) notingview.findViewById(R.id.show);
        tv_noting.setText("暂无粉丝");
        // MATCH_PARENT in both directions plus CENTER_IN_PARENT, so the placeholder fills the
        // container with its content centered.
        relLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        relLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        Message message = new Message();
        message.what = 1365;
        baseApplication.getHandler().sendMessage(message);
    }



    /**
     * Marks the next result as the first load, so that result alone decides between adapter and
     * placeholder and clears both pull flags.
     */
    @Override
    public void initDate() {
        //初始化时调用联网加载粉丝
        fristInit = true;
        switch (code){
            case USER_FANS:
                loadingUserData();
                break;
            case MY_FANS:
                loadingData();
                break;
        }


    }
    //加载我的粉丝
    private void loadingData() {
        // Each call takes a new sequence number; both UI callbacks below compare it with
        // requestSeq and drop the reply if a newer request has started. For example, a refresh
        // taking seq 4 followed by a load-more taking seq 5 means a late seq-4 reply is ignored.
        final int seq = ++requestSeq;
        ThreadPoolUtils.onRunThread(new Runnable() {
            @Override
            public void run() {
                Map<String,String> map=new HashMap<String, String>();
                String url =
                        "http://203.0.113.10:8080/api/getMyFans";
                map.put("page",String.valueOf(page));
                map.put("token",sp.getToken());
                // The map holds the same page and token values that go into the body, so the sign
                // covers exactly those two fields; the sign is then sent as a third body field.
                String sign = SecureUtil.getSign(map);
                RequestParams params = new RequestParams(url);
                params.addBodyParameter("page",String.valueOf(page));
                params.addBodyParameter("sign",sign);
                params.addBodyParameter("token",sp.getToken());
                try {
                    // Blocks this pool thread until the reply is parsed into a MyAttentionBean;
                    // any network or parsing error lands in the catch below.
                    final MyAttentionBean bean = x.http().postSync(params, MyAttentionBean.class);
                    ThreadPoolUtils.onRunUIThread(new Runnable() {
                        @Override
                        public void run() {
                            // The bean is only published to the shared field after the staleness
                            // check, so a stale reply never overwrites the latest one.
                            if(seq != requestSeq) return;
                            myAttentionBean = bean;
                            // A msg equal to the timeout text means the token is no longer valid:
                            // the stored token is overwritten with that text, and a login dialog
                            // is shown instead of touching the list.
                            if(myAttentionBean.getMsg().equals("token超时失效")){
                                sp.setToken("token超时失效");
                                AlertDilogUtils.show(MyFansActivity.this,"未登录",0,0, R.layout.alert_style_two,view);
                                // One dialog callback opens LoginActivity and calls
                                // popOtherActivity with MainActivity; the other, set just below,
                                // only closes this screen.
                                AlertDilogUtils.setDeteMineCall(new AlertDilogDeteMineCall() {
                                    @Override
                                    public void getResult() {
                                        activityManager.startNextActivity(LoginActivity.class);
                                        activityManager.popOtherActivity(MainActivity.class);
                                    }
                                });
                                AlertDilogUtils.setListener(new AlertDilogCallBack() {
                                    @Override
                                    public void getResult() {
                                        activityManager.popActivity(MyFansActivity.this);
                                    }
                                });
                            }else{
                                // The first result decides whether the list or the placeholder is
                                // shown. Clearing refresh and loadmore afterwards stops the
                                // branches below from handling the same result a second time.
                                if(fristInit){
                                    if(myAttentionBean.getList().size()==0){
                                        //添加数据为空的View
                                        fragment_myattention_ll.addView(notingview,relLayoutParams);
                                    }else{
                                        fragment_myattention_ll.removeView(notingview);
                                        //当数据有的时候需要关联Adapter
                                        myFansFragmentAdapter = new MyFansFragmentAdapter(myAttentionBean.getList());
                                        myFansFragmentAdapter.setActivity(MyFansActivity.this);
                                        lv_myattention.setAdapter(myFansFragmentAdapter);
                                    }
                                    fristInit = false;
                                    refresh = false;
                                    loadmore = false;
                                }
                                //判断如果是刷新的，就刷新列表
                                if(refresh){
                                    //如果获取的刷新的数据没有的话，那么肯定就需要添加显示的数据为空的View
                                    if(myAttentionBean.getList().size()==0){
                                        // addView throws if the child already has a parent, so the
                                        // placeholder is detached from wherever it sits before it
                                        // is added back.
                                        ViewParent vp = notingview.getParent();
                                        //判断不等于空就是因为需要强转然后删除
                                        if(null!=vp){
                                            ViewGroup viewgroup = (ViewGroup) vp;
                                            viewgroup.removeView(notingview);
                                        }
                                        fragment_myattention_ll.addView(notingview,relLayoutParams);
                                    }else{
                                        //这边就是说明已经有数据了，若是界面存在暂无数据展示，就需要将其删除掉，在用户刷新的时候
                                        //这样就不会出现暂无数据的界面也出现在有列表的地方
                                        ViewParent vp = notingview.getParent();
                                        // Detaching only when attached means a refresh with data
                                        // on a screen that never showed the placeholder changes
                                        // nothing here.
                                        if(null!=vp){
                                            fragment_myattention_ll.removeView(notingview);
                                        }
                                    }
                                    //初次加载为空时还没有Adapter，需要先创建
                                    if(myFansFragmentAdapter == null){
                                        myFansFragmentAdapter = new MyFansFragmentAdapter(myAttentionBean.getList());
                                        myFansFragmentAdapter.setActivity(MyFansActivity.this);
                                        lv_myattention.setAdapter(myFansFragmentAdapter);
                                    }else{
                                        //因为已经获取到我们所需要的数据了，只需要刷新数据就行了
                                        myFansFragmentAdapter.setList(myAttentionBean.getList());
                                    }
                                    refresh = false;
                                }
                                //判断如果是加载更多的，就添加list
                                if(loadmore){
                                    // With no adapter yet, for example after an empty first load,
                                    // there is no list to append to and this step is skipped.
                                    if(myFansFragmentAdapter != null){
                                        myFansFragmentAdapter.addList(myAttentionBean.getList());
                                    }
                                    //因为加载更多有可能到了最后一页获取的list是空的，需要判断是否为空，有数据就添加
                                    if(myAttentionBean.getList().size()==0){
                                        // The requested page was empty, so the counter steps back.
                                        // Example: page 2 rises to 3, page 3 returns nothing, so
                                        // page goes back to 2 and the next load-more asks for 3
                                        // again; the guard keeps it at 1 or above.
                                        if(page > 1) page--;
                                        ShowToast("暂无更多数据");
                                    }
                                    loadmore = false;
                                }
                            }
                            }

                    });
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    ThreadPoolUtils.onRunUIThread(new Runnable() {
                        @Override
                        public void run() {
                            // Stale failures are dropped just like stale results. A failed
                            // load-more returns the page it took, so the next attempt requests the
                            // same page. fristInit is left unchanged here.
                            if(seq != requestSeq) return;
                            if(loadmore){
                                page--;
                            }
                            loadmore = false;
                            refresh = false;
                        }
                    });
                }
            }
        });
    }
    //加载用户粉丝
    private void loadingUserData() {
        // Follows the same flow as loadingData, but the request carries only uid and its sign,
        // with no page or token. No sequence number is taken, so replies are not filtered by age.
        ThreadPoolUtils.onRunThread(new Runnable() {
            @Override
            public void run() {
                Map<String,String> map=new HashMap<String, String>();
                String url =
                        "http://203.0.113.10:8080/api/getUserFans";
                map.put("uid",uid);
                String sign = SecureUtil.getSign(map);
                RequestParams params = new RequestParams(url);
                params.addBodyParameter("sign",sign);
                params.addBodyParameter("uid",uid);
                try {
                    // The bean is written to the field here on the pool thread, before the UI
                    // runnable below reads it.
                    myAttentionBean = x.http().postSync(params, MyAttentionBean.class);
                    ThreadPoolUtils.onRunUIThread(new Runnable() {
                        @Override
                        public void run() {
                            if(myAttentionBean.getMsg().equals("token超时失效")){
                                sp.setToken("token超时失效");
                                AlertDilogUtils.show(MyFansActivity.this,"未登录",0,0, R.layout.alert_style_two,view);
                                AlertDilogUtils.setDeteMineCall(new AlertDilogDeteMineCall() {
                                    @Override
                                    public void getResult() {
                                        activityManager.startNextActivity(LoginActivity.class);
                                        activityManager.popOtherActivity(MainActivity.class);
                                    }
                                });
                                AlertDilogUtils.setListener(new AlertDilogCallBack() {
                                    @Override
                                    public void getResult() {
                                        activityManager.popActivity(MyFansActivity.this);
                                    }
                                });
                            }else{
                                if(fristInit){
                                    if(myAttentionBean.getList().size()==0){
                                        //添加数据为空的View
                                        fragment_myattention_ll.addView(notingview,relLayoutParams);
                                    }else{
                                        fragment_myattention_ll.removeView(notingview);
                                        //当数据有的时候需要关联Adapter
                                        myFansFragmentAdapter = new MyFansFragmentAdapter(myAttentionBean.getList());
                                        myFansFragmentAdapter.setActivity(MyFansActivity.this);
                                        lv_myattention.setAdapter(myFansFragmentAdapter);
                                    }
                                    fristInit = false;
                                    refresh = false;
                                    loadmore = false;
                                }
                                //判断如果是刷新的，就刷新列表
                                if(refresh){
                                    //如果获取的刷新的数据没有的话，那么肯定就需要添加显示的数据为空的View
                                    if(myAttentionBean.getList().size()==0){
                                        ViewParent vp = notingview.getParent();
                                        //判断不等于空就是因为需要强转然后删除
                                        if(null!=vp){
                                            ViewGroup viewgroup = (ViewGroup) vp;
                                            viewgroup.removeView(notingview);
                                        }
                                        fragment_myattention_ll.addView(notingview,relLayoutParams);
                                    }else{
                                        //这边就是说明已经有数据了，若是界面存在暂无数据展示，就需要将其删除掉，在用户刷新的时候
                                        //这样就不会出现暂无数据的界面也出现在有列表的地方
                                        ViewParent vp = notingview.getParent();
                                        if(null!=vp){
                                            fragment_myattention_ll.removeView(notingview);
                                        }
                                    }
                                    //初次加载为空时还没有Adapter，需要先创建
                                    if(myFansFragmentAdapter == null){
                                        myFansFragmentAdapter = new MyFansFragmentAdapter(myAttentionBean.getList());
                                        myFansFragmentAdapter.setActivity(MyFansActivity.this);
                                        lv_myattention.setAdapter(myFansFragmentAdapter);
                                    }else{
                                        //因为已经获取到我们所需要的数据了，只需要刷新数据就行了
                                        myFansFragmentAdapter.setList(myAttentionBean.getList());
                                    }
                                    refresh = false;
                                }
                                //判断如果是加载更多的，就添加list
                                if(loadmore){
                                    if(myFansFragmentAdapter != null){
                                        myFansFragmentAdapter.addList(myAttentionBean.getList());
                                    }
                                    //因为加载更多有可能到了最后一页获取的list是空的，需要判断是否为空，有数据就添加
                                    if(myAttentionBean.getList().size()==0){
                                        // No page counter is adjusted here, because this request
                                        // sends no page.
                                        ShowToast("暂无更多数据");
                                    }
                                    loadmore = false;
                                }
                            }
                        }
                    });
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    ThreadPoolUtils.onRunUIThread(new Runnable() {
                        @Override
                        public void run() {
                            // On failure the first-load state is closed out. If nothing is on
                            // screen yet, meaning no adapter and no attached placeholder, the
                            // placeholder is added so the list is not left blank; then a failure
                            // toast is shown.
                            refresh = false;
                            fristInit = false;
                            if(myFansFragmentAdapter == null && notingview.getParent() == null){
                                fragment_myattention_ll.addView(notingview,relLayoutParams);
                            }
                            ShowToast("加载失败");
                        }
                    });
                }
            }
        });
    }

    @Override
    public void initListener() {
        iv_back.setOnClickListener(this);
        lv_myattention.setXListViewListener(this);
        lv_myattention.setPullRefreshEnable(true);
        switch (code){
            case USER_FANS:
                // The other-user request sends no page, so load-more is turned off and only
                // pull-to-refresh is offered there.
                lv_myattention.setPullLoadEnable(false);
                break;
            case MY_FANS:
                lv_myattention.setPullLoadEnable(true);
                break;
        }
    }

    @Override
    public void onRefresh() {
        //只需要设置刷新和设置页数就行了
        page=1;
        // Starting over from page 1 makes the chosen loader replace the adapter's list.
        // setLoadwait starts at once, so stopping the animation does not wait for the request.
        refresh = true;
        loadmore = false;
        switch (code){
            case USER_FANS:
                loadingUserData();
                break;
            case MY_FANS:
                loadingData();
                break;
        }

        setLoadwait();
    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request goes out; the loaders lower it again when an
        // own-fans page is empty or the request fails.
        page++;
        loadmore = true;
        refresh = false;
        switch (code){
            case USER_FANS:
                loadingUserData();
                break;
            case MY_FANS:
                loadingData();
                break;
        }
        setLoadwait();
    }
    /**
     * Runs on the UI thread through setLoadwait; it stops both pull animations and stamps the
     * header with the current time.
     */
    private void onLoad() {
        //需要停止刷新与加载更多的动画
        lv_myattention.stopRefresh();
        lv_myattention.stopLoadMore();
        //设置刷新的时间
        //获取系统的时间，然后将时间转换格式后显示
        lv_myattention.setRefreshTime(getCurrentTime(System.currentTimeMillis()));
    }
    /**
     * Formats epoch milliseconds with mDateFormat as MM-dd HH:mm; an input of 0 gives an empty
     * string instead of a time at the epoch.
     */
    public static String getCurrentTime(long currentTime) {
        return 0 == currentTime ? "" : mDateFormat.format(new Date(currentTime));
    }

    /**
     * Waits about one second on a pool thread, then calls onLoad on the UI thread. The delay is
     * fixed and does not depend on when the request finishes.
     */
    public void setLoadwait() {   ThreadPoolUtils.onRunThread(new Runnable() {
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
    public void onClick(View v) {
        // Only the back icon is handled; it closes this activity through ActivityManager.
        switch (v.getId()){
            case R.id.fragment_myattention_iv_back:
                activityManager.popActivity(this);
            break;
        }

    }
}
