/*
 * Lets the user edit an organization's basic profile and post it to the server. init fills the
 * text fields from the CurrentUserBean passed to the constructor. initListener wires the city
 * picker, the save button and two check boxes that act as an either-or choice. Save copies every
 * view into the sava_ strings, and savedata turns the non-empty ones into both a signature map and
 * a POST body. On an "ok" status the response handler sends a "change1" broadcast, shows a toast
 * and clicks a static button of ChangeArtistsOrgtationInfomationActivity. cityTxt is shared by
 * init, the picker callback and save, so the region sent is the last one loaded or picked.
 */
package com.example.he.lookyi.fragment;

import android.content.Intent;
import android.text.Editable;
import android.text.Selection;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.example.he.lookyi.R;
import com.example.he.lookyi.activity.ChangeArtistsOrgtationInfomationActivity;
import com.example.he.lookyi.base.BaseFragment;
import com.example.he.lookyi.bean.CurrentUserBean;
import com.example.he.lookyi.http.SecureUtil;
import com.example.he.lookyi.http.XHttpUtils;
import com.example.he.lookyi.interfaces.ResultCallBack;
import com.example.he.lookyi.utils.SharePreferenceUtil;
import com.example.he.lookyi.utils.ToastUtil;
import com.example.he.lookyi.view.Cityselect.model.AddressDtailsEntity;
import com.example.he.lookyi.view.Cityselect.model.AddressModel;
import com.example.he.lookyi.view.Cityselect.utils.JsonUtil;
import com.example.he.lookyi.view.Cityselect.utils.Utils;
import com.example.he.lookyi.view.Cityselect.view.ChooseAddressWheel;
import com.example.he.lookyi.view.Cityselect.view.listener.OnAddressChangeListener;
import com.example.he.lookyi.view.Wheelview.WheelMain;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * xUtils inflates this layout and fills every ViewInject field with the view that has the matching
 * id.
 */
@ContentView(R.layout.artist_orgtation_fragment_basicinfo)
public class ArtistOrgtationBasicInfoFragment extends BaseFragment implements View.OnClickListener {
    @ViewInject(R.id.names)
    private EditText name;
    @ViewInject(R.id.english_name)
    private EditText english_name;
    @ViewInject(R.id.citys)
    private TextView city;
    @ViewInject(R.id.myhomepage)
    private EditText myhomepage;

    @ViewInject(R.id.phones)
    private EditText phones;
    @ViewInject(R.id.emails)
    private EditText emails;
    @ViewInject(R.id.address_del)
    private EditText address_del;
    @ViewInject(R.id.radio1)
    private CheckBox radio1;
    @ViewInject(R.id.radio2)
    private CheckBox radio2;
    @ViewInject(R.id.activity_select_btn_artists)
    private Button save;

    private WheelMain wheelMain;
    /**
     * Assigned in init before the null check on change_data, so savedata can read the token even
     * when no bean was supplied.
     */
    private SharePreferenceUtil sp;

    /**
     * Backs the city label, which is a TextView and not editable; only init and the picker
     * callback change it, and save copies it into sava_city.
     */
    private String cityTxt = "";
    private CurrentUserBean change_data;
    /**
     * An empty sava_ string means the key is left out of both the signature map and the request
     * body.
     */
    private String sava_name = "";
    private String sava_englisgname="";
    private String sava_city="";
    private String sava_address="";
    private String sava_myhomepage="";
    private String sava_phones="";
    private String sava_emails="";
    private String sava_radio="";

    /**
     * With this constructor change_data stays null, so init only fetches the preferences and
     * leaves every field as the layout defines it.
     */
    public ArtistOrgtationBasicInfoFragment() {
    }

    public ArtistOrgtationBasicInfoFragment(CurrentUserBean change_data) {
        this.change_data = change_data;
    }

    @Override
    public void init() {
        sp = SharePreferenceUtil.getInstance();
        // Without a bean, the cursor placement at the end of init is skipped as well.
        if (change_data == null) {
            return;
        }
        // Each getter is checked on its own, so a partly filled bean fills only the fields it has
        // values for.
        if (change_data.getOrgName()!=null) {
            name.setText(String.valueOf(change_data.getOrgName()));
            sava_name=String.valueOf(change_data.getOrgName());
        }
        if (change_data.getEng_name()!=null) {
            english_name.setText(String.valueOf(change_data.getEng_name()));
            sava_englisgname=String.valueOf(change_data.getEng_name());
        }
        // Resetting to "" keeps region out of the request when the bean has no area, unless the
        // user picks a city.
        if (change_data.getArea()!=null) {
            city.setText(String.valueOf(change_data.getArea()));
            cityTxt=String.valueOf(change_data.getArea());
        }else{
            cityTxt="";
        }
        if (change_data.getOrg_web()!=null) {
            myhomepage.setText(String.valueOf(change_data.getOrg_web()));
            sava_myhomepage=String.valueOf(change_data.getOrg_web());
        }

        if (change_data.getMobile()!=null) {
            phones.setText(String.valueOf(change_data.getMobile()));
            sava_phones=String.valueOf(change_data.getMobile());
        }
        if (change_data.getEmail()!=null) {
            emails.setText(String.valueOf(change_data.getEmail()));
            sava_emails=String.valueOf(change_data.getEmail());
        }

        // 光标移到名称末尾
        Editable ea = name.getText();
        Selection.setSelection(ea, ea.length());

    }

    /**
     * Nothing is loaded here; all setup from the bean happens in init.
     */
    @Override
    public void initDate() {

    }

    @Override
    public void initListener() {
        // Both views share the fragment's onClick, which tells them apart by view id.
        city.setOnClickListener(this);
        save.setOnClickListener(this);
        // Each box forces itself on and the other off, so clicking a box that is already checked
        // keeps it checked instead of toggling it off.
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
                // Values are read from the views at click time and overwrite what init stored, so
                // edits made after loading are what gets sent.
                sava_name=name.getText().toString();
                sava_englisgname=english_name.getText().toString();
                sava_address=address_del.getText().toString();
                sava_city=cityTxt;
                sava_myhomepage=myhomepage.getText().toString();
                sava_phones=phones.getText().toString();
                sava_emails=emails.getText().toString();
                // radio1 maps to "0" and radio2 to "1". If neither is checked, sava_radio keeps
                // its previous value, "" at first, so is_private is omitted. If both are checked,
                // radio2 is tested second and "1" wins.
                if (radio1.isChecked()){
                    sava_radio="0";
                }
                if (radio2.isChecked()){
                    sava_radio="1";
                }

                savedata();
                break;
            case R.id.citys:
                // A new wheel is built on every tap, and its listener updates both cityTxt and the
                // label.
                ChooseAddressWheel chooseAddressWheel = new ChooseAddressWheel(getActivity());
                //设置滑轮属性
                chooseAddressWheel.setOnAddressChangeListener(new OnAddressChangeListener() {
                    @Override
                    public void onAddressChange(String default_province, String default_city, String default_area) {
                        // Only the city part is kept; province and area are dropped. replace
                        // removes every "市", e.g. "成都市" becomes "成都".
                        cityTxt=default_city.replace("市","");//把"市" 去掉
                        city.setText(default_city.replace("市", ""));
                    }
                });

                // The address asset is read and parsed again on each tap.
                String txtMap = Utils.readAssert(getActivity(), "address.txt");
                AddressModel addressModel = JsonUtil.parseJson(txtMap, AddressModel.class);

                if (addressModel != null) {
                    AddressDtailsEntity addressDtailsEntity = addressModel.Result;
                    // Leaving here also skips hiding the keyboard and showing the wheel, so the
                    // tap does nothing visible.
                    if (addressDtailsEntity == null) {
                        break;
                    }


                    // Without a province list the wheel is still shown, but with no province data
                    // and no default selection.
                    if (addressDtailsEntity.ProvinceItems != null && addressDtailsEntity.ProvinceItems.Province != null) {
                        //省
                        chooseAddressWheel.setProvince(addressDtailsEntity.ProvinceItems.Province);
                        //回显默认值
                        chooseAddressWheel.defaultValue(addressDtailsEntity.Province, addressDtailsEntity.City, addressDtailsEntity.Area);
                    }

                }
                //隐藏键盘
                Utils.hideKeyBoard(getActivity());
                //展示
                chooseAddressWheel.show(v);
                break;
            default:
                break;
        }
    }


    private void savedata(){
        // mapTop exists only to compute the signature, so it must hold the same keys and values as
        // the body parameters below. A field added to one needs the same emptiness check in the
        // other.
        Map<String, String> mapTop = new HashMap<>();
        // The token is always included; every other key appears only when its value is non-empty.
        mapTop.put("token", sp.getToken());
        if (!sava_name.equals("")) {
            mapTop.put("name", sava_name);
        }
        if (!sava_englisgname.equals("")) {
            mapTop.put("eng_name", sava_englisgname);
        }
        if (!sava_city.equals("")) {
            mapTop.put("region", sava_city);
        }
        if (!sava_address.equals("")) {
            mapTop.put("address", sava_address);
        }

        if (!sava_myhomepage.equals("")) {
            mapTop.put("web", sava_myhomepage);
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
        // The signature covers mapTop only, so the sign parameter itself is never part of what is
        // signed.
        String resultTop = SecureUtil.getSign(mapTop);
        RequestParams paramsTop = new RequestParams("http://203.0.113.10:8080/api/editOrgBasicInfo");
        paramsTop.addBodyParameter("token", sp.getToken());
        if (!sava_name.equals("")) {
            paramsTop.addBodyParameter("name", sava_name);
        }
        if (!sava_englisgname.equals("")) {
            paramsTop.addBodyParameter("eng_name", sava_englisgname);
        }
        if (!sava_city.equals("")) {
            paramsTop.addBodyParameter("region", sava_city);
        }
        if (!sava_address.equals("")) {
            paramsTop.addBodyParameter("address", sava_address);
        }

        if (!sava_myhomepage.equals("")) {
            paramsTop.addBodyParameter("web", sava_myhomepage);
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


        // Added after all other parameters, as the one body value that has no entry in mapTop.
        paramsTop.addBodyParameter("sign", resultTop);
        XHttpUtils.doPost(paramsTop, new ResultCallBack() {
            @Override
            public void getResult(String result) {
                // The response can arrive after the fragment has left its activity; getActivity
                // then returns null and nothing is shown.
                if (getActivity() == null) {
                    return;
                }
                try {
                    JSONObject jo = new JSONObject(result);
                    // A missing "status" key or a body that is not JSON throws JSONException,
                    // which falls to the catch and shows the same failure toast as any status
                    // other than "ok".
                    if (jo.get("status").equals("ok")) {
                        // Any receiver registered for the action "change1" gets an extra "change1"
                        // with the value "ok".
                        Intent intent = new Intent("change1");
                        intent.putExtra("change1", "ok");
                        getActivity().sendBroadcast(intent);
                        ToastUtil.showToast(getActivity(), "保存成功");
                        // performClick runs the button's click listener as if the user had tapped
                        // it, right after the success toast.
                        ChangeArtistsOrgtationInfomationActivity.ry_btn2.performClick();//模拟点击
                    } else {
                         ToastUtil.showToast(getActivity(), "保存失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showToast(getActivity(), "保存失败");
                }
            }
        });

    }

}
