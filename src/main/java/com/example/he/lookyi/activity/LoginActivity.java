/*
 * Signs a user in through two posts. The first sends a random 16-character secret with its
 * signature and gets back an RSA modulus and exponent. The second sends the account, the password
 * encrypted with that key, the same secret and a new signature. On success it stores the token,
 * uid and account, loads the profile, broadcasts refresh intents, logs into the EMClient chat
 * service, fetches a completion rate and after two seconds calls popOtherActivity with
 * MainActivity. The login button is disabled while the exchange runs, and each failure branch
 * re-enables it and closes the progress dialog.
 */
package com.example.he.lookyi.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.he.lookyi.R;
import com.example.he.lookyi.base.BaseActivity;
import com.example.he.lookyi.bean.UserBean;
import com.example.he.lookyi.db.PushDB;
import com.example.he.lookyi.http.SecureUtil;
import com.example.he.lookyi.http.XHttpUtils;
import com.example.he.lookyi.interfaces.ResultCallBack;
import com.example.he.lookyi.interfaces.ResultErrorCallBack;
import com.example.he.lookyi.utils.ActivityManager;
import com.example.he.lookyi.utils.DilogUtils;
import com.example.he.lookyi.utils.RSAUtils;
import com.example.he.lookyi.utils.SharePreferenceUtil;
import com.hyphenate.easeui.utils.ThreadPoolUtils;
import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import java.security.interfaces.RSAPublicKey;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_login)
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.fragment_login_iv_back)
    private ImageView iv_back;
    @ViewInject(R.id.fragment_login_tv_resigter)
    private TextView tv_resigter;
    @ViewInject(R.id.fragment_login_et_phone)
    private EditText et_phone;
    @ViewInject(R.id.fragment_login_et_password)
    private EditText et_password;
    @ViewInject(R.id.fragment_login_tv_forgetpassword)
    private TextView tv_forgetpassword;
    @ViewInject(R.id.fragment_login_iv_btn)
    private ImageView iv_btn;
    @ViewInject(R.id.fragment_login_tv_dynamiclogin)
    private TextView tv_dynamiclogin;
    @ViewInject(R.id.login_rl)
    private RelativeLayout login_rl;
    @ViewInject(R.id.login_ll)
    private LinearLayout login_ll;

    /**
     * Database helper whose isHaveToken is called with the new token once login succeeds.
     */
    private PushDB pushDB;
    /**
     * Shared preference store: it supplies the prefilled account and receives the token, uid,
     * account, profile fields, completion rate and the login and reload flags.
     */
    private SharePreferenceUtil sp;
    private ActivityManager activityManager = null;
    /**
     * userName and password are copied from the fields when the login button is pressed. The
     * asynchronous callbacks read them later, so they always hold the latest attempt.
     */
    private String userName;
    private String password;
    private InputMethodManager inputMethodManager;
    /**
     * Inflated once in init and handed to DilogUtils.show as the progress dialog's view; it is a
     * separate inflation from the content view set by the annotation.
     */
    private View view;

    @Override
    public void init() {
        pushDB = new PushDB(this);
        sp = SharePreferenceUtil.getInstance();
        activityManager = ActivityManager.getInstance();
        // Registers this activity with the shared ActivityManager, which the click handlers and
        // the success path use to close it.
        activityManager.pushActivity(this);
        view = LayoutInflater.from(LoginActivity.this).inflate(R.layout.fragment_login, null);
        // Kept so that every navigation path and the Enter key can hide the soft keyboard.
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public void initDate() {
        // prefill the last used account and put the cursor at its end
        et_phone.setText(sp.getAccount());
        // The cast relies on an EditText's text being Spannable. Selecting at the length puts the
        // cursor after the last character, so an 11-character account leaves the cursor at index
        // 11.
        Spannable text = (Spannable) et_phone.getText();
        Selection.setSelection(text, text.length());
    }

    @Override
    public void initListener() {
        // Enter on the password field only hides the keyboard. Returning false leaves the key
        // event to the default handling.
        et_password.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == event.KEYCODE_ENTER) {
                    inputMethodManager.hideSoftInputFromWindow(et_password.getWindowToken(), 0);
                }
                return false;
            }
        });
        iv_back.setOnClickListener(this);
        tv_resigter.setOnClickListener(this);
        // The two edit fields also get this listener, but their ids match no case in onClick, so
        // taps on them reach default and do nothing.
        et_phone.setOnClickListener(this);
        et_password.setOnClickListener(this);
        tv_forgetpassword.setOnClickListener(this);
        tv_dynamiclogin.setOnClickListener(this);
        iv_btn.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Every case starts by hiding the keyboard with the phone field's window token. Back
        // closes this screen, the three text links open the register, forgot-password and
        // dynamic-login screens, and the image button runs the login.
        switch (v.getId()) {
            case R.id.fragment_login_iv_back:
                inputMethodManager.hideSoftInputFromWindow(et_phone.getWindowToken(), 0);
                activityManager.popActivity(this);
                break;
            case R.id.fragment_login_tv_resigter:
                inputMethodManager.hideSoftInputFromWindow(et_phone.getWindowToken(), 0);
                activityManager.startNextActivity(RegisterSelectActivity.class);
                break;
            case R.id.fragment_login_tv_forgetpassword:
                inputMethodManager.hideSoftInputFromWindow(et_phone.getWindowToken(), 0);
                activityManager.startNextActivity(ForgetPassWordActivity.class);
                break;
            case R.id.fragment_login_tv_dynamiclogin:
                inputMethodManager.hideSoftInputFromWindow(et_phone.getWindowToken(), 0);
                activityManager.startNextActivity(DynamicActivity.class);
                break;
            case R.id.fragment_login_iv_btn:
                inputMethodManager.hideSoftInputFromWindow(et_phone.getWindowToken(), 0);
                // An empty account shows a toast and sends no request.
                if ("".equals(et_phone.getText().toString())) {
                    ShowToast("用户名不能为空");
                } else if ("".endsWith(et_password.getText().toString())) {
                    ShowToast("密码不能为空");
                } else {

                    // Captured here so that both nested callbacks use the values typed at the
                    // moment of the tap.
                    userName = et_phone.getText().toString();
                    password = et_password.getText().toString();

                    String url = "http://203.0.113.10:8080/api/getRSA";
                    RequestParams requestParams = new RequestParams(url);
                    // The same 16-character secret is sent again with the login request, so both
                    // steps carry one value.
                    final String secret = SecureUtil.generateLenString(16);
                    Map<String, String> map = new HashMap<>();
                    map.put("secret", secret);
                    // The key request's signature is computed over a map holding only the secret
                    // and is sent next to it.
                    final String result = SecureUtil.getSign(map);
                    requestParams.addBodyParameter("secret", secret);
                    requestParams.addBodyParameter("sign", result);

                    DilogUtils.show(LoginActivity.this,"正在登录",R.mipmap.success,R.layout.alert_style_one,view);
                    // Disabling the button blocks repeat taps. Only the failure branches re-enable
                    // it; on success the screen is left instead.
                    iv_btn.setEnabled(false);
                    // first fetch the RSA public key, then send the encrypted password
                    XHttpUtils.doPostLogin(requestParams, new ResultCallBack() {
                        @Override
                        public void getResult(String result) {
                            try {
                                JSONObject jsonObject;
                                jsonObject = new JSONObject(result);
                                // Any status other than "ok" from the key request closes the
                                // dialog, shows a failure toast and re-enables the button.
                                if (jsonObject.get("status").equals("ok")) {
                                    RSAPublicKey pubKey = null;
                                    try {
                                        // String.valueOf turns the modulus and exponent into
                                        // strings whatever JSON type they arrive as, before
                                        // RSAUtils builds the key from them.
                                        pubKey = RSAUtils.getPublicKey(String.valueOf(jsonObject.get("modulus")), String.valueOf(jsonObject.get("exponent")));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // mi is the password encrypted with the server-supplied key;
                                    // it replaces the plain password in both the signed map and
                                    // the body.
                                    String mi = RSAUtils.encryptByPublicKey(password, pubKey);
                                    String logUrl = "http://203.0.113.10:8080/api/login";
                                    Map<String, String> mp = new HashMap<>();
                                    mp.put("account", userName);
                                    mp.put("password", mi);
                                    mp.put("secret", secret);
                                    // The signature covers account, encrypted password and secret.
                                    // It is added to mp only after it is computed, so the
                                    // signature itself is not part of what is signed.
                                    String rs = SecureUtil.getSign(mp);
                                    mp.put("sign", rs);
                                    RequestParams LoginrequestParams = new RequestParams(logUrl);
                                    LoginrequestParams.addBodyParameter("account", userName);
                                    LoginrequestParams.addBodyParameter("password", mi);
                                    LoginrequestParams.addBodyParameter("secret", secret);
                                    LoginrequestParams.addBodyParameter("sign", rs);
                                    XHttpUtils.doPostLogin(LoginrequestParams, new ResultCallBack() {
                                        @Override
                                        public void getResult(String result) {
                                            JSONObject jsonObject;
                                            try {
                                                jsonObject = new JSONObject(result);
                                                if (jsonObject.get("status").equals("ok")) {
                                                    // The success text stays in the dialog until the
                                                    // delayed task below closes it.
                                                    DilogUtils.alterContent("登录成功",R.mipmap.success);
                                                    sp.setToken((String) jsonObject.get("token"));

                                                    // The uid is read as an int and stored as text, so a
                                                    // uid of 42 is saved as "42"; the chat login below
                                                    // reads it back from sp.
                                                    sp.setUid(""+(int)jsonObject.get("uid"));
                                                    sp.setAccount(userName);
                                                    // Called after setToken because getUserMessage signs
                                                    // its request with sp.getToken().
                                                    getUserMessage();

                                                    pushDB.isHaveToken(sp.getToken());
                                                    // Broadcasts with the actions UPDATEConversation,
                                                    // board_user and board_headicon, so receivers
                                                    // registered for those actions can refresh.
                                                    sendBroadcast(new Intent("UPDATEConversation"));
                                                    sendBroadcast(new Intent("board_user"));
                                                    sendBroadcast(new Intent("board_headicon"));

                                                    // A pool thread sleeps 2000 ms so the success
                                                    // message stays visible, then moves to the UI thread
                                                    // to call popOtherActivity with MainActivity and
                                                    // close the dialog.
                                                    ThreadPoolUtils.onRunThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            try {
                                                                Thread.sleep(2000);
                                                                ThreadPoolUtils.onRunUIThread(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        activityManager.popOtherActivity(MainActivity.class);
                                                                        DilogUtils.dissmiss();
                                                                    }
                                                                });
                                                            } catch (InterruptedException e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    });

                                                    final String uid = sp.getUid();
                                                    // The chat service login uses the uid as both user
                                                    // name and password. It runs at the same time as the
                                                    // delayed close and the completion-rate request, so
                                                    // their callbacks can arrive in any order.
                                                    EMClient.getInstance().login(uid, uid, new EMCallBack() {//回调
                                                        @Override
                                                        public void onSuccess() {
                                                            // onSuccess hops to the UI thread before setting the
                                                            // login flag and loading all groups and
                                                            // conversations.
                                                            runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    sp.isLogin(true);
                                                                    EMClient.getInstance().groupManager().loadAllGroups();
                                                                    EMClient.getInstance().chatManager().loadAllConversations();
                                                                }
                                                            });
                                                        }

                                                        @Override
                                                        public void onProgress(int progress, String status) {

                                                        }

                                                        @Override
                                                        public void onError(int code, String message) {
                                                            // A chat login failure only clears the login flag
                                                            // and logs; the app login already saved above is
                                                            // kept.
                                                            sp.isLogin(false);
                                                            Log.d("1000",message);
                                                            Log.d("1000","登陆聊天服务器失败！");
                                                        }
                                                    });
                                                    // Signed with the token alone, like the other
                                                    // token-only requests.
                                                    Map<String, String> map = new HashMap<>();
                                                    String url = "http://203.0.113.10:8080/api/completeRate";
                                                    map.put("token", sp.getToken());
                                                    String sign = SecureUtil.getSign(map);
                                                    RequestParams requestParams = new RequestParams(url);
                                                    requestParams.addBodyParameter("sign", sign);
                                                    requestParams.addBodyParameter("token", sp.getToken());
                                                    XHttpUtils.doPost(requestParams, new ResultCallBack() {
                                                        @Override
                                                        public void getResult(String result) {
                                                            try {
                                                                // The percent sign is stripped from msg, so "80%" is
                                                                // stored as "80". The reload flag is then cleared
                                                                // and the conversation, friend-circle (action
                                                                // refresh) and complete receivers are notified.
                                                                String completenum = new JSONObject(result).getString("msg").replace("%", "");
                                                                sp.setComplete(completenum);
                                                                sp.setIsReLoad(false);
                                                                sendBroadcast(new Intent("reloadconversation"));
                                                                Intent intent = new Intent("reloadfriendcircle");
                                                                intent.putExtra("action", "refresh");
                                                                sendBroadcast(intent);
                                                                sendBroadcast(new Intent("complete"));

                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    });


                                                } else {
                                                    // Wrong credentials: the reload flag is set, the
                                                    // button comes back at once and the error text stays
                                                    // for 2000 ms before the dialog closes.
                                                    sp.setIsReLoad(true);
                                                    iv_btn.setEnabled(true);
                                                    DilogUtils.alterContent("用户名或密码错误",R.mipmap.falut);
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
                                                // A login reply that is not valid JSON closes the
                                                // dialog right away, sets the reload flag and
                                                // re-enables the button.
                                                e.printStackTrace();
                                                DilogUtils.dissmiss();
                                                sp.setIsReLoad(true);
                                                ShowToast("登录失败");
                                                iv_btn.setEnabled(true);
                                            }
                                        }
                                    }, new ResultErrorCallBack() {
                                        @Override
                                        public void getResult(String result) {
                                            // A network failure on the login request gets the same
                                            // cleanup as the JSON failure above, with a network
                                            // message.
                                            DilogUtils.dissmiss();
                                            sp.setIsReLoad(true);
                                            ShowToast("登录失败，请检查网络");
                                            iv_btn.setEnabled(true);
                                        }
                                    });
                                } else {
                                    DilogUtils.dissmiss();
                                    ShowToast("登录失败");
                                    iv_btn.setEnabled(true);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                DilogUtils.dissmiss();
                                ShowToast("登录失败");
                                iv_btn.setEnabled(true);
                            } catch (Exception e) {
                                e.printStackTrace();
                                DilogUtils.dissmiss();
                                ShowToast("登录失败");
                                iv_btn.setEnabled(true);
                            }
                        }
                    }, new ResultErrorCallBack() {
                        @Override
                        public void getResult(String result) {
                            // A network failure on the key request closes the dialog and
                            // re-enables the button; the reload flag is left untouched.
                            DilogUtils.dissmiss();
                            ShowToast("登录失败，请检查网络");
                            iv_btn.setEnabled(true);
                        }
                    });
                }
                break;
            default:
                break;
        }

    }

    /**
     * Posts the stored token and its signature to getMine, parses the reply into a UserBean with
     * Gson and stores the head image URL, name and short introduction in sp. The token must
     * already be saved.
     */
    private void getUserMessage() {
        final Map<String, String> map = new HashMap<>();
        String url = "http://203.0.113.10:8080/api/getMine";
        map.put("token", sp.getToken());
        final String result = SecureUtil.getSign(map);
        RequestParams requestParams = new RequestParams(url);
        requestParams.addBodyParameter("sign", result);
        requestParams.addBodyParameter("token", sp.getToken());
        XHttpUtils.doPost(requestParams, new ResultCallBack() {
            @Override
            public void getResult(String result) {
                Gson gson = new Gson();
                UserBean userBean = gson.fromJson(result, UserBean.class);
                sp.setUrl(userBean.getArtistShortData().getHead_url());
                sp.setYiName(userBean.getArtistShortData().getName());
                sp.setSigture(String.valueOf(userBean.getArtistShortData().getShort_introduction()));
            }
        });
    }
}
