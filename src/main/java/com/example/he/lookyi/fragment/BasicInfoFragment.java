/*
 * Shows the user's basic profile as an editable form, fills it from a CurrentUserBean given to the
 * constructor, and posts the edited values to a server as a signed form. init copies the bean into
 * the views and into the sava_* fields, and initListener wires up the pickers and the input rules
 * for the price field. When the save button is tapped, onClick reads every view back into the
 * sava_* fields and calls savedata. savedata builds a signature map and a request body from the
 * same non-empty keys, posts them, and sends broadcasts on success. The job tags live in list,
 * which the fragment and GridAdapter share; its last element is a placeholder that opens a job
 * picker, and tapping any other entry removes that entry.
 */
package com.example.he.lookyi.fragment;

import android.content.Intent;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.he.lookyi.R;
import com.example.he.lookyi.base.BaseFragment;
import com.example.he.lookyi.base.LookYiBaseAdapter;
import com.example.he.lookyi.bean.CurrentUserBean;
import com.example.he.lookyi.http.SecureUtil;
import com.example.he.lookyi.http.XHttpUtils;
import com.example.he.lookyi.interfaces.ResultCallBack;
import com.example.he.lookyi.utils.GetTypeJsonData;
import com.example.he.lookyi.utils.ScreenInfo;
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

@ContentView(R.layout.fragment_basicinfo)
public class BasicInfoFragment extends BaseFragment implements View.OnClickListener {
    /**
     * A new WheelMain is created each time the birthday picker opens; the picker's save button
     * later reads the chosen date from it.
     */
    private WheelMain wheelMain;
    /**
     * Stays null when the no-argument constructor is used, and then init stops right after setting
     * up the tag grid.
     */
    private CurrentUserBean change_data;
    private String token;
    /**
     * Holds the city name as displayed, with "市" stripped when it comes from the wheel; the save
     * click copies it into sava_city.
     */
    private String cityTxt = "";
    /**
     * The sava_* fields hold the values to upload. init seeds some of them and the save click
     * overwrites them; savedata leaves out each key whose value is the empty string, except
     * personal_web, which it always sends.
     */
    private String sava_name = "";
    private String sava_time = "";
    private String sava_sex = "";
    private String sava_city = "";
    private String sava_schoolname = "";
    private String sava_type = "";
    private String sava_myhomepage = "";
    private String sava_ages = "";
    private String sava_money = "";
    private String sava_education = "";
    private String sava_show = "";
    private String sava_checkBox = "";
    private String sava_phones = "";
    private String sava_emails = "";
    /**
     * Stays "" while neither privacy box has been checked, so is_private is left out of the
     * request.
     */
    private String sava_radio = "";
    @ViewInject(R.id.names)
    private EditText name;
    @ViewInject(R.id.time)
    private TextView time;
    @ViewInject(R.id.activity_select_btn_artists)
    private Button save;
    @ViewInject(R.id.sex)
    private TextView sex;
    @ViewInject(R.id.citys)
    private TextView city;
    @ViewInject(R.id.schoolname)
    private EditText schoolname;
    @ViewInject(R.id.type_lin)
    private LinearLayout type_lin;
    @ViewInject(R.id.grid)
    private GridView grid;
    @ViewInject(R.id.myhomepage)
    private EditText myhomepage;
    @ViewInject(R.id.ages)
    private EditText ages;
    @ViewInject(R.id.edit_money)
    private EditText edit_money;
    @ViewInject(R.id.education)
    private TextView education;
    @ViewInject(R.id.btn_show)
    private TextView btn_show;
    @ViewInject(R.id.checkBox)
    private CheckBox checkBox;
    @ViewInject(R.id.phones)
    private EditText phones;
    @ViewInject(R.id.emails)
    private EditText emails;
    @ViewInject(R.id.radio1)
    private CheckBox radio1;
    @ViewInject(R.id.radio2)
    private CheckBox radio2;
    @ViewInject(R.id.lin_show)
    private LinearLayout lin_show;
    /**
     * Renders list, whose entries are job tags followed by the "请添加" placeholder.
     */
    private GridAdapter adapter;
    private List<String> list;

    /**
     * Leaves change_data and token null, so init builds only the placeholder grid.
     */
    public BasicInfoFragment() {
    }

    /**
     * Keeps the bean that init uses to pre-fill the form, and the token that savedata sends as a
     * parameter and includes in the signed map.
     */
    public BasicInfoFragment(CurrentUserBean change_data, String token) {
        this.change_data = change_data;
        this.token = token;
    }

    /**
     * Runs once the annotated layout's views are injected. It sets up the tag grid first so the
     * placeholder always appears, then copies each non-null bean field into its view and its
     * sava_* field.
     */
    @Override
    public void init() {
        list = new ArrayList<>();
        // The list was created on the line above, so the placeholder is always added here and
        // becomes the last element.
        if (list.size() == 0) {
            list.add("请添加");
        }
        adapter = new GridAdapter(list);
        grid.setAdapter(adapter);

        if (change_data == null) {
            return;
        }
        if (change_data.getEng_name() != null) {
            name.setText(String.valueOf(change_data.getEng_name()));
            sava_name = String.valueOf(change_data.getEng_name());
        }
        if (change_data.getBirthday() != null) {
            time.setText(String.valueOf(change_data.getBirthday()));
            sava_time = String.valueOf(change_data.getBirthday());
        }
        if (change_data.getGender() != null) {
            sex.setText(String.valueOf(change_data.getGender()));
            sava_sex = String.valueOf(change_data.getGender());
        }
        // cityTxt is reset when the bean has no area, so a value left over from an earlier pass is
        // not saved.
        if (change_data.getArea() != null) {
            city.setText(String.valueOf(change_data.getArea()));
            cityTxt = String.valueOf(change_data.getArea());
        } else {
            cityTxt = "";
        }
        if (change_data.getSchool_name() != null) {
            schoolname.setText(String.valueOf(change_data.getSchool_name()));
            sava_schoolname = String.valueOf(change_data.getSchool_name());
        }
        if (change_data.getSchool_record() != null) {
            education.setText(String.valueOf(change_data.getSchool_record()));
            sava_education = String.valueOf(change_data.getSchool_record());
        }
        // The job is stored as one dash-joined string. Each piece is inserted before the
        // placeholder, so "a-b" gives ["a", "b", "请添加"].
        if (change_data.getJob() != null) {
            String str = String.valueOf(change_data.getJob());
            sava_type = str;
            String[] strs = str.split("-");
            for (int i = 0; i < strs.length; i++) {
                list.add(i, strs[i].toString());
            }
            // More than three entries, for example three tags plus the placeholder, set type_lin
            // to a fixed height of 240 pixels.
            if (list.size() > 3) {
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) type_lin.getLayoutParams(); //取type_lin当前的布局参数
                linearParams.height = 240;
                type_lin.setLayoutParams(linearParams);
            }
        }
        if (change_data.getPersonal_url() != null) {
            myhomepage.setText(String.valueOf(change_data.getPersonal_url()));
            sava_myhomepage = String.valueOf(change_data.getPersonal_url());
        }
        // A year of "-" becomes empty. Any other value has its "年" suffix removed, so "5年" shows
        // as 5.
        if (change_data.getYear() != null) {
            String str = String.valueOf(change_data.getYear());
            if (str.equals("-")) {
                str = str.replace("-", "");
                ages.setText(str);
                sava_ages = str;
            } else {
                str = str.replace("年", "");
                ages.setText(str);
                sava_ages = str;
            }

        }
        // "面议" checks the negotiable box and clears the amount. Any other price is split at "/"
        // and "元": "300元/场" puts "场" into btn_show and "300" into the amount. It assumes the
        // string contains "元".
        if (change_data.getPrice() != null) {
            if (String.valueOf(change_data.getPrice()).equals("面议")) {
                edit_money.setText("");
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);

                String str = String.valueOf(change_data.getPrice());
                int getStart = str.indexOf("/");
                btn_show.setText(str.substring(getStart + 1, str.length()));
                int indexStart = str.indexOf("元");
                edit_money.setText(str.substring(0, indexStart));
                sava_money = str.substring(0, indexStart);
            }
        }
        if (change_data.getMobile() != null) {
            phones.setText(String.valueOf(change_data.getMobile()));
            sava_phones = String.valueOf(change_data.getMobile());
        }
        if (change_data.getEmail() != null) {
            emails.setText(String.valueOf(change_data.getEmail()));
            sava_emails = String.valueOf(change_data.getEmail());
        }
        // Puts the cursor at the end of the pre-filled name.
        Editable text = name.getText();
        Selection.setSelection(text, text.length());

    }

    @Override
    public void initDate() {

    }

    /**
     * Registers the fragment as the click handler for the pickers and the save button, and adds
     * the rules that keep the price field consistent.
     */
    @Override
    public void initListener() {
        education.setOnClickListener(this);
        time.setOnClickListener(this);
        city.setOnClickListener(this);
        sex.setOnClickListener(this);
        save.setOnClickListener(this);
        lin_show.setOnClickListener(this);
        // Returning false lets the touch go on to the EditText so it still takes focus. Unchecking
        // the box here pairs with the checked listener below, which keeps the typed amount and the
        // negotiable state from both being set.
        edit_money.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                checkBox.setChecked(false);
                return false;
            }
        });
        // Checking the negotiable box clears any typed amount. Unchecking it leaves the field as
        // it is.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    edit_money.setText("");
                }
            }
        });
        // radio1 and radio2 are CheckBoxes made to act as a pair: clicking either one checks it
        // and unchecks the other.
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
        // Each setText inside this watcher triggers it again. On that second pass the text already
        // meets the rule, so nothing changes.
        edit_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Keeps at most two decimal places. For "12.345" the dot is at index 2 and 6-1-2
                // is 3, which is more than 2, so the text is cut to the first 5 characters,
                // "12.34".
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        edit_money.setText(s);
                        edit_money.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0." with the cursor after the dot.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    edit_money.setText(s);
                    edit_money.setSelection(2);
                }

                // A leading zero followed by anything but a dot is cut back to "0", so "05"
                // becomes "0".
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        edit_money.setText(s.subSequence(0, 1));
                        edit_money.setSelection(1);
                        return;
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Routes clicks by view id. The save button gathers the form, and the other ids open pickers
     * whose callbacks write only into their views until the next save.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_select_btn_artists:
                sava_name = name.getText().toString();
                // getTime turns the displayed yyyy-MM-dd text into epoch seconds. It returns null
                // when the text does not parse, for example when no date has been chosen.
                sava_time = getTime(time.getText().toString());
                sava_city = cityTxt;
                // The server receives "0" for "男", "1" for "女", and an empty value (so the key is
                // left out) for anything else.
                if (sex.getText().toString().equals("男")) {
                    sava_sex = "0";
                } else if (sex.getText().toString().equals("女")) {
                    sava_sex = "1";
                } else {
                    sava_sex = "";
                }
                sava_schoolname = schoolname.getText().toString();
                sava_education = education.getText().toString();
                // A size of 1 means only the placeholder is left. Otherwise the non-placeholder
                // entries are joined with "-", so ["a", "b", "请添加"] gives "a-b". The placeholder
                // is last, so entry 0 is always a real tag when this loop runs.
                sava_type = "";
                if (list.size() != 1) {
                    StringBuffer sava_type_buffer = new StringBuffer();
                    for (int i = 0; i < list.size(); i++) {
                        if (!list.get(i).equals("请添加")) {
                            if (i == 0) {
                                sava_type_buffer.append(list.get(i));
                            } else {
                                sava_type_buffer.append("-" + list.get(i));
                            }
                        }
                    }
                    sava_type = sava_type_buffer.toString();
                }
                sava_myhomepage = myhomepage.getText().toString();
                sava_ages = ages.getText().toString();
                sava_money = edit_money.getText().toString();
                sava_show = btn_show.getText().toString();
                if (checkBox.isChecked()) {
                    sava_checkBox = "1";
                } else {
                    sava_checkBox = "0";
                }
                sava_phones = phones.getText().toString();
                sava_emails = emails.getText().toString();
                // If neither box is checked, sava_radio keeps its previous value.
                if (radio1.isChecked()) {
                    sava_radio = "0";
                }
                if (radio2.isChecked()) {
                    sava_radio = "1";
                }
                savedata();
                break;
            case R.id.sex:
                // Only the label shown in sex changes here; it is mapped to "0" or "1" when the
                // form is saved.
                new ActionSheetDialog(getActivity()).builder()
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
                // The date wheel opens on today's date, with the current year as its last year.
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                final View timepickerView = inflater.inflate(R.layout.timepicker, null);
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                ScreenInfo screenInfo = new ScreenInfo(getActivity());
                wheelMain = new WheelMain(timepickerView);
                wheelMain.screenheight = screenInfo.getHeight();
                wheelMain.setEND_YEAR(year);
                wheelMain.initDateTimePicker(year, month, day);
                final MyAlertDialog dialog = new MyAlertDialog(getActivity()).builder()
                        .setView(timepickerView).setNegativeButton("取消", new View.OnClickListener() {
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
                        // Both today's date and the chosen date go through getTime, so they are
                        // compared as whole days at midnight in the default time zone. A date
                        // after today shows a toast and leaves the field unchanged.
                        if (Long.parseLong(getTime(now)) < Long.parseLong(getTime(wheelMain.getTime()))) {
                            ToastUtil.showToast(getActivity(), "请选择正确的出生日期");
                        } else {
                            time.setText(wheelMain.getTime());
                        }
                    }
                });
                dialog.show();
                break;
            case R.id.citys:
                // Only the city part of the selection is used; "市" is stripped before it is stored
                // and shown.
                final ChooseAddressWheel chooseAddressWheel = new ChooseAddressWheel(getActivity());
                chooseAddressWheel.setOnAddressChangeListener(new OnAddressChangeListener() {
                    @Override
                    public void onAddressChange(String province, String citys, String district) {
                        cityTxt = citys.replace("市", "");
                        city.setText(citys.replace("市", ""));

                    }
                });
                // Loads the region data from the address.txt asset. If parsing gives null, the
                // wheel is still shown, without data. If Result is null, the break leaves without
                // showing the wheel.
                String address = Utils.readAssert(getActivity(), "address.txt");
                AddressModel model = JsonUtil.parseJson(address, AddressModel.class);
                if (model != null) {
                    AddressDtailsEntity data = model.Result;
                    if (data == null) {
                        break;
                    }
                    if (data.ProvinceItems != null) {
                        if (data.ProvinceItems.Province != null) {
                            chooseAddressWheel.setProvince(data.ProvinceItems.Province);
                            chooseAddressWheel.defaultValue(data.Province, data.City, data.Area);
                        }
                    }
                }
                // Hides the soft keyboard first so the wheel is not covered, then shows the wheel
                // anchored to the tapped view.
                Utils.hideKeyBoard(getActivity());
                chooseAddressWheel.show(v);
                break;
            case R.id.education:
                // The chosen label is stored as displayed and sent to the server as the education
                // value unchanged.
                new ActionSheetDialog(getActivity()).builder()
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
                                })
                        .addSheetItem("中学", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        education.setText("中学");
                                    }
                                })
                        .addSheetItem("其他", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        education.setText("其他");
                                    }
                                }).show();
                break;
            case R.id.lin_show:
                // Sets the price unit shown next to the amount; the save click sends it as unit.
                new ActionSheetDialog(getActivity()).builder()
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .addSheetItem("节目", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        btn_show.setText("节目");
                                    }
                                })
                        .addSheetItem("场", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        btn_show.setText("场");

                                    }
                                })
                        .addSheetItem("天", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        btn_show.setText("天");
                                    }
                                }).show();
                break;
            default:
                break;
        }
    }

    /**
     * Builds two things with the same keys and the same conditions: a map that SecureUtil.getSign
     * signs, and the POST body. The body then carries that signature as sign, so the two blocks
     * have to stay in step or the signature will not match the body.
     */
    private void savedata() {
        Map<String, String> mapTop = new HashMap<>();
        mapTop.put("token", token);
        if (!sava_education.equals("")) {
            mapTop.put("education", sava_education);
        }
        if (!sava_name.equals("")) {
            mapTop.put("artist_name", sava_name);
        }
        // The map tests for null while the body tests whether the value prints as "null". Both
        // leave birthday out only when getTime failed.
        if (sava_time != null) {
            mapTop.put("birthday", sava_time);
        }
        if (!sava_sex.equals("")) {
            mapTop.put("gender", sava_sex);
        }
        if (!sava_city.equals("")) {
            mapTop.put("region", sava_city);
        }
        if (!sava_schoolname.equals("")) {
            mapTop.put("school", sava_schoolname);
        }
        if (!sava_type.equals("")) {
            mapTop.put("job", sava_type);
        }
        mapTop.put("personal_web", sava_myhomepage);
        if (!sava_ages.equals("")) {
            mapTop.put("artist_age", sava_ages);
        }
        if (!sava_money.equals("")) {
            mapTop.put("price", sava_money);
        }
        if (!sava_show.equals("")) {
            mapTop.put("unit", sava_show);
        }
        if (!sava_checkBox.equals("")) {
            mapTop.put("is_discuss", sava_checkBox);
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
        // The signature covers only the keys put into mapTop; sign itself is added to the body
        // afterwards.
        String resultTop = SecureUtil.getSign(mapTop);
        RequestParams paramsTop = new RequestParams("http://203.0.113.10:8080/api/editPersonalBasicInfo");
        paramsTop.addBodyParameter("token", token);
        if (!sava_education.equals("")) {
            paramsTop.addBodyParameter("education", sava_education);
        }
        if (!sava_name.equals("")) {
            paramsTop.addBodyParameter("artist_name", sava_name);
        }
        if (!(sava_time + "").equals("null")) {
            paramsTop.addBodyParameter("birthday", sava_time);
        }
        if (!sava_sex.equals("")) {
            paramsTop.addBodyParameter("gender", sava_sex);
        }
        if (!sava_city.equals("")) {
            paramsTop.addBodyParameter("region", sava_city);
        }
        if (!sava_schoolname.equals("")) {
            paramsTop.addBodyParameter("school", sava_schoolname);
        }
        if (!sava_type.equals("")) {
            paramsTop.addBodyParameter("job", sava_type);
        }
        paramsTop.addBodyParameter("personal_web", sava_myhomepage);
        if (!sava_ages.equals("")) {
            paramsTop.addBodyParameter("artist_age", sava_ages);
        }
        if (!sava_money.equals("")) {
            paramsTop.addBodyParameter("price", sava_money);
        }
        if (!sava_show.equals("")) {
            paramsTop.addBodyParameter("unit", sava_show);
        }
        if (!sava_checkBox.equals("")) {
            paramsTop.addBodyParameter("is_discuss", sava_checkBox);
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
        // The callback may run after the fragment has been detached, and then getActivity is null,
        // so it returns without touching the UI.
        XHttpUtils.doPost(paramsTop, new ResultCallBack() {
            @Override
            public void getResult(String result) {
                if (getActivity() == null) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject(result);
                    // On "ok" it broadcasts action "change" with change=ok, shows a toast, then
                    // broadcasts action "onclick" with type=ok. Any other status only shows the
                    // failure toast.
                    if (json.get("status").equals("ok")) {
                        Intent intent = new Intent("change");
                        intent.putExtra("change", "ok");
                        getActivity().sendBroadcast(intent);
                        ToastUtil.showToast(getActivity(), "保存成功");
                        Intent intent1 = new Intent("onclick");
                        intent1.putExtra("type", "ok");
                        getActivity().sendBroadcast(intent1);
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

    /**
     * Parses a yyyy-MM-dd date in the default time zone and returns its epoch seconds as a string;
     * in UTC, "1970-01-02" gives "86400". It returns null when the text cannot be parsed.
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

    /**
     * Draws one button per entry. Labels are read from mList, while the position checks and edits
     * use the fragment's list, the same list given to the constructor in init.
     */
    public class GridAdapter extends LookYiBaseAdapter {


        public GridAdapter(List mList) {
            super(mList);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates a fresh view on every call and does not use convertView.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.basicinfofragment_griditem, null);
            final Button btn = (Button) view.findViewById(R.id.btn);
            btn.setText("" + mList.get(position));
            // The last position is the placeholder and gets the normal style; every tag before it
            // gets the selected style.
            if (position == list.size() - 1) {
                btn.setBackgroundResource(R.drawable.type_shape_nor);
                btn.setTextColor(getResources().getColor(R.color.deepgray));
            } else {
                btn.setBackgroundResource(R.drawable.type_shape_select);
                btn.setTextColor(getResources().getColor(R.color.deepred));
            }
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping position 2 resizes type_lin using education's current height. With 4
                    // entries, removing a tag leaves 3, and the height becomes one education
                    // height. With 3 entries, position 2 is the placeholder, a tag may be added,
                    // and the height becomes twice that value.
                    if (position == 2) {
                        if (list.size() == 4) {
                            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) type_lin.getLayoutParams(); //取type_lin当前的布局参数
                            linearParams.height = education.getHeight();
                            type_lin.setLayoutParams(linearParams);
                        } else if (list.size() == 3) {
                            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) type_lin.getLayoutParams(); //取type_lin当前的布局参数
                            linearParams.height = education.getHeight() * 2;
                            type_lin.setLayoutParams(linearParams);
                        }
                    }
                    // Tapping a tag removes it and refreshes the grid. Tapping the last entry, the
                    // placeholder, opens the job picker instead.
                    if (position < list.size() - 1) {
                        list.remove(position);
                        adapter.notifyDataSetChanged();
                    } else if (position == list.size() - 1) {
                        String json = null;
                        try {
                            // The job data comes from GetTypeJsonData. On JSONException, json
                            // stays null and is passed to parseJson as null.
                            json = GetTypeJsonData.gettype().toString();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        final ChooseAddressWheel chooseAddressWheel = new ChooseAddressWheel(getActivity());
                        // The address wheel is reused as a job picker, with its middle value taken
                        // as the job type. A new type goes to the front so the placeholder stays
                        // last, and a type already in the list is ignored.
                        chooseAddressWheel.setOnAddressChangeListener(new OnAddressChangeListener() {
                            @Override
                            public void onAddressChange(String province, String jobType, String district) {
                                boolean have = false;
                                for (int i = 0; i < list.size(); i++) {
                                    if (list.get(i).equals(jobType)) {
                                        have = true;
                                        break;
                                    }

                                }
                                if (!have) {
                                    list.add(0, jobType);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        });
                        AddressModel model = JsonUtil.parseJson(json, AddressModel.class);
                        if (model != null) {
                            AddressDtailsEntity data = model.Result;
                            // Returns from the click handler without showing the picker when the
                            // parsed data has no Result.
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
                        Utils.hideKeyBoard(getActivity());
                        chooseAddressWheel.show(v);

                    }
                }
            });

            return view;
        }
    }

}
