/*
 * Fills a month grid from a Calendar and a DangQIBean schedule. The constructor builds the month's
 * DateInfo cells with CalendarTimeUtils and marks each day of the shown month as 已预约 or 休假 when a
 * schedule entry falls on it, or as out when it is an earlier day of the current month. getCount
 * sizes the grid at five or six weeks from how many of the first seven cells belong to the month.
 * getView renders each cell from its DateInfo: date, lunar text, today highlight, gray first and
 * last columns, a month label on the first day, and the schedule state or 有空.
 */
package com.example.he.lookyi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.he.lookyi.R;
import com.example.he.lookyi.bean.DangQIBean;
import com.example.he.lookyi.bean.DateInfo;
import com.example.he.lookyi.utils.CalendarTimeUtils;
import com.example.he.lookyi.utils.TimeUtils;

import java.util.Calendar;
import java.util.List;

/**
 * 客户端日历
 */
public class CalendarAdapter extends BaseAdapter {
    /**
     * The month being shown; its year and month drive both the cell list and the year check on
     * schedule entries.
     */
    private Calendar c;
    private Context context;
    /**
     * Today's month from CalendarTimeUtils; with currentDay it decides which days count as past
     * and which cell gets the today style.
     */
    private int currentMonth;

    private DangQIBean dangQIBean;

    private LayoutInflater mInflater;
    /**
     * Scratch value rewritten by each getCount call.
     */
    private int count = 0;
    private List<DateInfo> days;

    private int currentDay;

    public CalendarAdapter(Context context, Calendar c, DangQIBean dangQIBean) {
        this.c = c;
        this.context = context;
        this.dangQIBean = dangQIBean;

        // Calendar.MONTH is zero-based, hence the +1 before formatting and building the cells.
        String date = CalendarTimeUtils.getFormatDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1);
        try {
            days = CalendarTimeUtils.initCalendar(date, c.get(Calendar.MONTH) + 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //我们在这里对比时间然后赋值
        currentMonth = CalendarTimeUtils.getCurrentMonth();
        currentDay = CalendarTimeUtils.getCurrentDay();
        for (int i = 0; i < days.size(); i++) {
            if (days.get(i).isThisMonth()) {
                // A month other than the current one, or any month in another year, has every day
                // matched against the schedule and none is marked as past.
                if (days.get(i).getMonth() != currentMonth || c.get(Calendar.YEAR) != Calendar.getInstance().get(Calendar.YEAR)) {//选择的不是当月的时候
                    String dateMonthDay = days.get(i).getMonth() + "-" + days.get(i).getDate();
                    for (int j = 0; j < dangQIBean.getList().size(); j++) {
                        // Keeps the text after the fifth character and drops the leading zeros
                        // of month and day, so it can be compared with dateMonthDay, which is
                        // month-date with no padding.
                        String beanDateMonthDay = TimeUtils.getDateFormat(dangQIBean.getList().get(j).getTime());
                        // If the formatted text were YYYY-05-07, cutting five characters gives
                        // 05-07, dropping the leading zero gives 5-07 and the replace gives 5-7,
                        // matching a cell built as month 5, date 7.
                        beanDateMonthDay = beanDateMonthDay.substring(5, beanDateMonthDay.length());
                        if (beanDateMonthDay.substring(0, 1).equals("0")) {
                            beanDateMonthDay = beanDateMonthDay.substring(1, beanDateMonthDay.length());
                        }
                        beanDateMonthDay = beanDateMonthDay.replace("-0", "-");
                        // The entry must also match on year: its full formatted text has to start
                        // with the shown year and a dash. The break keeps the first matching
                        // entry, so a later entry for the same day is ignored.
                        if (beanDateMonthDay.equals(dateMonthDay) && TimeUtils.getDateFormat(dangQIBean.getList().get(j).getTime()).startsWith(c.get(Calendar.YEAR) + "-")) {
                            // Type 1 is shown as booked; any other type is shown as leave.
                            if (dangQIBean.getList().get(j).getType() == 1) {
                                days.get(i).setActivity("已预约");
                            } else {
                                days.get(i).setActivity("休假");
                            }
                            break;
                        }

                    }
                    continue;
                }

                // In the current month only today and later days are matched, with the same loop
                // as above.
                if (days.get(i).getDate() >= currentDay) {
                    String dateMonthDay = days.get(i).getMonth() + "-" + days.get(i).getDate();
                    for (int j = 0; j < dangQIBean.getList().size(); j++) {
                        String beanDateMonthDay = TimeUtils.getDateFormat(dangQIBean.getList().get(j).getTime());
                        beanDateMonthDay = beanDateMonthDay.substring(5, beanDateMonthDay.length());
                        if (beanDateMonthDay.substring(0, 1).equals("0")) {
                            beanDateMonthDay = beanDateMonthDay.substring(1, beanDateMonthDay.length());
                        }
                        beanDateMonthDay = beanDateMonthDay.replace("-0", "-");
                        if (beanDateMonthDay.equals(dateMonthDay) && TimeUtils.getDateFormat(dangQIBean.getList().get(j).getTime()).startsWith(c.get(Calendar.YEAR) + "-")) {
                            if (dangQIBean.getList().get(j).getType()==1) {
                                days.get(i).setActivity("已预约");
                            } else {
                                days.get(i).setActivity("休假");
                            }
                            break;
                        }

                    }
                    continue;
                }
                // Earlier days of the current month get out, which getView shows as an empty
                // label.
                days.get(i).setActivity("out");//本月的过去时间

            }


        }

        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {

        // Counts month days among the first seven cells. With at most two there, a 31-day month
        // leaves 29 or more days, which need five more rows, so 42 cells are used; with three or
        // more, 35.
        count = 0;
        for (int i = 0; i < 7; i++) {
            if (days.get(i).isThisMonth()) {
                count++;
            }
        }
        return count <= 2 ? 42 : 35;
    }

    @Override
    public DateInfo getItem(int position) {
        return days.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ViewHolder holder = null;
        // Rows are inflated once and their views kept in the tag for reuse.
        if (v == null) {
            v = mInflater.inflate(R.layout.calendar_item_layout, parent, false);
            holder = new ViewHolder();
            holder.tv = (TextView) v.findViewById(R.id.tv_calendar_item);
            holder.tv_lunar = (TextView) v.findViewById(R.id.tv_lunar_item);
            holder.tv_activity_item = (TextView) v.findViewById(R.id.tv_activity_item);
            holder.line = v.findViewById(R.id.line_item);
            holder.tv_year_month = (TextView) v.findViewById(R.id.tv_year_month);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        DateInfo d = getItem(position);
        if (d.isThisMonth()) {

            holder.line.setVisibility(View.VISIBLE);

            // Today is recognised by the cell's month and date of month; it gets white text on
            // circle_message, and any other cell black text on a transparent background so a
            // reused cell loses the circle.
            if (d.getMonth() == currentMonth && d.getDate() == currentDay) {//今天的日期，显示不一样的样式
                holder.tv.setTextColor(Color.WHITE);
                holder.tv.setBackgroundResource(R.drawable.circle_message);
            } else {
                holder.tv.setTextColor(Color.BLACK);
                holder.tv.setBackgroundColor(Color.parseColor("#00000000"));
            }
            holder.tv.setText(String.valueOf(d.getDate()));
            holder.tv_lunar.setText(d.getNongliDate());
            //周六周日显示灰色
            if (position % days.size() == 0 || position % days.size() == 6
                    || position % days.size() == 7|| position % days.size() == 14 || position % days.size() == 21 || position % days.size() == 28 || position % days.size() == 35 || position % days.size() == 42
                    ||position % days.size() == 13|| position % days.size() == 20 || position % days.size() == 27 || position % days.size() == 34 || position % days.size() == 41
                    ) {
                // The listed positions are those where position mod 7 is 0 or 6, the first and
                // last cells of each seven-cell row, while position is below days.size(). Because
                // this runs after the today styling, it overrides the white text of a today cell
                // in those columns.
                holder.tv.setTextColor(Color.parseColor("#808080"));
                holder.tv_lunar.setTextColor(Color.parseColor("#808080"));
            }
            if (d.isFirstDay()) {
                // The shown month number, one-based, labels the month's first day; every other
                // cell clears the label so reused views do not keep it.
                holder.tv_year_month.setText(c.get(Calendar.MONTH) + 1 + "月");
            }else {
                holder.tv_year_month.setText("");
            }

            holder.tv_activity_item.setVisibility(View.VISIBLE);
            // The activity text set in the constructor picks the label: 已预约 and 休假 each in its own
            // color, out as empty, and anything else as 有空 in gray.
            if (d.getActivity().equals("已预约")) {
                holder.tv_activity_item.setTextColor(Color.parseColor("#FF4081"));
                holder.tv_activity_item.setText(d.getActivity());
            } else if (d.getActivity().equals("休假")) {
                holder.tv_activity_item.setTextColor(Color.parseColor("#037BFF"));
                holder.tv_activity_item.setText(d.getActivity());
            } else if (d.getActivity().equals("out")) {
                holder.tv_activity_item.setText("");
            } else {
                holder.tv_activity_item.setTextColor(Color.parseColor("#808080"));
                holder.tv_activity_item.setText("有空");
            }
        } else {
            // For cells outside the month only the divider is updated: hidden in the first row,
            // positions 0 to 6, and shown in later rows.
            if (position > 6) {//第一排的不显示竖线
                holder.line.setVisibility(View.VISIBLE);
            } else {
                holder.line.setVisibility(View.GONE);
            }

        }

        return v;
    }

    static class ViewHolder {
        TextView tv, tv_lunar, tv_activity_item, tv_year_month;
        View line;
    }


}
