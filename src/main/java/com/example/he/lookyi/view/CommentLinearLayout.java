/*
 * Bottom comment bar whose keyboard and emoji panel share one slot, and which posts comments to
 * the server. The send button only acts after setListener attaches a handler. The emoji button
 * swaps the soft keyboard for a grid panel sized from keyboardHeight, and touching the input swaps
 * back. Each publish method disables send, builds content and name in shared fields, and posts the
 * post id or reply target, text and token with a sign derived from them through XHttpUtils. On an
 * "ok" status it clears and hides the bar and then updates a list row or asks the activity to
 * reload. Any other status shows a login prompt. The Context must be an Activity, because several
 * steps cast it to one.
 */
package com.example.he.lookyi.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.he.lookyi.R;
import com.example.he.lookyi.activity.ArtFriendsVideoShowActivity;
import com.example.he.lookyi.activity.LoginActivity;
import com.example.he.lookyi.activity.MainActivity;
import com.example.he.lookyi.activity.PhotoDetailActivity;
import com.example.he.lookyi.adapter.ArtFrendsCircleAdapter;
import com.example.he.lookyi.adapter.FriendsCommentListViewAdapter;
import com.example.he.lookyi.base.BaseApplication;
import com.example.he.lookyi.bean.Comment;
import com.example.he.lookyi.bean.FriendsCommentBean;
import com.example.he.lookyi.emoji.EmojiAdapter;
import com.example.he.lookyi.emoji.Emojicon;
import com.example.he.lookyi.emoji.EmojiconEditText;
import com.example.he.lookyi.emoji.People;
import com.example.he.lookyi.http.SecureUtil;
import com.example.he.lookyi.http.XHttpUtils;
import com.example.he.lookyi.interfaces.AlertDilogCallBack;
import com.example.he.lookyi.interfaces.AlertDilogDeteMineCall;
import com.example.he.lookyi.interfaces.ResultCallBack;
import com.example.he.lookyi.utils.ActivityManager;
import com.example.he.lookyi.utils.AlertDilogUtils;
import com.example.he.lookyi.utils.SharePreferenceUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 评论布局
 */
public class CommentLinearLayout extends LinearLayout {
    /**
     * Public so hosting code can reach the input directly. The publish methods read its text once
     * to build the request and again when the response arrives, so the locally shown comment uses
     * whatever the box holds at that moment.
     */
    public EmojiconEditText edtInput;   //评论内容
    private TextView btnSend;   //发表按钮
    public ImageView imgBiaoqing;    //表情按钮
    private LinearLayout root_spanel;   //软件盘
    /**
     * Later cast to Activity to change the window's soft input mode and in the constructors'
     * callers' flows, so creating this view with a non-Activity context fails with a
     * ClassCastException when the emoji button or the input is used.
     */
    private Context context;
    private InputMethodManager inputMethodManager;  //输入法管理器
    public FrameLayout biaoqingView;    //表情布局
    private GridView Emoji_GridView;    //表情gridView
    private Emojicon[] mData;   //表情数据源
    /**
     * Stays 0 until setKeyboardHeight is called, and setBiaoQingHeight copies it into the panel,
     * so before that the emoji panel opens with zero height.
     */
    private int keyboardHeight = 0; //表情控件设置高度

    /**
     * Kept only for reference; the same listener is what the send button actually calls.
     */
    private View.OnClickListener onClickListener;   //外部点击监听
    private BaseApplication baseApplication;    //全局变量
    private ActivityManager activityManager;    //Activity管理类
    private SharePreferenceUtil sp; //缓存数据类

    /**
     * Written by each publish call before the request and not cleared, so it keeps the last sent
     * text.
     */
    private String content; //要发表的评论内容
    /**
     * Read again inside the response callback, so a second publish before the first reply returns
     * changes the name the first reply shows.
     */
    private String name;    //要发表的评论的用户名

    /**
     * All three constructors run init, so the children exist whether the bar is built in code or
     * inflated from XML.
     */
    public CommentLinearLayout(Context context) {
        super(context);

        init(context);
    }

    public CommentLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CommentLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    //初始化控件和数据
    private void init(Context context) {
        this.context = context;
        // Inflating with this as the root attaches the layout's children straight to this
        // LinearLayout, which is why the findViewById calls below must come after it.
        LayoutInflater.from(context).inflate(R.layout.commentlinera_layout, this);
        edtInput = (EmojiconEditText) findViewById(R.id.input);
        btnSend = (TextView) findViewById(R.id.send);
        imgBiaoqing = (ImageView) findViewById(R.id.biaoqing);
        biaoqingView = (FrameLayout) findViewById(R.id.biaoqinglist);
        root_spanel = (LinearLayout) findViewById(R.id.root_spanel);
        Emoji_GridView = (GridView) findViewById(R.id.Emoji_GridView);

        // Needed by showInput and hideInput, which drive the soft keyboard for edtInput.
        inputMethodManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        baseApplication = BaseApplication.getInstance();
        activityManager = ActivityManager.getInstance();
        sp = SharePreferenceUtil.getInstance();

        initListener(); //表情列表按钮监听
        initGridView(); //初始化表情Gridview
    }

    //表情初始化
    private void initGridView() {

        // The grid shows the shared People.DATA array; the adapter receives the same array held in
        // mData.
        mData = People.DATA;
        Emoji_GridView.setAdapter(new EmojiAdapter(context, mData));

        Emoji_GridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                // The clicked cell's item is cast to Emojicon and inserted at the input's cursor
                // through input.
                input(edtInput, (Emojicon) parent.getItemAtPosition(position));
            }
        });
    }

    //表情列表按钮监听事件
    private void initListener() {
        //表情按钮
        imgBiaoqing.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggle: an open panel is closed and the keyboard brought back, and a closed
                // panel is opened in the keyboard's place. The icon always shows the mode the next
                // tap switches to.
                if (biaoqingView.getVisibility() == View.VISIBLE) { //如果表情显示时
                    biaoqingView.setVisibility(View.GONE);  //隐藏表情布局
                    imgBiaoqing.setImageResource(R.mipmap.expression);
                    showInput();    //显示输入法
                } else {    //表情未显示
                    imgBiaoqing.setImageResource(R.mipmap.keyboard);
                    biaoqingView.setVisibility(View.VISIBLE);
                    ((Activity) context).getWindow()
                            .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                    //表情高度填充
                    setBiaoQingHeight();
                    //隐藏键盘
                    hideInput();
                }
            }
        });

        //EditText触摸事件
        edtInput.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the input closes the panel and raises the keyboard, even if it is
                // already up.
                imgBiaoqing.setImageResource(R.mipmap.expression);
                biaoqingView.setVisibility(View.GONE);
                showInput();
                // Returning false leaves the touch unconsumed, so the EditText still handles it
                // and places the cursor as usual.
                return false;
            }
        });
    }

    //设置键盘高度
    public void setKeyboardHeight(int height) {
        // Expected in pixels, since it is written directly into LayoutParams.height.
        keyboardHeight = height;
    }

    //表情列表填充高度
    public void setBiaoQingHeight() {
        // Reuses the panel's existing LayoutParams and reassigns them so the new height triggers a
        // relayout. For example, after setKeyboardHeight(600) the panel becomes 600 pixels tall.
        ViewGroup.LayoutParams para = biaoqingView.getLayoutParams();
        para.height = keyboardHeight;
        biaoqingView.setLayoutParams(para);
    }

    /*
     * 获取焦点并显示输入法
     */
    public void showInput() {
        // Focus is requested first so the keyboard has a focused target to attach to, then the
        // window is set back to resize mode before the keyboard is forced up.
        edtInput.requestFocus();
        ((Activity) context).getWindow()
                .setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        inputMethodManager.showSoftInput(edtInput, InputMethodManager.SHOW_FORCED);
    }

    //隐藏输入键盘
    public void hideInput() {
        // Uses the input's window token with no flags; if the view is not attached the token is
        // null and nothing is hidden.
        inputMethodManager.hideSoftInputFromWindow(
                edtInput.getWindowToken(), 0);
    }

    //外部点击事件监听
    public void setListener(OnClickListener onClickListener) {
        // The only place a click handler is set on the send button, so until this is called
        // pressing send does nothing.
        this.onClickListener = onClickListener;
        btnSend.setOnClickListener(onClickListener);
    }

    //输入表情
    public static void input(EditText et, Emojicon e) {
        // Silently ignores a missing field or emoji.
        if (et == null || e == null) {
            return;
        }
        // start is negative when the field has no selection, in which case the emoji is appended
        // at the end.
        int start = et.getSelectionStart();
        int end = et.getSelectionEnd();
        if (start < 0) {
            et.append(e.getEmoji());
        } else {
            // min and max handle a selection made backwards, where start is greater than end. For
            // example, with "abc" and the cursor at 1, start and end are both 1 and the emoji is
            // inserted between "a" and "b"; with "b" selected it replaces "b".
            et.getText().replace(Math.min(start, end), Math.max(start, end),
                    e.getEmoji(), 0, e.getEmoji().length());
        }
    }

    /**
     * 发表艺文圈评论
     *
     * @param activity 当前 Activity
     * @param listView 需要刷新的列表
     * @param adapter 需要刷新的列表适配器
     * @param view    当前视图控件
     * @param commentPosition 当前要评论的位置
     * @param model 评论模式 (回复或者普通评论）
     * @param toUserName  被回复或者被评论人的用户名
     * @param FromUserName 回复或者评论人的用户名
     * @param token  令牌，标志用户身份等...
     */
    public void publishComment(final Activity activity, final ListView listView,
            final ArtFrendsCircleAdapter adapter,
            final View view, final int commentPosition, String model, String toUserName,
            String FromUserName, String token) {

        // Blocks repeat taps while the request is in flight. Every branch of the callback,
        // including the JSON error branch, turns it back on.
        btnSend.setEnabled(false);

        // The mode is matched against the literal "回复", so model must not be null. For example,
        // toUserName "A", FromUserName "B" and text "hi" give content "A@hi" and name "B 回复 A";
        // any other mode sends "hi" under name "B".
        if (model.equals("回复")) { //如果是回复模式
            content = toUserName + "@" + edtInput.getText().toString();
            name = FromUserName + " 回复 " + toUserName;
        } else {    //普通评论
            content = edtInput.getText().toString();
            name = FromUserName;
        }

        // The sign is derived from exactly the id, content and token placed in the body below, so
        // a change to any body value needs the same change here.
        Map<String, String> signMap = new HashMap<>();
        String url = "http://203.0.113.10:8080/api/weibo/addComment";
        // Looks up the post at commentPosition in the adapter's list; an out-of-range position
        // throws before any request is sent.
        signMap.put("id", adapter.getList().get(commentPosition).getWeibo_id() + "");
        signMap.put("content", content);
        signMap.put("token", token);

        String sign = SecureUtil.getSign(signMap);   //获取授权码

        RequestParams params = new RequestParams(url);
        params.addBodyParameter("id", adapter.getList().get(commentPosition).getWeibo_id() + "");
        params.addBodyParameter("sign", sign);
        params.addBodyParameter("content", content);
        params.addBodyParameter("token", token);
        // Handles the reply asynchronously. A missing "status" key makes get throw JSONException,
        // which lands in the catch below.
        XHttpUtils.doPost(params, new ResultCallBack() {
            @Override
            public void getResult(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.get("status").equals("ok")) {
                        // The row gets name (which carries the "回复" marker in reply mode) plus the
                        // raw input text, not content, so the "A@" prefix is not shown; the text
                        // is read before the field is cleared.
                        Comment comment = new Comment();
                        comment.setName(name);
                        comment.setContent(edtInput.getText().toString());
                        edtInput.setText("");
                        // Only the row at commentPosition is refreshed, then the whole adapter is
                        // notified.
                        adapter.updateSingleRow(listView, commentPosition, comment);
                        adapter.notifyDataSetChanged();
                        hideInput();
                        setVisibility(View.GONE);
                        // The bar is hidden and the activity's tab bar shown again in its place.
                        baseApplication.getTabHost().getTabWidget().setVisibility(View.VISIBLE);
                        btnSend.setEnabled(true);
                    } else {    //评论失败
                        //设置监听
                        AlertDilogUtils.setListener(new AlertDilogCallBack() {
                            @Override
                            public void getResult() {
                                hideInput();
                                setVisibility(View.GONE);
                                baseApplication.getTabHost().getTabWidget()
                                        .setVisibility(View.VISIBLE);
                                baseApplication.getTabHost().getTabWidget().getChildAt(0)
                                        .performClick();
                            }
                        });
                        //登陆监听
                        AlertDilogUtils.setDeteMineCall(new AlertDilogDeteMineCall() {
                            @Override
                            public void getResult() {
                                activityManager.startNextActivity(LoginActivity.class);
                                activityManager.popOtherActivity(MainActivity.class);
                            }
                        });
                        AlertDilogUtils
                                .show(activity, "请先登录", 0, 0, R.layout.alert_style_two, view);
                        btnSend.setEnabled(true);
                    }
                } catch (JSONException e) {
                    // On an unreadable response only the send button is restored; the bar stays
                    // open and the typed text is kept.
                    e.printStackTrace();
                    btnSend.setEnabled(true);
                }

            }
        });
    }

    /**
     * 发表艺文圈评论
     *
     * @param activity 当前 Activity
     * @param listView 需要刷新的列表
     * @param adapter 需要刷新的列表适配器
     * @param view    视图控件
     * @param commentPosition 当前要评论的位置
     * @param model 评论模式 (回复或者普通评论）
     * @param userName  被回复或者被评论人的用户名
     */
    public void publishComment(final Activity activity, final ListView listView,
            final ArtFrendsCircleAdapter adapter,
            final View view, final int commentPosition, String model, String userName) {

        // Same flow as the overload above, but the sender name and token come from
        // SharePreferenceUtil instead of parameters.
        btnSend.setEnabled(false);

        if (model.equals("回复")) { //如果是回复模式
            content = userName + "@" + edtInput.getText().toString();
            // Example: stored name "B" replying to "A" gives "B 回复 A" while content becomes "A@"
            // plus the typed text.
            name = sp.getYiName() + " 回复 " + userName;
        } else {    //普通评论
            content = edtInput.getText().toString();
            name = sp.getYiName();
        }

        Map<String, String> signMap = new HashMap<>();
        String url = "http://203.0.113.10:8080/api/weibo/addComment";
        signMap.put("id", adapter.getList().get(commentPosition).getWeibo_id() + "");
        signMap.put("content", content);
        signMap.put("token", sp.getToken());

        String sign = SecureUtil.getSign(signMap);   //获取授权码

        RequestParams params = new RequestParams(url);
        params.addBodyParameter("id", adapter.getList().get(commentPosition).getWeibo_id() + "");
        params.addBodyParameter("sign", sign);
        params.addBodyParameter("content", content);
        params.addBodyParameter("token", sp.getToken());
        XHttpUtils.doPost(params, new ResultCallBack() {
            @Override
            public void getResult(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    // Unlike the overload with a token parameter, success here leaves the tab bar
                    // as it is.
                    if (json.get("status").equals("ok")) {
                        Comment comment = new Comment();
                        comment.setName(name);
                        comment.setContent(edtInput.getText().toString());
                        edtInput.setText("");
                        hideInput();
                        setVisibility(View.GONE);
                        btnSend.setEnabled(true);
                        adapter.updateSingleRow(listView, commentPosition, comment);
                        adapter.notifyDataSetChanged();
                    } else {    //评论失败
                        // No dialog callbacks are registered in this overload before the prompt,
                        // and the bar is hidden right after showing it rather than when the user
                        // chooses.
                        AlertDilogUtils
                                .show(activity, "请先登录", 0, 0, R.layout.alert_style_two, view);
                        hideInput();
                        setVisibility(View.GONE);
                        btnSend.setEnabled(true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    btnSend.setEnabled(true);
                }

            }
        });
    }

    /**
     * 发表艺文圈评论（有滚动视图）
     *
     * @param activity 当前 Activity
     * @param view     滚动视图
     * @param commAdap 评论列表适配器
     * @param ownView  当前视图控件
     * @param model    评论模式 (回复或者普通评论）
     * @param userName 被回复或者被评论人的用户名
     * @param friendsByIdListBean 被评论的条目实体
     * @param listAdapter 需要刷新的列表适配器
     * @param messPosi 需要添加评论的item位置
     * @param listView 需要刷新的列表，可为 null
     */
    public void publishCommentScrollView(final Activity activity, final ScrollView view,
            final FriendsCommentListViewAdapter commAdap, final View ownView, String model,
            String userName, final FriendsCommentBean.ListBean friendsByIdListBean,
            final ArtFrendsCircleAdapter listAdapter, final int messPosi,
            final ListView listView) {
        // Variant for a detail screen: the post comes from friendsByIdListBean rather than from an
        // adapter position, and the comment is added to a separate comment list.
        btnSend.setEnabled(false);
        if (model.equals("回复")) { //如果是回复模式
            content = userName + "@" + edtInput.getText().toString();
            name = sp.getYiName() + " 回复 " + userName;
        } else {    //普通评论
            content = edtInput.getText().toString();
            name = sp.getYiName();
        }

        Map<String, String> signMap = new HashMap<>();
        String url = "http://203.0.113.10:8080/api/weibo/addComment";
        signMap.put("id", friendsByIdListBean.getWeibo_id() + "");
        signMap.put("content", content);
        signMap.put("token", sp.getToken());

        String sign = SecureUtil.getSign(signMap);   //获取授权码

        RequestParams params = new RequestParams(url);
        params.addBodyParameter("id", friendsByIdListBean.getWeibo_id() + "");
        params.addBodyParameter("sign", sign);
        params.addBodyParameter("content", content);
        params.addBodyParameter("token", sp.getToken());
        XHttpUtils.doPost(params, new ResultCallBack() {
            @Override
            public void getResult(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    // Logs the raw server reply under the tag "10000".
                    Log.d("10000", result);
                    if (json.get("status").equals("ok")) {
                        Comment comment = new Comment();
                        comment.setName(name);
                        comment.setContent(edtInput.getText().toString());

                        // The new comment is appended to the list returned by commAdap.getList(),
                        // and its new size becomes the visible count. For example, 4 comments
                        // become 5 and comment_num shows "5".
                        List<Comment> list = commAdap.getList();
                        edtInput.setText("");
                        hideInput();
                        setVisibility(View.GONE);
                        btnSend.setEnabled(true);
                        list.add(comment);
                        // notifyDataSetInvalidated is used here, while the other list uses
                        // notifyDataSetChanged.
                        commAdap.notifyDataSetInvalidated();
                        ((ArtFriendsVideoShowActivity) activity).comment_num
                                .setText(list.size() + "");
                        //判断ListView
                        if (listView != null && listAdapter != null) {
                            //更新列表中对应条目的评论
                            listAdapter.updateSingleRow(listView, messPosi, comment);
                            listAdapter.notifyDataSetChanged();
                        }

                    } else {    //评论失败
                        // Shows the login prompt and re-enables send.
                        askToLogIn(activity, ownView);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    btnSend.setEnabled(true);
                }

            }
        });
    }

    /**
     * 发表艺文圈评论（有滚动视图）
     *
     * @param activity 当前 Activity
     * @param ownView     当前视图控件
     * @param friendsByIdListBean 评论列表相应实体
     * @param destroyActivity 当前页面名称
     */
    public void publishCommentScrollView(final Activity activity, final View ownView,
            final FriendsCommentBean.ListBean friendsByIdListBean, final String destroyActivity) {
        // Always a plain comment: there is no mode, so content is the raw input text with no "@"
        // prefix.
        btnSend.setEnabled(false);
        content = edtInput.getText().toString();
        name = sp.getYiName();

        Map<String, String> signMap = new HashMap<>();
        String url = "http://203.0.113.10:8080/api/weibo/addComment";
        signMap.put("id", friendsByIdListBean.getWeibo_id() + "");
        signMap.put("content", content);
        signMap.put("token", sp.getToken());

        // sign is computed from the id, content and token that are also placed in the body.
        final String sign = SecureUtil.getSign(signMap);   //获取授权码

        RequestParams params = new RequestParams(url);
        params.addBodyParameter("id", friendsByIdListBean.getWeibo_id() + "");
        params.addBodyParameter("sign", sign);
        params.addBodyParameter("content", content);
        params.addBodyParameter("token", sp.getToken());
        XHttpUtils.doPost(params, new ResultCallBack() {
            @Override
            public void getResult(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    Log.d("10000", result);
                    if (json.get("status").equals("ok")) {
                        // Instead of inserting the comment locally, the screen reloads its data
                        // from the server.
                        edtInput.setText("");
                        hideInput();
                        setVisibility(View.GONE);
                        btnSend.setEnabled(true);
                        //刷新对应 Activity 的数据
                        if (destroyActivity.equals("PhotoDetailActivity")) {
                            ((PhotoDetailActivity) activity).loadingData();
                        } else {
                            ((ArtFriendsVideoShowActivity) activity).loadingData();
                        }

                    } else {    //评论失败
                        askToLogIn(activity, ownView);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    btnSend.setEnabled(true);
                }

            }
        });
    }

    /**
     * 回复艺文圈评论（有滚动视图）
     *
     * @param activity 当前 Activity
     * @param ownView     当前视图控件
     * @param commen 被回复的评论
     * @param weiboId 需要评论的微博Id号
     * @param destroyActivity 当前页面名称
     */
    public void publishCommentScrollView(final Activity activity, final View ownView,
            final Comment commen, final String weiboId, final String destroyActivity) {
        // The hint names the author of the comment being answered; it shows only while the input
        // is empty.
        edtInput.setHint("回复" + commen.getName());
        btnSend.setEnabled(false);

        // Uses the reply endpoint with weiboId and replyUid instead of id. Content is read
        // straight from the input, and the shared content and name fields are not touched.
        Map<String, String> signMap = new HashMap<>();
        String url = "http://203.0.113.10:8080/api/weibo/replyComment";
        signMap.put("weiboId", weiboId);
        signMap.put("content", edtInput.getText().toString());
        // replyUid is the uid of the comment being answered; both the map and the body read the
        // same getter.
        signMap.put("replyUid", commen.getUid());
        signMap.put("token", sp.getToken());

        String sign = SecureUtil.getSign(signMap);   //获取授权码

        RequestParams params = new RequestParams(url);
        params.addBodyParameter("weiboId", weiboId);
        params.addBodyParameter("sign", sign);
        params.addBodyParameter("content", edtInput.getText().toString());
        params.addBodyParameter("replyUid", commen.getUid());
        params.addBodyParameter("token", sp.getToken());
        XHttpUtils.doPost(params, new ResultCallBack() {
            @Override
            public void getResult(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    Log.d("10000", result);
                    // On success the same reload rule as the plain-comment overload applies,
                    // chosen by destroyActivity.
                    if (json.get("status").equals("ok")) {
                        edtInput.setText("");
                        hideInput();
                        setVisibility(View.GONE);
                        btnSend.setEnabled(true);
                        //刷新对应 Activity 的数据
                        if (destroyActivity.equals("PhotoDetailActivity")) {
                            ((PhotoDetailActivity) activity).loadingData();
                        } else {
                            ((ArtFriendsVideoShowActivity) activity).loadingData();
                        }
                    } else {    //回复失败
                        askToLogIn(activity, ownView);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    btnSend.setEnabled(true);
                }

            }
        });
    }

    /**
     * 请先登录：取消关闭输入框，确定去登录
     */
    private void askToLogIn(Activity activity, View ownView) {
        // Both callbacks are registered before show so the dialog's buttons act on this bar. The
        // cancel path only hides the keyboard and the bar and leaves the typed text in place.
        AlertDilogUtils.setListener(new AlertDilogCallBack() {
            @Override
            public void getResult() {
                hideInput();
                setVisibility(View.GONE);
            }
        });
        //登陆监听
        AlertDilogUtils.setDeteMineCall(new AlertDilogDeteMineCall() {
            @Override
            public void getResult() {
                // Starting LoginActivity and then popping all but MainActivity leaves the login
                // screen above the main screen.
                activityManager.startNextActivity(LoginActivity.class);
                activityManager.popOtherActivity(MainActivity.class);
            }
        });
        AlertDilogUtils
                .show(activity, "请先登录", 0, 0, R.layout.alert_style_two, ownView);
        // Send is re-enabled as soon as the dialog is shown, without waiting for the user's
        // choice.
        btnSend.setEnabled(true);
    }
}
