/*
 * Shows a paged feed of posts in one of three modes (all, own or followed, chosen by circleType)
 * and handles commenting, the like/reply badge and the last steps of a video upload. Loads go
 * through loadingData, loadingMyData or loadingGuanZhuData. Each posts a signed page request and,
 * on an ok status, builds or updates one shared ArtFrendsCircleAdapter. The refresh and loadmore
 * flags set by onRefresh and onLoadMore are read once per request and then cleared. Three
 * broadcast receivers, registered in init and unregistered in onDestroy, drive upload progress,
 * reloads and the message badge. A finished video upload runs resultWork then resultupload, or
 * resultupload alone, and reports through a timed tip bar.
 */
package com.example.he.lookyi.fragment;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.he.lookyi.R;
import com.example.he.lookyi.activity.ArtFriendsVideoShowActivity;
import com.example.he.lookyi.activity.MainActivity;
import com.example.he.lookyi.activity.PhotoDetailActivity;
import com.example.he.lookyi.activity.ReplyDetailActivity;
import com.example.he.lookyi.adapter.ArtFrendsCircleAdapter;
import com.example.he.lookyi.base.BaseApplication;
import com.example.he.lookyi.base.BaseFragment;
import com.example.he.lookyi.bean.ActionBean;
import com.example.he.lookyi.bean.FriendsCommentBean;
import com.example.he.lookyi.db.PushDB;
import com.example.he.lookyi.http.SecureUtil;
import com.example.he.lookyi.http.XHttpUtils;
import com.example.he.lookyi.interfaces.ResultCallBack;
import com.example.he.lookyi.interfaces.ResultErrorCallBack;
import com.example.he.lookyi.utils.ActivityManager;
import com.example.he.lookyi.utils.AlertDilogUtils;
import com.example.he.lookyi.utils.AnimationUtil;
import com.example.he.lookyi.utils.DisplayUtils;
import com.example.he.lookyi.utils.ImageUtils;
import com.example.he.lookyi.utils.PhotoUtil;
import com.example.he.lookyi.utils.SharePreferenceUtil;
import com.example.he.lookyi.utils.TaskInfo;
import com.hyphenate.easeui.utils.ThreadPoolUtils;
import com.example.he.lookyi.utils.ToastUtil;
import com.example.he.lookyi.utils.ViewUtils;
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

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Hosts the feed list, the comment bar and the upload header. It is its own refresh/load-more,
 * click and item-click listener, and those same listeners are handed to the adapter, so clicks
 * inside list rows arrive in onClick and onItemClick here.
 */
@ContentView(R.layout.artfriendscircle)
public class ArtFriendsCircle extends BaseFragment implements XListView.IXListViewListener, View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Message code sent by the timer after the badge expands, so that HandlerQ shrinks the badge
     * back.
     */
    private static final int DEAFULT = 17;
    /**
     * These three codes are the only values loadCircle and setWhicCircle dispatch on; any other
     * value loads nothing.
     */
    public static final int ALL_CIRCLE = 1001;
    public static final int MY_CIRCLE = 1002;
    public static final int GUAN_ZHU = 1003;
    /**
     * Shared formatter for the list's refresh stamp, giving month-day hour:minute with no year.
     */
    public static SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
    /**
     * Set to this in init, so it points at the most recently initialised instance for code that
     * reaches the fragment statically.
     */
    public static ArtFriendsCircle artFriendsCircle = null;

    @ViewInject(R.id.title_bar) //标题
    private TitleBar titleBar;
    @ViewInject(R.id.friends_lv)
    public XListView friends_lv;// 主页--朋友圈
    @ViewInject(R.id.friendscircle)
    ResizeLayout friendscircle;
    /**
     * Height taken by the soft keyboard, measured in resizeListener from how much the root layout
     * shrank; it feeds the scroll offset there.
     */
    private int keyboardHeight = 0;
    public ArtFrendsCircleAdapter artFrendsCircleAdapter;
    FriendsCommentBean friendsCommentBean;
    /**
     * 1-based page number sent with each request. onRefresh and setWhicCircle reset it to 1 and
     * onLoadMore raises it; a failed or offline load more lowers it again so the same page is
     * retried.
     */
    private int page = 1;
    /**
     * While true, the next successful response creates the adapter, or replaces its list if it
     * already exists; the flag is then cleared.
     */
    private boolean fristInit = true;
    /**
     * refresh and loadmore are requests for the next load. Each loader copies them into locals and
     * clears them before sending, so a response acts on the flags that held when its request was
     * made.
     */
    private boolean refresh = false;
    private boolean loadmore = false;
    @ViewInject(R.id.commentlayout)
    public CommentLinearLayout commentlayout;// 朋友圈评论
    private String commentContent;//新消息
    private int commentCount;//新消息数量
    private MediaPlayer mp;
    private Vibrator vibrator;
    private String type;
    private String itemName;
    View view;
    SharePreferenceUtil sp;
    PushDB pushDB;
    BaseApplication baseApplication;
    ActivityManager activityManager;
    ViewUtils viewUtils;
    @ViewInject(R.id.header_lin)
    public RelativeLayout header_lin;//顶部的进度条
    @ViewInject(R.id.progressBar)
    private ProgressBar line_progressbar;//进度条
    @ViewInject(R.id.hear_tv)
    private TextView hear_tv;//显示状态TXT
    @ViewInject(R.id.tip_rel)
    private RelativeLayout tip_rel;//提示栏
    @ViewInject(R.id.tip_tv)
    private TextView tip_tv;//提示文字
    @ViewInject(R.id.rl_dilog)
    private RelativeLayout rl_dilog;//消息提醒--显示头像和数量
    @ViewInject(R.id.message_ll)
    private LinearLayout message_ll;//数量和心形图片
    @ViewInject(R.id.tv_likeNum)
    private TextView tv_likeNum;//消息数量
    @ViewInject(R.id.iv_like)
    private ImageView iv_like;//头像
    @ViewInject(R.id.iv_heart)
    private ImageView iv_heart;//心形图片
    private View.OnClickListener onClickListener;//评论
    private AdapterView.OnItemClickListener onItemClickListener;//评论item
    /**
     * Index of the post whose comment button was last tapped, read from the button's tag. It is
     * used when sending the comment and when scrolling that post above the keyboard.
     */
    private int position;
    private reLoadPage reLoadPage = new reLoadPage();//刷新数据
    private PrograssbarListener prograssbarListener = new PrograssbarListener();
    private LikeAndReplyReceiver likeAndReplyReceiver = new LikeAndReplyReceiver();
    /**
     * Network state from the last check in init or loadCircle. The send button and every loader
     * test this cached value rather than checking again.
     */
    private boolean isConnect = true; //网络是否可用
    private boolean isRefreshData = false;//网络断开时，刷新数据
    /**
     * Lets the offline path show the cached feed once; after that, offline loads show only the
     * toast.
     */
    private boolean isContinuine = true;//网络断开时，刷新数据时，只执行一次
    /**
     * Which feed the loaders follow and how a newly created adapter is configured; set by
     * setWhicCircle.
     */
    private int circleType = ALL_CIRCLE;
    private ImageOptions options = null;
    private Bitmap bitmap = null,outmap = null;
    /**
     * Badge texts chosen by LikeAndReplyReceiver. Index 2 is used for action id 4, and it is the
     * one text that shows the heart icon during expansion.
     */
    private int[] contents = {R.string.tv_one, R.string.tv_two, R.string.tv_three};
    /**
     * True while the badge is at its narrow width. extendWidth clears it and backWidth sets it
     * again at the end, so messages that arrive during an expansion only raise the count.
     */
    private boolean isExtend = true;
    private int deafultWidth;//默认宽度
    private int extendWidth;//展开宽度
    private int count = 0;
    /**
     * Keyboard toggle state for repeated taps on the same post's comment button.
     */
    private boolean isShow = true;
    /**
     * Created together with the fragment, so its no-arg Handler uses the Looper of the
     * constructing thread; it runs backWidth after the expansion delay.
     */
    private HandlerQ handlerQ = new HandlerQ();

    /**
     * Setup that needs the injected views: opens the push database, registers three receivers,
     * fetches singletons, shows the loading overlay and sizes the badge. Every receiver registered
     * here is unregistered in onDestroy.
     */
    @Override
    public void init() {
        artFriendsCircle = this;

        //初始化数据库
        pushDB = new PushDB(getActivity());
        //震动效果
        vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);

        // Avatar options with a circular crop and memory caching, used for the badge avatar in
        // initDate and LikeAndReplyReceiver.
        options = new ImageOptions.Builder()
                .setUseMemCache(true)
                .setCircular(true)
                .build();

        //接收refresh的广播过滤器且注册
        IntentFilter intentFilter = new IntentFilter();
        // Each action name here must match the one its receiver checks in onReceive, or the intent
        // is ignored there.
        intentFilter.addAction("reloadfriendcircle");
        registerAppReceiver(reLoadPage, intentFilter);

        //接收进度条的广播过滤器且注册
        IntentFilter intentFilter1 = new IntentFilter();
        intentFilter1.addAction("prograssbarlistener");
        registerAppReceiver(prograssbarListener, intentFilter1);

        //接收点赞或者评论的广播过滤器且注册
        IntentFilter intentFilter2 = new IntentFilter();
        intentFilter2.addAction("likeandreply");
        registerAppReceiver(likeAndReplyReceiver, intentFilter2);

        //设置数据
        sp = SharePreferenceUtil.getInstance();
        baseApplication = BaseApplication.getInstance();
        activityManager = ActivityManager.getInstance();
        // A separate inflation of the layout, not the one on screen. It is used only as an
        // argument to the login dialog and to publishComment.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.artfriendscircle, null);

        viewUtils = new ViewUtils();
        viewUtils.initView(getActivity());
        // Shows a loading overlay on the root layout; the loaders hide it again with
        // goneProgressbar when a request finishes.
        viewUtils.visibilityProgressbar(friendscircle);

        //设置监听为fragment
        onClickListener = this;
        onItemClickListener = this;

        // Determinate mode, so the values PrograssbarListener posts are drawn as progress.
        line_progressbar.setIndeterminate(false);//为false是表示进度当前时刻的值
        isConnect = TaskInfo.isNetworkAvailable(getActivity());//判断网络是否可用
        bitmap = BitmapFactory.decodeResource(getResources(),R.mipmap.picture);
        // The default badge avatar is the picture resource cropped round; it is replaced later by
        // a poster's head image.
        outmap = PhotoUtil.toRoundBitmap(bitmap);
        iv_like.setImageBitmap(outmap);
        //组件宽度
        deafultWidth = DisplayUtils.dip2px(getActivity(),50);
        extendWidth = DisplayUtils.dip2px(getActivity(),120);
    }

    /**
     * On API 33 and above the receivers are registered as not exported, so broadcasts from other
     * apps are not delivered to them; older versions use the plain registration.
     */
    private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(receiver, filter);
        }
    }

    @Override
    public void initDate() {
        // Shows the unread badge before loading. The count comes from the push database and the
        // avatar from the first stored action. The heart is hidden because the badge shows a
        // count, not a message text. The feed load follows whether or not there are unread
        // messages.
        if (pushDB.unreadCirclMsg() > 0) {// 有未读消息
            rl_dilog.setVisibility(View.VISIBLE);
            tv_likeNum.setText("" + pushDB.unreadCirclMsg()); //设置消息条数
            iv_heart.setVisibility(View.GONE);//隐藏心形图片
            ActionBean actionBean = pushDB.selectAll().get(0);
              //设置头像
            x.image().bind(iv_like, ImageUtils.formatPath(actionBean.getHead_url()), options);
        }
        loadingData();
    }

    @Override
    public void initListener() {
        friends_lv.setPullRefreshEnable(true);//下拉刷新
        friends_lv.setPullLoadEnable(true);//上拉加载更多
        friends_lv.setXListViewListener(this);//设置X监听
        friends_lv.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));//快速滑动时暂停加载图片
        friendscircle.setOnResizeListener(resizeListener);
        //触摸列表时隐藏评论栏
        friends_lv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                commentlayout.hideInput();//隐藏输入法键盘
                commentlayout.setVisibility(View.GONE);//隐藏评论
                baseApplication.getTabHost().getTabWidget().setVisibility(View.VISIBLE);
                return false;
            }
        });
        commentlayout.setListener(this);//评论设置监听为fragment
        rl_dilog.setOnClickListener(this);
    }

    /**
     * 加载数据 界面
     */
    private void loadingData() {
        // The flags are copied and cleared up front and the callbacks use the copies, so a refresh
        // started while this request is in flight sets its own flags.
        final boolean isRefresh = refresh;
        final boolean isLoadMore = loadmore;
        refresh = false;
        loadmore = false;
        // Online, one signed request is sent for the current page; offline, the loader falls back
        // to the cached JSON.
        if (isConnect) {
            Log.d("1000","dfdfddfdfdfdfdfdfdf");
            Map<String, String> map = new HashMap<>();
            String url = "http://203.0.113.10:8080/api/getAllWeibo";
            map.put("page", String.valueOf(page));
            map.put("token", sp.getToken());
          //得到防止篡改的sign
            String result = SecureUtil.getSign(map);

            RequestParams requestParams = new RequestParams(url);
            requestParams.addBodyParameter("page", String.valueOf(page));
            requestParams.addBodyParameter("sign", result);
            requestParams.addBodyParameter("token", sp.getToken());
          //返回一个json串
            XHttpUtils.doPostLogin(requestParams, new ResultCallBack() {
                @Override
                public void getResult(String result) {
                    Log.d("1000",result);
                    Gson gson = new Gson();
                    // Parsed into the shared friendsCommentBean, which getFresh reads; a later
                    // response overwrites it.
                    friendsCommentBean = gson.fromJson(result, FriendsCommentBean.class);
                    if (friendsCommentBean.getStatus().equals("ok")) {
                      //将请求到的数据存入本地数据库
                        pushDB.isHaveCircleJson("circle", result);
                        Log.d("10000","执行这里");
                        friends_lv.setVisibility(View.VISIBLE);
                        sp.setIsReLoad(false);
                        //拿到数据了，刷新界面
                        getFresh(isRefresh, isLoadMore);
                    } else {
                        // Any status other than ok is treated as needing a login: the reload flag
                        // is set, and a dialog offers either the first tab or the login screen.
                        sp.setIsReLoad(true);
                        //切换到第一个标签
                        AlertDilogUtils.setListener(new HomeTabAlertCallBack(ArtFriendsCircle.this));
                        //确定登录
                        AlertDilogUtils.setDeteMineCall(new LoginAlertCallBack(ArtFriendsCircle.this));
                      //显示一个对话框
                        AlertDilogUtils.show(getActivity(), "请先登录", 0, 0, R.layout.alert_style_two, view);
                        viewUtils.goneProgressbar(friendscircle);
                    }
                }
            }, new ResultErrorCallBack() {
                @Override
                public void getResult(String result) {
                    // Undoes the page bump from onLoadMore so the next load more asks for the same
                    // page again; after a failed refresh, page stays at 1.
                    if (isLoadMore) {
                        page--;
                        loadmore = false;
                    }
                    refresh = false;
                    viewUtils.goneProgressbar(friendscircle);
                    ToastUtil.showToast(getActivity(), result);
                }
            });
        } else {
            ToastUtil.showToast(getActivity(), "当前网络不可用，请检查网络！");
          //如果网络断开，获取本地数据库数据并显示
            String result = pushDB.getCircle("circle");
          //标记为需要刷新数据
            isRefreshData = true;
          //本地缓存只加载一次
            if (result != null && !result.equals("null") && isContinuine) {
                isContinuine = false;//只执行一次
                Gson gson = new Gson();
                friendsCommentBean = gson.fromJson(result, FriendsCommentBean.class);
                friends_lv.setVisibility(View.VISIBLE);
                sp.setIsReLoad(false);
                  //拿到数据了，刷新界面
                getFresh(isRefresh, isLoadMore);
            }
        }
    }

    /**
     * 加载我的数据 界面 和上面解释的加载数据一样
     */
    private void loadingMyData() {
        // Same flow as loadingData, but against the own-posts endpoint and with no offline cache:
        // the response is neither stored nor read back, and offline it only toasts. The adapter
        // work is done inline and matches getFresh.
        final boolean isRefresh = refresh;
        final boolean isLoadMore = loadmore;
        refresh = false;
        loadmore = false;
        if (isConnect) {
            Map<String, String> map = new HashMap<>();
            String url = "http://203.0.113.10:8080/api/getMyWeibo";
            map.put("page", String.valueOf(page));
            map.put("token", sp.getToken());
            String result = SecureUtil.getSign(map);
            RequestParams requestParams = new RequestParams(url);
            requestParams.addBodyParameter("page", String.valueOf(page));
            requestParams.addBodyParameter("sign", result);
            requestParams.addBodyParameter("token", sp.getToken());
            XHttpUtils.doPostLogin(requestParams, new ResultCallBack() {
                @Override
                public void getResult(String result) {
                    Gson gson = new Gson();
                    friendsCommentBean = gson.fromJson(result, FriendsCommentBean.class);
                    if (friendsCommentBean.getStatus().equals("ok")) {
                        // If the adapter is first created here, it is configured for circleType.
                        // Switching feeds later through setWhicCircle only replaces its list and
                        // keeps the first configuration.
                        if (fristInit) {
                            if (artFrendsCircleAdapter == null) {
                                artFrendsCircleAdapter = new ArtFrendsCircleAdapter(friendsCommentBean.getList(), commentlayout);
                                artFrendsCircleAdapter.setActivity(getActivity());
                                artFrendsCircleAdapter.setpageType("circle");
                                artFrendsCircleAdapter.setToken(sp.getToken());
                                artFrendsCircleAdapter.setOnClickListener(onClickListener);
                                artFrendsCircleAdapter.setOnItemClickListener(onItemClickListener);
                                switch (circleType) {
                                    case ALL_CIRCLE:
                                        artFrendsCircleAdapter.setType("my");
                                        artFrendsCircleAdapter.setPage("main");
                                        break;
                                    case MY_CIRCLE:
                                        artFrendsCircleAdapter.setType("my");
                                        artFrendsCircleAdapter.setPage("my");
                                        artFrendsCircleAdapter.setpageType("other");
                                        break;
                                }
                                friends_lv.setAdapter(artFrendsCircleAdapter);
                            } else {
                                artFrendsCircleAdapter.setList(friendsCommentBean.getList());
                            }

                            fristInit = false;
                        }
                        if (isRefresh) {
                            artFrendsCircleAdapter.setList(friendsCommentBean.getList());
                            refresh = false;
                        }
                        if (isLoadMore) {
                            artFrendsCircleAdapter.addList(friendsCommentBean.getList());
                            // An empty page on load more means the end of the feed: the toast
                            // shows and page stays advanced. For example, if page 3 comes back
                            // empty, page stays 3 and the next load more asks for page 4.
                            if (friendsCommentBean.getList().size() == 0) {
                                ToastUtil.showToast(getActivity(), "暂无更多数据");
                            }
                            loadmore = false;
                        }
                        viewUtils.goneProgressbar(friendscircle);
                    } else {
                        sp.setIsReLoad(true);
                        AlertDilogUtils.setListener(new HomeTabAlertCallBackSecond(ArtFriendsCircle.this));
                        AlertDilogUtils.setDeteMineCall(new LoginAlertCallBackSecond(ArtFriendsCircle.this));
                        AlertDilogUtils.show(getActivity(), "请先登录", 0, 0, R.layout.alert_style_two, view);
                        viewUtils.goneProgressbar(friendscircle);
                    }
                }
            }, new ResultErrorCallBack() {
                @Override
                public void getResult(String result) {
                    // Only load more is rolled back; the fragment's flags were already cleared
                    // when the request was sent.
                    if (isLoadMore) {
                        page--;
                    }
                    viewUtils.goneProgressbar(friendscircle);
                    ToastUtil.showToast(getActivity(), result);
                }
            });
        } else {
            ToastUtil.showToast(getActivity(), "当前网络不可用，请检查网络！");
        }
    }

    /**
     * 加载关注的数据 界面 和上面解释的加载数据一样
     */
    private void loadingGuanZhuData() {
        // Same flow as loadingMyData, but against the followed endpoint, again with no offline
        // cache.
        final boolean isRefresh = refresh;
        final boolean isLoadMore = loadmore;
        refresh = false;
        loadmore = false;
        if (isConnect) {

            Map<String, String> map = new HashMap<>();
            String url = "http://203.0.113.10:8080/api/v2/getWeibo";
            map.put("page", String.valueOf(page));
            map.put("token", sp.getToken());
            String result = SecureUtil.getSign(map);

            RequestParams requestParams = new RequestParams(url);
            requestParams.addBodyParameter("page", String.valueOf(page));
            requestParams.addBodyParameter("sign", result);
            requestParams.addBodyParameter("token", sp.getToken());

            XHttpUtils.doPostLogin(requestParams, new ResultCallBack() {
                @Override
                public void getResult(String result) {
                    Log.d("10000","得到的结果"+result);
                    Gson gson = new Gson();
                    friendsCommentBean = gson.fromJson(result, FriendsCommentBean.class);
                    if (friendsCommentBean.getStatus().equals("ok")) {
                        if (fristInit) {
                            if (artFrendsCircleAdapter == null) {
                                artFrendsCircleAdapter = new ArtFrendsCircleAdapter(friendsCommentBean.getList(), commentlayout);
                                artFrendsCircleAdapter.setActivity(getActivity());
                                artFrendsCircleAdapter.setpageType("circle");
                                artFrendsCircleAdapter.setToken(sp.getToken());
                                artFrendsCircleAdapter.setOnClickListener(onClickListener);
                                artFrendsCircleAdapter.setOnItemClickListener(onItemClickListener);
                                switch (circleType) {
                                    case ALL_CIRCLE:
                                        artFrendsCircleAdapter.setType("my");
                                        artFrendsCircleAdapter.setPage("main");
                                        break;
                                    case MY_CIRCLE:
                                        artFrendsCircleAdapter.setType("my");
                                        artFrendsCircleAdapter.setPage("my");
                                        artFrendsCircleAdapter.setpageType("other");
                                        break;
                                    // The followed feed uses the same adapter settings as the all
                                    // feed.
                                    case GUAN_ZHU:
                                        artFrendsCircleAdapter.setType("my");
                                        artFrendsCircleAdapter.setPage("main");
                                        break;
                                }
                                friends_lv.setAdapter(artFrendsCircleAdapter);
                            } else {
                                artFrendsCircleAdapter.setList(friendsCommentBean.getList());
                            }


                            fristInit = false;
                        }
                        if (isRefresh) {
                            artFrendsCircleAdapter.setList(friendsCommentBean.getList());
                            refresh = false;
                        }
                        if (isLoadMore) {
                            artFrendsCircleAdapter.addList(friendsCommentBean.getList());
                            if (friendsCommentBean.getList().size() == 0) {
                                ToastUtil.showToast(getActivity(), "暂无更多数据");
                            }
                            loadmore = false;
                        }
                        viewUtils.goneProgressbar(friendscircle);
                    } else {
                        sp.setIsReLoad(true);
                        AlertDilogUtils.setListener(new HomeTabAlertCallBackSecond(ArtFriendsCircle.this));
                        AlertDilogUtils.setDeteMineCall(new LoginAlertCallBackSecond(ArtFriendsCircle.this));

                        AlertDilogUtils.show(getActivity(), "请先登录", 0, 0, R.layout.alert_style_two, view);
                        viewUtils.goneProgressbar(friendscircle);
                    }
                }
            }, new ResultErrorCallBack() {
                @Override
                public void getResult(String result) {
                    if (isLoadMore) {
                        page--;
                    }
                    viewUtils.goneProgressbar(friendscircle);
                    ToastUtil.showToast(getActivity(), result);
                }
            });
        } else {
            ToastUtil.showToast(getActivity(), "当前网络不可用，请检查网络！");
        }
    }

    /**
     * 刷新数据 界面
     */
    public void getFresh(boolean isRefresh, boolean isLoadMore) {
      //首次加载时初始化适配器
        if (fristInit) {
            // getFresh renders friendsCommentBean. The first load creates the adapter with
            // settings for circleType, or replaces its list; a refresh replaces the list; a load
            // more appends; and the overlay is hidden in every case. Example: onRefresh sets page
            // 1 and refresh, the loader passes isRefresh true, and setList swaps in page 1.
            if (artFrendsCircleAdapter == null) {
                artFrendsCircleAdapter = new ArtFrendsCircleAdapter(friendsCommentBean.getList(), commentlayout);
                artFrendsCircleAdapter.setActivity(getActivity());
                artFrendsCircleAdapter.setpageType("circle");
                artFrendsCircleAdapter.setToken(sp.getToken());
                artFrendsCircleAdapter.setOnClickListener(onClickListener);
                artFrendsCircleAdapter.setOnItemClickListener(onItemClickListener);
                switch (circleType) {
                    case ALL_CIRCLE:
                        artFrendsCircleAdapter.setType("my");
                        artFrendsCircleAdapter.setPage("main");
                        break;
                    case MY_CIRCLE:
                        artFrendsCircleAdapter.setType("my");
                        artFrendsCircleAdapter.setPage("my");
                        artFrendsCircleAdapter.setpageType("other");
                        break;
                    case GUAN_ZHU:
                        artFrendsCircleAdapter.setType("my");
                        artFrendsCircleAdapter.setPage("main");
                        break;
                }
                friends_lv.setAdapter(artFrendsCircleAdapter);
            } else {
                artFrendsCircleAdapter.setList(friendsCommentBean.getList());
            }


            fristInit = false;
        }
        if (isRefresh) {
            artFrendsCircleAdapter.setList(friendsCommentBean.getList());
            refresh = false;
        }
        // Load more appends rather than replaces; an empty page leaves the list unchanged and
        // shows the no-more-data toast.
        if (isLoadMore) {
            artFrendsCircleAdapter.addList(friendsCommentBean.getList());
            if (friendsCommentBean.getList().size() == 0) {
                ToastUtil.showToast(getActivity(), "暂无更多数据");
            }
            loadmore = false;
        }
        viewUtils.goneProgressbar(friendscircle);
    }

    /**
     * Pull-down refresh starts again from page 1 with refresh set, then closes the list header
     * after a fixed delay.
     */
    @Override
    public void onRefresh() {
        page = 1;
        refresh = true;
        loadCircle();

        setLoadwait();
    }

    /** Loads the current page of the circle that is shown: all, one's own, or the followed. */
    private void loadCircle() {
        // The network state is checked again here. When offline, the page bump from onLoadMore is
        // undone at once, because no request is sent whose failure could undo it.
        isConnect = TaskInfo.isNetworkAvailable(getActivity());
        if (!isConnect && loadmore) {
            page--;
        }
        switch (circleType) {
            case ALL_CIRCLE:
                loadingData();
                break;
            case MY_CIRCLE:
                loadingMyData();
                break;
            case GUAN_ZHU:
                loadingGuanZhuData();
                break;
        }
    }

    @Override
    public void onLoadMore() {
        // Page goes up before the load; the failure and offline paths bring it back down.
        page++;
        loadmore = true;
        loadCircle();
        setLoadwait();
    }

    /**
     * Closes both the refresh header and the load-more footer, and stamps the current time as the
     * last refresh.
     */
    private void onLoad() {
        friends_lv.stopRefresh();
        friends_lv.stopLoadMore();
        friends_lv.setRefreshTime(getCurrentTime(System.currentTimeMillis()));
    }

    /**
     * A time of 0 gives an empty string; any other millisecond value is formatted with
     * mDateFormat.
     */
    public static String getCurrentTime(long time) {
        return 0 == time ? "" : mDateFormat.format(new Date(time));
    }

    /**
     * Waits one second on a pool thread, then calls onLoad on the UI thread. This timer does not
     * depend on the request, so the header closes after one second whether the response is still
     * pending or already done.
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

    /**
     * Releases the notification player and unregisters the three receivers from the same activity
     * they were registered on in init.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mp != null) {
            mp.release();
            mp = null;
        }
        if (reLoadPage != null) {
            getActivity().unregisterReceiver(reLoadPage);
        }
        if (prograssbarListener != null) {
            getActivity().unregisterReceiver(prograssbarListener);
        }
        if (likeAndReplyReceiver != null) {
            getActivity().unregisterReceiver(likeAndReplyReceiver);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The comment button's tag holds the post index. A second tap on the same post while
            // the bar is open only toggles the keyboard. A tap on another post, or with the bar
            // hidden, opens the bar for that post with the emoji panel closed and the tab bar
            // hidden.
            case R.id.activity_pinglun:
                commentlayout.edtInput.setHint("");
                itemName = "";
                // Type and reply target passed later to publishComment; a plain comment has an
                // empty target name.
                type = "评论";
                if (position == (int) v.getTag() && commentlayout.getVisibility() == View.VISIBLE) {
                    if (isShow) {
                        isShow = false;
                        commentlayout.hideInput();// 隐藏输入法键盘
                    } else {
                        isShow = true;
                        commentlayout.showInput();// 显示输入法键盘
                    }
                } else {
                    baseApplication.getTabHost().getTabWidget().setVisibility(View.GONE);
                    commentlayout.setVisibility(View.VISIBLE);
                    commentlayout.imgBiaoqing.setImageResource(R.mipmap.expression);
                    commentlayout.biaoqingView.setVisibility(View.GONE);
                    position = (int) v.getTag();
                    isShow = true;
                    commentlayout.showInput();//显示输入法键盘
                }
                break;
            case R.id.send:
                // Sending needs the cached network flag and non-empty input. publishComment gets
                // the post index, type and target set by the last comment-button tap.
                if (isConnect) {
                    if (TextUtils.isEmpty(commentlayout.edtInput.getText().toString())) {
                        ToastUtil.showToast(getActivity(), "评论内容不能为空");
                    } else {
                        commentlayout.publishComment(getActivity(), friends_lv, artFrendsCircleAdapter, view, position, type, itemName, sp.getYiName(), sp.getToken());
                    }
                } else {
                    ToastUtil.showToast(getActivity(), "当前网络不可用，请检查网络！");
                }
                break;
            case R.id.rl_dilog:
                // Opening the badge marks circle messages read, hides both the main-screen marker
                // and the badge, resets the count, then opens the reply list.
                pushDB.updateCircleData();
                MainActivity.circleMessage.setVisibility(View.INVISIBLE);
                rl_dilog.setVisibility(View.GONE);
                commentCount = 0;
                Intent intent = new Intent(getActivity(), ReplyDetailActivity.class);
                startActivity(intent);
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // The post index comes from the tag of the clicked AdapterView, not from pos, so any
        // AdapterView given this listener must carry an Integer tag holding its post index.
        int positioin = (int) parent.getTag();

        FriendsCommentBean.ListBean listBean = artFrendsCircleAdapter.getList().get(positioin);
        // A post with no type opens nothing. Type video opens the video screen with page set to
        // video; any other type opens the photo detail. Both are keyed by weibo id.
        if (listBean.getType() != null) {
            if (listBean.getType().equals("video")) {
                Bundle bundle = new Bundle();
                bundle.putString("weiboId", "" + listBean.getWeibo_id());
                bundle.putString("page", "video");
                activityManager.startNextActivitywithBundle(ArtFriendsVideoShowActivity.class, bundle);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("weiboId", "" + listBean.getWeibo_id());
                activityManager.startNextActivitywithBundle(PhotoDetailActivity.class, bundle);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Handles resizing of the root layout. The first layout (old size 0) is ignored, and only a
     * shrink, taken as the keyboard opening, is handled; growing back does nothing here.
     */
    private ResizeLayout.OnResizeListener resizeListener = new ResizeLayout.OnResizeListener() {
        @Override
        public void OnResize(int w, int h, int oldw, int oldh) {
            if (oldw == 0 || oldh == 0) {
                return;
            }
            if (h < oldh) {
                // The shrink is the keyboard height: a change from 1700 to 900 px gives 800, which
                // is passed to the comment bar.
                keyboardHeight = oldh - h;
                commentlayout.setKeyboardHeight(keyboardHeight);
                friends_lv.post(new Runnable() {
                    @Override
                    public void run() {
                        // Posted so it runs after the resize layout. The offset places the post
                        // just above the keyboard and comment bar: screen height minus status bar,
                        // 53dp, keyboard and 50dp. At density 3, with a 1920 px screen, a 60 px
                        // status bar and an 800 px keyboard: 1920 − 60 − 159 − 800 − 150 = 751.
                        // The post is addressed as position + 2.
                        int off = DisplayUtils.getHeightPx(getActivity()) - DisplayUtils.getStatusHeight(getActivity()) - DisplayUtils.dip2px(getActivity(), 53)
                                - keyboardHeight - DisplayUtils.dip2px(getActivity(), 50);
                        friends_lv.setSelectionFromTop(position + 2, off);
                    }
                });
            }
        }
    };

    /**
     * True only when the upload header is hidden, the list shows its first row, and that row's top
     * is at 0. An empty list or a visible upload header gives false.
     */
    public boolean isListViewReachTopEdge() {
        boolean result = false;
        if (header_lin.getVisibility() == View.GONE && friends_lv.getFirstVisiblePosition() == 0) {
            // 如果第一个是第一条，那么就判断第一条是否全部显示了
            View topChildView = friends_lv.getChildAt(0);
            if (topChildView != null) {
                // 第一项已经全部显示出来了，那么如果它的top值等于0，列表就到顶部了
                if (topChildView.getTop() == 0) {
                    result = true;
                } else {
                    result = false;
                }
            }
        }
        return result;
    }

    //上传视频过程中相关操作
    private void resultupload(final String content, final String BL_vid, final String coverUrl) {
        // Publishes the uploaded video as a post with its text, video id and cover. On an ok
        // status the tip bar shows success, the feed refreshes, the notification sound plays, the
        // phone vibrates, and the tip hides after three seconds. A non-ok status only hides the
        // upload header; a network error shows the failure tip for three seconds.
        Map<String, String> mapTop = new HashMap<>();
        mapTop.put("token", sp.getToken());
        mapTop.put("vid", BL_vid);
        mapTop.put("content", content);
        mapTop.put("coverUrl", coverUrl);

        // Signed over the same four fields that are sent in the body.
        String resultTop = SecureUtil.getSign(mapTop);

        RequestParams paramsTop = new RequestParams("http://203.0.113.10:8080/api/weibo/addVideoWeibo");
        paramsTop.addBodyParameter("token", sp.getToken());
        paramsTop.addBodyParameter("vid", BL_vid);
        paramsTop.addBodyParameter("content", content);
        paramsTop.addBodyParameter("coverUrl", coverUrl);
        paramsTop.addBodyParameter("sign", resultTop);

        XHttpUtils.doPostLogin(paramsTop, new ResultCallBack() {
            @Override
            public void getResult(String result) {
                header_lin.setVisibility(View.GONE);
                try {
                    JSONObject jsonObject1 = new JSONObject(result);
                    // A missing status key throws JSONException, which is caught below and only
                    // logged.
                    if (jsonObject1.get("status").equals("ok")) {

                        tip_rel.setVisibility(View.VISIBLE);
                        tip_rel.getBackground().setAlpha(100);
                        tip_rel.setAnimation(AnimationUtil.moveToViewLocation());
                        tip_tv.setText("视频上传成功!");
                        onRefresh();
                        //显示提示是，震动和声音相关操作
                        if (mp != null) {
                            mp.release();
                        }
                        mp = new MediaPlayer();
                        try {
                            // Plays the default notification sound. An error while preparing is
                            // only logged, and the success steps go on.
                            mp.setDataSource(getActivity(), RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                            mp.prepare();
                            mp.start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Off 100 ms, on 400, off 100, on 400: two buzzes over about one second,
                        // played once.
                        long[] pattern = {100, 400, 100, 400};   // 第一个{}里面是节奏数组， 第二个参数是重复次数，-1为不重复，0 一直震动
                        vibrator.vibrate(pattern, -1);

                        // Hides the tip after three seconds. The sleep runs on a pool thread and
                        // the view change is posted to the UI thread.
                        ThreadPoolUtils.onRunThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(3000);
                                    ThreadPoolUtils.onRunUIThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            tip_rel.setAnimation(AnimationUtil.moveToViewBottom());
                                            tip_rel.setVisibility(View.GONE);
                                        }
                                    });
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new ResultErrorCallBack() {
            @Override
            public void getResult(String result) {
                header_lin.setVisibility(View.GONE);
                tip_rel.setVisibility(View.VISIBLE);
                tip_rel.getBackground().setAlpha(100);
                tip_rel.setAnimation(AnimationUtil.moveToViewLocation());
                tip_tv.setText("视频上传失败!");

                ThreadPoolUtils.onRunThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(3000);
                            ThreadPoolUtils.onRunUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    tip_rel.setAnimation(AnimationUtil.moveToViewBottom());
                                    tip_rel.setVisibility(View.GONE);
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

    /**
     * Registers the video with its title, duration, and an empty description and main type, using
     * doPost. An ok status goes on to resultupload to publish the post; any other status shows the
     * failure tip. JSON errors are logged and leave the upload header as it was.
     */
    private void resultWork(final String content, final String BL_vid, final String coverUrl, String duration) {
        Map<String, String> mapTop = new HashMap<>();
        mapTop.put("token", sp.getToken());
        mapTop.put("vid", BL_vid);
        mapTop.put("title", content);
        mapTop.put("coverUrl", coverUrl);
        mapTop.put("des", "");
        mapTop.put("duration", duration);
        mapTop.put("mainType", "");

        String resultTop = SecureUtil.getSign(mapTop);

        RequestParams paramsTop = new RequestParams("http://203.0.113.10:8080/api/uploadVideo");
        paramsTop.addBodyParameter("token", sp.getToken());
        paramsTop.addBodyParameter("vid", BL_vid);
        paramsTop.addBodyParameter("title", content);
        paramsTop.addBodyParameter("coverUrl", coverUrl);
        paramsTop.addBodyParameter("des", "");
        paramsTop.addBodyParameter("duration", duration);
        paramsTop.addBodyParameter("mainType", "");
        paramsTop.addBodyParameter("sign", resultTop);

        XHttpUtils.doPost(paramsTop, new ResultCallBack() {
            @Override
            public void getResult(String result) {
                try {
                    JSONObject jsonObject1 = new JSONObject(result);
                    if (jsonObject1.get("status").equals("ok")) {
                        resultupload(content, BL_vid, coverUrl);
                    } else {
                        header_lin.setVisibility(View.GONE);
                        tip_rel.setVisibility(View.VISIBLE);
                        tip_rel.getBackground().setAlpha(100);
                        tip_rel.setAnimation(AnimationUtil.moveToViewLocation());
                        tip_tv.setText("视频上传失败!");
                        ThreadPoolUtils.onRunThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(3000);
                                    ThreadPoolUtils.onRunUIThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            tip_rel.setAnimation(AnimationUtil.moveToViewBottom());
                                            tip_rel.setVisibility(View.GONE);
                                        }
                                    });
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 设置获取的哪个圈子数据 ALL_CIRCLE代表全部，MY_CIRCLE代表我的，GUAN_ZHU代表关注
     */
    public void setWhicCircle(int type) {
        // Switches the feed. page goes back to 1 and fristInit is set so the next response
        // replaces the list, then the overlay shows and the matching loader runs. An unknown type
        // is stored and shows the overlay, but loads nothing.
        page = 1;
        fristInit = true;
        circleType = type;
        viewUtils.visibilityProgressbar(friendscircle);
        switch (type) {
            case ALL_CIRCLE:
                loadingData();
                break;
            case MY_CIRCLE:
                loadingMyData();
                break;
            case GUAN_ZHU:
                loadingGuanZhuData();
                break;
        }
    }

    //展开组件
    private void extendWidth(){
        // Widens the badge from 50dp to 120dp over 200 ms, writing the message text on each frame
        // and showing the heart only for the index-2 text. One second after the animation ends, a
        // background thread sends DEAFULT and HandlerQ shrinks the badge back.
        isExtend = false;
        ValueAnimator anim = ValueAnimator.ofInt(deafultWidth,extendWidth);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int val = (Integer) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = message_ll.getLayoutParams();
                layoutParams.width = val;
                message_ll.setLayoutParams(layoutParams);
                tv_likeNum.setText(commentContent);
                if(getString(contents[2]).equals(commentContent)){
                    iv_heart.setVisibility(View.VISIBLE);
                }else{
                    iv_heart.setVisibility(View.GONE);
                }
            }
        });
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {}

            @Override
            public void onAnimationEnd(Animator animator) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1000);
                            handlerQ.sendEmptyMessage(DEAFULT);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }

            @Override
            public void onAnimationCancel(Animator animator) {}

            @Override
            public void onAnimationRepeat(Animator animator) {}
        });
        anim.setDuration(200);
        anim.start();
    }

    //恢复原组件
    private void backWidth(){
        // Narrows the badge back over 200 ms. At the end it allows expansion again, hides the
        // heart and shows the running count, for example 3 after three messages since the badge
        // was last opened.
        ValueAnimator anim = ValueAnimator.ofInt(extendWidth,deafultWidth);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int val = (Integer) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = message_ll.getLayoutParams();
                layoutParams.width = val;
                message_ll.setLayoutParams(layoutParams);
            }
        });
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {}

            @Override
            public void onAnimationEnd(Animator animator) {
                isExtend = true;
                iv_heart.setVisibility(View.GONE);
                tv_likeNum.setText(""+commentCount);
            }

            @Override
            public void onAnimationCancel(Animator animator) {}

            @Override
            public void onAnimationRepeat(Animator animator) {}
        });
        anim.setDuration(200);
        anim.start();
    }

    /**
     * Messages other than DEAFULT are ignored; backWidth runs on this handler's Looper thread.
     */
    private class HandlerQ extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == DEAFULT){
                backWidth();
            }
        }
    }
    /**
     * 接收刷新的广播
     */
    public class reLoadPage extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Dispatches on the action extra; the four values are tested one after another, not as
            // else-if. visibile shows the upload header, success hands the upload details to
            // resultWork or resultupload, fail shows a timed failure tip, and refresh reloads page
            // 1.
            if (intent != null && "reloadfriendcircle".equals(intent.getAction())) {
                String action = intent.getStringExtra("action");
                if (action.equals("visibile")) {

                    // Stack-from-bottom is switched on if needed and then set off, so it always
                    // ends off.
                    if (!friends_lv.isStackFromBottom()) {
                        friends_lv.setStackFromBottom(true);
                    }
                    friends_lv.setStackFromBottom(false);
                    header_lin.setVisibility(View.VISIBLE);
                    hear_tv.setText("正在上传视频...");
                }
                if (action.equals("success")) {
                    line_progressbar.setVisibility(View.GONE);
                    if (!friends_lv.isStackFromBottom()) {
                        friends_lv.setStackFromBottom(true);
                    }
                    friends_lv.setStackFromBottom(false);
                    String content = intent.getStringExtra("content");
                    String BL_vid = intent.getStringExtra("BL_vid");
                    String coverUrl = intent.getStringExtra("coverUrl");
                    String durtation = intent.getStringExtra("durtation");
                    // When isLoad is true, the video goes through resultWork first, which calls
                    // resultupload on success; when false, it is published directly.
                    boolean isLoad = intent.getBooleanExtra("isLoad", false);
                    hear_tv.setText("视频处理中...");
                    if (isLoad) {
                        resultWork(content, BL_vid, coverUrl, durtation);
                    } else {
                        resultupload(content, BL_vid, coverUrl);
                    }
                }
                if (action.equals("fail")) {
                    header_lin.setVisibility(View.GONE);
                    tip_rel.setVisibility(View.VISIBLE);
                    tip_rel.getBackground().setAlpha(100);
                    tip_rel.setAnimation(AnimationUtil.moveToViewLocation());
                    tip_tv.setText("视频上传失败，请检查网络!");

                    ThreadPoolUtils.onRunThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(3000);
                                ThreadPoolUtils.onRunUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        tip_rel.setAnimation(AnimationUtil.moveToViewBottom());
                                        tip_rel.setVisibility(View.GONE);
                                    }
                                });
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                if (action.equals("refresh")) {
                    // Without an adapter, fristInit makes the response build one; with an adapter,
                    // refresh makes it replace the list. Either way, page restarts at 1.
                    if (artFrendsCircleAdapter == null) {
                        fristInit = true;
                    } else {
                        refresh = true;
                    }
                    page = 1;
                    loadCircle();
                }
            }
        }
    }

    /**
     * 接收上传视频进度的广播
     */
    public class PrograssbarListener extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "prograssbarlistener".equals(intent.getAction())) {
                // offset is the progress value; it is applied through post so that the bar is
                // updated on its UI thread.
                final int offset = intent.getExtras().getInt("offset");
                line_progressbar.post(new Runnable() {
                    @Override
                    public void run() {
                        line_progressbar.setProgress(offset);
                    }
                });


            }
        }
    }

    /**
     * 点赞或者评论的广播
     */
    public class LikeAndReplyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Each like or reply shows the badge with the actor's round avatar and picks a text:
            // action id 4 uses index 2; otherwise a to_name uses index 0, else a content uses
            // index 1, else the previous text stays. The count always goes up by one, and the
            // badge expands only if it is not already expanded.
            if (intent != null && "likeandreply".equals(intent.getAction())) {//接收到广播，表示有新消息
                rl_dilog.setVisibility(View.VISIBLE);
                ActionBean actionBean = (ActionBean) intent.getSerializableExtra("actionBean");
                //将头像设置圆形
                x.image().bind(iv_like, ImageUtils.formatPath(actionBean.getHead_url()), options);
                rl_dilog.setVisibility(View.VISIBLE);
                if (actionBean.getAction_id().equals("4")) {//点赞
                    commentContent = getActivity().getResources().getString(contents[2]);
                } else { //评论
                    Log.d("100000","得到的内容为"+actionBean.getContent()+"    "+actionBean.getTo_name());
                    if (actionBean.getTo_name() != null) {
                        commentContent = getActivity().getResources().getString(contents[0]);
                    } else if (actionBean.getContent() != null) {
                        commentContent = getActivity().getResources().getString(contents[1]);
                    }
                }
                commentCount++;
                if(isExtend){
                    extendWidth();
                }
            }
        }
    }

}
