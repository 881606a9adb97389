/*
 * Builds a performer home screen inside a pull-to-refresh XListView whose header holds an
 * auto-scrolling banner and a grid of category shortcuts. init inflates the header, registers a
 * connectivity receiver and calls initRunView. initRunView fetches the banner activities and then
 * starts a chain of requests, each begun from the previous one's success callback: recommended
 * artists, newcomers, active artists and performance posts. Every step in that chain appends a
 * title row and a data row to muilteDateBeanList, and only the last step wraps the list in a
 * HomeAdapter, so section order follows call order. A Handler message loop advances the banner
 * every three seconds until onDestroy clears it, and a refresh rebuilds the list and reruns the
 * whole chain.
 */
package com.example.he.lookyi.fragment;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.example.he.lookyi.R;
import com.example.he.lookyi.activity.FunctionGridViewActivity;
import com.example.he.lookyi.activity.StarActivity;
import com.example.he.lookyi.adapter.FunctionGridView;
import com.example.he.lookyi.adapter.HomeAdapter;
import com.example.he.lookyi.base.BaseFragment;
import com.example.he.lookyi.bean.ArctivityBean;
import com.example.he.lookyi.bean.ArtistsBean;
import com.example.he.lookyi.bean.FriendsCommentBean;
import com.example.he.lookyi.bean.FunctionGridViewBean;
import com.example.he.lookyi.bean.MembersBean;
import com.example.he.lookyi.bean.MuilteDateBean;
import com.example.he.lookyi.bean.NewPeopleBean;
import com.example.he.lookyi.bean.OrganizationBean;
import com.example.he.lookyi.http.SecureUtil;
import com.example.he.lookyi.http.XHttpUtils;
import com.example.he.lookyi.interfaces.RefreshCallBack;
import com.example.he.lookyi.interfaces.ResultCallBack;
import com.example.he.lookyi.interfaces.ResultErrorCallBack;
import com.example.he.lookyi.model.ItemType;
import com.example.he.lookyi.recevier.NetBroadcastReceiver;
import com.example.he.lookyi.utils.ActivityManager;
import com.example.he.lookyi.utils.DisplayUtils;
import com.example.he.lookyi.utils.ImageUtils;
import com.example.he.lookyi.utils.TaskInfo;
import com.hyphenate.easeui.utils.ThreadPoolUtils;
import com.example.he.lookyi.utils.TimeUtils;
import com.example.he.lookyi.utils.ToastUtil;
import com.example.he.lookyi.utils.ViewUtils;
import com.example.he.lookyi.view.MyGridView;
import com.example.he.lookyi.weight.XListView;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 艺人列表页面
 */
@ContentView(R.layout.artistsfragment_layout)
public class ArtistsFragment extends BaseFragment implements View.OnClickListener, XListView.IXListViewListener {
    /**
     * Created anew at the end of each load chain in initPerformance, around the rows collected so
     * far.
     */
    private HomeAdapter homeAdapter;
    private RelativeLayout bottom_rel;
    private ActivityManager activityManager;
    private FrameLayout framelayout_layout;
    private MyGridView function_gridview;
    private FunctionGridView functionGridView;
    private FunctionGridViewBean functionGridViewBean;
    private ViewPager viewPager;
    private ArctivityBean activityBean;
    private List<ImageView> imageViews;
    private View headView;
    /**
     * Filled by initButtonView with one entry per category name; each further call would append
     * another full set.
     */
    private List<FunctionGridViewBean> functionLists = new ArrayList<>();
    private Random random;
    private List<Integer> list;
    /**
     * Single banner adapter instance, set on the pager again each time initRunView succeeds.
     */
    private MyAdapter myAdapter = new MyAdapter();
    /**
     * Section rows in display order. The load chain appends a title row and a data row per
     * section, and onRefresh swaps in a fresh list before reloading so sections are not appended
     * twice.
     */
    List<MuilteDateBean> muilteDateBeanList = new ArrayList<>();
    /**
     * The what code of the banner message; handleMessage does not check it, and onDestroy removes
     * every message regardless of code.
     */
    private int MESSAGE = 1;
    /**
     * Self-rescheduling banner loop: each message moves the pager one page forward and queues the
     * next message 3000 ms later, so after the first send it keeps running until its messages are
     * removed in onDestroy.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            handler.sendEmptyMessageDelayed(MESSAGE, 3000);
        }
    };

    /**
     * Icons in the same order as functionnames; initButtonView indexes both arrays by the same
     * position, so the two must keep equal length (14 each) and matching order.
     */
    private int[] imageres = new int[]{R.mipmap.geshou, R.mipmap.wudao,
            R.mipmap.mote, R.mipmap.liyi, R.mipmap.yingshi,
            R.mipmap.zhuchi, R.mipmap.yeqi, R.mipmap.moshu, R.mipmap.mofangxiu, R.mipmap.qx,
            R.mipmap.teshebiaoyan, R.mipmap.shaoermingxing,
            R.mipmap.bd, R.mipmap.all};
    private String[] functionnames = new String[]{"歌手", "舞蹈", "模特",
            "礼仪", "影视", "主持", "器乐", "魔术杂技", "模仿秀",
            "曲艺戏曲", "特色表演", "少儿明星", "编剧导演", "全部"};
    /**
     * Maps a category display name to the value handed to FunctionGridViewActivity; filled in
     * initButtonView.
     */
    private Map<String, String> functionType = new HashMap<>();
    MuilteDateBean muilteDateBean;
    @ViewInject(R.id.lv_xlistview)
    XListView lv_xlistview;
    @ViewInject(R.id.art_out_rel)
    RelativeLayout art_out_rel;
    /**
     * Set to 1 by onRefresh and incremented by onLoadMore; initOrganization sends it as the page
     * parameter, while the other requests here send page 1.
     */
    private int page = 1;
    private boolean fristInit = true;
    private boolean refresh = false;
    private boolean loadmore = false;
    /**
     * Registered in init and unregistered in onDestroy; its callback is set in initListener.
     */
    private NetBroadcastReceiver netBroadcastReceiver = new NetBroadcastReceiver();
    /**
     * Seeded from TaskInfo in init and then updated by the receiver callback; initRunView reads it
     * to decide whether to send any request.
     */
    private boolean isConnect = true;// 是否链接网络
    /**
     * Set when initRunView skipped loading for lack of network, so the next change that reports a
     * network runs onRefresh once.
     */
    private boolean isRefreshData = false;// 是否需要刷新
    /**
     * Guards the banner loop so later refreshes, which call initRunView again, do not start a
     * second message chain and double the scroll speed.
     */
    private boolean isFirstLoading = true;// 是否第一次加载
    /**
     * Active-artist entries picked at random in initLivePeople, at most eight.
     */
    private List<FriendsCommentBean.ListBean> selctorList;
    /**
     * Shared pattern for the last-refresh label: two-digit month and day, then 24-hour hours and
     * minutes.
     */
    public static SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
    ViewUtils viewUtils;
    /**
     * Count of distinct indices drawn so far in initLivePeople's sampling loop.
     */
    private int index;
    /**
     * Loop flag for that sampling; it starts false when the response list is empty, so the loop is
     * skipped.
     */
    private boolean out = true;


    @Override
    public void init() {
        // Order matters here: the header must be inflated before addHeaderView, and the progress
        // bar shown now is hidden only when initPerformance finishes the chain.
        viewUtils = new ViewUtils();
        viewUtils.initView(getActivity());
        viewUtils.visibilityProgressbar(art_out_rel);
        activityManager = ActivityManager.getInstance();
        initHead();
        lv_xlistview.addHeaderView(headView);
        IntentFilter intentFilterCon = new IntentFilter();
        intentFilterCon.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Connectivity broadcasts go to netBroadcastReceiver, which reports them through the
        // NetEvevt set in initListener.
        getActivity().registerReceiver(netBroadcastReceiver, intentFilterCon);
        // Reads the current state directly so the first load does not depend on a broadcast.
        isConnect = TaskInfo.isNetworkAvailable(getActivity());
        initRunView();
    }

    private void initHead() {
        // Inflated with no parent so it can be passed to addHeaderView; the pager, category grid
        // and banner frame are all looked up inside it.
        headView = LayoutInflater.from(getActivity()).inflate(
                R.layout.home_head_layout, null);
        viewPager = (ViewPager) headView.findViewById(R.id.fragment_video_vp);
        function_gridview = (MyGridView) headView.findViewById(R.id.function_gridview);
        bottom_rel = (RelativeLayout) headView.findViewById(R.id.bottom_rel);
        framelayout_layout = (FrameLayout) headView
                .findViewById(R.id.framelayout_layout);
        // The header's bottom bar is not shown on this screen.
        bottom_rel.setVisibility(View.GONE);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) framelayout_layout
                .getLayoutParams();
        // Gives the banner frame a 4:1 shape; for example a 1080 px wide screen gives a 1080 by
        // 270 px frame.
        layoutParams.height = DisplayUtils.getWidthPx(getActivity()) / 4;// 设置当前控件布局的高度
        layoutParams.width = DisplayUtils.getWidthPx(getActivity()) / 1;// 设置当前控件布局的宽度
        framelayout_layout.setLayoutParams(layoutParams);// 将设置好的布局参数应用到控件中
        initHeadDate();
    }

    private void initHeadDate() {
        initButtonView();
    }

    public void initButtonView() {
        // Builds the name-to-value table read by the grid click handler; 全部 carries an empty
        // value.
        functionType.put("歌手", "0");
        functionType.put("舞蹈", "1");
        functionType.put("模特", "3");
        functionType.put("礼仪", "12");
        functionType.put("影视", "4");
        functionType.put("主持", "5");
        functionType.put("器乐", "2");
        functionType.put("魔术杂技", "6");
        functionType.put("模仿秀", "8");
        functionType.put("曲艺戏曲", "7");
        functionType.put("特色表演", "9");
        functionType.put("少儿明星", "10");
        functionType.put("编剧导演", "11");
        functionType.put("全部", "");

        // One grid item per category name, paired with the icon at the same index.
        for (int i = 0; i < functionnames.length; i++) {
            functionGridViewBean = new FunctionGridViewBean();
            functionGridViewBean.setImageRes(imageres[i]);
            functionGridViewBean.setName(functionnames[i]);
            functionLists.add(functionGridViewBean);
        }
        functionGridView = new FunctionGridView(functionLists);
        functionGridView.setActivity(getActivity());
        function_gridview.setAdapter(functionGridView);
        function_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Bundle bundle = new Bundle();
                // Reads the clicked item back from the adapter and looks up its value by display
                // name, so names here and in functionnames have to match exactly.
                FunctionGridViewBean functionGridViewBeans = (FunctionGridViewBean) parent
                        .getItemAtPosition(position);
                String name = functionGridViewBeans.getName();
                bundle.putString("type", name);
                bundle.putString("value", functionType.get(name));
                activityManager.startNextActivitywithBundle(
                        FunctionGridViewActivity.class, bundle);

            }
        });
    }

    /*
    *  /api/star/activity/list
    *  isConnect:刷新链接网络是否成功
    */

    public void initRunView() {
        // When offline nothing is requested: a toast is shown, the pull indicators are stopped,
        // and isRefreshData makes the next reconnect run onRefresh.
        if (isConnect) {
            imageViews = new ArrayList<>();
            Map<String, String> map = new HashMap<>();
            String url = "http://203.0.113.10:8080/api/star/activity/list";
            map.put("page", String.valueOf(1));
            // SecureUtil signs the same page parameter that is then posted alongside the sign.
            final String result = SecureUtil.getSign(map);
            RequestParams requestParams = new RequestParams(url);
            requestParams.addBodyParameter("page", String.valueOf(1));
            requestParams.addBodyParameter("sign", result);
            XHttpUtils.doPost(requestParams, new ResultCallBack() {
                @Override
                public void getResult(String result) {
                    Gson gson = new Gson();
                    activityBean = gson.fromJson(result, ArctivityBean.class);
                    // Banner count is capped at five; for example 8 activities give 5 pages and 3
                    // activities give 3.
                    int fristMaxData = 5;
                    if (activityBean.getList().size() < 5) {
                        fristMaxData = activityBean.getList().size();
                    } else {
                        fristMaxData = 5;
                    }
                    /**
                     * 一开始就将所有轮播数据创建完毕
                     */
                    for (int i = 0; i < fristMaxData; i++) {
                        // Each ImageView is created once here and reused by MyAdapter for every
                        // virtual position that maps onto it.
                        ImageView imageView = new ImageView(getActivity());
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        imageViews.add(imageView);
                    }
                    viewPager.setAdapter(myAdapter);
                    viewPager.setOnPageChangeListener(new MyPageChangeListener());
                    // Starts far from zero so the near-unbounded pager can also be swiped
                    // backwards; with 5 images that is item 500, and 500 % 5 = 0 shows the first
                    // activity.
                    viewPager.setCurrentItem(imageViews.size() * 100);
                    // 开启轮播效果
                    if (isFirstLoading) {
                        // Only the first successful load sends the initial message; later loads
                        // rely on the loop already running.
                        isFirstLoading = false;
                        handler.sendEmptyMessageDelayed(MESSAGE, 3000);
                    }
                    // The list sections begin loading only after the banner response has been
                    // handled.
                    initProposeAritis();
                }
            });
        } else {
            ToastUtil.showToast(getActivity(), "当前网络不可用，请检查网络！");
            onLoad();
            isRefreshData = true;
        }
    }

    @Override
    public void initDate() {
    }

    @Override
    public void initListener() {
        // Only pull-to-refresh is enabled; loading more from the bottom is turned off.
        lv_xlistview.setPullRefreshEnable(true);
        lv_xlistview.setPullLoadEnable(false);
        lv_xlistview.setXListViewListener(this);
        netBroadcastReceiver.setNetEvent(new NetBroadcastReceiver.NetEvevt() {
            @Override
            public void onNetChange(int netModile) {
                switch (netModile) {
                    // -1 from the receiver means no network; any other value counts as connected.
                    case -1:
                        isConnect = false;
                        break;
                    default:
                        isConnect = true;
                        // Catches up on a load that was skipped while offline, once per skipped
                        // load.
                        if (isRefreshData) {
                            isRefreshData = false;
                            onRefresh();
                        }
                        break;
                }
            }
        });

    }

    @Override
    public void onRefresh() {
        // The refresh indicator is stopped either by onLoad in initRunView's offline branch or by
        // setLoadwait once initPerformance has rebuilt the adapter.
        page = 1;
        refresh = true;
        if (isConnect) {
            // A new list is started only when online, so a refresh without network keeps the data
            // already shown; the adapter on screen keeps the old list until the new one is set.
            muilteDateBeanList = new ArrayList<>();
        }
        initRunView();
    }


    @Override
    public void onLoadMore() {
        // Only increments the page and stops the indicators after a delay; no request is sent from
        // here.
        page++;
        loadmore = true;
        setLoadwait();
    }

    /**
     * Stops both pull indicators and stamps the header with the current time.
     */
    private void onLoad() {
        lv_xlistview.stopRefresh();
        lv_xlistview.stopLoadMore();
        lv_xlistview.setRefreshTime(getCurrentTime(System.currentTimeMillis()));
    }

    public static String getCurrentTime(long mDLastUpdateTime) {
        // A time of 0 yields an empty label instead of a formatted epoch.
        return 0L == mDLastUpdateTime ? "" : mDateFormat.format(new Date(mDLastUpdateTime));
    }


    /**
     * Sleeps 1000 ms on a pool thread, then runs onLoad on the UI thread, since list views may
     * only be changed there. An interrupt is printed and onLoad still runs.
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

    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
        }

    }

    /**
     * Banner adapter with a practically unbounded count; each position maps onto imageViews and
     * onto activityBean's list by position % imageViews.size(), so the first few activities repeat
     * in a cycle.
     */
    private class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(View container, final int position) {
            if (imageViews.size() != 0) {
                // For example position 7 with 5 images maps to index 2 in both lists, which line
                // up because the images were created for the first entries of the activity list.
                String url = activityBean.getList().get(position % imageViews.size()).getCover_url();
                final ImageView image = imageViews.get(position % imageViews.size());
                // The cover URL gets the ImageUtils.addQINiu suffix built from a third of the
                // screen width run through dip2px, then passes through formatPath before binding.
                x.image().bind(image, ImageUtils.formatPath(url+ImageUtils.addQINiu(-1, DisplayUtils.dip2px
                        (getActivity(), DisplayUtils.getWidthPx(getActivity())/3))));
                //从父容器移除
                ViewParent parent = image.getParent();
                // The same ImageView serves many positions and destroyItem never removes it, so it
                // is detached from its current parent first; adding a view that already has a
                // parent throws IllegalStateException.
                if (parent != null) {
                    ViewGroup vg = (ViewGroup) parent;
                    //  Removes a view that was previously added to the ViewGroup.
                    vg.removeView(image);
                }
                ((ViewPager) container).addView(imageViews.get(position
                        % imageViews.size()));

                (imageViews.get(position % imageViews.size()))
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Copies the mapped activity's fields into the bundle StarActivity
                                // receives, using the position captured when this page was
                                // created.
                                Bundle bundle = new Bundle();
                                bundle.putString("name", activityBean.getList()
                                        .get(position % imageViews.size())
                                        .getStar_name());
                                bundle.putString("time", TimeUtils.formatTime(activityBean.getList()
                                        .get(position % imageViews.size()).getTime()));
                                bundle.putString("join", String.valueOf(
                                        activityBean.getList().get(position % imageViews.size())
                                                .getJoin_count()
                                ));
                                bundle.putString("head_url", activityBean.getList()
                                        .get(position % imageViews.size())
                                        .getHead_url());
                                bundle.putString("title", activityBean.getList()
                                        .get(position % imageViews.size())
                                        .getTitle());
                                bundle.putString("sentence", activityBean.getList()
                                        .get(position % imageViews.size())
                                        .getSentence());
                                bundle.putString("url_id", String.valueOf(activityBean.getList()
                                        .get(position % imageViews.size())
                                        .getId())
                                );
                                bundle.putString("headurl", activityBean.getList()
                                        .get(position % imageViews.size())
                                        .getCover_url());
                                activityManager.startNextActivitywithBundle(
                                        StarActivity.class, bundle);
                            }
                        });
                // The view itself is returned as the page key, which isViewFromObject compares by
                // identity.
                return imageViews.get(position % imageViews.size());
            } else {
                return null;
            }
        }

        /**
         * Views stay attached here; instantiateItem detaches them when a reused image is needed at
         * another position.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View arg0) {
        }

        @Override
        public void finishUpdate(View arg0) {
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onDestroy() {
        // Removing all messages ends the banner loop, which would otherwise keep rescheduling
        // itself and touching viewPager after the fragment is gone.
        handler.removeCallbacksAndMessages(null);
        // Pairs with the registerReceiver call in init.
        getActivity().unregisterReceiver(netBroadcastReceiver);
        super.onDestroy();
    }

    public void initProposeAritis() {
        // First link of the list chain: the 推荐艺人 title row is added at once, the TUIJIAN data row
        // when the response arrives, and then initNewPeople continues the chain.
        muilteDateBean = new MuilteDateBean();
        muilteDateBean.setBarcontent("推荐艺人");
        muilteDateBean.setItemType(ItemType.BARONE);
        muilteDateBeanList.add(muilteDateBean);
        Map<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(1));
        String result = SecureUtil.getSign(map);
        RequestParams params = new RequestParams("http://203.0.113.10:8080/api/getIndexArtist");
        params.addBodyParameter("page", String.valueOf(1));
        params.addBodyParameter("sign", result);
        XHttpUtils.doPostLogin(params, new ResultCallBack() {
            @Override
            public void getResult(String result) {
                // Made visible again here because the error path below hides the list.
                lv_xlistview.setVisibility(View.VISIBLE);
                Gson gson = new Gson();
                ArtistsBean artistsBean = gson.fromJson(result, ArtistsBean.class);
                muilteDateBean = new MuilteDateBean();
                muilteDateBean.setArtListBeans(artistsBean.getList());
                muilteDateBean.setItemType(ItemType.TUIJIAN);
                muilteDateBeanList.add(muilteDateBean);
                initNewPeople();
            }
        }, new ResultErrorCallBack() {
            @Override
            public void getResult(String result) {
                // On failure the list is hidden, the indicators are stopped and a reload panel
                // replaces the content; the chain stops here.
                lv_xlistview.setVisibility(View.GONE);
                onLoad();
                viewUtils.visibilityReloading_rel(art_out_rel);
                // Reload shows the progress bar, waits 2000 ms on a pool thread, then calls
                // onRefresh on the UI thread; if the sleep is interrupted, onRefresh is not
                // called.
                viewUtils.setRefreshListener(new RefreshCallBack() {
                    @Override
                    public void refresh() {
                        viewUtils.visibilityProgressbar(art_out_rel);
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

    public void initNewPeople() {
        // Second link: the 新人驾到 title, then a NEWPEOPLE row from an unsigned GET, then
        // initLivePeople.
        muilteDateBean = new MuilteDateBean();
        muilteDateBean.setBarcontent("新人驾到");
        muilteDateBean.setItemType(ItemType.BARTWO);
        muilteDateBeanList.add(muilteDateBean);
        RequestParams params = new RequestParams("http://203.0.113.10:8080/api/getLastArtist");
        XHttpUtils.doGet(params, new ResultCallBack() {
            @Override
            public void getResult(String result) {
                Gson gson = new Gson();
                NewPeopleBean newPeopleBean = gson.fromJson(result, NewPeopleBean.class);
                muilteDateBean = new MuilteDateBean();
                muilteDateBean.setNewPeopleList(newPeopleBean.getList());
                muilteDateBean.setItemType(ItemType.NEWPEOPLE);
                muilteDateBeanList.add(muilteDateBean);
                initLivePeople();
            }
        });
    }


    public void initLivePeople() {
        // Third link: the 活跃艺人 title, then a LIVEPEOPLE row holding up to eight random entries of
        // the response, then initPerformance.
        muilteDateBean = new MuilteDateBean();
        muilteDateBean.setBarcontent("活跃艺人");
        muilteDateBean.setItemType(ItemType.BARTWO);
        muilteDateBeanList.add(muilteDateBean);
        RequestParams params = new RequestParams("http://203.0.113.10:8080/api/getActiveArtistWeibo");
        XHttpUtils.doGet(params, new ResultCallBack() {
            @Override
            public void getResult(String result) {
                Gson gson = new Gson();
                FriendsCommentBean livePeople = gson.fromJson(result, FriendsCommentBean.class);
                list = new ArrayList<>();
                selctorList = new ArrayList<>();
                // An empty list skips the loop, which matters because Random.nextInt(0) throws
                // IllegalArgumentException.
                out = livePeople.getList().size() > 0;
                index = 0;
                random = new Random();
                while (out) {
                    // Draws indices from 0 to size-1 until 8 distinct ones, or all of them when
                    // the list is shorter, are collected.
                    int num = random.nextInt(livePeople.getList().size());//获得随机数
                    if (!list.contains(num)) {
                        list.add(num);
                        index++;
                    }
                    // For example 3 entries stop after all 3 indices are drawn in random order,
                    // while 20 entries stop after 8.
                    if (index == Math.min(8, livePeople.getList().size())) {
                        out = false;
                    }
                }
                // Entries are copied in the order their indices were drawn, so the section's order
                // can differ between loads.
                for (int i = 0; i < list.size(); i++) {
                    selctorList.add(livePeople.getList().get(list.get(i)));
                }
                muilteDateBean = new MuilteDateBean();
                muilteDateBean.setListBeanArrayList(selctorList);
                muilteDateBean.setItemType(ItemType.LIVEPEOPLE);
                muilteDateBeanList.add(muilteDateBean);
                initPerformance();
            }
        });
    }

    /**
     * 机构会员活动
     */
    public void initOrganization() {
        // Adds the 機构会员 title and an ORGANIZATION row from a signed POST that uses the current
        // page field, then goes on to initPerformance.
        muilteDateBean = new MuilteDateBean();
        muilteDateBean.setBarcontent("机构会员");
        muilteDateBean.setItemType(ItemType.BARONE);
        muilteDateBeanList.add(muilteDateBean);
        Map<String, String> map = new HashMap<>();
        String url = "http://203.0.113.10:8080/api/getOrgList";
        map.put("page", String.valueOf(page));
        String result = SecureUtil.getSign(map);
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("page", String.valueOf(page));
        params.addBodyParameter("sign", result);
        XHttpUtils.doPost(params, new ResultCallBack() {
            @Override
            public void getResult(String result) {
                Gson gson = new Gson();
                OrganizationBean organizationBean = gson.fromJson(result, OrganizationBean.class);
                muilteDateBean = new MuilteDateBean();
                muilteDateBean.setOrganizationList(organizationBean.getList());
                muilteDateBean.setItemType(ItemType.ORGANIZATION);
                muilteDateBeanList.add(muilteDateBean);
                initPerformance();
            }
        });
    }

    /**
     * 演出信息
     */
    public void initPerformance() {
        // Last link: adds the 演出信息 title and the PERFORMER row, then builds the HomeAdapter over
        // all collected rows, stops the pull indicators after a second and hides the initial
        // progress bar.
        muilteDateBean = new MuilteDateBean();
        muilteDateBean.setBarcontent("演出信息");
        muilteDateBean.setItemType(ItemType.BARTWO);
        muilteDateBeanList.add(muilteDateBean);
        Map<String, String> map = new HashMap<>();
        map.put("page", "1");
        String result = SecureUtil.getSign(map);
        RequestParams params = new RequestParams("http://203.0.113.10:8080/api/getMemberRelease");
        params.addBodyParameter("page", "1");
        params.addBodyParameter("sign", result);
        XHttpUtils.doPost(params, new ResultCallBack() {
            @Override
            public void getResult(String result) {
                Gson gson = new Gson();
                MembersBean institutionsBean = gson.fromJson(result, MembersBean.class);
                List<MembersBean.ListBean> memberBeanList = new ArrayList<MembersBean.ListBean>();
                // Takes at most the first 6 entries.
                for (int i = 0; i < 6 && i < institutionsBean.getList().size(); i++) {
                    memberBeanList.add(institutionsBean.getList().get(i));
                }
                muilteDateBean = new MuilteDateBean();
                muilteDateBean.setMemberBeanList(memberBeanList);
                muilteDateBean.setItemType(ItemType.PERFORMER);
                muilteDateBeanList.add(muilteDateBean);
                // A new adapter is built on every load rather than updating the old one, so the
                // list shows the new sections only once all of them have arrived.
                homeAdapter = new HomeAdapter(muilteDateBeanList);
                homeAdapter.setActivity(getActivity());
                lv_xlistview.setAdapter(homeAdapter);
                setLoadwait();
                viewUtils.goneProgressbar(art_out_rel);
            }
        });
    }
}
