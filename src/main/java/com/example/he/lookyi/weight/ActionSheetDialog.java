/*
 * A builder: builder() must be called first, since it creates the Dialog that setCancelable,
 * setCanceledOnTouchOutside and show() use. addSheetItem only collects items, and show() builds
 * the whole view from the collected list each time it runs. Items appear as white rounded rows
 * separated by hairlines, with the cancel row as its own rounded block below. The window is
 * transparent, bottom-aligned and as wide as the screen.
 */
package com.example.he.lookyi.weight;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.he.lookyi.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A sheet of choices that rises from the bottom of the screen, with a cancel row under them.
 * Tapping a choice closes the sheet and runs its listener with the choice's 1-based index.
 */
public class ActionSheetDialog {

    private final Context context;
    private Dialog dialog;
    /**
     * The order of adding is the display order and gives each item's 1-based index.
     */
    private final List<SheetItem> sheetItemList = new ArrayList<SheetItem>();

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    /**
     * Each call creates a new dialog, dropping any cancel settings made on the earlier one.
     */
    public ActionSheetDialog builder() {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color,
                                          OnSheetItemClickListener listener) {
        sheetItemList.add(new SheetItem(strItem, color, listener));
        return this;
    }

    public void show() {
        // 10dp of padding around the sheet and the gap above the cancel row.
        int margin = DisplayUtils.dip2px(context, 10);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(margin, margin, margin, margin);

        LinearLayout items = new LinearLayout(context);
        items.setOrientation(LinearLayout.VERTICAL);
        items.setBackground(roundedWhite());
        for (int i = 0; i < sheetItemList.size(); i++) {
            // 1-based, so the first item reports 1.
            final int which = i + 1;
            final SheetItem item = sheetItemList.get(i);
            // A separator goes only between rows, so n items get n - 1 lines, each 1 px high.
            if (i > 0) {
                View line = new View(context);
                line.setBackgroundColor(Color.parseColor("#DDDDDD"));
                items.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            TextView tv = row(item.name, item.color.getColor());
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sheet closes even when the item has no listener.
                    dialog.dismiss();
                    if (item.itemClickListener != null) {
                        item.itemClickListener.onClick(which);
                    }
                }
            });
            items.addView(tv);
        }
        root.addView(items);

        // The cancel row only closes the dialog and calls no item listener.
        TextView cancel = row("取消", Color.BLACK);
        cancel.setBackground(roundedWhite());
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = margin;
        root.addView(cancel, lp);

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        // The transparent window background lets only the rounded blocks show, with the padding
        // gaps see-through.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        // Full screen width, with the height following the content.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    private TextView row(String text, int color) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tv.setGravity(Gravity.CENTER);
        // Every row, including cancel, is at least 48dp high.
        tv.setMinHeight(DisplayUtils.dip2px(context, 48));
        return tv;
    }

    /**
     * Gives a fresh drawable to each view that uses it.
     */
    private GradientDrawable roundedWhite() {
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(DisplayUtils.dip2px(context, 8));
        return bg;
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    private static class SheetItem {
        final String name;
        final OnSheetItemClickListener itemClickListener;
        final SheetItemColor color;

        SheetItem(String name, SheetItemColor color, OnSheetItemClickListener itemClickListener) {
            this.name = name;
            // A null color falls back to Blue, the only constant.
            this.color = color == null ? SheetItemColor.Blue : color;
            this.itemClickListener = itemClickListener;
        }
    }

    public enum SheetItemColor {
        Blue("#037BFF");

        private final String color;

        SheetItemColor(String color) {
            this.color = color;
        }

        public int getColor() {
            // The hex string is parsed again on each call.
            return Color.parseColor(color);
        }
    }
}
