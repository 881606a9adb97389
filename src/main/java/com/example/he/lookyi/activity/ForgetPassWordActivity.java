/*
 * Runs the first step of password recovery. The user enters a phone number, requests a
 * verification code from the server, types the code, and moves on to PassWordRestActivity carrying
 * both values. Sending first validates the number locally, then signs the account and posts it
 * from a pool thread. A reply with status ok starts a 60-second countdown on the send button; any
 * other status shows the server's message in a dialog. The next button checks only that both
 * fields are non-empty before forwarding them.
 */
package com.example.he.lookyi.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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
import com.example.he.lookyi.utils.PhoneUtils;
import com.hyphenate.easeui.utils.ThreadPoolUtils;
import com.example.he.lookyi.utils.TimeCountUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Description 手机验证 输入验证码
 */
@ContentView(R.layout.fragment_password_reset)
public class ForgetPassWordActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.fragment_passwordrest_iv_back)
    private ImageView iv_back;//返回
    @ViewInject(R.id.fragment_passwordrest_et_phone)
    private EditText et_phone;//手机号码
    @ViewInject(R.id.fragment_code_et)
    private EditText code_et;//验证码
    @ViewInject(R.id.fragment_tv_send)
    private TextView tv_send;//发送
    @ViewInject(R.id.fragment_rl_btn)//下一步
    private RelativeLayout rl_btn;
    @ViewInject(R.id.forget_rl)
    private RelativeLayout forget_rl;
    @ViewInject(R.id.fragment_forgetpassword_ll)
    private LinearLayout fragment_forgetpassword_ll;
    private ActivityManager activityManager = null;

    /**
     * Looked up once in init and used by the key listener to hide the keyboard.
     */
    private InputMethodManager imm;

    @Override
    public void init() {
        imm = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        activityManager = ActivityManager.getInstance();
        // Registered on the shared stack so the back button can remove it with popActivity.
        activityManager.pushActivity(this);
        //键盘监听事件
        code_et.setOnKeyListener(new View.OnKeyListener() {


            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Matches every Enter key event, down and up alike. It returns false so the event
                // still reaches the field's normal handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    //隐藏键盘
                    imm.hideSoftInputFromWindow(code_et.getWindowToken(), 0);

                }
                return false;

            }
        });

    }

    @Override
    public void initDate() {

    }


    @Override
    public void initListener() {
        rl_btn.setOnClickListener(this);
        tv_send.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_passwordrest_iv_back:
                activityManager.popActivity(this);
                break;
            case R.id.fragment_tv_send://发送验证码按钮
                // The number is checked locally first. A number that fails shows a one-button
                // dialog and sends no request.
                if (!PhoneUtils.isMobileNO(et_phone.getText().toString())) {
                    AlertDilogUtils.show(ForgetPassWordActivity.this,
                            "请输入正确的号码",
                            0,
                            1,
                            R.layout.alert_style_three,
                            fragment_forgetpassword_ll);
                    // The empty callback adds no action after the dialog.
                    AlertDilogUtils.setListener(new AlertDilogCallBack() {
                        @Override
                        public void getResult() {

                        }
                    });

                } else {
                    // The request is built and sent from a pool thread, and the phone field's text
                    // is read from there.
                    ThreadPoolUtils.onRunThread(new Runnable() {
                        @Override
                        public void run() {

                            // This map is used only to compute the signature. It carries the same
                            // account value that is sent in the body next to sign, so the two must
                            // be kept in step.
                            Map<String, String> map = new HashMap<String, String>();
                            String url = "http://203.0.113.10:8080/api/forgetPassword/one";
                            map.put("account", et_phone.getText().toString());
                            String result = SecureUtil.getSign(map);
                            final RequestParams requestParams = new RequestParams(url);
                            requestParams.addBodyParameter("account", et_phone.getText().toString());
                            requestParams.addBodyParameter("sign", result);
                            // Asynchronous POST; the outcome arrives in the callbacks below.
                            x.http().post(requestParams, new Callback.CommonCallback<String>() {
                                @Override
                                public void onSuccess(String result) {

                                    //请求成功
                                    try {
                                        JSONObject jsonObject = new JSONObject(result);
                                        // Only a status of ok counts as success. Any other status
                                        // shows the reply's msg field.
                                        if (jsonObject.get("status").equals("ok")) {
                                            // Posted to the UI thread because the countdown
                                            // updates tv_send.
                                            ThreadPoolUtils.onRunUIThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    //成功之后60秒内不能继续获取验证码
                                                    //创建定时器
                                                    TimeCountUtil timeCountUtil = new TimeCountUtil(ForgetPassWordActivity.this, 60 * 1000L, 1000L, tv_send);
                                                    // The timer is given 60 * 1000 = 60 000 ms with a 1
                                                    // 000 ms interval and the send button to update.
                                                    timeCountUtil.start();
                                                }

                                            });

                                        } else {
                                            AlertDilogUtils.show(ForgetPassWordActivity.this, (String) jsonObject.get("msg"), 0, 1, R.layout.alert_style_three, fragment_forgetpassword_ll);
                                            AlertDilogUtils.setListener(new AlertDilogCallBack() {
                                                @Override
                                                public void getResult() {

                                                }
                                            });
                                        }
                                    } catch (JSONException e) {
                                        // A reply that isn't valid JSON, or that lacks status or
                                        // msg, is only logged, and the user sees no message.
                                        e.printStackTrace();
                                    }

                                }

                                // Network or server failures show a generic retry toast.
                                @Override
                                public void onError(Throwable ex, boolean isOnCallback) {
                                    //请求错误
                                    ShowToast("获取验证码失败,请稍后重试");
                                }

                                @Override
                                public void onCancelled(Callback.CancelledException cex) {

                                }

                                @Override
                                public void onFinished() {
                                }
                            });


                        }


                    });
                }
                break;
            case R.id.fragment_rl_btn:
                // Each check breaks out of the switch, so only the first empty field is reported.
                if ("".equals(et_phone.getText().toString())) {
                    ShowToast("用户名不能为空");
                    break;
                }
                // "".endsWith(s) is true only when s is empty, so this rejects a blank code.
                if ("".endsWith(code_et.getText().toString())) {
                    ShowToast("验证码不能为空");
                    break;
                }
                    //传递验证码跟当前用户名
                    Bundle bundle = new Bundle();
                    // The code and account travel to the reset screen as the extras code and
                    // account.
                    bundle.putString("code", code_et.getText().toString());
                    bundle.putString("account", et_phone.getText().toString());
                    activityManager.startNextActivitywithBundle(PassWordRestActivity.class, bundle);

                break;
            default:
                break;
        }
    }
}
