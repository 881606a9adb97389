/*
 * Form for entering one insured person, opened either blank (often "false") or prefilled from the
 * saved common entry stored as JSON in SharePreferenceUtil (often "true"). Card type and sex come
 * from action sheets, and the birth date comes from a wheel picker dialog. Saving requires the
 * text fields to be filled. It then packs a SafeBean into a "safe" broadcast that SafeActivity and
 * SafeOftenActivity listen for, updates the saved common entry and closes the screen.
 */
package com.example.he.lookyi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.he.lookyi.R;
import com.example.he.lookyi.base.BaseActivity;
import com.example.he.lookyi.bean.SafeBean;
import com.example.he.lookyi.utils.ActivityManager;
import com.example.he.lookyi.utils.ScreenInfo;
import com.example.he.lookyi.utils.SharePreferenceUtil;
import com.example.he.lookyi.utils.ToastUtil;
import com.example.he.lookyi.view.Wheelview.WheelMain;
import com.example.he.lookyi.weight.ActionSheetDialog;
import com.example.he.lookyi.weight.MyAlertDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Calendar;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

//被投保人
@ContentView(R.layout.activity_safe_add)
public class SafeAddActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.iv_back)
    private ImageView iv_back;
    @ViewInject(R.id.iv_right)
    private TextView iv_right;

    @ViewInject(R.id.name)
    private EditText name;
    @ViewInject(R.id.btn_num)
    private TextView btn_num;
    @ViewInject(R.id.num)
    private EditText num;
    @ViewInject(R.id.btn_sex)
    private TextView btn_sex;
    @ViewInject(R.id.btn_date)
    private TextView btn_date;
    @ViewInject(R.id.phone)
    private EditText phone;

    /**
     * Recreated on each date-button click; the dialog's save button reads the picked time from
     * whichever instance is current.
     */
    private WheelMain wheelMain;//时间选取

    private ActivityManager activityManager = null;
    private SharePreferenceUtil sp;

    @Override
    public void init() {
        activityManager = ActivityManager.getInstance();
        activityManager.pushActivity(this);
        sp = SharePreferenceUtil.getInstance();
    }

    @Override
    public void initDate() {
        //判断是否获取常用信息
        if (getIntent().getStringExtra("often").equals("true")) {
            Gson gson = new Gson();
            //解析json数据
            SafeBean safeBean = gson.fromJson(SharePreferenceUtil.getInstance().getSafe(), new TypeToken<SafeBean>() {
            }.getType());
            name.setText(safeBean.getName());
            btn_num.setText(safeBean.getNumtype());
            num.setText(safeBean.getNum());
            btn_sex.setText(safeBean.getSex());
            btn_date.setText(safeBean.getDate());
            phone.setText(safeBean.getPhone());
        }
    }

    @Override
    public void initListener() {
        iv_back.setOnClickListener(this);
        iv_right.setOnClickListener(this);

        btn_num.setOnClickListener(this);
        btn_sex.setOnClickListener(this);
        btn_date.setOnClickListener(this);

    }

    // 实现onClick
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                activityManager.popActivity(this);
                break;
            // Card type is left out of the check because a blank value falls back to 身份证; name, ID
            // number, sex, date and phone must all be non-empty.
            case R.id.iv_right:
                //保存判定
                if (!name.getText().toString().equals("") &&
                        !num.getText().toString().equals("") &&
                        !btn_sex.getText().toString().equals("") &&
                        !btn_date.getText().toString().equals("") &&
                        !phone.getText().toString().equals("")) {

                    SafeBean bean = new SafeBean();
                    bean.setName(name.getText().toString());
                    //用户可以选择证件
                    if (btn_num.getText().toString().equals("")) {
                        bean.setNumtype("身份证");
                    } else {
                        bean.setNumtype(btn_num.getText().toString());
                    }

                    bean.setNum(num.getText().toString());
                    bean.setSex(btn_sex.getText().toString());
                    bean.setDate(btn_date.getText().toString());
                    bean.setPhone(phone.getText().toString());
                    //传递值
                    Bundle b = new Bundle();
                    b.putSerializable("bean", bean);
                    // Action, package and extras match what the receivers in SafeActivity and
                    // SafeOftenActivity read: a Bundle under "safe" with the bean under "bean".
                    Intent intent = new Intent("safe");
                    intent.setPackage(getPackageName());
                    intent.putExtra("safe", b);
                    //发送广播
                    sendBroadcast(intent);

                    //存取常用信息
                    Gson gson = new Gson();
                    String strJson = gson.toJson(bean);
                    // The bean becomes the common entry when none is stored yet, and it always
                    // replaces the stored entry in often mode. A blank-mode save with an entry
                    // already stored leaves that entry untouched. Receivers run only after this
                    // click handler returns, so SafeOftenActivity's refresh reads the value
                    // written here.
                    if (SharePreferenceUtil.getInstance().getSafe().equals("")) {
                        SharePreferenceUtil.getInstance().setSafe(strJson);
                    }
                    //判断是否设置为常用
                    if (getIntent().getStringExtra("often").equals("true")) {
                        SharePreferenceUtil.getInstance().setSafe(strJson);
                    }
                    activityManager.popActivity(this);
                } else {
                    ToastUtil.showToast(SafeAddActivity.this, "请填写完整信息");
                }

                break;
            case R.id.btn_num:
                // The chosen text itself is stored as the bean's card type, and SafeActivity later
                // maps it to 01 or 02.
                new ActionSheetDialog(this)
                        .builder()
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .addSheetItem("身份证", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        btn_num.setText("身份证");
                                    }
                                })
                        .addSheetItem("护照", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        btn_num.setText("护照");
                                    }
                                }).show();
                break;
            case R.id.btn_sex:
                // The chosen text is stored in the bean and posted unchanged as sex.
                new ActionSheetDialog(this)
                        .builder()
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .addSheetItem("男", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        btn_sex.setText("男");
                                    }
                                })
                        .addSheetItem("女", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        btn_sex.setText("女");
                                    }
                                }).show();
                break;
            case R.id.btn_date:
                //选取时间
                LayoutInflater inflater = LayoutInflater.from(this);
                final View timePickerView = inflater.inflate(R.layout.timepicker, null);
                ScreenInfo screenInfo = new ScreenInfo(this);
                wheelMain = new WheelMain(timePickerView);
                wheelMain.screenheight = screenInfo.getHeight();
                // The wheel starts at today's date. Calendar.MONTH is zero-based, so January is
                // passed as 0.
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                wheelMain.initDateTimePicker(year, month, day);
                // The cancel listener does nothing itself; the save listener copies
                // wheelMain.getTime() into btn_date, which becomes the bean's date.
                final MyAlertDialog dialog = new MyAlertDialog(this).builder()
                        .setView(timePickerView)
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                dialog.setPositiveButton("保存", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        btn_date.setText(wheelMain.getTime());
                    }
                });
                dialog.show();
                break;
        }
    }


}
