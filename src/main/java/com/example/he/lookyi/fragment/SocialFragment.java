/*
 * Shows a pull-to-refresh, paged list of social entries fetched from one of two HTTP sources,
 * chosen in init by a remotely fetched config parameter. init reads that parameter and starts the
 * loading animation, initDate sends the first request, and the XListView callbacks onRefresh and
 * onLoadMore reset or advance the chosen source's page counter before calling the same loader.
 * Each loader's success callback turns the JSON into SocialFragmentBean3 rows and, guided by the
 * shared fristInit, refresh and loadmore flags, builds, replaces or extends the adapter. Failures
 * undo a load-more page step, clear the list and offer a reload button that retries after two
 * seconds.
 */
package com.example.he.lookyi.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.he.lookyi.R;
import com.example.he.lookyi.adapter.SocialFramentAdapter;
import com.example.he.lookyi.base.BaseFragment;
import com.example.he.lookyi.bean.SocialFragmentBean2;
import com.example.he.lookyi.bean.SocialFragmentBean3;
import com.example.he.lookyi.bean.SocialReleaseBean;
import com.example.he.lookyi.http.SecureUtil;
import com.example.he.lookyi.http.XHttpUtils;
import com.example.he.lookyi.interfaces.RefreshCallBack;
import com.example.he.lookyi.interfaces.ResultCallBack;
import com.example.he.lookyi.interfaces.ResultErrorCallBack;
import com.example.he.lookyi.utils.AlertDilogUtils;
import com.example.he.lookyi.utils.SharePreferenceUtil;
import com.hyphenate.easeui.utils.ThreadPoolUtils;
import com.example.he.lookyi.utils.TimeUtils;
import com.example.he.lookyi.utils.ViewUtils;
import com.example.he.lookyi.weight.XListView;
import com.google.gson.Gson;
import com.umeng.onlineconfig.OnlineConfigAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 社会频道
 */
@ContentView(R.layout.fragment_social)
public class SocialFragment extends BaseFragment implements XListView.IXListViewListener{
    /**
     * Set from the fragment_social layout by the view injection annotation; init and the listeners
     * use these views, so injection must have run first.
     */
    @ViewInject(R.id.fragment_lv_social)
    private XListView lv_social;//主体
    @ViewInject(R.id.social_rel)
    private RelativeLayout social_rel;//加载动画显示布局
    @ViewInject(R.id.noting_rl)
    private RelativeLayout show;//空布局显示

    /**
     * Parsed response of the signed backend request, replaced on each successful reply.
     */
    private SocialReleaseBean socialReleaseBean=null;//后台方法bean
    /**
     * Parsed response of the announcement request, replaced on each successful reply.
     */
    private SocialFragmentBean2 socialFragmentBean2=null;//联网获取数据bean
    /**
     * Scratch reference reused by every mapping loop; each iteration assigns a new instance before
     * adding it, so rows never share an object.
     */
    private SocialFragmentBean3 socialFragmentBean3=null;//bean3对象
    private SocialFramentAdapter socialFragmentAdapter=null;//适配器
    /**
     * Replaced by an empty list at the start of every request, so after a refresh it holds only
     * the first page and after a load-more only the newly fetched page.
     */
    private List<SocialFragmentBean3> socialFragmentBean3List=new ArrayList<>();//bean集合

    /**
     * Static, so every instance and the static getCurrentTime share one formatter.
     */
    public static SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");//刷新时间格式

    private View view;//布局
    /**
     * Page number for the backend source: starts at 1, reset by onRefresh, raised by onLoadMore
     * and lowered again when a load-more fails.
     */
    private int page=1;//第几页
    /**
     * Page number for the announcement source, kept by the same rules as page.
     */
    private int pageIndex=1;//第几页
    /**
     * Sent only with announcement requests; the backend request pages by page alone.
     */
    private int pageSize=11;//每页数量

    /**
     * True until the first successful response of either source has been handled; the reload
     * button sets it again when no adapter exists yet.
     */
    private boolean fristInit=true;//第一次加载数据
    /**
     * Set by onRefresh and cleared by the success callback once the adapter's list has been
     * replaced.
     */
    private boolean refresh=false;//刷新
    /**
     * Set by onLoadMore and cleared either after rows are appended or when the request fails,
     * together with the page rollback.
     */
    private boolean loadmore=false;//加载更多

    private SharePreferenceUtil sp;//储存
    /**
     * Only the exact value compared in initDate selects the announcement source; any other value
     * selects the signed backend source for every request.
     */
    private String value="";//友盟配置参数

    private ViewUtils viewUtils;//加载动画
    @Override
    public void init(){
        sp=SharePreferenceUtil.getInstance();
        // A detached copy of the layout, used only as the view argument of the login-expired
        // dialog.
        view= LayoutInflater.from(getActivity()).inflate(R.layout.fragment_social,null);

        OnlineConfigAgent.getInstance().updateOnlineConfig(getActivity());
        value=OnlineConfigAgent.getInstance().getConfigParams(getActivity(), "sociallookyi");//值为sociallookyi时获取通告数据，其他值获取后台数据

        viewUtils=new ViewUtils();
        viewUtils.initView(getActivity());
        // The progress animation stays inside social_rel until a success or failure callback hides
        // it or swaps it for the reload layout.
        viewUtils.visibilityProgressbar(social_rel);
    }
    @Override
    public void initDate() {
        // Makes the next successful response build a new adapter instead of replacing or extending
        // one.
        fristInit=true;//执行一次
        if(value.equals("sociallookyi")){
            loadingData();
        }else{
            ownloadingData();
        }

    }
    @Override
    public void initListener() {

        // Pull-down now calls onRefresh and pull-up calls onLoadMore on this fragment.
        lv_social.setXListViewListener(this);// 设置从新加载视图回调函数
        lv_social.setPullLoadEnable(true);
        lv_social.setPullRefreshEnable(true);

    }
    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        // Read by the success callback to replace the adapter's rows rather than append to them.
        refresh=true;
        if(value.equals("sociallookyi")){
            // A refresh always restarts at the first page, so the adapter ends up holding only
            // that page.
            pageIndex=1;
            loadingData();
        }else{
            page=1;
            ownloadingData();
        }

        // Stops the list's refresh indicator two seconds from now whatever the response; the
        // success callbacks schedule the same stop again.
        setLoadwait();
    }
    /**
     * 加载
     */
    @Override
    public void onLoadMore() {
        loadmore=true;
        if(value.equals("sociallookyi")){
            // For example, after the first page pageIndex goes from 1 to 2; if the request fails
            // or returns a non-success status, the callback lowers it back to 1 so the next pull
            // asks for the same page.
            pageIndex=pageIndex+1;
            loadingData();
        }else{
            page=page+1;
            ownloadingData();
        }

        setLoadwait();
    }
    /**
     * 获取后台数据
     */
    private void ownloadingData(){
        socialFragmentBean3List=new ArrayList<>();
        Map<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(page));//第几页
        // The sign is computed from a map holding the same page value that is posted beside it in
        // the body.
        String result= SecureUtil.getSign(map);

        RequestParams params=new RequestParams("http://203.0.113.10:8080/api/getSocialRelease");
        params.addBodyParameter("page",String.valueOf(page));
        params.addBodyParameter("sign",result);
        XHttpUtils.doPostLogin(params, new ResultCallBack() {
            @Override
            public void getResult(String result) {
                lv_social.setVisibility(View.VISIBLE);
                // Schedules the indicators to stop, as onRefresh and onLoadMore also do.
                setLoadwait();
                Gson gson=new Gson();
                socialReleaseBean=gson.fromJson(result, SocialReleaseBean.class);
                // An expired-token reply undoes a pending load-more step, stores the message text
                // as the saved token, shows a login dialog and hides the progress animation,
                // leaving the shown rows untouched.
                if(socialReleaseBean.getMsg().equals("token超时失效")){
                    if(loadmore){
                        page--;
                        loadmore=false;
                    }
                    sp.setToken("token超时失效");

                    AlertDilogUtils.show(getActivity(), "未登录", 0, 0, R.layout.alert_style_two, view);
                    viewUtils.goneProgressbar(social_rel);
                }else{
                    // On the first load an empty result only shows the empty view and leaves
                    // socialFragmentAdapter null; fristInit still turns false, so later refresh
                    // and load-more paths create the adapter through their null checks.
                    if(fristInit){

                        if (socialReleaseBean.getList().size()==0){
                            show.setVisibility(View.VISIBLE);
                        }else {
                            show.setVisibility(View.GONE);
                            for (SocialReleaseBean.ListBean listBean : socialReleaseBean.getList()) {
                                socialFragmentBean3=new SocialFragmentBean3();
                                socialFragmentBean3.setAddress(String.valueOf(listBean.getAddress()));//城市
                                socialFragmentBean3.setId(String.valueOf(listBean.getId()));//id
                                socialFragmentBean3.setTitle(String.valueOf(listBean.getTitle()));//标题
                                socialFragmentBean3.setTime(String.valueOf(listBean.getDate()));//时间
                                // Publish time comes from the formatted release time, while the
                                // time field takes the raw date value.
                                socialFragmentBean3.setPublishtime(TimeUtils.formatPath((listBean.getRelease_time())));//发布时间

                                socialFragmentBean3List.add(socialFragmentBean3);
                            }
                            socialFragmentAdapter=new SocialFramentAdapter(socialFragmentBean3List);
                            socialFragmentAdapter.setValue(value);
                            lv_social.setAdapter(socialFragmentAdapter);
                        }


                        fristInit=false;
                    }
                    // Refresh replaces the adapter's rows with this page's rows and attaches the
                    // adapter again; the empty view follows whether this page is empty.
                    if(refresh){
                        if (socialReleaseBean.getList().size()==0){
                            show.setVisibility(View.VISIBLE);
                        }else {
                            show.setVisibility(View.GONE);
                        }
                        for (SocialReleaseBean.ListBean listBean : socialReleaseBean.getList()) {
                            socialFragmentBean3=new SocialFragmentBean3();
                            socialFragmentBean3.setAddress(String.valueOf(listBean.getAddress()));//城市
                            socialFragmentBean3.setId(String.valueOf(listBean.getId()));//id
                            socialFragmentBean3.setTitle(String.valueOf(listBean.getTitle()));//标题
                            socialFragmentBean3.setTime(String.valueOf(listBean.getDate()));//时间
                            socialFragmentBean3.setPublishtime(TimeUtils.formatPath((listBean.getRelease_time())));//发布时间
                            socialFragmentBean3List.add(socialFragmentBean3);
                        }
                        // Null here when the first load came back empty or has never succeeded.
                        if(socialFragmentAdapter==null){
                            socialFragmentAdapter=new SocialFramentAdapter(socialFragmentBean3List);
                        }
                        socialFragmentAdapter.setList(socialFragmentBean3List);
                        socialFragmentAdapter.setValue(value);
                        lv_social.setAdapter(socialFragmentAdapter);
                        refresh=false;
                    }
                    // socialFragmentBean3List holds only this page's rows, so only these are
                    // handed to addList; a new adapter is built from them when none exists.
                    if(loadmore){
                        for (SocialReleaseBean.ListBean listBean : socialReleaseBean.getList()) {
                            socialFragmentBean3=new SocialFragmentBean3();
                            socialFragmentBean3.setAddress(String.valueOf(listBean.getAddress()));//城市
                            socialFragmentBean3.setId(String.valueOf(listBean.getId()));//id
                            socialFragmentBean3.setTitle(String.valueOf(listBean.getTitle()));//标题
                            socialFragmentBean3.setTime(String.valueOf(listBean.getDate()));//时间
                            socialFragmentBean3.setPublishtime(TimeUtils.formatPath((listBean.getRelease_time())));//发布时间
                            socialFragmentBean3List.add(socialFragmentBean3);
                        }
                        if(socialFragmentAdapter==null){
                            socialFragmentAdapter=new SocialFramentAdapter(socialFragmentBean3List);
                            lv_social.setAdapter(socialFragmentAdapter);
                        }else{
                            socialFragmentAdapter.addList(socialFragmentBean3List);
                        }
                        socialFragmentAdapter.setValue(value);

                        // An empty page shows a toast but keeps the raised page number, so with
                        // page at 3 and no rows returned the next pull asks for page 4.
                        if(socialReleaseBean.getList().size()==0){
                            Toast.makeText(getActivity(),"暂无更多数据",Toast.LENGTH_SHORT).show();
                        }

                        loadmore=false;
                    }

                    viewUtils.goneProgressbar(social_rel);
                }

            }
        }, new ResultErrorCallBack() {
            @Override
            public void getResult(String result) {
                // Any request failure hides the list and stops the pull indicators at once rather
                // than after the usual delay.
                lv_social.setVisibility(View.GONE);
                onLoad();
                if(loadmore){
                    page--;
                    loadmore=false;
                }
                // The adapter is detached but its reference kept, so the reload button can tell
                // that rows were already shown and call onRefresh instead of repeating the first
                // load.
                if(socialFragmentAdapter!=null){
                    lv_social.setAdapter(null);
                }
                viewUtils.visibilityReloading_rel(social_rel);
                // A new reload listener is registered on every failure, replacing whatever retry
                // was set before.
                viewUtils.setRefreshListener(new RefreshCallBack() {
                    @Override
                    public void refresh() {
                        viewUtils.visibilityProgressbar(social_rel);
                        // The retry waits two seconds on a pool thread, then runs on the UI thread
                        // so the loader and the list views are touched from there.
                        ThreadPoolUtils.onRunThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(2000);
                                    ThreadPoolUtils.onRunUIThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // With no adapter the first-load path is repeated from
                                            // page 1; otherwise onRefresh reloads the first page
                                            // and sets the refresh flag.
                                            if(socialFragmentAdapter==null){
                                                fristInit=true;
                                                page=1;
                                                ownloadingData();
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
     * 获取数据
     */
    private void loadingData(){
        socialFragmentBean3List=new ArrayList<>();

        // Unlike the backend request this one carries no sign and pages by pageIndex and pageSize.
        RequestParams params=new RequestParams("http://www.youtonggao.com/ytg/ann/front/announcement/list/json");//请求数据
        params.addBodyParameter("pageIndex",String.valueOf(pageIndex));//当前加载数据位置
        params.addBodyParameter("pageSize",String.valueOf(pageSize));//加载数据长度

        XHttpUtils.doPostLogin(params, new ResultCallBack() {
            @Override
            public void getResult(String result) {
                lv_social.setVisibility(View.VISIBLE);
                setLoadwait();
                Gson gson=new Gson();
                socialFragmentBean2=gson.fromJson(result, SocialFragmentBean2.class);
                // Any status other than the literal success is handled as a failure: a pending
                // load-more step is undone, a toast is shown and the progress animation hidden.
                if(!socialFragmentBean2.getStatus().equals("success")){
                    if(loadmore){
                        pageIndex--;
                        loadmore=false;
                    }
                    Toast.makeText(getActivity(),"获取数据失败",Toast.LENGTH_SHORT).show();
                    viewUtils.goneProgressbar(social_rel);
                }else {
                    if(fristInit){

                        if (socialFragmentBean2.getData().size()==0){
                            show.setVisibility(View.VISIBLE);
                        }else {
                            show.setVisibility(View.GONE);
                            for (SocialFragmentBean2.DataBean dataBean : socialFragmentBean2.getData()) {
                                // Start and end dates are turned into strings, each formatted by
                                // TimeUtils.formatPath, and joined with 至 into one range for the
                                // time field.
                                String starttime= TimeUtils.getDateToString(dataBean.getStartDate());
                                String endtime=TimeUtils.getDateToString(dataBean.getEndDate());
                                socialFragmentBean3=new SocialFragmentBean3();
                                socialFragmentBean3.setAddress(String.valueOf(dataBean.getCity()));//城市
                                socialFragmentBean3.setId(String.valueOf(dataBean.getId()));//id
                                socialFragmentBean3.setTitle(String.valueOf(dataBean.getName()));//标题
                                socialFragmentBean3.setTime(String.valueOf(TimeUtils.formatPath(starttime)+"至"+TimeUtils.formatPath(endtime)));//时间
                                // For this source the publish-time slot carries the entry's
                                // keyword.
                                socialFragmentBean3.setPublishtime(String.valueOf(dataBean.getKeyword()));//发布时间
                                socialFragmentBean3List.add(socialFragmentBean3);
                            }
                            socialFragmentAdapter=new SocialFramentAdapter(socialFragmentBean3List);
                            socialFragmentAdapter.setValue(value);
                            lv_social.setAdapter(socialFragmentAdapter);
                        }


                        fristInit=false;
                    }
                    // Same replace-and-reattach handling as the backend refresh branch.
                    if(refresh){
                        if (socialFragmentBean2.getData().size()==0){
                            show.setVisibility(View.VISIBLE);
                        }else {
                            show.setVisibility(View.GONE);
                        }
                        for (SocialFragmentBean2.DataBean dataBean : socialFragmentBean2.getData()) {
                            String starttime= TimeUtils.getDateToString(dataBean.getStartDate());
                            String endtime=TimeUtils.getDateToString(dataBean.getEndDate());
                            socialFragmentBean3=new SocialFragmentBean3();
                            socialFragmentBean3.setAddress(String.valueOf(dataBean.getCity()));//城市
                            socialFragmentBean3.setId(String.valueOf(dataBean.getId()));//id
                            socialFragmentBean3.setTitle(String.valueOf(dataBean.getName()));//标题
                            socialFragmentBean3.setTime(String.valueOf(TimeUtils.formatPath(starttime)+"至"+TimeUtils.formatPath(endtime)));//时间
                            socialFragmentBean3.setPublishtime(String.valueOf(dataBean.getKeyword()));//发布时间
                            socialFragmentBean3List.add(socialFragmentBean3);
                        }
                        if(socialFragmentAdapter==null){
                            socialFragmentAdapter=new SocialFramentAdapter(socialFragmentBean3List);
                        }
                        socialFragmentAdapter.setList(socialFragmentBean3List);
                        socialFragmentAdapter.setValue(value);
                        lv_social.setAdapter(socialFragmentAdapter);
                        refresh=false;
                    }
                    // Appends only this page's rows, as in the backend branch; an empty page shows
                    // a toast and keeps the raised pageIndex.
                    if(loadmore){
                        for (SocialFragmentBean2.DataBean dataBean : socialFragmentBean2.getData()) {
                            String starttime=TimeUtils.getDateToString(dataBean.getStartDate());
                            String endtime=TimeUtils.getDateToString(dataBean.getEndDate());
                            socialFragmentBean3=new SocialFragmentBean3();
                            socialFragmentBean3.setAddress(String.valueOf(dataBean.getCity()));//城市
                            socialFragmentBean3.setId(String.valueOf(dataBean.getId()));//id
                            socialFragmentBean3.setTitle(String.valueOf(dataBean.getName()));//标题
                            socialFragmentBean3.setTime(String.valueOf(TimeUtils.formatPath(starttime)+"至"+TimeUtils.formatPath(endtime)));//时间
                            socialFragmentBean3.setPublishtime(String.valueOf(dataBean.getKeyword()));//发布时间
                            socialFragmentBean3List.add(socialFragmentBean3);
                        }
                        if(socialFragmentAdapter==null){
                            socialFragmentAdapter=new SocialFramentAdapter(socialFragmentBean3List);
                            lv_social.setAdapter(socialFragmentAdapter);
                        }else{
                            socialFragmentAdapter.addList(socialFragmentBean3List);
                        }
                        socialFragmentAdapter.setValue(value);

                        if(socialFragmentBean2.getData().size()==0){
                            Toast.makeText(getActivity(),"暂无更多数据",Toast.LENGTH_SHORT).show();
                        }

                        loadmore=false;
                    }

                    viewUtils.goneProgressbar(social_rel);
                }

            }
        }, new ResultErrorCallBack() {
            @Override
            public void getResult(String result) {
                lv_social.setVisibility(View.GONE);
                onLoad();
                // Lowers pageIndex so a failed load-more retries the same page next time.
                if(loadmore){
                    pageIndex--;
                    loadmore=false;
                }
                if(socialFragmentAdapter!=null){
                    lv_social.setAdapter(null);
                }
                viewUtils.visibilityReloading_rel(social_rel);
                viewUtils.setRefreshListener(new RefreshCallBack() {
                    @Override
                    public void refresh() {
                        viewUtils.visibilityProgressbar(social_rel);
                        ThreadPoolUtils.onRunThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(2000);
                                    ThreadPoolUtils.onRunUIThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // With no adapter the first-load path restarts from
                                            // pageIndex 1; otherwise a regular refresh runs.
                                            if(socialFragmentAdapter==null){
                                                fristInit=true;
                                                pageIndex=1;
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
     * 停止刷新加载
     */
    private void onLoad() {
        // Both indicators are stopped whichever pull started the request.
        lv_social.stopRefresh();
        lv_social.stopLoadMore();
        // The pull header's time label shows the moment the indicators stopped, formatted as
        // month-day hour:minute.
        lv_social.setRefreshTime(getCurrentTime(System.currentTimeMillis()));
    }
    /**
     * 刷新时间
     */
    public static String getCurrentTime(long time) {
        // A time of 0 gives an empty label; onLoad always passes the current clock, which is
        // nonzero.
        if (0L == time) {
            return "";
        }

        return mDateFormat.format(new Date(time));
    }
    /**
     * 加载效果
     */
    public void setLoadwait(){
        // Sleeps two seconds on a pool thread, then stops the indicators on the UI thread; an
        // interrupted sleep only prints the trace, and onLoad still runs.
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
