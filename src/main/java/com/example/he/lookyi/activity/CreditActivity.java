/*
 * Lets the user withdraw wallet balance. It shows the balance passed in the intent and keeps the
 * typed amount to at most two decimal places. The channel field tracks which of three payout
 * choices is selected. The withdraw button checks the amount against the balance and calls
 * check(), which posts the token to checkBind and, from the channel and the bind flags in the
 * reply, opens one of the GetMoney screens with the amount in a Bundle. When the WeChat path is
 * taken but no WeChat account is bound, getwechat() authorizes through ShareSDK and bindWechat()
 * posts the account before opening the WeChat payout screen.
 */
package com.example.he.lookyi.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.example.he.lookyi.R;
import com.example.he.lookyi.base.BaseActivity;
import com.example.he.lookyi.http.SecureUtil;
import com.example.he.lookyi.http.XHttpUtils;
import com.example.he.lookyi.interfaces.AlertDilogCallBack;
import com.example.he.lookyi.interfaces.ResultCallBack;
import com.example.he.lookyi.utils.ActivityManager;
import com.example.he.lookyi.utils.AlertDilogUtils;
import com.example.he.lookyi.utils.SharePreferenceUtil;
import com.example.he.lookyi.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_credit)
public class CreditActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.activity_select_btn_credit)
    private Button btn_credit;
    @ViewInject(R.id.iv_back)
    private ImageView iv_back;
    @ViewInject(R.id.credit_edit)
    private EditText credit_edit;
    @ViewInject(R.id.current_money_account_credit)
    private TextView account_credit;
    /**
     * Each payout choice has a pair of images, one for the plain state and one for the selected
     * state, and only one of each pair is visible at a time. Only the plain images get click
     * listeners, so tapping the choice that is already selected does nothing.
     */
    @ViewInject(R.id.weixin_nor)
    private ImageView weixin_nor;
    @ViewInject(R.id.zhifubao_nor)
    private ImageView zhifubao_nor;
    @ViewInject(R.id.card_nor)
    private ImageView card_nor;
    @ViewInject(R.id.weixin_success)
    private ImageView weixin_success;
    @ViewInject(R.id.zhifubao_success)
    private ImageView zhifubao_success;
    @ViewInject(R.id.card_success)
    private ImageView card_success;
    /**
     * Hidden in initDate() and never shown again in this class.
     */
    @ViewInject(R.id.credit_btn)
    private TextView credit_btn;
    @ViewInject(R.id.all_ll)
    private LinearLayout all_ll;
    private ActivityManager activityManager = null;
    /**
     * Balance string taken from the intent extra "account". The button handler parses it with
     * Float.parseFloat, so it must be numeric text.
     */
    private String account;
    /**
     * Payout choice code: "1" is set by zhifubao_nor, "2" by card_nor, and "3" by weixin_nor and
     * by initDate(). It picks the branch in onClick() and in check().
     */
    private String channel;
    /**
     * A separate inflation of the same layout that is not attached to the screen. It is only
     * passed to the decimal-point warning dialog.
     */
    private View view;
    private SharePreferenceUtil sp;
    /**
     * Channel value that check() copies back into channel after taking the WeChat path. For
     * example, the Alipay path for amounts of 200 or less sets it to "1" while channel is
     * temporarily "3".
     */
    private String savetype;

    @Override
    public void init() {
        // Registers this activity with the shared ActivityManager so that the back button can pop
        // it and later screens can be started through the same manager.
        sp = SharePreferenceUtil.getInstance();
        activityManager = ActivityManager.getInstance();
        activityManager.pushActivity(this);
        view = LayoutInflater.from(this).inflate(R.layout.activity_credit, null);
        account = getIntent().getStringExtra("account");
        // Shows the raw extra with a yuan sign, for example "￥35.5" for account "35.5".
        account_credit.setText("￥" + account);
    }

    @Override
    public void initDate() {

        // Default state: the WeChat choice is shown as selected and channel is "3", which matches
        // the weixin_nor click case.
        credit_btn.setVisibility(View.GONE);
        card_success.setVisibility(View.GONE);
        card_nor.setVisibility(View.VISIBLE);
        weixin_nor.setVisibility(View.GONE);
        weixin_success.setVisibility(View.VISIBLE);
        zhifubao_success.setVisibility(View.GONE);
        zhifubao_nor.setVisibility(View.VISIBLE);
        channel = "3";


    }

    @Override
    public void initListener() {

        btn_credit.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        card_nor.setOnClickListener(this);
        weixin_nor.setOnClickListener(this);
        zhifubao_nor.setOnClickListener(this);
        // Filters the amount as it is typed. Each setText call below fires this watcher again with
        // the corrected text, which then passes unchanged.
        credit_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Cuts anything past two decimal places. For example, "12.345" has length 6 and
                // the point at index 2, so 6-1-2=3>2, and the text is cut to index+3=5 characters,
                // giving "12.34". The cursor is then moved to the end.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        credit_edit.setText(s);
                        credit_edit.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0." and the cursor goes after the point at index 2.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    credit_edit.setText(s);
                    credit_edit.setSelection(2);
                }

                // Stops a leading zero from being followed by a digit. For example, "05" is reset
                // to "0", while "0.5" is kept because its second character is the point.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        credit_edit.setText(s.subSequence(0, 1));
                        credit_edit.setSelection(1);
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

        // The button dispatches on view id. The three payout cases only swap image visibility and
        // set channel, and no request is made until the withdraw button is pressed.
        switch (v.getId()) {
            case R.id.iv_back:

                // Closes this screen through the shared manager instead of calling finish()
                // directly.
                activityManager.popActivity(this);

                break;

            case R.id.activity_select_btn_credit:

                // Any decimal point rejects the amount: the dialog says withdrawals must be at
                // least 1 yuan and in whole yuan. So the two-decimal filter lets decimals be
                // typed, but this button refuses them.
                if(credit_edit.getText().toString().contains(".")){
                    AlertDilogUtils.show(CreditActivity.this, "提现金额≥1元，且为1元的整数倍,请重新输入！",3, 1, R.layout.alert_style_three,view);
                    // The callback is empty, so this dialog only informs the user.
                    AlertDilogUtils.setListener(new AlertDilogCallBack() {
                        @Override
                        public void getResult() {

                        }
                    });
                } else {

                    // Alipay path. All three branches run the same empty or "0" check and balance
                    // check before calling check().
                    if (channel.equals("1")) {
                        // Only the exact text "0" needs handling here, because the text watcher
                        // reduces any other leading-zero amount to "0".
                        if (credit_edit.getText().toString().equals("") || credit_edit.getText().toString().equals("0")) {
                            AlertDilogUtils.show(CreditActivity.this, "请输入提现金额", 7, 0, R.layout.alert_style_six, all_ll);
                            AlertDilogUtils.setListener(new AlertDilogCallBack() {
                                @Override
                                public void getResult() {
                                }
                            });
                        } else if(Float.parseFloat(account)<Float.parseFloat(credit_edit.getText().toString())){
                            // Shown when the entered amount is greater than the balance, both
                            // parsed as float. No listener is set, and check() is not called.
                            AlertDilogUtils.show(CreditActivity.this, "钱包余额不足", 9, 0, R.layout.alert_style_three, all_ll);
                        } else {
                            // The cast drops any fraction, though decimals are already rejected
                            // above. An amount such as 150 shows a prompt to use WeChat instead.
                            // Confirming sets channel to "3" and savetype to "1", so check() takes
                            // the WeChat path and then restores channel to "1". Amounts over 200
                            // go straight to check() on the Alipay path.
                            if((int)Double.parseDouble(credit_edit.getText().toString())<=200){
                                AlertDilogUtils.show(CreditActivity.this, "提现金额≤200,请选择微信支付!发送金额的方式发放红包至微信钱包。", 7, 0, R.layout.alert_style_six, all_ll);
                                AlertDilogUtils.setListener(new AlertDilogCallBack() {
                                    @Override
                                    public void getResult() {
                                        channel = "3";
                                        savetype = "1";
                                        check();
                                    }
                                });
                            }else {
                                check();
                            }

                        }
                    } else if (channel.equals("2")) {

                        // Card path: the same two checks, with no upper limit.
                        if (credit_edit.getText().toString().equals("") || credit_edit.getText().toString().equals("0")) {
                            AlertDilogUtils.show(CreditActivity.this, "请输入提现金额", 7, 0, R.layout.alert_style_six, all_ll);
                            AlertDilogUtils.setListener(new AlertDilogCallBack() {
                                @Override
                                public void getResult() {

                                }
                            });
                        } else if(Float.parseFloat(account)<Float.parseFloat(credit_edit.getText().toString())){
                            AlertDilogUtils.show(CreditActivity.this, "钱包余额不足", 9, 0, R.layout.alert_style_three, all_ll);
                        } else {

                            check();
                        }
                    } else {

                        // WeChat path, which also covers any channel value other than "1" or "2".
                        if (credit_edit.getText().toString().equals("") || credit_edit.getText().toString().equals("0")) {
                            AlertDilogUtils.show(CreditActivity.this, "请输入提现金额", 7, 0, R.layout.alert_style_six, all_ll);
                            AlertDilogUtils.setListener(new AlertDilogCallBack() {
                                @Override
                                public void getResult() {

                                }
                            });
                        } else if( Float.parseFloat(account)<Float.parseFloat(credit_edit.getText().toString())){
                            AlertDilogUtils.show(CreditActivity.this, "钱包余额不足", 9, 0, R.layout.alert_style_three, all_ll);

                        } else {
                            // Keeps channel at "3" after check() copies savetype back into it.
                            savetype="3";
                            check();

                        }

                    }
                }


                break;

            // Each choice case shows its own selected image, resets the other two choices to
            // plain, and sets channel to match.
            case R.id.weixin_nor:
                weixin_nor.setVisibility(View.GONE);
                weixin_success.setVisibility(View.VISIBLE);
                card_nor.setVisibility(View.VISIBLE);
                card_success.setVisibility(View.GONE);
                zhifubao_success.setVisibility(View.GONE);
                zhifubao_nor.setVisibility(View.VISIBLE);
                channel = "3";

                break;
            case R.id.zhifubao_nor:
                zhifubao_nor.setVisibility(View.GONE);
                zhifubao_success.setVisibility(View.VISIBLE);
                card_nor.setVisibility(View.VISIBLE);
                card_success.setVisibility(View.GONE);
                weixin_success.setVisibility(View.GONE);
                weixin_nor.setVisibility(View.VISIBLE);
                channel = "1";

                break;
            case R.id.card_nor:
                card_success.setVisibility(View.VISIBLE);
                card_nor.setVisibility(View.GONE);
                weixin_nor.setVisibility(View.VISIBLE);
                weixin_success.setVisibility(View.GONE);
                zhifubao_success.setVisibility(View.GONE);
                zhifubao_nor.setVisibility(View.VISIBLE);
                channel = "2";

                break;
        }


    }


    /**
     * Starts WeChat authorization through ShareSDK. The result comes back through the listener set
     * below, and only a completed ACTION_AUTHORIZING leads to bindWechat(). Errors are ignored,
     * and a cancel is only logged.
     */
    private void getwechat() {


        final Platform weixin = ShareSDK.getPlatform(this, Wechat.NAME);
        weixin.SSOSetting(false);


        weixin.showUser(null);

        weixin.authorize();
        weixin.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onError(Platform plat, int arg1, Throwable arg2) {

            }

            @Override
            public void onComplete(Platform plat, int action,
                                   HashMap<String, Object> res) {


                if (action == Platform.ACTION_AUTHORIZING) {

                    PlatformDb platDB = plat.getDb();//获取数平台数据DB

                    //通过DB获取各种数据
                    platDB.getToken();
                    platDB.getUserGender();

                    platDB.getUserIcon();

                    platDB.getUserId();

                    platDB.getUserName();

                    // Passes the WeChat user id as openId, together with the name and icon read
                    // from the platform DB after authorization.
                    bindWechat(platDB.getUserId(), platDB.getUserName(), platDB.getUserIcon());

                }
            }

            @Override
            public void onCancel(Platform plat, int action) {
                Log.e("onCancel", "onCancel" + action);

            }
        });

    }

    //绑定微信账号
    private void bindWechat(String userId, final String userName, final String userIcon) {
        // The sign is computed over the same four key/value pairs that are posted alongside it.
        Map<String, String> mapTop = new HashMap<>();

        mapTop.put("token", sp.getToken());
        mapTop.put("openId", userId);
        mapTop.put("nickName", userName);
        mapTop.put("headImg", userIcon);


        String resultTop = SecureUtil.getSign(mapTop);

        RequestParams paramsTop = new RequestParams("http://203.0.113.10:8080/api/bindWx");
        paramsTop.addBodyParameter("token", sp.getToken());
        paramsTop.addBodyParameter("openId", userId);
        paramsTop.addBodyParameter("nickName", userName);
        paramsTop.addBodyParameter("headImg", userIcon);
        paramsTop.addBodyParameter("sign", resultTop);

        XHttpUtils.doPost(paramsTop, new ResultCallBack() {
            @Override
            public void getResult(String result) {

                try {
                    JSONObject jsonObjectTop = new JSONObject(result);
                    // On "ok", the WeChat payout screen opens with the current amount and the
                    // authorized name and icon. Any other status gives no feedback, and only a
                    // JSON parse failure shows the failure toast.
                    if (jsonObjectTop.get("status").equals("ok")) {
                        ToastUtil.showToast(CreditActivity.this, "绑定成功");

                        Bundle b = new Bundle();
                        b.putString("money", credit_edit.getText().toString());
                        b.putString("img", userIcon);
                        b.putString("name", userName);

                        activityManager.startNextActivitywithBundle(GetMoney_WeChat_Activity.class, b);


                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showToast(CreditActivity.this, "绑定失败");
                }


            }
        });
    }

    /**
     * Asks the server which payout accounts are bound, then routes to the matching GetMoney
     * screen. The button stays disabled while the request is pending and is re-enabled on ok, on
     * non-ok and on JSON errors.
     */
    private void check() {
        btn_credit.setEnabled(false);
        Map<String, String> mapTop = new HashMap<>();

        mapTop.put("token", sp.getToken());

        // Only the token is signed here, and it is posted together with the sign.
        String resultTop = SecureUtil.getSign(mapTop);

        RequestParams paramsTop = new RequestParams("http://203.0.113.10:8080/api/checkBind");
        paramsTop.addBodyParameter("token", sp.getToken());
        paramsTop.addBodyParameter("sign", resultTop);

        XHttpUtils.doPost(paramsTop, new ResultCallBack() {
            @Override
            public void getResult(String result) {
                Log.e("哈哈", result);

                try {
                    JSONObject jsonObjectTop = new JSONObject(result);
                    if (jsonObjectTop.get("status").equals("ok")) {
                        // The reply is read according to the current channel. Bound accounts go to
                        // a confirm-style screen with the stored details, and unbound ones go to a
                        // screen that takes only the amount.
                        if (channel.equals("1")) {
                            if (jsonObjectTop.get("is_alipay") == (Boolean.valueOf(true))) {
                                // alipay_info is passed on as "name" to GetMoney_Alipay_Activity.
                                String alipayinfo = (String) jsonObjectTop.get("alipay_info");
                                Bundle b = new Bundle();
                                b.putString("money", credit_edit.getText().toString());
                                b.putString("name", alipayinfo);
                                activityManager.startNextActivitywithBundle(GetMoney_Alipay_Activity.class, b);
                            } else {
                                Bundle b = new Bundle();
                                b.putString("money", credit_edit.getText().toString());
                                activityManager.startNextActivitywithBundle(GetMoney_MyAlipay_Activity.class, b);
                            }

                        } else if (channel.equals("2")) {
                            if (jsonObjectTop.get("is_bank") == (Boolean.valueOf(true))) {
                                String bankinfo = (String) jsonObjectTop.get("bank_info");
                                // bank_info must contain both "(" and ")". For example,
                                // "Bank(6222)" gives card "6222" and name "Bank".
                                String card = bankinfo.substring(bankinfo.indexOf("(") + 1, bankinfo.indexOf(")"));
                                String name = bankinfo.substring(0, bankinfo.indexOf("("));
                                Bundle b = new Bundle();
                                b.putString("money", credit_edit.getText().toString());
                                b.putString("name", name);
                                b.putString("card", card);
                                activityManager.startNextActivitywithBundle(GetMoney_MyCard_Activity.class, b);

                            } else {
                                Bundle b = new Bundle();
                                b.putString("money", credit_edit.getText().toString());
                                activityManager.startNextActivitywithBundle(GetMoney_Card_Activity.class, b);
                            }

                        } else {
                            // Both WeChat outcomes first copy savetype back into channel. A bound
                            // account opens the WeChat screen with wx_head and wx_name, and an
                            // unbound one starts authorization through getwechat().
                            if (jsonObjectTop.get("is_wx") == (Boolean.valueOf(true))) {
                                channel=savetype;
                                String img = (String) jsonObjectTop.get("wx_head");
                                String name = (String) jsonObjectTop.get("wx_name");
                                Bundle b = new Bundle();
                                b.putString("money", credit_edit.getText().toString());
                                Log.d("10000", "shuru"+credit_edit.getText().toString());
                                b.putString("img", img);
                                b.putString("name", name);
                                activityManager.startNextActivitywithBundle(GetMoney_WeChat_Activity.class, b);
                            } else {
                                channel=savetype;
                                getwechat();
                            }

                        }
                        // The button is re-enabled as soon as the next screen is requested or
                        // WeChat authorization starts, not when that screen or flow finishes.
                        btn_credit.setEnabled(true);
                    } else {
                        // A status other than "ok" shows a failure toast and opens nothing.
                        ToastUtil.showToast(CreditActivity.this, "提现不成功");
                        btn_credit.setEnabled(true);
                    }

                } catch (JSONException e1) {
                    e1.printStackTrace();
                    ToastUtil.showToast(CreditActivity.this, "提现不成功");
                    btn_credit.setEnabled(true);
                }


            }
        });
    }

}
