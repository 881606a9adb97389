/*
 * Shows a three-month calendar, starting with the current month, for the schedule bean passed in
 * by the caller. Each month has its own CalendarAdapter built from a month offset and the same
 * bean, and the header shows the current year.
 */
package com.example.he.lookyi.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.he.lookyi.R;
import com.example.he.lookyi.adapter.CalendarAdapter;
import com.example.he.lookyi.base.BaseActivity;
import com.example.he.lookyi.bean.DangQIBean;
import com.example.he.lookyi.utils.ActivityManager;
import com.example.he.lookyi.view.MyGridView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.calendar_selector)
public class CalendarSelectorActivity extends BaseActivity implements View.OnClickListener{
@ViewInject(R.id.currentyear)
private TextView currentyear;
@ViewInject(R.id.iv_back)
private ImageView iv_back;
@ViewInject(R.id.gv_calendar_layout1)private MyGridView gv_calendar1;
@ViewInject(R.id.gv_calendar_layout2)private MyGridView gv_calendar2;
@ViewInject(R.id.gv_calendar_layout3)private MyGridView gv_calendar3;
private ActivityManager activityManager=null;
private Calendar c=null;
    private DangQIBean dangQIBean;
    private CalendarAdapter cAdapter=null;
    private List<CalendarAdapter> adapters=new ArrayList<CalendarAdapter>();
    @Override
    public void init() {
        c=Calendar.getInstance();
        activityManager=ActivityManager.getInstance();
        activityManager.pushActivity(this);
        // The launching intent must carry extras with a serializable dangqi entry; with no extras
        // at all, getExtras returns null and this line throws.
        dangQIBean=(DangQIBean) this.getIntent().getExtras().getSerializable("dangqi");
        // One calendar page each for the current month and the next two
        for (int i = 0; i < 3; i++) {
            // This local shadows the field c; Calendar.add rolls the year over, so starting in
            // November gives November, December and the next January.
            Calendar c = Calendar.getInstance();
            c.add(Calendar.MONTH, i);
            cAdapter=new CalendarAdapter(this, c,dangQIBean);
            adapters.add(cAdapter);
        }
       gv_calendar1.setAdapter(adapters.get(0));
        gv_calendar2.setAdapter(adapters.get(1));
        gv_calendar3.setAdapter(adapters.get(2));

    }

    @Override
    public void initDate() {
    // Uses the field c, so the header keeps the current year even when later pages fall in the
    // next year.
    currentyear.setText(""+c.get(Calendar.YEAR));
    }

    @Override
    public void initListener() {

    iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {


        switch (v.getId()){
            case R.id.iv_back:
                activityManager.popActivity(this);
                break;
        }
    }
}
