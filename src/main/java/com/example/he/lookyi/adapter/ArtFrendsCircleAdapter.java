/*
 * Binds a list of friends-circle posts to list rows. Each row shows the author's avatar and name,
 * linked text, a relative post time, and a media grid sized by media count or video type. It also
 * shows up to three comment previews, up to nine liker avatars plus a total count, and job tags
 * split on "-". getView depends on state that setActivity builds (image options, screen width, the
 * round placeholder bitmap, ActivityManager), and it reads type through type.equals, so both
 * setters must run before rows are drawn. Clicks go out through the caller's onClickListener and
 * onItemClickListener, or open other screens through ActivityManager. Like, unlike and delete send
 * signed POSTs through XHttpUtils; on an "ok" status they change the beans in mList and redraw.
 * The fields bean and oneViewHolder are overwritten on every getView call, so they only ever
 * describe the last row bound.
 */
package com.example.he.lookyi.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.he.lookyi.R;
import com.example.he.lookyi.activity.ArtFriendsVideoShowActivity;
import com.example.he.lookyi.activity.ArtistHomepageActivity;
import com.example.he.lookyi.activity.GiveHeartActivity;
import com.example.he.lookyi.activity.PhotoDetailActivity;
import com.example.he.lookyi.base.LookYiBaseAdapter;
import com.example.he.lookyi.bean.Comment;
import com.example.he.lookyi.bean.FriendsCommentBean;
import com.example.he.lookyi.bean.LikeBean;
import com.example.he.lookyi.bean.UserPhotoBean;
import com.example.he.lookyi.emoji.EmojiconTextView;
import com.example.he.lookyi.http.SecureUtil;
import com.example.he.lookyi.http.XHttpUtils;
import com.example.he.lookyi.interfaces.AlertDilogCallBack;
import com.example.he.lookyi.interfaces.ResultCallBack;
import com.example.he.lookyi.textview.ClickableTextViewMentionLinkOnTouchListener;
import com.example.he.lookyi.textview.TimeLineUtility;
import com.example.he.lookyi.utils.ActivityManager;
import com.example.he.lookyi.utils.AlertDilogUtils;
import com.example.he.lookyi.utils.DisplayUtils;
import com.example.he.lookyi.utils.ImageUtils;
import com.example.he.lookyi.utils.PhotoUtil;
import com.example.he.lookyi.utils.SharePreferenceUtil;
import com.hyphenate.easeui.utils.ThreadPoolUtils;
import com.example.he.lookyi.utils.TimeUtils;
import com.example.he.lookyi.utils.ToastUtil;
import com.example.he.lookyi.view.CommentLinearLayout;
import com.example.he.lookyi.view.MyListview;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * mList is inherited from LookYiBaseAdapter and is cast to FriendsCommentBean.ListBean wherever a
 * row is read, so every element must be of that type.
 */
public class ArtFrendsCircleAdapter extends LookYiBaseAdapter {
    private Activity activity;
    private ActivityManager activityManager;
    private CommentLinearLayout commentLinearLayout;
    private InputMethodManager inputMethodManager;
    /**
     * Circular 50dp options for the post author's avatar; options2 below crops to center and is
     * used for the small liker avatars.
     */
    private ImageOptions options = null;
    /**
     * Reassigned at the start of each getView; the click listeners fetch their post from mList by
     * position at click time instead of reading this field.
     */
    private FriendsCommentBean.ListBean bean = null;
    private ArrayList<UserPhotoBean.ListBean> urlList = new ArrayList<UserPhotoBean.ListBean>();
    private OneViewHolder oneViewHolder = null;
    /**
     * bitmap is the decoded picture resource, and outmap is its rounded copy, which serves as the
     * placeholder avatar whenever a head URL is missing.
     */
    private Bitmap bitmap = null;
    private Bitmap outmap = null;
    private ImageOptions options2 =null;
    private FriendsCommentGridViewAdapter friendsCommentGridViewAdapter;
    private FriendsCommentListViewAdapter friendsCommentListViewAdapter;
    /**
     * Screen width in pixels, set by setActivity; every grid, column and cell size in getView is
     * derived from it.
     */
    private int mScreenWidth;
    /**
     * type is compared with "my" to decide whether the delete control shows; token is sent and
     * signed with the delete request.
     */
    private String type, token;

    /**
     * Checked after a successful delete: "my" broadcasts update_comment, while any other value
     * removes the post locally.
     */
    private String page;
    /**
     * Passed on only to the grid adapter built for video posts.
     */
    private String pageType;

    public void setType(String type) {
        this.type = type;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setpageType(String pageType) {
        this.pageType = pageType;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * commentLinearLayout is used to hide the input when an avatar is tapped, and it is handed to
     * every grid adapter this class creates.
     */
    public ArtFrendsCircleAdapter(List mList, CommentLinearLayout commentLinearLayout) {
        super(mList);
        this.commentLinearLayout = commentLinearLayout;

    }

    /**
     * Prepares everything getView and the click handlers need from the Activity: the input
     * manager, both image option sets, the screen width, the ActivityManager instance and the
     * round placeholder bitmap.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
        inputMethodManager =
                (InputMethodManager) activity.getSystemService(activity.INPUT_METHOD_SERVICE);
        options = new ImageOptions.Builder().setUseMemCache(true).setCircular(true).setSize(DisplayUtils.dip2px(activity,
                50), DisplayUtils.dip2px(activity, 50)).build();
        options2 = new ImageOptions.Builder().setImageScaleType(ImageView.ScaleType.CENTER_CROP).setUseMemCache(true).setCrop(true).setCircular(true).build();

        mScreenWidth = DisplayUtils.getWidthPx(activity);
        activityManager = ActivityManager.getInstance();
        // Decoded once here and reused for every row, instead of being decoded again on each bind.
        bitmap = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.picture);
        outmap = PhotoUtil.toRoundBitmap(bitmap);
    }

    /**
     * Copies the given elements into a fresh ArrayList, so later adds or removes on the caller's
     * list do not change what this adapter shows.
     */
    public void setList(List mList) {
        this.mList = new ArrayList<>();
        this.mList.addAll(mList);
        notifyDataSetChanged();
    }

    /**
     * Appends the new posts after the existing ones in order, then redraws once after the loop.
     */
    public void addList(List mList) {
        for (int i = 0; i < mList.size(); i++) {
            this.mList.add(mList.get(i));
        }
        notifyDataSetChanged();
    }

    private View.OnClickListener onClickListener;

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    private AdapterView.OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Returning false makes list rows non-selectable as items; all interaction comes from the
     * listeners set on child views in getView.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    /**
     * Adds a comment to post i and rebinds only that row's view. The child index is the adapter
     * position plus header count minus the first visible position. For example, i=5 with one
     * header and first visible position 3 gives child 3. If the row is off screen, getChildAt
     * returns null and getView builds a detached view, so only the data change takes effect until
     * the row is drawn again.
     */
    public void updateSingleRow(ListView listView, int i, Comment bean) {
        if (listView != null) {
            View view = listView.getChildAt(i + listView.getHeaderViewsCount() - listView.getFirstVisiblePosition());
            List<Comment> listBeans = ((FriendsCommentBean.ListBean) mList.get(i)).getCommentList();
            listBeans.add(bean);
            getView(i, view, listView);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        bean = (FriendsCommentBean.ListBean) mList.get(position);
        // View-holder pattern: inflate and look up the child views once per new row, then reuse
        // them through the tag when a view is recycled.
        if (convertView == null) {
            oneViewHolder = new OneViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.art_friends_circle_item, null);
            oneViewHolder.friends_name = (TextView) convertView.findViewById(R.id.friends_name);
            oneViewHolder.video_play = (ImageView) convertView.findViewById(R.id.videoplay);
            oneViewHolder.friends_connect = (EmojiconTextView) convertView.findViewById(R.id.friends_connect);
            oneViewHolder.friens_time = (TextView) convertView.findViewById(R.id.friens_time);
            oneViewHolder.activity_pinglun = (ImageView) convertView.findViewById(R.id.activity_pinglun);
            oneViewHolder.friends_head = (ImageView) convertView.findViewById(R.id.friends_head);
            oneViewHolder.mRadioGroup_content = (LinearLayout) convertView.findViewById(R.id.fragment_mRadioGroup_content);
            oneViewHolder.mColumnHorizontalScrollView = (HorizontalScrollView) convertView.findViewById(R.id.mColumnHorizontalScrollView);
            oneViewHolder.comment_bg = (LinearLayout) convertView.findViewById(R.id.comment_bg);
            oneViewHolder.commentList = (MyListview) convertView.findViewById(R.id.commentList);
            oneViewHolder.view_line = convertView.findViewById(R.id.view_line);
            oneViewHolder.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
            oneViewHolder.comment_bg = (LinearLayout) convertView.findViewById(R.id.comment_bg);
            oneViewHolder.comment_num = (TextView) convertView.findViewById(R.id.comment_num);
            oneViewHolder.activity_pinglun = (ImageView) convertView.findViewById(R.id.activity_pinglun);
            oneViewHolder.grid = (GridView) convertView.findViewById(R.id.grid);

            oneViewHolder.like_list = (GridView) convertView.findViewById(R.id.like_list);
            oneViewHolder.like_rel = (RelativeLayout) convertView.findViewById(R.id.like_rel);
            oneViewHolder.iv_heart = (ImageView) convertView.findViewById(R.id.iv_heart);
            oneViewHolder.more_ll = (LinearLayout) convertView.findViewById(R.id.more_ll);
            oneViewHolder.ll_type_one = (LinearLayout) convertView.findViewById(R.id.ll_type_one);
            oneViewHolder.ll_type_two = (LinearLayout) convertView.findViewById(R.id.ll_type_two);
            oneViewHolder.ll_type_three = (LinearLayout) convertView.findViewById(R.id.ll_type_three);
            oneViewHolder.tv_type_one = (TextView) convertView.findViewById(R.id.tv_type_one);
            oneViewHolder.tv_type_two = (TextView) convertView.findViewById(R.id.tv_type_two);
            oneViewHolder.tv_type_three = (TextView) convertView.findViewById(R.id.tv_type_three);
            oneViewHolder.con_ll = (LinearLayout) convertView.findViewById(R.id.con_ll);

            convertView.setTag(oneViewHolder);
        } else {
            oneViewHolder = (OneViewHolder) convertView.getTag();
        }

        // Emoji size is set on every bind, because a recycled view must still get it.
        oneViewHolder.friends_connect.setEmojiconSize(DisplayUtils.dip2px(activity, 22));

        // A null head URL shows the round placeholder directly. Otherwise the placeholder is set
        // as background behind the image, and the URL gets the addQINiu suffix for a 50dp square.
        if (bean.getHead_url() == null) {
            oneViewHolder.friends_head.setImageBitmap(outmap);
        } else {
            oneViewHolder.friends_head.setBackgroundDrawable(new BitmapDrawable(outmap));
            x.image().bind(oneViewHolder.friends_head, ImageUtils.formatPath(bean
                    .getHead_url()) + ImageUtils
                    .addQINiu(DisplayUtils.dip2px(activity, 50), DisplayUtils.dip2px(activity, 50)), options);
        }

        oneViewHolder.friends_name.setText(bean.getName());
        // Content is turned into a spannable with links; the touch listener below is what makes
        // those links respond to taps.
        if (bean.getContent() != null) {
            oneViewHolder.friends_connect.setText(TimeLineUtility.convertNormalStringToSpannableString(bean
                    .getContent(), TimeLineUtility.TimeLineStatus.LINK));
        } else {
            oneViewHolder.friends_connect.setText("");
        }
        oneViewHolder.friends_connect.setOnTouchListener(new ClickableTextViewMentionLinkOnTouchListener());
        // release_time is parsed with the "yyyy-MM-dd HH:mm" pattern into a timestamp string;
        // getTime compares it against the current time in seconds.
        oneViewHolder.friens_time.setText(getTime(Long.parseLong(TimeUtils.dateTimeStamp(bean.getRelease_time(),
                "yyyy-MM-dd HH:mm"))));

        // The count shows all comments on the post, not just the three-item preview built further
        // down.
        oneViewHolder.comment_num.setText("" + bean.getCommentList().size());

        //GridView

        if (((FriendsCommentBean.ListBean) mList.get(position)).getImg_url() != null) {

            // Video takes one full-width column at 16:9. For example, a 1080 px screen gives
            // 1080*9/16 = 607 px in integer division, and the play icon is shown over it.
            if (((FriendsCommentBean.ListBean) mList.get(position)).getType() != null && ((FriendsCommentBean.ListBean) mList.get(position)).getType().equals("video")) {
                oneViewHolder.mColumnHorizontalScrollView.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) oneViewHolder.grid.getLayoutParams();
                params.width = mScreenWidth;
                params.height = mScreenWidth * 9 / 16;
                oneViewHolder.grid.setLayoutParams(params);
                oneViewHolder.grid.setColumnWidth(mScreenWidth);
                oneViewHolder.grid.setStretchMode(GridView.NO_STRETCH);
                oneViewHolder.grid.setNumColumns(1);
                // A new grid adapter is built on each bind, so recycled rows never keep another
                // post's media.
                friendsCommentGridViewAdapter = new FriendsCommentGridViewAdapter(bean.getImg_url(),commentLinearLayout);
                friendsCommentGridViewAdapter.setType("video");
                friendsCommentGridViewAdapter.setPageType(pageType);
                friendsCommentGridViewAdapter.setPos(position);

                friendsCommentGridViewAdapter.setWH(mScreenWidth, mScreenWidth * 9 / 16);
                friendsCommentGridViewAdapter.setActivity(activity, (FriendsCommentBean.ListBean) mList.get(position));
                oneViewHolder.grid.setAdapter(friendsCommentGridViewAdapter);
                oneViewHolder.video_play.setVisibility(View.VISIBLE);
                oneViewHolder.video_play.setVisibility(View.VISIBLE);

            }
            // This branch also covers a null type, which is treated as pictures.
            if (((FriendsCommentBean.ListBean) mList.get(position)).getType() == null ||
                    !((FriendsCommentBean.ListBean) mList.get(position)).getType().equals("video")) {
                if (((FriendsCommentBean.ListBean) mList.get(position)).getImg_url().size() == 0) {
                    oneViewHolder.mColumnHorizontalScrollView.setVisibility(View.GONE);
                } else if (bean.getImg_url().size() == 1) {//1列
                    oneViewHolder.mColumnHorizontalScrollView.setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) oneViewHolder.grid.getLayoutParams();
                    params.width = mScreenWidth;
                    params.height = mScreenWidth;
                    oneViewHolder.grid.setLayoutParams(params);
                    oneViewHolder.grid.setColumnWidth(mScreenWidth);
                    oneViewHolder.grid.setStretchMode(GridView.NO_STRETCH);
                    oneViewHolder.grid.setNumColumns(1);

                    friendsCommentGridViewAdapter = new FriendsCommentGridViewAdapter(bean.getImg_url(),commentLinearLayout);
                    friendsCommentGridViewAdapter.setType("pic");
                    friendsCommentGridViewAdapter.setWH(mScreenWidth, mScreenWidth);
                    friendsCommentGridViewAdapter.setActivity(activity, (FriendsCommentBean.ListBean) mList.get(position));
                    oneViewHolder.grid.setAdapter(friendsCommentGridViewAdapter);
                    oneViewHolder.video_play.setVisibility(View.GONE);
                } else if (bean.getImg_url().size() == 2) {
                    oneViewHolder.mColumnHorizontalScrollView.setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) oneViewHolder.grid.getLayoutParams();
                    params.width = mScreenWidth;
                    params.height = mScreenWidth / 2;
                    oneViewHolder.grid.setLayoutParams(params);
                    oneViewHolder.grid.setColumnWidth(mScreenWidth / 2);

                    oneViewHolder.grid.setStretchMode(GridView.NO_STRETCH);
                    oneViewHolder.grid.setNumColumns(bean.getImg_url().size());

                    friendsCommentGridViewAdapter = new FriendsCommentGridViewAdapter(bean.getImg_url(),commentLinearLayout);
                    friendsCommentGridViewAdapter.setType("pic");
                    friendsCommentGridViewAdapter.setWH(mScreenWidth / 2, mScreenWidth / 2);
                    friendsCommentGridViewAdapter.setActivity(activity, (FriendsCommentBean.ListBean) mList.get(position));
                    oneViewHolder.grid.setAdapter(friendsCommentGridViewAdapter);
                    oneViewHolder.video_play.setVisibility(View.GONE);
                } else if (bean.getImg_url().size() >= 3) {
                    oneViewHolder.mColumnHorizontalScrollView.setVisibility(View.VISIBLE);
                    int gridviewWidth = (bean.getImg_url().size() * (mScreenWidth / 3));
                    int gridviewheight = mScreenWidth / 3;
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) oneViewHolder.grid.getLayoutParams();
                    params.width = gridviewWidth;
                    params.height = gridviewheight;
                    oneViewHolder.grid.setLayoutParams(params);
                    oneViewHolder.grid.setColumnWidth(mScreenWidth / 3);

                    oneViewHolder.grid.setStretchMode(GridView.NO_STRETCH);
                    oneViewHolder.grid.setNumColumns(bean.getImg_url().size());
                    friendsCommentGridViewAdapter = new FriendsCommentGridViewAdapter(bean.getImg_url(),commentLinearLayout);
                    friendsCommentGridViewAdapter.setType("pic");
                    friendsCommentGridViewAdapter.setWH(mScreenWidth / 3, mScreenWidth / 3);
                    friendsCommentGridViewAdapter.setActivity(activity, (FriendsCommentBean.ListBean) mList.get(position));
                    oneViewHolder.grid.setAdapter(friendsCommentGridViewAdapter);
                    oneViewHolder.video_play.setVisibility(View.GONE);
                }
            }
        } else {
            oneViewHolder.mColumnHorizontalScrollView.setVisibility(View.GONE);

        }
        // Fewer than four comments are all shown and the "more" control is hidden. Four or more
        // show only the first three and reveal more_ll; for example, 7 comments show 3.
        if (bean.getCommentList().size() != 0) {
            List<Comment> comments = new ArrayList<>();
            if (bean.getCommentList().size() < 4) {
                oneViewHolder.more_ll.setVisibility(View.GONE);
                comments.addAll(bean.getCommentList());
            } else {
                oneViewHolder.more_ll.setVisibility(View.VISIBLE);
                for (int i = 0; i < 3; i++) {
                    comments.add(bean.getCommentList().get(i));
                }
            }
            oneViewHolder.comment_bg.setVisibility(View.VISIBLE);
            friendsCommentListViewAdapter =
                    new FriendsCommentListViewAdapter(comments,  activity);
            oneViewHolder.commentList.setAdapter(friendsCommentListViewAdapter);
            // The list's tag holds the row position, so the single shared onItemClickListener can
            // tell which post a tapped comment belongs to.
            oneViewHolder.commentList.setOnItemClickListener(onItemClickListener);
            oneViewHolder.commentList.setTag(position);
            oneViewHolder.view_line.setVisibility(View.VISIBLE);
        } else {
            oneViewHolder.comment_bg.setVisibility(View.GONE);
            oneViewHolder.view_line.setVisibility(View.GONE);
            oneViewHolder.more_ll.setVisibility(View.GONE);
        }
        // The tag carries the row position to the caller's shared onClickListener, which serves
        // every row.
        oneViewHolder.activity_pinglun.setTag(position);
        oneViewHolder.activity_pinglun.setOnClickListener(onClickListener);
        // A View keeps only one click listener, so the OnMenuClick set on more_ll near the end of
        // this method takes the place of this one.
        oneViewHolder.more_ll.setOnClickListener(onClickListener);
        // Hides the comment input, then opens the author's homepage with the post's user id,
        // reading the post from mList at click time.
        oneViewHolder.friends_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commentLinearLayout.hideInput();
                FriendsCommentBean.ListBean bean = (FriendsCommentBean.ListBean) mList.get(position);
                Bundle bundle = new Bundle();
                bundle.putString("uid", String.valueOf(bean.getUser_id()));
                bundle.putString("signed", "false");
                activityManager.startNextActivitywithBundle(ArtistHomepageActivity.class, bundle);
            }
        });
        // The delete control is shown only when type is "my" and the post belongs to the current
        // user; otherwise it is hidden, so recycled views do not keep it.
        if (type.equals("my") && bean.isIs_my_weibo()) {
            oneViewHolder.tv_delete.setVisibility(View.VISIBLE);
            oneViewHolder.tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This inflated view is passed to both the confirmation dialog and the later
                    // success dialog.
                    final View view2 =
                            LayoutInflater.from(activity).inflate(R.layout.artfriendscircle, null);
                    AlertDilogUtils.show(activity, "确定删除", 3, 0, R.layout.alert_style_two, view2);
                    AlertDilogUtils.setListener(new AlertDilogCallBack() {
                        @Override
                        public void getResult() {
                            // The post is read from mList by position when the confirmation
                            // callback runs, and that same object is removed on success.
                            final FriendsCommentBean.ListBean listBean =
                                    (FriendsCommentBean.ListBean) mList.get(position);
                            String result = "";
                            // The sign is computed over the same id and token sent in the body,
                            // then sent as a third parameter.
                            Map<String, String> map = new HashMap<>();
                            map.put("id", String.valueOf(listBean.getWeibo_id()));
                            map.put("token", token);
                            result = SecureUtil.getSign(map);
                            String url = "http://203.0.113.10:8080/api/weibo/delWeibo";
                            RequestParams requestParams = new RequestParams(url);
                            requestParams.addBodyParameter("id", String.valueOf(listBean.getWeibo_id()));
                            requestParams.addBodyParameter("token", token);
                            requestParams.addBodyParameter("sign", result);
                            XHttpUtils.doPost(requestParams, new ResultCallBack() {
                                @Override
                                public void getResult(String result) {
                                    Log.d("10000", "shanchu" + result);
                                    try {
                                        JSONObject jsonObject = new JSONObject(result);
                                        // Only a "status" of "ok" changes anything. On the "my"
                                        // page a broadcast asks for a reload; elsewhere the post
                                        // object is removed from mList and the list redraws.
                                        if (jsonObject.get("status").equals("ok")) {
                                            if (page.equals("my")) {
                                                activity.sendBroadcast(new Intent("update_comment"));
                                            } else {
                                                mList.remove(listBean);
                                                notifyDataSetChanged();
                                            }
                                            AlertDilogUtils.show(activity, "删除成功", R.mipmap.success, 1, R.layout.alert_style_one, view2);
                                            // The success dialog is dismissed after 2 seconds. The
                                            // wait runs on a pool thread, and the dismiss is
                                            // posted back to the UI thread.
                                            ThreadPoolUtils.onRunThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        Thread.sleep(2000);
                                                        ThreadPoolUtils.onRunUIThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                AlertDilogUtils.dissmiss();
                                                            }
                                                        });
                                                    } catch (InterruptedException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });

                                        }
                                    } catch (JSONException e) {
                                        // A response that is not valid JSON shows the failure
                                        // toast; valid JSON with any other status shows nothing.
                                        e.printStackTrace();
                                        ToastUtil.showToast(activity, "删除失败");
                                    }
                                }
                            });
                        }
                    });
                }
            });
        } else {
            oneViewHolder.tv_delete.setVisibility(View.GONE);
        }
        //点赞按钮

        if (bean.is_like()) {
            // The heart image reflects is_like and is set in both branches, so recycled rows
            // always show the current state.
            oneViewHolder.iv_heart.setImageResource(R.mipmap.like_heart);
        } else {
            oneViewHolder.iv_heart.setImageResource(R.mipmap.no_like);
        }
        // At most nine liker avatars are passed on, together with the full like count and the post
        // id; Adapter appends one extra cell for the count. For example, 12 likes give 9 avatars
        // plus a cell showing 12.
        if (bean.getLikeList() != null && bean.getLikeList().size() > 0) {
            oneViewHolder.like_rel.setVisibility(View.VISIBLE);
            oneViewHolder.like_list.setVisibility(View.VISIBLE);
            List<LikeBean> lists = new ArrayList<>();
            if (bean.getLikeList().size() > 9) {
                for (int i = 0; i < 9; i++) {
                    lists.add(bean.getLikeList().get(i));
                }
            } else {
                lists.addAll(bean.getLikeList());
            }
            Adapter adapter = new Adapter(lists, bean.getLikeList().size(), bean.getWeibo_id() + "");
            oneViewHolder.like_list.setAdapter(adapter);
        } else {
            oneViewHolder.like_rel.setVisibility(View.GONE);
            oneViewHolder.like_list.setVisibility(View.GONE);
        }
        // LikeClick keeps the position and reads the post's is_like when tapped, so it acts on the
        // current state rather than the state at bind time.
        LikeClick likeClick = new LikeClick(position);
        oneViewHolder.iv_heart.setOnClickListener(likeClick);
        // All three tag slots are hidden first, so a recycled row never shows tags from an earlier
        // post.
        oneViewHolder.ll_type_one.setVisibility(View.GONE);
        oneViewHolder.ll_type_two.setVisibility(View.GONE);
        oneViewHolder.ll_type_three.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(bean.getJob())) {
                // A job without "-" fills one tag. With "-", two or three parts fill that many
                // tags, and any other count leaves all hidden. For example, "a-" splits to ["a"]
                // because split drops trailing empty strings, so no tag shows.
                if (!bean.getJob().contains("-")){
                    oneViewHolder.ll_type_one.setVisibility(View.VISIBLE);
                    oneViewHolder.tv_type_one.setText(bean.getJob());
                    oneViewHolder.ll_type_two.setVisibility(View.GONE);
                    oneViewHolder.ll_type_three.setVisibility(View.GONE);
                }else {
                    String[] spits = bean.getJob().split("-");
                    if (spits.length==2){
                        oneViewHolder.ll_type_one.setVisibility(View.VISIBLE);
                        oneViewHolder.tv_type_one.setText(spits[0]);
                        oneViewHolder.ll_type_two.setVisibility(View.VISIBLE);
                        oneViewHolder.tv_type_two.setText(spits[1]);
                        oneViewHolder.ll_type_three.setVisibility(View.GONE);
                    }else if (spits.length==3){
                        oneViewHolder.ll_type_one.setVisibility(View.VISIBLE);
                        oneViewHolder.tv_type_one.setText(spits[0]);
                        oneViewHolder.ll_type_two.setVisibility(View.VISIBLE);
                        oneViewHolder.tv_type_two.setText(spits[1]);
                        oneViewHolder.ll_type_three.setVisibility(View.VISIBLE);
                        oneViewHolder.tv_type_three.setText(spits[2]);
                    }
                }

        }


        // The text, the "more" control and the content area all open the post's detail screen for
        // this position.
        oneViewHolder.friends_connect.setOnClickListener(new OnMenuClick(position));
        oneViewHolder.more_ll.setOnClickListener(new OnMenuClick(position));
        oneViewHolder.con_ll.setOnClickListener(new OnMenuClick(position));
        return convertView;
    }

    /**
     * getTime writes its answer into this field before returning it.
     */
    String result = "";
    private SharePreferenceUtil sp = SharePreferenceUtil.getInstance();

    /**
     * Takes a timestamp in seconds and buckets the elapsed time. Under an hour gives minutes (0
     * minutes shows as 1); under a day gives hours; under 30 days gives days; under 360 days gives
     * 30-day months; otherwise 360-day years. For example, 7200 s gives "2" hours, and 90000 s
     * gives 90000/86400 = 1 day.
     */
    public String getTime(long dateTimeStamp) {
        long curTime = new Date().getTime() / 1000;
        long time = curTime - dateTimeStamp;
        if (time / 3600 < 1)
            if (time / 60 == 0) {
                result = "1分钟前";
            } else {
                result = time / 60 + "分钟前";
            }
        else if (time / 3600 >= 1 && time / (24 * 3600) < 1)
            result = time / 3600 + "小时前";
        else if (time / (24 * 3600) >= 1 && time / (24 * 30 * 3600) < 1)
            result = time / (24 * 3600) + "天前";
        else if (time / (24 * 30 * 3600) >= 1 && time / (12 * 30 * 24 * 3600) < 1)
            result = time / (24 * 30 * 3600) + "个月前";
        else
            result = time / (12 * 30 * 24 * 3600) + "年前";
        return result;
    }

    /**
     * Public way for callers to force a redraw after changing beans they got from getList.
     */
    public void notifList() {
        this.notifyDataSetChanged();
    }

    /**
     * Fills the like grid with the given liker avatars plus one trailing cell showing the total.
     * count is the post's full like count and id is its weibo id as a string.
     */
    class Adapter extends LookYiBaseAdapter<LikeBean> {
        private List<LikeBean> mLis;
        private int count;
        private String id;

        public Adapter(List mList, int count, String id) {
            super(mList);
            mLis = mList;
            this.count = count;
            this.id = id;
        }

        /**
         * The extra slot is the count cell at index mLis.size().
         */
        @Override
        public int getCount() {
            return mLis.size()+1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            // The last position inflates the count cell. Its click opens GiveHeartActivity with
            // "uid" set to this Adapter's id, which holds the post's weibo id.
            if (position==mLis.size()){
                 view=LayoutInflater.from(activity).inflate(R.layout.item_likenum,null);
                TextView tvLike= (TextView) view.findViewById(R.id.tv_likeNum);
                tvLike.setText(count+"");
                tvLike.setOnClickListener(new OnItemClick(position,id));

            }else {
                view=LayoutInflater.from(activity).inflate(R.layout.adapter_memberico,null);
                LikeBean likeBean=mLis.get(position);
                ImageView ico= (ImageView) view.findViewById(R.id.ico);

                // Each avatar is sized so about eleven fit across the screen after a 45dp margin,
                // minus 2dp. For example, on 1080 px where 45dp is 135 px and 2dp is 6 px, that is
                // (1080-135)/11 - 6 = 85 - 6 = 79 px.
                LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) ico.getLayoutParams();
                int d45p = DisplayUtils.dip2px(activity, 45);
                int d2p = DisplayUtils.dip2px(activity, 2);
                layout.height = (DisplayUtils.getWidthPx(activity) - d45p) / 11 - d2p;
                layout.width = (DisplayUtils.getWidthPx(activity) - d45p) / 11 - d2p;

                ico.setLayoutParams(layout);

                Log.d("10000","head_url:"+likeBean.getHead_url());
                // A null URL, an empty string or the literal text "null" all fall back to the
                // round placeholder.
                if (likeBean.getHead_url()==null||likeBean.getHead_url().equals("")||likeBean.getHead_url().equals("null")){
                       ico.setImageBitmap(outmap);
                }else{
                    // The request size suffix uses the same pixel size as the view, so the image
                    // arrives at the displayed size.
                    x.image().bind(ico, ImageUtils.formatPath(likeBean.getHead_url())+ ImageUtils.addQINiu((DisplayUtils.getWidthPx(activity)-d45p)/11 - d2p,
                            (DisplayUtils.getWidthPx(activity)-d45p)/11 - d2p), options2);
                }

                ico.setOnClickListener(new OnItemClick(position,id));
            }

            return view;
        }
        //点击头像跳转
        private class OnItemClick implements View.OnClickListener {
            /**
             * pos equal to mLis.size() marks the count cell; any smaller pos indexes a liker in
             * mLis.
             */
            private int pos;
            private String id;
            public OnItemClick(int pos, String id) {
                this.pos=pos;
                this.id = id;
            }
            @Override
            public void onClick(View view) {
                if (pos==mLis.size()){
                    Intent intent=new Intent(activity,GiveHeartActivity.class);
                    intent.putExtra("uid",id);
                    activity.startActivity(intent);
                }else{
                    // Opens the liker's homepage with signed set to "false", as the author avatar
                    // click does.
                    LikeBean likeBean=mLis.get(pos);
                    Bundle bundle = new Bundle();
                    bundle.putString("uid", String.valueOf(likeBean.getUid()));
                    bundle.putString("signed", "false");
                    activityManager.startNextActivitywithBundle(ArtistHomepageActivity.class, bundle);
                }

            }
        }

    }
    /**
     * Sends a cancel request if the post is already liked and a like request otherwise; the beans
     * and the redraw are handled in those callbacks.
     */
    private class LikeClick implements View.OnClickListener {
        private int pos;

        public LikeClick(int pos) {
            this.pos = pos;
        }

        @Override
        public void onClick(View view) {
            FriendsCommentBean.ListBean friendsCommentBean = (FriendsCommentBean.ListBean) mList.get(pos);
            if (friendsCommentBean.is_like()) {
                cancelLike(friendsCommentBean);
            } else {
                giveLike(friendsCommentBean);
            }
        }
    }
    //点赞
    private void giveLike(final FriendsCommentBean.ListBean listBean) {
        // Signs token and weibo_id with SecureUtil, then sends the same two values plus the sign
        // in the POST body.
        Map<String, String> map = new HashMap<>();
        String url ="http://203.0.113.10:8080/api/weibo/like";
        map.put("token",sp.getToken());
        map.put("weibo_id",listBean.getWeibo_id()+"");
        String result = SecureUtil.getSign(map);
        RequestParams requestParams=new RequestParams(url);
        requestParams.addBodyParameter("sign", result);
        requestParams.addBodyParameter("token", sp.getToken());
        requestParams.addBodyParameter("weibo_id", listBean.getWeibo_id()+"");
        XHttpUtils.doPost(requestParams, new ResultCallBack() {
            @Override
            public void getResult(String result) {
                Log.d("10000", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // On "ok" the current user's uid and avatar URL from SharePreferenceUtil are
                    // appended as a LikeBean, creating the list if it was null. The post is marked
                    // liked and redrawn without reloading from the server.
                    if (jsonObject.get("status").equals("ok")) {
                        LikeBean likeBean=new LikeBean();
                        likeBean.setUid(sp.getUid());
                        likeBean.setHead_url(sp.getUrl());
                        if (listBean.getLikeList() != null) {
                            listBean.getLikeList().add(likeBean);
                        } else {
                            List<LikeBean> likeBeans = new ArrayList<>();
                            likeBeans.add(likeBean);
                            listBean.setLikeList(likeBeans);
                        }
                        listBean.setIs_like(true);
                        notifyDataSetChanged();
                    }else{
                        ToastUtil.showToast(activity,"点赞失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }
    //取消点赞
    private void cancelLike(final FriendsCommentBean.ListBean listBean) {
        // Uses the same signing and body as giveLike, sent to the cancelLike endpoint.
        Map<String, String> map = new HashMap<>();
        String url ="http://203.0.113.10:8080/api/weibo/cancelLike";
        map.put("token",sp.getToken());
        map.put("weibo_id",listBean.getWeibo_id()+"");
        String result = SecureUtil.getSign(map);
        RequestParams requestParams=new RequestParams(url);
        requestParams.addBodyParameter("sign", result);
        requestParams.addBodyParameter("token", sp.getToken());
        requestParams.addBodyParameter("weibo_id", listBean.getWeibo_id()+"");
        XHttpUtils.doPost(requestParams, new ResultCallBack() {
            @Override
            public void getResult(String result) {
                Log.d("10000", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // On "ok" the post is marked unliked, LikeBean entries whose uid equals the
                    // stored uid are removed, and the list redraws; any other status shows a
                    // failure toast.
                    if (jsonObject.get("status").equals("ok")) {
                        listBean.setIs_like(false);
                        for (int i=0;i<listBean.getLikeList().size();i++){
                            if (listBean.getLikeList().get(i).getUid().equals(sp.getUid())){
                                listBean.getLikeList().remove(listBean.getLikeList().get(i));
                            }
                        }
                        notifyDataSetChanged();
                    }else{
                        ToastUtil.showToast(activity,"取消点赞失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }
    /**
     * Returns the backing list itself, so callers that change it must call notifList or another
     * refresh afterwards.
     */
    public List<FriendsCommentBean.ListBean> getList() {
        return mList;
    }

    /**
     * Opens the detail screen by post type. "video" goes to ArtFriendsVideoShowActivity with the
     * weibo id, page "video" and the position. Any other non-null type goes to PhotoDetailActivity
     * with the weibo id, and a null type does nothing.
     */
    private class OnMenuClick implements View.OnClickListener {
        private int pos;

        public OnMenuClick(int pos) {
            this.pos = pos;
        }

        @Override
        public void onClick(View view) {
            FriendsCommentBean.ListBean bean = (FriendsCommentBean.ListBean) mList.get(pos);
            if (bean.getType()!=null){
            if (bean.getType().equals("video")) {

                Bundle bundle = new Bundle();
                bundle.putString("weiboId", "" + bean.getWeibo_id());
                bundle.putString("page", "video");
                bundle.putInt("pos", pos);
                activityManager.startNextActivitywithBundle(ArtFriendsVideoShowActivity.class, bundle);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("weiboId", "" + bean.getWeibo_id());
                activityManager.startNextActivitywithBundle(PhotoDetailActivity.class, bundle);
            }
            }

        }
    }

    /**
     * Rounds to steps of 1/scale through Math.round. For example, 2.345 with scale 100 gives
     * round(234.5) = 235, then 2.35.
     */
    public float getFloatRound(double sourceData, int scale) {
        int num = (int) Math.round(sourceData * scale);
        return (float) num / scale;
    }

    /**
     * Holds each row's child views so getView can reuse them through the row's tag instead of
     * looking them up again.
     */
    private class OneViewHolder {

        private TextView friends_name;
        private EmojiconTextView friends_connect;
        private ImageView friends_head;
        private TextView friens_time;
        private TextView comment_num;

        private ImageView activity_pinglun;
        private LinearLayout mRadioGroup_content;
        private LinearLayout comment_bg;
        private MyListview commentList;
        private View view_line;
        private TextView tv_delete;
        private HorizontalScrollView mColumnHorizontalScrollView;
        private GridView grid;
        private ImageView video_play;

        private GridView like_list;
        private RelativeLayout like_rel;
        private ImageView iv_heart;
        private LinearLayout more_ll;

        /**
         * The three job-tag slots filled from the parts of the job string split on "-".
         */
        private LinearLayout ll_type_one,ll_type_two,ll_type_three;
        private TextView tv_type_one,tv_type_two,tv_type_three;
        private LinearLayout con_ll;

    }
}
