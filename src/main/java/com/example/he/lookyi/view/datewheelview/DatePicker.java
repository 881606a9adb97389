/*
 * One WheelView of 365 items, where each index is an offset in days from the moment the picker was
 * created. day() turns an index into a Calendar, and both the item text and the change report go
 * through it. The listener field is read at each change, so a listener set later still takes
 * effect.
 */
package com.example.he.lookyi.view.datewheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.Calendar;

/**
 * A wheel of the days from today on (one year ahead), each shown as "M月d日 周X". Picking a day
 * reports its year, 1-based month, day of month and Calendar day of week.
 */
public class DatePicker extends LinearLayout {

    private static final int DAYS = 365;
    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
     * Captured at construction, so index 0 is the creation day for as long as the picker lives.
     */
    private final Calendar start = Calendar.getInstance();
    private OnChangeListener onChangeListener;

    public DatePicker(Context context) {
        this(context, null);
    }

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        WheelView wheel = new WheelView(context);
        wheel.setAdapter(new WheelAdapter() {
            @Override
            public int getItemsCount() {
                return DAYS;
            }

            @Override
            public String getItem(int index) {
                Calendar c = day(index);
                // Calendar months are 0-based, hence the + 1.
                return (c.get(Calendar.MONTH) + 1) + "月" + c.get(Calendar.DAY_OF_MONTH) + "日 "
                        + getDayOfWeekCN(c.get(Calendar.DAY_OF_WEEK));
            }

            @Override
            public int getMaximumLength() {
                return 10;
            }
        });
        wheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (onChangeListener != null) {
                    Calendar c = day(newValue);
                    // Month is reported 1-based, while dayOfWeek keeps Calendar's numbering.
                    onChangeListener.onChange(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
                            c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.DAY_OF_WEEK));
                }
            }
        });
        addView(wheel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private Calendar day(int index) {
        // Works on a clone so that start is never moved by add().
        Calendar c = (Calendar) start.clone();
        c.add(Calendar.DAY_OF_MONTH, index);
        return c;
    }

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    /** dayOfWeek as Calendar.DAY_OF_WEEK gives it (1 = Sunday). */
    public static String getDayOfWeekCN(int dayOfWeek) {
        // Maps 1 (Sunday) to index 0 and 7 to index 6; 0 maps to 6, and values below -6 give a
        // negative index.
        return WEEK[(dayOfWeek - 1 + 7) % 7];
    }

    public interface OnChangeListener {
        void onChange(int year, int month, int day, int dayOfWeek);
    }
}
