/*
 * Shows one user's friend-circle feed in a pull-to-refresh XListView. It has an inline comment and
 * reply bar, a publish menu for photos, camera, gallery images and videos, and a banner that
 * follows a video post made in the background. init registers three broadcast receivers and reads
 * the name, token and uid extras; initDate then calls loadingData, which posts a signed request
 * and hands the reply to FriendsCommentCallBack. onRefresh, onLoadMore and the receivers set page
 * and the refresh/loadmore flags before calling loadingData, because the callback's constructor
 * consumes those flags. On a "success" broadcast a finished video upload goes through resultWork,
 * then resultupload, or straight to resultupload. onDestroy unregisters the receivers and releases
 * the media player.
 */
package com.example.he.lookyi.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.he.lookyi.R;
import com.example.he.lookyi.adapter.ArtFrendsCircleAdapter;
import com.example.he.lookyi.base.BaseActivity;
import com.example.he.lookyi.bean.Comment;
import com.example.he.lookyi.bean.FriendsCommentBean;
import com.example.he.lookyi.constant.Constant;
import com.example.he.lookyi.http.SecureUtil;
import com.example.he.lookyi.http.XHttpUtils;
import com.example.he.lookyi.interfaces.ResultCallBack;
import com.example.he.lookyi.interfaces.ResultErrorCallBack;
import com.example.he.lookyi.utils.ActivityManager;
import com.example.he.lookyi.utils.AnimationUtil;
import com.example.he.lookyi.utils.DisplayUtils;
import com.example.he.lookyi.utils.ImageHelper;
import com.example.he.lookyi.utils.TaskInfo;
import com.hyphenate.easeui.utils.ThreadPoolUtils;
import com.example.he.lookyi.utils.ToastUtil;
import com.example.he.lookyi.utils.ViewUtils;
import com.example.he.lookyi.view.CommentLinearLayout;
import com.example.he.lookyi.view.ResizeLayout;
import com.example.he.lookyi.weight.TitleBar;
import com.example.he.lookyi.weight.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.pizidea.imagepicker.AndroidImagePicker;
import com.pizidea.imagepicker.bean.ImageItem;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_friends)
public class MyFriendsCommentActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener, AdapterView.OnItemClickListener {
    @ViewInject(R.id.title_bar)
    private TitleBar titleBar;
    @ViewInject(R.id.commentlayout)
    public CommentLinearLayout commentlayout;
    @ViewInject(R.id.activity_friends_lv)
    XListView friends_lv;
    @ViewInject(R.id.rootView)
    ResizeLayout rootView;
    @ViewInject(R.id.friends_ll)
    RelativeLayout friends_ll;

    /**
     * Holds the most recently parsed page; FriendsCommentCallBack overwrites it on every reply.
     */
    FriendsCommentBean friendsCommentBean;

    /**
     * Created by FriendsCommentCallBack on the first successful reply; stays null until then,
     * which the "refresh" broadcast checks.
     */
    ArtFrendsCircleAdapter artFrendsCircleAdapter;

    /**
     * One-based page number sent to the server: onRefresh resets it to 1, onLoadMore increments
     * it, and loadingData decrements it again when a load-more can't be sent while offline. The
     * three flags below tell the next FriendsCommentCallBack which branch to take; its constructor
     * resets refresh and loadmore.
     */
    private int page = 1;
    //是否第一次加载
    boolean fristInit = true;
    //是否刷新数据
    boolean refresh = false;
    //是否加载更多
    boolean loadmore = false;

    /**
     * Set to "评论" when commenting on a post or "回复" when replying to a comment; it is passed with
     * itemName to publishComment on send.
     */
    private String type; //类型
    private String itemName; //项目名

    /**
     * Shared formatter used by getCurrentTime for the pull-header's last-refresh label.
     */
    public static SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

    private String uid;
    String token;
    /**
     * List position of the post whose comment bar is open, read from the clicked view's or
     * parent's tag; used to compare clicks and to scroll when the keyboard opens.
     */
    private int position;

    private ActivityManager activityManager;

    private MyFriendsCommentActivity.UpdateCommentReceiver updateReceiver = new MyFriendsCommentActivity.UpdateCommentReceiver();

    /**
     * Height lost by rootView when the soft keyboard opens, measured in resizeListener.
     */
    private int keyboardHeight = 0;
    /**
     * A second, detached copy of the activity layout, used as the anchor for the publish popup and
     * the login dialog.
     */
    View view;
    ViewUtils viewUtils;

    /**
     * Both hold this activity; they are kept as fields so FriendsCommentCallBack can hand them to
     * the adapter.
     */
    View.OnClickListener onClickListener;
    AdapterView.OnItemClickListener onItemClickListener;

    /**
     * Placeholder with the "暂无动态" text, laid over rootView centred and full size whenever the list
     * is empty.
     */
    View notingview;
    RelativeLayout.LayoutParams relLayoutParams;
    /**
     * Last network check; loadingData refreshes it before every request.
     */
    private boolean isConnect = true;
    private boolean isRefreshData = false;
    private boolean isUpload;

    /**
     * The starting intent must carry extras, because getExtras() is dereferenced directly, and
     * name has to be read before initTitleBar puts it in the title.
     */
    @Override
    public void init() {
        //注册长震动服务
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        //注册进度条广播
        IntentFilter intentFilter = new IntentFilter();
        // Receives upload percentages for the video progress bar.
        intentFilter.addAction("mycommentlistener");
        registerAppReceiver(prograssbarListener, intentFilter);
        //注册刷新界面广播
        IntentFilter filter = new IntentFilter();
        // Receives video upload state changes and reload requests.
        filter.addAction("reloadmyfriendcircle");
        registerAppReceiver(reLoadPage, filter);

        name = getIntent().getExtras().getString("name");
        token = getIntent().getExtras().getString("token");
        uid = getIntent().getExtras().getString("uid");
        //注册评论刷新广播
        IntentFilter filterComment = new IntentFilter();
        // Receives requests to reload page 1 after a comment changes.
        filterComment.addAction("update_comment");
        registerAppReceiver(updateReceiver, filterComment);

        viewUtils = new ViewUtils();
        viewUtils.initView(this);
        //显示加载框
        viewUtils.visibilityProgressbar(friends_ll);
        //初始化titlebar
        initTitleBar();
        activityManager = ActivityManager.getInstance();
        // Registering with ActivityManager lets the back handlers and the login dialog close this
        // screen through popActivity.
        activityManager.pushActivity(this);
        //标记第一次加载数据
        fristInit = true;
        // Inflated with a null root and not attached anywhere; it only serves as an anchor view.
        view = LayoutInflater.from(MyFriendsCommentActivity.this).inflate(R.layout.activity_friends, null);

        onClickListener = this;
        onItemClickListener = this;

        // The placeholder is built once and reused, being added to and removed from rootView as
        // the list becomes empty or filled.
        notingview = LayoutInflater.from(MyFriendsCommentActivity.this).inflate(R.layout.noting_layout, null);
        TextView tv = (TextView) notingview.findViewById(R.id.show);
        tv.setText("暂无动态");

        relLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        relLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        isConnect = TaskInfo.isNetworkAvailable(MyFriendsCommentActivity.this);
    }

    /**
     * On Android 13 (TIRAMISU) and later the receiver is registered as not exported, so only
     * broadcasts from this app reach it; older versions use the plain call.
     */
    private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    /**
     * The back button stays blocked while header_lin is visible, meaning a video upload is
     * running; otherwise it closes an open comment bar and its keyboard before popping the screen.
     */
    private void initTitleBar() {
        titleBar.setLeftImageResource(R.drawable.login_left_iv_selector);
        titleBar.setRightImageResource(R.mipmap.artfriend_camera);
        //隐藏右侧文字
        titleBar.setRightTextGone();
        //隐藏搜索按钮
        titleBar.setSearchGone();
        titleBar.setLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (header_lin.getVisibility() == View.VISIBLE) {
                    ToastUtil.showToast(MyFriendsCommentActivity.this, "正在上传视频，请稍后进行此操作！");
                } else {
                    if (commentlayout != null && commentlayout.getVisibility() == View.VISIBLE) {
                        commentlayout.setVisibility(View.GONE);
                        commentlayout.hideInput();
                    }
                    activityManager.popActivity(MyFriendsCommentActivity.this);
                }
            }
        });
        titleBar.setRightImageResource(R.mipmap.artfriend_camera);
        // Title is the user's name followed by "的圈子"; name comes from the intent extras.
        titleBar.setTitle(name + "的圈子");

    }

    /**
     * While fristInit is still true the first reply takes FriendsCommentCallBack's first-load
     * branch and builds the adapter.
     */
    @Override
    public void initDate() {
        loadingData();
    }

    @Override
    public void initListener() {
        friends_lv.setXListViewListener(this);
        //设置可上拉，让其产生上拉加载更多的效果
        friends_lv.setPullLoadEnable(true);
        //设置可下拉刷新
        friends_lv.setPullRefreshEnable(true);
        // Universal Image Loader's PauseOnScrollListener with pauseOnScroll false and pauseOnFling
        // true: image loading pauses only during a fling.
        friends_lv.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));

        rootView.setOnResizeListener(resizeListener);
        // Any touch on the list closes the comment bar; returning false leaves the event to the
        // list so scrolling still works.
        friends_lv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                commentlayout.hideInput();
                commentlayout.setVisibility(View.GONE);
                return false;
            }
        });

        titleBar.setRightImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopuWindowDelital popuWindowDelital = new PopuWindowDelital(MyFriendsCommentActivity.this);
                popuWindowDelital.showUp(view);
            }

        });
        // This activity becomes the comment bar's click listener; onClick handles the send id.
        commentlayout.setListener(this);
    }

    /**
     * A height drop from a non-zero old size is taken as the keyboard opening, and the difference
     * is its height. Example: oldh 1800, h 1000 gives 800. The list is then scrolled so row
     * position + 3 sits at off pixels from the top. With a 1920 px screen, a 60 px status bar,
     * density 3 (50dp = 150, 40dp = 120) and an 800 px keyboard, off = 1920 - 60 - 150 - 800 - 120
     * = 790.
     */
    private ResizeLayout.OnResizeListener resizeListener = new ResizeLayout.OnResizeListener() {
        @Override
        public void OnResize(final int w, final int h, int oldw, int oldh) {

            if (oldw != 0 && oldh != 0 && h < oldh) {
                keyboardHeight = oldh - h;
                commentlayout.setKeyboardHeight(keyboardHeight);
                // Posted so the scroll runs after the list has been laid out at its new, shorter
                // height.
                friends_lv.post(new Runnable() {
                    @Override
                    public void run() {
                        int off = DisplayUtils.getHeightPx(MyFriendsCommentActivity.this) - DisplayUtils.getStatusHeight(MyFriendsCommentActivity.this) - DisplayUtils.dip2px(MyFriendsCommentActivity.this, 50) - keyboardHeight - DisplayUtils.dip2px(MyFriendsCommentActivity.this, 40);
                        friends_lv.setSelectionFromTop(position + 3, off);
                    }
                });
            }
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The comment button's tag holds its post's list position. Clicking the same post
            // while the bar is open toggles the keyboard through isShow. Clicking a different post
            // resets the emoji icon, hides the emoji panel, records the new position and opens the
            // keyboard.
            case R.id.activity_pinglun:
                commentlayout.edtInput.setHint("");
                // Clearing itemName and the hint puts the bar back in plain-comment mode after a
                // reply.
                itemName = "";
                type = "评论";

                if (position == ((int) view.getTag()) && commentlayout.getVisibility() == View.VISIBLE) {
                    if (isShow == true) {
                        isShow = false;

                        commentlayout.hideInput();
                    } else {
                        isShow = true;
                        commentlayout.showInput();
                    }

                } else {
                    commentlayout.setVisibility(View.VISIBLE);
                    commentlayout.imgBiaoqing.setImageResource(R.mipmap.expression);
                    commentlayout.biaoqingView.setVisibility(View.GONE);
                    this.position = (int) view.getTag();

                    isShow = true;
                    commentlayout.showInput();
                }
                break;
            case R.id.send:
                // Empty input stops with a toast; otherwise publishComment gets the list, the
                // adapter, the position and the comment or reply mode set by the last click.
                if (TextUtils.isEmpty(commentlayout.edtInput.getText().toString())) {
                    ToastUtil.showToast(MyFriendsCommentActivity.this, "评论内容不能为空");

                    return;
                } else {
                    commentlayout.publishComment(MyFriendsCommentActivity.this, friends_lv, artFrendsCircleAdapter, view, position, type, itemName, name, token);
                    break;
                }
            default:
                break;
        }
    }

    /**
     * Tracks the keyboard state as toggled by the click handlers, not a measured state; it starts
     * true.
     */
    private boolean isShow = true;//软键盘是否显示

    /**
     * The page, uid and token are signed together by SecureUtil.getSign, and the same three values
     * plus the signature are sent as POST body fields. The callback must be created here, after
     * the caller has set page and the flags, because its constructor reads and clears them.
     */
    private void loadingData() {
        //判断当前网络是否可用
        isConnect = TaskInfo.isNetworkAvailable(MyFriendsCommentActivity.this);
        if (isConnect) {
            Map<String, String> map = new HashMap<>();
            String url = "http://203.0.113.10:8080/api/v2/getArtistWeibo";
            map.put("page", String.valueOf(page));
            map.put("uid", uid);
            map.put("token", token);
            String result = SecureUtil.getSign(map);

            //post请求
            RequestParams params = new RequestParams(url);

            params.addBodyParameter("page", String.valueOf(page));
            params.addBodyParameter("sign", result);
            params.addBodyParameter("token", token);
            params.addBodyParameter("uid", uid);

            FriendsCommentCallBack callBack = new FriendsCommentCallBack(MyFriendsCommentActivity.this);
            XHttpUtils.doPostLogin(params, callBack, new ResultErrorCallBack() {
                @Override
                public void getResult(String result) {

                }
            });
        } else {
            // No request goes out, so the page++ from onLoadMore is undone and the flags are
            // cleared by hand, since no callback will consume them. Example: page 3, onLoadMore
            // makes 4, offline brings it back to 3.
            if (loadmore) {
                page--;
            }
            refresh = false;
            loadmore = false;
            ToastUtil.showToast(MyFriendsCommentActivity.this, "当前网络不可用，请检查网络！");
        }

    }

    /**
     * Flags and page are set before loadingData so the new callback captures them; setLoadwait
     * closes the pull header after about a second, whether or not the reply has arrived.
     */
    @Override
    public void onRefresh() {
        page = 1;
        refresh = true;
        loadingData();
        setLoadwait();
    }

    /**
     * Requests the next page in append mode; an offline failure rolls the increment back inside
     * loadingData.
     */
    @Override
    public void onLoadMore() {
        //在加载更多，带入page，进行page++
        page++;
        loadmore = true;
        loadingData();
        setLoadwait();
    }

    /**
     * Closes both the pull-down and pull-up indicators and stamps the refresh time.
     */
    private void onLoad() {

        //关闭下拉刷新
        friends_lv.stopRefresh();
        //关闭上啦加载更多
        friends_lv.stopLoadMore();
        //设置刷新时间
        friends_lv.setRefreshTime(getCurrentTime(System.currentTimeMillis()));
    }

    public static String getCurrentTime(long time) {
        // A time of 0 gives an empty string instead of a formatted date.
        return 0L == time ? "" : mDateFormat.format(new Date(time));
    }

    public void setLoadwait() {

        // Sleeps for one second on a pool thread, then hands onLoad to the UI thread, because list
        // views may only be changed there.
        ThreadPoolUtils.onRunThread(new Runnable() {
            @Override
            public void run() {
                //设置关闭刷新和加载更多栏
                try {
                    //等待1秒钟
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                //在ui线程里加载一个runnable对象,此对象里面有对刷新和加载更多进行关闭
                ThreadPoolUtils.onRunUIThread(new Runnable() {
                    @Override
                    public void run() {

                        //重置标题头，还原可以下拉的样子
                        onLoad();
                    }
                });
            }
        });

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

        // Clicks come from a post's comment list: the clicked row is a Comment, and the parent's
        // tag holds the post's position. Reply mode sets the hint to "回复" plus the commenter's
        // name and ":". The same-post toggle and new-post opening work as in onClick.
        Comment comment = (Comment) parent.getItemAtPosition(pos);
        itemName = comment.getName();
        type = "回复";
        commentlayout.edtInput.setHint("回复" + comment.getName() + ":");
        if (position == ((int) parent.getTag()) && commentlayout.getVisibility() == View.VISIBLE) {
            if (isShow == true) {
                isShow = false;
                commentlayout.hideInput();
            } else {
                isShow = true;
                commentlayout.showInput();
            }
        } else {
            //显示评论输入框
            commentlayout.setVisibility(View.VISIBLE);
            commentlayout.imgBiaoqing.setImageResource(R.mipmap.expression);
            commentlayout.biaoqingView.setVisibility(View.GONE);
            this.position = (int) parent.getTag();

            isShow = true;
            commentlayout.showInput();
        }

    }
    @Override
    public void onBackPressed() {

        // Back is ignored with a toast while header_lin shows a video upload in progress.
        if(header_lin.getVisibility() == View.VISIBLE)
        {
            ToastUtil.showToast(MyFriendsCommentActivity.this,"正在上传视频，请稍后进行此操作！");
        }else{
            super.onBackPressed();
        }


    }
    /**
     * On "update_comment" reloads page 1 in refresh mode; setting isConnect has no lasting effect,
     * because loadingData checks the network again.
     */
    public class UpdateCommentReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "update_comment".equals(intent.getAction())) {
                Log.d("10000", "dsofs");
                page = 1;
                refresh = true;
                isConnect = true;
                loadingData();
                setLoadwait();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases any notification player left from a successful upload.
        if (mp != null) {
            mp.release();
            mp = null;
        }
        // Unregisters each of the three receivers registered in init.
        if (updateReceiver != null) {
            unregisterReceiver(updateReceiver);
        }
        if (reLoadPage != null) {
            unregisterReceiver(reLoadPage);
        }
        if (prograssbarListener != null) {
            unregisterReceiver(prograssbarListener);
        }
    }

    //发布菜单弹出窗
    public class PopuWindowDelital extends PopupWindow implements View.OnClickListener {
        private ImageView iv_back, one_iv, two_iv, threee_iv, four_iv;
        private RelativeLayout touch_rel, rel_bg;
        private LinearLayout one_linear, two_linear, three_linear, four_linear;


        /**
         * Builds a full-screen, focusable popup for the publish menu. The background drawable is
         * mutated before its alpha is set to 240 of 255, so other users of that drawable keep
         * their own alpha. The empty BitmapDrawable background, together with outside-touchable,
         * lets touches outside the content dismiss the popup, and any touch on touch_rel dismisses
         * it too.
         */
        public PopuWindowDelital(Activity context) {
            super(context);
            View view = LayoutInflater.from(context).inflate(R.layout.artcircle_menu_layout, null);
            iv_back = (ImageView) view.findViewById(R.id.iv_back);
            one_iv = (ImageView) view.findViewById(R.id.one_iv);
            two_iv = (ImageView) view.findViewById(R.id.two_iv);
            threee_iv = (ImageView) view.findViewById(R.id.threee_iv);
            four_iv = (ImageView) view.findViewById(R.id.four_iv);
            touch_rel = (RelativeLayout) view.findViewById(R.id.touch_rel);
            rel_bg = (RelativeLayout) view.findViewById(R.id.rel_bg);
            one_linear = (LinearLayout) view.findViewById(R.id.one_linear);
            two_linear = (LinearLayout) view.findViewById(R.id.two_linear);
            three_linear = (LinearLayout) view.findViewById(R.id.three_linear);
            four_linear = (LinearLayout) view.findViewById(R.id.four_linear);

            rel_bg.getBackground().mutate().setAlpha(240);

            iv_back.setOnClickListener(this);
            one_iv.setOnClickListener(this);
            two_iv.setOnClickListener(this);
            threee_iv.setOnClickListener(this);
            four_iv.setOnClickListener(this);

            touch_rel.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    dismiss();
                    return false;
                }
            });
            // 设置弹出窗体的背景及触摸属性
            this.setBackgroundDrawable(new BitmapDrawable());
            this.setFocusable(true);
            this.setTouchable(true);
            this.setOutsideTouchable(true);
            this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // 设置弹出窗体动画效果
            this.setAnimationStyle(R.style.mypopwindow_anim_style);
            // 设置视图
            this.setContentView(view);

        }

        public void showUp(View v) {
            // Shown at the window's top-left with no gravity; with MATCH_PARENT size it covers the
            // screen.
            this.showAtLocation(v, Gravity.NO_GRAVITY, 0, 0);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_back:
                    dismiss();
                    break;
                // Every branch dismisses the popup afterwards. Photo capture opens the camera at
                // once; the video-capture and video-pick options refuse to start while an upload
                // is showing in header_lin.
                case R.id.one_iv:
                    takePhoto();
                    dismiss();
                    break;
                case R.id.two_iv:
                    if (header_lin.getVisibility() == View.VISIBLE) {
                        ToastUtil.showToast(MyFriendsCommentActivity.this, "正在上传视频，请稍后上传");
                    } else {
                        Bundle bundle = new Bundle();
                        // Opens the recording screen with the COMMENT_CIRCLE state from
                        // CameraShowDeltialActivity.
                        bundle.putInt("state", CameraShowDeltialActivity.COMMENT_CIRCLE);
                        activityManager.startNextActivitywithBundle(CameraFairActivity.class, bundle);
                    }
                    dismiss();
                    break;
                case R.id.threee_iv:
                    // A media-scan broadcast for the app's photo folder is sent first, so recently
                    // saved files show up in the picker.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + Constant.MyAvatarDir)));
                    Intent intent = new Intent();
                    AndroidImagePicker.getInstance().setSelectMode(1);
                    AndroidImagePicker.getInstance().setShouldShowCamera(false);
                    // Gallery picker: camera tile hidden, at most 9 images; the result comes back
                    // under REQ_IMAGE.
                    AndroidImagePicker.getInstance().setSelectLimit(9);
                    intent.setClass(MyFriendsCommentActivity.this, ImagesGridActivity.class);
                    startActivityForResult(intent, REQ_IMAGE);
                    dismiss();
                    break;
                case R.id.four_iv:
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + Constant.MyAvatarDir)));
                    if (header_lin.getVisibility() == View.VISIBLE) {
                        ToastUtil.showToast(MyFriendsCommentActivity.this, "正在上传视频，请稍后上传");
                    } else {
                        Intent innerIntent = new Intent(Intent.ACTION_GET_CONTENT, null);
                        innerIntent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                        startActivityForResult(innerIntent, 1);
                    }
                    dismiss();
                    break;


            }
        }
    }

    /**
     * Request codes 0 (camera), 1 (video pick) and 1433 (REQ_IMAGE) have to stay distinct because
     * onActivityResult switches on them.
     */
    private static final int TAKE_PICTURE = 0x000000;
    private String imgname;

    public void takePhoto() {
        // Only the new photo is sent on, since the list is cleared first.
        imageList.clear();     //每次拍照前清空图片队列
        Intent openCameraIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        // 保存照片的目录
        File dir = new File(Constant.MyAvatarDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // 指定照片文件名
        SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmss");
        // The file name is the capture time in yyMMddHHmmss plus ".jpg", so a file with the same
        // name from the same second is deleted before reuse.
        Date date = new Date(System.currentTimeMillis());
        imgname = sdf.format(date);
        File vFile = new File(dir, imgname + ".jpg");

        if (!vFile.exists()) {
            File vDirPath = vFile.getParentFile();
            vDirPath.mkdirs();
        } else {
            if (vFile.exists()) {
                vFile.delete();
            }
        }
        // path and imgPath are kept for onActivityResult, which checks path and reads the photo
        // back from imgPath.
        path = vFile.getPath();
        imgPath = vFile.getAbsolutePath();

        // 用file://uri指定相机拍照后图片的保存路径
        Uri cameraUri = Uri.fromFile(vFile);
        // The camera writes straight to this file through EXTRA_OUTPUT, so the result Intent isn't
        // used for the photo.
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        startActivityForResult(openCameraIntent, TAKE_PICTURE);
    }
    private final int REQ_IMAGE = 1433;
    private MediaPlayer mp;
    private Vibrator vibrator;
    /**
     * Shared by the camera and gallery results; both rebuild it, then send it to PublishActivity
     * as a Serializable extra.
     */
    public List<ImageItem> imageList = new ArrayList<ImageItem>();
    private String path = "";
    private String imgPath = "";
    private Bundle bundle = null;
    private
    @ViewInject(R.id.progressBar)
    ProgressBar line_progressbar;
    private  String url;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The camera and gallery branches shrink each image according to the unit letter in the
        // size string from getAutoFileOrFilesSize. "K" gives one compressImage call with 100. "M"
        // gives a call with 60, and if the output still reads "M" a second call with 60 on that
        // output, after which the intermediate file is deleted. A size containing neither letter
        // adds no item.
        ImageItem imageItem;
        switch (requestCode) {
            case TAKE_PICTURE:
                // Requires fewer than 9 listed images, an OK result and a path recorded by
                // takePhoto; otherwise nothing happens.
                if (imageList.size() < 9 && resultCode == Activity.RESULT_OK && !TextUtils.isEmpty(path)) {
                    if (resultCode == Activity.RESULT_OK) {
                        File file = new File(imgPath);
                        String imgname = String.valueOf(System.currentTimeMillis());
                        String size = ImageHelper.getAutoFileOrFilesSize(file.getPath());
                        if (size.contains("K")) {
                            try {
                                String urls = ImageHelper.compressImage(MyFriendsCommentActivity.this, file.getPath(), imgname, 100);
                                ImageItem imageItem1=new ImageItem(urls,imgname,System.currentTimeMillis());
                                imageList.add(imageItem1);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                        }


                        if (size.contains("M")) {
                            try {

                                String paths = ImageHelper.compressImage(MyFriendsCommentActivity.this, file.getPath(), imgname, 60);
                                String size_too = ImageHelper.getAutoFileOrFilesSize(paths);
                                if (size_too.contains("M")) {
                                    String imgurl = ImageHelper.compressImage(MyFriendsCommentActivity.this, paths, imgname, 60);
                                    imageItem = new ImageItem(imgurl, imgname, System.currentTimeMillis());
                                    imageList.add(imageItem);
                                    deleteFiles(new File(paths));
                                } else {
                                    imageItem = new ImageItem(paths, imgname, System.currentTimeMillis());
                                    imageList.add(imageItem);
                                }
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                        }

                        // Opens PublishActivity in COMMENT_CIRCLE mode with the token and the
                        // image list.
                        bundle=new Bundle();
                        bundle.putString("token",token);
                        bundle.putInt("state",PublishActivity.COMMENT_CIRCLE);
                        bundle.putSerializable("photolist",(Serializable) imageList);
                        activityManager.startNextActivitywithBundle(PublishActivity.class,bundle);     //进行页面跳转，跳转到发表页面，并且页面能下传数据
                    }
                }
                break;
            case 1:
                if (resultCode == RESULT_OK) {
                    // Looks up the picked video's file path in the DATA column; the loop stops
                    // after the first row either way. A missing column shows a toast, and a found
                    // path opens CameraShowDeltialActivity with that path.
                    Cursor cursor = getContentResolver().query(data.getData(), null, null, null, null);
                    while (cursor.moveToNext()) {
                        //文件路径
                        int columnIndex = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
                        //根据uri获取文件的真实路径
                        if (columnIndex == -1) {
                            ToastUtil.showToast(MyFriendsCommentActivity.this, "视频文件解析失败！");
                            break;

                        } else {
                            videofiles = new File(cursor.getString(columnIndex));
                            Bundle bundle = new Bundle();
                            bundle.putString("filepath", videofiles.getPath());
                            bundle.putInt("state", CameraShowDeltialActivity.COMMENT_CIRCLE);
                            activityManager.startNextActivitywithBundle(CameraShowDeltialActivity.class, bundle);
                            break;
                        }
                    }
                }
                break;
            case REQ_IMAGE:
                // Gallery results ignore resultCode and rebuild the list from the picker's current
                // selection; PublishActivity opens only if at least one image survived the size
                // rules.
                imageList.clear();
                for (int i = 0; i < AndroidImagePicker.getInstance().getSelectedImages().size(); i++) {
                    String imgname = String.valueOf(System.currentTimeMillis());
                    String size = ImageHelper.getAutoFileOrFilesSize(AndroidImagePicker.getInstance().getSelectedImages().get(i).path);
                    if (size.contains("K")) {
                        try {
                            String urls = ImageHelper.compressImage(MyFriendsCommentActivity.this, AndroidImagePicker.getInstance().getSelectedImages().get(i).path, imgname, 100);
                            ImageItem imageItem1=new ImageItem(urls,imgname,System.currentTimeMillis());
                            imageList.add(imageItem1);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    if (size.contains("M")) {
                        try {
                            String paths = ImageHelper.compressImage(MyFriendsCommentActivity.this, AndroidImagePicker.getInstance().getSelectedImages().get(i).path, imgname, 60);
                            String size_too = ImageHelper.getAutoFileOrFilesSize(paths);
                            if (size_too.contains("M")) {
                                String imgurl = ImageHelper.compressImage(MyFriendsCommentActivity.this, paths, imgname, 60);
                                imageItem = new ImageItem(imgurl, imgname, System.currentTimeMillis());
                                imageList.add(imageItem);
                                deleteFiles(new File(paths));
                            } else {
                                imageItem = new ImageItem(paths, imgname, System.currentTimeMillis());
                                imageList.add(imageItem);
                            }
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (imageList.size() > 0) {
                    bundle=new Bundle();
                    bundle.putSerializable("token",token);
                    bundle.putInt("state",PublishActivity.COMMENT_CIRCLE);
                    bundle.putSerializable("photolist",(Serializable) imageList);
                    activityManager.startNextActivitywithBundle(PublishActivity.class,bundle);
                }
                break;
        }
    }

    /**
     * Recursive delete: a directory's children are removed first, so the final delete() can take
     * the emptied directory; a missing path is a no-op.
     */
    public void deleteFiles(File file) {
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteFiles(files[i]);
                }
            }
            // Also runs for a plain file that the branch above already deleted.
            file.delete();
        }
    }

    private File videofiles;

    //提交视频动态
    private void resultupload(final String content, String BL_vid, String coverUrl) {
        // Publishes the uploaded video as a feed post: token, vid, content and coverUrl are signed
        // together and sent with the signature through doPostLogin.
        Map<String, String> mapTop = new HashMap<>();
        mapTop.put("token", token);
        mapTop.put("vid", BL_vid);
        mapTop.put("content", content);
        mapTop.put("coverUrl", coverUrl);
        String resultTop = SecureUtil.getSign(mapTop);

        RequestParams paramsTop = new RequestParams("http://203.0.113.10:8080/api/weibo/addVideoWeibo");
        paramsTop.addBodyParameter("token", token);
        paramsTop.addBodyParameter("vid", BL_vid);
        paramsTop.addBodyParameter("content", content);
        paramsTop.addBodyParameter("coverUrl", coverUrl);
        paramsTop.addBodyParameter("sign", resultTop);

        XHttpUtils.doPostLogin(paramsTop, new ResultCallBack() {

            @Override
            public void getResult(String result) {
                // The upload header is hidden on every reply, even when the status is not "ok" or
                // the JSON does not parse; those two cases show no banner.
                header_lin.setVisibility(View.GONE);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // On "ok": show the semi-transparent success banner, reload page 1 through
                    // onRefresh, play the default notification sound and vibrate.
                    if (jsonObject.get("status").equals("ok")) {

                        tip_rel.setVisibility(View.VISIBLE);
                        tip_rel.getBackground().setAlpha(100);

                        tip_rel.setAnimation(AnimationUtil.moveToViewLocation());
                        tip_tv.setText("视频上传成功!");
                        onRefresh();

                        // The previous player is released before a new one is made, so at most one
                        // stays held; onDestroy releases the last.
                        if (mp != null) {
                            mp.release();
                        }
                        mp = new MediaPlayer();
                        try {
                            //设置声音文件
                            mp.setDataSource(MyFriendsCommentActivity.this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                            //准备及播放
                            mp.prepare();
                            mp.start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The pattern alternates off and on times in milliseconds, starting off:
                        // 100 off, 400 on, 100 off, 400 on. A repeat index of -1 plays it once.
                        long[] pattern = {100, 400, 100, 400};   // 停止 开启 停止 开启
                        vibrator.vibrate(pattern, -1);           //按上面的节奏震动一次，不重复

                        //开始启动一个迟延
                        ThreadPoolUtils.onRunThread(new Runnable() {
                            // The banner stays for 3 seconds, then is slid out and hidden on the
                            // UI thread.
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
            // A failed request shows the same kind of banner with the failure text, also hidden
            // after 3 seconds.
            @Override
            public void getResult(String result) {
                header_lin.setVisibility(View.GONE);
                tip_rel.setVisibility(View.VISIBLE);
                tip_rel.getBackground().setAlpha(100);

                tip_rel.setAnimation(AnimationUtil.moveToViewLocation());
                tip_tv.setText("视频上传失败!");
                //开始启动一个迟延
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

    //提交视频作品信息，成功后再发布视频动态
    private void resultWork(final String content, final String BL_vid, final String coverUrl, final String duration) {

        // First registers the video as a work (title = content, empty des and mainType, plus
        // duration), signed like the other requests. On "ok" it chains into resultupload; any
        // other status hides the header and shows the failure banner. A JSON parse failure leaves
        // the header visible.
        Map<String, String> mapTop = new HashMap<>();
        mapTop.put("token", token);
        mapTop.put("vid", BL_vid);
        mapTop.put("title", content);
        mapTop.put("coverUrl", coverUrl);
        mapTop.put("des", "");
        mapTop.put("duration", duration);
        mapTop.put("mainType", "");
        String resultTop = SecureUtil.getSign(mapTop);

        RequestParams paramsTop = new RequestParams("http://203.0.113.10:8080/api/uploadVideo");
        paramsTop.addBodyParameter("token", token);
        paramsTop.addBodyParameter("vid", BL_vid);
        paramsTop.addBodyParameter("title", content);
        paramsTop.addBodyParameter("coverUrl", coverUrl);
        paramsTop.addBodyParameter("des", "");
        paramsTop.addBodyParameter("duration", duration);
        paramsTop.addBodyParameter("mainType", "");
        paramsTop.addBodyParameter("sign", resultTop);

        // Uses doPost with a success callback only.
        XHttpUtils.doPost(paramsTop, new ResultCallBack() {

            @Override
            public void getResult(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.get("status").equals("ok")) {
                        resultupload(content, BL_vid, coverUrl);
                    } else {
                        header_lin.setVisibility(View.GONE);
                        tip_rel.setVisibility(View.VISIBLE);
                        tip_rel.getBackground().setAlpha(100);
                        tip_rel.setAnimation(AnimationUtil.moveToViewLocation());
                        tip_tv.setText("视频上传失败!");
                        //开始启动一个迟延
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
     * Handles the upload-state broadcast through its "action" extra: "visibile" shows the
     * uploading header, "success" hands the finished upload to resultWork or resultupload, "fail"
     * shows a failure banner, and "refresh" reloads the list.
     */
    public class reLoadPage extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "reloadmyfriendcircle".equals(intent.getAction())) {
                String action = intent.getStringExtra("action");
                if (action.equals("visibile")) {
                    // Stack-from-bottom is forced on and then off, leaving it off.
                    if (!friends_lv.isStackFromBottom()) {
                        friends_lv.setStackFromBottom(true);
                    }
                    friends_lv.setStackFromBottom(false);
                    header_lin.setVisibility(View.VISIBLE);
                    hear_tv.setText("正在上传视频...");
                }
                // The broadcast supplies content, BL_vid, coverUrl and durtation. isLoad true
                // (default false) means the video must first be registered through resultWork,
                // which then posts it; otherwise it is posted at once.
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
                    //开始启动一个迟延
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
                // Without an adapter yet, the reload runs as a first load; otherwise as a refresh
                // of the current page value, which is not reset here.
                if (action.equals("refresh")) {
                    if (artFrendsCircleAdapter == null) {
                        fristInit = true;
                    } else {
                        refresh = true;
                    }
                    loadingData();
                }

            }
        }
    }

    /**
     * Field named like its class; created with the activity, so it exists before init registers
     * it.
     */
    private reLoadPage reLoadPage = new reLoadPage();

    private PrograssbarListener prograssbarListener = new PrograssbarListener();

    /**
     * Moves the "offset" extra, the upload percentage, onto the progress bar through post.
     */
    public class PrograssbarListener extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent != null && "mycommentlistener".equals(intent.getAction())) {
                final int offset = intent.getExtras().getInt("offset");
                line_progressbar.post(new Runnable() {
                    @Override
                    public void run() {
                        line_progressbar.setProgress(offset);                //获取上传百分比，并更新进度条
                    }
                });

            }
        }
    }

    /**
     * Banner used to report the video-post result; each path that shows it hides it again after 3
     * seconds.
     */
    private
    @ViewInject(R.id.tip_rel)
    RelativeLayout tip_rel;
    private
    @ViewInject(R.id.tip_tv)
    TextView tip_tv;

    /**
     * Its visibility serves as the "upload in progress" marker checked by the back handlers and by
     * the video options in the publish menu.
     */
    @ViewInject(R.id.header_lin)
    private RelativeLayout header_lin;

    @ViewInject(R.id.hear_tv)
    private TextView hear_tv;

    private String content;
    /**
     * Owner's display name from the intent; used in the title and passed to publishComment.
     */
    private String name;
}
