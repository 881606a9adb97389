/*
 * Shows one post in full: its images in a layout picked by image count, the author's avatar, name,
 * job tags and follow state, the text, the likers grid and the comments list. The post id comes
 * from the launching intent, and loadingData fetches the post. Each successful response replaces
 * the shared bean field and calls initView, which fills the list header and starts a separate
 * follow-state request. Like, unlike, follow and comment-delete requests all read that bean and
 * either patch the header in place or reload the whole post. Comment and reply input goes through
 * a CommentLinearLayout whose clicks, including its send button, come back to this activity's
 * onClick.
 */
package com.example.he.lookyi.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.he.lookyi.R;
import com.example.he.lookyi.adapter.PhotoDetailCommentListViewAdapter;
import com.example.he.lookyi.base.BaseActivity;
import com.example.he.lookyi.base.LookYiBaseAdapter;
import com.example.he.lookyi.bean.Comment;
import com.example.he.lookyi.bean.FriendsCommentBean;
import com.example.he.lookyi.bean.LikeBean;
import com.example.he.lookyi.bean.PerformerBean;
import com.example.he.lookyi.bean.UserPhotoBean;
import com.example.he.lookyi.emoji.EmojiconTextView;
import com.example.he.lookyi.http.SecureUtil;
import com.example.he.lookyi.http.XHttpUtils;
import com.example.he.lookyi.interfaces.ResultCallBack;
import com.example.he.lookyi.textview.ClickableTextViewMentionLinkOnTouchListener;
import com.example.he.lookyi.textview.TimeLineUtility;
import com.example.he.lookyi.utils.ActivityManager;
import com.example.he.lookyi.utils.BitmapUtils;
import com.example.he.lookyi.utils.DilogUtils;
import com.example.he.lookyi.utils.DisplayUtils;
import com.example.he.lookyi.utils.ImageUtils;
import com.example.he.lookyi.utils.PhotoUtil;
import com.example.he.lookyi.utils.SharePreferenceUtil;
import com.hyphenate.easeui.utils.ThreadPoolUtils;
import com.example.he.lookyi.utils.ToastUtil;
import com.example.he.lookyi.view.CommentLinearLayout;
import com.example.he.lookyi.view.ResizeLayout;
import com.example.he.lookyi.weight.ActionSheetDialog;
import com.example.he.lookyi.weight.TitleBar;
import com.example.he.lookyi.weight.XListView;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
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

@ContentView(R.layout.activity_photo_detail)
public class PhotoDetailActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener {

    @ViewInject(R.id.title_bar)
    private TitleBar titleBar;
    /**
     * Adapter for the likers grid. It stays null until a post with at least one like is shown or
     * the first like succeeds; giveLike checks for null before creating one.
     */
    private Adapter likeAdapter;
    @ViewInject(R.id.photo_lv)
    private XListView photo_lv;
    @ViewInject(R.id.resizePanel)
    private ResizeLayout resizePanel;
    /**
     * Shared activity manager: this screen is pushed onto it in init, popped by the title bar's
     * back image, and used to start other screens with a bundle.
     */
    private ActivityManager activityManager;

    /**
     * Image slots of the header's layouts, grouped by the layout they sit in; initHeadView finds
     * them, initView sizes and fills them, and initListener gives each a click listener and a
     * position tag.
     */
    private ImageView eig_iv_three, eig_iv_seven, nin_iv_four, nin_iv_five, nin_iv_six, nin_iv_seven, nin_iv_eig,
            six_iv_two, six_iv_three, six_iv_five, six_iv_six, seven_iv_four, seven_iv_five, seven_iv_six, eig_iv_two, eig_iv_four, eig_iv_five,
            six_iv_one, six_iv_four, seven_iv_one, seven_iv_two, seven_iv_three, seven_iv_seven, eig_iv_six, eig_iv_eig, eig_iv_one;
    private ImageView one_iv_one, two_iv_one, two_iv_two;
    private ImageView three_iv_one, three_iv_two, three_iv_three;
    private ImageView four_iv_one, four_iv_two, four_iv_three, four_iv_four;
    private ImageView five_iv_one, five_iv_two, five_iv_three, five_iv_four, five_iv_five;
    private ImageView nin_iv_one, nin_iv_two, nin_iv_three, nin_iv_nin;
    /**
     * Containers of the image layouts; initView makes the one that matches the post's image count
     * visible.
     */
    private LinearLayout one_ll, two_ll, seven_ll, three_ll, four_ll, five_ll, six_ll, eig_ll, nin_ll;
    private EmojiconTextView friends_connect;
    private LinearLayout ll_type_one, ll_type_two, ll_type_three;
    private ImageView friends_head, addPeople;
    /**
     * Public, and shows the size of the post's comment list as set in initView.
     */
    public TextView comment_num;
    private TextView btn_rl;

    private TextView friends_name, tv_type_one, tv_type_two, tv_type_three;
    private LinearLayout attention_rel;
    private ImageView activity_pinglun;
    private TextView friens_time;
    private ImageView iv_heart;
    private RelativeLayout like_rel;

    /**
     * Id of the post to show, read from the launching intent's extras in init and sent with every
     * load and reload.
     */
    private String weiboId;

    //评论
    @ViewInject(R.id.commentlayout)
    public CommentLinearLayout commentlayout;
    private PerformerBean performerBean;
    /**
     * Circular, memory-cached load options at 50dp square, used for the author's avatar.
     */
    private ImageOptions options = null;
    /**
     * Center-cropped, circular, memory-cached options for liker avatars, whose size comes from the
     * requested URL suffix rather than from the options.
     */
    private ImageOptions options2 = null;
    private Bitmap bitmap = null;
    /**
     * Round version of the bundled placeholder picture, shown as the avatar when a head URL is
     * missing and as the background behind the author's avatar while it loads.
     */
    private Bitmap outmap = null;
    private LinearLayout ll_Panel;

    private FriendsCommentBean friendsCommentBean;
    /**
     * The post being shown: the first element of the latest successful load. Header updates, like
     * and follow requests all read it, so it is null until the first load succeeds.
     */
    private FriendsCommentBean.ListBean bean;
    /**
     * Send mode for the comment bar. The bottom comment button sets it to the comment value, and a
     * tap on someone else's comment sets it to the reply value; onClick compares it with the
     * comment value to choose between a new comment and a reply.
     */
    private String type;
    /**
     * Comment chosen in onItemClick; it is the reply target on send, or the one removed through
     * the action sheet when the user wrote it.
     */
    private Comment comment;

    private GridView like_list;
    private SharePreferenceUtil sp;
    public View view_line;
    private View view_line1;
    private String itemName;
    public PhotoDetailCommentListViewAdapter photoDetailCommentListViewAdapter;

    /**
     * Usable content width in pixels: screen width minus 10dp. Every image height in initView and
     * showBitmap is derived from it.
     */
    private int mScreenWidth;
    /**
     * A second, detached inflation of the activity layout, handed to the comment bar's publish
     * call.
     */
    private View view;
    /**
     * Last measured soft-keyboard height, taken from a shrink of the resize panel and passed to
     * the comment bar.
     */
    private int keyboardHeight = 0;
    /**
     * True when the next comment-button or item tap should open the input, false when it should
     * close it. A touch on the list resets it to true.
     */
    private boolean isShow = true;
    /**
     * Image list handed to the viewer screen. It is rebuilt in initView, and each entry carries
     * one image URL plus the post text as its title.
     */
    private ArrayList<UserPhotoBean.ListBean> urlList = new ArrayList<UserPhotoBean.ListBean>();
    /**
     * Shared formatter for the pull-to-refresh time label, for example month and day followed by
     * hours and minutes.
     */
    public static SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
    /**
     * Header view of photo_lv that holds everything above the comments.
     */
    private View headView;


    /**
     * Registers the screen, starts the network load, then prepares sizes, image options, the
     * default avatar and the list header. It reads extras with no null check, so the launching
     * intent must carry a bundle with the post id.
     */
    @Override
    public void init() {
        activityManager = ActivityManager.getInstance();
        sp = SharePreferenceUtil.getInstance();
        activityManager.pushActivity(this);
        // getExtras() returns null when the intent has no extras at all, so this line requires the
        // caller to supply a bundle.
        weiboId = getIntent().getExtras().getString("weiboId");
        initTitleBar();
        loadingData();//请求动态文章网络
        // For example, a screen 1080px wide where dip2px(this, 10) returns 30 gives 1050, the
        // width used for full-width images.
        mScreenWidth = DisplayUtils.getWidthPx(this) - (DisplayUtils.dip2px(this, 10));
        view = LayoutInflater.from(this).inflate(R.layout.activity_photo_detail, null);
        options = new ImageOptions.Builder()
                .setUseMemCache(true)
                .setCircular(true)
                .setSize(DisplayUtils.dip2px(this, 50), DisplayUtils.dip2px(PhotoDetailActivity.this, 50)).build();

        options2 = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setUseMemCache(true)
                .setCrop(true)
                .setCircular(true).build();
        // The placeholder is decoded once and rounded once here; outmap is reused for every
        // missing avatar in the header and the likers grid.
        bitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.picture);
        outmap = PhotoUtil.toRoundBitmap(bitmap);
        // The header must be attached before initView calls setAdapter on the list, because older
        // platform versions reject addHeaderView once an adapter is set.
        initHeadView();
    }

    /**
     * Sets up the white title bar with the fixed title and hides the search box, divider and right
     * image. The left image pops this activity through the ActivityManager instead of calling
     * finish directly.
     */
    private void initTitleBar() {
        titleBar.setLeftImageResource(R.drawable.login_left_iv_selector);
        titleBar.setRightTextVisibilable();
        titleBar.setRightImageGone();
        titleBar.setSearchGone();
        titleBar.setLineGone();
        titleBar.setTitle("动态");
        titleBar.setBackgroundColor(PhotoDetailActivity.this.getResources().getColor(R.color.white));
        titleBar.setLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activityManager.popActivity(PhotoDetailActivity.this);
            }
        });

    }

    //加载listview头部view数据
    private void initHeadView() {
        // It is inflated with no parent, so its root layout parameters are supplied by the list
        // when it is added as a header.
        headView = LayoutInflater.from(this).inflate(R.layout.photo_head_item, null);
        one_iv_one = (ImageView) headView.findViewById(R.id.one_iv_one);
        one_ll = (LinearLayout) headView.findViewById(R.id.one_ll);
        two_ll = (LinearLayout) headView.findViewById(R.id.two_ll);
        two_iv_one = (ImageView) headView.findViewById(R.id.two_iv_one);
        two_iv_two = (ImageView) headView.findViewById(R.id.two_iv_two);
        three_ll = (LinearLayout) headView.findViewById(R.id.three_ll);
        three_iv_one = (ImageView) headView.findViewById(R.id.three_iv_one);
        three_iv_two = (ImageView) headView.findViewById(R.id.three_iv_two);
        three_iv_three = (ImageView) headView.findViewById(R.id.three_iv_three);
        four_ll = (LinearLayout) headView.findViewById(R.id.four_ll);
        four_iv_one = (ImageView) headView.findViewById(R.id.four_iv_one);
        four_iv_two = (ImageView) headView.findViewById(R.id.four_iv_two);
        four_iv_three = (ImageView) headView.findViewById(R.id.four_iv_three);
        four_iv_four = (ImageView) headView.findViewById(R.id.four_iv_four);
        five_ll = (LinearLayout) headView.findViewById(R.id.five_ll);
        five_iv_one = (ImageView) headView.findViewById(R.id.five_iv_one);
        five_iv_two = (ImageView) headView.findViewById(R.id.five_iv_two);
        five_iv_three = (ImageView) headView.findViewById(R.id.five_iv_three);
        five_iv_four = (ImageView) headView.findViewById(R.id.five_iv_four);
        five_iv_five = (ImageView) headView.findViewById(R.id.five_iv_five);
        six_ll = (LinearLayout) headView.findViewById(R.id.six_ll);
        ll_Panel = (LinearLayout) headView.findViewById(R.id.ll_Panel);
        six_iv_one = (ImageView) headView.findViewById(R.id.six_iv_one);
        six_iv_two = (ImageView) headView.findViewById(R.id.six_iv_two);
        six_iv_three = (ImageView) headView.findViewById(R.id.six_iv_three);
        six_iv_four = (ImageView) headView.findViewById(R.id.six_iv_four);
        six_iv_five = (ImageView) headView.findViewById(R.id.six_iv_five);
        six_iv_six = (ImageView) headView.findViewById(R.id.six_iv_six);
        seven_ll = (LinearLayout) headView.findViewById(R.id.seven_ll);
        seven_iv_one = (ImageView) headView.findViewById(R.id.seven_iv_one);
        seven_iv_two = (ImageView) headView.findViewById(R.id.seven_iv_two);
        seven_iv_three = (ImageView) headView.findViewById(R.id.seven_iv_three);
        seven_iv_four = (ImageView) headView.findViewById(R.id.seven_iv_four);
        seven_iv_five = (ImageView) headView.findViewById(R.id.seven_iv_five);
        seven_iv_six = (ImageView) headView.findViewById(R.id.seven_iv_six);
        seven_iv_seven = (ImageView) headView.findViewById(R.id.seven_iv_seven);
        eig_ll = (LinearLayout) headView.findViewById(R.id.eig_ll);
        eig_iv_one = (ImageView) headView.findViewById(R.id.eig_iv_one);
        eig_iv_two = (ImageView) headView.findViewById(R.id.eig_iv_two);
        eig_iv_three = (ImageView) headView.findViewById(R.id.eig_iv_three);
        eig_iv_four = (ImageView) headView.findViewById(R.id.eig_iv_four);
        eig_iv_five = (ImageView) headView.findViewById(R.id.eig_iv_five);
        eig_iv_six = (ImageView) headView.findViewById(R.id.eig_iv_six);
        eig_iv_seven = (ImageView) headView.findViewById(R.id.eig_iv_seven);
        eig_iv_eig = (ImageView) headView.findViewById(R.id.eig_iv_eig);
        nin_ll = (LinearLayout) headView.findViewById(R.id.nin_ll);
        nin_iv_one = (ImageView) headView.findViewById(R.id.nin_iv_one);
        nin_iv_two = (ImageView) headView.findViewById(R.id.nin_iv_two);
        nin_iv_three = (ImageView) headView.findViewById(R.id.nin_iv_three);
        nin_iv_four = (ImageView) headView.findViewById(R.id.nin_iv_four);
        nin_iv_five = (ImageView) headView.findViewById(R.id.nin_iv_five);
        nin_iv_six = (ImageView) headView.findViewById(R.id.nin_iv_six);
        nin_iv_seven = (ImageView) headView.findViewById(R.id.nin_iv_seven);
        nin_iv_eig = (ImageView) headView.findViewById(R.id.nin_iv_eig);
        nin_iv_nin = (ImageView) headView.findViewById(R.id.nin_iv_nin);
        friends_head = (ImageView) headView.findViewById(R.id.friends_head);
        friends_name = (TextView) headView.findViewById(R.id.friends_name);
        ll_type_one = (LinearLayout) headView.findViewById(R.id.ll_type_one);
        ll_type_two = (LinearLayout) headView.findViewById(R.id.ll_type_two);
        ll_type_three = (LinearLayout) headView.findViewById(R.id.ll_type_three);
        tv_type_one = (TextView) headView.findViewById(R.id.tv_type_one);
        tv_type_two = (TextView) headView.findViewById(R.id.tv_type_two);
        tv_type_three = (TextView) headView.findViewById(R.id.tv_type_three);
        friends_connect = (EmojiconTextView) headView.findViewById(R.id.friends_connect);
        comment_num = (TextView) headView.findViewById(R.id.comment_num);
        iv_heart = (ImageView) headView.findViewById(R.id.iv_heart);
        like_rel = (RelativeLayout) headView.findViewById(R.id.like_rel);
        like_list = (GridView) headView.findViewById(R.id.like_list);
       view_line = headView.findViewById(R.id.view_line);
       view_line1 = headView.findViewById(R.id.view_line1);
        activity_pinglun = (ImageView) headView.findViewById(R.id.activity_pinglun);
        friens_time = (TextView) headView.findViewById(R.id.friens_time);
        attention_rel = (LinearLayout) headView.findViewById(R.id.attention_rel);
        btn_rl = (TextView) headView.findViewById(R.id.btn_rl);
        addPeople = (ImageView) headView.findViewById(R.id.addPeople);
        // The header takes list position 0, which is why onItemClick fetches items through
        // getItemAtPosition instead of indexing the comment list directly.
        photo_lv.addHeaderView(headView);
    }



    //加载listview头部view数据
    private void initView() {
        loadingFollowState();
        // Cleared first so a refresh does not append duplicates. Every image becomes one entry
        // with the post text as title, in the same order as the tags set in initListener.
        urlList.clear();
        for (int i = 0; i < bean.getImg_url().size(); i++) {
            UserPhotoBean.ListBean urlBean = new UserPhotoBean.ListBean();
            urlBean.setTitle(bean.getContent());
            urlBean.setPhoto_url(bean.getImg_url().get(i));
            urlList.add(urlBean);
        }
        // Only counts from one to nine have a layout. With zero or more than nine images no branch
        // runs and every image layout keeps its previous visibility.
        if (bean.getImg_url().size() == 1) {
            // Each branch hides only the layouts for smaller counts; layouts for larger counts
            // keep whatever visibility the header layout or an earlier load gave them.
            one_ll.setVisibility(View.VISIBLE);
            two_ll.setVisibility(View.GONE);
            // For one or two images showBitmap loads the bitmap itself and sets the height from
            // the image's aspect ratio, not from a fixed grid size.
            showBitmap(one_iv_one, bean.getImg_url().get(0));
        } else if (bean.getImg_url().size() == 2) {
            one_ll.setVisibility(View.GONE);
            two_ll.setVisibility(View.VISIBLE);
            showBitmap(two_iv_one, bean.getImg_url().get(0));
            showBitmap(two_iv_two, bean.getImg_url().get(1));
        } else if (bean.getImg_url().size() == 3) {
            one_ll.setVisibility(View.GONE);
            two_ll.setVisibility(View.GONE);
            three_ll.setVisibility(View.VISIBLE);
            // One full-width square on top and two half-width squares beneath. With mScreenWidth
            // 1050 and a 5dp gap of 15px, each small slot is (1050 - 15) / 2 = 517px high.
            int itemHeiht = (mScreenWidth - DisplayUtils.dip2px(this, 5)) / 2;
            three_iv_one.getLayoutParams().height = mScreenWidth;
            three_iv_two.getLayoutParams().height = itemHeiht;
            three_iv_three.getLayoutParams().height = itemHeiht;
            x.image().bind(three_iv_one, ImageUtils.formatPath(bean.getImg_url().get(0)));

            x.image().bind(three_iv_two, ImageUtils.formatPath(bean.getImg_url().get(1)));
            x.image().bind(three_iv_three, ImageUtils.formatPath(bean.getImg_url().get(2)));
        } else if (bean.getImg_url().size() == 4) {

            one_ll.setVisibility(View.GONE);
            two_ll.setVisibility(View.GONE);
            three_ll.setVisibility(View.GONE);
            four_ll.setVisibility(View.VISIBLE);
            // One large square plus three thirds with two 5dp gaps: (1050 - 30) / 3 = 340px each
            // in the 1050px example.
            int itemHeiht = (mScreenWidth - DisplayUtils.dip2px(this, 10)) / 3;
            four_iv_one.getLayoutParams().height = mScreenWidth;
            four_iv_two.getLayoutParams().height = itemHeiht;
            four_iv_three.getLayoutParams().height = itemHeiht;
            four_iv_four.getLayoutParams().height = itemHeiht;
            x.image().bind(four_iv_one, ImageUtils.formatPath(bean.getImg_url().get(0)));
            x.image().bind(four_iv_two, ImageUtils.formatPath(bean.getImg_url().get(1)));
            x.image().bind(four_iv_three, ImageUtils.formatPath(bean.getImg_url().get(2)));
            x.image().bind(four_iv_four, ImageUtils.formatPath(bean.getImg_url().get(3)));
        } else if (bean.getImg_url().size() == 5) {
            one_ll.setVisibility(View.GONE);
            two_ll.setVisibility(View.GONE);
            three_ll.setVisibility(View.GONE);
            four_ll.setVisibility(View.GONE);
            five_ll.setVisibility(View.VISIBLE);
            // Uses the same half-width height as the three-image case, here for four small slots
            // under the full-width first image.
            int itemHeiht = (mScreenWidth - DisplayUtils.dip2px(this, 5)) / 2;
            five_iv_one.getLayoutParams().height = mScreenWidth;
            five_iv_two.getLayoutParams().height = itemHeiht;
            five_iv_three.getLayoutParams().height = itemHeiht;
            five_iv_four.getLayoutParams().height = itemHeiht;
            five_iv_five.getLayoutParams().height = itemHeiht;
            x.image().bind(five_iv_one, ImageUtils.formatPath(bean.getImg_url().get(0)));
            x.image().bind(five_iv_two, ImageUtils.formatPath(bean.getImg_url().get(1)));
            x.image().bind(five_iv_three, ImageUtils.formatPath(bean.getImg_url().get(2)));
            x.image().bind(five_iv_four, ImageUtils.formatPath(bean.getImg_url().get(3)));
            x.image().bind(five_iv_five, ImageUtils.formatPath(bean.getImg_url().get(4)));
        } else if (bean.getImg_url().size() == 6) {
            one_ll.setVisibility(View.GONE);
            two_ll.setVisibility(View.GONE);
            three_ll.setVisibility(View.GONE);
            four_ll.setVisibility(View.GONE);
            five_ll.setVisibility(View.GONE);
            six_ll.setVisibility(View.VISIBLE);
            // A tall left image beside a column of two, over a row of three. In the 1050px
            // example: itemHeiht = 1035/3 = 345, itemHeiht1 = 1020/3 = 340, oneWidth = 340*2 + 15
            // = 695, and twoWidth = 1050 - 695 - 15 = 340. The left image and side panel are 690px
            // tall.
            int itemHeiht = (mScreenWidth - DisplayUtils.dip2px(this, 5)) / 3;
            int itemHeiht1 = (mScreenWidth - DisplayUtils.dip2px(this, 10)) / 3;
            int oneWidth = itemHeiht1 * 2 + DisplayUtils.dip2px(this, 5);
            int twoWidth = mScreenWidth - oneWidth - DisplayUtils.dip2px(this, 5);
            six_iv_one.getLayoutParams().height = itemHeiht * 2;
            six_iv_one.getLayoutParams().width = oneWidth;
            ll_Panel.getLayoutParams().width = twoWidth;
            ll_Panel.getLayoutParams().height = itemHeiht * 2;
            six_iv_four.getLayoutParams().height = itemHeiht1;
            six_iv_five.getLayoutParams().height = itemHeiht1;
            six_iv_six.getLayoutParams().height = itemHeiht1;
            x.image().bind(six_iv_one, ImageUtils.formatPath(bean.getImg_url().get(0)));
            x.image().bind(six_iv_two, ImageUtils.formatPath(bean.getImg_url().get(1)));
            x.image().bind(six_iv_three, ImageUtils.formatPath(bean.getImg_url().get(2)));
            x.image().bind(six_iv_four, ImageUtils.formatPath(bean.getImg_url().get(3)));
            x.image().bind(six_iv_five, ImageUtils.formatPath(bean.getImg_url().get(4)));
            x.image().bind(six_iv_six, ImageUtils.formatPath(bean.getImg_url().get(5)));
        } else if (bean.getImg_url().size() == 7) {
            one_ll.setVisibility(View.GONE);
            two_ll.setVisibility(View.GONE);
            three_ll.setVisibility(View.GONE);
            four_ll.setVisibility(View.GONE);
            five_ll.setVisibility(View.GONE);
            six_ll.setVisibility(View.GONE);
            seven_ll.setVisibility(View.VISIBLE);
            // The first image is 75 percent of the width in height, for example 1050 * 75 / 100 =
            // 787 with integer division; the other six are third-width squares.
            int itemOne = mScreenWidth * 75 / 100;
            int itemHeiht = (mScreenWidth - DisplayUtils.dip2px(this, 10)) / 3;
            seven_iv_one.getLayoutParams().height = itemOne;
            seven_iv_two.getLayoutParams().height = itemHeiht;
            seven_iv_three.getLayoutParams().height = itemHeiht;
            seven_iv_four.getLayoutParams().height = itemHeiht;
            seven_iv_five.getLayoutParams().height = itemHeiht;
            seven_iv_six.getLayoutParams().height = itemHeiht;
            seven_iv_seven.getLayoutParams().height = itemHeiht;
            x.image().bind(seven_iv_one, ImageUtils.formatPath(bean.getImg_url().get(0)));
            x.image().bind(seven_iv_two, ImageUtils.formatPath(bean.getImg_url().get(1)));
            x.image().bind(seven_iv_three, ImageUtils.formatPath(bean.getImg_url().get(2)));
            x.image().bind(seven_iv_four, ImageUtils.formatPath(bean.getImg_url().get(3)));
            x.image().bind(seven_iv_five, ImageUtils.formatPath(bean.getImg_url().get(4)));
            x.image().bind(seven_iv_six, ImageUtils.formatPath(bean.getImg_url().get(5)));
            x.image().bind(seven_iv_seven, ImageUtils.formatPath(bean.getImg_url().get(6)));
        } else if (bean.getImg_url().size() == 8) {
            one_ll.setVisibility(View.GONE);
            two_ll.setVisibility(View.GONE);
            three_ll.setVisibility(View.GONE);
            four_ll.setVisibility(View.GONE);
            five_ll.setVisibility(View.GONE);
            six_ll.setVisibility(View.GONE);
            seven_ll.setVisibility(View.GONE);
            eig_ll.setVisibility(View.VISIBLE);
            // These two slots are also bound below with fixed heights. showBitmap finishes later
            // on the UI thread and then sets its own height and bitmap, so the aspect-ratio height
            // can replace the fixed one after it arrives.
            showBitmap(eig_iv_one, ImageUtils.formatPath(bean.getImg_url().get(0)));
            showBitmap(eig_iv_two, ImageUtils.formatPath(bean.getImg_url().get(1)));
            int itemHeiht = (mScreenWidth - DisplayUtils.dip2px(this, 10)) / 3;
            // Half the width scaled by 100/67, giving a taller-than-wide slot: in the 1050px
            // example (1035/2) = 517, then 517*100/67 = 771.
            int itemOne = ((mScreenWidth - DisplayUtils.dip2px(this, 5)) / 2) * 100 / 67;
            eig_iv_one.getLayoutParams().height = itemOne;
            eig_iv_two.getLayoutParams().height = itemOne;
            eig_iv_three.getLayoutParams().height = itemHeiht;
            eig_iv_four.getLayoutParams().height = itemHeiht;
            eig_iv_five.getLayoutParams().height = itemHeiht;
            eig_iv_six.getLayoutParams().height = itemHeiht;
            eig_iv_seven.getLayoutParams().height = itemHeiht;
            eig_iv_eig.getLayoutParams().height = itemHeiht;
            x.image().bind(eig_iv_one, ImageUtils.formatPath(bean.getImg_url().get(0)));
            x.image().bind(eig_iv_two, ImageUtils.formatPath(bean.getImg_url().get(1)));
            x.image().bind(eig_iv_three, ImageUtils.formatPath(bean.getImg_url().get(2)));
            x.image().bind(eig_iv_four, ImageUtils.formatPath(bean.getImg_url().get(3)));
            x.image().bind(eig_iv_five, ImageUtils.formatPath(bean.getImg_url().get(4)));
            x.image().bind(eig_iv_six, ImageUtils.formatPath(bean.getImg_url().get(5)));
            x.image().bind(eig_iv_seven, ImageUtils.formatPath(bean.getImg_url().get(6)));
            x.image().bind(eig_iv_eig, ImageUtils.formatPath(bean.getImg_url().get(7)));
        } else if (bean.getImg_url().size() == 9) {
            one_ll.setVisibility(View.GONE);
            two_ll.setVisibility(View.GONE);
            three_ll.setVisibility(View.GONE);
            four_ll.setVisibility(View.GONE);
            five_ll.setVisibility(View.GONE);
            six_ll.setVisibility(View.GONE);
            seven_ll.setVisibility(View.GONE);
            eig_ll.setVisibility(View.GONE);
            nin_ll.setVisibility(View.VISIBLE);
            int itemHeiht = (mScreenWidth - DisplayUtils.dip2px(this, 10)) / 3;
            // Two tall images, a row of three thirds and a row of four quarters. With 1050px, a
            // quarter is (1050 - 45) / 4 = 251px high.
            int itemHeiht1 = (mScreenWidth - DisplayUtils.dip2px(this, 15)) / 4;
            int itemOne = ((mScreenWidth - DisplayUtils.dip2px(this, 5)) / 2) * 100 / 67;
            nin_iv_one.getLayoutParams().height = itemOne;
            nin_iv_two.getLayoutParams().height = itemOne;
            nin_iv_three.getLayoutParams().height = itemHeiht;
            nin_iv_four.getLayoutParams().height = itemHeiht;
            nin_iv_five.getLayoutParams().height = itemHeiht;
            nin_iv_six.getLayoutParams().height = itemHeiht1;
            nin_iv_seven.getLayoutParams().height = itemHeiht1;
            nin_iv_eig.getLayoutParams().height = itemHeiht1;
            nin_iv_nin.getLayoutParams().height = itemHeiht1;
            x.image().bind(nin_iv_one, ImageUtils.formatPath(bean.getImg_url().get(0)));
            x.image().bind(nin_iv_two, ImageUtils.formatPath(bean.getImg_url().get(1)));
            x.image().bind(nin_iv_three, ImageUtils.formatPath(bean.getImg_url().get(2)));
            x.image().bind(nin_iv_four, ImageUtils.formatPath(bean.getImg_url().get(3)));
            x.image().bind(nin_iv_five, ImageUtils.formatPath(bean.getImg_url().get(4)));
            x.image().bind(nin_iv_six, ImageUtils.formatPath(bean.getImg_url().get(5)));
            x.image().bind(nin_iv_seven, ImageUtils.formatPath(bean.getImg_url().get(6)));
            x.image().bind(nin_iv_eig, ImageUtils.formatPath(bean.getImg_url().get(7)));
            x.image().bind(nin_iv_nin, ImageUtils.formatPath(bean.getImg_url().get(8)));
        }
        // With no head URL the round placeholder is set as the image. Otherwise it is set as the
        // background, so it shows while the 50dp circular avatar loads on top of it.
        if (bean.getHead_url() == null) {
            friends_head.setImageBitmap(outmap);
        } else {
            friends_head.setBackgroundDrawable(new BitmapDrawable(outmap));
            // The URL gets a suffix built from the 50dp pixel size, so the server-side image is
            // requested at the displayed size.
            x.image().bind(friends_head, ImageUtils.formatPath(bean.getHead_url()) + ImageUtils.addQINiu(DisplayUtils.dip2px(PhotoDetailActivity.this, 50), DisplayUtils.dip2px(PhotoDetailActivity.this, 50)), options);
        }
        friends_name.setText(bean.getName());
        // The job text becomes one to three tags. Text without a hyphen fills only the first tag.
        if (!TextUtils.isEmpty(bean.getJob())) {
            if (!bean.getJob().contains("-")) {
                ll_type_one.setVisibility(View.VISIBLE);
                tv_type_one.setText(bean.getJob());
                ll_type_two.setVisibility(View.GONE);
                ll_type_three.setVisibility(View.GONE);
            } else {
                // String.split drops trailing empty parts, so a value ending with a hyphen can
                // yield a single part; then neither branch below runs and the tags keep their
                // previous state.
                String str[] = bean.getJob().split("-");
                // Only two or three parts are shown. Four or more parts leave all three tag views
                // as they were.
                if (str.length == 2) {
                    ll_type_one.setVisibility(View.VISIBLE);
                    tv_type_one.setText(str[0]);
                    ll_type_two.setVisibility(View.VISIBLE);
                    tv_type_two.setText(str[1]);
                    ll_type_three.setVisibility(View.GONE);
                } else if (str.length == 3) {
                    ll_type_one.setVisibility(View.VISIBLE);
                    tv_type_one.setText(str[0]);
                    ll_type_two.setVisibility(View.VISIBLE);
                    tv_type_two.setText(str[1]);
                    ll_type_three.setVisibility(View.VISIBLE);
                    tv_type_three.setText(str[2]);
                }
            }

        }

        // The emoji size is set before the text so emoji spans in the content are drawn at 22dp.
        friends_connect.setEmojiconSize(DisplayUtils.dip2px(PhotoDetailActivity.this, 22));
        // The count shows the size of the comment list that came with this load. It is not updated
        // here after a later send or delete; those rely on other code or on a reload.
        comment_num.setText(bean.getCommentList().size() + "");
        if (bean.is_like()) {
            iv_heart.setImageResource(R.mipmap.like_heart);
        } else {
            iv_heart.setImageResource(R.mipmap.no_like);
        }
        // The grid shows at most nine liker avatars plus a count cell. For example, 12 likes show
        // the first nine avatars and a cell reading 12.
        if (bean.getLikeList().size() > 0) {
            like_rel.setVisibility(View.VISIBLE);
            like_list.setVisibility(View.VISIBLE);
            List<LikeBean> lists = new ArrayList<>();
            if (bean.getLikeList().size() > 9) {
                for (int i = 0; i < 9; i++) {
                    lists.add(bean.getLikeList().get(i));
                }
            } else {
                lists.addAll(bean.getLikeList());
            }
            // The adapter gets the full like count for the count cell and the post id for the
            // screen opened from that cell.
            likeAdapter = new Adapter(lists, bean.getLikeList().size(), bean.getWeibo_id() + "");
            like_list.setAdapter(likeAdapter);
        } else {
            like_rel.setVisibility(View.GONE);
            like_list.setVisibility(View.GONE);
        }

        // Only one of the two separator lines is shown: view_line when there are comments below
        // the header, view_line1 when the comment list is empty.
        if (bean.getCommentList().size() != 0){
            view_line.setVisibility(View.VISIBLE);
            view_line1.setVisibility(View.GONE);
        }else {
            view_line.setVisibility(View.GONE);
            view_line1.setVisibility(View.VISIBLE);
        }
        // A new comment adapter replaces the old one on every load; the activity itself is passed
        // in with it.
        photoDetailCommentListViewAdapter = new PhotoDetailCommentListViewAdapter(bean.getCommentList(), PhotoDetailActivity.this);
        photo_lv.setAdapter(photoDetailCommentListViewAdapter);
        // The content is turned into a spannable with link handling; a null content leaves the
        // previous text in place.
        if (bean.getContent() != null) {
            friends_connect.setText(TimeLineUtility.convertNormalStringToSpannableString(
                    bean.getContent(),
                    TimeLineUtility.TimeLineStatus.LINK));
        }
        // Touches on the content go through this listener, which is used together with the
        // spannable text set just above.
        friends_connect.setOnTouchListener(new ClickableTextViewMentionLinkOnTouchListener());

        // Drops the first five characters of the release time and shows the rest; a string shorter
        // than five characters would throw here.
        String time = bean.getRelease_time().substring(5, bean.getRelease_time().length());
        friens_time.setText(time);
    }

    /**
     * Left empty; the data load is started from init.
     */
    @Override
    public void initDate() {

    }

    /**
     * Asks the server whether the current user follows the post's author and sets the follow
     * button to match. The signature is computed from the same uid and token values that are sent,
     * so the map and the body parameters must stay in step.
     */
    private void loadingFollowState() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", bean.getUser_id() + "");
        map.put("token", sp.getToken());
        // The sign covers exactly the map's entries; adding a body parameter without adding it to
        // the map would send a value the signature does not cover.
        String result = SecureUtil.getSign(map);
        String url = "http://203.0.113.1:8080/api/getUserIndex";
        final RequestParams requestParams = new RequestParams(url);
        requestParams.addBodyParameter("uid", bean.getUser_id() + "");
        requestParams.addBodyParameter("token", sp.getToken());
        requestParams.addBodyParameter("sign", result);
        XHttpUtils.doPost(requestParams, new ResultCallBack() {
            @Override
            public void getResult(String result) {
                Gson gson = new Gson();
                performerBean = gson.fromJson(result, PerformerBean.class);
                // A followed author gets the grey followed button, and both it and its container
                // are disabled. The other branch sets the follow look but does not re-enable
                // either view.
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
     * Wires list refresh, keyboard-size tracking, comment-bar clicks and every image slot. It
     * references the header views, so it requires init to have run initHeadView first.
     */
    @Override
    public void initListener() {
        photo_lv.setXListViewListener(this);
        // Only pull-to-refresh is enabled; onLoadMore is empty, since the whole post comes in one
        // response.
        photo_lv.setPullLoadEnable(false);
        photo_lv.setPullRefreshEnable(true);
        //列表项点击点赞
        iv_heart.setOnClickListener(this);
        // The listener measures keyboard height from the resize panel's height changes and hands
        // it to the comment bar.
        resizePanel.setOnResizeListener(resizeListener);//添加软键盘高度改变的监听器
        //底部评论事件
        activity_pinglun.setOnClickListener(this);
        friends_head.setOnClickListener(this);
        // Routes the comment bar's clicks, including R.id.send, into this activity's onClick.
        commentlayout.setListener(this);
        photo_lv.setOnItemClickListener(this);
        //屏幕点击事件
        photo_lv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the list closes the comment input and resets the toggle, so the
                // next comment tap opens it again.
                commentlayout.hideInput();
                isShow = true;
                commentlayout.setVisibility(View.GONE);
                // Returning false leaves the touch unconsumed, so the list still scrolls and item
                // clicks still fire.
                return false;
            }
        });
        one_iv_one.setOnClickListener(this);
        two_iv_one.setOnClickListener(this);
        two_iv_two.setOnClickListener(this);
        three_iv_one.setOnClickListener(this);
        three_iv_two.setOnClickListener(this);
        three_iv_three.setOnClickListener(this);
        four_iv_one.setOnClickListener(this);
        four_iv_two.setOnClickListener(this);
        four_iv_three.setOnClickListener(this);
        four_iv_four.setOnClickListener(this);
        five_iv_one.setOnClickListener(this);
        five_iv_two.setOnClickListener(this);
        five_iv_three.setOnClickListener(this);
        five_iv_four.setOnClickListener(this);
        five_iv_five.setOnClickListener(this);
        six_iv_one.setOnClickListener(this);
        six_iv_two.setOnClickListener(this);
        six_iv_three.setOnClickListener(this);
        six_iv_four.setOnClickListener(this);
        six_iv_five.setOnClickListener(this);
        six_iv_six.setOnClickListener(this);
        seven_iv_one.setOnClickListener(this);
        seven_iv_two.setOnClickListener(this);
        seven_iv_three.setOnClickListener(this);
        seven_iv_four.setOnClickListener(this);
        seven_iv_five.setOnClickListener(this);
        seven_iv_six.setOnClickListener(this);
        seven_iv_seven.setOnClickListener(this);
        eig_iv_one.setOnClickListener(this);
        eig_iv_two.setOnClickListener(this);
        eig_iv_three.setOnClickListener(this);
        eig_iv_four.setOnClickListener(this);
        eig_iv_five.setOnClickListener(this);
        eig_iv_six.setOnClickListener(this);
        eig_iv_seven.setOnClickListener(this);
        eig_iv_eig.setOnClickListener(this);
        nin_iv_one.setOnClickListener(this);
        nin_iv_two.setOnClickListener(this);
        nin_iv_three.setOnClickListener(this);
        nin_iv_four.setOnClickListener(this);
        nin_iv_five.setOnClickListener(this);
        nin_iv_six.setOnClickListener(this);
        nin_iv_seven.setOnClickListener(this);
        nin_iv_eig.setOnClickListener(this);
        nin_iv_nin.setOnClickListener(this);
        //下面设置图片的tag
        one_iv_one.setTag(0);
        // Each tag is the slot's index into urlList, and onClick passes it to the viewer as the
        // start position. Slot order must match image order in initView.
        two_iv_one.setTag(0);
        two_iv_two.setTag(1);
        three_iv_one.setTag(0);
        three_iv_two.setTag(1);
        three_iv_three.setTag(2);
        four_iv_one.setTag(0);
        four_iv_two.setTag(1);
        four_iv_three.setTag(2);
        four_iv_four.setTag(3);
        five_iv_one.setTag(0);
        five_iv_two.setTag(1);
        five_iv_three.setTag(2);
        five_iv_four.setTag(3);
        five_iv_five.setTag(4);
        six_iv_one.setTag(0);
        six_iv_two.setTag(1);
        six_iv_three.setTag(2);
        six_iv_four.setTag(3);
        six_iv_five.setTag(4);
        six_iv_six.setTag(5);
        seven_iv_one.setTag(0);
        seven_iv_two.setTag(1);
        seven_iv_three.setTag(2);
        seven_iv_four.setTag(3);
        seven_iv_five.setTag(4);
        seven_iv_six.setTag(5);
        seven_iv_seven.setTag(6);
        eig_iv_one.setTag(0);
        eig_iv_two.setTag(1);
        eig_iv_three.setTag(2);
        eig_iv_four.setTag(3);
        eig_iv_five.setTag(4);
        eig_iv_six.setTag(5);
        eig_iv_seven.setTag(6);
        eig_iv_eig.setTag(7);
        nin_iv_one.setTag(0);
        nin_iv_two.setTag(1);
        nin_iv_three.setTag(2);
        nin_iv_four.setTag(3);
        nin_iv_five.setTag(4);
        nin_iv_six.setTag(5);
        nin_iv_seven.setTag(6);
        nin_iv_eig.setTag(7);
        nin_iv_nin.setTag(8);

        //关注
        attention_rel.setOnClickListener(this);


    }


    /*
    改变图标大小，异步显示图片
     */

    private void showBitmap(final ImageView view, final String url) {
        // Decodes the image on a pool thread, then on the UI thread sets the view height to keep
        // the bitmap's aspect ratio at full content width. For example, an 800x600 bitmap at
        // mScreenWidth 1050 gets 1050 * 600 / 800 = 787px.
        ThreadPoolUtils.onRunThread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = BitmapUtils.getBitmap(url);
                ThreadPoolUtils.onRunUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // The multiplication is done before the division so integer rounding
                        // happens only once.
                        int height = mScreenWidth * bitmap.getHeight() / bitmap.getWidth();
                        view.getLayoutParams().height = height;
                        view.setImageBitmap(bitmap);
                    }
                });
            }
        });
    }


    /**
     * Handles every click registered with this activity: follow, author avatar, the comment
     * button, the comment bar's send, the like heart and all image slots.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.attention_rel:
                // The follow request is signed from uid and token just like loadingFollowState; on
                // an ok status it applies the same disabled followed look without asking the
                // server again.
                Map<String, String> map = new HashMap<String, String>();
                map.put("uid", bean.getUser_id() + "");
                map.put("token", sp.getToken());
                String result = SecureUtil.getSign(map);
                String url = "http://203.0.113.1:8080/api/addFollow";
                final RequestParams requestParams = new RequestParams(url);
                requestParams.addBodyParameter("uid", bean.getUser_id() + "");
                requestParams.addBodyParameter("token", sp.getToken());
                requestParams.addBodyParameter("sign", result);
                XHttpUtils.doPost(requestParams, new ResultCallBack() {
                    @Override
                    public void getResult(String result) {

                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // Any status other than ok shows a failure toast; a body that is not
                            // JSON only prints the stack trace and leaves the button unchanged.
                            if (jsonObject.get("status").equals("ok")) {
                                attention_rel.setBackgroundResource(R.drawable.attention_shape_two);
                                btn_rl.setText("已关注");
                                addPeople.setVisibility(View.GONE);
                                btn_rl.setTextColor(getResources().getColor(R.color.deepgray));
                                btn_rl.setEnabled(false);
                                attention_rel.setEnabled(false);
                            } else {
                                Toast.makeText(PhotoDetailActivity.this, "关注失败", Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
                break;
            case R.id.friends_head:
                // Opens the author's homepage with the uid and a signed flag passed as the string
                // false.
                Bundle bundle1 = new Bundle();
                bundle1.putString("uid", String.valueOf(bean.getUser_id()));
                bundle1.putString("signed", "false");
                activityManager.startNextActivitywithBundle(ArtistHomepageActivity.class, bundle1);
                break;
            //底部评论事件
            case R.id.activity_pinglun:
                // Clears the reply hint and sets the mode to a new comment before toggling the
                // input.
                commentlayout.edtInput.setHint("");
                itemName = "";
                type = "评论";
                // The same button opens or closes the keyboard depending on isShow, while the bar
                // itself stays visible in both cases.
                if (isShow) {
                    commentlayout.showInput();
                    isShow = false;
                } else {
                    isShow = true;
                    commentlayout.hideInput();
                }
                commentlayout.setVisibility(View.VISIBLE);
                //关闭表情
                commentlayout.imgBiaoqing.setImageResource(R.mipmap.expression);
                commentlayout.biaoqingView.setVisibility(View.GONE);
                break;
            case R.id.send:
                // Empty input only shows a toast. Otherwise type chooses the publish overload: the
                // post for a new comment, or the chosen comment and the post id for a reply.
                if (TextUtils.isEmpty(commentlayout.edtInput.getText().toString())) {
                    ToastUtil.showToast(this, "评论内容不能为空");
                } else {
                    if (type.equals("评论")) {
                        commentlayout.publishCommentScrollView(this, view, bean, "PhotoDetailActivity");
                    } else {
                        commentlayout.publishCommentScrollView(this, view, comment, bean.getWeibo_id() + "", "PhotoDetailActivity");
                    }

                }
                break;
            case R.id.iv_heart:
                // The heart toggles on the post's current like flag, which giveLike and cancelLike
                // update only after the server answers ok.
                if (bean.is_like()) {
                    cancelLike(bean);
                } else {
                    giveLike(bean);
                }
                break;
            case R.id.one_iv_one:
            case R.id.two_iv_one:
            case R.id.two_iv_two:
            case R.id.three_iv_one:
            case R.id.three_iv_two:
            case R.id.three_iv_three:
            case R.id.four_iv_one:
            case R.id.four_iv_two:
            case R.id.four_iv_three:
            case R.id.four_iv_four:
            case R.id.five_iv_one:
            case R.id.five_iv_two:
            case R.id.five_iv_three:
            case R.id.five_iv_four:
            case R.id.five_iv_five:
            case R.id.six_iv_one:
            case R.id.six_iv_two:
            case R.id.six_iv_three:
            case R.id.six_iv_four:
            case R.id.six_iv_five:
            case R.id.six_iv_six:
            case R.id.seven_iv_one:
            case R.id.seven_iv_two:
            case R.id.seven_iv_three:
            case R.id.seven_iv_four:
            case R.id.seven_iv_five:
            case R.id.seven_iv_six:
            case R.id.seven_iv_seven:
            case R.id.eig_iv_one:
            case R.id.eig_iv_two:
            case R.id.eig_iv_three:
            case R.id.eig_iv_four:
            case R.id.eig_iv_five:
            case R.id.eig_iv_six:
            case R.id.eig_iv_seven:
            case R.id.eig_iv_eig:
            case R.id.nin_iv_one:
            case R.id.nin_iv_two:
            case R.id.nin_iv_three:
            case R.id.nin_iv_four:
            case R.id.nin_iv_five:
            case R.id.nin_iv_six:
            case R.id.nin_iv_seven:
            case R.id.nin_iv_eig:
            case R.id.nin_iv_nin:
                // The tag set in initListener is unboxed here as the viewer's start index, and the
                // input is hidden before leaving.
                int i = (int) v.getTag();
                commentlayout.hideInput();
                Bundle bundle = new Bundle();
                bundle.putInt("currentposition", i);
                // The whole image list is passed as a serializable extra along with a marker
                // string that tells the viewer which list type it received.
                bundle.putSerializable("urllist", urlList);
                bundle.putString("bean", "userphoto");
                activityManager.startNextActivitywithBundle(PhotoviewActivity.class, bundle);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // Header positions are backed by null data in the list, so a tap on the header gives null
        // and is ignored.
        comment = (Comment) parent.getItemAtPosition(pos);
        if (comment != null) {
            type = "回复";
            // Tapping your own comment offers deletion. Tapping anyone else's switches to reply
            // mode with a hint naming the author and toggles the input like the comment button
            // does.
            if (comment.getUid().equals(sp.getUid())) {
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
                //关闭表情
                commentlayout.imgBiaoqing.setImageResource(R.mipmap.expression);
                commentlayout.biaoqingView.setVisibility(View.GONE);
            }
        }

    }

    /*
    点赞网络访问
     */
    private void giveLike(final FriendsCommentBean.ListBean listBean) {
        // Sends a signed like for the post. On an ok status it updates the local bean and the grid
        // without reloading: the heart is filled, a LikeBean for the current user is added and the
        // like flag is set.
        Map<String, String> map = new HashMap<String, String>();
        String url = "http://203.0.113.1:8080/api/weibo/like";
        map.put("token", sp.getToken());
        map.put("weibo_id", listBean.getWeibo_id() + "");
        String result = SecureUtil.getSign(map);
        final RequestParams requestParams = new RequestParams(url);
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
                        // A post loaded with no like list gets a new one, so the adapter below
                        // always receives a non-null list.
                        if (listBean.getLikeList() != null) {
                            listBean.getLikeList().add(likeBean);
                        } else {
                            List<LikeBean> likeBeans = new ArrayList<LikeBean>();
                            likeBeans.add(likeBean);
                            listBean.setLikeList(likeBeans);
                        }
                        listBean.setIs_like(true);
                        // The adapter is created here when the post had no likes at load time;
                        // otherwise setList recopies the first nine and the new total.
                        if (likeAdapter == null) {
                            likeAdapter = new Adapter(listBean.getLikeList(), listBean.getLikeList().size(), listBean.getWeibo_id() + "");
                            like_list.setAdapter(likeAdapter);
                            like_rel.setVisibility(View.VISIBLE);
                            like_list.setVisibility(View.VISIBLE);
                        } else {
                            like_rel.setVisibility(View.VISIBLE);
                            like_list.setVisibility(View.VISIBLE);
                            likeAdapter.setList(listBean.getLikeList());
                        }
                        // Waits two seconds off the UI thread and then dismisses the shared dialog
                        // on the UI thread.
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
                        ToastUtil.showToast(PhotoDetailActivity.this, "点赞失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /*
    取消点赞网络访问
     */
    private void cancelLike(final FriendsCommentBean.ListBean listBean) {
        // Sends a signed unlike for the post. On an ok status it clears the heart and flag, drops
        // the current user's entries from the like list, hides the grid when the list becomes
        // empty and refreshes the adapter.
        Map<String, String> map = new HashMap<String, String>();
        String url = "http://203.0.113.1:8080/api/weibo/cancelLike";
        map.put("token", sp.getToken());
        map.put("weibo_id", listBean.getWeibo_id() + "");
        String result = SecureUtil.getSign(map);

        final RequestParams requestParams = new RequestParams(url);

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
                        // Entries are matched by uid against the stored current user id, and
                        // removed by object from the same list being walked.
                        for (int i = 0; i < listBean.getLikeList().size(); i++) {
                            if (listBean.getLikeList().get(i).getUid().equals(sp.getUid())) {
                                listBean.getLikeList().remove(listBean.getLikeList().get(i));
                            }
                        }
                        if (listBean.getLikeList().size() == 0) {
                            like_list.setVisibility(View.GONE);
                            like_rel.setVisibility(View.GONE);
                        }
                        likeAdapter.setList(listBean.getLikeList());
                    } else {
                        ToastUtil.showToast(PhotoDetailActivity.this, "取消点赞失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Grid adapter for likers: up to nine avatar cells followed by one count cell. It keeps its
     * own list and total, and setList replaces both.
     */
    class Adapter extends LookYiBaseAdapter<LikeBean> {
        private List<LikeBean> mLis;
        private int count;
        private String id;

        /**
         * mList is kept as the shown list and count as the total like count, which can be larger
         * than the list. id is the post id forwarded by the count cell.
         */
        public Adapter(List mList, int count, String id) {
            super(mList);
            this.mLis = mList;
            this.count = count;
            this.id = id;
        }


        /**
         * Copies at most the first nine likes into a new list and stores the full size as the
         * count. For example, 15 likes give nine avatars and a count of 15.
         */
        public void setList(List<LikeBean> likeBeans) {
            mLis = new ArrayList<LikeBean>();
            mLis.addAll(likeBeans.subList(0, Math.min(9, likeBeans.size())));
            count = likeBeans.size();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // One extra cell is always added for the count, so an empty list still yields one
            // cell.
            return mLis.size() + 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LikeBean lis;
            View view;
            // The last position is the count cell; every other position is a liker avatar. A new
            // view is inflated for each call and convertView is never reused.
            if (position == mLis.size()) {
                view = LayoutInflater.from(PhotoDetailActivity.this).inflate(R.layout.item_likenum, null);
                TextView tvLike = (TextView) view.findViewById(R.id.tv_likeNum);
                tvLike.setText(count + "");
                tvLike.setOnClickListener(new OnItemClick(position, id));
            } else {
                view = LayoutInflater.from(PhotoDetailActivity.this).inflate(R.layout.adapter_memberico, null);
                lis = mLis.get(position);
                ImageView ico = (ImageView) view.findViewById(R.id.ico);
                LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) ico.getLayoutParams();
                int d45p = DisplayUtils.dip2px(PhotoDetailActivity.this, 45);
                int d2p = DisplayUtils.dip2px(PhotoDetailActivity.this, 2);
                // Square avatar side: screen width minus 45dp, divided by 11, minus 2dp. For
                // example, 1080px at density 3 gives (1080 - 135) / 11 - 6 = 85 - 6 = 79px.
                layout.height = (DisplayUtils.getWidthPx(PhotoDetailActivity.this) - d45p) / 11 - d2p;
                layout.width = (DisplayUtils.getWidthPx(PhotoDetailActivity.this) - d45p) / 11 - d2p;
                ico.setLayoutParams(layout);
                // Null, empty or the literal text null all count as no avatar and show the round
                // placeholder.
                if (lis.getHead_url() == null || lis.getHead_url().equals("") || lis.getHead_url().equals("null")) {
                    ico.setImageBitmap(outmap);
                } else {
                    x.image().bind(ico, ImageUtils.formatPath(lis.getHead_url()) + ImageUtils.addQINiu((DisplayUtils.getWidthPx(PhotoDetailActivity.this) - d45p) / 11 - d2p,
                            (DisplayUtils.getWidthPx(PhotoDetailActivity.this) - d45p) / 11 - d2p), options2);
                }
                // Clicks are bound with the cell's position, so OnItemClick resolves the liker
                // from mLis at click time.
                ico.setOnClickListener(new OnItemClick(position, id));
            }
            return view;
        }

        /**
         * Click handler for one grid cell, telling the count cell from avatar cells by position.
         */
        private class OnItemClick implements View.OnClickListener {
            private int pos;
            private String id;

            public OnItemClick(int pos, String id) {
                this.pos = pos;
                this.id = id;
            }

            @Override
            public void onClick(View v) {
                // A click on the count cell opens the full liker list. The position is compared
                // with the list size at click time, so it stays correct after setList.
                if (pos == mLis.size()) {
                    Intent intent = new Intent(PhotoDetailActivity.this, GiveHeartActivity.class);
                    // The extra under the uid key holds the post id passed to the adapter, not a
                    // user id.
                    intent.putExtra("uid", id);
                    startActivity(intent);
                } else {
                    // An avatar click opens that liker's homepage with the signed flag passed as
                    // false.
                    LikeBean likeBean = mLis.get(pos);
                    Bundle bundle = new Bundle();
                    bundle.putString("uid", String.valueOf(likeBean.getUid()));
                    bundle.putString("signed", "false");
                    activityManager.startNextActivitywithBundle(ArtistHomepageActivity.class, bundle);
                }

            }
        }
    }

    /*
    刷新
     */

    @Override
    public void onRefresh() {
        // Starts a reload of the post and ends the refresh header after a fixed one-second wait,
        // whether or not the reload has answered by then.
        loadingData();
        setLoadwait();
    }

    /**
     * Left empty because pull-to-load-more is disabled in initListener.
     */
    @Override
    public void onLoadMore() {

    }

    /**
     * Stops both refresh and load-more animations and sets the header's last-refresh label to now.
     */
    private void onLoad() {
        photo_lv.stopRefresh();
        photo_lv.stopLoadMore();
        photo_lv.setRefreshTime(getCurrentTime(System.currentTimeMillis()));

    }

    /**
     * A zero time gives an empty string; any other value is formatted with the shared month-day
     * and hour-minute pattern.
     */
    public static String getCurrentTime(long time) {

        return (0L == time) ? "" : mDateFormat.format(new Date(time));
    }

    /**
     * Sleeps one second on a pool thread, then calls onLoad on the UI thread, where the list view
     * can be changed.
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

    //软键盘变化
    private ResizeLayout.OnResizeListener resizeListener = new ResizeLayout.OnResizeListener() {
        @Override
        public void OnResize(int w, int h, int oldw, int oldh) {
            // The first measurement has old sizes of zero and is skipped. Only a shrink is
            // recorded, since a shrinking panel is taken as the keyboard opening.
            if (oldw != 0 && oldh != 0) {
                if (h < oldh) {
                    // For example, a panel going from 1800px to 1100px high records a keyboard
                    // height of 700.
                    keyboardHeight = oldh - h;
                    commentlayout.setKeyboardHeight(keyboardHeight);
                }

            }
        }
    };

    /*
  点击自己的评论弹出框
     */
    public void showWindow(final Comment comment) {
        // Shows a cancelable action sheet with one delete item for the user's own comment;
        // choosing it calls deleteComment.
        new ActionSheetDialog(PhotoDetailActivity.this).builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem("删除我的评论", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                deleteComment(comment);
                            }
                        }).show();

    }


    /**
     * Fetches the post by id and, on an ok status, stores the first list element in bean and
     * rebuilds the header. It is called at start, on pull-to-refresh and after a comment is
     * deleted.
     */
    public void loadingData() {
        Map<String, String> map = new HashMap<String, String>();
        String url = "http://203.0.113.1:8080/api/getWeiboById";
        map.put("weibo_id", weiboId);
        // The token is sent only while it differs from the stored expiry text, so the request can
        // still be made without a token.
        if (!sp.getToken().equals("token超时失效")) {
            map.put("token", sp.getToken());
        }
        // The sign is computed over the same map the body mirrors, with or without the token, so
        // both conditional token additions must stay in step.
        String sign = SecureUtil.getSign(map);
        final RequestParams requestParams = new RequestParams(url);
        requestParams.addBodyParameter("weibo_id", "" + weiboId);
        requestParams.addBodyParameter("sign", sign);
        if (!sp.getToken().equals("token超时失效")) {
            requestParams.addBodyParameter("token", sp.getToken());
        }
        XHttpUtils.doPost(requestParams, new ResultCallBack() {
            @Override
            public void getResult(String result) {
                Gson gson = new Gson();
                friendsCommentBean = gson.fromJson(result, FriendsCommentBean.class);
                // Only the first element of the returned list is used; a non-ok status leaves the
                // previous post on screen.
                if (friendsCommentBean.getStatus().equals("ok")) {
                    bean = friendsCommentBean.getList().get(0);
                    initView();
                }
            }
        });
    }

    /*
   删除我的评论
    */
    private void deleteComment(final Comment comment) {
        // Sends a signed delete for the comment. On an ok status it reloads the whole post instead
        // of removing the comment locally, so the count, list and separators are all rebuilt by
        // initView.
        Map<String, String> map = new HashMap<String, String>();
        String url = "http://203.0.113.1:8080/api/weibo/delComment";
        map.put("comment_id", "" + comment.getComment_id());
        map.put("token", sp.getToken());
        String result = SecureUtil.getSign(map);
        final RequestParams requestParams = new RequestParams(url);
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
                        loadingData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
