package com.example.he.lookyi.sharesdk.themes.classic;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.he.lookyi.sharesdk.themes.classic.share.CustomerLogo;
import com.example.he.lookyi.sharesdk.themes.classic.share.OnekeyShareThemeImpl;

import java.util.ArrayList;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * The platform panel: a dialog with a grid of the platforms and the customer logos, and a cancel
 * button. A platform cell shares to it; a logo cell runs its listener.
 */
public abstract class PlatformPage {
    private OnekeyShareThemeImpl impl;
    private Context context;
    private Dialog dialog;
    private int columns = 4;

    public PlatformPage(OnekeyShareThemeImpl impl) {
        this.impl = impl;
    }

    public void show(Context context) {
        this.context = context;
        onCreate();
    }

    public void onCreate() {
        ArrayList<Object> cells = new ArrayList<Object>();
        cells.add(Wechat.NAME);
        cells.add(SinaWeibo.NAME);
        cells.addAll(impl.getCustomerLogos());

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        GridView grid = new GridView(context);
        grid.setNumColumns(columns);
        grid.setAdapter(newAdapter(cells));
        layout.addView(grid);
        TextView cancel = new TextView(context);
        cancel.setText("取消");
        cancel.setTextColor(Color.BLACK);
        cancel.setGravity(Gravity.CENTER);
        cancel.setPadding(0, 30, 0, 30);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        layout.addView(cancel);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /** The panel is a dialog over the caller's screen: landscape gives a wider grid. */
    protected void requestLandscapeOrientation() {
        columns = 6;
    }

    protected void requestPortraitOrientation() {
        columns = 4;
    }

    protected abstract PlatformPageAdapter newAdapter(ArrayList<Object> cells);

    /** A tap on a cell: a platform name or a CustomerLogo. The panel closes first. */
    public void onCellClick(View view, Object cell) {
        dialog.dismiss();
        if (cell instanceof CustomerLogo) {
            ((CustomerLogo) cell).listener.onClick(view);
        } else {
            impl.share(context, (String) cell);
        }
    }
}
