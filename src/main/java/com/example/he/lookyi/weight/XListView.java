/*
 * Adds a header whose content height changes with dragging, plus a footer text row, and the header
 * starts at height 0. onTouchEvent takes each move against the previous raw y and divides it by
 * PULL_RESISTANCE. At the first row it grows or shrinks the header; otherwise, at the last row, it
 * adds to mPullUp. On release, a header taller than its 60dp full height starts a refresh, and an
 * mPullUp above that same height starts a load. mPullRefreshing and mPullLoading stay true,
 * blocking a new pull of the same kind, until stopRefresh or stopLoadMore.
 */
package com.example.he.lookyi.weight;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.he.lookyi.utils.DisplayUtils;

/**
 * A ListView with pull-to-refresh and load-more. Pulling the top of the list down past the
 * header's full height and letting go calls onRefresh(); pulling the bottom up by as much, or
 * tapping the footer, calls onLoadMore(). Each stays busy until stopRefresh() / stopLoadMore().
 * The header and footer are not selectable, so they never reach the caller's item listeners.
 */
public class XListView extends ListView {

    /**
     * A finger move of 18 px changes the header height or the load-more pull by 10 px.
     */
    private static final float PULL_RESISTANCE = 1.8f;

    private IXListViewListener mListViewListener;

    private final LinearLayout mHeaderContent;
    private final TextView mHeaderHint;
    private final TextView mHeaderTime;
    /**
     * 60dp in pixels. It is both the header's height during a refresh and the pull distance past
     * which either action starts.
     */
    private final int mHeaderHeight;
    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing = false;

    private final LinearLayout mFooterView;
    private final TextView mFooterHint;
    private boolean mEnablePullLoad;
    private boolean mPullLoading;
    private boolean mIsFooterReady = false;

    /**
     * -1 means there is no previous y, and the next move uses its own y as the start.
     */
    private float mLastY = -1;
    /**
     * Upward pull gathered while the last row is visible. It is reset on each touch down and each
     * release.
     */
    private float mPullUp;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHeaderHeight = DisplayUtils.dip2px(context, 60);

        LinearLayout header = new LinearLayout(context);
        mHeaderContent = new LinearLayout(context);
        mHeaderContent.setOrientation(LinearLayout.VERTICAL);
        mHeaderContent.setGravity(Gravity.CENTER);
        mHeaderHint = label(context, 14);
        mHeaderHint.setText("下拉刷新");
        mHeaderTime = label(context, 12);
        mHeaderTime.setText("刚刚");
        mHeaderContent.addView(mHeaderHint);
        mHeaderContent.addView(mHeaderTime);
        // A content height of 0 keeps the header hidden until a pull changes it.
        header.addView(mHeaderContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        addHeaderView(header, null, false);

        mFooterView = new LinearLayout(context);
        mFooterHint = label(context, 14);
        mFooterHint.setText("查看更多");
        mFooterHint.setMinHeight(DisplayUtils.dip2px(context, 48));
        // Hidden until setPullLoadEnable(true) is called.
        mFooterHint.setVisibility(View.GONE);
        mFooterHint.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        mFooterView.addView(mFooterHint, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer goes in once, after any footer the caller added before.
        if (!mIsFooterReady) {
            mIsFooterReady = true;
            addFooterView(mFooterView, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        // During a refresh the header is left open, and stopRefresh closes it later.
        if (!enable && !mPullRefreshing) {
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (!enable) {
            // Disabling also ends a running load, so a later stopLoadMore finds nothing to stop.
            mPullLoading = false;
        }
        mFooterHint.setText("查看更多");
        mFooterHint.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
            mHeaderHint.setText("下拉刷新");
            setHeaderHeight(0);
        }
    }

    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            mFooterHint.setText("查看更多");
        }
    }

    public void setRefreshTime(String time) {
        mHeaderTime.setText(time);
    }

    public void setXListViewListener(IXListViewListener l) {
        mListViewListener = l;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                mPullUp = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mLastY < 0) {
                    mLastY = ev.getRawY();
                }
                // Measured from the previous move, not from the down point, so each move adds only
                // its own step.
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                int visible = getHeaderHeight();
                // Also runs when the header is partly open and the finger moves up, shrinking the
                // header but never below 0. Example: a header at 120 px with a 36 px upward move
                // gives 120 + (-20) = 100.
                if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
                        && (visible > 0 || deltaY > 0)) {
                    setHeaderHeight(Math.max(0, visible + (int) (deltaY / PULL_RESISTANCE)));
                    mHeaderHint.setText(getHeaderHeight() > mHeaderHeight ? "松开刷新数据" : "下拉刷新");
                    // Holds the first row at the top while the header changes. Returning true
                    // keeps ListView from also scrolling on this move.
                    setSelection(0);
                    return true;
                } else if (mEnablePullLoad && !mPullLoading && getLastVisiblePosition() == getCount() - 1) {
                    // deltaY is negative for an upward move, so subtracting it grows mPullUp, and
                    // the max stops it at 0. Example: 90 px upward adds 50 px.
                    mPullUp = Math.max(0, mPullUp - deltaY / PULL_RESISTANCE);
                    mFooterHint.setText(mPullUp > mHeaderHeight ? "松开载入更多" : "查看更多");
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                // Only a header opened by this pull is judged. During a refresh the header stays
                // at its full height.
                if (!mPullRefreshing && getHeaderHeight() > 0) {
                    // Example: with 60dp = 180 px, a release at 200 px starts a refresh and sets
                    // the header to 180 px, while a release at 150 px closes the header.
                    if (mEnablePullRefresh && getHeaderHeight() > mHeaderHeight) {
                        mPullRefreshing = true;
                        mHeaderHint.setText("正在刷新...");
                        setHeaderHeight(mHeaderHeight);
                        if (mListViewListener != null) {
                            mListViewListener.onRefresh();
                        }
                    } else {
                        setHeaderHeight(0);
                    }
                }
                // startLoadMore ignores the request itself when loading is disabled or already
                // running.
                if (mPullUp > mHeaderHeight) {
                    startLoadMore();
                } else if (!mPullLoading && mEnablePullLoad) {
                    mFooterHint.setText("查看更多");
                }
                mPullUp = 0;
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void startLoadMore() {
        // Shared by the footer tap and the release path, so a second trigger during a load does
        // not call onLoadMore again.
        if (!mEnablePullLoad || mPullLoading) {
            return;
        }
        mPullLoading = true;
        mFooterHint.setText("正在加载...");
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    private int getHeaderHeight() {
        // Reads the height from the layout params that setHeaderHeight writes, so it returns the
        // new value at once, without waiting for a layout pass.
        return mHeaderContent.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = mHeaderContent.getLayoutParams();
        lp.height = height;
        mHeaderContent.setLayoutParams(lp);
    }

    private TextView label(Context context, int sp) {
        TextView tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(Color.GRAY);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    /**
     * Told when the user asks for a refresh or for the next page.
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
