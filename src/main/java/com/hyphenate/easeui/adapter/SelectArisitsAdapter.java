/*
 * Builds each artist row in code: a head image, the name to its right and a check box at the right
 * edge. Rows are reused through a ViewHolder kept in the row's tag. The checked state lives in the
 * isSelected map, keyed by position and set to false for each item at construction. Callers change
 * it through getIsSelected(); getView only reads it, and positions with no entry show unchecked.
 */
package com.hyphenate.easeui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.easeui.ViewHolder.ViewHolder;
import com.hyphenate.easeui.bean.SelectArisitsBean;
import com.hyphenate.easeui.utils.DisplayUtils;
import com.hyphenate.easeui.widget.myImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows of artists with a check box each; the checked state of row i is getIsSelected().get(i),
 * false at first. Rows are built in code.
 */
public class SelectArisitsAdapter extends LookYiBaseAdapter<SelectArisitsBean> {
    /**
     * Keyed by list position, not by item.
     */
    private Map<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();

    public SelectArisitsAdapter(List<SelectArisitsBean> list) {
        super(list);
        for (int i = 0; i < list.size(); i++) {
            isSelected.put(i, false);
        }
    }

    public Map<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            Context context = parent.getContext();
            // 48dp in pixels is the image side. The padding and the name margin are fractions of
            // it, for example 12dp at the sides and 6dp at the top and bottom.
            int size = DisplayUtils.dip2px(context, 48);
            holder = new ViewHolder();
            holder.item_select = new RelativeLayout(context);
            holder.item_select.setPadding(size / 4, size / 8, size / 4, size / 8);

            holder.myImageView = new myImageView(context);
            // The name is placed RIGHT_OF this id, so the image needs one that is unique among the
            // row's children.
            holder.myImageView.setId(1);
            RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(size, size);
            imageParams.addRule(RelativeLayout.CENTER_VERTICAL);
            holder.item_select.addView(holder.myImageView, imageParams);

            holder.name = new TextView(context);
            RelativeLayout.LayoutParams nameParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            nameParams.addRule(RelativeLayout.RIGHT_OF, holder.myImageView.getId());
            nameParams.addRule(RelativeLayout.CENTER_VERTICAL);
            nameParams.leftMargin = size / 4;
            holder.item_select.addView(holder.name, nameParams);

            // the row click toggles the box, so the box itself takes no touches
            holder.checkBox = new CheckBox(context);
            holder.checkBox.setClickable(false);
            holder.checkBox.setFocusable(false);
            RelativeLayout.LayoutParams boxParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            boxParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            boxParams.addRule(RelativeLayout.CENTER_VERTICAL);
            holder.item_select.addView(holder.checkBox, boxParams);

            // The RelativeLayout itself is the row, so the holder tagged here comes back with
            // every reused convertView.
            convertView = holder.item_select;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SelectArisitsBean bean = mList.get(position);
        holder.myImageView.setImageResource(bean.getHeadicon());
        holder.name.setText(bean.getName());
        // Boolean.TRUE.equals treats a missing entry as unchecked instead of unboxing null.
        holder.checkBox.setChecked(Boolean.TRUE.equals(isSelected.get(position)));
        return convertView;
    }
}
