/*
 * Shows one artist's feed in a pull-to-refresh list and lets the user comment on a post, or reply
 * to a comment, through one shared comment panel. init reads the uid from the launching intent and
 * fires the first request. loadingData posts page, token, uid and a signature; it then builds the
 * adapter, replaces the list on refresh or appends on load more, or asks the user to log in when
 * the status is not ok. The click handlers record in position which feed item the panel targets,
 * and the resize listener uses that index with the keyboard height to keep the item above the
 * keyboard.
 */
package com.example.he.lookyi.activity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.example.he.lookyi.R;
import com.example.he.lookyi.adapter.ArtFrendsCircleAdapter;
import com.example.he.lookyi.base.BaseActivity;
import com.example.he.lookyi.bean.Comment;
import com.example.he.lookyi.bean.FriendsCommentBean;
import com.example.he.lookyi.http.SecureUtil;
import com.example.he.lookyi.http.XHttpUtils;
import com.example.he.lookyi.interfaces.AlertDilogCallBack;
import com.example.he.lookyi.interfaces.AlertDilogDeteMineCall;
import com.example.he.lookyi.interfaces.ResultCallBack;
import com.example.he.lookyi.utils.ActivityManager;
import com.example.he.lookyi.utils.AlertDilogUtils;
import com.example.he.lookyi.utils.DisplayUtils;
import com.example.he.lookyi.utils.SharePreferenceUtil;
import com.hyphenate.easeui.utils.ThreadPoolUtils;
import com.example.he.lookyi.utils.ToastUtil;
import com.example.he.lookyi.view.CommentLinearLayout;
import com.example.he.lookyi.view.ResizeLayout;
import com.example.he.lookyi.weight.TitleBar;
import com.example.he.lookyi.weight.XListView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 艺术家朋友圈详情
 */
@ContentView(R.layout.activity_artdealit)
public class ArtDealitCircleActivity extends BaseActivity implements XListView.IXListViewListener, AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Last parsed response; each request overwrites it.
     */
    private FriendsCommentBean friendsCommentBean;
    @ViewInject(R.id.friends_lv)
    private XListView friends_lv;
    //评论菜单
    @ViewInject(R.id.commentlayout)
    public CommentLinearLayout commentlayout;
    private ArtFrendsCircleAdapter artFrendsCircleAdapter;
    /**
     * 1-based page number: onRefresh resets it to 1 and onLoadMore increments it before the
     * request is sent.
     */
    private int page = 1;
    /**
     * True until the first "ok" response creates the adapter; later responses reuse that adapter.
     */
    private boolean fristInit = true;
    /**
     * Set by onRefresh/onLoadMore just before loadingData, which snapshots and clears both flags.
     */
    private boolean refresh = false;
    private boolean loadmore = false;
    /**
     * A separately inflated copy of the layout, not the content view; it is only handed to the
     * alert dialog and to publishComment.
     */
    private View view;
    private ActivityManager activityManager;
    private SharePreferenceUtil sp;
    private View.OnClickListener onClickListener;
    private AdapterView.OnItemClickListener onItemClickListener;
    /**
     * Index of the feed item the comment panel targets, read from the clicked view's tag; send and
     * the keyboard scroll both use it.
     */
    private int position;
    private String uid;
    /**
     * "评论" for a new comment or "回复" for a reply; itemName holds the name being replied to and is
     * empty for a plain comment.
     */
    private String type;
    private String itemName;
    public static SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
    @ViewInject(R.id.title_bar)
    private TitleBar titleBar;
    @ViewInject(R.id.rootView)
    private ResizeLayout rootView;
    private int keyboardHeight = 0;
    /**
     * Whether the keyboard is taken as open for the current target; repeated clicks on the same
     * item flip it.
     */
    private boolean isShow = true;

    @Override
    public void init() {
        activityManager = ActivityManager.getInstance();
        sp = SharePreferenceUtil.getInstance();
        view = LayoutInflater.from(this).inflate(R.layout.activity_artdealit, null);
        activityManager.pushActivity(this);
        // The launching intent must carry extras with "uid"; without extras getExtras() returns
        // null and this line throws.
        this.uid = getIntent().getExtras().getString("uid");
        this.onClickListener = this;
        this.onItemClickListener = this;
        initTitleBar();
        // First load has both flags false, so only the adapter-creation branch of the callback
        // runs.
        loadingData();
    }

    private void initTitleBar() {
        titleBar.setLeftImageResource(R.drawable.login_left_iv_selector);
        titleBar.setRightTextGone();
        titleBar.setRightImageGone();
        titleBar.setSearchGone();
        titleBar.setLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the back key, the title arrow closes the panel and leaves the screen in
                // one tap.
                if (commentlayout != null && commentlayout.getVisibility() == View.VISIBLE) {
                    commentlayout.setVisibility(View.GONE);
                    commentlayout.hideInput();
                }
                activityManager.popActivity(ArtDealitCircleActivity.this);
            }
        });
        titleBar.setTitle("动态");
        titleBar.setLineVisibility();
    }

    @Override
    public void initDate() {
    }

    @Override
    public void initListener() {
        /** 设置刷新 */
        friends_lv.setPullRefreshEnable(true);
        friends_lv.setPullLoadEnable(true);
        friends_lv.setXListViewListener(this);
        // Image loading is paused during a fling but keeps running during a touch scroll.
        friends_lv.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));
        rootView.setOnResizeListener(new ResizeLayout.OnResizeListener() {
            @Override
            public void OnResize(int w, int h, int oldw, int oldh) {
                // The first layout pass reports an old size of 0; measuring from it would count
                // the whole height as keyboard.
                if (0 == oldw || 0 == oldh) {
                    return;
                }
                // Only a shrink counts as the keyboard opening: for example, 1800 to 1000 px gives
                // keyboardHeight 800. Growing is ignored.
                if (h < oldh) {
                    keyboardHeight = oldh - h;
                    commentlayout.setKeyboardHeight(keyboardHeight);
                    // Posting defers the scroll until the list has been laid out at its new
                    // height.
                    friends_lv.post(new Runnable() {
                        @Override
                        public void run() {
                            int position = ArtDealitCircleActivity.this.position;
                            // 计算需要向上滚动的距离，公式为：屏幕高度 - 状态栏高度 - 56dp - 键盘高度 - 40dp
                            int distance = DisplayUtils.getHeightPx(ArtDealitCircleActivity.this)
                                    - DisplayUtils.getStatusHeight(ArtDealitCircleActivity.this)
                                    - DisplayUtils.dip2px(ArtDealitCircleActivity.this, 56)
                                    - keyboardHeight
                                    - DisplayUtils.dip2px(ArtDealitCircleActivity.this, 40);
                            //设置ListView的选中item和距离顶部的距离，不需要滑动
                            friends_lv.setSelectionFromTop(position + 2, distance);
                        }
                    });
                } else {
                    return;
                }
            }
        });
        friends_lv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the list closes the panel; returning false lets the list still
                // scroll and handle clicks.
                commentlayout.hideInput();
                commentlayout.setVisibility(View.GONE);
                return false;
            }
        });
        // Routes the panel's send button to onClick.
        commentlayout.setListener(this);
    }

    /**
     * 加载数据
     */
    private void loadingData() {
        Map<String, String> map = new HashMap<String, String>();
        String url = "http://203.0.113.10:8080/api/v2/getArtistWeibo";
        map.put("page", page + "");
        map.put("token", sp.getToken());
        map.put("uid", uid);
        // The signature is computed from the same page, token and uid that go into the body.
        String result = SecureUtil.getSign(map);
        RequestParams requestParams = new RequestParams(url);
        requestParams.addBodyParameter("page", page + "");
        requestParams.addBodyParameter("sign", result);
        requestParams.addBodyParameter("token", sp.getToken());
        requestParams.addBodyParameter("uid", uid);
        // Snapshot the flags and clear them at once, so the callback acts on this request's mode
        // and the next request starts with both false unless its handler sets one.
        final boolean isRefresh = refresh;
        final boolean isLoadMore = loadmore;
        refresh = false;
        loadmore = false;
        XHttpUtils.doPost(requestParams, new ResultCallBack() {
            @Override
            public void getResult(String result) {
                Gson gson = new Gson();
                friendsCommentBean = gson.fromJson(result, FriendsCommentBean.class);
                if (friendsCommentBean.getStatus().equals("ok")) {
                    // The adapter gets the comment panel and this activity's listeners, so item
                    // buttons and nested comment clicks land in onClick and onItemClick.
                    if (fristInit) {
                        artFrendsCircleAdapter = new ArtFrendsCircleAdapter(friendsCommentBean.getList(), commentlayout);
                        artFrendsCircleAdapter.setActivity(ArtDealitCircleActivity.this);
                        artFrendsCircleAdapter.setOnClickListener(onClickListener);
                        artFrendsCircleAdapter.setOnItemClickListener(onItemClickListener);
                        artFrendsCircleAdapter.setType("other");
                        artFrendsCircleAdapter.setpageType("other");
                        friends_lv.setAdapter(artFrendsCircleAdapter);
                        fristInit = false;
                    }
                    if (isRefresh) {
                        artFrendsCircleAdapter.setList(friendsCommentBean.getList());
                        refresh = false;
                    }
                    // An empty page appends nothing and only shows the "no more data" toast; page
                    // keeps its incremented value.
                    if (isLoadMore) {
                        artFrendsCircleAdapter.addList(friendsCommentBean.getList());
                        if (friendsCommentBean.getList().size() == 0) {
                            ToastUtil.showToast(ArtDealitCircleActivity.this, "暂无更多数据");
                        }
                        loadmore = false;
                    }
                } else {
                    // Any status other than "ok" opens a login prompt: one callback pops this
                    // screen, and the other opens LoginActivity and pops the other activities,
                    // passing MainActivity.
                    AlertDilogUtils.setListener(new AlertDilogCallBack() {
                        @Override
                        public void getResult() {
                            activityManager.popActivity(ArtDealitCircleActivity.this);
                        }
                    });
                    AlertDilogUtils.setDeteMineCall(new AlertDilogDeteMineCall() {
                        @Override
                        public void getResult() {
                            activityManager.startNextActivity(LoginActivity.class);
                            activityManager.popOtherActivity(MainActivity.class);
                        }
                    });
                    AlertDilogUtils.show(ArtDealitCircleActivity.this, "请先登录", 0, 0, R.layout.alert_style_two, view);
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        page = 1;
        refresh = true;
        loadingData();
        // The indicators stop about one second later whether or not the response has arrived.
        setLoadwait();
    }

    @Override
    public void onLoadMore() {
        page++;
        loadmore = true;
        loadingData();
        setLoadwait();
    }

    private void onLoad() {
        friends_lv.stopRefresh();
        friends_lv.stopLoadMore();
        friends_lv.setRefreshTime(getCurrentTime(System.currentTimeMillis()));
    }

    /**
     * Returns an empty string for 0; otherwise it formats the time as month-day hour:minute using
     * the shared static formatter.
     */
    public static String getCurrentTime(long lastTime) {
        if (0 == lastTime) {
            return "";
        }
        return mDateFormat.format(new Date(lastTime));
    }

    public void setLoadwait() {
        // Sleeps on a pool thread so the UI is not blocked, then switches back to the UI thread
        // because onLoad touches views.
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

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.activity_pinglun://评论按钮
                commentlayout.edtInput.setHint("");
                itemName = "";
                type = "评论";
                // The button's tag holds its feed item index. A second click on the same item
                // while the panel is open only toggles the keyboard; otherwise the panel is
                // retargeted.
                if (position == (int) v.getTag() && commentlayout.getVisibility() == View.VISIBLE) { // 说明之前弹过评论了 又点 可能是隐藏评论 也可能是关闭小键盘
                    if (isShow) {
                        isShow = false;
                        commentlayout.hideInput();
                    } else {
                        isShow = true;
                        commentlayout.showInput();
                    }
                } else { // 说明之前没弹过评论
                    commentlayout.setVisibility(View.VISIBLE);
                    // Reset the emoji toggle icon and hide the emoji picker so a newly opened
                    // panel starts in text mode.
                    commentlayout.imgBiaoqing.setImageResource(R.mipmap.expression);
                    commentlayout.biaoqingView.setVisibility(View.GONE);
                    //记录下每次点击的哪个item上的view
                    position = (int) v.getTag();
                    isShow = true;
                    commentlayout.showInput();
                }
                break;
            case R.id.send://发送评论或回复
                // Empty input is rejected with a toast and nothing is sent.
                if (TextUtils.isEmpty(commentlayout.edtInput.getText().toString())) {
                    ToastUtil.showToast(ArtDealitCircleActivity.this, "评论内容不能为空");
                } else {
                    // Sends the text with the target feed index, comment/reply type, reply name,
                    // the user's name and token.
                    commentlayout.publishComment(ArtDealitCircleActivity.this, friends_lv, artFrendsCircleAdapter, view, position, type, itemName, sp.getYiName(), sp.getToken());
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // parent is the nested comment list inside a feed item. Its tag holds that feed item's
        // index, while the position argument is the comment's index inside it.
        Comment comment = (Comment) parent.getItemAtPosition(position);
        itemName = comment.getName();
        type = "回复";
        commentlayout.edtInput.setHint("回复" + comment.getName() + ":");
        // Same toggle rule as the comment button, keyed on the feed item owning the clicked
        // comment.
        if (this.position == (int) parent.getTag() && commentlayout.getVisibility() == View.VISIBLE) {// 说明之前弹过评论了 又点 可能是隐藏评论 也可能是关闭小键盘
            if (isShow) {
                isShow = false;
                commentlayout.hideInput();

            } else {
                isShow = true;
                commentlayout.showInput();
            }
        } else { // 说明之前没弹过评论
            commentlayout.setVisibility(View.VISIBLE);
            commentlayout.imgBiaoqing.setImageResource(R.mipmap.expression);
            commentlayout.biaoqingView.setVisibility(View.GONE);
            //记录下每次点击的哪个item上的view
            this.position = (int) parent.getTag();
            isShow = true;
            commentlayout.showInput();
        }
    }

    @Override
    public void onBackPressed() {
        // The back key closes an open comment panel first and leaves the screen only on the next
        // press.
        if (commentlayout != null && commentlayout.getVisibility() == View.VISIBLE) {
            commentlayout.setVisibility(View.GONE);
            commentlayout.hideInput();
        } else {
            super.onBackPressed();
        }
    }
}
