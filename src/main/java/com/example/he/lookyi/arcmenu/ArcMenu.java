package com.example.he.lookyi.arcmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its items out evenly on a half circle that opens upwards from the middle of its bottom
 * edge, first item on the left. A tap on an item runs the listener given with it.
 */
public class ArcMenu extends ViewGroup {

    public ArcMenu(Context context) {
        super(context);
    }

    public ArcMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addItem(View item, OnClickListener listener) {
        item.setOnClickListener(listener);
        addView(item);
    }

    /** Wrapping, it is as wide as its items side by side and half as high, plus one item. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int itemSize = itemSize();
        int width = resolveSize(itemSize * getChildCount(), widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(width / 2 + itemSize, heightMeasureSpec));
    }

    private int itemSize() {
        int itemSize = 0;
        for (int i = 0; i < getChildCount(); i++) {
            itemSize = Math.max(itemSize, Math.max(getChildAt(i).getMeasuredWidth(), getChildAt(i).getMeasuredHeight()));
        }
        return itemSize;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        int itemSize = itemSize();
        int width = r - l;
        int height = b - t;
        float cx = width / 2f;
        float cy = height - itemSize / 2f;
        float radius = Math.max(0, Math.min(width / 2f, height) - itemSize / 2f);
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            double angle = count == 1 ? Math.PI / 2 : Math.PI - Math.PI * i / (count - 1);
            int x = (int) (cx + radius * Math.cos(angle)) - child.getMeasuredWidth() / 2;
            int y = (int) (cy - radius * Math.sin(angle)) - child.getMeasuredHeight() / 2;
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
        }
    }
}
