/*
 * Two cyclic wheels, built by the same helper, each report a change by reading both wheels, so
 * every change reports the full time. Each item index equals its hour or minute value, which is
 * why getCurrentItem() is reported directly.
 */
package com.example.he.lookyi.view.datewheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.Calendar;

/**
 * An hour wheel (0-23) and a minute wheel (00-59), starting at the current time. Each change
 * reports the picked hour and minute.
 */
public class TimePicker extends LinearLayout {

    private final WheelView hours;
    private final WheelView minutes;
    private OnChangeListener onChangeListener;

    public TimePicker(Context context) {
        this(context, null);
    }

    public TimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // The change listener added in wheel() reads both fields, but it only fires on a user
        // change, after both are assigned.
        hours = wheel(context, 24, "时");
        minutes = wheel(context, 60, "分");
        // Starts at the creation time, with seconds dropped.
        Calendar now = Calendar.getInstance();
        hours.setCurrentItem(now.get(Calendar.HOUR_OF_DAY));
        minutes.setCurrentItem(now.get(Calendar.MINUTE));
    }

    private WheelView wheel(Context context, final int count, final String unit) {
        WheelView wheel = new WheelView(context);
        wheel.setAdapter(new WheelAdapter() {
            @Override
            public int getItemsCount() {
                return count;
            }

            @Override
            public String getItem(int index) {
                // Pads to two digits, so 5 becomes "05时" and 12 becomes "12时".
                return (index < 10 ? "0" + index : "" + index) + unit;
            }

            @Override
            public int getMaximumLength() {
                return 3;
            }
        });
        // Cyclic, so scrolling past 23 or 59 wraps back to 0.
        wheel.setCyclic(true);
        wheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (onChangeListener != null) {
                    onChangeListener.onChange(hours.getCurrentItem(), minutes.getCurrentItem());
                }
            }
        });
        // Equal weights split the width, with hours left of minutes in the order of adding.
        addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    public interface OnChangeListener {
        void onChange(int hour, int minute);
    }
}
