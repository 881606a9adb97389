/*
 * Shows one feed post that has a video. It fetches the post by the id passed in the intent, then
 * fills in the author header, the text, the like avatars and the comment list, and starts
 * playback. The response from loadingData is stored in listBean, and every later step reads it, so
 * init, initListener and initData run only inside that response callback. Follows, likes, unlikes
 * and comment deletions each post a signed request and update listBean and the views when an "ok"
 * status comes back. One shared CommentLinearLayout handles both new comments and replies; the
 * type field picks between them and isShow tracks whether its input is open.
 */
package com.example.he.lookyi.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.he.lookyi.R;
import com.example.he.lookyi.adapter.PhotoDetailCommentListViewAdapter;
import com.example.he.lookyi.base.LookYiBaseAdapter;
import com.example.he.lookyi.bean.Comment;
import com.example.he.lookyi.bean.FriendsCommentBean;
import com.example.he.lookyi.bean.LikeBean;
import com.example.he.lookyi.bean.PerformerBean;
import com.example.he.lookyi.emoji.EmojiconTextView;
import com.example.he.lookyi.http.SecureUtil;
import com.example.he.lookyi.http.XHttpUtils;
import com.example.he.lookyi.interfaces.ResultCallBack;
import com.example.he.lookyi.textview.ClickableTextViewMentionLinkOnTouchListener;
import com.example.he.lookyi.textview.TimeLineUtility;
import com.example.he.lookyi.utils.ActivityManager;
import com.example.he.lookyi.utils.DilogUtils;
import com.example.he.lookyi.utils.DisplayUtils;
import com.example.he.lookyi.utils.ImageLoaderOptionsUtils;
import com.example.he.lookyi.utils.ImageUtils;
import com.example.he.lookyi.utils.PhotoUtil;
import com.example.he.lookyi.utils.SharePreferenceUtil;
import com.hyphenate.easeui.utils.ThreadPoolUtils;
import com.example.he.lookyi.utils.ToastUtil;
import com.example.he.lookyi.video.JCVideoPlayer;
import com.example.he.lookyi.view.CommentLinearLayout;
import com.example.he.lookyi.view.MyListview;
import com.example.he.lookyi.view.ResizeLayout;
import com.example.he.lookyi.weight.ActionSheetDialog;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 动态视频播放页面
 */
@ContentView(R.layout.artfriends_video_show)
public class ArtFriendsVideoShowActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

    //返回
    @ViewInject(R.id.fragment_video_show_iv_back)
    private ImageView iv_back;
    //底部用户组
    @ViewInject(R.id.attention_rel)
    private LinearLayout attention_rel;
    //头像
    @ViewInject(R.id.friends_head)
    private ImageView friends_head;
    //名字
    @ViewInject(R.id.friends_name)
    private TextView friends_name;
    //动态内容
    @ViewInject(R.id.friends_connect)
    private EmojiconTextView friends_connect;
    //动态时间
    @ViewInject(R.id.friens_time)
    private TextView friens_time;
    //用户名/赞数
    @ViewInject(R.id.fragment_video_show_tv_username)
    private TextView tv_username;
    //赞
    @ViewInject(R.id.iv_heart)
    public ImageView iv_heart;
    //评论数
    @ViewInject(R.id.comment_num)
    public TextView comment_num;
    //评论
    @ViewInject(R.id.activity_pinglun)
    private ImageView activity_pinglun;
    //点赞列表
    @ViewInject(R.id.like_list)
    public GridView like_list;
    //点赞列表层
    @ViewInject(R.id.like_rel)
    public RelativeLayout like_rel;

    @ViewInject(R.id.video_titlebar)
    private RelativeLayout titlebarLayout;
    //分享
    @ViewInject(R.id.fragment_video_show_iv_skip)
    private ImageView iv_skip;
    //视频类别显示view
    private View view;
    @ViewInject(R.id.tv_type_one)
    private TextView tv_type_one;
    @ViewInject(R.id.ll_type_one)
    private LinearLayout ll_type_one;
    @ViewInject(R.id.tv_type_two)
    private TextView tv_type_two;
    @ViewInject(R.id.ll_type_two)
    private LinearLayout ll_type_two;
    @ViewInject(R.id.tv_type_three)
    private TextView tv_type_three;
    @ViewInject(R.id.ll_type_three)
    private LinearLayout ll_type_three;


    //全屏列表
    @ViewInject(R.id.scrollview)
    private ScrollView scrollview;
    //LisView
    @ViewInject(R.id.photo_lv)
    private MyListview commentList;
    //全屏列表的head
    private View headView;
    //认证视频id
    private String weiboId;
    //进入的页面
    private String wherePage;

    /**
     * Root layout whose size changes resizeListener watches in order to measure the soft keyboard.
     */
    @ViewInject(R.id.friendscircle)
    private ResizeLayout friendscircle;
    //评论框
    @ViewInject(R.id.commentlayout)
    public CommentLinearLayout commentlayout;
    //动态进入详情
    private FriendsCommentBean friendsCommentBean;
    /**
     * The post on screen, taken from the first entry of the fetch response. It is assigned in
     * loadingData's callback, so every method that reads it runs after that callback.
     */
    private FriendsCommentBean.ListBean listBean;
    @ViewInject(R.id.addPeople)
    private ImageView addPeople;
    @ViewInject(R.id.btn_rl)
    private TextView btn_rl;
    /**
     * Singleton activity stack. It pushes this screen in onCreate, pops it on back, and starts the
     * profile screens.
     */
    private ActivityManager activityManager = null;
    private ImageOptions options = null;
    /**
     * Center-cropped circular style used when Adapter.getView binds like avatars.
     */
    private ImageOptions options2 = null;
    private PerformerBean performerBean;
    /**
     * Like avatar adapter. init creates it when the post already has likes; otherwise giveLike
     * creates it on the first successful like.
     */
    private Adapter likeAdapter;
    /**
     * Video id from listBean, appended to the base address in initData.
     */
    private String polyv_id;
    /**
     * Soft keyboard height that resizeListener measures and passes to commentlayout; it stays 0
     * until the layout first shrinks.
     */
    private int keyboardHeight = 0;
    /**
     * Row index the caller passes under "pos"; it is read only when the entry page is not "live".
     */
    private int position;
    private String itemName;
    /**
     * Holds either the comment label or the reply label. The comment button and onItemClick set
     * it, and the send branch of onClick checks it to pick which publish call to make.
     */
    private String type;
    public PhotoDetailCommentListViewAdapter photoDetailCommentListViewAdapter;
    /**
     * Comment tapped most recently in the list; it is the target of a reply or a delete.
     */
    private Comment comment;
    /**
     * Default picture decoded in init. outmap holds its round version, which serves as the
     * placeholder for missing avatars in both the header and the like grid.
     */
    private Bitmap bitmap = null;
    private Bitmap outmap = null;
    private int mScreenHeight = 0;
    //底部导航栏的高度
    private int bottomHeight = 0;
    //视频播放器
    @ViewInject(R.id.videocontroller)
    private JCVideoPlayer videocontroller;
    //评论线
    @ViewInject(R.id.view_line)
    private View view_line;
    @ViewInject(R.id.view_line1)
    private View view_line1;

    //SharePreferenceUtil
    private SharePreferenceUtil sp;
    //控制下方布局是否显示
    private boolean isShow = true;
    /**
     * Orientation state for AlbumOrientationEventListener: the latest snapped angle, the last
     * angle acted on, and the current angle.
     */
    private int mPravityOrientation, mPravityOrientationBak, mCurrentOrientation;
    /**
     * Time in milliseconds of the last orientation reading handled, so orientation is acted on at
     * most once per two seconds.
     */
    private long diffTime;
    /**
     * Player control panel whose two screen-mode buttons the orientation listener clicks.
     */
    private com.example.he.lookyi.view.MediaController panelLayout;

    /**
     * Detects the soft keyboard from layout size changes. A resize whose old size is zero is the
     * first layout pass and is ignored.
     */
    private ResizeLayout.OnResizeListener resizeListener = new ResizeLayout.OnResizeListener() {
        @Override
        public void OnResize(int w, int h, int oldw, int oldh) {
            //0,0是进入页面时的状态
            if (oldw == 0 || oldh == 0) {

            } else {
                // Only a shrinking height counts, and a growing height keeps the last measured
                // value. For example, a change from 1920 to 1200 px stores 720.
                if (h < oldh) {
                    //软键盘弹出，记录键盘高度
                    keyboardHeight = oldh - h;
                    commentlayout.setKeyboardHeight(keyboardHeight);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获取当前Activity所在的窗体
        Window window = getWindow();
        // 设置Activity始终处于开启屏幕的状态。通过这行代码可以做到让你的程序保持屏幕常量（常量就是指屏幕一直都是点亮的，不会熄屏）。
        window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // 对这个View进行注解（简化了不用findViewById）框架
        x.view().inject(this);
        // 获取单例对象
        activityManager = ActivityManager.getInstance();
        // 获取单例对象
        sp = SharePreferenceUtil.getInstance();
        // 添加Activity到ActivityManager
        activityManager.pushActivity(this);
        // Screen height, cached once when the screen is created.
        mScreenHeight = DisplayUtils.getScreenHeight(this);
        //获取布局View对象
        view = LayoutInflater.from(this).inflate(R.layout.artfriends_video_show, null);
        //设置用户头像显示样式
        options = new ImageOptions.Builder()
                .setUseMemCache(true)
                .setCircular(true)
                .setSize(DisplayUtils.dip2px(this, 50), DisplayUtils.dip2px(this, 50))
                .build();
        // Style for like avatars: cropped to the center, made circular and cached in memory.
        options2 = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setUseMemCache(true)
                .setCrop(true)
                .setCircular(true)
                .build();
        // Fixed title text for the bar.
        tv_username.setText("动态");

        // Extra bottom spacing is set only on devices that report a bottom bar height, as that
        // height plus 20dp. On other devices bottomHeight stays 0.
        if (DisplayUtils.getBottomStatusHeight(this) > 0) {
            bottomHeight = DisplayUtils.getBottomStatusHeight(this) + DisplayUtils.dip2px(this, 20);
        }
        //获取认证视频id和进入的页面
        weiboId = getIntent().getExtras().getString("weiboId");
        // Both extras are required: weiboId is sent by loadingData, and page is compared in init.
        wherePage = getIntent().getExtras().getString("page");

        // The rest of the setup happens in loadingData's callback, because the views need the
        // fetched post. Until the response arrives, only the injected layout is shown.
        loadingData();

    }

    /**
     * 初始化
     */
    private void init() {
        // Callers coming from the "live" page pass no position, so "pos" is read only for other
        // entry pages. wherePage must be non-null here.
        if (wherePage.equals("live")) {

        } else {
            //从我的头像进入显示的条的位置
            position = getIntent().getExtras().getInt("pos");
        }
        // loadingData has already set listBean, so the video id and every header field come from
        // the fetched post.
        polyv_id = listBean.getVideo_id();
        bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.picture);
        // The round placeholder is kept in a field so the like grid can reuse it.
        outmap = PhotoUtil.toRoundBitmap(bitmap);
        if (listBean.getHead_url() == null) {
            friends_head.setImageBitmap(outmap);
        } else {
            // Requests the avatar at its formatted path plus a size suffix of 50dp by 50dp, with
            // outmap passed in the loader options.
            ImageLoader.getInstance().displayImage(ImageUtils.formatPath(listBean.getHead_url()) + ImageUtils.addQINiu(DisplayUtils.dip2px(this, 50), DisplayUtils.dip2px(this, 50)), friends_head, ImageLoaderOptionsUtils.getAllRoundOptions(outmap));
        }
        friends_name.setText(listBean.getName());
        friends_connect.setEmojiconSize(DisplayUtils.dip2px(this, 22));
        // Turns the content into a spannable string with links; the touch listener set on the next
        // line makes those spans respond to taps.
        friends_connect.setText(TimeLineUtility.convertNormalStringToSpannableString(listBean.getContent(), TimeLineUtility.TimeLineStatus.LINK));
        friends_connect.setOnTouchListener(new ClickableTextViewMentionLinkOnTouchListener());
        // Drops the first five characters of the release time and shows the rest, so the string
        // must have at least five characters.
        String time = listBean.getRelease_time().substring(5, listBean.getRelease_time().length());
        friens_time.setText(time);
        // The count comes from the size of the loaded comment list; deleteComment refreshes it the
        // same way.
        comment_num.setText("" + listBean.getCommentList().size());
        //评论列表适配器设置
        photoDetailCommentListViewAdapter = new PhotoDetailCommentListViewAdapter(listBean.getCommentList(), this);
        commentList.setAdapter(photoDetailCommentListViewAdapter);

        // Two separators alternate: view_line shows when there are comments, view_line1 when the
        // list is empty.
        if (listBean.getCommentList().size() != 0) {
            view_line.setVisibility(View.VISIBLE);
            view_line1.setVisibility(View.GONE);
        } else {
            view_line.setVisibility(View.GONE);
            view_line1.setVisibility(View.VISIBLE);
        }
        //查看头像
        friends_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the author's profile, passing the uid and signed set to "false".
                Bundle bundle = new Bundle();
                bundle.putString("uid", String.valueOf(listBean.getUser_id()));
                bundle.putString("signed", "false");
                activityManager.startNextActivitywithBundle(ArtistHomepageActivity.class, bundle);
            }
        });
        //赞
        if (listBean.is_like()) {
            // The icon follows the post's is_like flag. The same flag decides whether a tap on
            // iv_heart likes or unlikes.
            iv_heart.setImageResource(R.mipmap.like_heart);
        } else {
            iv_heart.setImageResource(R.mipmap.no_like);
        }

        // The grid shows at most nine avatars. With 12 likes, lists gets the first 9 and the
        // adapter receives 12 as the total for its trailing count cell.
        if (listBean.getLikeList().size() > 0) {
            like_rel.setVisibility(View.VISIBLE);
            like_list.setVisibility(View.VISIBLE);
            List<LikeBean> lists = new ArrayList<LikeBean>();
            if (listBean.getLikeList().size() > 9) {
                for (int i = 0; i < 9; i++) {
                    lists.add(listBean.getLikeList().get(i));
                }
            } else {
                lists.addAll(listBean.getLikeList());
            }
            // The adapter gets the trimmed list, the full like count and the post id as a string.
            likeAdapter = new Adapter(lists, listBean.getLikeList().size(), "" + listBean.getWeibo_id());
            like_list.setAdapter(likeAdapter);
        } else {
            // With no likes, both the grid and its container are hidden.
            like_rel.setVisibility(View.GONE);
            like_list.setVisibility(View.GONE);
        }
    }

    /**
     * 设置监听
     */
    private void initListener() {
        //返回
        iv_back.setOnClickListener(this);
        //分享
        iv_skip.setOnClickListener(this);
        //评论
        activity_pinglun.setOnClickListener(this);
        //赞
        iv_heart.setOnClickListener(this);
        //设置监听
        friendscircle.setOnResizeListener(resizeListener);
        //播放屏幕触发监听事件
        videocontroller.setOnTouchListener(new View.OnTouchListener() {
            // Touching the video closes the comment box and sets isShow back to true, so the next
            // comment tap opens the input again. Returning false lets the player still handle the
            // touch.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isShow = true;
                commentlayout.hideInput();
                commentlayout.setVisibility(View.GONE);
                return false;
            }
        });
        commentList.setOnItemClickListener(this);

        // Touching the scroll area resets the comment box the same way, without consuming the
        // event.
        scrollview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isShow = true;
                commentlayout.hideInput();
                commentlayout.setVisibility(View.GONE);
                return false;
            }
        });
        // Passes this activity to the comment box as its listener.
        commentlayout.setListener(this);
        //关注监听
        attention_rel.setOnClickListener(this);
    }

    /**
     * 启动加载播放视频
     */
    private void initData() {
        // Plays the video at the base address plus polyv_id, using the post's first image as the
        // thumbnail, so img_url needs at least one entry.
        videocontroller.setThumbImageViewScalType(ImageView.ScaleType.CENTER_CROP);
        videocontroller.setUp("http://video.example/" + polyv_id, listBean.getImg_url().get(0), "");
        // Starts playback as soon as the player is set up.
        videocontroller.setStart();
    }

    /**
     * 捕获keyDown事件
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    ;

    @Override
    protected void onDestroy() {

        super.onDestroy();

    }

    @Override
    protected void onResume() {


        super.onResume();

    }

    @Override
    protected void onPause() {

        super.onPause();
        // Releases every player when the screen pauses. Playback is set up again only by initData,
        // which runs once per fetch.
        JCVideoPlayer.releaseAllVideos();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Follow: signs the uid and token and posts them with the sign. On "ok" the button
            // switches to the followed style and is disabled, matching what loadingFollowState
            // shows for an existing follow.
            case R.id.attention_rel:
                //关注人
                Map<String, String> map = new HashMap<String, String>();
                map.put("uid", listBean.getUser_id() + "");
                map.put("token", sp.getToken());
                // The sign is computed over the same key/value pairs that are then sent as body
                // parameters.
                String result = SecureUtil.getSign(map);
                String url = "http://203.0.113.10:8080/api/addFollow";
                RequestParams requestParams = new RequestParams(url);
                requestParams.addBodyParameter("uid", listBean.getUser_id() + "");
                requestParams.addBodyParameter("token", sp.getToken());
                requestParams.addBodyParameter("sign", result);

                XHttpUtils.doPost(requestParams, new ResultCallBack() {
                    @Override
                    public void getResult(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.get("status").equals("ok")) {
                                attention_rel.setBackgroundResource(R.drawable.attention_shape_two);
                                btn_rl.setText("已关注");
                                addPeople.setVisibility(View.GONE);
                                btn_rl.setTextColor(getResources().getColor(R.color.deepgray));
                                btn_rl.setEnabled(false);
                                attention_rel.setEnabled(false);
                            } else {
                                //关注失败
                                Toast.makeText(ArtFriendsVideoShowActivity.this, "关注失败", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;
            // Starts a top-level comment: clears the hint and the reply target name, and sets type
            // so that send publishes a comment on the post.
            case R.id.activity_pinglun:
                commentlayout.edtInput.setHint("");
                itemName = "";
                type = "评论";

                // isShow true means the input is closed, so each tap toggles the keyboard. The box
                // itself stays visible either way, and the emoji panel is reset to closed.
                if (isShow) {
                    commentlayout.showInput();
                    isShow = false;
                } else {
                    isShow = true;
                    commentlayout.hideInput();
                }

                commentlayout.setVisibility(View.VISIBLE);
                commentlayout.imgBiaoqing.setImageResource(R.mipmap.expression);
                commentlayout.biaoqingView.setVisibility(View.GONE);
                break;
            // Empty input only shows a toast. Otherwise type decides between a top-level comment
            // on listBean and a reply to the stored comment, which also sends the post id.
            case R.id.send:
                if (TextUtils.isEmpty(commentlayout.edtInput.getText().toString())) {
                    ToastUtil.showToast(ArtFriendsVideoShowActivity.this, "评论内容不能为空");
                } else {
                    if (type.equals("评论")) {
                        //加载评论
                        commentlayout.publishCommentScrollView(ArtFriendsVideoShowActivity.this, view, listBean, "ArtFriendVideoShowActivity");
                    } else {
                        commentlayout.publishCommentScrollView(ArtFriendsVideoShowActivity.this, view, comment, listBean.getWeibo_id() + "", "ArtFriendVideoShowActivity");
                    }

                }
                break;
            case R.id.iv_heart:
                // The choice follows listBean.is_like, and the flag changes only in the callbacks
                // after the server answers "ok".
                if (listBean.is_like()) {
                    cancelLike(listBean);
                } else {
                    giveLike(listBean);
                }
                break;
            // Pops this activity from the manager, then hides the comment box and its keyboard if
            // the box is visible.
            case R.id.fragment_video_show_iv_back:
                activityManager.popActivity(this);
                if (commentlayout != null) {
                    if (commentlayout.getVisibility() == View.VISIBLE) {
                        commentlayout.setVisibility(View.GONE);
                        commentlayout.hideInput();
                    }
                }

                break;
        }
    }

    /**
     * 加载网络数据
     */
    public void loadingData() {
        // Fetches the post by weiboId. The token is added only when preferences do not hold the
        // expiry marker string; in that case the request carries only the id and the sign.
        Map<String, String> map = new HashMap<String, String>();
        String url = "http://203.0.113.10:8080/api/getWeiboById";
        map.put("weibo_id", weiboId);
        if (!sp.getToken().equals("token超时失效")) {
            map.put("token", sp.getToken());
        }
        String result = SecureUtil.getSign(map);

        RequestParams requestParams = new RequestParams(url);
        requestParams.addBodyParameter("weibo_id", "" + weiboId);
        requestParams.addBodyParameter("sign", result);
        // Repeats the token check used for the signed map, so the sent parameters match what was
        // signed.
        if (!sp.getToken().equals("token超时失效")) {
            requestParams.addBodyParameter("token", sp.getToken());
        }
        XHttpUtils.doPost(requestParams, new ResultCallBack() {
            @Override
            public void getResult(String result) {
                Gson gson = new Gson();
                // Parses the response with Gson. Setup continues only on status "ok", and the
                // first list entry is taken as the post.
                friendsCommentBean = gson.fromJson(result, FriendsCommentBean.class);
                if (friendsCommentBean.getStatus().equals("ok")) {
                    listBean = friendsCommentBean.getList().get(0);
                    // listBean must be assigned before these calls. The follow state is requested
                    // first, then the views, listeners and playback are set up.
                    loadingFollowState();
                    init();
                    initListener();
                    initData();
                }
            }
        });
    }

    /**
     * 加载用户的关注状态
     */
    private void loadingFollowState() {
        // Asks for the author's profile with a signed request. If is_fans is true, the button
        // shows the followed style and is disabled; otherwise the follow button and add icon are
        // shown.
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", "" + listBean.getUser_id());
        map.put("token", sp.getToken());
        String result = SecureUtil.getSign(map);
        String url = "http://203.0.113.10:8080/api/getUserIndex";
        RequestParams requestParams = new RequestParams(url);
        requestParams.addBodyParameter("uid", "" + listBean.getUser_id());
        requestParams.addBodyParameter("token", sp.getToken());
        requestParams.addBodyParameter("sign", result);
        XHttpUtils.doPost(requestParams, new ResultCallBack() {
            @Override
            public void getResult(String result) {
                Gson gson = new Gson();
                performerBean = gson.fromJson(result, PerformerBean.class);
                if (performerBean.isIs_fans()) {
                    attention_rel.setBackgroundResource(R.drawable.attention_shape_two);
                    btn_rl.setText("已关注");
                    addPeople.setVisibility(View.GONE);
                    btn_rl.setTextColor(getResources().getColor(R.color.deepgray));
                    btn_rl.setEnabled(false);
                    attention_rel.setEnabled(false);
                } else {
                    attention_rel.setBackgroundResource(R.drawable.attention_shape);
                    btn_rl.setText("关注");
                    addPeople.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 点赞
     *
     * @param listBean
     */
    private void giveLike(final FriendsCommentBean.ListBean listBean) {
        // On "ok", fills the heart, appends a LikeBean for the current user built from the uid and
        // avatar in preferences, and marks the post liked. If the like list is missing, a new one
        // is created.
        Map<String, String> map = new HashMap<>();
        String url = "http://203.0.113.10:8080/api/weibo/like";
        map.put("token", sp.getToken());
        map.put("weibo_id", listBean.getWeibo_id() + "");
        String result = SecureUtil.getSign(map);
        RequestParams requestParams = new RequestParams(url);
        requestParams.addBodyParameter("sign", result);
        requestParams.addBodyParameter("token", sp.getToken());
        requestParams.addBodyParameter("weibo_id", listBean.getWeibo_id() + "");
        XHttpUtils.doPost(requestParams, new ResultCallBack() {
            @Override
            public void getResult(String result) {
                Log.d("10000", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.get("status").equals("ok")) {
                        iv_heart.setImageResource(R.mipmap.like_heart);
                        LikeBean likeBean = new LikeBean();
                        likeBean.setUid(sp.getUid());
                        likeBean.setHead_url(sp.getUrl());
                        if (listBean.getLikeList() != null) {
                            listBean.getLikeList().add(likeBean);
                        } else {
                            List<LikeBean> likeBeans = new ArrayList<LikeBean>();
                            likeBeans.add(likeBean);
                            listBean.setLikeList(likeBeans);
                        }
                        listBean.setIs_like(true);
                        // The first like on a post with no adapter creates one from the full list.
                        // Otherwise setList trims the list to nine and updates the count.
                        if (likeAdapter == null) {
                            likeAdapter = new Adapter(listBean.getLikeList(), listBean.getLikeList().size(), "" + listBean.getWeibo_id());
                            like_list.setAdapter(likeAdapter);
                            like_rel.setVisibility(View.VISIBLE);
                            like_list.setVisibility(View.VISIBLE);
                        } else {
                            like_rel.setVisibility(View.VISIBLE);
                            like_list.setVisibility(View.VISIBLE);
                            likeAdapter.setList(listBean.getLikeList());
                        }
                        // Waits two seconds on a pool thread, then closes the shared loading
                        // dialog on the UI thread.
                        ThreadPoolUtils.onRunThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(2000);
                                    ThreadPoolUtils.onRunUIThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            DilogUtils.dissmiss();
                                        }
                                    });
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else {
                        ToastUtil.showToast(ArtFriendsVideoShowActivity.this, "点赞失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 取消赞
     *
     * @param listBean
     */
    private void cancelLike(final FriendsCommentBean.ListBean listBean) {
        // On "ok", empties the heart, clears the flag, and removes the current user's entries from
        // the like list. The grid is hidden when the list becomes empty.
        Map<String, String> map = new HashMap<>();
        String url = "http://203.0.113.10:8080/api/weibo/cancelLike";
        map.put("token", sp.getToken());
        map.put("weibo_id", listBean.getWeibo_id() + "");
        String result = SecureUtil.getSign(map);
        RequestParams requestParams = new RequestParams(url);
        requestParams.addBodyParameter("sign", result);
        requestParams.addBodyParameter("token", sp.getToken());
        requestParams.addBodyParameter("weibo_id", listBean.getWeibo_id() + "");
        XHttpUtils.doPost(requestParams, new ResultCallBack() {
            @Override
            public void getResult(String result) {
                Log.d("10000", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.get("status").equals("ok")) {
                        iv_heart.setImageResource(R.mipmap.no_like);
                        listBean.setIs_like(false);
                        for (int i = 0; i < listBean.getLikeList().size(); i++) {
                            // An entry is matched by comparing its uid with the uid stored in
                            // preferences.
                            if (listBean.getLikeList().get(i).getUid().equals(sp.getUid())) {
                                listBean.getLikeList().remove(listBean.getLikeList().get(i));
                            }
                        }
                        if (listBean.getLikeList().size() == 0) {
                            like_list.setVisibility(View.GONE);
                            like_rel.setVisibility(View.GONE);
                        }

                        // setList recomputes the nine avatars shown and the total count.
                        likeAdapter.setList(listBean.getLikeList());
                    } else {
                        ToastUtil.showToast(ArtFriendsVideoShowActivity.this, "取消点赞失败");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

        // A tapped comment on your own shows the delete sheet. Any other comment opens the reply
        // input, with a hint naming its author. type is set to reply in both cases.
        comment = (Comment) parent.getItemAtPosition(pos);
        if (comment != null) {
            type = "回复";
            // Ownership is decided by comparing the comment's uid with the uid stored in
            // preferences.
            if (comment.getUid().equals(sp.getUid())) {
                //删除评论
                showWindow(comment);
            } else {
                if (isShow) {
                    commentlayout.showInput();
                    isShow = false;
                } else {
                    isShow = true;
                    commentlayout.hideInput();
                }
                commentlayout.edtInput.setHint("回复" + comment.getName());
                commentlayout.setVisibility(View.VISIBLE);
                commentlayout.imgBiaoqing.setImageResource(R.mipmap.expression);
                commentlayout.biaoqingView.setVisibility(View.GONE);
            }

        }

    }

    /**
     * 弹出window删除评论
     */

    public void showWindow(final Comment comment) {
        // Action sheet with one blue delete item, which can be dismissed with back or by touching
        // outside it.
        new ActionSheetDialog(this)
                .builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem("删除我的评论", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                deleteComment(comment);
                            }
                        })
                .show();
    }


    /**
     * Sends a signed delete by comment id. On "ok" it removes the comment from listBean's list,
     * updates the count, rebuilds the list adapter, and switches to view_line1 when no comments
     * remain.
     */
    private void deleteComment(final Comment comment) {
        Map<String, String> map = new HashMap<>();
        String url = "http://203.0.113.10:8080/api/weibo/delComment";
        map.put("comment_id", "" + comment.getComment_id());
        map.put("token", sp.getToken());
        String result = SecureUtil.getSign(map);
        RequestParams requestParams = new RequestParams(url);
        requestParams.addBodyParameter("comment_id", "" + comment.getComment_id());
        requestParams.addBodyParameter("sign", result);
        requestParams.addBodyParameter("token", sp.getToken());
        XHttpUtils.doPost(requestParams, new ResultCallBack() {
            @Override
            public void getResult(String result) {
                Log.d("10000", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    if (jsonObject.get("status").equals("ok")) {
                        listBean.getCommentList().remove(comment);
                        comment_num.setText("" + listBean.getCommentList().size());
                        photoDetailCommentListViewAdapter = new PhotoDetailCommentListViewAdapter(listBean.getCommentList(), ArtFriendsVideoShowActivity.this);
                        commentList.setAdapter(photoDetailCommentListViewAdapter);
                        if (listBean.getCommentList().size() == 0) {
                            view_line.setVisibility(View.GONE);
                            view_line1.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 点赞适配器
     */
    class Adapter extends LookYiBaseAdapter<LikeBean> {
        /**
         * Avatars currently shown; setList caps this list at nine.
         */
        private List<LikeBean> mLis;
        /**
         * Total number of likes, shown in the trailing cell.
         */
        private int count;
        /**
         * Post id, passed to the like list screen under the "uid" key.
         */
        private String id;

        public Adapter(List mList, int count, String id) {
            super(mList);
            mLis = mList;
            this.count = count;
            this.id = id;
        }

        public void setList(List<LikeBean> likeBeans) {
            mLis = new ArrayList<>();
            this.mLis.addAll(likeBeans.subList(0, Math.min(9, likeBeans.size())));
            this.count = likeBeans.size();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // One extra cell after the avatars holds the total count. For example, 9 avatars give
            // 10 cells, and index 9 is the count cell.
            return mLis.size() + 1;
        }

        @Override
        public View getView(int i, View v, ViewGroup viewGroup) {
            // Each position inflates a new view without reusing v. The index equal to the list
            // size is the count cell.
            if (i == mLis.size()) {
                v = LayoutInflater.from(ArtFriendsVideoShowActivity.this).inflate(R.layout.item_likenum, null);
                TextView tvLike = (TextView) v.findViewById(R.id.tv_likeNum);
                tvLike.setText("" + count);
                tvLike.setOnClickListener(new OnItemClick(i, id));

            } else {
                v = LayoutInflater.from(ArtFriendsVideoShowActivity.this).inflate(R.layout.adapter_memberico, null);

                LikeBean likeBean = mLis.get(i);
                ImageView ico = (ImageView) v.findViewById(R.id.ico);
                LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) ico.getLayoutParams();
                int d45p = DisplayUtils.dip2px(ArtFriendsVideoShowActivity.this, 45);
                int d2p = DisplayUtils.dip2px(ArtFriendsVideoShowActivity.this, 2);
                // Icon side is (screen width − 45dp) / 11 − 2dp. At 1080 px wide and density 3
                // this is (1080 − 135) / 11 = 85, minus 6, giving 79 px; the same size is
                // requested as the image suffix.
                layout.height = (DisplayUtils.getWidthPx(ArtFriendsVideoShowActivity.this) - d45p) / 11 - d2p;
                layout.width = (DisplayUtils.getWidthPx(ArtFriendsVideoShowActivity.this) - d45p) / 11 - d2p;
                ico.setLayoutParams(layout);
                // Null, empty and the literal "null" all count as no avatar and fall back to
                // outmap.
                if (likeBean.getHead_url() != null && !likeBean.getHead_url().equals("") && !likeBean.getHead_url().equals("null")) {

                x.image().bind(ico, ImageUtils.formatPath(likeBean.getHead_url()) + ImageUtils.addQINiu((DisplayUtils.getWidthPx(ArtFriendsVideoShowActivity.this) - d45p) / 11 - d2p, (DisplayUtils.getWidthPx(ArtFriendsVideoShowActivity.this) - d45p) / 11 - d2p), options2);
                } else {
                    ico.setImageBitmap(outmap);
                }
                ico.setOnClickListener(new OnItemClick(i, id));
            }
            return v;
        }

        /**
         * Click handler bound to a cell index. The count cell opens GiveHeartActivity with the
         * post id; an avatar cell opens that liker's profile.
         */
        private class OnItemClick implements View.OnClickListener {
            private int pos;
            private String id;

            public OnItemClick(int pos, String id) {
                this.pos = pos;
                this.id = id;
            }

            @Override
            public void onClick(View view) {
                // pos is compared with the list size at click time, so the count cell is
                // recognized against the current list.
                if (pos == mLis.size()) {
                    Intent intent = new Intent(ArtFriendsVideoShowActivity.this, GiveHeartActivity.class);
                    intent.putExtra("uid", id);
                    startActivity(intent);
                } else {
                    LikeBean likeBean = mLis.get(pos);
                    Bundle bundle = new Bundle();
                    bundle.putString("uid", String.valueOf(likeBean.getUid()));
                    bundle.putString("signed", "false");
                    activityManager.startNextActivitywithBundle(ArtistHomepageActivity.class, bundle);
                }
            }
        }
    }

    /**
     * 自定义方向监听器
     */
    private class AlbumOrientationEventListener extends OrientationEventListener {

        public AlbumOrientationEventListener(Context context) {
            super(context);
        }

        /**
         * rate is the sensor delay passed on to OrientationEventListener.
         */
        public AlbumOrientationEventListener(Context context, int rate) {
            super(context, rate);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            // Readings where the device is flat and has no known angle are ignored.
            if (orientation == ORIENTATION_UNKNOWN) {
                return;
            }
            // Snaps the angle to the nearest multiple of 90. For example, 80 gives (125 / 90) × 90
            // = 90, and 350 gives 395 → 360 → 0.
            mPravityOrientation = (((orientation + 45) / 90) * 90) % 360;
            Log.d("10000", mPravityOrientation + "");
            // Acts at most once per two seconds. The timestamp is refreshed on every reading past
            // that window, even when the angle has not changed.
            if (diffTime + 2 * 1000 < System.currentTimeMillis()) {
                if (mPravityOrientation != mPravityOrientationBak) {
                    mCurrentOrientation = mPravityOrientation;
                    // When the first screen-mode button is visible, it is clicked only for a
                    // non-zero angle. Otherwise the second button is clicked on any change.
                    if (panelLayout.btn_boardChange.getVisibility() == View.VISIBLE) {
                        if (mCurrentOrientation != 0) {
                            panelLayout.btn_boardChange.performClick();
                        }
                    } else {
                        panelLayout.btn_boardChangetwo.performClick();
                    }
                    mPravityOrientationBak = mPravityOrientation;
                }
                diffTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * 将评论列表滚动到底部
     */
    private class ScrollBottomRunnable implements Runnable {
        @Override
        public void run() {
            // Scrolls the outer ScrollView to its bottom edge.
            scrollview.fullScroll(View.FOCUS_DOWN);
        }
    }
}
