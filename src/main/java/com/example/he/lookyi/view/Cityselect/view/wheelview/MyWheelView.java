/*
 * Backs the wheel with a NumberPicker whose values 0..n-1 are item indexes and whose displayed
 * values are the adapter's item texts, so the current value is the item index. The adapter is read
 * once, in setViewAdapter. Listeners hear only the changes NumberPicker itself reports from
 * scrolling; setValue, used by setViewAdapter and setCurrentItem, does not notify them.
 */
package com.example.he.lookyi.view.Cityselect.view.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A scroll wheel over the items of a MyWheelViewAdapter, showing the text of each item view.
 * Each change the user scrolls to is reported to the changing listeners.
 */
public class MyWheelView extends NumberPicker {

    private final List<MyOnWheelChangedListener> changingListeners = new ArrayList<MyOnWheelChangedListener>();

    public MyWheelView(Context context) {
        this(context, null);
    }

    public MyWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Keeps focus off the picker's inner text field so it is scrolled, not typed into.
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // Scrolling stops at the first and last items instead of wrapping round.
        setWrapSelectorWheel(false);
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                for (MyOnWheelChangedListener listener : changingListeners) {
                    listener.onChanged(MyWheelView.this, oldVal, newVal);
                }
            }
        });
    }

    /** Shows the adapter's items, starting at the first one. */
    public void setViewAdapter(MyWheelViewAdapter adapter) {
        int count = adapter.getItemsCount();
        // Always at least one slot: an empty adapter gives the array [""], so minimum and maximum
        // are both 0.
        String[] items = new String[Math.max(1, count)];
        items[0] = "";
        for (int i = 0; i < count; i++) {
            View item = adapter.getItem(i, null, this);
            // An item that is null or not a TextView shows as blank text.
            items[i] = item instanceof TextView ? String.valueOf(((TextView) item).getText()) : "";
        }
        // Old values are cleared before the range changes so the range never disagrees with a
        // shorter displayed array, as when growing from 3 items to 5.
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(items.length - 1);
        setDisplayedValues(items);
        setValue(0);
    }

    public int getCurrentItem() {
        return getValue();
    }

    public void setCurrentItem(int index) {
        setValue(index);
    }

    public void addChangingListener(MyOnWheelChangedListener listener) {
        changingListeners.add(listener);
    }
}
