/*
 * Lets a user edit the artist profile passed in as a CurrentUserBean and submit it to the server.
 * init copies the bean's fields into the form widgets and the job-type grid. initListener wires
 * the pickers and the input rules for price and visibility. onClick gathers the widget values into
 * the sava_* fields when Save is pressed. savedata posts those fields with a signature, and if the
 * server answers "ok" it sends a second signed request to upgrade the user's level. The loading,
 * success and failure dialogs are each timed on a worker thread and dismissed on the UI thread.
 */
package com.example.he.lookyi.fragment;

import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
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
import android.widget.Toast;

import com.example.he.lookyi.R;
import com.example.he.lookyi.base.BaseApplication;
import com.example.he.lookyi.base.BaseFragment;
import com.example.he.lookyi.base.LookYiBaseAdapter;
import com.example.he.lookyi.bean.CurrentUserBean;
import com.example.he.lookyi.http.SecureUtil;
import com.example.he.lookyi.http.XHttpUtils;
import com.example.he.lookyi.interfaces.ResultCallBack;
import com.example.he.lookyi.interfaces.ResultErrorCallBack;
import com.example.he.lookyi.utils.AlertDilogUtils;
import com.example.he.lookyi.utils.GetTypeJsonData;
import com.example.he.lookyi.utils.ScreenInfo;
import com.example.he.lookyi.utils.SharePreferenceUtil;
import com.hyphenate.easeui.utils.ThreadPoolUtils;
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
public class AudienceChangeOfArtistsFragment extends BaseFragment implements View.OnClickListener{

    /**
     * A second, detached inflation of the same layout, used only as the view argument handed to
     * AlertDilogUtils.show; it is not the layout the user sees.
     */
    private View view;
    //加载设置市名
    private String cityTxt = "";
    //保存数据
    private String sava_name = "";
    /**
     * The sava_* strings are the values sent by savedata. Most start as "" and are overwritten
     * from the widgets on each Save, and an empty value makes savedata leave that parameter out.
     */
    private String sava_time = "";
    private String sava_sex = "";
    private String sava_city = "";
    private String sava_schoolname = "";
    private String sava_type = "";
    private String sava_myhomepage = "";
    private String sava_ages = "";
    private String sava_money = "";
    private String sava_education= "";
    private String sava_show = "";
    private String sava_checkBox = "";
    private String sava_phones = "";
    private String sava_emails = "";
    private String sava_radio = "";
    /**
     * Rebuilt each time the birthday picker opens, so the Save button of the dialog reads
     * whichever wheel was created last.
     */
    private WheelMain wheelMain;

    @ViewInject(R.id.names)
    private EditText name;
    @ViewInject(R.id.time)
    private TextView time;
    @ViewInject(R.id.sex)
    private TextView sex;
    @ViewInject(R.id.citys)
    private TextView city;
    @ViewInject(R.id.education)
    private TextView education;
    @ViewInject(R.id.schoolname)
    private EditText schoolname;
    @ViewInject(R.id.grid)
    private GridView grid;
    @ViewInject(R.id.myhomepage)
    private EditText myhomepage;
    @ViewInject(R.id.ages)
    private EditText ages;
    @ViewInject(R.id.edit_money)
    private EditText edit_money;
    @ViewInject(R.id.activity_select_btn_artists)
    private Button save;
    /**
     * Job types shown in the grid; the last entry is always the "请添加" placeholder that acts as the
     * add button, and real job types sit before it.
     */
    private List<String> list;
    private GridAdapter adapter;
    private BaseApplication baseApplication;
    private SharePreferenceUtil sp;

    @ViewInject(R.id.btn_show)
    private TextView btn_show;
    @ViewInject(R.id.lin_show)
    private LinearLayout lin_show;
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
    @ViewInject(R.id.type_lin)
    private LinearLayout type_lin;

    /**
     * Profile being edited; it stays null when the no-argument constructor is used, in which case
     * init stops after the grid is set up and Save does nothing.
     */
    private CurrentUserBean change_data;

    /**
     * Leaves change_data null, so the form opens empty and Save is ignored.
     */
    public AudienceChangeOfArtistsFragment() {
    }

    /**
     * Supplies the profile whose fields init copies into the form and whose uid is used for the
     * level upgrade.
     */
    public AudienceChangeOfArtistsFragment(CurrentUserBean change_data) {
        this.change_data = change_data;
    }

    /**
     * Runs after view injection: it sets up the grid, then fills each widget only when the
     * matching bean getter is non-null, so missing fields keep the layout's default text and their
     * sava_* value stays "".
     */
    @Override
    public void init() {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_basicinfo,null);
        // The list is brand new, so the size check below always passes and the placeholder becomes
        // the only entry.
        list = new ArrayList<>();
        if (list.size() == 0){
            list.add("请添加");
        }
        adapter = new GridAdapter(list);
        grid.setAdapter(adapter);

        baseApplication = BaseApplication.getInstance();
        sp = SharePreferenceUtil.getInstance();
        // Without a profile there is nothing to prefill; the grid and the preference and
        // application singletons are already set, so the listeners still work.
        if (change_data == null){
            return;
        }


        //姓名
        if (change_data.getEng_name() != null){
            name.setText(String.valueOf(change_data.getEng_name()));
            sava_name = String.valueOf(change_data.getEng_name());
        }
        //生日
        if (change_data.getBirthday() != null){
            time.setText(String.valueOf(change_data.getBirthday()));
            sava_time = String.valueOf(change_data.getBirthday());
        }
        //性别
        if (change_data.getGender() != null){
            sex.setText(String.valueOf(change_data.getGender()));
            sava_sex = String.valueOf(change_data.getGender());
        }
        //城市
        if (change_data.getArea() != null){
            city.setText(String.valueOf(change_data.getArea()));
            // The area is kept in cityTxt rather than a sava_* field because onClick copies
            // cityTxt into sava_city on Save.
            cityTxt = String.valueOf(change_data.getArea());
        }else{
            cityTxt = "";
        }
        //学校
        if (change_data.getSchool_name() != null){
            schoolname.setText(String.valueOf(change_data.getSchool_name()));
            sava_schoolname = String.valueOf(change_data.getSchool_name());
        }
        //学历
        if (change_data.getSchool_record() != null){
            education.setText(String.valueOf(change_data.getSchool_record()));
            sava_education = String.valueOf(change_data.getSchool_record());
        }
        //擅长类型
        if (change_data.getJob() != null){
            // Job types arrive joined by "-"; for "A-B" each part is inserted at size-1, i.e. just
            // before the placeholder, giving ["A", "B", "请添加"] so the add button stays last.
            String jobStr = String.valueOf(change_data.getJob());
            sava_type = jobStr;
            String[] jobs = jobStr.split("-");
            for (int i =0;i <jobs.length;i++){
                list.add(list.size() - 1,jobs[i].toString());
            }
            // More than three entries means at least three job types, so the grid container gets a
            // fixed height of 240 pixels to fit the extra row.
            if (list.size() > 3){
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) type_lin.getLayoutParams(); //取type_lin当前的布局参数
                linearParams.height = 240;// 高度设为240

                type_lin.setLayoutParams(linearParams); //应用到type_lin
            }

        }
        //个人主页
        if (change_data.getPersonal_url() != null){
            myhomepage.setText(String.valueOf(change_data.getPersonal_url()));
            sava_myhomepage = String.valueOf(change_data.getPersonal_url());
        }
        //年龄
        if (change_data.getYear() != null){
            // A value that is exactly "-" becomes an empty age; any other value has the "年" suffix
            // stripped, so "25年" shows as "25".
            String year = String.valueOf(change_data.getYear());
            if (year.equals("-")){
                year = year.replace("-","");
                ages.setText(year);
                sava_ages = year;
            }else{
                year = year.replace("年","");
                ages.setText(year);
                sava_ages = year;
            }
        }

        //价格
        if (change_data.getPrice() != null){
            // "面议" means negotiable: the amount is cleared and the checkbox set, and sava_money
            // keeps its empty default.
            String price = String.valueOf(change_data.getPrice());
            if (price.equals("面议")){
                edit_money.setText("");
                checkBox.setChecked(true);
            }else{
                checkBox.setChecked(false);
                String priceText = String.valueOf(change_data.getPrice());
                // Splits text such as "300元/场": the slash is at index 4, so the unit shown in
                // btn_show is "场". If there is no slash, indexOf gives -1 and the whole text
                // becomes the unit.
                int slashIndex = priceText.indexOf("/");   //取值
                String unit = priceText.substring(slashIndex+1,priceText.length());   //取"/"后面的单位
                btn_show.setText(unit);
                // In "300元/场" the 元 is at index 3, so the amount is "300". The text must contain
                // 元, because substring(0, -1) throws.
                int yuanIndex = priceText.indexOf("元");   //取值
                String money = priceText.substring(0,yuanIndex);   //取"元"前面的金额
                edit_money.setText(money);
                sava_money = money;

            }
        }
        // The mobile number is shown and also kept in sava_phones, like the email below.
        if (change_data.getMobile() != null){
            phones.setText(String.valueOf(change_data.getMobile()));
            sava_phones = String.valueOf(change_data.getMobile());
        }
        //邮箱
        if (change_data.getEmail() != null){
            emails.setText(String.valueOf(change_data.getEmail()));
            sava_emails = String.valueOf(change_data.getEmail());
        }


        // 得到EditText中的文本内容
        Editable eb = name.getText();
        // 获取编辑框中的长度
        int len = eb.length();
        // 将光标的位置定位到文本的末尾，
        Selection.setSelection(eb, len);


    }

    /**
     * No data is loaded here; all prefilling happens in init from the profile passed to the
     * constructor.
     */
    @Override
    public void initDate() {

    }

    /**
     * Routes the picker rows and the Save button to onClick, and installs rules that keep the
     * price field and the negotiable checkbox mutually exclusive and limit the price to two
     * decimals.
     */
    @Override
    public void initListener() {
        education.setOnClickListener(this);
        time.setOnClickListener(this);
        city.setOnClickListener(this);
        sex.setOnClickListener(this);
        save.setOnClickListener(this);
        lin_show.setOnClickListener(this);
        // Touching the price field unchecks negotiable. Returning false lets the EditText still
        // handle the touch, so focus and cursor placement work as usual.
        edit_money.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                checkBox.setChecked(false);
                return false;
            }
        });

        // Checking negotiable clears any typed price; together with the touch listener this means
        // a saved form never carries both an amount and negotiable.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked){
                        edit_money.setText("");
                    }
            }
        });


        // radio1 and radio2 act as a single radio group: clicking one checks it and unchecks the
        // other. Both can still be unchecked until one is clicked.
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


        //最多两位小数
        edit_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Each correction calls setText, which fires this watcher again; the second pass sees
            // the corrected text and changes nothing, which ends the loop.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trims to two decimals: for "12.345" the dot is at index 2 and 6-1-2=3 digits
                // follow, so the text becomes subSequence(0, 5) = "12.34" and the cursor moves to
                // the end.
                if(s.toString().contains(".")){
                    //小数点后超过两位则只保留两位
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        edit_money.setText(s);
                        edit_money.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0." with the cursor after the dot at position 2.
                if(s.toString().trim().substring(0).equals(".")){
                    //点在第一位
                    s= "0" + s;
                    edit_money.setText(s);
                    edit_money.setSelection(2);
                }

                // Blocks leading zeros: "05" starts with 0, is longer than one character and has
                // no dot at index 1, so it is cut back to "0". "0.5" is left alone.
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

    @Override
    public void onClick(View v) {
        // Birthday, gender, city, education and price unit each open a picker that only writes the
        // chosen text into its widget; only the Save case reads the widgets and sends anything.
        switch (v.getId()){
            case R.id.time://生日
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                final View timepickerview = inflater.inflate(R.layout.timepicker, null);
                // The wheel opens on today's date, and setEND_YEAR caps the selectable years at
                // the current year.
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                ScreenInfo screenInfo = new ScreenInfo(getActivity());
                wheelMain = new WheelMain(timepickerview);
                wheelMain.screenheight = screenInfo.getHeight();
                WheelMain.setEND_YEAR(year);
                wheelMain.initDateTimePicker(year,month,day);
                MyAlertDialog dialog = new MyAlertDialog(getActivity()).builder()
                        .setView(timepickerview).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });

                // Cancel does nothing; Save copies the wheel's time text into the birthday field,
                // which the Save button later parses as yyyy-MM-dd.
                dialog.setPositiveButton("保存", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        time.setText(wheelMain.getTime());
                    }
                });
                dialog.show();
                break;
            case R.id.sex://性别
                // Shows 男 or 女 as text; the Save case maps these to "0" and "1".
                ActionSheetDialog sexSheet = new ActionSheetDialog(getActivity()).builder()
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
                                });
                sexSheet.show();
                break;
            case R.id.citys://城市
                // The wheel reports province, city and district; only the city is kept, with "市"
                // removed, so "X市" is shown and saved as "X".
                final ChooseAddressWheel chooseAddressWheel = new ChooseAddressWheel(getActivity());
                chooseAddressWheel.setOnAddressChangeListener(new OnAddressChangeListener() {
                    @Override
                    public void onAddressChange(String province, String citys, String district) {
                        cityTxt = citys.replace("市","");
                        city.setText(citys.replace("市",""));
                    }
                });
                // Province data is read from the address.txt asset each time the picker opens.
                String address = Utils.readAssert(getActivity(),"address.txt");
                AddressModel addressModel = JsonUtil.parseJson(address, AddressModel.class);
                if (addressModel != null) {
                    AddressDtailsEntity result = addressModel.Result;
                    // With no Result in the parsed data the case breaks before the wheel is shown,
                    // so the tap has no visible effect.
                    if (result == null) {
                        break;
                    }
                    if (result.ProvinceItems != null && result.ProvinceItems.Province != null) {
                        chooseAddressWheel.setProvince(result.ProvinceItems.Province);
                        chooseAddressWheel.defaultValue(result.Province,result.City,result.Area);
                    }
                }
                // The keyboard is hidden first so it does not cover the wheel, which is anchored
                // to the tapped view.
                Utils.hideKeyBoard(getActivity());
                chooseAddressWheel.show(v);
                break;
            case R.id.education://学历
                ActionSheetDialog educationSheet = new ActionSheetDialog(getActivity()).builder()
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
                                });
                educationSheet.show();
                break;
            case R.id.lin_show:
                // Picks the unit that follows the price; the chosen text is saved as-is and sent
                // as "unit".
                ActionSheetDialog showSheet = new ActionSheetDialog(getActivity()).builder()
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
                                });
                showSheet.show();
                break;
            case R.id.activity_select_btn_artists://保存
                // Without a profile there is no uid for the level upgrade, so Save is ignored.
                if (change_data == null){
                    break;
                }
                //保存保存姓名
                sava_name = name.getText().toString();
                //时间
                sava_time = getTime(time.getText().toString());
                //保存城市
                sava_city = cityTxt;
                //保存性别
                if (sex.getText().toString().equals("男")){
                    // Gender is sent as a code: 男 gives "0", 女 gives "1", and any other text gives
                    // "", which savedata omits.
                    sava_sex = "0";
                }else if (sex.getText().toString().equals("女")){
                    sava_sex = "1";
                }else{
                    sava_sex = "";
                }
                //保存学校名
                sava_schoolname = schoolname.getText().toString();
                //保存学历
                sava_education = education.getText().toString();
                //擅长类型
                sava_type = "";
                //存值
                if (list.size() != 1){
                    // The job list is joined with "-" and the placeholder is skipped: ["A", "B",
                    // "请添加"] gives "A-B". When the list holds only the placeholder, sava_type
                    // stays "" and no job is sent.
                    StringBuffer sava_type_buffer = new StringBuffer();
                    for (int i =0;i<list.size();i++){
                        if (!list.get(i).equals("请添加")){
                            if (i == 0){
                                sava_type_buffer.append(list.get(i));
                            }else{
                                sava_type_buffer.append("-"+list.get(i));
                            }
                        }
                    }
                    sava_type = sava_type_buffer.toString();
                }
                //个人主页
                sava_myhomepage = myhomepage.getText().toString();
                //年龄
                sava_ages = ages.getText().toString();
                //价格
                sava_money = edit_money.getText().toString();
                //节目
                sava_show = btn_show.getText().toString();
                // Negotiable is sent as "1" for checked and "0" for unchecked, so is_discuss is
                // always present.
                if (checkBox.isChecked()){
                    sava_checkBox = "1";
                }else{
                    sava_checkBox = "0";
                }
                //手机号
                sava_phones = phones.getText().toString();
                //邮箱
                sava_emails = emails.getText().toString();
                // radio1 gives "0" and radio2 gives "1". If neither is checked, sava_radio keeps
                // its earlier value, "" on the first save, and is_private is omitted.
                if (radio1.isChecked()){
                    sava_radio = "0";
                }
                if (radio2.isChecked()){
                    sava_radio = "1";
                }
                // Every sava_* field has been refreshed from the widgets at this point, so
                // savedata reads only these fields.
                savedata();


                break;
            default:
                break;
        }
    }

    /**
     * Builds the same key set twice, once into mapTop for the signature and once as POST body
     * parameters. Both sets must stay identical, so any field added or made conditional here has
     * to change in both blocks.
     */
    private void savedata() {
        String resultTop;
        Map<String,String> mapTop = new HashMap<>();
        // The token is always included, both in the signed map and in the body.
        mapTop.put("token",sp.getToken());
        if (!sava_education.equals("")){
            mapTop.put("education",sava_education);
        }

        if (!sava_name.equals("")){
            mapTop.put("artist_name",sava_name);
        }
        // sava_time is null when the birthday text did not parse as yyyy-MM-dd; the birthday is
        // then left out here and in the body check below.
        if (sava_time != null){
            mapTop.put("birthday",sava_time);
        }
        if (!sava_sex.equals("")){
            mapTop.put("gender",sava_sex);
        }
        if (!sava_city.equals("")){
            mapTop.put("region",sava_city);
        }

        if (!sava_schoolname.equals("")){
            mapTop.put("school",sava_schoolname);
        }
        if (!sava_type.equals("")){
            mapTop.put("job",sava_type);
        }
        // personal_web is always sent, even when empty, unlike the other optional fields.
        mapTop.put("personal_web",sava_myhomepage);
        if (!sava_ages.equals("")){
            mapTop.put("artist_age",sava_ages);
        }
        if (!sava_money.equals("")){
            mapTop.put("price",sava_money);
        }
        if (!sava_show.equals("")){
            mapTop.put("unit",sava_show);
        }
        if (!sava_checkBox.equals("")){
            mapTop.put("is_discuss",sava_checkBox);
        }
        if (!sava_phones.equals("")){
            mapTop.put("phone",sava_phones);
        }
        if (!sava_emails.equals("")){
            mapTop.put("email",sava_emails);
        }
        if (!sava_radio.equals("")){
            mapTop.put("is_private",sava_radio);
        }


        // The signature is computed over mapTop as built above and is sent as the "sign" body
        // parameter.
        resultTop = SecureUtil.getSign(mapTop);


        RequestParams paramsTop = new RequestParams("http://203.0.113.10:8080/api/editPersonalBasicInfo");
        paramsTop.addBodyParameter("token", sp.getToken());
        if (!sava_education.equals("")){
            paramsTop.addBodyParameter("education",sava_education);
        }

        if (!sava_name.equals("")){
            paramsTop.addBodyParameter("artist_name",sava_name);
        }
        // Concatenating with "" turns a null sava_time into "null", so this skips the birthday
        // exactly when the signed map skipped it.
        if (!(""+sava_time).equals("null")){
            paramsTop.addBodyParameter("birthday",sava_time);
        }
        if (!sava_sex.equals("")){
            paramsTop.addBodyParameter("gender",sava_sex);
        }
        if (!sava_city.equals("")){
            paramsTop.addBodyParameter("region",sava_city);
        }

        if (!sava_schoolname.equals("")){
            paramsTop.addBodyParameter("school",sava_schoolname);
        }
        if (!sava_type.equals("")){
            paramsTop.addBodyParameter("job",sava_type);
        }
        paramsTop.addBodyParameter("personal_web",sava_myhomepage);
        if (!sava_ages.equals("")){
            paramsTop.addBodyParameter("artist_age",sava_ages);
        }
        if (!sava_money.equals("")){
            paramsTop.addBodyParameter("price",sava_money);
        }
        if (!sava_show.equals("")){
            paramsTop.addBodyParameter("unit",sava_show);
        }
        if (!sava_checkBox.equals("")){
            paramsTop.addBodyParameter("is_discuss",sava_checkBox);
        }
        if (!sava_phones.equals("")){
            paramsTop.addBodyParameter("phone",sava_phones);
        }
        if (!sava_emails.equals("")){
            paramsTop.addBodyParameter("email",sava_emails);
        }
        if (!sava_radio.equals("")){
            paramsTop.addBodyParameter("is_private",sava_radio);
        }

        paramsTop.addBodyParameter("sign", resultTop);
        // The loading dialog stays up until one of the callbacks below dismisses it.
        AlertDilogUtils.show(getActivity(),"正在保存...",R.mipmap.success,0,R.layout.alert_style_one,view);
        // A reply of status "ok" leads to a second signed request that upgrades the level; any
        // other status, a JSON error or a transport error ends with a failure message.
        XHttpUtils.doPostLogin(paramsTop, new ResultCallBack() {
            @Override
            public void getResult(String result) {
                try {
                    // A missing "status" key makes get throw JSONException, which is handled as a
                    // failed save.
                    JSONObject resultObject = new JSONObject(result);
                    String status = "" + resultObject.get("status");
                    if (status.equals("ok")) {
                        //升级

                        //签名
                        Map<String,String> map = new HashMap<>();
                        map.put("uid",String.valueOf(change_data.getUid()));
                        map.put("token",sp.getToken());
                        // The upgrade request is signed over uid and token, the same two values
                        // sent in its body.
                        String secur = SecureUtil.getSign(map);
                        String url = "http://203.0.113.10:8080/api/updateLevel";
                        RequestParams requestParams = new RequestParams(url);
                        requestParams.addBodyParameter("token",sp.getToken());
                        requestParams.addBodyParameter("uid",String.valueOf(change_data.getUid()));

                        requestParams.addBodyParameter("sign",secur);

                        XHttpUtils.doPost(requestParams, new ResultCallBack() {
                            @Override
                            public void getResult(String result) {
                                try {
                                    JSONObject resultObject = new JSONObject(result);
                                    String status = "" + resultObject.get("status");
                                    if (status.equals("ok")) {
                                        // The sleep runs on a pool thread so the loading dialog
                                        // stays visible for two seconds without blocking the UI;
                                        // the dialog work is then posted back to the UI thread.
                                        ThreadPoolUtils.onRunThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    Thread.sleep(2000);

                                                    ThreadPoolUtils.onRunUIThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            AlertDilogUtils.dissmiss();
                                                            // The fragment may have been detached during the
                                                            // wait, so the success dialog is shown only while an
                                                            // activity is attached.
                                                            if (getActivity() != null) {
                                                                AlertDilogUtils.show(getActivity(),"您已成为艺人会员",R.mipmap.success,1,R.layout.alert_style_one,view);
                                                            }
                                                            // A second two-second wait keeps the success dialog
                                                            // on screen before the application handler is
                                                            // notified and the dialog closes.
                                                            ThreadPoolUtils.onRunThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    try {
                                                                        Thread.sleep(2000);

                                                                        ThreadPoolUtils.onRunUIThread(new Runnable() {
                                                                            @Override
                                                                            public void run() {
                                                                                // Sends message code 273 to the application's shared
                                                                                // handler so code elsewhere can react once the
                                                                                // upgrade has succeeded.
                                                                                Message message = new Message();
                                                                                message.what = 273;
                                                                                baseApplication.getHandler().sendMessage(message);
                                                                                AlertDilogUtils.dissmiss();
                                                                            }
                                                                        });

                                                                    } catch (InterruptedException e) {
                                                                        e.printStackTrace();
                                                                    }

                                                                }
                                                            });
                                                        }
                                                    });

                                                } catch (InterruptedException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });

                                    } else {
                                        // Upgrade failure uses the same timing: a two-second wait,
                                        // then the failure dialog, then dismissal after another
                                        // two seconds.
                                        ThreadPoolUtils.onRunThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    Thread.sleep(2000);

                                                    ThreadPoolUtils.onRunUIThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            AlertDilogUtils.dissmiss();
                                                            AlertDilogUtils.show(getActivity(),"升级艺人会员失败",R.mipmap.falut,1,R.layout.alert_style_one,view);
                                                            ThreadPoolUtils.onRunThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    try {
                                                                        Thread.sleep(2000);

                                                                        ThreadPoolUtils.onRunUIThread(new Runnable() {
                                                                            @Override
                                                                            public void run() {
                                                                                AlertDilogUtils.dissmiss();
                                                                            }
                                                                        });

                                                                    } catch (InterruptedException e) {
                                                                        e.printStackTrace();
                                                                    }

                                                                }
                                                            });
                                                        }
                                                    });

                                                } catch (InterruptedException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });

                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    // An unreadable upgrade reply closes the loading dialog at
                                    // once and shows a toast instead of the timed dialog.
                                    AlertDilogUtils.dissmiss();
                                    Toast.makeText(getActivity(), "升级艺人会员失败", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    } else {
                        // The profile save was rejected: the loading dialog is swapped for a
                        // failure dialog that closes after two seconds, and no upgrade request is
                        // made.
                        AlertDilogUtils.dissmiss();
                        AlertDilogUtils.show(getActivity(),"保存失败...",R.mipmap.falut,1,R.layout.alert_style_one,view);
                        ThreadPoolUtils.onRunThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(2000);
                                    ThreadPoolUtils.onRunUIThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            AlertDilogUtils.dissmiss();
                                        }
                                    });

                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // An unreadable save reply is treated like a failed save.
                    AlertDilogUtils.dissmiss();
                    Toast.makeText(getActivity(), "保存失败", Toast.LENGTH_SHORT).show();
                }
            }
        }, new ResultErrorCallBack() {
            @Override
            public void getResult(String result) {
                // Transport errors close the loading dialog and show a toast.
                AlertDilogUtils.dissmiss();
                Toast.makeText(getActivity(), "保存失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    //时间转换
    public static String getTime(String user_time) {
        // Converts "yyyy-MM-dd" text to Unix seconds as a string, using the device's default time
        // zone, and returns null when the text does not parse; savedata omits the birthday in that
        // case.
        String re_time = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date d;
        try {
            d = sdf.parse(user_time);
            // Date.getTime gives milliseconds, so dividing by 1000 yields seconds: a date at
            // 1000000000000 ms becomes "1000000000".
            long l = d.getTime();
            // 毫秒转为秒
            re_time = String.valueOf(l / 1000);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return re_time;
    }



    /**
     * Each cell of the job grid is a button; the cell at the last position is the add button, and
     * every earlier cell removes its job type when tapped.
     */
    public class GridAdapter extends LookYiBaseAdapter{
        public GridAdapter(List mList) {
            super(mList);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new cell is inflated on every call and convertView is not reused, so each refresh
            // rebuilds all buttons and their listeners.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.basicinfofragment_griditem,null);
            Button btn = (Button) view.findViewById(R.id.btn);
            btn.setText(""+mList.get(position));
            // The last position is compared against the fragment's list size, so the placeholder
            // gets the unselected style and every job type gets the selected style.
            if (position == list.size()-1){
                btn.setBackgroundResource(R.drawable.type_shape_nor);
                btn.setTextColor(getResources().getColor(R.color.deepgray));
            }else{
                btn.setBackgroundResource(R.drawable.type_shape_select);
                btn.setTextColor(getResources().getColor(R.color.deepred));
            }
            btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Tapping the third cell resizes the grid container to one row of education's
                    // height when the list holds four entries, and to two rows when it holds
                    // three.
                    if (position == 2){
                        if (list.size() == 4){
                            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) type_lin.getLayoutParams(); //取type_lin当前的布局参数
                            linearParams.height = education.getHeight();// 高度设为一行

                            type_lin.setLayoutParams(linearParams); //应用到type_lin
                        }else if (list.size() == 3){
                            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) type_lin.getLayoutParams(); //取type_lin当前的布局参数
                            linearParams.height = education.getHeight()*2;// 高度设为两行

                            type_lin.setLayoutParams(linearParams); //应用到type_lin
                        }

                    }
                    // A job type is removed in place; the placeholder stays last because only
                    // earlier positions are removed.
                    if (position < list.size()-1){
                        list.remove(position);
                        adapter.notifyDataSetChanged();
                    }else if (position == list.size()-1){
                        // The job-type catalog is built as JSON and shown in the same three-level
                        // wheel used for addresses; if building it throws, json stays null.
                        String json = null;
                        try {
                            json = GetTypeJsonData.gettype().toString();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        final ChooseAddressWheel chooseAddressWheel = new ChooseAddressWheel(getActivity());
                        chooseAddressWheel.setOnAddressChangeListener(new OnAddressChangeListener() {
                            @Override
                            public void onAddressChange(String province, final String jobType, String district) {
                                // The wheel's middle value is the job type. A type already in the
                                // list is ignored, and a new one is inserted at index 0, so the
                                // placeholder stays last.
                                boolean isexit = false;
                                for (int i = 0;i < list.size();i++){
                                    if (list.get(i).equals(jobType)){
                                        isexit = true;
                                        break;
                                    }
                                }
                                if (isexit)
                                    return;
                                list.add(0,jobType);
                                adapter.notifyDataSetChanged();
                            }
                        });
                        // As with the city picker, missing Result data returns before the wheel is
                        // shown.
                        AddressModel addressModel = JsonUtil.parseJson(json, AddressModel.class);
                        if (addressModel != null) {
                            AddressDtailsEntity result = addressModel.Result;
                            if (result == null) {
                                return;
                            }
                            if (result.ProvinceItems != null && result.ProvinceItems.Province != null) {
                                chooseAddressWheel.setProvince(result.ProvinceItems.Province);
                                chooseAddressWheel.defaultValue(result.Province,result.City,result.Area);
                            }
                        }

                        // The keyboard is hidden before the wheel opens, anchored to the tapped
                        // button.
                        Utils.hideKeyBoard(getActivity());
                        chooseAddressWheel.show(v);
                    }
                }
            });
            return view;
        }
    }
}
