/*
 * Drives an auto-advancing image carousel for a list row. Five fixed ImageViews are recycled
 * across a ViewPager that reports an effectively endless page count, and one of five dots marks
 * the current slot. setViewPager wires the adapter, the page listener and the attach listener
 * once, then starts a timer. The handler field is the only scheduler: each MSG_UPDATE_IMAGE
 * advances currentItem and posts the next tick three seconds later, while dragging, detachment and
 * page changes stop the timer or resync it. Tapping an image opens VideoShowActivity with that
 * entry's fields as extras.
 */
package com.example.he.lookyi.viewholder;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.he.lookyi.R;
import com.example.he.lookyi.activity.VideoShowActivity;
import com.example.he.lookyi.bean.MuilteDateBean;
import com.example.he.lookyi.bean.Videobean;
import com.example.he.lookyi.utils.DisplayUtils;
import com.example.he.lookyi.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class MealShowHolder {
    private ViewPager kankanViewPager;
    private TextView second_video_tv_title;
    private List<ImageView> second_imageViews;// 滑动的图片集合
    private View second_v_dot0, second_v_dot1, second_v_dot2, second_v_dot3, second_v_dot4;
    private List<View> second_dots = null; // 图片标题正文的那些点
    private List<Videobean.TopListBean> mealShowList;
    private SecondMyAdapter secondMyAdapter = null;
    private Activity activity;


    private int mScreenWidth;
    private int mScreenHeight;
    private int heightItem;
    private int itemWidht;


    /**
     * Message codes for the handler. MSG_DELAY is the autoplay interval in milliseconds, as passed
     * to sendEmptyMessageDelayed.
     */
    protected static final int MSG_UPDATE_IMAGE = 1;
    protected static final int MSG_KEEP_SILENT = 2;
    protected static final int MSG_BREAK_SILENT = 3;
    protected static final int MSG_PAGE_CHANGED = 4;
    protected static final long MSG_DELAY = 3000;
    /**
     * Page index the next tick advances from. onPageSelected keeps it in step with swipes via
     * MSG_PAGE_CHANGED.
     */
    int currentItem = 0;
    private int preDotPosition = 0;
    private int marginWidth;

    /**
     * The five slide views and five dots are built only when convertView is non-null. The dot
     * order must match the slot order given by position % 5.
     */
    public MealShowHolder(Activity context, View convertView) {
        activity = context;
        if (convertView != null) {
            kankanViewPager = (ViewPager) convertView.findViewById(R.id.video_vp);
            second_v_dot0 = convertView.findViewById(R.id.second_v_dot0);
            second_v_dot1 = convertView.findViewById(R.id.second_v_dot1);
            second_v_dot2 = convertView.findViewById(R.id.second_v_dot2);
            second_v_dot3 = convertView.findViewById(R.id.second_v_dot3);
            second_v_dot4 = convertView.findViewById(R.id.second_v_dot4);

            second_imageViews = new ArrayList<>();
            second_dots = new ArrayList<>();

            mScreenWidth = DisplayUtils.getWidthPx(context);
            mScreenHeight = DisplayUtils.getHeightPx(context);


            // Keeps a 16:9 ratio to the screen width: for a width of 1080 px, 1080 * 9 / 16 = 607
            // with integer division.
            heightItem = mScreenWidth * 9 / 16;//当前状态就是根据头部轮播的宽度设置的高度

            //固定创建5个图片View，每个View对应一个点
            for (int i = 0; i < 5; i++) {
                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // 设置图像宽和高
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mScreenWidth, heightItem);

                // 设置layout布局
                imageView.setLayoutParams(layoutParams);
                second_imageViews.add(imageView);
            }
            // 正文标题圆点小点
            second_dots.add(second_v_dot0);
            second_dots.add(second_v_dot1);
            second_dots.add(second_v_dot2);
            second_dots.add(second_v_dot3);
            second_dots.add(second_v_dot4);
            // Starts with the first dot focused, matching page 0.
            for (int i = 0; i < second_dots.size(); i++) {
                if (i == 0) {
                    second_dots.get(i).setBackgroundResource(R.drawable.dot_focused);
                } else {
                    second_dots.get(i).setBackgroundResource(R.drawable.dot_normal);
                }
            }


        }

    }

    /**
     * mealShowList is replaced on every call, but the listeners and the first timer are set up
     * only while secondMyAdapter is still null, so repeated binds don't stack listeners or timers.
     * The list needs at least five entries, because instantiateItem reads index position % 5.
     */
    public void setViewPager(MuilteDateBean homeItem) {
        mealShowList = homeItem.getArrayListTop();

        if (secondMyAdapter == null) {
            secondMyAdapter = new SecondMyAdapter();
            kankanViewPager.setAdapter(secondMyAdapter);
            kankanViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Passes the new index to the handler so autoplay continues from the page the
                    // user landed on.
                    handler.sendMessage(Message.obtain(handler, MSG_PAGE_CHANGED, position, 0));
                    for (int i = 0; i < second_dots.size(); i++) {
                        second_dots.get(i).setBackgroundResource(R.drawable.dot_normal);
                    }
                    // Clears every dot, then focuses the dot for this slot: page 12 gives 12 % 5 =
                    // 2, the third dot.
                    second_dots.get(position % second_dots.size()).setBackgroundResource(R.drawable.dot_focused);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // Going idle re-arms the three-second tick. Starting a drag sends
                    // MSG_KEEP_SILENT, which cancels the pending tick and sends no new one, so
                    // autoplay pauses while the user swipes.
                    switch (state) {
                        case ViewPager.SCROLL_STATE_IDLE://什么都没做
                            handler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
                            break;
                        case ViewPager.SCROLL_STATE_DRAGGING://页面正在滚，用户正拖拽
                            handler.sendEmptyMessage(MSG_KEEP_SILENT);
                            break;
                        case ViewPager.SCROLL_STATE_SETTLING:
                            break;

                    }

                }
            });
            kankanViewPager.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // Clears any pending tick before scheduling, so reattaching leaves one timer
                    // instead of two.
                    handler.removeMessages(MSG_UPDATE_IMAGE);
                    handler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    // Drops every queued message so the carousel doesn't advance while off screen.
                    handler.removeCallbacksAndMessages(null);
                }
            });
            kankanViewPager.setCurrentItem(0); // 设置轮播起始切换位置
            handler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
        }

    }

    private class SecondMyAdapter extends PagerAdapter {


        /**
         * The effectively endless count lets the pager keep moving forward, and every position
         * maps back to one of the five slots.
         */
        @Override
        public int getCount() {
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }


        @Override
        public Object instantiateItem(View container, final int position) {
            // Position 7 maps to slot 7 % 5 = 2, both for the reused ImageView and for the list
            // entry it shows. The URL is the formatted cover path followed by the
            // ImageUtils.addQINiu suffix for 200 dp converted to pixels.
            ImageView image = second_imageViews.get(position % second_imageViews.size());
            x.image().bind(image, ImageUtils.formatPath(mealShowList.get(position % second_imageViews.size()).getCover_url())
                    + ImageUtils.addQINiu(-1, DisplayUtils.dip2px(activity, 200.0f)));

            // The same five views are handed out for many positions, so a view still attached
            // elsewhere is removed first. ViewGroup.addView throws if the child already has a
            // parent.
            ViewParent parent = image.getParent();
            if (parent != null) {
                ViewGroup vg = (ViewGroup) parent;
                vg.removeView(image);
            }
            ((ViewPager) container).addView(second_imageViews.get(position % second_imageViews.size()));
            // The listener captures this position, so a tap opens the entry for this slot.
            second_imageViews.get(position % second_imageViews.size()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Numeric ids are passed as strings via String.valueOf. imgurl carries the
                    // formatted cover path without the size suffix.
                    Intent intent = new Intent(activity, VideoShowActivity.class);

                    intent.putExtra("title", mealShowList.get(position % second_imageViews.size()).getTitle());//标题
                    intent.putExtra("name", mealShowList.get(position % second_imageViews.size()).getName());
                    intent.putExtra("uid", String.valueOf(mealShowList.get(position % second_imageViews.size()).getUid()));
                    intent.putExtra("polyv_id", String.valueOf(mealShowList.get(position % second_imageViews.size()).getPolyv_id()));
                    intent.putExtra("des", mealShowList.get(position % second_imageViews.size()).getDes());
                    intent.putExtra("id", String.valueOf(mealShowList.get(position % second_imageViews.size()).getId()));
                    intent.putExtra("imgurl", ImageUtils.formatPath(mealShowList.get(position % second_imageViews.size()).getCover_url()));

                    activity.startActivity(intent);

                }
            });
            return second_imageViews.get(position % second_imageViews.size());
        }

        /**
         * Views are left attached here; instantiateItem detaches and re-adds them when their slot
         * comes around again.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
        }

        //一些额外的方法，根据需求添加
        @Override
        public void startUpdate(View container) {
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // No pager state is saved, so restoreState has nothing to restore.
            return null;
        }

    }

    /**
     * 处理消息的handler
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Every incoming message first cancels any pending tick, so at most the most recently
            // scheduled tick survives. This is what lets MSG_KEEP_SILENT pause autoplay.
            if (handler.hasMessages(MSG_UPDATE_IMAGE)) {
                handler.removeMessages(MSG_UPDATE_IMAGE);
            }
            switch (msg.what) {
                // Advances one page and schedules the next tick, forming a self-repeating
                // three-second loop.
                case MSG_UPDATE_IMAGE:
                    currentItem++;
                    kankanViewPager.setCurrentItem(currentItem);
                    // 3秒后发送下一条消息
                    handler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
                    break;
                case MSG_KEEP_SILENT:
                    // 只要不发送消息就暂停了
                    break;
                // Restarts autoplay after one delay.
                case MSG_BREAK_SILENT:
                    handler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
                    break;
                case MSG_PAGE_CHANGED:
                    // 记录当前的页号，避免播放的时候页面显示不正确
                    currentItem = msg.arg1;

                    break;
            }
        }

        ;
    };
}
