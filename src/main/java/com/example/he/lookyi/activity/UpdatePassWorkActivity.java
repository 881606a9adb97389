/*
 * Lets a signed-in user set a new password. init registers the screen with ActivityManager and
 * shows the stored account in masked form. initListener wires the back, send-code and finish
 * controls to onClick, which dispatches on the view id. Sending a code posts the stored account
 * and a SecureUtil signature on a pool thread, then starts a countdown on the send view when the
 * reply succeeds. Finishing validates the inputs and posts the token and new password with a
 * signature. Pool-thread sleeps, posted back to the UI thread, keep each status dialog up for 3 s;
 * on success the token is overwritten, two broadcasts are sent and the flow moves to
 * LoginActivity.
 */
package com.example.he.lookyi.activity;

import android.content.Intent;
import android.view.View;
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
import com.example.he.lookyi.utils.ActivityManager;
import com.example.he.lookyi.utils.AlertDilogUtils;
import com.example.he.lookyi.utils.PhoneUtils;
import com.example.he.lookyi.utils.SharePreferenceUtil;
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

@ContentView(R.layout.activity_update_password)
public class UpdatePassWorkActivity extends BaseActivity implements View.OnClickListener {


    @ViewInject(R.id.fragment_passwordsetting_iv_back)
    private ImageView iv_back;
    @ViewInject(R.id.fragment_rl_finish_btn)
    private RelativeLayout rl_finish_btn;
    @ViewInject(R.id.fragment_newpassword_et_phone)
    private EditText et_newpassword;
    @ViewInject(R.id.fragment_agin_password_et)
    private EditText et_agin_password;
    @ViewInject(R.id.user_photonumber)
    private TextView photonumber;

    /**
     * Supplies the account and token used by both requests; it stays null until init runs, so
     * photoNumber and onClick depend on init having run first.
     */
    private SharePreferenceUtil sp;
    /**
     * Set in init; the back case in onClick and the success path both call it, so they also rely
     * on init having run.
     */
    private ActivityManager activityManager = null;

    //声明对象
    @ViewInject(R.id.activity_updatepassword_tv_send)
    private TextView tv_send;
    @ViewInject(R.id.activity_updatepassword_code_et)
    private EditText code_et;
    /**
     * Passed as the last argument to every AlertDilogUtils.show call in this class.
     */
    @ViewInject(R.id.linear_password_setting)
    private LinearLayout lina_ll;
    @ViewInject(R.id.update_password_rl)
    private RelativeLayout update_password_rl;

    /**
     * Holds the masked account built by photoNumber, such as 138****5678.
     */
    private String number;




    @Override
    public void init() {
        //添加到活动管理器
        activityManager = ActivityManager.getInstance();
        // Pairs with the popActivity call in the back case of onClick.
        activityManager.pushActivity(this);
        //获取sp的单例
        sp= SharePreferenceUtil.getInstance();
        //调转为****号码的方法
        photonumber.setText(photoNumber());

    }

    @Override
    public void initDate() {

    }

    @Override
    public void initListener() {
        rl_finish_btn.setOnClickListener(this);

        iv_back.setOnClickListener(this);
        tv_send.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Only the three views registered in initListener are routed here, and each one has its
        // own case below.
        switch (v.getId()){

            case R.id.fragment_passwordsetting_iv_back:

                activityManager.popActivity(this);

                break;

                case R.id.activity_updatepassword_tv_send:
                      // The code goes to the account saved in preferences, not to a number the
                      // user types; if isMobileNO rejects it, no request is made and the alert
                      // below is shown instead.
                      if (PhoneUtils.isMobileNO(sp.getAccount())) {
                            // The request is built and sent on a pool thread, away from the UI
                            // thread.
                            ThreadPoolUtils.onRunThread(new Runnable() {
                                @Override
                                public void run() {
                                    Map<String, String> map = new HashMap<String, String>();
                                    String url = "http://203.0.113.10:8080/api/getSMS";
                                    map.put("mobile", sp.getAccount());
                                    // The signature covers a map with exactly the mobile entry
                                    // that is also sent in the body, so any parameter added to the
                                    // request must be added to both.
                                    final String reult = SecureUtil.getSign(map);
                                    RequestParams requestParams = new RequestParams(url);
                                    requestParams.addBodyParameter("mobile", sp.getAccount());
                                    requestParams.addBodyParameter("sign", reult);
                                    x.http().post(requestParams, new Callback.CommonCallback<String>() {
                                        @Override
                                        public void onSuccess(String result) {
                                            try {
                                                JSONObject json = new JSONObject(result);
                                                // get throws JSONException when the reply has no
                                                // status key, which lands in the catch below and
                                                // shows the send-failed toast.
                                                if (json.get("status").equals("ok")) {

                                                    //在子线程中不能操作控件，通过ThreadPoolUtils将子线程操作转移到主线程中
                                                    ThreadPoolUtils.onRunUIThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // The 60000 and 1000 arguments are milliseconds,
                                                            // that is a 60 s countdown with a 1 s step, driven
                                                            // on tv_send.
                                                            TimeCountUtil timeCountUtil = new TimeCountUtil(UpdatePassWorkActivity.this, 60000, 1000, tv_send);
                                                          timeCountUtil.start();
                                                        }
                                                    });


                                                } else {

                                                    // Shows the server's msg text; a missing msg key
                                                    // throws JSONException and ends in the same toast as
                                                    // a malformed reply.
                                                    AlertDilogUtils.show(UpdatePassWorkActivity.this, (String) json.get("msg"), 0, 1, R.layout.alert_style_three, lina_ll);


                                                    AlertDilogUtils.setListener(new AlertDilogCallBack() {
                                                        @Override
                                                        public void getResult() {

                                                        }
                                                    });
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                ShowToast("验证码发送失败");
                                            }

                                        }

                                        @Override
                                        public void onError(Throwable ex, boolean isOnCallback) {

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
                      } else {
                          // Still on the UI thread here, so the activity itself is passed
                          // directly, not through UpdatePassWorkActivity.this.
                          AlertDilogUtils.show(this, "请输入正确的号码", 0, 1, R.layout.alert_style_three, lina_ll);

                          AlertDilogUtils.setListener(new AlertDilogCallBack() {
                              @Override
                              public void getResult() {

                              }
                          });
                      }

                    break;

                case R.id.fragment_rl_finish_btn:

                    // "".endsWith(s) is true only when s is empty, so a value of only spaces, for
                    // example "  ", passes this check.
                    if ("".endsWith(code_et.getText().toString())){
                        ShowToast("验证码不能为空");
                    }else if ("".endsWith(et_newpassword.getText().toString())){
                        ShowToast("新密码不能为空");
                    }else if ("".endsWith(et_agin_password.getText().toString())){
                        ShowToast("确认密码不能为空");
                    }else if (!et_newpassword.getText().toString().equals(et_agin_password.getText().toString())){
                        ShowToast("两次输入密码不一致");
                        et_newpassword.setText("");
                        et_agin_password.setText("");
                    }else if (et_newpassword.getText().toString().length()>18 || et_newpassword.getText().toString().length()<6){
                        ShowToast("密码必须是6~18位");
                    }else {

                        //提交更换密码给服务器
                        Map<String,String> map = new HashMap<String,String>();
                        String url = "http://203.0.113.10:8080/api/editPassword";
                        map.put("token",sp.getToken());
                        map.put("new_password",et_newpassword.getText().toString());
                        // The signature is computed over the same token and new_password values
                        // that are added to the body below, so the two must stay in step.
                        String result = SecureUtil.getSign(map);

                        RequestParams requestParams = new RequestParams(url);
                        requestParams.addBodyParameter("token",sp.getToken());
                        requestParams.addBodyParameter("new_password",et_newpassword.getText().toString());
                        requestParams.addBodyParameter("sign",result);

                        // This progress dialog stays open until it is dismissed in the UI-thread
                        // runnable after the delay, or in the parse-failure handler.
                        AlertDilogUtils.show(this,"正在修改",R.mipmap.success,0,R.layout.alert_style_one,lina_ll);

                        XHttpUtils.doPost(requestParams, new ResultCallBack() {
                            @Override
                            public void getResult(String result) {
                                try {
                                    // The reply is parsed before the delay, so a malformed reply
                                    // skips the wait and goes straight to the catch at the end.
                                    final JSONObject jsonObject = new JSONObject(result);
                                    ThreadPoolUtils.onRunThread(new Runnable() {
                                        @Override
                                        public void run() {

                                            try {
                                                // Sleeping on a pool thread keeps the progress
                                                // dialog visible for at least 3 s without blocking
                                                // the UI thread; the result is then handled back on
                                                // the UI thread.
                                                Thread.sleep(3000);
                                                ThreadPoolUtils.onRunUIThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        AlertDilogUtils.dissmiss();
                                                        try {
                                                            // A missing status key throws here and is only
                                                            // printed; the progress dialog has already been
                                                            // dismissed, so the user sees no result dialog in
                                                            // that case.
                                                            if (jsonObject.get("status").equals("ok")){
                                                                AlertDilogUtils.show(UpdatePassWorkActivity.this,"修改成功",R.mipmap.success,1,R.layout.alert_style_one,lina_ll);

                                                                ThreadPoolUtils.onRunThread(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        try {
                                                                            // A second 3 s wait keeps the success dialog visible
                                                                            // before the screen changes, so the success path
                                                                            // takes about 6 s in all.
                                                                            Thread.sleep(3000);
                                                                            ThreadPoolUtils.onRunUIThread(new Runnable() {
                                                                                @Override
                                                                                public void run() {

                                                                                    AlertDilogUtils.dissmiss();
                                                                                    // Overwriting the stored token means later reads of
                                                                                    // sp.getToken() no longer return the token used for
                                                                                    // this request.
                                                                                    sp.setToken("token超时失效");
                                                                                    // Both broadcasts go out before LoginActivity is
                                                                                    // started; the receivers that act on these actions
                                                                                    // are registered elsewhere.
                                                                                    sendBroadcast(new Intent("board_out_sliding"));
                                                                                    sendBroadcast(new Intent("board_out"));
                                                                                    // LoginActivity is started first, and only then is
                                                                                    // ActivityManager handed MainActivity.class for
                                                                                    // popOtherActivity.
                                                                                    activityManager.startNextActivity(LoginActivity.class);
                                                                                    activityManager.popOtherActivity(MainActivity.class);
                                                                                }
                                                                            });
                                                                        } catch (InterruptedException e) {
                                                                            e.printStackTrace();
                                                                        }
                                                                    }
                                                                });


                                                            }else {
                                                                AlertDilogUtils.show(UpdatePassWorkActivity.this,"修改失败",R.mipmap.falut,1,R.layout.alert_style_one,lina_ll);
                                                                ThreadPoolUtils.onRunThread(new Runnable() {
                                                                    @Override
                                                                    public void run() {

                                                                        try {
                                                                            // The failure dialog closes after 3 s and the user
                                                                            // stays on this screen with the fields unchanged.
                                                                            Thread.sleep(3000);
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
                                    // The dismiss and the toast are posted to the UI thread so the
                                    // progress dialog shown before the request does not stay open
                                    // after a malformed reply.
                                    ThreadPoolUtils.onRunUIThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            AlertDilogUtils.dissmiss();
                                            ShowToast("修改失败");
                                        }
                                    });
                                }

                            }
                        });


                    }

                    break;


        }

    }

    //设置电话号码的格式
    public String photoNumber(){

        String centerString="****";
        // Expects the account to have at least 11 characters, or substring throws; for example
        // 13812345678 gives 138 + **** + 5678, which is 138****5678.
        String firstString = sp.getAccount().substring(0,3);
        String lastString=sp.getAccount().substring(7,11);
        number = firstString+centerString+lastString;
        return number;

    }


}
