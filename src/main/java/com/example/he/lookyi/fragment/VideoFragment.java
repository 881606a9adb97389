/*
 * Shows a paged video feed whose list carries a header with an auto-scrolling three-slide banner
 * and a grid. initDate builds the header views, then loadingData posts a signed page request. The
 * success callback splits the response's top list between banner and grid on the first load or a
 * refresh, and adds the main list to the list adapter. Pull-to-refresh and load-more set the page
 * number and a one-shot flag before calling loadingData. Errors show a reload panel that retries
 * after a short delay, and a Handler loop advances the banner until onDestroy clears it.
 */
package com.example.he.lookyi.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.he.lookyi.R;
import com.example.he.lookyi.activity.MainActivity;
import com.example.he.lookyi.activity.VideoShowActivity;
import com.example.he.lookyi.adapter.VideoFragmentGridViewAdapter;
import com.example.he.lookyi.adapter.VideoFragmentListViewAdapter;
import com.example.he.lookyi.base.BaseFragment;
import com.example.he.lookyi.bean.Videobean;
import com.example.he.lookyi.http.SecureUtil;
import com.example.he.lookyi.http.XHttpUtils;
import com.example.he.lookyi.interfaces.RefreshCallBack;
import com.example.he.lookyi.interfaces.ResultCallBack;
import com.example.he.lookyi.interfaces.ResultErrorCallBack;
import com.example.he.lookyi.utils.ImageUtils;
import com.hyphenate.easeui.utils.ThreadPoolUtils;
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

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 视频vp
 */
@ContentView(R.layout.fragment_video)
public class VideoFragment extends BaseFragment implements XListView.IXListViewListener {
    @ViewInject(R.id.fragment_video_lv)
    private XListView lv_listview;
    @ViewInject(R.id.video_rel)
    private RelativeLayout video_rel;
    /**
     * Created on the first successful response; null means data has never loaded, which the reload
     * path uses to choose a full first-time load over a refresh.
     */
    private VideoFragmentListViewAdapter fragmentListViewAdapter = null;
    /**
     * Header view inflated by initViewDate and added to the list as its header view on the first
     * successful load.
     */
    private View v;

    //头部的对象
    private ViewPager viewPager;
    private MyGridView gv_mygridview;
    /**
     * Three reused banner image views; pager positions map onto them by position modulo 3.
     */
    private List<ImageView> imageViews;
    /**
     * Indicator dots, one per banner slide, indexed the same way as imageViews.
     */
    private List<View> dots;
    private TextView tv_header_title;
    private LinearLayout title_bg_view;
    private ViewUtils viewUtils;
    /**
     * Shared static formatter giving month-day hour:minute text for the refresh time label.
     */
    public static SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

    @Override
    public void init() {
        viewUtils = new ViewUtils();
        viewUtils.initView(getActivity());
        // The progress bar stays over video_rel until a success callback hides it or an error
        // swaps in the reload panel.
        viewUtils.visibilityProgressbar(video_rel);
    }

    //头部的初始化方法
    private void initViewDate() {
        // Set before the request goes out so the success callback takes the first-time branch that
        // attaches adapters and the header.
        fristInit = true;
        v = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_video_header,null);
        viewPager = (ViewPager) v.findViewById(R.id.fragment_video_vp);//初始化
        gv_mygridview = (MyGridView)v.findViewById(R.id.fragment_video_gv);
        imageViews = new ArrayList<ImageView>();//初始化
        dots = new ArrayList<View>();
        //小标题文本标签
        tv_header_title = (TextView) v.findViewById(R.id.fragment_video_tv_title);
        //小标题背景
        title_bg_view = (LinearLayout)v.findViewById(R.id.title_bg_view);
        // The count of 3 matches the three dots and the three top-list items taken for the banner.
        for (int i = 0; i < 3; i++) {
            ImageView iv = new ImageView(getActivity());
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageViews.add(iv);
        }
        // 初始化小圆点
        dots.add(v.findViewById(R.id.v_dot0));
        dots.add(v.findViewById(R.id.v_dot1));
        dots.add(v.findViewById(R.id.v_dot2));
        //XListView的刷新和加载监听
        lv_listview.setXListViewListener(this);
        // 设置是否可以下拉刷新
        lv_listview.setPullRefreshEnable(true);
        // 设置是否可以上拉加载
        lv_listview.setPullLoadEnable(true);

        // Registers the banner pager with the activity's sliding menu as an ignored view, so
        // horizontal swipes on the banner stay with the pager rather than the menu.
        MainActivity.mSlidingMenu.addIgnoredView(viewPager);
    }

    @Override
    public void initDate() {
        // Header views must exist before the request, because the success callback uses v,
        // viewPager and imageViews.
        initViewDate();
        loadingData();
    }

    @Override
    public void initListener() {
    }
    /**
     * One-based page number sent to the server; onRefresh resets it and onLoadMore increments it.
     */
    private int page = 1;
    /**
     * The what-code of the banner auto-advance message, also used to schedule it.
     */
    private int MESSAGE = 1;
    private Videobean bean = null;
    private VideoFragmentGridViewAdapter fragmentGridViewAdapter = null;
    /**
     * Grid items: top-list indices 3 to 8, at most six.
     */
    private List<Videobean.TopListBean> arrayList = new ArrayList<Videobean.TopListBean>();
    /**
     * Banner items: the first three top-list entries, or fewer when the list is shorter.
     */
    private List<Videobean.TopListBean> arrayListTop = new ArrayList<Videobean.TopListBean>();
    private MyAdapter myAdapter =new MyAdapter();
    //是否第一次初始化
    private boolean fristInit = true;
    //是否刷新
    private boolean refresh = false;
    //是否加载更多
    private boolean loadmore = false;

    @Override
    public void onRefresh() {
        page = 1;
        // Read and cleared by loadingData, so only this request's callback treats its response as
        // a refresh.
        refresh = true;
        loadingData();
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request; the error callback decrements it so a failed load-more
        // retries the same page.
        page++;
        loadmore = true;
        loadingData();
    }


    public void loadingData(){
        //sign 签名
        Map<String, String> map = new HashMap<String, String>();
        // The map holds the same page string the body sends, so the signature is computed over
        // that value.
        map.put("page",""+page);
        String result = SecureUtil.getSign(map);
        RequestParams params = new RequestParams("http://203.0.113.10:8080/api/getArtistShow");
        params.addBodyParameter("page", ""+page);
        params.addBodyParameter("sign", result);
        // The flags are captured as finals and reset at once, so each callback acts on the flags
        // of its own request even if another request starts first.
        final boolean isRefresh = refresh;
        final boolean isLoadMore = loadmore;
        refresh = false;
        loadmore = false;
        XHttpUtils.doPostLogin(params, new ResultCallBack() {
            @Override
            public void getResult(String result) {
                lv_listview.setVisibility(View.VISIBLE);
                // Stops the pull indicators one second later rather than at once.
                setLoadwait();
                //解析json
                Gson gson=new Gson();
                bean=gson.fromJson(result,Videobean.class);
                //第一次初始化
                if(fristInit) {
                    //将topList的数据提取出来：前3条给轮播图，其余给gridview
                    for (int i = 0; i < 3 && i < bean.getTopList().size(); i++) {
                        arrayListTop.add(bean.getTopList().get(i));
                    }
                    for (int i = 3; i < 9 && i < bean.getTopList().size(); i ++) {
                        arrayList.add(bean.getTopList().get(i));
                    }

                    viewPager.setAdapter(myAdapter);
                    viewPager.setOnPageChangeListener(new MyPageChangeListener());
                    // 设置初始位置，使其可以向两边无限滑动
                    viewPager.setCurrentItem((imageViews.size()) * 100);
                    //gridview适配器，设置适配器
                    fragmentGridViewAdapter =new VideoFragmentGridViewAdapter(arrayList);
                    gv_mygridview.setAdapter(fragmentGridViewAdapter);
                    //listview适配器设置适配器
                    fragmentListViewAdapter =new VideoFragmentListViewAdapter(bean.getList());
                    //设置listview的头部
                    lv_listview.addHeaderView(v);
                    lv_listview.setAdapter(fragmentListViewAdapter);
                    // Starts the auto-advance loop only once, on the first successful load.
                    handler.sendEmptyMessageDelayed(MESSAGE, 2000);
                    fristInit = false;
                }
                //刷新
                if (isRefresh) {
                    // Cleared and refilled in place, so the banner adapter and its click
                    // listeners, which read arrayListTop, see the new items.
                    arrayListTop.clear();
                    arrayList.clear();
                    //将topList的数据提取出来：前3条给轮播图，其余给gridview
                    for (int i = 0; i < 3 && i < bean.getTopList().size(); i++) {
                        arrayListTop.add(bean.getTopList().get(i));
                    }
                    for (int i = 3; i < 9 && i < bean.getTopList().size(); i++) {
                        arrayList.add(bean.getTopList().get(i));
                    }
                    fragmentGridViewAdapter.setList(arrayList);
                    // Resets the adapter on the list, which the error path may have cleared to
                    // null.
                    lv_listview.setAdapter(fragmentListViewAdapter);
                    myAdapter.notifyDataSetChanged();
                    fragmentListViewAdapter.setArrayListagin(bean.getList());
                    refresh = false;
                }
                //加载更多
                if (isLoadMore) {
                    // The new page's items go to the list adapter; an empty page also triggers the
                    // toast.
                    fragmentListViewAdapter.setArrayList(bean.getList());
                    if (bean.getList().size() == 0) {
                        Toast.makeText(getActivity(), "暂无更多数据", Toast.LENGTH_SHORT).show();
                    }
                    loadmore = false;
                }
                viewUtils.goneProgressbar(video_rel);
            }
        }, new ResultErrorCallBack() {
            @Override
            public void getResult(String result) {
                // Hides the list so the reload panel shown below takes the visible area.
                lv_listview.setVisibility(View.GONE);
                onLoad();
                if (isLoadMore) {
                    page--;
                }
                if (fragmentListViewAdapter!=null) {
                    lv_listview.setAdapter(null);
                }
                viewUtils.visibilityReloading_rel(video_rel);
                // Each failure sets a new refresh listener, so the reload button reacts to the
                // latest error.
                viewUtils.setRefreshListener(new RefreshCallBack() {
                    @Override
                    public void refresh() {
                        viewUtils.visibilityProgressbar(video_rel);
                        ThreadPoolUtils.onRunThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Waits on a pool thread so the progress bar shows for two
                                    // seconds before the retry runs on the UI thread.
                                    Thread.sleep(2000);
                                    ThreadPoolUtils.onRunUIThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // With no adapter yet, the first-time setup never ran,
                                            // so the load restarts from page 1 on the first-load
                                            // path; otherwise a normal refresh suffices.
                                            if (fragmentListViewAdapter == null) {
                                                fristInit = true;
                                                page =1;
                                                loadingData();
                                            } else {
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
    public void onDestroy() {
        // Clearing all messages ends the self-rescheduling auto-advance loop, which otherwise
        // keeps posting to a view of a destroyed fragment.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 停止刷新
     */
    private void onLoad() {
        lv_listview.stopRefresh();
        lv_listview.stopLoadMore();
        lv_listview.setRefreshTime(getCurrentTime(System.currentTimeMillis()));
    }

    /**
     * 格式化时间
     */
    public static String getCurrentTime(long currentTimeMillis) {
        // A time of 0 gives an empty string instead of a formatted epoch time.
        return 0 == currentTimeMillis ? "" : mDateFormat.format(new Date(currentTimeMillis));
    }

    /**
     * 等待一秒后停止刷新
     */
    public void setLoadwait(){
        // The sleep runs on a pool thread and the list calls in onLoad run back on the UI thread,
        // so the UI thread never blocks.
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
    /**
     * 头部的适配器
     */
    private class MyAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // A huge count lets the banner scroll forward with no visible end; positions fold onto
            // the three images by modulo.
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(View container, final int position, Object object) {
        }

        @Override
        public Object instantiateItem(View container, final int position) {
            // Example: position 301 gives 301 % 3 == 1, the second image view and banner item 1.
            ImageView imageViewp = imageViews.get(position % imageViews.size());
            // When the top list has fewer than three items, the spare slots keep no image from the
            // feed.
            if (position % imageViews.size() < arrayListTop.size()) {
                x.image().bind(imageViewp, ImageUtils.formatPath(arrayListTop.get(position % imageViews.size()).getCover_url()));
            }
            title_bg_view.getBackground().setAlpha(155);
            ViewParent vp = imageViewp.getParent();
            // A view can belong to only one parent, so the reused image is detached before the
            // pager adds it again.
            if (vp != null) {
                ViewGroup parent = (ViewGroup) vp;
                parent.removeView(imageViewp);
            }
            ((ViewPager) container).addView(imageViews.get(position % imageViews.size()));
            // 设置图片ImageView的监听
            imageViews.get(position % imageViews.size()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks on slots beyond the loaded banner items do nothing, so the index
                    // cannot run past arrayListTop.
                    if (position % imageViews.size() >= arrayListTop.size()) {
                        return;
                    }
                    Intent intent =new Intent(getActivity(), VideoShowActivity.class);
                    // Numeric ids are sent as strings, so the receiving activity reads all the
                    // extras as strings.
                    intent.putExtra("title",arrayListTop.get(position % imageViews.size()).getTitle());
                    intent.putExtra("name",arrayListTop.get(position % imageViews.size()).getName());
                    intent.putExtra("uid",String.valueOf(arrayListTop.get(position % imageViews.size()).getUid()));
                    intent.putExtra("polyv_id",String.valueOf(arrayListTop.get(position % imageViews.size()).getPolyv_id()));
                    intent.putExtra("des",arrayListTop.get(position % imageViews.size()).getDes());
                    intent.putExtra("id",String.valueOf(arrayListTop.get(position % imageViews.size()).getId()));
                    intent.putExtra("imgurl", ImageUtils.formatPath(arrayListTop.get(position % imageViews.size()).getCover_url()));
                    getActivity().startActivity(intent);
                }
            });
            return imageViews.get(position % imageViews.size());
        }

        @Override
        public Parcelable saveState() {
            // No state is saved, so the banner position is not restored after the pager is
            // recreated.
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }

        @Override
        public void finishUpdate(View arg0) {
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }
    }

    /**
     * 设置头部图片切换的监听
     */
    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int pos) {
            // 页面选中的时候，把小圆点也选中，还有，更改当前ViewPager图片的同时，也改变了文本
            for (int i = 0; i < dots.size(); i++) {
                dots.get(i).setBackgroundResource(R.drawable.dot_normal);
            }
            // Example: page 302 gives 302 % 3 == 2, which highlights the third dot.
            dots.get(pos % dots.size()).setBackgroundResource(R.drawable.dot_focused);
            if (pos % imageViews.size() < arrayListTop.size()) {
                tv_header_title.setText(arrayListTop.get(pos % imageViews.size()).getTitle());
            }

        }
    }

//    handler的实现，每2秒自动切换到下一张图片
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Moves one page forward with the pager's default animation; the counted slide modulo
            // 3 keeps the images, dots and title in step.
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            // Each message schedules the next one, so the slides advance every two seconds until
            // the fragment is destroyed.
            handler.sendEmptyMessageDelayed(MESSAGE, 2000);
        }
    };
}
