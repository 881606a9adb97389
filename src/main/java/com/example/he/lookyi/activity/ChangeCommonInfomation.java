/*
 * Lets the user edit basic profile details (birthday, gender, city, education, school, phone,
 * email and a privacy choice) and posts them to a server with the stored token. Fields are bound
 * from the layout by xUtils annotations, and initListener routes their clicks to onClick. onClick
 * opens a date wheel, action sheets or an address wheel, each of which writes the user's pick back
 * into a text view. The finish button copies the views into the save_* fields, and savedata then
 * sends every non-empty one as a signed form post and reports the outcome in a toast.
 */
package com.example.he.lookyi.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.he.lookyi.R;
import com.example.he.lookyi.base.BaseActivity;
import com.example.he.lookyi.http.SecureUtil;
import com.example.he.lookyi.http.XHttpUtils;
import com.example.he.lookyi.interfaces.ResultCallBack;
import com.example.he.lookyi.utils.ActivityManager;
import com.example.he.lookyi.utils.ScreenInfo;
import com.example.he.lookyi.utils.SharePreferenceUtil;
import com.example.he.lookyi.utils.ToastUtil;
import com.example.he.lookyi.view.Cityselect.model.AddressDtailsEntity;
import com.example.he.lookyi.view.Cityselect.model.AddressModel;
import com.example.he.lookyi.view.Cityselect.utils.JsonUtil;
import com.example.he.lookyi.view.Cityselect.utils.Utils;
import com.example.he.lookyi.view.Cityselect.view.ChooseAddressWheel;
import com.example.he.lookyi.view.Cityselect.view.listener.OnAddressChangeListener;
import com.example.he.lookyi.view.Wheelview.WheelMain;
import com.example.he.lookyi.weight.ActionSheetDialog;
import com.example.he.lookyi.weight.MyAlertDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * The annotations name the layout this screen shows and the view ids each field below is bound to.
 */
@ContentView(R.layout.activity_changecommoninfomation)
public class ChangeCommonInfomation extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.fragment_photo_iv_back)
    private ImageView fragment_photo_iv_back;

    @ViewInject(R.id.date)
    private TextView date;
    @ViewInject(R.id.sex)
    private TextView sex;
    @ViewInject(R.id.city)
    private TextView city;
    @ViewInject(R.id.xueli)
    private TextView xueli;
    @ViewInject(R.id.activity_select_btn_artists)
    private Button finish;
    @ViewInject(R.id.school)
    private EditText school;
    @ViewInject(R.id.phones)
    private EditText phone;
    @ViewInject(R.id.emails)
    private EditText email;
    @ViewInject(R.id.radio1)
    private CheckBox radio1;
    @ViewInject(R.id.radio2)
    private CheckBox radio2;

    /**
     * Shared screen stack: init pushes this activity onto it and the back arrow pops it.
     */
    private ActivityManager activityManager = null;
    /**
     * Rebuilt on every date click, so the save button of the newest picker dialog reads the wheel
     * it was built with.
     */
    private WheelMain wheelMain;
    /**
     * Holds only the city part of the last address pick; it stays null until a city is chosen, and
     * the finish handler then saves an empty string.
     */
    private String cityTxt;
    private SharePreferenceUtil sp;

    //所有数据
    private String save_time = "";
    /**
     * Values sent by savedata; an empty string means the key is left out of the request.
     */
    private String save_sex = "";
    private String save_city = "";
    private String save_school = "";
    private String save_edu = "";
    private String save_phone = "";
    private String save_email = "";
    private String save_is_hide = "";
    /**
     * Further optional values under the same rule as the save_* fields: a key is sent only when
     * its value is non-empty.
     */
    private String artistName = "";
    private String job = "";
    private String personalWeb = "";
    private String artistAge = "";
    private String price = "";
    private String unit = "";
    private String unusedValue = "";


    @Override
    public void init() {
        sp = SharePreferenceUtil.getInstance();
        activityManager = ActivityManager.getInstance();
        activityManager.pushActivity(ChangeCommonInfomation.this);
    }

    @Override
    public void initDate() {

    }

    @Override
    public void initListener() {
        fragment_photo_iv_back.setOnClickListener(this);
        date.setOnClickListener(this);
        xueli.setOnClickListener(this);
        sex.setOnClickListener(this);
        finish.setOnClickListener(this);
        city.setOnClickListener(this);
        radio1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking either box turns it on and the other off, so the pair behaves like a
                // radio group. Clicking the box that is already checked keeps it checked instead
                // of toggling it off.
                radio1.setChecked(true);
                radio2.setChecked(false);
            }
        });
        radio2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radio2.setChecked(true);
                radio1.setChecked(false);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_select_btn_artists:
                // getTime returns null when the date text does not parse as yyyy-MM-dd, for
                // example while it still shows placeholder text, and savedata skips a null
                // birthday.
                save_time = getTime(date.getText().toString());
                // Text other than the two sheet options leaves save_sex unchanged. On the first
                // save it is still "", so gender is left out.
                if (sex.getText().toString().equals("男")) {
                    save_sex = "0";
                } else if (sex.getText().toString().equals("女")) {
                    save_sex = "1";
                }
                save_edu = xueli.getText().toString();
                save_city = cityTxt == null ? "" : cityTxt;
                save_school = school.getText().toString();
                save_phone = phone.getText().toString();
                save_email = email.getText().toString();
                // If neither box is checked, save_is_hide keeps its earlier value. If both are
                // checked, the second test runs last and "1" wins.
                if (radio1.isChecked()) {
                    save_is_hide = "0";
                }
                if (radio2.isChecked()) {
                    save_is_hide = "1";
                }
                savedata();
                break;
            case R.id.fragment_photo_iv_back:
                activityManager.popActivity(this);
                break;
            case R.id.date:
                // The wheel is told the screen height and starts at today. Calendar.MONTH is
                // zero-based (March gives 2), and that value is passed on as is.
                View timepickerview = LayoutInflater.from(this).inflate(R.layout.timepicker, null);
                ScreenInfo screenInfo = new ScreenInfo(this);
                wheelMain = new WheelMain(timepickerview);
                wheelMain.screenheight = screenInfo.getHeight();
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                wheelMain.initDateTimePicker(year, month, day);
                // The cancel listener does nothing itself, so cancelling leaves the date text as
                // it was.
                final MyAlertDialog dialog = new MyAlertDialog(this).builder()
                        .setView(timepickerview)
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                dialog.setPositiveButton("保存", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the save button copies the wheel's current time into the date view;
                        // the finish handler later converts that text with getTime.
                        date.setText(wheelMain.getTime());

                    }
                });
                dialog.show();
                break;
            case R.id.sex:
                // Each sheet item writes its own label into the sex view, and the finish handler
                // maps those exact labels to "0" and "1".
                new ActionSheetDialog(this).builder()
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .addSheetItem("男", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        sex.setText("男");
                                    }
                                })
                        .addSheetItem("女", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        sex.setText("女");
                                    }
                                })
                        .show();
                break;
            case R.id.city:
                // The listener is attached before the wheel is shown so that every pick updates
                // both cityTxt and the city view.
                ChooseAddressWheel chooseAddressWheel = new ChooseAddressWheel(this);
                chooseAddressWheel.setOnAddressChangeListener(new OnAddressChangeListener() {
                    @Override
                    public void onAddressChange(String province, String citys, String district) {
                        // Only the city name is kept; the province and district passed in are
                        // dropped.
                        cityTxt = citys;
                        city.setText(cityTxt);
                    }
                });
                // Provinces come from a bundled asset file parsed on each click. A null model
                // skips the province setup, but the wheel is still shown.
                String json = Utils.readAssert(this, "address.txt");
                AddressModel addressModel = JsonUtil.parseJson(json, AddressModel.class);
                if (addressModel != null) {
                    AddressDtailsEntity address = addressModel.Result;
                    // This break leaves the whole switch, so a missing Result means the keyboard
                    // is not hidden and no wheel appears. A Result with no province list still
                    // shows the wheel, just without provinces or default values set.
                    if (address == null) break;
                    if (address.ProvinceItems != null && address.ProvinceItems.Province != null) {
                        chooseAddressWheel.setProvince(address.ProvinceItems.Province);
                        chooseAddressWheel.defaultValue(address.Province, address.City, address.Area);
                    }
                }
                Utils.hideKeyBoard(this);
                chooseAddressWheel.show(v);
                break;
            case R.id.xueli:
                // The chosen label is stored verbatim in the view and sent as the education value.
                new ActionSheetDialog(this).builder()
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .addSheetItem("本科以上", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        xueli.setText("本科以上");
                                    }
                                })
                        .addSheetItem("本科", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        xueli.setText("本科");
                                    }
                                })
                        .addSheetItem("大专", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        xueli.setText("大专");
                                    }
                                })
                        .addSheetItem("中学", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        xueli.setText("中学");
                                    }
                                })
                        .addSheetItem("其他", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        xueli.setText("其他");
                                    }
                                })
                        .show();
                break;


        }

    }

    /**
     * Builds the request twice over: a map used only to compute the sign, and the form body
     * itself. Both are filled with the same keys under the same conditions, so a new field has to
     * be added to both blocks in step.
     */
    private void savedata() {
        Map<String, String> map = new HashMap<String, String>();
        // The token and is_discuss="1" are added on every call. Every other key depends on its
        // value being non-empty.
        map.put("token", sp.getToken());
        if (!save_edu.equals("")) {
            map.put("education", save_edu);
        }
        if (!artistName.equals("")) {
            map.put("artist_name", artistName);
        }
        // save_time alone gets a null check, because getTime can return null.
        if (save_time != null && !save_time.equals("")) {
            map.put("birthday", save_time);
        }
        if (!save_sex.equals("")) {
            map.put("gender", save_sex);
        }
        if (!save_city.equals("")) {
            map.put("region", save_city);
        }
        if (!save_school.equals("")) {
            map.put("school", save_school);
        }
        if (!job.equals("")) {
            map.put("job", job);
        }
        if (!personalWeb.equals("")) {
            map.put("personal_web", personalWeb);
        }
        if (!artistAge.equals("")) {
            map.put("artist_age", artistAge);
        }
        if (!price.equals("")) {
            map.put("price", price);
        }
        if (!unit.equals("")) {
            map.put("unit", unit);
        }
        map.put("is_discuss", "1");
        if (!save_phone.equals("")) {
            map.put("phone", save_phone);
        }
        if (!save_email.equals("")) {
            map.put("email", save_email);
        }
        if (!save_is_hide.equals("")) {
            map.put("is_private", save_is_hide);
        }
        // The sign is computed from the map before the body is built, so it covers exactly the
        // keys and values added to the map above.
        String result = SecureUtil.getSign(map);


        // The body parameters repeat the map's keys and conditions one for one.
        RequestParams params = new RequestParams("http://203.0.113.1:8080/api/editPersonalBasicInfo");
        params.addBodyParameter("token", sp.getToken());
        if (!save_edu.equals("")) {
            params.addBodyParameter("education", save_edu);
        }
        if (!artistName.equals("")) {
            params.addBodyParameter("artist_name", artistName);
        }
        if (save_time != null && !save_time.equals("")) {
            params.addBodyParameter("birthday", save_time);
        }
        if (!save_sex.equals("")) {
            params.addBodyParameter("gender", save_sex);
        }
        if (!save_city.equals("")) {
            params.addBodyParameter("region", save_city);
        }
        if (!save_school.equals("")) {
            params.addBodyParameter("school", save_school);
        }
        if (!job.equals("")) {
            params.addBodyParameter("job", job);
        }
        if (!personalWeb.equals("")) {
            params.addBodyParameter("personal_web", personalWeb);
        }
        if (!artistAge.equals("")) {
            params.addBodyParameter("artist_age", artistAge);
        }
        if (!price.equals("")) {
            params.addBodyParameter("price", price);
        }
        if (!unit.equals("")) {
            params.addBodyParameter("unit", unit);
        }
        params.addBodyParameter("is_discuss", "1");
        if (!save_phone.equals("")) {
            params.addBodyParameter("phone", save_phone);
        }
        if (!save_email.equals("")) {
            params.addBodyParameter("email", save_email);
        }
        if (!save_is_hide.equals("")) {
            params.addBodyParameter("is_private", save_is_hide);
        }
        // The sign goes in after all the other fields, carrying the value computed from the
        // matching map.
        params.addBodyParameter("sign", result);
        // The request is asynchronous: savedata returns at once, and the result arrives later in
        // this callback.
        XHttpUtils.doPost(params, new ResultCallBack() {
            @Override
            public void getResult(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    // get throws JSONException when there is no status key, and the catch below
                    // then shows the failure toast. The equals test is true only for the string
                    // "ok"; any other status shows the failure toast.
                    if (obj.get("status").equals("ok")) {
                        ToastUtil.showToast(ChangeCommonInfomation.this, "保存成功");
                    } else {
                        ToastUtil.showToast(ChangeCommonInfomation.this, "保存失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showToast(ChangeCommonInfomation.this, "保存失败");
                }
            }
        });


    }

    //将日期转换成时间戳（秒）
    public static String getTime(String time) {
        // Parses with the device's default time zone and turns milliseconds into whole seconds.
        // For example, "2000-01-01" in UTC gives 946684800000 ms, which becomes "946684800". On a
        // ParseException, re_time stays null.
        String re_time = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date d;
        try {
            d = sdf.parse(time);
            long l = d.getTime();
            re_time = String.valueOf(l / 1000);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return re_time;

    }
}
