/*
 * Signs a user in with a phone number and an SMS verification code. The send link posts the number
 * to the SMS endpoint and, on an ok status, starts a 60-second countdown on that link. The login
 * button posts the number and code, shows a progress dialog, waits two seconds and then reads the
 * reply kept in the jsonObject field. On success it stores the token, uid and account, logs into
 * the chat server with the uid, broadcasts refresh intents and then asks the activity stack to pop
 * everything but MainActivity. Each request carries a sign that SecureUtil computes over the same
 * fields it posts, apart from the sign itself.
 */
package com.example.he.lookyi.activity;

import android.content.Intent;
import android.util.Log;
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
import com.example.he.lookyi.http.XHttpUtils;
import com.example.he.lookyi.interfaces.AlertDilogCallBack;
import com.example.he.lookyi.interfaces.ResultCallBack;
import com.example.he.lookyi.interfaces.ResultErrorCallBack;
import com.example.he.lookyi.utils.ActivityManager;
import com.example.he.lookyi.utils.AlertDilogUtils;
import com.example.he.lookyi.utils.DilogUtils;
import com.example.he.lookyi.utils.PhoneUtils;
import com.example.he.lookyi.utils.SharePreferenceUtil;
import com.hyphenate.easeui.utils.ThreadPoolUtils;
import com.example.he.lookyi.utils.TimeCountUtil;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

// 动态登陆页面

@ContentView(R.layout.activity_dynamic)
public class DynamicActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The views are bound by xUtils injection, looked up by these ids in
     * R.layout.activity_dynamic.
     */
    @ViewInject(R.id.activity_dynamic_et_phone)
    private EditText et_phone;
    @ViewInject(R.id.activity_dynamic_rl_btn)
    private RelativeLayout rl_btn;
    @ViewInject(R.id.dynamic_rl)
    private RelativeLayout dynamic_rl;
    @ViewInject(R.id.activity_dynamic_code_et)
    private EditText code_et;
    @ViewInject(R.id.activity_dynamic_tv_send)
    private TextView tv_send;
    @ViewInject(R.id.activity_dynamic_iv_back)
    private ImageView iv_back;
    /**
     * Passed as the last argument to every AlertDilogUtils and DilogUtils show call on this
     * screen.
     */
    @ViewInject(R.id.activity_dynamic_ll)
    private LinearLayout activity_dynamic_ll;
    /**
     * This is the shared activity stack. The screen pushes itself in init, pops itself on back,
     * and after a successful login pops the activities other than MainActivity.
     */
    private ActivityManager activityManager = null;
    /**
     * The login flow writes the token, uid, account, reload flag and chat-login flag into this
     * preference store.
     */
    private SharePreferenceUtil sp;
    /**
     * Used to hide the soft keyboard when Enter is pressed in the code field and before a login
     * attempt.
     */
    private InputMethodManager imm;
    /**
     * Holds the parsed login reply between the network callback and the UI runnable that reads it
     * two seconds later. Each login response overwrites it, and the SMS handler uses its own local
     * JSONObject instead.
     */
    private JSONObject jsonObject = null;

    /**
     * This must run before any listener fires, because onClick and the key listener use imm,
     * activityManager and sp, which are set here.
     */
    @Override
    public void init() {
        // 初始化键盘管理器
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // 初始化Activity堆栈
        activityManager = ActivityManager.getInstance();
        // 将这个Activity加入到堆栈
        activityManager.pushActivity(this);

        sp = SharePreferenceUtil.getInstance();
    }

    /**
     * Left empty: this screen loads no data before user input.
     */
    @Override
    public void initDate() {

    }

    @Override
    public void initListener() {
        // onKey fires for both key-down and key-up, so the keyboard may be hidden twice, which
        // does no harm. Returning false lets Enter still reach the EditText's own handling.
        code_et.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {   // 按回车键后 隐藏键盘
                    imm.hideSoftInputFromWindow(code_et.getWindowToken(), 0);
                }
                return false;
            }
        });
        // All three clickable views route to onClick, which picks the action by view id.
        rl_btn.setOnClickListener(this);
        tv_send.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_dynamic_iv_back:
                // Back simply removes this screen from the shared stack, leaving any typed input
                // unsent.
                activityManager.popActivity(DynamicActivity.this);
                break;
            case R.id.activity_dynamic_tv_send:   // 获取验证码功能

                // The number must pass PhoneUtils.isMobileNO before any SMS request is made;
                // otherwise only an alert is shown.
                if (PhoneUtils.isMobileNO(et_phone.getText().toString())) {
                    // 获取验证码操作
                    ThreadPoolUtils.onRunThread(new Runnable() {
                        @Override
                        public void run() {
                            Map<String, String> params = new HashMap<String, String>();
                            String url = "http://203.0.113.10:8080/api/getSMS";
                            params.put("mobile", et_phone.getText().toString());
                            // params mirrors the posted body without sign, so the signature is
                            // computed over the same mobile value that is sent.
                            String sign = SecureUtil.getSign(params);
                            RequestParams request = new RequestParams(url);
                            request.addBodyParameter("mobile", et_phone.getText().toString());
                            request.addBodyParameter("sign", sign);
                            x.http().post(request, new Callback.CommonCallback<String>() {
                                @Override
                                public void onSuccess(String s) {
                                    try {
                                        // This local variable shadows the jsonObject field, so an
                                        // SMS reply cannot overwrite a pending login reply.
                                        JSONObject jsonObject = new JSONObject(s);
                                        // A reply without a status key throws JSONException here,
                                        // which is only logged, and no countdown starts.
                                        if (jsonObject.get("status").equals("ok")) {
                                            ThreadPoolUtils.onRunUIThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // The countdown runs on the UI thread: 60 * 1000 =
                                                    // 60000 ms in total, ticking every 1000 ms, so 60
                                                    // ticks, with tv_send handed over to update.
                                                    TimeCountUtil timeCountUtil = new TimeCountUtil(DynamicActivity.this, 60 * 1000L, 1000L, tv_send);
                                                    timeCountUtil.start();
                                                }
                                            });

                                        } else {
                                            // Shows the server's msg text in an alert. The
                                            // callback set next does nothing, so the alert only
                                            // informs.
                                            AlertDilogUtils.show(DynamicActivity.this, (String) jsonObject.get("msg"), 0, 1, R.layout.alert_style_three, activity_dynamic_ll);
                                            AlertDilogUtils.setListener(new AlertDilogCallBack() {
                                                @Override
                                                public void getResult() {
                                                }
                                            });
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                // Errors, cancellation and completion are left empty. Since the
                                // countdown starts only on an ok reply, the send link is not put
                                // into countdown after a failure.
                                @Override
                                public void onError(Throwable throwable, boolean isOnCallback) {
                                }

                                @Override
                                public void onCancelled(Callback.CancelledException e) {
                                }

                                @Override
                                public void onFinished() {
                                }
                            });
                        }
                    });

                } else {
                    // A number rejected by isMobileNO gets this alert, and no request is sent.
                    AlertDilogUtils.show(DynamicActivity.this, "请输入正确的号码", 0, 1, R.layout.alert_style_three, activity_dynamic_ll);
                    AlertDilogUtils.setListener(new AlertDilogCallBack() {
                        @Override
                        public void getResult() {
                        }
                    });
                }
                break;
            case R.id.activity_dynamic_rl_btn:  // 登陆操作
                // The keyboard is hidden before validation, so it is closed whichever branch
                // follows.
                imm.hideSoftInputFromWindow(code_et.getWindowToken(), 0);
                if ("".equals(et_phone.getText().toString())) { // 电话号码为空
                    ShowToast("用户名不能为空");
                } else if ("".endsWith(code_et.getText().toString())) {  // 验证码为空
                    ShowToast("验证码不能为空");
                } else {
                    // 登陆操作
                    Map<String, String> params = new HashMap<String, String>();
                    String url = "http://203.0.113.10:8080/api/smsLogin";
                    // account and validCode are put in params exactly as they are added to the
                    // body, so the sign matches what is posted.
                    params.put("account", et_phone.getText().toString());
                    params.put("validCode", code_et.getText().toString());
                    String sign = SecureUtil.getSign(params);
                    RequestParams request = new RequestParams(url);
                    request.addBodyParameter("account", et_phone.getText().toString());
                    request.addBodyParameter("validCode", code_et.getText().toString());
                    request.addBodyParameter("sign", sign);
                    // The progress dialog is shown and the button disabled, which blocks a second
                    // login until a failure path re-enables it.
                    DilogUtils.show(DynamicActivity.this, "正在登录", R.mipmap.success, R.layout.alert_style_one, activity_dynamic_ll);
                    rl_btn.setEnabled(false);
                    // doPostLogin takes a callback for a received reply and a separate one for a
                    // request error.
                    XHttpUtils.doPostLogin(request, new ResultCallBack() {
                        @Override
                        public void getResult(String s) {
                            try {
                                // The reply is kept in the field so the delayed UI runnable below
                                // can read it.
                                jsonObject = new JSONObject(s);
                                ThreadPoolUtils.onRunThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // Sleeping on a pool thread holds the "正在登录" dialog
                                            // for 2000 ms without blocking the UI thread, then the
                                            // reply is handled on the UI thread.
                                            Thread.sleep((long) 2000);
                                            ThreadPoolUtils.onRunUIThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        if (jsonObject.get("status").equals("ok")) {

                                                            sp.setToken((String) jsonObject.get("token"));
                                                            // For a uid of 42 this stores "" + 42 = "42", the
                                                            // same string String.valueOf gives below for the
                                                            // chat login.
                                                            sp.setUid("" + ((Integer) jsonObject.get("uid")).intValue());
                                                            sp.setAccount(et_phone.getText().toString());
                                                            String uid=String.valueOf(jsonObject.get("uid"));
                                                            // The reload flag is cleared only here on success;
                                                            // every failure path sets it to true.
                                                            sp.setIsReLoad(false);
                                                            //登陆聊天服务器
                                                            EMClient.getInstance().login(uid, uid, new EMCallBack() {
                                                                @Override
                                                                public void onSuccess() {
                                                                    // Only after a successful chat login is the chat
                                                                    // flag set and local groups and conversations
                                                                    // loaded, and runOnUiThread runs this on the UI
                                                                    // thread.
                                                                    runOnUiThread(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            //设置聊天服务器登陆状态
                                                                            sp.isLogin(true);
                                                                            AlertDilogUtils.dissmiss();
                                                                            // 加载所有本地群和会话
                                                                            EMClient.getInstance().groupManager().loadAllGroups();
                                                                            EMClient.getInstance().chatManager().loadAllConversations();
                                                                            Log.d("1000","登陆聊天服务器成功！");
                                                                        }
                                                                    }); }

                                                                @Override
                                                                public void onProgress(int progress, String status) {

                                                                }
                                                                @Override
                                                                public void onError(int code, String message) {
                                                                    // A failed chat login only clears the chat flag; the
                                                                    // account login still counts as successful.
                                                                    sp.isLogin(false);
                                                                    Log.d("1000","登陆聊天服务器失败！");
                                                                }
                                                            });
                                                            // The success text and icon are shown whatever the
                                                            // chat login's outcome.
                                                            DilogUtils.alterContent("登录成功", R.mipmap.success);
                                                            // 广播
                                                            sendBroadcast(new Intent("board_user"));
                                                            sendBroadcast(new Intent("board_headicon"));
                                                            sendBroadcast(new Intent("reloadconversation"));
                                                                 Intent intent=new Intent("reloadfriendcircle");
                                                                 intent.putExtra("action","refresh");
                                                                 sendBroadcast(intent);
                                                                 sendBroadcast(new Intent("complete"));
                                                                 ThreadPoolUtils.onRunThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    try {
                                                                        // After a further 1000 ms the stack pops the
                                                                        // activities other than MainActivity, and then the
                                                                        // dialog is dismissed.
                                                                        Thread.sleep(1000);
                                                                        ThreadPoolUtils.onRunUIThread(new Runnable() {
                                                                            @Override
                                                                            public void run() {
                                                                                activityManager.popOtherActivity(MainActivity.class);   // 登陆成功后销毁登陆相关的Activity

                                                                                DilogUtils.dissmiss();
                                                                            }
                                                                        });
                                                                    } catch (InterruptedException e) {
                                                                        e.printStackTrace();}
                                                                }
                                                            });
                                                        } else {
                                                            // The status is not ok: the reload flag is set, the
                                                            // button re-enabled and the failure icon shown, then
                                                            // the dialog is dismissed after 2000 ms.
                                                            sp.setIsReLoad(true);
                                                            rl_btn.setEnabled(true);
                                                            DilogUtils.alterContent("登录失败", R.mipmap.falut);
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
                                                        // A reply missing status, token or uid lands here:
                                                        // the dialog is dismissed and the button re-enabled,
                                                        // so the user can retry.
                                                        e.printStackTrace();
                                                        DilogUtils.dissmiss();
                                                        sp.setIsReLoad(true);
                                                        ShowToast("登录失败");
                                                        rl_btn.setEnabled(true);
                                                    }
                                                }
                                            });
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new ResultErrorCallBack() {
                        @Override
                        public void getResult(String s) {
                            // On a request error the same reset as the JSON failure path runs,
                            // with a message pointing to the network.
                            DilogUtils.dissmiss();
                            sp.setIsReLoad(true);
                            ShowToast("登录失败，请检查网络");
                            rl_btn.setEnabled(true);
                        }
                    });
                }
                break;
        }
    }
}
