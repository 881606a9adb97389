package com.example.he.lookyi.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.he.lookyi.R;
import com.example.he.lookyi.base.BaseActivity;
import com.example.he.lookyi.http.SecureUtil;
import com.example.he.lookyi.http.XHttpUtils;
import com.example.he.lookyi.interfaces.AlertDilogCallBack;
import com.example.he.lookyi.interfaces.ResultCallBack;
import com.example.he.lookyi.interfaces.ResultErrorCallBack;
import com.example.he.lookyi.utils.ActivityManager;
import com.example.he.lookyi.utils.AlertDilogUtils;
import com.example.he.lookyi.utils.GetTypeJsonData;
import com.example.he.lookyi.utils.SharePreferenceUtil;
import com.hyphenate.easeui.utils.ThreadPoolUtils;
import com.example.he.lookyi.utils.ToastUtil;
import com.example.he.lookyi.view.Cityselect.model.AddressDtailsEntity;
import com.example.he.lookyi.view.Cityselect.model.AddressModel;
import com.example.he.lookyi.view.Cityselect.utils.JsonUtil;
import com.example.he.lookyi.view.Cityselect.utils.Utils;
import com.example.he.lookyi.view.Cityselect.view.ChooseAddressWheel;
import com.example.he.lookyi.view.Cityselect.view.listener.OnAddressChangeListener;
import com.example.he.lookyi.view.Wheelview.WheelMain;
import com.example.he.lookyi.view.datewheelview.DatePicker;
import com.example.he.lookyi.view.datewheelview.TimePicker;
import com.example.he.lookyi.weight.ActionSheetDialog;
import com.example.he.lookyi.weight.MyAlertDialog;

import java.text.DecimalFormat;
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
 * 文件名：InviteShowActivity
 * 描    述：邀请演出
 */
@ContentView(R.layout.activity_inviteshow)
public class InviteShowActivity extends BaseActivity implements View.OnClickListener
{

    /**
     * Back arrow; onClick pops this screen through ActivityManager instead of calling finish()
     * directly.
     */
    @ViewInject(R.id.fragment_photo_iv_back)
    private ImageView fragment_photo_iv_back;

    @ViewInject(R.id.tv_myname)
    private TextView tv_myname;

    @ViewInject(R.id.tv_youname)
    private TextView tv_youname;

    /**
     * Submit button. savedata disables it for the duration of a request, and only the fail,
     * JSON-error and network-error paths enable it again, so a successful invite cannot be sent
     * twice.
     */
    @ViewInject(R.id.finish)
    private Button finish;

    @ViewInject(R.id.tv_showtype)
    private TextView tv_showtype;

    /**
     * Program count; copied as typed into show_count and required before submitting.
     */
    @ViewInject(R.id.tv_shownum)
    private EditText tv_shownum;
    @ViewInject(R.id.tv_showtime)
    private TextView tv_showtime;

    /**
     * Artist count. Its watcher multiplies it by the per-person insurance price tmoney, and the
     * tv_safe branch passes it on as the "count" extra ("0" when empty).
     */
    @ViewInject(R.id.tv_showpeople)
    private EditText tv_showpeople;

    /**
     * Shows "1场" or "2场"; on submit any text containing "1" is sent as showcount "1" and any other
     * non-empty text as "2".
     */
    @ViewInject(R.id.tv_activitynum)
    private TextView tv_activitynum;

    /**
     * Holds the chosen start as "year-month-day hour:minute"; the finish branch appends ":20" as
     * seconds, so "14:05" is sent as "14:05:20".
     */
    @ViewInject(R.id.tv_activitytime)
    private TextView tv_activitytime;

    @ViewInject(R.id.tv_activityplace)
    private EditText tv_activityplace;

    /**
     * Displays province plus city, but the value submitted is selectCity, which holds only the
     * city without "市".
     */
    @ViewInject(R.id.tv_activitycity)
    private TextView tv_activitycity;

    @ViewInject(R.id.tv_detailsplace)
    private EditText tv_detailsplace;

    @ViewInject(R.id.tv_arrivetime)
    private TextView tv_arrivetime;

    /**
     * Performance fee. While unfocused it shows two decimals plus "元" (for example "1200.00元");
     * gaining focus swaps in the raw digits from moneyContent for editing.
     */
    @ViewInject(R.id.tv_money)
    private EditText tv_money;

    /**
     * Remaining amount; getMoney writes fee minus the owner share, and later total minus payable
     * once allowances are added.
     */
    @ViewInject(R.id.tv_havemoney)
    private TextView tv_havemoney;

    @ViewInject(R.id.tv_addcity)
    private TextView tv_addcity;

    @ViewInject(R.id.tv_load)
    private TextView tv_load;

    @ViewInject(R.id.tv_food)
    private TextView tv_food;

    @ViewInject(R.id.tv_stay)
    private TextView tv_stay;

    @ViewInject(R.id.tv_check)
    private TextView tv_check;

    @ViewInject(R.id.tv_ready)
    private TextView tv_ready;

    /**
     * Rehearsal-fee choice; any label other than "不支付" is sent as "1" and makes getMoney add half
     * the performance fee.
     */
    @ViewInject(R.id.tv_readymoney)
    private TextView tv_readymoney;

    @ViewInject(R.id.tv_othermsg)
    private EditText tv_othermsg;

    @ViewInject(R.id.tv_activity)
    private EditText tv_activity;

    @ViewInject(R.id.tv_safe)
    private RelativeLayout tv_safe;

    /**
     * Amount payable now, computed by getMoney; later steps of getMoney parse this text back, so
     * it must only ever hold a plain number.
     */
    @ViewInject(R.id.tv_pay)
    private TextView tv_pay;

    /**
     * Grand total, also built up step by step by getMoney from its own previous text.
     */
    @ViewInject(R.id.tv_allpay)
    private TextView tv_allpay;

    /**
     * Total insurance price, per-person price times artist count; getMoney adds it to the payable
     * and total amounts only when its text is not "0.00".
     */
    @ViewInject(R.id.tv_safemoney)
    private TextView tv_safemoney;

    /**
     * Opens the owner-ratio sheet, which fills save_owner and save_owners; refused while no
     * performance fee has been typed.
     */
    @ViewInject(R.id.tv_owner)
    private TextView tv_owner;

    /**
     * Opens the second-ratio sheet, which only fills save_second and does not trigger getMoney.
     */
    @ViewInject(R.id.tv_second)
    private TextView tv_second;

    /**
     * Toggles the optional block hide_lin between visible and gone.
     */
    @ViewInject(R.id.tv_checkBox)
    private CheckBox tv_checkBox;

    @ViewInject(R.id.hide_lin)
    private LinearLayout hide_lin;

    @ViewInject(R.id.tv_bill)
    private RelativeLayout tv_bill;

    @ViewInject(R.id.yuFu_Layout)
    private LinearLayout yuFu_Layout;

    @ViewInject(R.id.bill_info)
    private TextView bill_info;

    /**
     * Transport allowance. Every tv_load choice hides it, but hiding does not clear it: savedata
     * and getMoney still read its text.
     */
    @ViewInject(R.id.et_load)
    private EditText et_load;

    @ViewInject(R.id.et_food)
    private EditText et_food;

    @ViewInject(R.id.et_stay)
    private EditText et_stay;

    /**
     * Root layout whose height is compared with the window height to detect the soft keyboard
     * closing.
     */
    @ViewInject(R.id.Rl_all)
    private LinearLayout Rl_all;

    /**
     * Shows the insurance description built in MyBroadcast as name, price and "元/人".
     */
    @ViewInject(R.id.safe_info)
    private TextView safe_info;

    // 声明一个弹出框对象
    private PopupWindow pw;

    /**
     * Order number taken from the "order_no" field of a successful reply and shown in the
     * confirmation dialog.
     */
    private String DingdanNum;

    private TextView tv_ok;

    private TextView tv_cancel;

    /**
     * Shared screen stack; this activity is pushed in init and popped by the back arrow or after a
     * successful invite.
     */
    private ActivityManager activityManager = null;

    private SharePreferenceUtil sp;
    /**
     * uid is sent as second_id; uname only fills the invitee label.
     */
    private String uid, uname;
    /**
     * Submission values written by the finish branch of onClick just before savedata; an empty
     * string means "not provided" and savedata omits most such keys.
     */
    private String save_activityname = "";
    private String save_showtype = "";
    private String save_shownum = "";
    private String save_showtime = "";
    /**
     * Count of artists as typed, sent as artist_count.
     */
    private String save_showpeople = "";
    private String save_activitynum = "";
    private String save_activitytime = "";
    private String save_activityplace = "";
    private String save_activitycity = "";
    /**
     * Filled when a detailed address is typed, though savedata builds show_address from the field
     * text directly.
     */
    private String save_detailedplace = "";
    private String save_arrivetime = "";
    private String save_showmoney = "";
    /**
     * Owner ratio as sent text ("1", "0.5", "0.2" or "0"). It starts at "0" and every sheet option
     * is non-empty, so savedata always sends it.
     */
    private String save_owner = "0";
    /**
     * Second ratio with the same values and the same non-empty start, so it is always sent as
     * well.
     */
    private String save_second = "0";

    /**
     * Raw digits of the allowance fields with "元" removed, refreshed on every text change even
     * when not editing; getMoney parses these instead of the formatted text.
     */
    private String foodContent, loadContent, stayContent;

    /**
     * Only ever an empty string here, so it does not affect the request.
     */
    private String save_checkBox = "";
    private String save_othermsg = "";
    private String save_paymoney = "";
    private String save_safemoney = "";
    private String save_havemoney = "";
    /**
     * add_city, add_check, add_ready and add_readymoney become "1"/"0" codes on submit; add_load,
     * add_food and add_stay keep the label picked in their sheet.
     */
    private String add_city = "";
    private String add_load = "";
    private String add_food = "";
    private String add_stay = "";
    private String add_check = "";
    private String add_ready = "";
    /**
     * Set directly by the rehearsal-fee sheet so getMoney can react immediately, and set again
     * from the label on submit.
     */
    private String add_readymoney = "";
    /**
     * Insurance price per person as received through MyBroadcast; sent as insurance_price when
     * non-empty.
     */
    private String safe_money = "";
    /**
     * Insurance description; when non-empty, savedata also sends is_buy_insurance "1", otherwise
     * "false".
     */
    private String safe_name = "";
    /**
     * Invoice type text; savedata maps any text containing "普通" to receipt_type "1", other text to
     * "2", and none to "0".
     */
    private String safe_bill_type = "";
    private String safe_bill_title = "";
    private String safe_bill_context = "";
    /**
     * Created and registered in init and unregistered in onDestroy; the two calls must stay paired
     * to this field.
     */
    private MyBroadcast broadcastReceiver = null;
    /**
     * Index values received through MyBroadcast and sent unchanged as apply_day_index and
     * fangan_index.
     */
    private String safe_daycounts = "";
    private String safe_safetypes = "";
    private DecimalFormat decimalFormat;
    /**
     * Performance fee digits without "元". It starts empty, the tv_owner sheet refuses to open
     * while it is empty, and getMoney skips the fee calculation in that case.
     */
    private String moneyContent = "";


    /**
     * Numeric twin of save_owner used in getMoney arithmetic; it starts at 0.0, so with no ratio
     * picked none of the fee counts as payable now.
     */
    private double save_owners;

    private TimePicker tp_test;

    private DatePicker dp_test;

    /**
     * Human-readable labels of the picked date and time, updated by the picker listeners alongside
     * savedate and savetime.
     */
    private String selectDate;
    private String selectTime;
    /**
     * Fresh instance taken each time a time dialog opens, so "now" is the moment the dialog is
     * shown, not the moment the screen opened.
     */
    private Calendar calendar;
    /**
     * Today as year*10000 + month*100 + day with Calendar's month shifted to start at 1; month 3
     * and day 7 contribute 307, so a later day gives a larger number.
     */
    private int currentDay;
    /**
     * Hour and minute with the minute zero-padded and the hour not, so 9:05 becomes "9:05" and
     * 0:05 becomes "0:05"; only the save handlers pad hour 0.
     */
    private String savetime;
    private String savedate;
    private int currentMinute;
    private int currentHour;
    /**
     * Picked day, hour and minute; both dialogs start them equal to the current values so saving
     * without touching the wheels means "now".
     */
    private int selectDay;
    private int selectMinute;
    private int selectHour;
    /**
     * First character of savetime, used only to detect hour 0, since "0" is the first character
     * for hour 0 alone.
     */
    private String time;
    /**
     * Separately inflated copy of this screen's layout, passed as the last argument to every
     * AlertDilogUtils.show call here.
     */
    private View view;
    private WheelMain wheelMain;

    /**
     * True only while the matching field has focus. The watchers validate and call getMoney only
     * then, and the layout listener uses these flags to know which field to unfocus.
     */
    private boolean isMoneyChange = false;
    private boolean isLoadChange = false;
    private boolean isFoodChange = false;
    private boolean isStayyChange = false;
    /**
     * Per-person insurance price; starts at "0.00" so the artist-count watcher can always parse it
     * before any broadcast arrives.
     */
    private String tmoney = "0.00";
    /**
     * Type picked on the show-type wheel; the visible label is what gets submitted.
     */
    private String selectShowType;
    /**
     * City name without "市", set only by the city wheel and submitted as the start of
     * show_address.
     */
    private String selectCity;
    /**
     * Extra from the launching intent; the string "false" makes the first onResume warn about an
     * unverified artist.
     */
    private String isAuth;
    /**
     * Ensures the verification warning in onResume appears only on the first resume, not on every
     * return to this screen.
     */
    private boolean isFirst = true;

    @Override
    public void init()
    {
        // Inflated apart from the content view, so changes to this copy do not reach the visible
        // screen.
        view = LayoutInflater.from(this).inflate(R.layout.activity_inviteshow, null);
        // The advance-payment block starts hidden and nothing in this class shows it again.
        yuFu_Layout.setVisibility(View.GONE);
        // One formatter for every amount: always two decimals, so 12.5 becomes "12.50", using the
        // default locale's symbols.
        decimalFormat = new DecimalFormat("0.00");
        sp = SharePreferenceUtil.getInstance();
        // The launching intent is expected to carry extras with "uid" and "name"; both are read
        // without a null check on the bundle.
        Bundle bundle = getIntent().getExtras();
        uid = (String) bundle.get("uid");
        uname = (String) bundle.get("name");
        tv_myname.setText("邀请方(甲方):" + sp.getYiName());
        tv_youname.setText("受邀方(乙方):" + uname);
        // isAuth stays null when the extra is missing, which onResume treats as no warning.
        if (bundle.getString("isAuth") != null)
        {
            isAuth = bundle.getString("isAuth");
        }
        broadcastReceiver = new MyBroadcast();
        // Listens for broadcasts with action "text", through which insurance and invoice choices
        // come back to this screen.
        IntentFilter filter = new IntentFilter("text");
        // From Android 13 a runtime receiver must declare whether other apps may reach it; here it
        // is registered as not exported, so only this app's own broadcasts are delivered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        {
            registerReceiver(broadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        }
        else
        {
            registerReceiver(broadcastReceiver, filter);
        }
        // Pushing this activity lets later popActivity calls, including the one after a successful
        // invite, close it through the shared stack.
        activityManager = ActivityManager.getInstance();
        activityManager.pushActivity(this);
    }


    @Override
    public void initDate()
    {
    }

    @Override
    public void initListener()
    {
        // Validates the fee while it is edited and keeps moneyContent current; setText inside this
        // callback re-enters it with the corrected text, which is then checked again.
        tv_money.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Runs before the editing check, so setting the formatted "1200.00元" on focus loss
                // still leaves moneyContent as "1200.00".
                moneyContent = s.toString().replace("元", "");
                if (isMoneyChange)
                {
                    // Keeps at most two decimals: for "12.345" the dot is at index 2, 6-1-2 = 3
                    // exceeds 2, and the text is cut to "12.34" with the cursor at the end.
                    if (s.toString().contains(".") && (s.length() - 1 - s.toString().indexOf(".")) > 2)
                    {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        tv_money.setText(s);
                        tv_money.setSelection(s.length());
                    }
                    // A lone "." becomes "0." with the cursor after the dot, so the value stays
                    // parseable.
                    if (s.toString().trim().substring(0).equals("."))
                    {
                        s = "0" + s;
                        tv_money.setText(s);
                        tv_money.setSelection(2);
                    }
                    // A leading zero may only be followed by a dot: "05" is cut back to "0", while
                    // "0.5" goes on to getMoney.
                    if (s.toString().startsWith("0") && s.toString().trim().length() > 1)
                    {
                        if (!s.toString().substring(1, 2).equals("."))
                        {
                            tv_money.setText(s.subSequence(0, 1));
                            tv_money.setSelection(1);
                        }
                        else
                        {
                            Log.d("10000", "进入这里");
                            getMoney();
                        }
                    }
                    else
                    {
                        Log.d("10000", "进入这里");
                        getMoney();
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });
        // Re-enables focus on tap, because the keyboard-closed branch of the layout listener makes
        // the field unfocusable.
        tv_money.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                tv_money.setFocusable(true);
                tv_money.setFocusableInTouchMode(true);
                tv_money.requestFocus();
            }
        });
        // Switches between the raw digits while editing and the formatted "x.xx元" form while not
        // editing.
        tv_money.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (hasFocus)
                {
                    // Restores raw digits before setting the editing flag, so this setText passes
                    // through the watcher without validation or recalculation.
                    if (!tv_money.getText().toString().equals(""))
                    {
                        tv_money.setText(moneyContent);
                    }
                    isMoneyChange = true;
                }
                else
                {
                    // Clears the flag before reformatting, so the setText below is not validated
                    // again; the text is parsed as a plain decimal number.
                    isMoneyChange = false;
                    if (!tv_money.getText().toString().equals(""))
                        tv_money.setText(decimalFormat.format(Double.parseDouble(tv_money.getText().toString())) + "元");
                }
            }

        });
        // Same editing rules as the fee field for the transport allowance, but recalculation is
        // skipped while either the stored digits or the field text is empty.
        et_load.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // loadContent is the value getMoney adds to the payable and total amounts.
                loadContent = s.toString().replace("元", "");
                if (isLoadChange)
                {
                    if (s.toString().contains(".") && (s.length() - 1 - s.toString().indexOf(".")) > 2)
                    {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        et_load.setText(s);
                        et_load.setSelection(s.length());
                    }
                    if (s.toString().trim().substring(0).equals("."))
                    {
                        s = "0" + s;
                        et_load.setText(s);
                        et_load.setSelection(2);
                    }
                    if (s.toString().startsWith("0") && s.toString().trim().length() > 1)
                    {
                        if (!s.toString().substring(1, 2).equals("."))
                        {
                            et_load.setText(s.subSequence(0, 1));
                            et_load.setSelection(1);
                        }
                        else
                        {
                            if (!loadContent.equals("") && !et_load.getText().toString().equals(""))
                                getMoney();
                        }
                    }
                    else
                    {
                        if (!loadContent.equals("") && !et_load.getText().toString().equals(""))
                            getMoney();
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });
        et_load.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                et_load.setFocusable(true);
                et_load.setFocusableInTouchMode(true);
                et_load.requestFocus();
            }
        });
        // Same raw/formatted switch as the fee field, driven by isLoadChange.
        et_load.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (hasFocus)
                {
                    if (!et_load.getText().toString().equals(""))
                    {
                        et_load.setText(loadContent);
                    }
                    isLoadChange = true;
                }
                else
                {
                    isLoadChange = false;
                    if (!et_load.getText().toString().equals(""))
                        et_load.setText(decimalFormat.format(Double.parseDouble(et_load.getText().toString())) + "元");
                }
            }

        });

        // Same editing rules for the food allowance, feeding foodContent into getMoney.
        et_food.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                foodContent = s.toString().replace("元", "");
                if (isFoodChange)
                {
                    if (s.toString().contains(".") && (s.length() - 1 - s.toString().indexOf(".")) > 2)
                    {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        et_food.setText(s);
                        et_food.setSelection(s.length());
                    }
                    if (s.toString().trim().substring(0).equals("."))
                    {
                        s = "0" + s;
                        et_food.setText(s);
                        et_food.setSelection(2);
                    }
                    if (s.toString().startsWith("0") && s.toString().trim().length() > 1)
                    {
                        if (!s.toString().substring(1, 2).equals("."))
                        {
                            et_food.setText(s.subSequence(0, 1));
                            et_food.setSelection(1);
                        }
                        else
                        {
                            if (!foodContent.equals("") && !et_food.getText().toString().equals(""))
                                getMoney();
                        }
                    }
                    else
                    {
                        if (!foodContent.equals("") && !et_food.getText().toString().equals(""))
                            getMoney();
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });
        et_food.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                et_food.setFocusable(true);
                et_food.setFocusableInTouchMode(true);
                et_food.requestFocus();
            }
        });
        // Same raw/formatted switch for the food allowance, driven by isFoodChange.
        et_food.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (hasFocus)
                {
                    if (!et_food.getText().toString().equals(""))
                    {
                        et_food.setText(foodContent);
                    }
                    isFoodChange = true;
                }
                else
                {
                    isFoodChange = false;
                    if (!et_food.getText().toString().equals(""))
                        et_food.setText(decimalFormat.format(Double.parseDouble(et_food.getText().toString())) + "元");

                }
            }

        });

        // Same editing rules for the accommodation allowance, feeding stayContent into getMoney.
        et_stay.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                stayContent = s.toString().replace("元", "");
                if (isStayyChange)
                {
                    if (s.toString().contains(".") && (s.length() - 1 - s.toString().indexOf(".")) > 2)
                    {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        et_stay.setText(s);
                        et_stay.setSelection(s.length());
                    }
                    if (s.toString().trim().substring(0).equals("."))
                    {
                        s = "0" + s;
                        et_stay.setText(s);
                        et_stay.setSelection(2);
                    }
                    if (s.toString().startsWith("0") && s.toString().trim().length() > 1)
                    {
                        if (!s.toString().substring(1, 2).equals("."))
                        {
                            et_stay.setText(s.subSequence(0, 1));
                            et_stay.setSelection(1);
                        }
                        else
                        {
                            if (!stayContent.equals("") && !et_stay.getText().toString().equals(""))
                                getMoney();
                        }
                    }
                    else
                    {
                        if (!stayContent.equals("") && !et_stay.getText().toString().equals(""))
                            getMoney();
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });
        et_stay.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                et_stay.setFocusable(true);
                et_stay.setFocusableInTouchMode(true);
                et_stay.requestFocus();
            }
        });
        // Same raw/formatted switch for the accommodation allowance, driven by isStayyChange.
        et_stay.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (hasFocus)
                {
                    if (!et_stay.getText().toString().equals(""))
                    {
                        et_stay.setText(stayContent);
                    }
                    isStayyChange = true;
                }
                else
                {
                    isStayyChange = false;
                    if (!et_stay.getText().toString().equals(""))
                        et_stay.setText(decimalFormat.format(Double.parseDouble(et_stay.getText().toString())) + "元");
                }
            }

        });

        // Recomputes the insurance total whenever the artist count changes; an emptied field
        // leaves the previous total in place.
        tv_showpeople.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                if (!s.toString().equals(""))
                {
                    // Per-person price times artists, for example "30" and "4" give "120.00",
                    // which getMoney then adds to the payable and total amounts.
                    tv_safemoney.setText("" + decimalFormat.format(Double.parseDouble(tmoney) * Double.parseDouble(s.toString())));
                    getMoney();
                }
            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });
        // Runs after every layout pass to catch the soft keyboard closing, since that does not
        // clear focus from the edited field on its own.
        Rl_all.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                // The root view spans the window while Rl_all shrinks when the keyboard is up, so
                // a difference of at most 100 pixels is treated as keyboard closed.
                int heightDiff = Rl_all.getRootView().getHeight() - Rl_all.getHeight();
                // Clearing focus here fires the focus-loss listener, which formats the amount with
                // "元"; making the field unfocusable stops it regaining focus until tapped.
                if (heightDiff <= 100)
                {
                    if (isMoneyChange)
                    {
                        tv_money.clearFocus();
                        tv_money.setFocusable(false);
                    }
                    if (isLoadChange)
                    {
                        et_load.clearFocus();
                        et_load.setFocusable(false);
                    }
                    if (isFoodChange)
                    {
                        et_food.clearFocus();
                        et_food.setFocusable(false);
                    }
                    if (isStayyChange)
                    {
                        et_stay.clearFocus();
                        et_stay.setFocusable(false);
                    }
                }
            }
        });

        tv_checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (isChecked)
                {
                    hide_lin.setVisibility(View.VISIBLE);
                }
                else
                {
                    hide_lin.setVisibility(View.GONE);
                }
            }
        });

        // Every remaining tappable view goes through the single onClick switch below.
        fragment_photo_iv_back.setOnClickListener(this);
        tv_showtype.setOnClickListener(this);
        tv_showtime.setOnClickListener(this);
        tv_activitynum.setOnClickListener(this);
        tv_activitytime.setOnClickListener(this);
        tv_activitycity.setOnClickListener(this);
        tv_arrivetime.setOnClickListener(this);
        tv_safe.setOnClickListener(this);
        tv_owner.setOnClickListener(this);
        tv_second.setOnClickListener(this);
        tv_bill.setOnClickListener(this);
        finish.setOnClickListener(this);
        tv_addcity.setOnClickListener(this);
        tv_load.setOnClickListener(this);
        tv_food.setOnClickListener(this);
        tv_stay.setOnClickListener(this);
        tv_check.setOnClickListener(this);
        tv_ready.setOnClickListener(this);
        tv_readymoney.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        // Each branch either opens a picker that writes labels and state fields or, for finish,
        // validates and submits.
        switch (v.getId())
        {
            case R.id.fragment_photo_iv_back:
                activityManager.popActivity(this);
                break;
            case R.id.finish:
                // Required entries are checked in screen order; the first empty one shows a toast
                // and break leaves the switch, so savedata never runs with a required field
                // missing.
                if (!tv_activity.getText().toString().equals(""))
                {
                    save_activityname = tv_activity.getText().toString();
                }
                else
                {
                    ShowToast("活动名称不能为空");
                    break;
                }

                if (!tv_showtype.getText().toString().equals(""))
                {
                    save_showtype = tv_showtype.getText().toString();
                }
                else
                {
                    ShowToast("演艺类型不能为空");
                    break;
                }

                if (!tv_shownum.getText().toString().equals(""))
                {
                    save_shownum = tv_shownum.getText().toString();
                }
                else
                {
                    ShowToast("节目数量不能为空");
                    break;
                }


                // Show length is checked through save_showtime, which only the action sheet sets,
                // so typing into the label would not satisfy it.
                if (save_showtime.equals(""))
                {
                    ShowToast("表演时长不能为空");
                    break;
                }

                if (!tv_showpeople.getText().toString().equals(""))
                {
                    save_showpeople = tv_showpeople.getText().toString();
                }
                else
                {
                    ShowToast("艺人人数不能为空");
                    break;
                }


                // Only "1" or "2" can be sent; the sheet offers just "1场" and "2场".
                if (!tv_activitynum.getText().toString().equals(""))
                {
                    if (tv_activitynum.getText().toString().contains("1"))
                        save_activitynum = "1";
                    else save_activitynum = "2";
                }
                else
                {
                    ShowToast("活动场次不能为空");
                    break;
                }

                if (!tv_activitytime.getText().toString().equals(""))
                {
                    save_activitytime = tv_activitytime.getText().toString() + ":20";
                }
                else
                {
                    ShowToast("活动时间不能为空");
                    break;
                }

                if (!tv_activityplace.getText().toString().equals(""))
                {
                    save_activityplace = tv_activityplace.getText().toString();
                }
                else
                {
                    ShowToast("活动场馆不能为空");
                    break;
                }

                if (!tv_activitycity.getText().toString().equals(""))
                {
                    // The submitted city is selectCity from the wheel callback, not the
                    // province-plus-city text shown.
                    save_activitycity = selectCity;
                }
                else
                {
                    ShowToast("活动城市不能为空");
                    break;
                }

                // Detailed address is optional; no toast when it is empty.
                if (!tv_detailsplace.getText().toString().equals(""))
                {
                    save_detailedplace = tv_detailsplace.getText().toString();
                }

                if (!tv_arrivetime.getText().toString().equals(""))
                {
                    save_arrivetime = tv_arrivetime.getText().toString() + ":20";
                }
                else
                {
                    ShowToast("艺人到达时间不能为空");
                    break;
                }

                if (!tv_money.getText().toString().equals(""))
                {
                    // Strips the "元" suffix the focus listener adds, so "1200.00元" is stored as
                    // "1200.00".
                    save_showmoney = tv_money.getText().toString().replace("元", "");
                }
                else
                {
                    ShowToast("支付演艺薪酬不能为空");
                    break;
                }


                // Optional terms from here on: empty labels leave their add_* fields untouched,
                // and savedata supplies "0" defaults for the code fields.
                if (!tv_addcity.getText().toString().equals(""))
                {
                    if (tv_addcity.getText().toString().equals("同城"))
                    {
                        add_city = "1";
                    }
                    else
                    {
                        add_city = "0";
                    }
                }

                if (!tv_load.getText().toString().equals(""))
                {
                    add_load = tv_load.getText().toString();
                }

                if (!tv_food.getText().toString().equals(""))
                {
                    add_food = tv_food.getText().toString();
                }

                if (!tv_stay.getText().toString().equals(""))
                {
                    add_stay = tv_stay.getText().toString();
                }

                if (!tv_check.getText().toString().equals(""))
                {
                    if (tv_check.getText().toString().equals("是"))
                        add_check = "1";
                    else add_check = "0";
                }

                if (!tv_ready.getText().toString().equals(""))
                {
                    if (tv_ready.getText().toString().equals("是"))
                        add_ready = "1";
                    else add_ready = "0";
                }

                // Rehearsal fee: "不支付" maps to "0" and the paying label to "1", matching what the
                // sheet already stored.
                if (!tv_readymoney.getText().toString().equals(""))
                {
                    if (tv_readymoney.getText().toString().equals("不支付"))
                        add_readymoney = "0";
                    else add_readymoney = "1";
                }

                if (!tv_othermsg.getText().toString().equals(""))
                {
                    save_othermsg = tv_othermsg.getText().toString();
                }
                // Reached only when every required check above passed.
                savedata();
                break;
            case R.id.tv_showtype:
                String json = null;
                try
                {
                    // The show types come as JSON in the same shape the address wheel parses; on a
                    // JSONException json stays null and the parse below receives null.
                    json = GetTypeJsonData.gettype().toString();
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
                // The three-level address wheel is reused to present show types, and only the
                // middle level of the callback is kept as the type.
                ChooseAddressWheel chooseAddressWheel = new ChooseAddressWheel(this);
                chooseAddressWheel.setOnAddressChangeListener(new OnAddressChangeListener()
                {
                    @Override
                    public void onAddressChange(String province, String citys, String district)
                    {
                        selectShowType = citys;
                        tv_showtype.setText(selectShowType);

                    }
                });

                // With no Result in the parsed model the branch breaks before showing the wheel,
                // so the tap does nothing.
                AddressModel model = JsonUtil.parseJson(json, AddressModel.class);
                if (model != null)
                {
                    AddressDtailsEntity data = model.Result;
                    if (data == null)
                        break;
                    if (data.ProvinceItems != null && data.ProvinceItems.Province != null)
                    {
                        chooseAddressWheel.setProvince(data.ProvinceItems.Province);
                        chooseAddressWheel.defaultValue(data.Province, data.City, data.Area);
                    }
                }
                // The keyboard is hidden before the wheel is shown over the screen.
                Utils.hideKeyBoard(this);
                chooseAddressWheel.show(v);
                break;
            // Each option sets the label and the minutes sent as show_length: 5, 10, 30, 60, and
            // "60" again for the over-one-hour option.
            case R.id.tv_showtime:
                new ActionSheetDialog(this).builder().setCancelable(true).setCanceledOnTouchOutside(true)
                        .addSheetItem("5分钟以内", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener()
                        {
                            @Override
                            public void onClick(int which)
                            {
                                tv_showtime.setText("5分钟以内");
                                save_showtime = "5";
                            }
                        }).addSheetItem("10分钟以内", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener()
                {
                    @Override
                    public void onClick(int which)
                    {
                        tv_showtime.setText("10分钟以内");
                        save_showtime = "10";
                    }
                }).addSheetItem("30分钟以内", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener()
                {
                    @Override
                    public void onClick(int which)
                    {
                        tv_showtime.setText("30分钟以内");
                        save_showtime = "30";
                    }
                }).addSheetItem("60分钟以内", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener()
                {
                    @Override
                    public void onClick(int which)
                    {
                        tv_showtime.setText("60分钟以内");
                        save_showtime = "60";
                    }
                }).addSheetItem("1小时以上", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener()
                {
                    @Override
                    public void onClick(int which)
                    {
                        tv_showtime.setText("1小时以上");
                        save_showtime = "60";
                    }
                }).show();
                break;
            // Only the label is set here; the finish branch turns it into the "1" or "2" code.
            case R.id.tv_activitynum:
                new ActionSheetDialog(this).builder().setCancelable(true).setCanceledOnTouchOutside(true).addSheetItem("1场", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener()
                {
                    @Override
                    public void onClick(int which)
                    {
                        tv_activitynum.setText("1场");
                    }
                }).addSheetItem("2场", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener()
                {
                    @Override
                    public void onClick(int which)
                    {
                        tv_activitynum.setText("2场");
                    }
                }).show();
                break;
            case R.id.tv_activitytime:
                // Resets the picker state to now: selectDay/selectHour/selectMinute equal
                // currentDay/currentHour/currentMinute until a wheel moves.
                calendar = Calendar.getInstance();
                View timeDialogView = View.inflate(this, R.layout.dialog_select_time, null);
                int month = calendar.get(Calendar.MONTH) + 1;
                selectDate = calendar.get(Calendar.YEAR) + "年" + month + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日" + DatePicker.getDayOfWeekCN(calendar.get(Calendar.DAY_OF_WEEK));
                savedate = calendar.get(Calendar.YEAR) + "-" + month + "-" + calendar.get(Calendar.DAY_OF_MONTH) + " ";
                // Encodes the date as one integer so day comparisons in the save handler are plain
                // integer comparisons.
                currentDay = selectDay = calendar.get(Calendar.YEAR) * 10000 + month * 100 + calendar.get(Calendar.DAY_OF_MONTH);
                currentMinute = selectMinute = calendar.get(Calendar.MINUTE);
                currentHour = selectHour = calendar.get(Calendar.HOUR_OF_DAY);
                // savetime keeps the hour unpadded, so 9:05 is "9:05"; this is what the save
                // handler later tests and writes.
                savetime = currentHour + ":" + (currentMinute < 10 ? "0" + currentMinute : currentMinute) + "";
                selectTime = currentHour + "点" + (currentMinute < 10 ? "0" + currentMinute : currentMinute) + "分";
                dp_test = (DatePicker) timeDialogView.findViewById(R.id.dp_test);
                tp_test = (TimePicker) timeDialogView.findViewById(R.id.tp_test);
                // The shared picker listeners update selectDay, savedate, selectHour, selectMinute
                // and savetime as the wheels turn.
                dp_test.setOnChangeListener(dp_onchanghelistener);
                tp_test.setOnChangeListener(tp_onchanghelistener);
                MyAlertDialog activityTimeDialog = new MyAlertDialog(InviteShowActivity.this).builder().setView(timeDialogView).setNegativeButton("取消", new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                    }
                });
                // Validates the picked moment against the time the dialog opened and writes the
                // label only when it is not in the past.
                activityTimeDialog.setPositiveButton("保存", new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // On today the hour is compared first, then the minute when the hours
                        // match; for example picking 13:59 at 14:05 is rejected by the hour check.
                        if (selectDay == currentDay)
                        {
                            if (selectHour < currentHour)
                            {
                                Toast.makeText(getApplicationContext(), "不能选择过去的时间\n        请重新选择", Toast.LENGTH_SHORT).show();
                            }
                            else if (selectHour == currentHour && selectMinute < currentMinute)
                            {
                                Toast.makeText(getApplicationContext(), "不能选择过去的时间\n        请重新选择", Toast.LENGTH_SHORT).show();
                            }
                            else
                            {
                                // On today a passing time with hour 0 is still rejected, because
                                // savetime then starts with "0".
                                time = savetime.substring(0, 1);
                                if (selectDay == currentDay && time.equals("0"))
                                {
                                    Toast.makeText(getApplicationContext(), "不能选择过去的时间\n        请重新选择", Toast.LENGTH_SHORT).show();
                                }
                                else if (selectDay == currentDay && !time.equals("0"))
                                {
                                    tv_activitytime.setText(savedate + savetime);
                                }
                            }
                        }
                        else if (selectDay < currentDay)
                        {
                            // Any earlier day is rejected; the encoding makes a later month or
                            // year larger regardless of the day.
                            Toast.makeText(getApplicationContext(), "不能选择过去的时间\n        请重新选择", Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            // On a later day hour 0 is padded to two digits, so "0:05" becomes
                            // "00:05", while other hours stay as they are, like "9:05".
                            time = savetime.substring(0, 1);
                            if (time.equals("0"))
                                tv_activitytime.setText(savedate + "00" + savetime.substring(1, savetime.length()));
                            else tv_activitytime.setText(savedate + savetime);
                        }
                    }
                });
                activityTimeDialog.show();
                break;
            // City picker over the bundled address list; the label and selectCity are set only
            // from the wheel callback.
            case R.id.tv_activitycity:
                ChooseAddressWheel activityCityWheel = new ChooseAddressWheel(this);
                activityCityWheel.setOnAddressChangeListener(new OnAddressChangeListener()
                {
                    @Override
                    public void onAddressChange(String province, String citys, String district)
                    {
                        // "广州市" is stored as "广州" and shown after the province, for example
                        // "广东省广州".
                        selectCity = citys.replace("市", "");
                        tv_activitycity.setText(province + citys.replace("市", ""));
                    }
                });
                // Reads the address list from the bundled asset "address.txt" each time the picker
                // opens.
                String address = Utils.readAssert(this, "address.txt");
                AddressModel model1 = JsonUtil.parseJson(address, AddressModel.class);
                if (model1 != null)
                {
                    AddressDtailsEntity data1 = model1.Result;
                    // Without a Result in the parsed data the branch breaks before the wheel is
                    // shown.
                    if (data1 == null)
                        break;
                    if (data1.ProvinceItems != null && data1.ProvinceItems.Province != null)
                    {
                        activityCityWheel.setProvince(data1.ProvinceItems.Province);
                        activityCityWheel.defaultValue(data1.Province, data1.City, data1.Area);
                    }
                }
                Utils.hideKeyBoard(this);
                activityCityWheel.show(v);
                break;
            // Same picker and the same past-time rules as the activity time, writing into
            // tv_arrivetime instead.
            case R.id.tv_arrivetime:
                // Shares the picker state fields with the activity-time dialog; each open resets
                // them, so the two dialogs do not see each other's selections.
                calendar = Calendar.getInstance();
                View arriveDialogView = View.inflate(this, R.layout.dialog_select_time, null);
                int arriveMonth = calendar.get(Calendar.MONTH) + 1;
                selectDate = calendar.get(Calendar.YEAR) + "年" + arriveMonth + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日" + DatePicker.getDayOfWeekCN(calendar.get(Calendar.DAY_OF_WEEK));
                savedate = calendar.get(Calendar.YEAR) + "-" + arriveMonth + "-" + calendar.get(Calendar.DAY_OF_MONTH) + " ";
                currentDay = selectDay = calendar.get(Calendar.YEAR) * 10000 + arriveMonth * 100 + calendar.get(Calendar.DAY_OF_MONTH);
                currentMinute = selectMinute = calendar.get(Calendar.MINUTE);
                currentHour = selectHour = calendar.get(Calendar.HOUR_OF_DAY);
                savetime = currentHour + ":" + (currentMinute < 10 ? "0" + currentMinute : currentMinute) + "";
                selectTime = currentHour + "点" + (currentMinute < 10 ? "0" + currentMinute : currentMinute) + "分";
                dp_test = (DatePicker) arriveDialogView.findViewById(R.id.dp_test);
                tp_test = (TimePicker) arriveDialogView.findViewById(R.id.tp_test);
                dp_test.setOnChangeListener(dp_onchanghelistener);
                tp_test.setOnChangeListener(tp_onchanghelistener);
                MyAlertDialog arriveTimeDialog = new MyAlertDialog(InviteShowActivity.this).builder().setView(arriveDialogView).setNegativeButton("取消", new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                    }
                });
                arriveTimeDialog.setPositiveButton("保存", new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if (selectDay == currentDay)
                        {
                            if (selectHour < currentHour)
                            {
                                Toast.makeText(getApplicationContext(), "不能选择过去的时间\n        请重新选择", Toast.LENGTH_SHORT).show();
                            }
                            else if (selectHour == currentHour && selectMinute < currentMinute)
                            {
                                Toast.makeText(getApplicationContext(), "不能选择过去的时间\n        请重新选择", Toast.LENGTH_SHORT).show();
                            }
                            else
                            {
                                time = savetime.substring(0, 1);
                                if (selectDay == currentDay && time.equals("0"))
                                {
                                    Toast.makeText(getApplicationContext(), "不能选择过去的时间\n        请重新选择", Toast.LENGTH_SHORT).show();
                                }
                                else if (selectDay == currentDay && !time.equals("0"))
                                {
                                    tv_arrivetime.setText(savedate + savetime);
                                }
                            }
                        }
                        else if (selectDay < currentDay)
                        {
                            Toast.makeText(getApplicationContext(), "不能选择过去的时间\n        请重新选择", Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            // On a later day hour 0 is padded to "00" here too, so both times
                            // reach the server in the same format.
                            time = savetime.substring(0, 1);
                            if (time.equals("0"))
                                tv_arrivetime.setText(savedate + "00" + savetime.substring(1, savetime.length()));
                            else tv_arrivetime.setText(savedate + savetime);

                        }
                    }
                });
                arriveTimeDialog.show();
                break;
            // Opens the insurance screen with the current artist count, "0" when the field is
            // empty.
            case R.id.tv_safe:
                Bundle safeBundle = new Bundle();

                if (tv_showpeople.getText().toString().equals(""))
                    safeBundle.putString("count", "0");
                else safeBundle.putString("count", tv_showpeople.getText().toString());
                activityManager.startNextActivitywithBundle(ArtistsSafeActivity.class, safeBundle);
                break;
            // Each choice stores the ratio both as text for the request and as a number for
            // getMoney, then recalculates.
            case R.id.tv_owner:
                // The ratio is a share of the fee, so it cannot be applied before a fee has been
                // typed.
                if (!moneyContent.equals(""))
                {
                    new ActionSheetDialog(this).builder().setCancelable(true).setCanceledOnTouchOutside(true)
                            .addSheetItem("100%", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener()
                            {
                                @Override
                                public void onClick(int which)
                                {
                                    tv_owner.setText("100%");
                                    save_owner = "1";
                                    save_owners = 1;
                                    getMoney();
                                }
                            }).addSheetItem("50%", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener()
                    {
                        @Override
                        public void onClick(int which)
                        {
                            tv_owner.setText("50%");
                            save_owner = "0.5";
                            save_owners = 0.5;
                            getMoney();
                        }
                    }).addSheetItem("20%", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener()
                    {
                        @Override
                        public void onClick(int which)
                        {
                            tv_owner.setText("20%");
                            save_owner = "0.2";
                            save_owners = 0.2;
                            getMoney();
                        }
                    }).addSheetItem("0", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener()
                    {
                        @Override
                        public void onClick(int which)
                        {
                            tv_owner.setText("0");
                            save_owner = "0";
                            save_owners = 0;
                            getMoney();
                        }
                    }).show();
                }
                else
                {
                    ToastUtil.showToast(this, "请先输入演艺薪酬");
                }
                break;
            // Stores only the second ratio; nothing in getMoney depends on it, so no recalculation
            // follows.
            case R.id.tv_second:
                new ActionSheetDialog(this).builder().setCancelable(true).setCanceledOnTouchOutside(true)
                        .addSheetItem("100%", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener()
                        {
                            @Override
                            public void onClick(int which)
                            {
                                tv_second.setText("100%");
                                save_second = "1";
                            }
                        }).addSheetItem("50%", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener()
                {
                    @Override
                    public void onClick(int which)
                    {
                        tv_second.setText("50%");
                        save_second = "0.5";
                    }
                }).addSheetItem("20%", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener()
                {
                    @Override
                    public void onClick(int which)
                    {
                        tv_second.setText("20%");
                        save_second = "0.2";
                    }
                }).addSheetItem("0", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener()
                {
                    @Override
                    public void onClick(int which)
                    {
                        tv_second.setText("0");
                        save_second = "0";
                    }
                }).show();
                break;
            // Opens the invoice screen; the chosen type, title and content come back through
            // MyBroadcast.
            case R.id.tv_bill:
                activityManager.startNextActivity(BillMessageActivity.class);
                break;
            // Only the label is set; on submit "同城" becomes is_same_city "1" and "异地" becomes "0".
            case R.id.tv_addcity:
                new ActionSheetDialog(this).builder().setCancelable(true).setCanceledOnTouchOutside(true)
                        .addSheetItem("同城", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener()
                        {
                            @Override
                            public void onClick(int which)
                            {
                                tv_addcity.setText("同城");
                            }
                        }).addSheetItem("异地", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener()
                {
                    @Override
                    public void onClick(int which)
                    {
                        tv_addcity.setText("异地");
                    }
                }).show();
                break;
            // Every transport option hides the allowance field; its text stays and is still
            // counted and sent.
            case R.id.tv_load:
                new ActionSheetDialog(this).builder().setCancelable(true).setCanceledOnTouchOutside(true)
                        .addSheetItem("主办方接送", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener()
                        {
                            @Override
                            public void onClick(int which)
                            {
                                tv_load.setText("主办方接送");
                                et_load.setVisibility(View.GONE);
                            }
                        }).addSheetItem("交通费实报实销", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener()
                {
                    @Override
                    public void onClick(int which)
                    {
                        tv_load.setText("交通费实报实销");
                        et_load.setVisibility(View.GONE);
                    }
                }).addSheetItem("艺人自己负责", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener()
                {
                    @Override
                    public void onClick(int which)
                    {
                        tv_load.setText("艺人自己负责");
                        et_load.setVisibility(View.GONE);
                    }
                }).show();
                break;
            // Both food options hide the food allowance field the same way.
            case R.id.tv_food:
                new ActionSheetDialog(this).builder().setCancelable(true).setCanceledOnTouchOutside(true)
                        .addSheetItem("主办方安排", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener()
                        {
                            @Override
                            public void onClick(int which)
                            {
                                tv_food.setText("主办方安排");
                                et_food.setVisibility(View.GONE);
                            }
                        }).addSheetItem("艺人自己负责", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener()
                {
                    @Override
                    public void onClick(int which)
                    {
                        tv_food.setText("艺人自己负责");
                        et_food.setVisibility(View.GONE);
                    }
                }).show();
                break;
            // Both accommodation options hide the accommodation allowance field the same way.
            case R.id.tv_stay:
                new ActionSheetDialog(this).builder().setCancelable(true).setCanceledOnTouchOutside(true)
                        .addSheetItem("主办方安排", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener()
                        {
                            @Override
                            public void onClick(int which)
                            {
                                tv_stay.setText("主办方安排");
                                et_stay.setVisibility(View.GONE);
                            }
                        }).addSheetItem("艺人自己负责", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener()
                {
                    @Override
                    public void onClick(int which)
                    {
                        tv_stay.setText("艺人自己负责");
                        et_stay.setVisibility(View.GONE);
                    }
                }).show();
                break;
            // Only the label is set; on submit "是" becomes "1" and "否" becomes "0".
            case R.id.tv_check:
                new ActionSheetDialog(this).builder().setCancelable(true).setCanceledOnTouchOutside(true)
                        .addSheetItem("是", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener()
                        {
                            @Override
                            public void onClick(int which)
                            {
                                tv_check.setText("是");
                            }
                        }).addSheetItem("否", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener()
                {
                    @Override
                    public void onClick(int which)
                    {
                        tv_check.setText("否");
                    }
                }).show();
                break;
            case R.id.tv_ready:
                new ActionSheetDialog(this).builder().setCancelable(true).setCanceledOnTouchOutside(true)
                        .addSheetItem("是", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener()
                        {
                            @Override
                            public void onClick(int which)
                            {
                                tv_ready.setText("是");
                            }
                        }).addSheetItem("否", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener()
                {
                    @Override
                    public void onClick(int which)
                    {
                        tv_ready.setText("否");
                    }
                }).show();
                break;
            // Sets add_readymoney at once so getMoney adds or drops the 50% rehearsal fee right
            // away.
            case R.id.tv_readymoney:
                new ActionSheetDialog(this).builder().setCancelable(true).setCanceledOnTouchOutside(true)
                        .addSheetItem("支付(彩排劳务费为演艺薪酬50%)", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener()
                        {
                            @Override
                            public void onClick(int which)
                            {
                                tv_readymoney.setText("支付(彩排劳务费为演艺薪酬50%)");
                                add_readymoney = "1";
                                getMoney();
                            }
                        }).addSheetItem("不支付", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener()
                {
                    @Override
                    public void onClick(int which)
                    {
                        tv_readymoney.setText("不支付");
                        add_readymoney = "0";
                        getMoney();
                    }
                }).show();
                break;
        }
    }

    /**
     * Builds the invitation form twice with identical keys and values: first a map that
     * SecureUtil.getSign turns into the signature, then the request body, which also carries that
     * signature.
     */
    private void savedata()
    {
        // Disabled before the request so repeated taps cannot send duplicates; a reply with any
        // status other than "ok" or "fail" leaves it disabled.
        finish.setEnabled(false);
        Map<String, String> mapTop = new HashMap<>();
        // Token and invitee id are always included; the save_* fields are added only when
        // non-empty.
        mapTop.put("token", sp.getToken());
        mapTop.put("second_id", uid);
        if (!save_activityname.equals(""))
        {
            mapTop.put("activity_title", save_activityname);
        }
        if (!save_showtype.equals(""))
        {
            mapTop.put("show_type", save_showtype);
        }

        if (!save_shownum.equals(""))
        {
            mapTop.put("show_count", save_shownum);
        }

        if (!save_showtime.equals(""))
        {
            mapTop.put("show_length", save_showtime);
        }

        if (!save_showpeople.equals(""))
        {
            mapTop.put("artist_count", save_showpeople);
        }

        if (!save_activitynum.equals(""))
        {
            mapTop.put("showcount", save_activitynum);
        }

        if (!save_activitytime.equals(""))
        {
            mapTop.put("show_time1", save_activitytime);
        }

        if (!save_activityplace.equals(""))
        {
            mapTop.put("show_site", save_activityplace);
        }

        if (!save_activitycity.equals(""))
        {
            // The address sent is the city without "市" followed directly by the detailed address
            // text, read from the field at send time.
            mapTop.put("show_address", save_activitycity + tv_detailsplace.getText().toString());
        }

        if (!save_arrivetime.equals(""))
        {
            mapTop.put("artist_arrive_time1", save_arrivetime);
        }

        // The four yes/no codes default to "0" when nothing was picked, so they are always
        // present.
        if (!add_city.equals(""))
        {
            mapTop.put("is_same_city", add_city);
        }
        else mapTop.put("is_same_city", "0");

        if (!add_load.equals(""))
        {
            mapTop.put("traffic_info", add_load);
        }

        if (!add_food.equals(""))
        {
            mapTop.put("food_info", add_food);
        }

        if (!add_stay.equals(""))
        {
            mapTop.put("stay_info", add_stay);
        }

        if (!add_check.equals(""))
        {
            mapTop.put("is_need_check", add_check);
        }
        else mapTop.put("is_need_check", "0");

        if (!add_ready.equals(""))
        {
            mapTop.put("is_need_rehearsal", add_ready);
        }
        else mapTop.put("is_need_rehearsal", "0");

        if (!add_readymoney.equals(""))
        {
            mapTop.put("is_pay_rehearsal", add_readymoney);
        }
        else mapTop.put("is_pay_rehearsal", "0");


        if (!safe_money.equals(""))
        {
            mapTop.put("insurance_price", safe_money);
        }

        // A non-empty insurance description marks insurance as bought with "1"; otherwise the
        // literal string "false" is sent.
        if (!safe_name.equals(""))
        {
            mapTop.put("insurance_info", safe_name);
            mapTop.put("is_buy_insurance", "1");
        }
        else mapTop.put("is_buy_insurance", "false");

        if (!safe_bill_title.equals(""))
        {
            mapTop.put("receipt_header", safe_bill_title);
        }
        // Invoice type: text containing "普通" gives "1", any other text gives "2", and no invoice
        // gives "0".
        if (!safe_bill_type.equals(""))
        {
            if (safe_bill_type.contains("普通"))
            {
                mapTop.put("receipt_type", "1");
            }
            else mapTop.put("receipt_type", "2");
        }
        else mapTop.put("receipt_type", "0");

        if (!safe_bill_context.equals(""))
        {
            mapTop.put("receipt_content", safe_bill_context);
        }

        if (!save_othermsg.equals(""))
        {
            mapTop.put("remark", save_othermsg);
        }

        if (!save_showmoney.equals(""))
        {
            mapTop.put("show_payment", save_showmoney);
        }

        if (!safe_daycounts.equals(""))
        {
            mapTop.put("apply_day_index", safe_daycounts);
        }

        if (!safe_safetypes.equals(""))
        {
            mapTop.put("fangan_index", safe_safetypes);
        }

        // chengyijinRate carries save_second and baozhengjinRate carries save_owner; both save
        // fields start at "0" and are never emptied, so both keys are always sent.
        if (!save_owner.equals(""))
        {
            mapTop.put("chengyijinRate", save_second);
        }
        if (!save_second.equals(""))
        {
            mapTop.put("baozhengjinRate", save_owner);
        }

        // Allowances are read straight from the fields with "元" removed and default to "0",
        // whether or not the field is currently hidden.
        if (!et_load.getText().toString().equals(""))
        {
            mapTop.put("traffic_allowance", et_load.getText().toString().replace("元", ""));
        }
        else mapTop.put("traffic_allowance", "0");

        if (!et_food.getText().toString().equals(""))
        {
            mapTop.put("food_allowance", et_food.getText().toString().replace("元", ""));
        }
        else mapTop.put("food_allowance", "0");

        if (!et_stay.getText().toString().equals(""))
        {
            mapTop.put("stay_allowance", et_stay.getText().toString().replace("元", ""));
        }
        else mapTop.put("stay_allowance", "0");

        // The signature covers exactly the entries in mapTop, so any key added to or dropped from
        // the body below must be changed in mapTop too.
        String resultTop = SecureUtil.getSign(mapTop);


        // Body parameters below mirror the map above entry by entry, in the same order and with
        // the same conditions.
        RequestParams paramsTop = new RequestParams("http://203.0.113.1:8080/api/member/send_invite");
        paramsTop.addBodyParameter("token", sp.getToken());
        paramsTop.addBodyParameter("second_id", uid);
        if (!save_activityname.equals(""))
        {
            paramsTop.addBodyParameter("activity_title", save_activityname);
        }
        if (!save_showtype.equals(""))
        {
            paramsTop.addBodyParameter("show_type", save_showtype);
        }

        if (!save_shownum.equals(""))
        {
            paramsTop.addBodyParameter("show_count", save_shownum);
        }

        if (!save_showtime.equals(""))
        {
            paramsTop.addBodyParameter("show_length", save_showtime);
        }

        if (!save_showpeople.equals(""))
        {
            paramsTop.addBodyParameter("artist_count", save_showpeople);
        }

        if (!save_activitynum.equals(""))
        {
            paramsTop.addBodyParameter("showcount", save_activitynum);
        }

        if (!save_activitytime.equals(""))
        {
            paramsTop.addBodyParameter("show_time1", save_activitytime);
        }

        if (!save_activityplace.equals(""))
        {
            paramsTop.addBodyParameter("show_site", save_activityplace);
        }

        if (!save_activitycity.equals(""))
        {
            paramsTop.addBodyParameter("show_address", save_activitycity + tv_detailsplace.getText().toString());
        }

        if (!save_arrivetime.equals(""))
        {
            paramsTop.addBodyParameter("artist_arrive_time1", save_arrivetime);
        }

        if (!add_city.equals(""))
        {
            paramsTop.addBodyParameter("is_same_city", add_city);
        }
        else paramsTop.addBodyParameter("is_same_city", "0");

        if (!add_load.equals(""))
        {
            paramsTop.addBodyParameter("traffic_info", add_load);
        }

        if (!add_food.equals(""))
        {
            paramsTop.addBodyParameter("food_info", add_food);
        }

        if (!add_stay.equals(""))
        {
            paramsTop.addBodyParameter("stay_info", add_stay);
        }

        if (!add_check.equals(""))
        {
            paramsTop.addBodyParameter("is_need_check", add_check);
        }
        else paramsTop.addBodyParameter("is_need_check", "0");

        if (!add_ready.equals(""))
        {
            paramsTop.addBodyParameter("is_need_rehearsal", add_ready);
        }
        else paramsTop.addBodyParameter("is_need_rehearsal", "0");

        if (!add_readymoney.equals(""))
        {
            paramsTop.addBodyParameter("is_pay_rehearsal", add_readymoney);
        }
        else paramsTop.addBodyParameter("is_pay_rehearsal", "0");


        if (!safe_money.equals(""))
        {
            paramsTop.addBodyParameter("insurance_price", safe_money);
        }

        if (!safe_name.equals(""))
        {
            paramsTop.addBodyParameter("insurance_info", safe_name);
            paramsTop.addBodyParameter("is_buy_insurance", "1");
        }
        else paramsTop.addBodyParameter("is_buy_insurance", "false");

        if (!safe_bill_title.equals(""))
        {
            paramsTop.addBodyParameter("receipt_header", safe_bill_title);
        }
        if (!safe_bill_type.equals(""))
        {
            if (safe_bill_type.contains("普通"))
            {
                paramsTop.addBodyParameter("receipt_type", "1");
            }
            else paramsTop.addBodyParameter("receipt_type", "2");
        }
        else paramsTop.addBodyParameter("receipt_type", "0");

        if (!safe_bill_context.equals(""))
        {
            paramsTop.addBodyParameter("receipt_content", safe_bill_context);
        }

        if (!save_othermsg.equals(""))
        {
            paramsTop.addBodyParameter("remark", save_othermsg);
        }

        if (!save_showmoney.equals(""))
        {
            paramsTop.addBodyParameter("show_payment", save_showmoney);
        }

        if (!safe_daycounts.equals(""))
        {
            paramsTop.addBodyParameter("apply_day_index", safe_daycounts);
        }

        if (!safe_safetypes.equals(""))
        {
            paramsTop.addBodyParameter("fangan_index", safe_safetypes);
        }

        // Same crossed pairing as in the map: chengyijinRate gets save_second and baozhengjinRate
        // gets save_owner.
        if (!save_owner.equals(""))
        {
            paramsTop.addBodyParameter("chengyijinRate", save_second);
        }
        if (!save_second.equals(""))
        {
            paramsTop.addBodyParameter("baozhengjinRate", save_owner);
        }


        if (!et_load.getText().toString().equals(""))
        {
            paramsTop.addBodyParameter("traffic_allowance", et_load.getText().toString().replace("元", ""));
        }
        else paramsTop.addBodyParameter("traffic_allowance", "0");

        if (!et_food.getText().toString().equals(""))
        {
            paramsTop.addBodyParameter("food_allowance", et_food.getText().toString().replace("元", ""));
        }
        else paramsTop.addBodyParameter("food_allowance", "0");

        if (!et_stay.getText().toString().equals(""))
        {
            paramsTop.addBodyParameter("stay_allowance", et_stay.getText().toString().replace("元", ""));
        }
        else paramsTop.addBodyParameter("stay_allowance", "0");

        // The signature goes last and is not itself part of the signed map.
        paramsTop.addBodyParameter("sign", resultTop);
        // The reply is handled in the callbacks; success leaves the submit button disabled while
        // every failure path re-enables it.
        XHttpUtils.doPostLogin(paramsTop,
                new ResultCallBack()
                {
                    @Override
                    public void getResult(String result)
                    {
                        Log.d("30000", result);
                        JSONObject jsonObjectTop = null;

                        try
                        {
                            // A body that is not JSON, or has no "status" key, throws
                            // JSONException and lands in the catch, which re-enables the button.
                            jsonObjectTop = new JSONObject(result);

                            // status "ok" carries order_no; the dialog states the order lapses if
                            // the artist does not confirm within 12 hours.
                            if (jsonObjectTop.get("status").equals("ok"))
                            {
                                DingdanNum = String.valueOf(jsonObjectTop.get("order_no"));

                                ToastUtil.showToast(InviteShowActivity.this, "邀请成功");
                                AlertDilogUtils.show(InviteShowActivity.this, ("已生成订单:" + DingdanNum + "。订单生成后12小时内有效，如艺人12小时内未确认，系统将自动取消该预约单，请选择其他艺人。"), 2, 0, R.layout.alert_style_three, view);
                                // After the dialog is acknowledged, the sent-invites screen opens
                                // and this screen is popped from the stack.
                                AlertDilogUtils.setListener(new AlertDilogCallBack()
                                {
                                    @Override
                                    public void getResult()
                                    {
                                        activityManager.startNextActivity(SendInviteActivity.class);
                                        activityManager.popActivity(InviteShowActivity.class);
                                    }
                                });
                            }
                            // status "fail" shows the server's msg text and lets the user correct
                            // and resubmit.
                            if (jsonObjectTop.get("status").equals("fail"))
                            {
                                ToastUtil.showToast(InviteShowActivity.this, String.valueOf(jsonObjectTop.get("msg")));
                                finish.setEnabled(true);
                            }
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                            ToastUtil.showToast(InviteShowActivity.this, "邀请失败，请重试");
                            finish.setEnabled(true);
                        }
                    }
                },
                new ResultErrorCallBack()
                {
                    @Override
                    public void getResult(String result)
                    {
                        // Transport-level errors show a generic failure toast and re-enable
                        // submitting.
                        ToastUtil.showToast(InviteShowActivity.this, "邀请失败，请重试");
                        finish.setEnabled(true);
                    }
                });
    }


    /**
     * Shared by both time dialogs; keeps selectDay in the same year*10000 + month*100 + day form
     * the save handlers compare with currentDay.
     */
    DatePicker.OnChangeListener dp_onchanghelistener = new DatePicker.OnChangeListener()
    {

        @Override
        public void onChange(int year, int month, int day, int day_of_week)
        {
            selectDay = year * 10000 + month * 100 + day;
            selectDate = year + "年" + month + "月" + day + "日" + DatePicker.getDayOfWeekCN(day_of_week);
            // savedate ends with a space so savetime can be appended directly, giving
            // "year-month-day hour:minute" in the label.
            savedate = year + "-" + month + "-" + day + " ";
        }
    };

    /**
     * Keeps savetime and selectTime in step with the time wheel; minutes are zero-padded, hours
     * are not.
     */
    TimePicker.OnChangeListener tp_onchanghelistener = new TimePicker.OnChangeListener()
    {


        @Override
        public void onChange(int hour, int minute)
        {
            selectTime = hour + "点" + (minute < 10 ? "0" + minute : minute) + "分";
            savetime = hour + ":" + (minute < 10 ? "0" + minute : minute) + "";
            selectHour = hour;
            selectMinute = minute;
        }
    };

    /**
     * Turns a "yyyy-MM-dd" string into Unix seconds as text, using the default time zone; the day
     * after the epoch in UTC gives "86400".
     */
    public static String getTime(String time)
    {
        String re_time = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date d;
        try
        {
            d = sdf.parse(time);
            long l = d.getTime();
            // Milliseconds are divided by 1000, dropping any remainder.
            re_time = String.valueOf(l / 1000);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        // Returns null when the string does not parse, after printing the stack trace.
        return re_time;
    }

    /**
     * Shows the unverified-artist warning once, on the first resume, when the launching intent set
     * isAuth to "false".
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        if (isFirst)
        {
            isFirst = false;

            if (isAuth != null && isAuth.equals("false"))
            {
                // Waits half a second on a pool thread, then posts the dialog back to the UI
                // thread, so the main thread is never blocked by the wait.
                ThreadPoolUtils.onRunThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        try
                        {
                            Thread.sleep(500);
                            ThreadPoolUtils.onRunUIThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    AlertDilogUtils.show(InviteShowActivity.this, "你预约的艺人尚未进行实名认证，邀请演出有风险！你可以要求艺人进行实名认证后，再发起邀请演出预约！", 1, 0, R.layout.alert_style_eigth, view);
                                    // The listener has no action, so dismissing the warning just
                                    // returns to the form.
                                    AlertDilogUtils.setListener(new AlertDilogCallBack()
                                    {
                                        @Override
                                        public void getResult()
                                        {

                                        }
                                    });

                                }
                            });
                        }
                        catch (InterruptedException e)
                        {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    /**
     * Unregisters the receiver registered in init, so it does not outlive the screen.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
    }

    /**
     * Receives the insurance and invoice selections sent with action "text"; each extra is applied
     * only when present, so a broadcast can update just one part.
     */
    public class MyBroadcast extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // A new per-person price replaces tmoney; the insurance total is recomputed only when
            // the same broadcast also carries "name".
            String money = intent.getStringExtra("money");
            if (money != null)
                tmoney = money;
            String tname = intent.getStringExtra("name");
            String ttype = intent.getStringExtra("bill_type");
            String ttitle = intent.getStringExtra("bill_title");
            String tcontext = intent.getStringExtra("bill_context");
            String daycounts = intent.getStringExtra("daycount");
            String safetypes = intent.getStringExtra("safetype");

            if (money != null)
                safe_money = tmoney;
            if (tname != null)
            {
                // The description joins the name, the price to two decimals and "元/人", for example
                // a price "30" gives "…30.00元/人"; it is both shown and sent as insurance_info.
                safe_name = tname + decimalFormat.format(Double.parseDouble(tmoney)) + "元/人";
                safe_info.setText(safe_name);
                // With no artist count the total is the price for one person; otherwise price
                // times count, for example "30" and "4" give "120.00".
                if (tv_showpeople.getText().toString().equals(""))
                {
                    tv_safemoney.setText("" + decimalFormat.format(Double.parseDouble(tmoney)));
                    getMoney();
                }
                else
                {
                    tv_safemoney.setText("" + decimalFormat.format(Double.parseDouble(tmoney) * Double.parseDouble(tv_showpeople.getText().toString())));
                    getMoney();
                }
            }
            // Invoice type, title and content are kept for savedata; only the title is also shown
            // on screen.
            if (ttype != null)
            {
                safe_bill_type = ttype;
            }
            if (ttitle != null)
            {
                safe_bill_title = ttitle;
                bill_info.setText(ttitle);
            }
            if (tcontext != null)
            {
                safe_bill_context = tcontext;
            }
            // Day and plan indexes are stored as received and sent as apply_day_index and
            // fangan_index.
            if (daycounts != null)
            {
                safe_daycounts = daycounts;
            }
            if (safetypes != null)
            {
                safe_safetypes = safetypes;
            }
        }
    }

    /**
     * Recomputes tv_pay (payable now), tv_allpay (total) and tv_havemoney (remainder) from the
     * fee, owner ratio, rehearsal choice, insurance total and allowances. Each later step parses
     * the TextView text written by the step before, so the order of the blocks matters.
     */
    public void getMoney()
    {
        // When the fee is empty the first block is skipped, and the later additions start from
        // whatever tv_pay and tv_allpay already show.
        if (moneyContent != null)
        {
            Log.d("1000", "moneyContent不为空");
            if (!moneyContent.equals(""))
            {
                // With fee P and ratio r: payable P*r, remainder P - P*r, total P; for P = 1000
                // and r = 0.5 that is 500.00, 500.00 and 1000.00.
                if (!save_owner.equals(""))
                {
                    tv_havemoney.setText("" + decimalFormat.format((Double.valueOf(moneyContent) - Double.valueOf(moneyContent) * save_owners)));
                    tv_pay.setText("" + decimalFormat.format((Double.valueOf(moneyContent) * save_owners)));

                    tv_allpay.setText("" + decimalFormat.format(Double.parseDouble(moneyContent)));
                }
                else
                {
                    tv_havemoney.setText("" + decimalFormat.format(Double.valueOf(moneyContent)));
                    tv_pay.setText("0.00");
                    tv_allpay.setText("" + decimalFormat.format(Double.valueOf(moneyContent)));
                }
                // A paid rehearsal adds half the fee to both payable and total but leaves the
                // remainder: with P = 1000 and r = 0.5, payable 1000.00, total 1500.00, remainder
                // still 500.00.
                if (add_readymoney.equals("1"))
                {
                    tv_pay.setText("" + decimalFormat.format((Double.valueOf(moneyContent) * save_owners + Double.valueOf(moneyContent) * 0.5)));
                    tv_allpay.setText("" + decimalFormat.format((Double.parseDouble(moneyContent)) + Double.valueOf(moneyContent) * 0.5));
                }
            }
        }
        else
        {
            tv_havemoney.setText("0.00");
            tv_pay.setText("0.00");
            tv_allpay.setText("0.00");
        }


        // Insurance is added in full to both payable and total; continuing the example with 120,
        // payable 1120.00 and total 1620.00.
        if (!tv_safemoney.getText().toString().equals("0.00"))
        {
            Log.d("1000", "tv_pay");
            tv_pay.setText("" + decimalFormat.format((Double.valueOf(tv_pay.getText().toString()) + Double.valueOf(tv_safemoney.getText().toString()))));
            tv_allpay.setText("" + decimalFormat.format((Double.valueOf(Double.valueOf(tv_allpay.getText().toString())) + Double.valueOf(tv_safemoney.getText().toString()))));
        }

        // Each allowance is added to both payable and total and the remainder is reset to total
        // minus payable; a transport allowance of 200 gives 1320.00, 1820.00 and 500.00.
        if (!et_load.getText().toString().equals(""))
        {
            tv_pay.setText("" + decimalFormat.format((Double.valueOf(tv_pay.getText().toString()) + Double.valueOf(loadContent))));
            tv_allpay.setText("" + decimalFormat.format((Double.valueOf(tv_allpay.getText().toString()) + Double.valueOf(loadContent))));
            tv_havemoney.setText(decimalFormat.format(Double.valueOf(tv_allpay.getText().toString()) - Double.valueOf(tv_pay.getText().toString())));
        }

        // The accommodation allowance follows the same rule and uses stayContent, so its text must
        // have passed through the watcher at least once.
        if (!et_stay.getText().toString().equals(""))
        {
            tv_pay.setText("" + decimalFormat.format((Double.valueOf(tv_pay.getText().toString()) + Double.valueOf(stayContent))));
            tv_allpay.setText("" + decimalFormat.format((Double.valueOf(tv_allpay.getText().toString()) + Double.valueOf(stayContent))));
            tv_havemoney.setText(decimalFormat.format(Double.valueOf(tv_allpay.getText().toString()) - Double.valueOf(tv_pay.getText().toString())));
        }

        // The food allowance is added last in the same way, and the remainder is again total minus
        // payable.
        if (!et_food.getText().toString().equals(""))
        {
            tv_pay.setText("" + decimalFormat.format((Double.valueOf(tv_pay.getText().toString()) + Double.valueOf(foodContent))));
            tv_allpay.setText("" + decimalFormat.format((Double.valueOf(tv_allpay.getText().toString()) + Double.valueOf(foodContent))));
            tv_havemoney.setText(decimalFormat.format(Double.valueOf(tv_allpay.getText().toString()) - Double.valueOf(tv_pay.getText().toString())));
        }
    }
}
