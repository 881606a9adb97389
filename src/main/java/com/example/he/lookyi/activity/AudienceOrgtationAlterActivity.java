/*
 * Edits an organisation's basic profile. initDate fetches the current user's home-page data and
 * fills the city, phone, email, name and website fields from it, keeping each value in a matching
 * string field. Tapping the city opens an address wheel fed from the address.txt asset. The save
 * button reads every input back into those fields and takes the privacy flag from two checkboxes
 * that behave as one choice. It then posts only the non-empty values, with a sign built over the
 * same keys. Results appear only as toasts, and the screen stays open after saving.
 */
package com.example.he.lookyi.activity;

import android.text.Selection;
import android.text.Spannable;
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
import com.example.he.lookyi.utils.SharePreferenceUtil;
import com.example.he.lookyi.utils.ToastUtil;
import com.example.he.lookyi.view.Cityselect.model.AddressDtailsEntity;
import com.example.he.lookyi.view.Cityselect.model.AddressModel;
import com.example.he.lookyi.view.Cityselect.utils.JsonUtil;
import com.example.he.lookyi.view.Cityselect.utils.Utils;
import com.example.he.lookyi.view.Cityselect.view.ChooseAddressWheel;
import com.example.he.lookyi.view.Cityselect.view.listener.OnAddressChangeListener;
import com.example.he.lookyi.view.Wheelview.WheelMain;
import com.example.he.lookyi.weight.TitleBar;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 类的用途：修改机构基本信息
 */
@ContentView(R.layout.audienceorgtationalter_layout)
public class AudienceOrgtationAlterActivity extends BaseActivity implements View.OnClickListener {
    private ActivityManager activityManager;
    @ViewInject(R.id.title_bar)
    private TitleBar titleBar;
    private SharePreferenceUtil sp;

    @ViewInject(R.id.citys)
    private TextView city;

    /**
     * City chosen in the wheel or loaded from the server; save reads this field rather than the
     * TextView, and an empty value means the region is left out of the request.
     */
    private String cityTxt = "";
    @ViewInject(R.id.web_address)
    private EditText web_address;
    /**
     * The save_ and sava_ strings are snapshots: initDate may pre-fill some of them, onClick
     * overwrites all of them before savedata, and an empty string means the key is not sent.
     */
    private String save_web_address = "";
    @ViewInject(R.id.names)
    private EditText names;
    private String sava_city = "";
    private String sava_name = "";
    @ViewInject(R.id.address)
    private EditText address;
    private String save_address = "";
    @ViewInject(R.id.phones)
    private EditText phones;
    @ViewInject(R.id.emails)
    private EditText emails;
    @ViewInject(R.id.activity_select_btn_artists)
    private Button save;
    @ViewInject(R.id.radio1)
    private CheckBox radio1;
    @ViewInject(R.id.radio2)
    private CheckBox radio2;
    private CurrentUserBean currentUserBean;
    private String sava_phones = "";
    private String sava_emails = "";
    /**
     * Stays empty when neither privacy box is checked, so is_private is then omitted from the
     * request.
     */
    private String sava_radio = "";

    @Override
    public void init() {
        activityManager = ActivityManager.getInstance();
        activityManager.pushActivity(this);
        sp = SharePreferenceUtil.getInstance();
        initTitleBar();
    }

    /**
     * 初始化titlebar
     */
    private void initTitleBar() {
        titleBar.setLeftImageResource(R.drawable.login_left_iv_selector);
        titleBar.setRightTextGone();
        titleBar.setRightImageGone();
        titleBar.setSearchGone();
        titleBar.setTitle("修改信息");
        titleBar.setBackgroundColor(getResources().getColor(R.color.white));
        titleBar.setLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activityManager.popActivity(AudienceOrgtationAlterActivity.this);
            }
        });

    }


    @Override
    public void initDate() {
        //用于获取当前用户的主页信息
        final Map<String, String> map = new HashMap<>();
        // The sign covers only the token, which matches the single token body parameter sent with
        // it.
        map.put("token", sp.getToken());
        String result = SecureUtil.getSign(map);

        String url = "http://203.0.113.10:8080/api/getMyIndex";
        final RequestParams requestParams = new RequestParams(url);

        // 请求参数
        requestParams.addBodyParameter("token", sp.getToken());
        requestParams.addBodyParameter("sign", result);
        // Each field is filled only when the server value is non-null, so a missing value leaves
        // both the view and its snapshot string at their defaults; the street address is never
        // filled from this response.
        XHttpUtils.doPost(requestParams, new ResultCallBack() {
            @Override
            public void getResult(String result) {
                Gson gson = new Gson();
                // The raw response is parsed with Gson without checking its status first.
                currentUserBean = gson.fromJson(result, CurrentUserBean.class);
                if (currentUserBean.getArea() != null) {
                    city.setText(currentUserBean.getArea() + "");
                    cityTxt = currentUserBean.getArea() + "";
                } else {
                    // Resetting to "" keeps the region out of a later save when the server has no
                    // area.
                    cityTxt = "";
                }
                if (currentUserBean.getMobile() != null) {
                    phones.setText(currentUserBean.getMobile() + "");
                    sava_phones = currentUserBean.getMobile() + "";

                }
                if (currentUserBean.getEmail() != null) {
                    emails.setText(currentUserBean.getEmail() + "");
                    sava_emails = currentUserBean.getEmail() + "";
                }

                if (currentUserBean.getOrgName() != null) {
                    names.setText(currentUserBean.getOrgName() + "");
                    sava_name = currentUserBean.getOrgName() + "";
                }

                if (currentUserBean.getOrg_web() != null) {
                    web_address.setText(currentUserBean.getOrg_web() + "");
                    save_web_address = currentUserBean.getOrg_web() + "";
                }

            }
        });
        // Places the cursor at the end of whatever text the name field holds at this point.
        CharSequence text = names.getText();
        if (text instanceof Spannable) {
            Spannable spannable = (Spannable) text;
            Selection.setSelection(spannable, text.length());
        }
    }

    @Override
    public void initListener() {
        city.setOnClickListener(this);
        save.setOnClickListener(this);
        // Each click forces the tapped box on and the other off, so the pair acts as a single
        // choice; both can still be unchecked until one is tapped.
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


    private WheelMain wheelMain;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_select_btn_artists:

                // Every input is read fresh at save time, so a server value the user cleared
                // becomes "" and is then left out of the request rather than sent empty.
                sava_city = cityTxt;
                sava_name = names.getText().toString();
                save_web_address = web_address.getText().toString();
                save_address = address.getText().toString();
                sava_phones = phones.getText().toString();
                sava_emails = emails.getText().toString();
                // With the single-choice handlers at most one box is checked; for example, radio2
                // checked gives "1" and radio1 checked gives "0".
                if (radio1.isChecked()) {
                    sava_radio = "0";
                }
                if (radio2.isChecked()) {
                    sava_radio = "1";
                }

                savedata();
                break;
            case R.id.citys:
            /*
             * @description 选择地址
             */
                ChooseAddressWheel chooseAddressWheel = new ChooseAddressWheel(this);
                chooseAddressWheel.setOnAddressChangeListener(new OnAddressChangeListener() {
                    @Override
                    public void onAddressChange(String province, String citys, String district) {
                        // Only the city is kept, with the character "市" removed; province and
                        // district are dropped.
                        cityTxt = citys.replace("市", "");
                        city.setText(citys.replace("市", ""));
                    }
                });
                // The wheel is filled from the address.txt asset; a null model or missing province
                // list still shows an empty wheel, but a null Result breaks out before the wheel
                // is shown.
                String address = Utils.readAssert(this, "address.txt");
                AddressModel model = JsonUtil.parseJson(address, AddressModel.class);
                if (model != null) {
                    AddressDtailsEntity result = model.Result;
                    if (result == null) {
                        break;
                    }
                    if (result.ProvinceItems != null) {
                        if (result.ProvinceItems.Province != null) {
                            chooseAddressWheel.setProvince(result.ProvinceItems.Province);
                            chooseAddressWheel.defaultValue(result.Province, result.City, result.Area);
                        }
                    }
                }
                // Hides the soft keyboard before the wheel pops up over the form.
                Utils.hideKeyBoard(this);
                chooseAddressWheel.show(v);
                break;

        }
    }

    /*
    *@desc:保存修改
    */
    private void savedata() {


        // The sign map and the request body must carry the same keys and values; each optional
        // field is tested with the same condition in both blocks, so a change to one condition
        // must be made to its twin as well.
        Map<String, String> mapTop = new HashMap<>();
        mapTop.put("token", sp.getToken());
        // sava_name comes from getText().toString(), so this test always passes and the name is
        // sent even when empty, unlike the other optional fields.
        if (sava_name != null) {
            mapTop.put("name", sava_name);
        }
        if (!sava_city.equals("")) {
            mapTop.put("region", sava_city);
        }
        if (!save_address.equals("")) {
            mapTop.put("address", save_address);
        }
        if (!save_web_address.equals("")) {
            mapTop.put("web", save_web_address);
        }
        if (!sava_phones.equals("")) {
            mapTop.put("phone", sava_phones);
        }
        if (!sava_emails.equals("")) {
            mapTop.put("email", sava_emails);
        }
        if (!sava_radio.equals("")) {
            mapTop.put("is_private", sava_radio);
        }
        // The sign is computed before the "sign" parameter is added, so that parameter is not part
        // of what it covers.
        final String resultTop = SecureUtil.getSign(mapTop);
        final RequestParams paramsTop = new RequestParams("http://203.0.113.10:8080/api/editOrgBasicInfo");
        // 添加参数
        paramsTop.addBodyParameter("token", sp.getToken());
        if (sava_name != null) {
            paramsTop.addBodyParameter("name", sava_name);
        }
        if (!sava_city.equals("")) {
            paramsTop.addBodyParameter("region", sava_city);
        }
        if (!save_web_address.equals("")) {
            paramsTop.addBodyParameter("web", save_web_address);
        }
        if (!save_address.equals("")) {
            paramsTop.addBodyParameter("address", save_address);
        }

        if (!sava_phones.equals("")) {
            paramsTop.addBodyParameter("phone", sava_phones);
        }
        if (!sava_emails.equals("")) {
            paramsTop.addBodyParameter("email", sava_emails);
        }
        if (!sava_radio.equals("")) {
            paramsTop.addBodyParameter("is_private", sava_radio);
        }
        paramsTop.addBodyParameter("sign", resultTop);
        XHttpUtils.doPost(paramsTop, new ResultCallBack() {
            @Override
            public void getResult(String result) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    // Only a status of "ok" counts as saved; a response that is not valid JSON is
                    // just logged, and no toast appears.
                    if (jsonObject.get("status").equals("ok")) {
                        ToastUtil.showToast(AudienceOrgtationAlterActivity.this, "保存成功");

                    } else {
                        ToastUtil.showToast(AudienceOrgtationAlterActivity.this, "保存失败");
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });


    }

    /**
     * Parses a yyyy-MM-dd date at midnight in the default time zone and returns Unix seconds as a
     * string; for example, with a UTC zone "1970-01-02" gives "86400". It returns null when
     * parsing fails.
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
}
