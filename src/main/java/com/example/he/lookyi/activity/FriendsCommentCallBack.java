/*
 * Parses the server reply to one page request from MyFriendsCommentActivity into a
 * FriendsCommentBean and applies it to that activity's feed list and placeholder view. The
 * constructor copies the activity's refresh and loadmore flags and then clears them, so an
 * instance must be created just before its request is sent and acts in the mode that was set at
 * that moment. A reply with status "ok" may take the first-load branch (build or reset the
 * adapter), the refresh branch (replace the list) or the load-more branch (append). Any other
 * status shows a login prompt; both outcomes hide the progress bar.
 */
package com.example.he.lookyi.activity;

import android.view.ViewParent;

import com.example.he.lookyi.R;
import com.example.he.lookyi.adapter.ArtFrendsCircleAdapter;
import com.example.he.lookyi.bean.FriendsCommentBean;
import com.example.he.lookyi.interfaces.AlertDilogCallBack;
import com.example.he.lookyi.interfaces.AlertDilogDeteMineCall;
import com.example.he.lookyi.interfaces.ResultCallBack;
import com.example.he.lookyi.utils.ActivityManager;
import com.example.he.lookyi.utils.AlertDilogUtils;
import com.example.he.lookyi.utils.ToastUtil;
import com.google.gson.Gson;

class FriendsCommentCallBack implements ResultCallBack {
    final MyFriendsCommentActivity activity;
    /**
     * Snapshot of the activity flags taken at construction; later changes to the activity's fields
     * do not affect how this reply is applied.
     */
    final boolean isRefresh;
    final boolean isLoadMore;

    FriendsCommentCallBack(MyFriendsCommentActivity activity) {
        this.activity = activity;
        isRefresh = activity.refresh;
        isLoadMore = activity.loadmore;
        // Clearing the flags here means a request started later does not inherit this request's
        // mode.
        activity.refresh = false;
        activity.loadmore = false;
    }

    @Override
    public void getResult(String result) {

        Gson gson = new Gson();
        // Each reply replaces the activity's bean, so it only ever holds the most recent page.
        activity.friendsCommentBean = gson.fromJson(result, FriendsCommentBean.class);
        if (activity.friendsCommentBean.getStatus().equals("ok")) {
            // First-load branch: an empty list shows the placeholder view; a non-empty one removes
            // it, but only when getParent() shows it is attached.
            if (activity.fristInit) {
                if (activity.friendsCommentBean.getList().size() == 0) {
                    activity.rootView.addView(activity.notingview, activity.relLayoutParams);
                } else {
                    ViewParent parent = activity.notingview.getParent();
                    if (parent != null) {
                        activity.rootView.removeView(activity.notingview);
                    }
                }
                // The adapter is created once, receiving the activity's token, listeners and the
                // "my" and "other" modes; if it already exists, only its list is replaced.
                if(activity.artFrendsCircleAdapter==null){
                    activity.artFrendsCircleAdapter = new ArtFrendsCircleAdapter(activity.friendsCommentBean.getList(), activity.commentlayout);
                    activity.artFrendsCircleAdapter.setActivity(activity);
                    activity.artFrendsCircleAdapter.setToken(activity.token);
                    activity.artFrendsCircleAdapter.setOnClickListener(activity.onClickListener);
                    activity.artFrendsCircleAdapter.setOnItemClickListener(activity.onItemClickListener);
                    activity.artFrendsCircleAdapter.setType("my");
                    activity.artFrendsCircleAdapter.setPage("my");
                    activity.artFrendsCircleAdapter.setpageType("other");
                    activity.friends_lv.setAdapter(activity.artFrendsCircleAdapter);
                }else {
                    activity.artFrendsCircleAdapter.setList(activity.friendsCommentBean.getList());

                }

                // Cleared so that later replies go through the refresh or load-more branches
                // instead.
                activity.fristInit = false;
            }

            if (isRefresh) {
                if (activity.friendsCommentBean.getList().size() == 0) {
                    // The placeholder is added only when it has no parent, because Android rejects
                    // adding a view that already has one.
                    if (activity.notingview.getParent() == null) {
                        activity.rootView.addView(activity.notingview, activity.relLayoutParams);
                    }
                } else {
                    ViewParent parent = activity.notingview.getParent();
                    if (parent != null) {
                        activity.rootView.removeView(activity.notingview);
                    }

                }

                // A refresh always replaces the whole list with the page returned, normally page
                // 1.
                activity.artFrendsCircleAdapter.setList(activity.friendsCommentBean.getList());
                activity.refresh = false;

            }
            if (isLoadMore) {

                //将新加载的数据追加到原集合后面
                activity.artFrendsCircleAdapter.addList(activity.friendsCommentBean.getList());
                // The new items are appended even when there are none; an empty page then shows a
                // "no more data" toast.
                if (activity.friendsCommentBean.getList().size() == 0) {
                    ToastUtil.showToast(activity, "暂无更多数据");
                }
                activity.loadmore = false;

            }
            activity.viewUtils.goneProgressbar(activity.friends_ll);
        } else {
            // One dialog callback pops this activity; the other starts LoginActivity and calls
            // popOtherActivity with MainActivity.
            AlertDilogUtils.setListener(new AlertDilogCallBack() {
                @Override
                public void getResult() {
                    ActivityManager.getInstance().popActivity(activity);
                }
            });
            AlertDilogUtils.setDeteMineCall(new AlertDilogDeteMineCall() {
                @Override
                public void getResult() {
                    ActivityManager.getInstance().startNextActivity(LoginActivity.class);
                    ActivityManager.getInstance().popOtherActivity(MainActivity.class);
                }
            });
            AlertDilogUtils.show(activity, "请先登录", 0, 0, R.layout.alert_style_two, activity.view);
            activity.viewUtils.goneProgressbar(activity.friends_ll);
        }

    }
}
