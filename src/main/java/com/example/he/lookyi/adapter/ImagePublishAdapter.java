/*
 * Feeds a grid of picked images for publishing, where each cell is a square whose side is computed
 * once from the screen width. An add-picture cell follows the images until nine are chosen. The
 * list passed in is kept as the backing data, so changes made through that reference show on the
 * next redraw.
 */
package com.example.he.lookyi.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.he.lookyi.R;
import com.example.he.lookyi.utils.DisplayUtils;
import com.pizidea.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class ImagePublishAdapter extends BaseAdapter {

    private Context mContext;
    private int width;
    /**
     * 已经选中的图片
     */
    private List<ImageItem> mDataList = new ArrayList<>();

    /**
     * The context must be an Activity, because it is cast to one for the screen width lookup.
     */
    public ImagePublishAdapter(Context mContext, List<ImageItem> imageList) {
        this.mContext = mContext;
        mDataList = imageList;
        // 屏幕宽度减去 50 dp 边距后 除以4 就是单个图片的宽度
        int widthPixels = DisplayUtils.getWidthPx((Activity) mContext);
        int fiftyDP = DisplayUtils.dip2px(mContext, 50);
        // With a 1080 px screen at density 3, 50 dp is 150 px, and integer division gives (1080 -
        // 150) / 4 = 232 px per cell.
        width = (widthPixels - fiftyDP) / 4;

    }

    @Override
    public int getCount() {
        // A null list shows only the add cell; nine images fill the grid with no add cell;
        // otherwise one extra cell follows the images, so 3 images give 4 cells.
        return mDataList == null ? 1 : mDataList.size() == 9 ? mDataList.size() : mDataList.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return mDataList != null && position >= 0 && position < mDataList.size() ? mDataList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressLint("ViewHolder")
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a new row instead of reusing convertView, so the cell size and image
        // are always set from scratch.
        View view = View.inflate(mContext, R.layout.item_publish, null);
        ImageView imageIv = (ImageView) view.findViewById(R.id.item_grid_image);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageIv.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = width;
        imageIv.setLayoutParams(layoutParams);
        if (isShowAddItem(position)) {
            imageIv.setImageResource(R.drawable.btn_add_pic);
        } else {
            // An empty path leaves the layout's own image in place.
            if (!mDataList.get(position).path.equals("")) {
                x.image().bind(imageIv,
                        mDataList.get(position).path);
            }
        }

        return view;
    }

    /**
     * The add cell sits just past the last image; with nine images no position reaches it, because
     * getCount stops at nine.
     */
    private boolean isShowAddItem(int position) {
        int size = mDataList == null ? 0 : mDataList.size();
        return position == size;
    }
}
