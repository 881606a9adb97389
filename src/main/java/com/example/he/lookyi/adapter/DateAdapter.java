/*
 * Builds a seven-day strip of calendar cells for a grid, starting from the device's current date
 * and running into the next month, and year, when the month ends. The second constructor reads
 * today's date and sizes the month with getCalendar. getWeek then fills dateinfoList with one
 * DateInfo per day, holding the day number, weekday text and lunar day text. It also tags each day
 * with a booking or leave label taken from the DangQIBean entries. While it fills the list,
 * getCurrentTime moves the shared currentYear/currentMonth/currentDay fields forward by one month.
 * getView renders each DateInfo by position, colouring the label and weekend days.
 */
package com.example.he.lookyi.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.he.lookyi.R;
import com.example.he.lookyi.bean.DangQIBean;
import com.example.he.lookyi.bean.DateInfo;
import com.example.he.lookyi.utils.CalendarTimeUtils;
import com.example.he.lookyi.utils.Lunar;
import com.example.he.lookyi.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 日历gridview中的每一个item显示的textview
 */

public class DateAdapter extends BaseAdapter {
    private Context context;
    private static String TAG = "ZzL";

    /**
     * Only its length is used: it fixes the strip at seven cells for getCount and for the loops in
     * getWeek.
     */
    private String[] dayNumber = new String[7];
    /**
     * The pattern has no padding, so the parts split from sysDate have no leading zeros and parse
     * directly as ints.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");

    private String sysDate = "";                                                        // 当前日期
    private String sys_year = "";
    private String sys_month = "";
    private String sys_day = "";

    /**
     * getWeek and getCurrentTime walk these fields forward, so after construction they point one
     * day past the last cell, not at today.
     */
    private String currentYear = "";
    private String currentMonth = "";
    private String currentWeek = "";
    private String currentDay = "";

    private int nowDay;
    private int nowMonth;//当前用户选择的月份,是哪一个月;

    /**
     * getCalendar must set this before getWeek runs, because getWeek compares currentDay against
     * it to find the end of the month.
     */
    private int lastDaysOfMonth = 0; // 当前月份的最大天数
    private Resources res = null;

    private DangQIBean dangQIBean;
    private List<DateInfo> dateinfoList = new ArrayList<>();

    public DateAdapter() {
        Date date = new Date();
        sysDate = sdf.format(date);  // 当期日期
        sys_year = sysDate.split("-")[0];
        sys_month = sysDate.split("-")[1];
        sys_day = sysDate.split("-")[2];
    }

    /**
     * The strip starts from today's date as read here, and month_c is only stored in nowMonth.
     * dangQIBean must be non-null with a non-null list, because getWeek iterates over it.
     */
    public DateAdapter(Context context, Resources rs, int year_c, int month_c, int week_c, DangQIBean dangQIBean) {
        this();
        this.context = context;
        this.res = rs;
        this.dangQIBean = dangQIBean;

        Date date = new Date();
        sysDate = sdf.format(date);  // 当期日期
        sys_year = sysDate.split("-")[0];
        sys_month = sysDate.split("-")[1];
        sys_day = sysDate.split("-")[2];

        currentYear = String.valueOf(sys_year);
        currentMonth = String.valueOf(sys_month);
        currentDay = String.valueOf(sys_day);
        nowDay = Integer.parseInt(sys_day);
        nowMonth = month_c;
        // Sizing the month comes first because the first comparison in getWeek reads
        // lastDaysOfMonth.
        getCalendar(Integer.parseInt(currentYear), Integer.parseInt(currentMonth));

        currentWeek = String.valueOf(week_c);
        getWeek(Integer.parseInt(currentYear), Integer.parseInt(currentMonth), Integer.parseInt(currentWeek));
    }

    public void getCalendar(int year, int month) {
        //得到这个月天数
        lastDaysOfMonth = CalendarTimeUtils.getDaysOfMonth(year, month);
    }

    /**
     * The loop works from the currentYear/currentMonth/currentDay fields, not from its parameters,
     * and appends seven entries to dateinfoList on each call.
     */
    public void getWeek(int year, int month, int week) {
        boolean isFrist = true;
        String[] years = new String[dayNumber.length];
        for (int i = 0; i < dayNumber.length; i++) {
            DateInfo dateInfo = new DateInfo();
            // Example: today is day 30 of a 31-day month, so the cells get days 30 and 31. The
            // third pass finds 32 > 31 and rolls over, and the remaining cells get days 1 to 5 of
            // the next month.
            if (Integer.parseInt(currentDay) <= lastDaysOfMonth) {//还在本月之内
                dateInfo.setMonth(Integer.parseInt(currentMonth));
                dateInfo.setDate(Integer.parseInt(currentDay));
                dateInfo.setXingqi(CalendarTimeUtils.getDayOfWeek(Integer.parseInt(currentYear), Integer.parseInt(currentMonth), Integer.parseInt(currentDay)));
                int[] nlDate = Lunar.solarToLunar(Integer.parseInt(currentYear), Integer.parseInt(currentMonth), Integer.parseInt(currentDay));
                dateInfo.setLunar(Lunar.getChinaDayString(nlDate[2]));
                currentDay = String.valueOf(Integer.parseInt(currentDay) + 1);//把选中的字符串变为+1
                Log.d("1000", dateInfo.getDate() + " " + nlDate[2] + dateInfo.getXingqi() + currentMonth);
            } else {//超过本月最后一天,转到下个月
                // isFrist limits rollover to once per call, and seven days can cross at most one
                // month end.
                if (isFrist) {
                    isFrist = false;
                    getCurrentTime();
                }
                // After getCurrentTime the fields point at day 1 of the new month, so this cell is
                // that day.
                dateInfo.setMonth(Integer.parseInt(currentMonth));
                dateInfo.setDate(Integer.parseInt(currentDay));
                dateInfo.setXingqi(CalendarTimeUtils.getDayOfWeek(Integer.parseInt(currentYear), Integer.parseInt(currentMonth), Integer.parseInt(currentDay)));

                Log.d("1000", currentYear);
                int[] nlDate = Lunar.solarToLunar(Integer.parseInt(currentYear), Integer.parseInt(currentMonth), Integer.parseInt(currentDay));
                dateInfo.setLunar(Lunar.getChinaDayString(nlDate[2]));
                currentDay = String.valueOf(Integer.parseInt(currentDay) + 1);
            }
            dateInfo.setActivity("");
            // The year is recorded after any rollover, so cells in the next month carry the new
            // year when December runs into January.
            years[i] = currentYear;
            dateinfoList.add(dateInfo);
        }
        // Only the last seven entries appended are matched, so entries from any earlier call keep
        // their labels.
        int first = dateinfoList.size() - dayNumber.length;
        for (int j = first; j < dateinfoList.size(); j++) {
            String timeStr = dateinfoList.get(j).getMonth() + "-" + dateinfoList.get(j).getDate();
            // The first matching entry wins because of the break. Type 1 labels the day 已预约, any
            // other type labels it 休假, and unmatched days keep the empty activity.
            for (int i = 0; i < dangQIBean.getList().size(); i++) {
                String timestamp = TimeUtils.getDateFormat(dangQIBean.getList().get(i).getTime());
                // Drops the first five characters and the leading zeros of month and day. What is
                // left is compared as text with timeStr's "month-day" form.
                String timeStr_1 = timestamp.substring(5, timestamp.length());
                // Example: a remainder of 03-05 becomes 3-05 here and 3-5 after the replace, which
                // equals timeStr for month 3, day 5.
                String s = timeStr_1.substring(0, 1);
                if (s.equals("0")) {
                    timeStr_1 = timeStr_1.substring(1, timeStr_1.length());
                }
                timeStr_1 = timeStr_1.replace("-0", "-");

                // The year check uses years[j - first], the year recorded for the same cell index.
                if (timeStr_1.equals(timeStr) && timestamp.substring(0, 4).equals(years[j - first])) {
                    if (dangQIBean.getList().get(i).getType() == 1) {
                        dateinfoList.get(j).setActivity("已预约");
                    } else {
                        dateinfoList.get(j).setActivity("休假");
                    }
                    break;
                }
            }
        }
    }

    public String[] getDayNumbers() {
        return dayNumber;
    }

    // 跳到下个月的第一天
    public void getCurrentTime() {
        // Example: 12 becomes 13, which wraps to 1 and advances currentYear by one.
        currentMonth = String.valueOf(Integer.parseInt(currentMonth) + 1);
        if (currentMonth.equals("13")) {//跨年
            currentMonth = "1";
            currentYear = String.valueOf(Integer.parseInt(currentYear) + 1);
        }
        currentDay = String.valueOf(1);
        // This recomputes lastDaysOfMonth for the new month, so later comparisons in getWeek use
        // that month's length.
        getCalendar(Integer.parseInt(currentYear), Integer.parseInt(currentMonth));
    }

    @Override
    public int getCount() {
        // Always seven. getView indexes dateinfoList by position, so the list needs at least seven
        // entries, which the constructor supplies.
        return dayNumber.length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // There is no view holder, so the three TextViews are looked up on every call, whether the
        // view is recycled or not.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.item_calendar, null);
        }

        TextView tvCalendar = (TextView) convertView.findViewById(R.id.tv_calendar);         //日历
        TextView tvLunar = (TextView) convertView.findViewById(R.id.tv_lunar);             //农历
        TextView tvActivity = (TextView) convertView.findViewById(R.id.tv_activity);         //是否有空
        tvCalendar.setText(String.valueOf(dateinfoList.get(position).getDate()));
        tvLunar.setText(dateinfoList.get(position).getLunar());

        // Booked days are pink, leave days are blue, and days with no label show 有空 in grey.
        if (dateinfoList.get(position).getActivity().equals("已预约")) {
            tvActivity.setText(dateinfoList.get(position).getActivity());
            tvActivity.setTextColor(Color.parseColor("#FF4081"));
        } else if (dateinfoList.get(position).getActivity().equals("休假")) {
            tvActivity.setText(dateinfoList.get(position).getActivity());
            tvActivity.setTextColor(Color.parseColor("#037BFF"));
        } else {
            tvActivity.setText("有空");
            tvActivity.setTextColor(Color.parseColor("#808080"));
        }

        // For Saturday and Sunday the date and lunar text are grey; other days are black.
        if (dateinfoList.get(position).getXingqi().equals("六") || dateinfoList.get(position).getXingqi().equals("日")) {
            tvLunar.setTextColor(Color.parseColor("#808080"));
            tvCalendar.setTextColor(Color.parseColor("#808080"));
        } else {
            tvLunar.setTextColor(Color.BLACK);
            tvCalendar.setTextColor(Color.BLACK);
        }
        return convertView;
    }
}
