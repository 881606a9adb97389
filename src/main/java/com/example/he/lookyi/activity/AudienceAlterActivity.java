/*
 * Screen for editing the signed-in user's profile: sex, birthday, city, school, education, phone,
 * email and a two-option privacy choice. initDate posts the stored token to getMyIndex and fills
 * the views and sava_* fields from the parsed CurrentUserBean. The save button copies the views
 * back into the sava_* fields, then savedata posts the non-empty ones with a sign value to
 * editPersonalBasicInfo. The picker dialogs only change view text, so nothing is sent until save
 * is pressed.
 */
package com.example.he.lookyi.activity;

import android.text.Editable;
import android.text.Selection;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.example.he.lookyi.R;
import com.example.he.lookyi.base.BaseActivity;
import com.example.he.lookyi.bean.CurrentUserBean;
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
import com.example.he.lookyi.weight.TitleBar;
import com.google.gson.Gson;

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

@ContentView(R.layout.audiencealter_layout)
public class AudienceAlterActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.title_bar)                     //标题栏
    private TitleBar titleBar;
    @ViewInject(R.id.sex)                           //性别
    private TextView sex;
    @ViewInject(R.id.time)                          //时间
    private TextView time;
    @ViewInject(R.id.citys)                         //市区
    private TextView city;
    @ViewInject(R.id.schoolname)                    //学校名称
    private EditText schoolname;
    @ViewInject(R.id.education)                     //学历
    private TextView education;

    @ViewInject(R.id.phones)                        //手机
    private EditText phones;
    @ViewInject(R.id.emails)                        //邮箱
    private EditText emails;
    /**
     * radio1 and radio2 act as one two-way choice; their click handlers keep at most one checked,
     * and save maps them to is_private "0" or "1".
     */
    @ViewInject(R.id.radio1)
    private CheckBox radio1;
    @ViewInject(R.id.radio2)
    private CheckBox radio2;
    @ViewInject(R.id.activity_select_btn_artists)
    private Button save;

    /**
     * City text to send as region: the server's area on load, or the picked city with "市" removed;
     * it stays "" when the server has no area, so region is then left out.
     */
    private String cityTxt="";

    /**
     * Shared activity stack; this screen is pushed in init and popped by the title bar's back
     * image.
     */
    private ActivityManager activityManager;
    private SharePreferenceUtil sp;
    private CurrentUserBean currentUserBean;
    private WheelMain wheelMain;


    /**
     * Values gathered for savedata; an empty string means "leave this field out of the request",
     * except sava_time, which can also be null after a failed parse.
     */
    private String sava_time="";
    private String sava_sex="";
    private String sava_city="";
    private String sava_schoolname="";
    private String sava_education="";
    private String sava_phones="";
    private String sava_emails="";
    private String sava_radio="";

    @Override
    public void init() {
        // Registering here is what lets the back handler in initTitleBar remove this screen
        // through popActivity.
        activityManager = ActivityManager.getInstance();
        activityManager.pushActivity(this);
        sp = SharePreferenceUtil.getInstance();
        initTitleBar();
    }

    private void initTitleBar() {
        titleBar.setLeftImageResource(R.drawable.login_left_iv_selector);
        titleBar.setRightTextGone();
        titleBar.setRightImageGone();
        titleBar.setSearchGone();
        titleBar.setTitle("修改信息");
        titleBar.setBackgroundColor(getResources().getColor(R.color.white));
        titleBar.setLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the screen through the activity stack, with no request and no saving
                // of edits.
                activityManager.popActivity(AudienceAlterActivity.this);
            }
        });
    }

    @Override
    public void initDate() {
        // Signing map for the load request; it holds only the token, which is also the only body
        // field besides sign.
        Map<String, String> map = new HashMap<>();
        map.put("token", sp.getToken());

        String result = SecureUtil.getSign(map);

        String url = "http://203.0.113.1:8080/api/getMyIndex";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("token", sp.getToken());
        params.addBodyParameter("sign", result);

        XHttpUtils.doPost(params, new ResultCallBack() {
            @Override
            public void getResult(String result) {
                Gson gson = new Gson();
                // The whole response body is mapped onto CurrentUserBean; each getter below is
                // checked for null, so a missing field leaves its view and sava_* value as they
                // were.
                currentUserBean = gson.fromJson(result, CurrentUserBean.class);

                if (currentUserBean.getGender()!=null) {
                    // Gender is shown exactly as the server sends it; save only turns "男" or "女"
                    // into a code, so any other text keeps this raw value in sava_sex.
                    sex.setText(currentUserBean.getGender() + "");
                    sava_sex=currentUserBean.getGender()+"";
                }
                if (currentUserBean.getArea()!=null) {
                    city.setText(currentUserBean.getArea() + "");
                    cityTxt=currentUserBean.getArea()+"";
                }else{
                    // Reset so a missing area never keeps an earlier city.
                    cityTxt="";
                }
                if (currentUserBean.getSchool_name()!=null) {
                    schoolname.setText(currentUserBean.getSchool_name() + "");
                    sava_schoolname=currentUserBean.getSchool_name()+"";
                }
                if (currentUserBean.getSchool_record()!=null) {
                    education.setText(currentUserBean.getSchool_record() + "");
                    sava_education=currentUserBean.getSchool_record()+"";
                }
                if (currentUserBean.getMobile()!=null) {
                    phones.setText(currentUserBean.getMobile() + "");
                    sava_phones=currentUserBean.getMobile()+"";
                }
                if (currentUserBean.getEmail()!=null) {
                    emails.setText(currentUserBean.getEmail() + "");
                    sava_emails=currentUserBean.getEmail()+"";
                }
                if (currentUserBean.getBirthday()!=null) {
                    // The birthday text is later parsed by getTime with yyyy-MM-dd, so its
                    // epoch-seconds value on save depends on the server sending that form.
                    time.setText(currentUserBean.getBirthday() + "");
                    sava_time=currentUserBean.getBirthday()+"";
                }
            }
        });

        // Puts the cursor at the end of whatever text the school field holds when this line runs,
        // right after the request is issued.
        Editable text = schoolname.getText();
        Selection.setSelection(text, text.length());
    }

    @Override
    public void initListener() {
        education.setOnClickListener(this);
        time.setOnClickListener(this);
        city.setOnClickListener(this);
        sex.setOnClickListener(this);
        save.setOnClickListener(this);
        // Clicking a checked box again keeps it checked, so once either is chosen the pair can't
        // return to "neither".
        radio1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                // Converts the shown birthday to epoch seconds; if the text doesn't parse, this
                // becomes null and savedata leaves birthday out.
                sava_time=getTime(time.getText().toString());
                sava_city=cityTxt;
                // Sex codes sent to the server: "男" becomes "0" and "女" becomes "1"; other text
                // leaves sava_sex unchanged.
                if (sex.getText().toString().equals("男")) {
                    sava_sex="0";
                }else if (sex.getText().toString().equals("女")) {
                    sava_sex="1";
                }
                sava_schoolname=schoolname.getText().toString();
                sava_education=education.getText().toString();
                sava_phones=phones.getText().toString();
                sava_emails=emails.getText().toString();
                // If neither box is checked, sava_radio keeps its earlier value, "" at first, and
                // is_private is not sent.
                if (radio1.isChecked()) {
                    sava_radio="0";
                }
                if (radio2.isChecked()) {
                    sava_radio="1";
                }
                // savedata reads the fields set above, so they must all be assigned before this
                // call.
                savedata();
                break;
            case R.id.sex:
                // Picking a sheet item only updates the view; the code is chosen from this text
                // when save is pressed.
                new ActionSheetDialog(this)
                        .builder()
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
                                }).show();
                break;
            case R.id.time:
                View timepickerview = LayoutInflater.from(this).inflate(R.layout.timepicker, null);

                Calendar calendar=Calendar.getInstance();
                int year=calendar.get(calendar.YEAR);
                int month=calendar.get(calendar.MONTH);
                // MONTH comes from Calendar, which counts from 0, and is passed to the picker as
                // it is, with year and day.
                int day=calendar.get(calendar.DATE);

                ScreenInfo screenInfo = new ScreenInfo(this);
                wheelMain = new WheelMain(timepickerview);
                wheelMain.screenheight = screenInfo.getHeight();

                // The picker's end year is set through a static setter, so the current year
                // applies to every WheelMain using it.
                WheelMain.setEND_YEAR(year);

                wheelMain.initDateTimePicker(year, month, day);

                final MyAlertDialog dialog = new MyAlertDialog(this)
                        .builder()
                        .setView(timepickerview)
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                dialog.setPositiveButton("保存", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                        Date curDate = new Date(System.currentTimeMillis());
                        String now = formatter.format(curDate);
                        // Both dates go through getTime, so they compare as epoch seconds at local
                        // midnight; a chosen date later than today is refused with a toast, and
                        // today itself is accepted.
                        if (Long.parseLong(getTime(now))<Long.parseLong(getTime(wheelMain.getTime()))) {
                            ToastUtil.showToast(AudienceAlterActivity.this,"请选择正确的出生日期");
                        }else {
                            // Only the label changes here; the birthday is converted again from
                            // this text when save is pressed.
                            time.setText(wheelMain.getTime());
                        }
                    }
                });
                dialog.show();
                break;
            case R.id.citys:
                ChooseAddressWheel chooseAddressWheel = new ChooseAddressWheel(this);
                chooseAddressWheel.setOnAddressChangeListener(new OnAddressChangeListener() {
                    @Override
                    public void onAddressChange(String province, String citys, String district) {
                        // Only the city part of the pick is kept, with "市" removed, e.g. "X市" is
                        // stored and shown as "X"; province and district are ignored.
                        cityTxt=citys.replace("市","");
                        city.setText(citys.replace("市",""));
                    }
                });
                // Address data for the wheel is read from the bundled address.txt asset and parsed
                // into AddressModel.
                String json = Utils.readAssert(AudienceAlterActivity.this, "address.txt");
                AddressModel model = JsonUtil.parseJson(json, AddressModel.class);
                if (model != null) {
                    AddressDtailsEntity data = model.Result;
                    // With no Result, break skips hiding the keyboard and showing the wheel, so
                    // nothing appears; a null model instead still shows the wheel, only without
                    // provinces.
                    if (data == null) {
                        break;
                    }
                    if (data.ProvinceItems != null && data.ProvinceItems.Province != null) {
                        chooseAddressWheel.setProvince(data.ProvinceItems.Province);
                        // Starting values for the wheel come from the Province, City and Area
                        // fields of the same parsed data.
                        chooseAddressWheel.defaultValue(data.Province, data.City,
                                data.Area);
                    }
                }
                Utils.hideKeyBoard(this);
                chooseAddressWheel.show(v);
                break;
            case R.id.education:
                // The education label is sent as is, so the text of these items is the value the
                // server gets.
                new ActionSheetDialog(this)
                        .builder()
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .addSheetItem("本科以上", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        education.setText("本科以上");
                                    }
                                })
                        .addSheetItem("本科", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        education.setText("本科");
                                    }
                                })
                        .addSheetItem("大专", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        education.setText("大专");
                                    }
                                }).addSheetItem("中学", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        education.setText("中学");
                                    }
                                }).addSheetItem("其他", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        education.setText("其他");
                                    }
                                }).show();
                break;
            default:
                break;
        }
    }

    private void savedata() {
        Log.d("1000", "开始初始化接口");

        // mapTop holds the same keys and values as the request body except sign, and is what
        // SecureUtil.getSign turns into the sign value, so a field added to one must be added to
        // the other.
        Map<String,String> mapTop = new HashMap<String, String>();
        mapTop.put("token",sp.getToken());
        if (!sava_education.equals("")) {
            mapTop.put("education",sava_education);
        }
        // is_discuss is always "0", both in the signing map and in the body at the end.
        mapTop.put("is_discuss","0");
        // Here birthday is checked against null, while the body below checks its string form
        // against "null"; both leave it out only when getTime failed.
        if (sava_time!=null) {
            mapTop.put("birthday",sava_time);
        }
        if(!sava_sex.equals("")){
            mapTop.put("gender",sava_sex);
        }
        if(!sava_city.equals("")){
            mapTop.put("region",sava_city);
        }
        if(!sava_schoolname.equals("")){
            mapTop.put("school",sava_schoolname);
        }
        if(!sava_phones.equals("")){
            mapTop.put("phone",sava_phones);
        }
        if(!sava_emails.equals("")){
            mapTop.put("email",sava_emails);
        }
        if(!sava_radio.equals("")){
            mapTop.put("is_private",sava_radio);
        }

        // The sign has to be worked out after mapTop is complete, since it is built from the whole
        // map.
        String resultTop= SecureUtil.getSign(mapTop);

        Log.d("1000","加密完成");

        RequestParams paramsTop =new RequestParams("http://203.0.113.1:8080/api/editPersonalBasicInfo");

        paramsTop.addBodyParameter("token",sp.getToken());
        if (!sava_education.equals("")) {
            paramsTop.addBodyParameter("education",sava_education);
        }
        // Adding "" makes a null sava_time read "null", so this is a null test written as a string
        // compare.
        if (!(sava_time+"").equals("null")) {
            paramsTop.addBodyParameter("birthday",sava_time);
        }
        if(!sava_sex.equals("")){
            paramsTop.addBodyParameter("gender",sava_sex);
        }
        if(!sava_city.equals("")){
            paramsTop.addBodyParameter("region",sava_city);
        }
        if(!sava_schoolname.equals("")){
            paramsTop.addBodyParameter("school",sava_schoolname);
        }
        if(!sava_phones.equals("")){
            paramsTop.addBodyParameter("phone",sava_phones);
        }
        if(!sava_emails.equals("")){
            paramsTop.addBodyParameter("email",sava_emails);
        }
        if(!sava_radio.equals("")){
            paramsTop.addBodyParameter("is_private",sava_radio);
        }
        // Added last like sign, but in the same state as in mapTop, so body and map still hold the
        // same keys.
        paramsTop.addBodyParameter("is_discuss","0");
        paramsTop.addBodyParameter("sign",resultTop);

        Log.d("1000", "参数设置完成");
        XHttpUtils.doPost(paramsTop, new ResultCallBack() {
            @Override
            public void getResult(String result) {
                Log.d("1000", result);
                try {
                    // A body that isn't JSON, or has no status key, throws JSONException from
                    // org.json and ends in the failure toast below.
                    JSONObject jsonObject=new JSONObject(result);
                    // Only a status equal to the string "ok" counts as success; any other value,
                    // even a non-string, shows the failure toast.
                    if (jsonObject.get("status").equals("ok")){
                        ToastUtil.showToast(AudienceAlterActivity.this,"保存成功");
                    }else{
                        ToastUtil.showToast(AudienceAlterActivity.this,"保存失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showToast(AudienceAlterActivity.this,"保存失败");
                }
            }
        });
    }

    /**
     * Parses a yyyy-MM-dd date at local midnight and returns its epoch time in whole seconds as a
     * string, e.g. two dates one day apart with no clock change between them differ by 86400. It
     * returns null when the text can't be parsed, so callers must handle that.
     */
    public static String getTime(String time) {
        String re_time = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date d;
        try {
            d = sdf.parse(time);
            // Dividing by 1000 turns the milliseconds from Date.getTime into seconds, the unit
            // sent as birthday and compared in the date picker.
            long l = d.getTime()/1000;
            re_time = String.valueOf(l);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return re_time;
    }
}
