/*
 * Pages through the images in the static PublishActivity.imageList and lets the user delete the
 * current one. Deleting removes the image directly from that shared list, so the publishing screen
 * sees the change without any result Intent. currentPosition follows both swipes and deletions,
 * and showPosition prints it as a 1-based count. ZoomAdapter reads its size and paths live from
 * the same list, and it rebuilds all pages after each change.
 */
package com.example.he.lookyi.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.he.lookyi.R;
import com.example.he.lookyi.base.BaseActivity;
import com.example.he.lookyi.utils.ActivityManager;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import uk.co.senab.photoview.PhotoView;

/**
 * 发布动态时查看已选的图片（PublishActivity.imageList），可以删除当前这张
 */
@ContentView(R.layout.activity_image_zoom)
public class ImageZoomActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.iv_back)
    private ImageView iv_back;
    @ViewInject(R.id.zoom_tv_position)
    private TextView tv_position;
    @ViewInject(R.id.zoom_tv_delete)
    private TextView tv_delete;
    @ViewInject(R.id.zoom_viewpager)
    private ViewPager viewPager;

    private ActivityManager activityManager;
    private ZoomAdapter adapter;
    /**
     * Index into PublishActivity.imageList. It starts from the "current_img_position" extra and
     * changes on swipes and deletions.
     */
    private int currentPosition = 0;

    @Override
    public void init() {
        activityManager = ActivityManager.getInstance();
        activityManager.pushActivity(this);
        currentPosition = getIntent().getIntExtra("current_img_position", 0);
    }

    @Override
    public void initListener() {
        iv_back.setOnClickListener(this);
        tv_delete.setOnClickListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                showPosition();
            }
        });
    }

    @Override
    public void initDate() {
        adapter = new ZoomAdapter();
        viewPager.setAdapter(adapter);
        // Selecting the page has to happen after setAdapter, because before that there are no
        // pages to select.
        viewPager.setCurrentItem(currentPosition);
        showPosition();
    }

    private void showPosition() {
        // Shown 1-based: index 0 of three images reads "1/3".
        tv_position.setText((currentPosition + 1) + "/" + PublishActivity.imageList.size());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                activityManager.popActivity(this);
                break;
            case R.id.zoom_tv_delete:
                // Removes the image from the shared list that the publishing screen uses, not from
                // a copy here.
                PublishActivity.imageList.remove(currentPosition);
                // Deleting the last remaining image closes the screen.
                if (PublishActivity.imageList.size() == 0) {
                    activityManager.popActivity(this);
                } else {
                    // Clamps the index after deleting the last page. With three images at index 2,
                    // the list shrinks to two, the index becomes 1, and the screen shows "2/2".
                    // Deleting any other page keeps the index, which then shows the next image.
                    if (currentPosition >= PublishActivity.imageList.size()) {
                        currentPosition = PublishActivity.imageList.size() - 1;
                    }
                    // Because getItemPosition returns POSITION_NONE, this rebuilds every page from
                    // the updated list.
                    adapter.notifyDataSetChanged();
                    viewPager.setCurrentItem(currentPosition);
                    showPosition();
                }
                break;
        }
    }

    private class ZoomAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // The count is read live from the shared list, so it reflects deletions right away.
            return PublishActivity.imageList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(ImageZoomActivity.this);
            // Each page loads its image from the ImageItem's path through xUtils.
            x.image().bind(photoView, PublishActivity.imageList.get(position).path);
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page view itself is the key object returned by instantiateItem, so that view is
            // what gets removed here.
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // 删除后所有页都重新生成
            return POSITION_NONE;
        }
    }
}
