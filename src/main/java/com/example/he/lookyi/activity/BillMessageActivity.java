/*
 * Collects invoice choices from two pairs of checkboxes, each kept as a single choice, together
 * with a unit-name field and a content field. The unit-name field is shown only for the second
 * title option. Finish packs the values into a broadcast with action "text" and extras bill_type,
 * bill_title and bill_context, then closes the screen.
 */
package com.example.he.lookyi.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.example.he.lookyi.R;
import com.example.he.lookyi.base.BaseActivity;
import com.example.he.lookyi.utils.ActivityManager;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 类的用途：发票页面
 */
@ContentView(R.layout.activity_billmessage)
public class BillMessageActivity extends BaseActivity implements View.OnClickListener {

    // 标题栏的返回按钮
    @ViewInject(R.id.fragment_photo_iv_back)
    private ImageView back;

    @ViewInject(R.id.up_checkBox1)
    private CheckBox up_checkBox1;

    @ViewInject(R.id.up_checkBox2)
    private CheckBox up_checkBox2;

    @ViewInject(R.id.down_checkBox1)
    private CheckBox down_checkBox1;

    @ViewInject(R.id.down_checkBox2)
    private CheckBox down_checkBox2;


    @ViewInject(R.id.unit)
    private EditText unit;

    @ViewInject(R.id.context)
    private EditText context;

    @ViewInject(R.id.finish)
    private Button finish;

    /**
     * Set only when finish finds a checked type box; it stays null, and is sent as a null extra,
     * if neither box is checked.
     */
    private String bill_type;

    /**
     * Either the fixed personal label or the text typed into unit; null when neither title box is
     * checked.
     */
    private String bill_title;

    private String bill_context;

    // activity的管理类
    private ActivityManager activityManager = null;


    @Override
    public void init() {
        activityManager = ActivityManager.getInstance();
        activityManager.pushActivity(this);

    }

    @Override
    public void initDate() {


    }

    @Override
    public void initListener() {
        up_checkBox1.setOnClickListener(this);
        up_checkBox2.setOnClickListener(this);
        down_checkBox1.setOnClickListener(this);
        down_checkBox2.setOnClickListener(this);
        back.setOnClickListener(this);
        finish.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_photo_iv_back:
                activityManager.popActivity(this);
                break;

            // A plain click would toggle the box off again, so forcing the tapped box on and its
            // partner off makes each pair behave like radio buttons.
            case R.id.up_checkBox1:
                up_checkBox1.setChecked(true);
                up_checkBox2.setChecked(false);
                break;
            case R.id.up_checkBox2:
                up_checkBox2.setChecked(true);
                up_checkBox1.setChecked(false);
                break;
            // The first title option hides the unit field; the second shows it so a unit name can
            // be typed.
            case R.id.down_checkBox1:
                down_checkBox1.setChecked(true);
                down_checkBox2.setChecked(false);
                unit.setVisibility(View.GONE);
                break;
            case R.id.down_checkBox2:
                down_checkBox2.setChecked(true);
                down_checkBox1.setChecked(false);
                unit.setVisibility(View.VISIBLE);
                break;
            case R.id.finish:

                if (up_checkBox1.isChecked()) {
                    bill_type = "普通发票(纸质)";
                }
                if (up_checkBox2.isChecked()) {
                    bill_type = "增值税发票";
                }
                if (down_checkBox1.isChecked()) {
                    bill_title = "个人";
                }
                if (down_checkBox2.isChecked()) {
                    // Read only when the second title box is checked, which is also the only state
                    // in which unit is visible.
                    bill_title = unit.getText().toString();
                }
                bill_context = context.getText().toString();


                // The screen is popped right after this, so the chosen values reach other code
                // only through a receiver registered for the "text" action.
                Intent intent = new Intent("text");
                intent.putExtra("bill_type", bill_type);
                intent.putExtra("bill_title", bill_title);
                intent.putExtra("bill_context", bill_context);
                sendBroadcast(intent);
                activityManager.popActivity(this);

                break;
        }

    }
}
