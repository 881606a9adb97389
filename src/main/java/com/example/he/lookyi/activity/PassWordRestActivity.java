/*
 * Handles the second step of password reset. The user types a new password twice, and it is sent
 * with the account and verification code passed in from the previous screen. The finish button
 * checks in order that both fields are non-empty, that they match, and that the length is 6 to 18
 * characters, stopping at the first failing check. It then shows a progress dialog, waits 2 s, and
 * posts the signed request. The reply's "status" decides the message. On "ok" the stored token is
 * overwritten and, 2 s later, the app broadcasts two sign-out intents and opens the login screen.
 */
package com.example.he.lookyi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.example.he.lookyi.R;
import com.example.he.lookyi.base.BaseActivity;
import com.example.he.lookyi.http.SecureUtil;
import com.example.he.lookyi.http.XHttpUtils;
import com.example.he.lookyi.interfaces.ResultCallBack;
import com.example.he.lookyi.utils.ActivityManager;
import com.example.he.lookyi.utils.DilogUtils;
import com.example.he.lookyi.utils.SharePreferenceUtil;
import com.hyphenate.easeui.utils.ThreadPoolUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_password_setting)
public class PassWordRestActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Shared-preference wrapper, used only to replace the saved token after a successful reset.
     */
    private SharePreferenceUtil sp;
    @ViewInject(R.id.fragment_newpassword_et_phone)
    private EditText et_newpassword;// 新的登录密码
    @ViewInject(R.id.fragment_agin_password_et)
    private EditText et_agin_password;// 再次确认登录密码
    @ViewInject(R.id.fragment_rl_finish_btn)
    private RelativeLayout rl_finish_btn;// 重置密码完成按钮
    private ActivityManager activityManager = null;
    @ViewInject(R.id.setting_rl)
    private RelativeLayout setting_rl;
    private InputMethodManager imm;
    @ViewInject(R.id.fragment_passwordsetting_iv_back)
    private ImageView iv_back;
    @ViewInject(R.id.linear_password_setting)
    private LinearLayout lina_ll;


    // 验证码
    private String code;
    // 手机号码
    private String account;

    @Override
    public void init() {
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        activityManager = ActivityManager.getInstance();
        activityManager.pushActivity(this);
        sp=SharePreferenceUtil.getInstance();
        // The extras bundle must be non-null. This screen is expected to be started with "code"
        // and "account" set.
        Bundle bundle = getIntent().getExtras();
        // 获取从前一个界面传过来的value
         code = bundle.getString("code");
         account = bundle.getString("account");

    }

    @Override
    public void initDate() {

    }

    @Override
    public void initListener() {
        et_agin_password.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter only hides the keyboard. Returning false lets the key event continue to
                // the field's normal handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    imm.hideSoftInputFromWindow(et_agin_password.getWindowToken(), 0);
                }
                return false;
            }
        });
        rl_finish_btn.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_passwordsetting_iv_back:
                activityManager.popActivity(PassWordRestActivity.this);
                break;
            case R.id.fragment_rl_finish_btn:
                // "".endsWith(s) is true only when s is empty, so this is the empty-field check.
                // Whitespace-only input passes it.
                if ("".endsWith(et_newpassword.getText().toString())) {
                    ShowToast("新密码不能为空");
                } else {
                    if ("".endsWith(et_agin_password.getText().toString())) {
                    ShowToast("确认密码不能为空");
                } else {

                    if (!et_newpassword.getText().toString().equals(et_agin_password.getText().toString())) {
                        ShowToast("两次输入密码不一致");
                        // A mismatch clears both fields so the user re-enters the pair from
                        // scratch.
                        et_newpassword.setText("");
                        et_agin_password.setText("");
                    } else {
                        // Both bounds are inclusive: 6 and 18 characters pass, while 5 or 19
                        // characters show the length toast.
                        if(et_newpassword.getText().toString().length()<=18&&et_newpassword.getText().toString().length()>=6){
                            imm.hideSoftInputFromWindow(et_newpassword.getWindowToken(), 0);

                            String url = "http://203.0.113.10:8080/api/forgetPassword/two";
                            // The map holds the same three fields as the body, so the sign is
                            // computed over exactly what is posted, with "sign" itself left out.
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("account", account);
                            map.put("validCode", code);
                            map.put("password", et_newpassword.getText().toString());
                            String result = SecureUtil.getSign(map);
                            final RequestParams requestParams = new RequestParams(url);
                            requestParams.addBodyParameter("account", account);
                            requestParams.addBodyParameter("sign", result);
                            requestParams.addBodyParameter("validCode", code);
                            requestParams.addBodyParameter("password", et_newpassword.getText().toString());
                            // The dialog shows "modifying" and stays up until a later dissmiss
                            // call. Every reply branch and the JSON-error path end by closing it.
                            DilogUtils.show(PassWordRestActivity.this, "正在修改", R.mipmap.success, R.layout.alert_style_one, lina_ll);
                            ThreadPoolUtils.onRunThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // The 2 s wait runs on a pool thread. The post is then
                                        // issued from the UI thread, and only after the full wait
                                        // has passed.
                                        Thread.sleep(2000);
                                        ThreadPoolUtils.onRunUIThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                XHttpUtils.doPost(requestParams, new ResultCallBack() {
                                                    @Override
                                                    public void getResult(String result) {
                                                        try {
                                                            JSONObject json = new JSONObject(result);
                                                            // get throws JSONException when "status" is missing,
                                                            // which leads to the catch below. A status that is
                                                            // not the string "ok" or "validCode_error" falls
                                                            // through to the generic failure branch.
                                                            if (json.get("status").equals("ok")) {
                                                                DilogUtils.alterContent("修改成功", R.mipmap.success);
                                                                // Replaces the saved token with a fixed marker
                                                                // string after the password change.
                                                                sp.setToken("token超时失效");
                                                                ThreadPoolUtils.onRunThread(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        try {
                                                                            // Keeps the success message visible for 2 s before
                                                                            // the dialog closes and navigation begins.
                                                                            Thread.sleep(2000);
                                                                            ThreadPoolUtils.onRunUIThread(new Runnable() {
                                                                                @Override
                                                                                public void run() {
                                                                                    DilogUtils.dissmiss();
                                                                                    // Two broadcasts go out before the login screen
                                                                                    // opens, so any receivers registered for them run
                                                                                    // first.
                                                                                    sendBroadcast(new Intent("board_out_sliding"));
                                                                                    sendBroadcast(new Intent("board_out"));
                                                                                    activityManager.startNextActivity(LoginActivity.class);
                                                                                    // Called after LoginActivity is started, with
                                                                                    // MainActivity passed as the class to
                                                                                    // popOtherActivity.
                                                                                    activityManager.popOtherActivity(MainActivity.class);
                                                                                }
                                                                            });
                                                                        } catch (InterruptedException e) {
                                                                            e.printStackTrace();
                                                                        }
                                                                    }
                                                                });
                                                            }else if(json.get("status").equals("validCode_error")){
                                                                // A rejected code shows its own message for 2 s,
                                                                // then closes the dialog. The user stays on this
                                                                // screen and can try again.
                                                                DilogUtils.alterContent("验证码错误", R.mipmap.falut);
                                                                ThreadPoolUtils.onRunThread(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        try {
                                                                            Thread.sleep(2000);
                                                                            ThreadPoolUtils.onRunUIThread(new Runnable() {
                                                                                @Override
                                                                                public void run() {
                                                                                    DilogUtils.dissmiss();
                                                                                }
                                                                            });
                                                                        } catch (InterruptedException e) {
                                                                            e.printStackTrace();
                                                                        }
                                                                    }
                                                                });
                                                            }else {
                                                                // Any other status shows a generic failure for 2 s,
                                                                // then closes the dialog, leaving the entered
                                                                // passwords in place.
                                                                DilogUtils.alterContent("修改失败", R.mipmap.falut);
                                                                ThreadPoolUtils.onRunThread(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        try {
                                                                            Thread.sleep(2000);
                                                                            ThreadPoolUtils.onRunUIThread(new Runnable() {
                                                                                @Override
                                                                                public void run() {
                                                                                    DilogUtils.dissmiss();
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
                                                            // A reply that cannot be parsed as JSON, or has no
                                                            // status, closes the dialog right away and shows a
                                                            // failure toast instead of the timed message.
                                                            DilogUtils.dissmiss();
                                                            ShowToast("修改失败");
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
                        }else{
                            ShowToast("密码必须是6~18位");
                        }

                    }
                }
                }
                break;
            default:
                break;
        }
    }
}
