/*
 * Collects the fields of a new release post, checks that the required ones are filled, and submits
 * them as a signed POST request. Types are kept in the shared `list`, which the grid adapter shows
 * as chips. `city`, `sava_lat` and `sava_lng` are set either by the address wheel or by
 * `MyBroadcast`, which listens for the "text" action. Date fields go through a shared `wheelMain`
 * picker and are turned into epoch-second strings by `getTime`. On send, the `sava_*` snapshot is
 * filled and validated, then `savedata` signs it and posts it. The receiver registered in `init`
 * must be unregistered in `onDestroy`.
 */
package com.example.he.lookyi.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.he.lookyi.R;
import com.example.he.lookyi.base.BaseActivity;
import com.example.he.lookyi.base.LookYiBaseAdapter;
import com.example.he.lookyi.http.SecureUtil;
import com.example.he.lookyi.http.XHttpUtils;
import com.example.he.lookyi.interfaces.ResultCallBack;
import com.example.he.lookyi.interfaces.ResultErrorCallBack;
import com.example.he.lookyi.utils.ActivityManager;
import com.example.he.lookyi.utils.GetTypeJsonData;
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

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 发布信息填写界面
 */
@ContentView(R.layout.activity_writereleaseinfo)
public class WriteReleaseInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Obtained in `init`, where it is also told about this activity. Later used to pop the
     * activity on back and to open the address and requirements screens.
     */
    private ActivityManager activityManager = null;
    /**
     * Registered in `init` for the "text" action and unregistered in `onDestroy`, so both calls
     * must stay paired.
     */
    private MyBroadcast broadcastReceiver = null;
    @ViewInject(R.id.fragment_photo_iv_back)
    private ImageView back;//返回
    @ViewInject(R.id.tv_title)
    private EditText tv_title;//标题
    @ViewInject(R.id.tv_place)
    private TextView tv_place;//地点
    @ViewInject(R.id.tv_time)
    private TextView tv_time;//活动时间
    @ViewInject(R.id.tv_people)
    private EditText tv_people;//联系人
    @ViewInject(R.id.tv_phone)
    private EditText tv_phone;//电话
    @ViewInject(R.id.send)
    private TextView send;//发送
    @ViewInject(R.id.tv_qq)
    private EditText tv_qq;//qq

    @ViewInject(R.id.tv_email)
    private EditText tv_email;//email
    @ViewInject(R.id.tv_money)
    private EditText tv_money;//薪酬
    @ViewInject(R.id.tv_number)
    private EditText tv_number;//人数

    @ViewInject(R.id.tv_sex)
    private TextView tv_sex;//性别
    @ViewInject(R.id.tv_height)
    private EditText tv_height;//身高
    @ViewInject(R.id.tv_startime)
    private TextView tv_startime;//开始时间
    @ViewInject(R.id.tv_endtime)
    private TextView tv_endtime;//结束时间

    @ViewInject(R.id.tv_requirements)
    private TextView tv_requirements;//请说出您的要求
    @ViewInject(R.id.tv_demand)
    private RelativeLayout tv_demand;
    /**
     * Built with pattern "0.00". It is applied to the money field when that field loses focus, so
     * "3" becomes "3.00" before the "元" suffix is added.
     */
    private DecimalFormat decimalFormat;

    /**
     * The `sava_*` fields are a snapshot filled only when send is clicked and read by `savedata`;
     * `sava_type` holds the chosen types joined with "-", and `sava_time` holds an epoch-seconds
     * string or null.
     */
    private String sava_type="";//发布信息类型
    private String sava_title="";//标题
    private String sava_place="";//城市
    private String sava_time="";//时间
    private String sava_people="";//联系人
    private String sava_phone="";//手机号
    private String sava_qq="";//qq
    private String sava_email="";//email
    private String sava_money="";//薪酬
    private String sava_count="";//人数
    private String sava_sex="";//性别
    private String sava_height="";//身高
    private String sava_startime="";//开始时间
    private String sava_endtime="";//结束时间
    private String sava_requirements="";//请说出您的要求
    private String sava_detail_region="";//地址
    /**
     * `sava_lat` and `sava_lng` are set only by `MyBroadcast` from its "lnts" and "longs` extras
     * and stay empty strings otherwise.
     */
    private String sava_lat="";//经纬度
    private String sava_lng="";//经纬度

    private InputMethodManager inputMethodManager;
    private SharePreferenceUtil sp;
    private WheelMain wheelMain;
    /**
     * The latest money text with "元" removed, refreshed on every text change. When the field
     * regains focus it is written back, so the user edits the bare number rather than the
     * formatted one.
     */
    private String moneyContent = "";
    /**
     * True only while the money field has focus. It gates the trimming rules in the text watcher,
     * so the formatted text written on focus loss is not rewritten by them.
     */
    private boolean isMoneyChange = false;
    /**
     * Type labels shown in the grid. The "请添加" add placeholder stays last, because new types are
     * inserted at index 0 and only entries before the last position can be removed.
     */
    private List<String> list;
    private GridAdapter adapter;
    @ViewInject(R.id.grid)
    private GridView grid;
    @ViewInject(R.id.address_btn_linear)
    private LinearLayout address_btn_linear;
    @ViewInject(R.id.title)
    private RelativeLayout add_rl;

    /**
     * Set from the middle column of the wheel used to pick a type.
     */
    private String selectedType;//选中的类型
    /**
     * City name with any "市" removed, set by the address wheel or by `MyBroadcast`. It stays null
     * until one of them fires, which is why the place check on send tests for null.
     */
    private String city;//城市
    @Override
    public void init() {
        decimalFormat = new DecimalFormat("0.00");    //构造方法的字符格式这里如果小数不足2位,会以0补足.
        // Gives the title field focus on open.
        tv_title.requestFocus();
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        sp=SharePreferenceUtil.getInstance();
        broadcastReceiver = new MyBroadcast();
        // Only intents with action "text" reach `MyBroadcast`, which fills requirements, place and
        // coordinates.
        IntentFilter filter = new IntentFilter("text");
        registerReceiver(broadcastReceiver, filter);
        // The list is always new here, so the size check always passes and the placeholder becomes
        // the only entry.
        list = new ArrayList<>();
        if(list.size()==0){
            list.add("请添加");
        }
        // Kept in a field because the click handlers inside `GridAdapter` call
        // `notifyDataSetChanged` on it after changing `list`.
        adapter = new GridAdapter(list);
        grid.setAdapter(adapter);
        activityManager=ActivityManager.getInstance();
        // Registering the activity here is what lets `popActivity` close it from the back button.
        activityManager.pushActivity(this);
    }

    @Override
    public void initDate() {

    }


    @Override
    public void initListener(){
        back.setOnClickListener(this);
        address_btn_linear.setOnClickListener(this);
        tv_place.setOnClickListener(this);
        tv_time.setOnClickListener(this);
        tv_sex.setOnClickListener(this);
        tv_startime.setOnClickListener(this);
        tv_endtime.setOnClickListener(this);
        tv_demand.setOnClickListener(this);
        send.setOnClickListener(this);
        // Enter on the height field hides the soft keyboard. Returning false leaves the key event
        // to the EditText as usual.
        tv_height.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {								//如果是回车键换行

                    inputMethodManager.hideSoftInputFromWindow(tv_height.getWindowToken(), 0);
                }
                return false;
            }
        });

        tv_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Updated before the `isMoneyChange` check, so the value formatted on focus loss
                // (e.g. "3.00元") also leaves "3.00" here for the next focus.
                moneyContent = s.toString().replace("元", "");
                if (isMoneyChange) {
                    //小数点后最多保留两位
                    if(s.toString().contains(".")&&(s.length()-1-s.toString().indexOf(".")>2)){
                        s = s.toString().subSequence(0,s.toString().indexOf(".")+3);
                        tv_money.setText(s);
                        tv_money.setSelection(s.length());
                    }
                    //第一个字符如果是小数点,则前面自动补零
                    if(s.toString().trim().substring(0).equals(".")){
                        s = "0"+s;
                        tv_money.setText(s);
                        tv_money.setSelection(2);
                    }
                    //如果第一个字符是0,并且长度大于1,既输入了0,则变成只保留输入的0
                    if(s.toString().startsWith("0")&&s.toString().trim().length()>1){
                        if(!s.toString().substring(1,2).equals(".")){
                            tv_money.setText(s.subSequence(0,1));
                            tv_money.setSelection(1);
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Re-enables focus on tap so that the focus listener below runs and switches the field to
        // raw editing.
        tv_money.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_money.setFocusable(true);
                tv_money.setFocusableInTouchMode(true);
                tv_money.requestFocus();
            }
        });
        tv_money.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The raw number is restored before `isMoneyChange` turns true, so the trimming
                // rules skip that `setText`.
                if (hasFocus) {                                                    //获得焦点
                    if (!tv_money.getText().toString().equals("")) {
                        tv_money.setText(moneyContent);
                    }
                    isMoneyChange = true;
                } else {                                                    //失去焦点
                    // The flag is cleared before the formatted `setText`, so the watcher does not
                    // trim "元". For example, "12.5" becomes "12.50元".
                    isMoneyChange = false;
                    if (!tv_money.getText().toString().equals("")) {
                        tv_money.setText(decimalFormat.format(Double.parseDouble(tv_money.getText().toString())) + "元");
                    }
                }
            }
        });



    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fragment_photo_iv_back:
                // The keyboard is hidden through `tv_number`'s window token; any view attached to
                // this window gives the same token.
                inputMethodManager.hideSoftInputFromWindow(tv_number.getWindowToken(), 0);//强制隐藏键盘
                activityManager.popActivity(WriteReleaseInfoActivity.this);
                break;
            case R.id.send:
                inputMethodManager.hideSoftInputFromWindow(tv_number.getWindowToken(), 0);//强制隐藏键盘

                // Reset first so a previous send's value cannot survive. If `list` has one entry,
                // that entry is the placeholder, so the type stays "" and the first check fails.
                sava_type="";
                if(list.size()!=1){
                    StringBuffer sava_type_buffer=new StringBuffer();
                    // Skips the placeholder and puts "-" before every entry after index 0. For
                    // example, ["A","B","请添加"] gives "A-B".
                    for(int i=0;i<list.size();i++){
                        if(!list.get(i).equals("请添加")){
                            if(i==0){
                                sava_type_buffer.append(list.get(i));
                            }else{
                                sava_type_buffer.append("-"+list.get(i));
                            }
                        }
                    }
                    sava_type=sava_type_buffer.toString();
                }
                sava_title=tv_title.getText().toString();
                sava_place=city;
                // `getTime` returns null when the label does not parse as "yyyy-MM-dd" (for
                // example an untouched field). The activity-time check therefore tests for null as
                // well as "".
                sava_time=getTime(tv_time.getText().toString());
                sava_people=tv_people.getText().toString();
                sava_phone=tv_phone.getText().toString();
                sava_qq=tv_qq.getText().toString();
                sava_email=tv_email.getText().toString();
                // The money text may still end in "元" here; `savedata` strips it before sending.
                sava_money=tv_money.getText().toString();
                sava_count=tv_number.getText().toString();
                sava_sex=tv_sex.getText().toString();
                sava_height=tv_height.getText().toString();
                sava_startime=getTime(tv_startime.getText().toString());
                sava_endtime=getTime(tv_endtime.getText().toString());
                sava_requirements=tv_requirements.getText().toString();

                // Only the first missing field is reported. QQ, email, sex, height, start and end
                // times and requirements are optional.
                if (sava_type.equals("")) {
                    ShowToast("请输入活动类型");
                } else if (sava_title.equals("")) {
                    ShowToast("请输入活动标题");
                } else if (sava_place == null || sava_place.equals("")) {
                    ShowToast("请输入活动地点");
                } else if (sava_time == null || sava_time.equals("")) {
                    ShowToast("请输入活动时间");
                } else if (sava_people.equals("")) {
                    ShowToast("请输入联系人");
                } else if (sava_phone.equals("")) {
                    ShowToast("请输入联系电话");
                } else if (sava_money.equals("")) {
                    ShowToast("请输入薪酬");
                } else if (sava_count.equals("")) {
                    ShowToast("请输入人数");
                } else {
                    savedata();
                }

                break;
            // A new picker is built on each open and stored in `wheelMain`, so the Save callback
            // reads the instance of the dialog the user just saw. It opens at today's date.
            case R.id.tv_time:
                final LayoutInflater inflater1 = LayoutInflater.from(WriteReleaseInfoActivity.this);
                final View timepickerview1 = inflater1.inflate(R.layout.timepicker, null);
                ScreenInfo screenInfo = new ScreenInfo(WriteReleaseInfoActivity.this);
                wheelMain = new WheelMain(timepickerview1);
                wheelMain.screenheight = screenInfo.getHeight();
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                wheelMain.initDateTimePicker(year, month, day);
                MyAlertDialog dialog = new MyAlertDialog(WriteReleaseInfoActivity.this).builder()
                        .setView(timepickerview1)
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
                        // Both sides are midnight epoch seconds, and only a strictly earlier day
                        // is rejected. Choosing today gives equal values and passes.
                        if(Long.parseLong(getTime(now))>Long.parseLong(getTime(wheelMain.getTime()))){
                            ToastUtil.showToast(WriteReleaseInfoActivity.this,"不能选择过去日期");
                        }else{
                            tv_time.setText(wheelMain.getTime());
                        }

                    }
                });
                dialog.show();
                break;
            // Fills the wheel from the bundled "address.txt" asset. If the parsed model has no
            // `Result`, the method returns before showing the wheel. The listener stores the city
            // without "市" and shows province plus city.
            case R.id.tv_place:
                ChooseAddressWheel chooseAddressWheel = new ChooseAddressWheel(this);
                chooseAddressWheel.setOnAddressChangeListener(new OnAddressChangeListener() {
                    @Override
                    public void onAddressChange(String province, String citys, String district) {
                        city=citys.replace("市","");
                        tv_place.setText(province + citys.replace("市",""));
                    }
                });
                String address = Utils.readAssert(this, "address.txt");
                AddressModel model = JsonUtil.parseJson(address, AddressModel.class);
                if (model != null) {
                    AddressDtailsEntity data = model.Result;
                    if (data == null) {
                        return;
                    }
                    if (data.ProvinceItems != null) {
                        if (data.ProvinceItems.Province != null) {
                            chooseAddressWheel.setProvince(data.ProvinceItems.Province);
                            chooseAddressWheel.defaultValue(data.Province, data.City, data.Area);

                        }
                    }
                }
                Utils.hideKeyBoard(this);
                chooseAddressWheel.show(v);
                break;
            case R.id.address_btn_linear:
                activityManager.startNextActivity(AddressActivity.class);
                break;
            // The chosen label is read back from `tv_sex` on send and posted as "gender".
            case R.id.tv_sex:
                new ActionSheetDialog(this).builder()
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .addSheetItem("不限", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                    tv_sex.setText("不限");
                                }
                        })
                        .addSheetItem("男", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                tv_sex.setText("男");
                            }
                        })
                        .addSheetItem("女", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                tv_sex.setText("女");
                            }
                        })
                        .show();
                break;
            // Same flow as the activity-time picker, but the result goes to the start-time label.
            // It also replaces `wheelMain`.
            case R.id.tv_startime:
                final LayoutInflater inflater2 = LayoutInflater.from(WriteReleaseInfoActivity.this);
                final View timepickerview2 = inflater2.inflate(R.layout.timepicker, null);
                ScreenInfo screenInfo1 = new ScreenInfo(WriteReleaseInfoActivity.this);
                wheelMain = new WheelMain(timepickerview2);
                wheelMain.screenheight = screenInfo1.getHeight();
                Calendar calendar1 = Calendar.getInstance();
                int year1 = calendar1.get(Calendar.YEAR);
                int month1 = calendar1.get(Calendar.MONTH);
                int day1 = calendar1.get(Calendar.DAY_OF_MONTH);
                wheelMain.initDateTimePicker(year1, month1, day1);
                MyAlertDialog dialog1 = new MyAlertDialog(WriteReleaseInfoActivity.this).builder()
                        .setView(timepickerview2)
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                dialog1.setPositiveButton("保存", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                        Date curDate = new Date(System.currentTimeMillis());
                        String now = formatter.format(curDate);
                        if(Long.parseLong(getTime(now))>Long.parseLong(getTime(wheelMain.getTime()))){
                            ToastUtil.showToast(WriteReleaseInfoActivity.this,"不能选择过去日期");
                        }else{
                            tv_startime.setText(wheelMain.getTime());
                        }
                    }
                });
                dialog1.show();
                break;
            // Same flow again for the end-time label. This one also logs today's epoch seconds
            // before comparing.
            case R.id.tv_endtime:
                final LayoutInflater inflater3 = LayoutInflater.from(WriteReleaseInfoActivity.this);
                final View timepickerview3 = inflater3.inflate(R.layout.timepicker, null);
                ScreenInfo screenInfo2 = new ScreenInfo(WriteReleaseInfoActivity.this);
                wheelMain = new WheelMain(timepickerview3);
                wheelMain.screenheight = screenInfo2.getHeight();
                Calendar calendar2 = Calendar.getInstance();
                int year2 = calendar2.get(Calendar.YEAR);
                int month2 = calendar2.get(Calendar.MONTH);
                int day2 = calendar2.get(Calendar.DAY_OF_MONTH);
                wheelMain.initDateTimePicker(year2, month2, day2);
                MyAlertDialog dialog2 = new MyAlertDialog(WriteReleaseInfoActivity.this).builder()
                        .setView(timepickerview3)
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                dialog2.setPositiveButton("保存", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                        Date curDate = new Date(System.currentTimeMillis());
                        String now = formatter.format(curDate);
                        Log.e("哈哈",Long.parseLong(getTime(now))+"");
                        if(Long.parseLong(getTime(now))>Long.parseLong(getTime(wheelMain.getTime()))){
                            ToastUtil.showToast(WriteReleaseInfoActivity.this,"不能选择过去日期");

                        }else{
                            tv_endtime.setText(wheelMain.getTime());
                        }
                    }
                });
                dialog2.show();
                break;
            // Passes the current requirements text along with an "invite" flag. An "invite" extra
            // later received by `MyBroadcast` replaces the text shown here.
            case R.id.tv_demand:
                Bundle two=new Bundle();
                two.putString("invite", "invite");
                two.putString("content", tv_requirements.getText().toString());
                activityManager.startNextActivitywithBundle(ChangeInfomationText.class, two);
                break;
            default:
                break;
        }
    }

    /**
     * Sends the snapshot taken on the send click. The button stays disabled until a response
     * arrives, which blocks repeat posts, and every failure path turns it back on.
     */
    private void savedata() {
        sava_money=sava_money.replace("元","");

        send.setEnabled(false);
        // The signature is computed over this map, so its keys and values must match the body
        // parameters below. "sign" itself goes only into the body.
        Map<String,String> mapTop=new HashMap<String,String>();
        mapTop.put("token", sp.getToken());
        mapTop.put("title", sava_title);
        mapTop.put("activityType", sava_type);
        mapTop.put("startTime", sava_time);
        mapTop.put("contact", sava_people);
        mapTop.put("phone", sava_phone);
        mapTop.put("height", sava_height);
        mapTop.put("region", sava_place);
        mapTop.put("gender", sava_sex);
        mapTop.put("count", sava_count);
        mapTop.put("payment", sava_money);
        mapTop.put("remark", sava_requirements);
        mapTop.put("detail_region", sava_detail_region);
        mapTop.put("lat", sava_lat);
        mapTop.put("lng", sava_lng);
        String resultTop=SecureUtil.getSign(mapTop);
        RequestParams paramsTop=new RequestParams("http://203.0.113.10:8080/api/v2/addRelease");
        paramsTop.addBodyParameter("token", sp.getToken());
        paramsTop.addBodyParameter("title", sava_title);
        paramsTop.addBodyParameter("activityType", sava_type);
        paramsTop.addBodyParameter("startTime", sava_time);
        paramsTop.addBodyParameter("contact", sava_people);
        paramsTop.addBodyParameter("phone", sava_phone);
        paramsTop.addBodyParameter("height", sava_height);
        paramsTop.addBodyParameter("region",sava_place);
        paramsTop.addBodyParameter("gender", sava_sex);
        paramsTop.addBodyParameter("count", sava_count);
        paramsTop.addBodyParameter("payment",sava_money);
        paramsTop.addBodyParameter("remark", sava_requirements);
        paramsTop.addBodyParameter("detail_region", sava_detail_region);
        paramsTop.addBodyParameter("lat", sava_lat);
        paramsTop.addBodyParameter("lng", sava_lng);
        paramsTop.addBodyParameter("sign", resultTop);
        // On success the raw response is shown first, then parsed. A "status" of "ok" broadcasts
        // "updatemember" and closes the screen. Any other status, or a missing key (which makes
        // `get` throw `JSONException`), reports failure.
        XHttpUtils.doPostLogin( paramsTop,new ResultCallBack() {
            @Override
            public void getResult(String result) {
                Log.d("haha", result);

                ToastUtil.showToast(WriteReleaseInfoActivity.this,result.toString() );
                try {
                    JSONObject obj=new JSONObject(result);
                    if (obj.get("status").equals("ok")) {
                        sendBroadcast(new Intent("updatemember"));
                        ToastUtil.showToast(WriteReleaseInfoActivity.this,"发布成功");
                        finish();
                    }else {
                        ToastUtil.showToast( WriteReleaseInfoActivity.this, "发布失败");
                        send.setEnabled(true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showToast( WriteReleaseInfoActivity.this, "发布失败");
                    send.setEnabled(true);
                }
            }
        }, new ResultErrorCallBack() {
            @Override
            public void getResult(String result) {
                ToastUtil.showToast( WriteReleaseInfoActivity.this, "发布失败");
                send.setEnabled(true);
            }
        });
    }

    /**
     * Parses a "yyyy-MM-dd" date in the default time zone and returns whole seconds since the
     * epoch as a string. In a UTC zone, "1970-01-02" gives 86400000 ms / 1000 = "86400".
     * Unparseable input returns null.
     */
    public static String getTime(String time) {
        String re_time = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date d;
        try {
            d = sdf.parse(time);
            long l = d.getTime() / 1000;
            re_time = String.valueOf(l);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return re_time;

    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    /**
     * Each extra is handled on its own, so one broadcast can update any subset of fields.
     * "address" sets `city` with "市" removed, while the label keeps the full text.
     */
    public class MyBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getStringExtra("invite")!=null){
                tv_requirements.setText(intent.getStringExtra("invite").toString());
            }
            if(intent.getStringExtra("address")!=null){
                city=intent.getStringExtra("address").toString().replace("市","");
                tv_place.setText(intent.getStringExtra("address").toString());
            }
            if(intent.getStringExtra("lnts")!=null){
                sava_lat=intent.getStringExtra("lnts").toString();
            }
            if(intent.getStringExtra("longs")!=null){
                sava_lng=intent.getStringExtra("longs").toString();
            }

        }

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in `init`.
        unregisterReceiver(broadcastReceiver);
    }
    /**
     * Renders the type chips. Labels come from `mList`, while the position checks and mutations
     * use the activity's `list`.
     */
    public class GridAdapter extends LookYiBaseAdapter {
        public GridAdapter(List mList) {
                super(mList);
        }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                View view = LayoutInflater.from(WriteReleaseInfoActivity.this).inflate(R.layout.basicinfofragment_griditem, null);
                Button  btn = (Button) view.findViewById(R.id.btn);
                btn.setText(""+mList.get(position));

                // The last position is the add placeholder, drawn gray. Every earlier chip is
                // drawn as selected.
                if(position==list.size()-1){
                    btn.setBackgroundResource(R.drawable.type_shape_nor);
                    btn.setTextColor(getResources().getColor(R.color.deepgray));
                }else{
                    btn.setBackgroundResource(R.drawable.type_shape_select);
                    btn.setTextColor(getResources().getColor(R.color.deepred));
                }


                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a chip before the last removes that type. Tapping the last chip
                        // opens a wheel filled from the `GetTypeJsonData` type data, and its
                        // middle column becomes the new type.
                        if(position<list.size()-1){
                            list.remove(position);
                            adapter.notifyDataSetChanged();
                        }
                        else if (position==list.size()-1){
                            String json= null;
                            try {
                                json = GetTypeJsonData.gettype().toString();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            ChooseAddressWheel  chooseAddressWheel = new ChooseAddressWheel(WriteReleaseInfoActivity.this);
                            chooseAddressWheel.setOnAddressChangeListener(new OnAddressChangeListener() {
                                @Override
                                public void onAddressChange(String province, String citys, String district) {
                                    selectedType=citys;
                                    // A type already in the list is ignored. A new one goes to
                                    // index 0, so the placeholder stays last and the position
                                    // checks above keep holding.
                                    boolean have = false;
                                    for (int i = 0; i < list.size(); i++) {
                                        if (list.get(i).equals(selectedType)) {
                                            have = true;
                                            break;
                                        }
                                    }
                                    if (!have) {
                                        list.add(0, selectedType);
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            });

                            AddressModel model = JsonUtil.parseJson(json, AddressModel.class);
                            if (model != null) {
                                AddressDtailsEntity data = model.Result;
                                if (data == null) {
                                    return;
                                }
                                if (data.ProvinceItems != null) {
                                    if (data.ProvinceItems.Province != null) {
                                        chooseAddressWheel.setProvince(data.ProvinceItems.Province);
                                        chooseAddressWheel.defaultValue(data.Province, data.City, data.Area);

                                    }
                                }
                            }
                            Utils.hideKeyBoard(WriteReleaseInfoActivity.this);
                            chooseAddressWheel.show(v);
                        }


                    }
                });
                return view;
        }
    }
}
