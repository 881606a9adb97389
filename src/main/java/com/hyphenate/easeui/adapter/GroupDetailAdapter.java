/*
 * Fills a grid with member cells, each showing an avatar drawable and a name, followed by one
 * trailing add-user cell. Members live in mList from LookYiBaseAdapter and are replaced through
 * notifyList. getCount reserves the trailing slot, and isShowAddItem finds it at the position
 * equal to the list size. setActivity must run before cells are drawn, because it supplies the
 * Activity for dp conversions and the cell width.
 */
package com.hyphenate.easeui.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.easeui.R;
import com.hyphenate.easeui.bean.SelectArisitsBean;
import com.hyphenate.easeui.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class GroupDetailAdapter extends LookYiBaseAdapter{
    private int mScreenWidth;
    private int itemWidht;
    private ViewHolder viewHolder;
    private Activity activity;
    private Bitmap bitmap = null;
    private LinearLayout.LayoutParams layoutParams;


    /**
     * The list goes unchanged to LookYiBaseAdapter, and its elements are later cast to
     * SelectArisitsBean when cells are bound.
     */
    public GroupDetailAdapter (List mlist){
        super(mlist);

    }

    /**
     * Copies the entries into a new ArrayList, so later changes to the caller's list do not alter
     * the grid until this is called again.
     */
    public void notifyList(List<SelectArisitsBean> groupbeanList){
        mList = new ArrayList<>();
        mList.addAll(groupbeanList);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // One extra slot for the add item, unless the list already holds 300 entries
        return mList == null ? 1 : 
               mList.size() == 300 ? 300 : 
               mList.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Position p gives entry p, and the add cell one past the list gives null.
        return mList != null && position < mList.size() ? mList.get(position) : null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A view is inflated only when there is none to recycle, and the holder kept as its tag
        // saves repeating the two lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.group_gridview_item, parent, false);
            viewHolder = new ViewHolder();

            viewHolder.headview = (ImageView) convertView.findViewById(R.id.group_avatar);
            viewHolder.nameview = (TextView) convertView.findViewById(R.id.group_name);

            convertView.setTag(viewHolder);   
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Both branches reset size and name visibility, because a recycled view may last have
        // shown the other kind of cell.
        if (isShowAddItem(position)) {
                        viewHolder.nameview.setVisibility(View.GONE);
            layoutParams = (LinearLayout.LayoutParams) viewHolder.headview.getLayoutParams();
                        layoutParams.height =itemWidht;
                        // Converts the width to dp, subtracts 2 and converts back, so the add cell
                        // is about 2dp narrower than member cells.
                        layoutParams.width =  DisplayUtils.dip2px(activity, (DisplayUtils.px2dip(activity, itemWidht) - 2));
            viewHolder.headview.setLayoutParams(layoutParams);
                        viewHolder.headview.setBackgroundResource(R.drawable.imageview_layer);
            viewHolder.headview.setImageResource(R.drawable.btn_adduser);
        } else{
            layoutParams= (LinearLayout.LayoutParams) viewHolder.headview.getLayoutParams();
                        layoutParams.height =itemWidht;
                        layoutParams.width = itemWidht;
            viewHolder.headview.setLayoutParams(layoutParams);
            viewHolder.nameview.setVisibility(View.VISIBLE);
                        // The avatar is set from a drawable resource id held by the bean.
                        viewHolder.headview.setImageResource(((SelectArisitsBean)(mList.get(position))).getHeadicon());
            viewHolder.nameview.setText(((SelectArisitsBean)(mList.get(position))).getName());

        }
        return convertView;
    }

    private boolean isShowAddItem(int position) {
        int size = mList == null ? 0 : mList.size();
        return position == size;
    }
    class ViewHolder {
        private ImageView headview;
        private TextView nameview;
    }
    public void setActivity(Activity activity) {
        this.activity = activity;
        mScreenWidth = DisplayUtils.getWidthPx(this.activity);
        // Removes 40dp from the screen width and splits the rest into six columns; with a 1080 px
        // screen and 40dp equal to 120 px, this is 180 - 20 = 160 px.
        itemWidht = (mScreenWidth/6)-(DisplayUtils.dip2px(this.activity, 40)/6);
        bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.btn_adduser);
    }
}
