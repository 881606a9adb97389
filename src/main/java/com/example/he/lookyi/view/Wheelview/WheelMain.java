/*
 * initDateTimePicker must run before getTime(), because it finds or creates the three wheels and
 * fills them. The year wheel indexes years from START_YEAR and the month wheel is 0-based. The day
 * wheel is refilled by updateDays() whenever the year or month changes, so its count follows the
 * month's length. START_YEAR and END_YEAR are static and shared by every instance; setEND_YEAR
 * affects pickers initialised afterwards.
 */
package com.example.he.lookyi.view.Wheelview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The year / month / day picker inside the inflated "timepicker" view. It uses the three
 * WheelViews the view holds, or adds them when it holds none. getTime() gives the picked date as
 * "yyyy-MM-dd".
 */
public class WheelMain {

    private static int START_YEAR = 1900;
    private static int END_YEAR = 2100;

    public int screenheight;

    private final View view;
    private WheelView wv_year;
    private WheelView wv_month;
    private WheelView wv_day;

    public WheelMain(View view) {
        this.view = view;
    }

    public static void setEND_YEAR(int endYear) {
        END_YEAR = endYear;
    }

    /** month is 0-based, as Calendar.MONTH gives it. */
    public void initDateTimePicker(int year, int month, int day) {
        List<WheelView> wheels = new ArrayList<WheelView>();
        findWheels(view, wheels);
        // Wheels are taken in depth-first order, so the first three in the layout become year,
        // month and day. Any missing ones are appended to view, which must then be a ViewGroup or
        // the cast fails. Weight 1 with width 0 splits the width equally.
        while (wheels.size() < 3) {
            WheelView wheel = new WheelView(view.getContext());
            ((ViewGroup) view).addView(wheel, new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            wheels.add(wheel);
        }
        wv_year = wheels.get(0);
        wv_month = wheels.get(1);
        wv_day = wheels.get(2);

        // Guards against END_YEAR set below START_YEAR, which would give a negative item count.
        // Example: year 2024 gives index 124, year 2200 with END_YEAR 2100 gives 200, and year
        // 1800 gives 0.
        int end = Math.max(END_YEAR, START_YEAR);
        wv_year.setAdapter(new NumberAdapter(START_YEAR, end, "年"));
        wv_year.setCurrentItem(Math.max(0, Math.min(year, end) - START_YEAR));
        wv_month.setAdapter(new NumberAdapter(1, 12, "月"));
        wv_month.setCyclic(true);
        // The month is used unchanged as the index because the wheel shows 1..12 at indexes 0..11.
        wv_month.setCurrentItem(month);
        // The day wheel is filled for the chosen year and month before the day is selected. day -
        // 1 turns the 1-based day into an index, so day 31 becomes index 30.
        updateDays();
        wv_day.setCyclic(true);
        wv_day.setCurrentItem(day - 1);

        OnWheelChangedListener listener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDays();
            }
        };
        // Only year and month trigger updateDays(). A day past the new month's end is cut by
        // setAdapter to the last day, so the 31st becomes the 28th in February 2023.
        wv_year.addChangingListener(listener);
        wv_month.addChangingListener(listener);
    }

    public String getTime() {
        // Example: indexes 124, 1 and 4 give "2024-02-05". Locale.US keeps the digits ASCII.
        return String.format(Locale.US, "%04d-%02d-%02d", START_YEAR + wv_year.getCurrentItem(),
                wv_month.getCurrentItem() + 1, wv_day.getCurrentItem() + 1);
    }

    /** Gives the day wheel as many days as the picked month of the picked year has. */
    private void updateDays() {
        Calendar c = Calendar.getInstance();
        // clear() drops the current time fields so only the set date counts. The 0-based wheel
        // index matches Calendar's month, so February 2024 gives 29 and February 2023 gives 28.
        c.clear();
        c.set(START_YEAR + wv_year.getCurrentItem(), wv_month.getCurrentItem(), 1);
        wv_day.setAdapter(new NumberAdapter(1, c.getActualMaximum(Calendar.DAY_OF_MONTH), "日"));
    }

    /**
     * Depth-first walk that collects every WheelView under v, including v itself.
     */
    private static void findWheels(View v, List<WheelView> out) {
        if (v instanceof WheelView) {
            out.add((WheelView) v);
        } else if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                findWheels(group.getChildAt(i), out);
            }
        }
    }

    /** The numbers min..max, each followed by its unit. */
    private static class NumberAdapter implements WheelAdapter {
        private final int min;
        private final int max;
        private final String unit;

        NumberAdapter(int min, int max, String unit) {
            this.min = min;
            this.max = max;
            this.unit = unit;
        }

        @Override
        public int getItemsCount() {
            // Inclusive count, so 1900..2100 gives 201 items.
            return max - min + 1;
        }

        @Override
        public String getItem(int index) {
            return (min + index) + unit;
        }

        @Override
        public int getMaximumLength() {
            // The widest number's digits plus the unit, so "2100" with "年" gives 5.
            return String.valueOf(max).length() + unit.length();
        }
    }
}
