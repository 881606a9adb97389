/*
 * Shows one text row per added ActionItem in a vertical list, inside a focusable popup that a
 * touch outside dismisses. addAction only stores items, and show() rebuilds every row each time it
 * runs, so flags set before a show() take effect at that showing. A row tap records the row's
 * index, closes the popup and then calls the listener with the item and that index.
 */
package com.example.he.lookyi.weight;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.he.lookyi.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A drop-down menu of ActionItems under an anchor view. A tap closes it and reports the item and
 * its position in the order the items were added.
 * selectBg() keeps the last tapped item highlighted, setGone(true) hides the item icons and
 * setSpecial(true) centres the menu under the anchor instead of aligning it to the anchor's right
 * edge.
 */
public class TitlePopup extends PopupWindow {

    private static final int BG_COLOR = Color.parseColor("#E6333333");
    private static final int SELECTED_COLOR = Color.parseColor("#E6666666");

    private final Context mContext;
    private final LinearLayout mList;
    private final List<ActionItem> mActionItems = new ArrayList<ActionItem>();
    private OnItemOnClickListener mItemOnClickListener;
    private boolean selectBg;
    private boolean gone;
    private boolean special;
    /**
     * Stays -1 until a row is tapped, and it is read only when selectBg() has been called.
     */
    private int selected = -1;

    public TitlePopup(Context context, int width, int height) {
        mContext = context;
        setWidth(width);
        setHeight(height);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mList = new LinearLayout(context);
        mList.setOrientation(LinearLayout.VERTICAL);
        mList.setBackgroundColor(BG_COLOR);
        setContentView(mList);
    }

    public void addAction(ActionItem action) {
        if (action != null) {
            mActionItems.add(action);
        }
    }

    public void selectBg() {
        selectBg = true;
    }

    public void setGone(boolean gone) {
        this.gone = gone;
    }

    public void setSpecial(boolean special) {
        this.special = special;
    }

    public void setItemOnClickListener(OnItemOnClickListener onItemOnClickListener) {
        mItemOnClickListener = onItemOnClickListener;
    }

    public void show(View anchor) {
        populate();
        // A popup width that is not above 0 (0, or WRAP_CONTENT as -2) falls back to the list's
        // measured natural width for the offset.
        mList.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = getWidth() > 0 ? getWidth() : mList.getMeasuredWidth();
        // Example: with an anchor 100 px wide and a menu 300 px wide, the right-aligned xoff of
        // -200 puts the menu's right edge on the anchor's right edge, and the centred xoff of -100
        // centres it.
        int xoff = special ? (anchor.getWidth() - width) / 2 : anchor.getWidth() - width;
        showAsDropDown(anchor, xoff, 0);
    }

    private void populate() {
        // Clearing first keeps repeated show() calls from adding the rows twice.
        mList.removeAllViews();
        int padding = DisplayUtils.dip2px(mContext, 12);
        for (int i = 0; i < mActionItems.size(); i++) {
            final int position = i;
            final ActionItem item = mActionItems.get(i);
            TextView tv = new TextView(mContext);
            tv.setText(item.mTitle);
            tv.setTextColor(Color.WHITE);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setPadding(padding * 2, padding, padding * 2, padding);
            if (!gone && item.mDrawable != null) {
                // setCompoundDrawables draws the drawable at its own bounds, so a 20dp square is
                // set first. With setGone(true) the icon is left off.
                item.mDrawable.setBounds(0, 0, DisplayUtils.dip2px(mContext, 20), DisplayUtils.dip2px(mContext, 20));
                tv.setCompoundDrawables(item.mDrawable, null, null, null);
                tv.setCompoundDrawablePadding(padding);
            }
            // The highlight goes to the row that was tapped during an earlier showing.
            if (selectBg && i == selected) {
                tv.setBackgroundColor(SELECTED_COLOR);
            }
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saved before dismiss so that the next show() highlights this row.
                    selected = position;
                    dismiss();
                    if (mItemOnClickListener != null) {
                        mItemOnClickListener.onItemClick(item, position);
                    }
                }
            });
            mList.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    public interface OnItemOnClickListener {
        void onItemClick(ActionItem item, int position);
    }
}
