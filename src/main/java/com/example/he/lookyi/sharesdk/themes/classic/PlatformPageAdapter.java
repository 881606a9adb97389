/*
 * Adapter for the share panel grid, where each position in the shared cell list becomes a vertical
 * icon-and-label item. A tap hands that cell back to the owning PlatformPage. The page then closes
 * the panel and either shares to the platform or runs the logo's listener.
 */
package com.example.he.lookyi.sharesdk.themes.classic;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.he.lookyi.sharesdk.themes.classic.share.CustomerLogo;

import java.util.ArrayList;

import cn.sharesdk.wechat.friends.Wechat;

/**
 * The panel's cells: an icon over a label. Platforms have no icon art, so each shows a solid
 * square in its colour; a customer logo shows its bitmap.
 */
public class PlatformPageAdapter extends BaseAdapter {
    private PlatformPage page;
    /**
     * This is the list PlatformPage built, kept by reference: the two platform names followed by
     * the customer logos, indexed directly by position.
     */
    private ArrayList<Object> cells;

    public PlatformPageAdapter(PlatformPage page, ArrayList<Object> cells) {
        this.page = page;
        this.cells = cells;
    }

    @Override
    public int getCount() {
        return cells.size();
    }

    @Override
    public Object getItem(int position) {
        return cells.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        final Object cell = cells.get(position);
        // convertView is ignored and a new item is built on every call, so an item never keeps an
        // icon or listener from another cell.
        LinearLayout item = new LinearLayout(context);
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER);
        item.setPadding(0, 20, 0, 20);
        ImageView icon = new ImageView(context);
        TextView label = new TextView(context);
        label.setTextColor(Color.BLACK);
        label.setGravity(Gravity.CENTER);
        if (cell instanceof CustomerLogo) {
            icon.setImageBitmap(((CustomerLogo) cell).logo);
            label.setText(((CustomerLogo) cell).label);
        } else if (Wechat.NAME.equals(cell)) {
            icon.setImageDrawable(new ColorDrawable(0xff1aad19));
            label.setText("微信");
        } else {
            icon.setImageDrawable(new ColorDrawable(0xffe6162d));
            label.setText("新浪微博");
        }
        item.addView(icon, new LinearLayout.LayoutParams(96, 96));
        item.addView(label);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cell is final and captured per item, so each listener reports its own position's
                // cell.
                page.onCellClick(v, cell);
            }
        });
        return item;
    }
}
