/*
 * Shows one user's homepage: a list header with their info and follow and chat buttons, a bar
 * linking to their follows and fans, then a paged, pull-to-refresh list of their posts with an
 * inline comment box. init reads uid and title from the intent and adds both headers. initDate
 * hides self-directed actions on the user's own page and starts two signed POST requests, one for
 * profile and follow state and one for posts page by page. The refresh and loadmore flags set by
 * the list callbacks are captured by loadingData and decide whether a response replaces or extends
 * the adapter's list. Comment and reply taps share toggleComment, which tracks the post being
 * answered in position, and ArtistResizeListener reads keyboardHeight and the package-visible
 * views when the keyboard opens.
 */
package com.example.he.lookyi.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.he.lookyi.R;
import com.example.he.lookyi.adapter.ArtFrendsCircleAdapter;
import com.example.he.lookyi.base.BaseActivity;
import com.example.he.lookyi.bean.Comment;
import com.example.he.lookyi.bean.FriendsCommentBean;
import com.example.he.lookyi.bean.PerformerBean;
import com.example.he.lookyi.http.SecureUtil;
import com.example.he.lookyi.http.XHttpUtils;
import com.example.he.lookyi.interfaces.AlertDilogCallBack;
import com.example.he.lookyi.interfaces.AlertDilogDeteMineCall;
import com.example.he.lookyi.interfaces.ResultCallBack;
import com.example.he.lookyi.utils.ActivityManager;
import com.example.he.lookyi.utils.AlertDilogUtils;
import com.example.he.lookyi.utils.ImageUtils;
import com.example.he.lookyi.utils.SharePreferenceUtil;
import com.example.he.lookyi.utils.ToastUtil;
import com.example.he.lookyi.view.CommentLinearLayout;
import com.example.he.lookyi.view.ResizeLayout;
import com.example.he.lookyi.weight.TitleBar;
import com.example.he.lookyi.weight.XListView;
import com.google.gson.Gson;
import com.hyphenate.easeui.utils.ThreadPoolUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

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
 * 艺人个人主页：艺人信息、关注、私信和他的动态
 */
@ContentView(R.layout.activity_artdealit)
public class ArtistHomepageActivity extends BaseActivity implements XListView.IXListViewListener, AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Package-visible so ArtistResizeListener can post onto it.
     */
    @ViewInject(R.id.friends_lv)
    XListView friends_lv;
    //评论菜单
    @ViewInject(R.id.commentlayout)
    public CommentLinearLayout commentlayout;
    @ViewInject(R.id.title_bar)
    private TitleBar titleBar;
    @ViewInject(R.id.rootView)
    private ResizeLayout rootView;
    //艺人信息（列表头部）
    private ImageView artist_head;
    private TextView artist_name;
    private TextView artist_job;
    private TextView artist_introduce;
    private TextView artist_attention;
    private TextView artist_chat;
    private TextView artist_follows;
    private TextView artist_fans;

    ActivityManager activityManager;
    SharePreferenceUtil sp;
    //私信对象的uid
    String realUid;
    /**
     * Last measured keyboard height in pixels, written by ArtistResizeListener when the layout
     * shrinks.
     */
    int keyboardHeight = 0;
    private String uid;
    private String title;
    private String name = "";
    /**
     * Whether the viewer follows this user; set from the profile response and flipped after each
     * successful follow or unfollow.
     */
    private boolean isFans = false;
    private FriendsCommentBean friendsCommentBean;
    private ArtFrendsCircleAdapter artFrendsCircleAdapter;
    /**
     * 1-based page of posts that loadingData requests next.
     */
    private int page = 1;
    /**
     * True until the first successful posts response builds the adapter.
     */
    private boolean fristInit = true;
    /**
     * Together with loadmore, set by onRefresh or onLoadMore just before loadingData, which copies
     * and clears both.
     */
    private boolean refresh = false;
    private boolean loadmore = false;
    /**
     * List position of the post whose comment box is open; see toggleComment.
     */
    private int position;
    private String type;
    private String itemName;
    /**
     * Whether the keyboard should be up for the open comment box; toggled by repeat taps on the
     * same post.
     */
    private boolean isShow = true;

    @Override
    public void init() {
        activityManager = ActivityManager.getInstance();
        sp = SharePreferenceUtil.getInstance();
        activityManager.pushActivity(this);
        Bundle bundle = getIntent().getExtras();
        // The starting intent must carry extras; getExtras returns null when there are none, and
        // this line would then throw.
        uid = bundle.getString("uid");
        title = bundle.getString("title");
        realUid = uid;

        // Inflated with the list as parent only for layout params; addHeaderView attaches it.
        View header = LayoutInflater.from(this).inflate(R.layout.artist_homepage_header, friends_lv, false);
        artist_head = (ImageView) header.findViewById(R.id.artist_head);
        artist_name = (TextView) header.findViewById(R.id.artist_name);
        artist_job = (TextView) header.findViewById(R.id.artist_job);
        artist_introduce = (TextView) header.findViewById(R.id.artist_introduce);
        artist_attention = (TextView) header.findViewById(R.id.artist_attention);
        artist_chat = (TextView) header.findViewById(R.id.artist_chat);
        View bar = LayoutInflater.from(this).inflate(R.layout.artist_homepage_bar, friends_lv, false);
        artist_follows = (TextView) bar.findViewById(R.id.artist_follows);
        artist_fans = (TextView) bar.findViewById(R.id.artist_fans);
        // Both headers are added as non-selectable, so they scroll with the posts but never report
        // item clicks.
        friends_lv.addHeaderView(header, null, false);
        friends_lv.addHeaderView(bar, null, false);
        // A literal "null" string is treated like a missing title and leaves the introduction
        // unset.
        if (title != null && !title.equals("null")) {
            artist_introduce.setText(title);
        }
        initTitleBar();
    }

    private void initTitleBar() {
        titleBar.setLeftImageResource(R.drawable.login_left_iv_selector);
        titleBar.setRightImageGone();
        titleBar.setSearchGone();
        titleBar.setLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes any open comment box and its keyboard before leaving.
                if (commentlayout != null && commentlayout.getVisibility() == View.VISIBLE) {
                    commentlayout.setVisibility(View.GONE);
                    commentlayout.hideInput();
                }
                activityManager.popActivity(ArtistHomepageActivity.this);
            }
        });
        titleBar.setTitle("个人主页");
        titleBar.setRightText("屏蔽");
        titleBar.setRightTextVisibilable();
        titleBar.setRightTextClickListener(this);
        titleBar.setLineVisibility();
    }

    @Override
    public void initListener() {
        /** 设置刷新 */
        friends_lv.setPullRefreshEnable(true);
        friends_lv.setPullLoadEnable(true);
        friends_lv.setXListViewListener(this);
        // Image loading keeps running during a slow scroll and pauses only during a fling.
        friends_lv.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));
        rootView.setOnResizeListener(new ArtistResizeListener(this));
        friends_lv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the list closes the comment box; returning false lets the list
                // still scroll and handle clicks.
                commentlayout.hideInput();
                commentlayout.setVisibility(View.GONE);
                return false;
            }
        });
        // The comment box's send button reports to onClick here.
        commentlayout.setListener(this);
        artist_chat.setOnClickListener(new ChatClickListener(this));
        artist_attention.setOnClickListener(this);
        artist_follows.setOnClickListener(this);
        artist_fans.setOnClickListener(this);
    }

    @Override
    public void initDate() {
        //自己的主页不能私信、关注和屏蔽自己
        if (sp.getUid().equals(uid)) {
            artist_chat.setVisibility(View.GONE);
            artist_attention.setVisibility(View.GONE);
            titleBar.setRightTextGone();
        }
        loadingInfo();
        loadingData();
    }

    /**
     * 加载艺人信息
     */
    private void loadingInfo() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", uid);
        map.put("token", sp.getToken());
        // The sign covers the same uid and token that are sent in the body, so the two must stay
        // in step.
        String result = SecureUtil.getSign(map);
        RequestParams params = new RequestParams("http://203.0.113.10:8080/api/getUserIndex");
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("token", sp.getToken());
        params.addBodyParameter("sign", result);
        XHttpUtils.doPost(params, new ResultCallBack() {
            @Override
            public void getResult(String result) {
                PerformerBean performerBean = new Gson().fromJson(result, PerformerBean.class);
                // On "ok" the header is filled and the follow label set from is_fans; name is kept
                // for the follow and fan pages.
                if (performerBean.getStatus().equals("ok")) {
                    name = performerBean.getName();
                    artist_name.setText(name);
                    if (performerBean.getJob() != null) {
                        artist_job.setText(performerBean.getJob());
                    }
                    if (performerBean.getHead_url() != null) {
                        x.image().bind(artist_head, ImageUtils.formatPath(performerBean.getHead_url()),
                                new ImageOptions.Builder().setCircular(true).build());
                    }
                    isFans = performerBean.isIs_fans();
                    setAttention();
                } else if (!"token超时失效".equals(performerBean.getMsg())) {
                    ShowToast(performerBean.getMsg());
                }
            }
        });
    }

    private void setAttention() {
        if (isFans) {
            artist_attention.setText("已关注");
        } else {
            artist_attention.setText("关注");
        }
    }

    /**
     * 关注或取消关注
     */
    private void attention() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", uid);
        map.put("token", sp.getToken());
        String result = SecureUtil.getSign(map);
        // The current state picks the request: a follower sends unfollow, anyone else sends
        // follow.
        String url = isFans ? "http://203.0.113.10:8080/api/unFollow" : "http://203.0.113.10:8080/api/addFollow";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("token", sp.getToken());
        params.addBodyParameter("sign", result);
        XHttpUtils.doPost(params, new ResultCallBack() {
            @Override
            public void getResult(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.get("status").equals("ok")) {
                        // State and label flip only after the server answers ok, so a failed
                        // request leaves both unchanged.
                        isFans = !isFans;
                        setAttention();
                    } else {
                        // isFans still holds the old state here, so a failed unfollow shows the
                        // unfollow-failed text.
                        ShowToast(isFans ? "取消关注失败" : "关注失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 加载艺人动态
     */
    private void loadingData() {
        Map<String, String> map = new HashMap<String, String>();
        String url = "http://203.0.113.10:8080/api/v2/getArtistWeibo";
        map.put("page", page + "");
        map.put("token", sp.getToken());
        map.put("uid", uid);
        // The signed fields are page, token and uid; the body sends the same three plus the sign.
        String result = SecureUtil.getSign(map);
        RequestParams requestParams = new RequestParams(url);
        requestParams.addBodyParameter("page", page + "");
        requestParams.addBodyParameter("sign", result);
        requestParams.addBodyParameter("token", sp.getToken());
        requestParams.addBodyParameter("uid", uid);
        // The flags are copied and cleared now, so the response handler works from the copies that
        // belong to this request.
        final boolean isRefresh = refresh;
        final boolean isLoadMore = loadmore;
        refresh = false;
        loadmore = false;
        XHttpUtils.doPost(requestParams, new ResultCallBack() {
            @Override
            public void getResult(String result) {
                friendsCommentBean = new Gson().fromJson(result, FriendsCommentBean.class);
                if (friendsCommentBean.getStatus().equals("ok")) {
                    // The first successful response creates the adapter with its list; on that
                    // first load neither flag is set, so nothing more happens.
                    if (fristInit) {
                        artFrendsCircleAdapter = new ArtFrendsCircleAdapter(friendsCommentBean.getList(), commentlayout);
                        artFrendsCircleAdapter.setActivity(ArtistHomepageActivity.this);
                        artFrendsCircleAdapter.setOnClickListener(ArtistHomepageActivity.this);
                        artFrendsCircleAdapter.setOnItemClickListener(ArtistHomepageActivity.this);
                        artFrendsCircleAdapter.setType("other");
                        artFrendsCircleAdapter.setpageType("other");
                        friends_lv.setAdapter(artFrendsCircleAdapter);
                        fristInit = false;
                    }
                    if (isRefresh) {
                        // A refresh replaces the whole list with page 1.
                        artFrendsCircleAdapter.setList(friendsCommentBean.getList());
                        refresh = false;
                    }
                    if (isLoadMore) {
                        // Load-more appends the page; an empty page only shows a toast.
                        artFrendsCircleAdapter.addList(friendsCommentBean.getList());
                        if (friendsCommentBean.getList().size() == 0) {
                            ToastUtil.showToast(ArtistHomepageActivity.this, "暂无更多数据");
                        }
                        loadmore = false;
                    }
                } else {
                    // Any non-ok status opens a dialog asking the user to log in. One callback
                    // closes this page; the other opens LoginActivity and calls popOtherActivity
                    // with MainActivity.
                    AlertDilogUtils.setListener(new AlertDilogCallBack() {
                        @Override
                        public void getResult() {
                            activityManager.popActivity(ArtistHomepageActivity.this);
                        }
                    });
                    AlertDilogUtils.setDeteMineCall(new AlertDilogDeteMineCall() {
                        @Override
                        public void getResult() {
                            activityManager.startNextActivity(LoginActivity.class);
                            activityManager.popOtherActivity(MainActivity.class);
                        }
                    });
                    AlertDilogUtils.show(ArtistHomepageActivity.this, "请先登录", 0, 0, R.layout.alert_style_two, friends_lv);
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Restarts from page 1; the response replaces the list.
        page = 1;
        refresh = true;
        loadingData();
        setLoadwait();
    }

    @Override
    public void onLoadMore() {
        // The page advances before the request, e.g. from 1 to 2 on the first load-more.
        page++;
        loadmore = true;
        loadingData();
        setLoadwait();
    }

    public void setLoadwait() {
        // Stops both pull indicators one second later on the UI thread, whether or not the request
        // has answered yet.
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
                        friends_lv.stopRefresh();
                        friends_lv.stopLoadMore();
                        // Uses ArtDealitCircleActivity's static formatter for the refresh-time
                        // label.
                        friends_lv.setRefreshTime(ArtDealitCircleActivity.getCurrentTime(System.currentTimeMillis()));
                    }
                });
            }
        });
    }

    int getKeyboardHeight() {
        return keyboardHeight;
    }

    int getPosition() {
        return position;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.activity_pinglun://评论按钮
                // A new comment on a post clears the reply hint and reply target name.
                commentlayout.edtInput.setHint("");
                itemName = "";
                type = "评论";
                // Comment buttons must carry their post's list position as an Integer tag, or this
                // cast throws.
                toggleComment((int) v.getTag());
                break;
            case R.id.send://发送评论或回复
                // Empty text is rejected here. Otherwise the comment box posts it with the current
                // mode (评论 or 回复), the reply target name and the stored post position.
                if (TextUtils.isEmpty(commentlayout.edtInput.getText().toString())) {
                    ToastUtil.showToast(ArtistHomepageActivity.this, "评论内容不能为空");
                } else {
                    commentlayout.publishComment(ArtistHomepageActivity.this, friends_lv, artFrendsCircleAdapter, friends_lv, position, type, itemName, sp.getYiName(), sp.getToken());
                }
                break;
            case R.id.artist_attention:
                attention();
                break;
            case R.id.artist_follows://他的关注
                Bundle followBundle = new Bundle();
                // Both list pages get a code saying which list to show, plus this user's name and
                // uid; name stays empty until the profile loads.
                followBundle.putInt("code", MyAttentionActivity.USER_ATTENTION);
                followBundle.putString("name", name);
                followBundle.putString("uid", uid);
                activityManager.startNextActivitywithBundle(MyAttentionActivity.class, followBundle);
                break;
            case R.id.artist_fans://他的粉丝
                Bundle fansBundle = new Bundle();
                fansBundle.putInt("code", MyFansActivity.USER_FANS);
                fansBundle.putString("name", name);
                fansBundle.putString("uid", uid);
                activityManager.startNextActivitywithBundle(MyFansActivity.class, fansBundle);
                break;
            // The case comment marks this as shielding; it opens ShieldingActivity for this uid.
            case R.id.main_fragment_tv://屏蔽
                Bundle shieldingBundle = new Bundle();
                shieldingBundle.putString("uid", uid);
                activityManager.startNextActivitywithBundle(ShieldingActivity.class, shieldingBundle);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Items here are Comment objects, and the reply is addressed to the comment's author.
        Comment comment = (Comment) parent.getItemAtPosition(position);
        itemName = comment.getName();
        type = "回复";
        commentlayout.edtInput.setHint("回复" + comment.getName() + ":");
        // The parent list's tag must hold the post's position as an Integer.
        toggleComment((int) parent.getTag());
    }

    /**
     * 评论框：同一条动态再点一次时收起或弹出键盘，否则打开评论框并记下这条动态
     */
    private void toggleComment(int position) {
        // Example: a first tap on post 3 opens the box, stores position 3 and shows the keyboard.
        // A second tap on post 3 hides the keyboard, and a third shows it again. A tap on post 5
        // moves the box to post 5 with the keyboard up.
        if (this.position == position && commentlayout.getVisibility() == View.VISIBLE) {
            if (isShow) {
                isShow = false;
                commentlayout.hideInput();
            } else {
                isShow = true;
                commentlayout.showInput();
            }
        } else {
            commentlayout.setVisibility(View.VISIBLE);
            // Opening for a new post resets the emoji button and hides the emoji panel.
            commentlayout.imgBiaoqing.setImageResource(R.mipmap.expression);
            commentlayout.biaoqingView.setVisibility(View.GONE);
            this.position = position;
            isShow = true;
            commentlayout.showInput();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open comment box; only the next press leaves the page.
        if (commentlayout != null && commentlayout.getVisibility() == View.VISIBLE) {
            commentlayout.setVisibility(View.GONE);
            commentlayout.hideInput();
        } else {
            super.onBackPressed();
        }
    }
}
