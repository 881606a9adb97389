/*
 * Shows a user's photos as a three-column grid in a RecyclerView and tracks which ones are ticked
 * in the static MyPhotoBean.map, keyed by adapter position. The constructor, setList and addList
 * keep one map entry per position, since binding reads that map for every cell. setflag switches
 * between browse mode and select mode. In browse mode, tapping a photo opens PhotoviewActivity at
 * that position with the whole list. In select mode the checkbox is shown and a photo tap is
 * passed to it, so the listener hears the position. setActivity must run before the first bind,
 * because it sets the cell size and margins.
 */
package com.example.he.lookyi.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.he.lookyi.R;
import com.example.he.lookyi.activity.PhotoviewActivity;
import com.example.he.lookyi.base.BaseApplication;
import com.example.he.lookyi.bean.MyPhotoBean;
import com.example.he.lookyi.utils.ActivityManager;
import com.example.he.lookyi.utils.DisplayUtils;
import com.example.he.lookyi.utils.ImageLoaderOptionsUtils;
import com.example.he.lookyi.utils.ImageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyPhotoFragmentAdapter extends RecyclerView.Adapter<MyPhotoFragmentAdapter.ViewHolder> {
    public List<MyPhotoBean.ListBean> datas = new ArrayList<>();

    private onPhotoCheckboxListener listener;
    private Activity activity;
    private BaseApplication baseApplication = BaseApplication.getInstance();
    private ActivityManager activityManager;
    private int width;
    private int Marwidth;
    private boolean flag;
    /**
     * Count of positions that already have a map entry; addList adds entries only from this index
     * on.
     */
    private int first;


    public MyPhotoFragmentAdapter(List<MyPhotoBean.ListBean> datas, onPhotoCheckboxListener listener) {
        this.datas = datas;
        this.listener = listener;
        activityManager = ActivityManager.getInstance();
        init();
    }

    private void init() {
        first = datas.size();
        // The map is static, so a new adapter also resets the ticks for every other user of
        // MyPhotoBean.map.
        MyPhotoBean.map = new HashMap<>();
        for (int i = 0; i < datas.size(); i++) {
            MyPhotoBean.map.put(i, false);
        }
    }

    public void setList(List list) {
        this.datas = new ArrayList<>();
        datas.addAll(list);
        first = datas.size();
        MyPhotoBean.map = new HashMap<>();
        for (int i = 0; i < datas.size(); i++) {
            MyPhotoBean.map.put(i, false);
        }
        notifyDataSetChanged();
    }

    /**
     * Expects the full list, old items then new ones: it replaces datas and keeps earlier ticks.
     * With first at 12 and a list of 20, entries 12 to 19 are added as false and 0 to 11 keep
     * their state.
     */
    public void addList(List<MyPhotoBean.ListBean> list) {
        this.datas = new ArrayList<>();
        datas.addAll(list);
        for (int i = 0; i < datas.size() - first; i++) {
            MyPhotoBean.map.put(first + i, false);
        }
        first = datas.size();
        notifyDataSetChanged();
    }


    public void setActivity(Activity activity) {
        this.activity = activity;
        // Cell side in pixels is a third of the screen width less a third of 20dp. On a 1080-pixel
        // screen where 20dp is 60 pixels, this gives 360 - 20 = 340.
        width = DisplayUtils.getWidthPx(activity) / 3 - (DisplayUtils.dip2px(activity, 20) / 3);
        Marwidth = DisplayUtils.dip2px(activity, 5);
    }

    /**
     * Only stores the mode; the caller has to refresh the adapter for the checkboxes to appear or
     * hide.
     */
    public void setflag(boolean flag) {
        this.flag = flag;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rel;
        public CheckBox checkbox;
        public ImageView image;

        public ViewHolder(View view) {
            super(view);
            rel = (RelativeLayout) view.findViewById(R.id.rel);
            checkbox = (CheckBox) view.findViewById(R.id.checkBox);
            image = (ImageView) view.findViewById(R.id.iv_photo);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_myphoto_gv_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        if (flag) {
            viewHolder.checkbox.setVisibility(View.VISIBLE);
        } else {
            viewHolder.checkbox.setVisibility(View.GONE);
        }
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) viewHolder.image.getLayoutParams();
        p.height = width;
        p.width = width;
        Log.d("3000", "" + position);
        // Every cell gets a 5dp left and top margin, and the first two columns are treated alike.
        // Only the third column also gets a right margin, which closes the grid at the screen
        // edge.
        if (position % 3 == 0) {
            p.setMargins(Marwidth, Marwidth, 0, 0);
        } else if (position % 3 == 1) {
            p.setMargins(Marwidth, Marwidth, 0, 0);
        } else if (position % 3 == 2) {
            p.setMargins(Marwidth, Marwidth, Marwidth, 0);
        }
        viewHolder.image.setLayoutParams(p);

        // The load URL is the formatted photo path plus a size suffix from ImageUtils.addQINiu for
        // a width-by-width image.
        ImageLoader.getInstance().displayImage(ImageUtils.formatPath(datas.get(position).getPhoto_url()) + ImageUtils.addQINiu(width, width), viewHolder.image, ImageLoaderOptionsUtils.getOptions());
        viewHolder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewHolder.checkbox.getVisibility() == View.GONE) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("currentposition", position);
                    bundle.putSerializable("urllist", (Serializable) datas);
                    bundle.putString("bean", "myphoto");
                    activityManager.startNextActivitywithBundle(PhotoviewActivity.class, bundle);
                } else {
                    // performClick toggles the checkbox and runs its click listener, so a photo
                    // tap in select mode reports the same position as a checkbox tap.
                    viewHolder.checkbox.performClick();
                }
            }
        });

        // Unboxing fails if the map has no entry for this position, which is why every list change
        // fills the map first.
        if (MyPhotoBean.map.get(position))
            viewHolder.checkbox.setChecked(true);
        else
            viewHolder.checkbox.setChecked(false);

        viewHolder.checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter does not write the map here; the checkbox shows its own toggled
                // state until the next bind reads the map again.
                if (listener != null) {
                    listener.checkposition(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }


    public interface onPhotoCheckboxListener {
        void checkposition(int position);
    }
}
