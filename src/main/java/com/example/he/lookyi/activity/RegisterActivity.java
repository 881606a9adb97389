/*
 * Runs a registration form that validates input, requests an SMS code and submits a signed sign-up
 * request, then stores the returned account and token. init reads the role from the launching
 * intent, and initListener resets the choice icons and wires every clickable view to onClick.
 * onClick dispatches by view id: the choice buttons set type and gender, and the send-code and
 * submit cases move network work onto ThreadPoolUtils background threads. Replies come back
 * through xUtils callbacks, and UI updates are posted back with onRunUIThread. The form values are
 * copied into fields before the background submit runs, and that background code reads them from
 * those fields.
 */
package com.example.he.lookyi.activity;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.he.lookyi.R;
import com.example.he.lookyi.base.BaseActivity;
import com.example.he.lookyi.http.SecureUtil;
import com.example.he.lookyi.interfaces.AlertDilogCallBack;
import com.example.he.lookyi.utils.ActivityManager;
import com.example.he.lookyi.utils.AlertDilogUtils;
import com.example.he.lookyi.utils.DilogUtils;
import com.example.he.lookyi.utils.PhoneUtils;
import com.example.he.lookyi.utils.SharePreferenceUtil;
import com.hyphenate.easeui.utils.ThreadPoolUtils;
import com.example.he.lookyi.utils.TimeCountUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_register)
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Clicked to request an SMS code; it also becomes the text view that the 60-second countdown
     * drives once a code is sent.
     */
    @ViewInject(R.id.fragment_register_tv_send_code)
    private TextView tvSendCode;

    @ViewInject(R.id.fragment_register_tv_accord)
    private TextView tvAccord;

    @ViewInject(R.id.fragment_register_btn_submit)
    private Button btnSubmit;

    @ViewInject(R.id.fragment_register_iv_back)
    private ImageView ivBack;

    /**
     * Obtained in init; it hides the soft keyboard when Enter is pressed in the confirm-password
     * field.
     */
    private InputMethodManager imm;

    @ViewInject(R.id.fragment_register_et_make_password)
    private EditText etMakePassword;

    @ViewInject(R.id.fragment_register_et_nickname)
    private EditText etNickName;

    @ViewInject(R.id.fragment_register_et_password)
    private EditText etPassword;

    @ViewInject(R.id.fragment_register_et_phone)
    private EditText etPhoneNumber;

    @ViewInject(R.id.fragment_register_et_code)
    private EditText etCode;

    /**
     * Gender picker row, shown only while the personal account type is chosen.
     */
    @ViewInject(R.id.fragment_register_tv_gender_Linear)
    private LinearLayout fragment_register_tv_gender_Linear;

    @ViewInject(R.id.fragment_register_checkbox)
    private CheckBox mCheckBox;
    @ViewInject(R.id.fragment_register_gender_man)
    private ImageView fragment_register_gender_man;

    @ViewInject(R.id.fragment_register_gender_women)
    private ImageView fragment_register_gender_women;

    @ViewInject(R.id.own_person)
    private ImageView own_person;

    @ViewInject(R.id.organization_or_team)
    private  ImageView organization_or_team;

    @ViewInject(R.id.register_rl)
    private  RelativeLayout register_rl;

    @ViewInject(R.id.fragment_register_ll)
    private LinearLayout fragment_register_ll;

    /**
     * Snapshot of the form taken at submit time; the background submit runnable reads these fields
     * rather than the EditTexts.
     */
    private String userName;
    private String password;
    /**
     * Empty until a gender icon is tapped, and cleared again by every setVisible call, so an
     * organization account or an unchosen gender is sent as an empty string.
     */
    private String gender;
    /**
     * Copied from the intent extra "num": RegisterSelectActivity sends 1 from its artists button
     * and 0 from its audience button.
     */
    private int role;
    /**
     * 0 for the personal choice and 1 for organization or team; it keeps the int default 0 if
     * neither is tapped, so an untouched form registers as personal.
     */
    private int type;
    private String mobile;
    private String validCode;
    /**
     * Separate inflation of the register layout, used only as the view argument of the progress
     * dialog shown during submit.
     */
    private View view;

    private SharePreferenceUtil sharePreferenceUtil = null;
    private ActivityManager activityManager = null;


    @Override
    public void init() {
        // Registers this screen with the shared ActivityManager, which the back case later pops it
        // from. The intent must carry extras, and Bundle.getInt yields 0 when "num" is absent.
        imm =(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        activityManager = ActivityManager.getInstance();
        activityManager.pushActivity(this);
        Intent intent = getIntent();
        role = intent.getExtras().getInt("num");
        setVisible(View.GONE);
        sharePreferenceUtil = SharePreferenceUtil.getInstance();
        view = LayoutInflater.from(this).inflate(R.layout.fragment_register,null);
    }

    /**
     * Shows or hides the gender row. It also resets both gender icons and clears gender each time,
     * so switching from personal to organization and back makes the user pick a gender again.
     */
    private void setVisible(int visibility){
        fragment_register_tv_gender_Linear.setVisibility(visibility);
        fragment_register_gender_women.setImageResource(R.mipmap.btn_not_choice_select);
        fragment_register_gender_man.setImageResource(R.mipmap.btn_not_choice_select);
        gender= "";
    }

    @Override
    public void initDate() {
    }

    @Override
    public void initListener() {
        // Hides the keyboard when Enter is pressed in the confirm field. Returning false leaves
        // the key event to the default handling.
        etMakePassword.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if(keyCode== KeyEvent.KEYCODE_ENTER){
                    imm.hideSoftInputFromWindow(etMakePassword.getWindowToken(), 0) ;
                }
                return false;
            }
        });

        ivBack.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        tvSendCode.setOnClickListener(this);
        tvAccord.setOnClickListener(this);
        own_person.setOnClickListener(this);
        organization_or_team.setOnClickListener(this);
        fragment_register_gender_women.setOnClickListener(this);
        fragment_register_gender_man.setOnClickListener(this);
        // All four choice icons start unselected and the gender row starts hidden, so no account
        // type or gender shows as chosen until the user taps one.
        own_person.setImageResource(R.mipmap.btn_not_choice_select);
        organization_or_team.setImageResource(R.mipmap.btn_not_choice_select);
        fragment_register_gender_women.setImageResource(R.mipmap.btn_not_choice_select);
        fragment_register_gender_man.setImageResource(R.mipmap.btn_not_choice_select);
        setVisible(View.GONE);
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id. Every id handled here belongs to a view registered in
        // initListener.
        switch(view.getId()){
            case R.id.fragment_register_iv_back:
                activityManager.popActivity(this);
                break;
            // Choosing personal sets type 0 and reveals the gender row, whose gender choice is
            // cleared by setVisible.
            case R.id.own_person:
                type = 0;
                setVisible(View.VISIBLE);
                own_person.setImageResource(R.mipmap.btn_choice_select);
                organization_or_team.setImageResource(R.mipmap.btn_not_choice_select);
                break;
            // Choosing organization sets type 1 and hides the gender row, which also clears any
            // chosen gender.
            case R.id.organization_or_team:
                type = 1;
                organization_or_team.setImageResource(R.mipmap.btn_choice_select);
                own_person.setImageResource(R.mipmap.btn_not_choice_select);
                setVisible(View.GONE);
                break;
            case R.id.fragment_register_gender_man:
                fragment_register_gender_man.setImageResource(R.mipmap.btn_choice_select);
                fragment_register_gender_women.setImageResource(R.mipmap.btn_not_choice_select);
                gender = "male";
                break;
            case R.id.fragment_register_gender_women:
                gender = "female";
                fragment_register_gender_women.setImageResource(R.mipmap.btn_choice_select);
                fragment_register_gender_man.setImageResource(R.mipmap.btn_not_choice_select);
                break;
            case R.id.fragment_register_tv_send_code:
                // The number is checked with PhoneUtils.isMobileNO on the UI thread before any
                // network work; a failing number only shows a toast.
                if(PhoneUtils.isMobileNO(etPhoneNumber.getText().toString())) {
                    ThreadPoolUtils.onRunThread(new Runnable() {
                        @Override
                        public void run() {
                            // The signature covers only the mobile field. The request body then
                            // sends that same mobile value plus the sign, so both must be built
                            // from identical input.
                            Map<String ,String > map = new HashMap<String, String>();
                            String url = "http://203.0.113.10:8080/api/getSMS";
                            map.put("mobile",etPhoneNumber.getText().toString());
                            String result = SecureUtil.getSign(map);
                            RequestParams requestParams = new RequestParams(url);
                            requestParams.addBodyParameter("mobile",etPhoneNumber.getText().toString());
                            requestParams.addBodyParameter("sign",result);
                            x.http().post(requestParams, new org.xutils.common.Callback.CommonCallback<String>() {
                                @Override
                                public void onSuccess(String s) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(s);
                                        // A missing "status" key throws JSONException, which is
                                        // only printed, so the user gets no message in that case.
                                        if(jsonObject.get("status").equals("ok")) {
                                            // The countdown runs 60000 ms in 1000 ms ticks on
                                            // tvSendCode, which gives 60 ticks. It is started on
                                            // the UI thread through onRunUIThread.
                                            ThreadPoolUtils.onRunUIThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    TimeCountUtil timeCountUtil = new TimeCountUtil(RegisterActivity.this, 60000, 1000, tvSendCode);
                                                    timeCountUtil.start();
                                                }
                                            });
                                        }else{
                                            ShowToast("请稍后获取");
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(Throwable throwable, boolean b) {
                                    ShowToast("验证码发送失败，请稍后重试");
                                }

                                @Override
                                public void onCancelled(CancelledException e) {

                                }

                                @Override
                                public void onFinished() {

                                }
                            });
                        }
                    });
                }else{
                    ShowToast("请输入正确的手机号码");
                }
                break;
            case R.id.fragment_register_tv_accord:
                activityManager.startNextActivity(ServiceContractActivity.class);
                break;
            case R.id.fragment_register_btn_submit:
                // Checks run in a fixed order and only the first failure is reported. The blank
                // checks test for an empty string only, and "".endsWith(x) is true only when x is
                // empty, so input made of spaces passes them.
                if("".equals(etNickName.getText().toString())){
                    ShowToast("用户名不能为空");
                }else if("".equals(etPhoneNumber.getText().toString())){
                    ShowToast("电话号码不能为空");
                }else if("".endsWith(etCode.getText().toString())){
                    ShowToast("验证码不能为空");
                }else if("".endsWith(etPassword.getText().toString())){
                    ShowToast("密码不能为空");
                } else if("".endsWith(etMakePassword.getText().toString())){
                    ShowToast("确认密码不能为空");
                } else if(!mCheckBox.isChecked()){
                    ShowToast("请阅读协议");
                }
                else if(!etMakePassword.getText().toString().equals(etPassword.getText().toString())){
                    ShowToast("两次输入密码不一致");
                    etMakePassword.setText("");
                    etPassword.setText("");
                }
                else if(!(etPassword.getText().toString().length() <= 18)||!(etPassword.getText().toString().length() >= 6)){
                    ShowToast("密码必须是6~18位");
                }
                else if(etPhoneNumber.getText().toString().length() < 11){
                    ShowToast("手机号码必须是11位");
                }
                else {
                    // Values are copied into fields here, on the UI thread, before the background
                    // runnable that reads them is started.
                    userName = etNickName.getText().toString();
                    password = etPassword.getText().toString();
                    mobile = etPhoneNumber.getText().toString();
                    validCode = etCode.getText().toString();
                    // The progress dialog opened here is dismissed by every reply branch and by
                    // onError. It is not dismissed on cancel or when the request finishes without
                    // another callback.
                    DilogUtils.show(this,"正在注册",R.mipmap.success,R.layout.alert_style_one,view);
                    ThreadPoolUtils.onRunThread(new Runnable() {
                        @Override
                        public void run() {
                            // The sign is computed over the same seven key/value pairs that are
                            // then added to the body. Any field added to one list must be added to
                            // the other, or the signature will not match the body.
                            Map<String ,String > map = new HashMap<String, String>();
                            String url = "http://203.0.113.10:8080/api/reg";
                            map.put("userName",userName);
                            map.put("password", password);
                            map.put("gender", gender);
                            map.put("role", String.valueOf(role));
                            map.put("type", String.valueOf(type));
                            map.put("validCode", validCode);
                            map.put("mobile", mobile);
                            String result = SecureUtil.getSign(map);
                            RequestParams requestParams = new RequestParams(url);
                            requestParams.addBodyParameter("userName",userName);
                            requestParams.addBodyParameter("password",password);
                            requestParams.addBodyParameter("gender",gender);
                            requestParams.addBodyParameter("role",String.valueOf(role));
                            requestParams.addBodyParameter("type",String.valueOf(type));
                            requestParams.addBodyParameter("validCode",validCode);
                            requestParams.addBodyParameter("mobile",mobile);
                            requestParams.addBodyParameter("sign",result);
                            x.http().post(requestParams, new org.xutils.common.Callback.CommonCallback<String>() {
                                @Override
                                public void onSuccess(final String result) {
                                    // The reply is parsed on the UI thread, so the toasts and
                                    // dialog calls in every branch run there.
                                    ThreadPoolUtils.onRunUIThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                JSONObject jsonObject = new JSONObject(result);
                                                if(jsonObject.get("status").equals("ok")) {
                                                    // On "ok" the phone number is saved as the account
                                                    // and the reply's "msg" value is saved as the token,
                                                    // before the success dialog is shown.
                                                    sharePreferenceUtil.setAccount(mobile);
                                                    sharePreferenceUtil.setToken(String.valueOf(jsonObject.get("msg")));
                                                    ThreadPoolUtils.onRunThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            //延时显示注册结果
                                                            try {
                                                                // The sleep runs on a pool thread so the UI thread
                                                                // is not blocked; the dialog swap is then posted
                                                                // back with onRunUIThread.
                                                                Thread.sleep(2000);
                                                                ThreadPoolUtils.onRunUIThread(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        DilogUtils.dissmiss();
                                                                        // The stored token is handed to AlertDilogUtils
                                                                        // before the success alert is shown. The registered
                                                                        // callback's getResult does nothing.
                                                                        AlertDilogUtils.setToken(sharePreferenceUtil.getToken());
                                                                        AlertDilogUtils.show(RegisterActivity.this, "注册成功", 0, 1, R.layout.alert_style_three,fragment_register_ll);
                                                                        AlertDilogUtils.setListener(new AlertDilogCallBack() {
                                                                            @Override
                                                                            public void getResult() {
                                                                            }
                                                                        });
                                                                    }
                                                                });
                                                            } catch (InterruptedException e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    });
                                                } else if(jsonObject.get("status").equals("already_reg")){
                                                    DilogUtils.dissmiss();
                                                    ShowToast("该手机号码已被注册");
                                                } else if(jsonObject.get("status").equals("validCode_error")){
                                                    DilogUtils.dissmiss();
                                                    ShowToast("验证码错误");
                                                } else {
                                                    DilogUtils.dissmiss();
                                                    ShowToast("注册失败，请稍后重试");
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                DilogUtils.dissmiss();
                                                ShowToast("注册失败，请稍后重试");
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onError(Throwable throwable, boolean b) {
                                    // Transport failures close the progress dialog and show a
                                    // network-specific message, which is different from the
                                    // server-side failure text.
                                    DilogUtils.dissmiss();
                                    ShowToast("注册失败，请检查网络后重试");
                                }

                                @Override
                                public void onCancelled(CancelledException e) {

                                }

                                @Override
                                public void onFinished() {

                                }
                            });
                        }
                    });
                }
                break;
        }
    }
}
