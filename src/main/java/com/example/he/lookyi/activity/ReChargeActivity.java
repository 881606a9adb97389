/*
 * Lets the user enter a top-up amount, pick a payment channel and start a Ping++ payment for it.
 * The balance passed in the intent extra "money" is shown, and WeChat is preselected. Clicks on
 * the three channel icons set the shared `channel` field and swap which icon shows as selected.
 * The recharge button converts the amount to cents, signs token/price/channel with SecureUtil and
 * posts them. An "ok" reply carries a charge string that goes to Pingpp.createPayment, and its
 * outcome returns in onActivityResult, which closes the screen only on success.
 */
package com.example.he.lookyi.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.he.lookyi.R;
import com.example.he.lookyi.base.BaseActivity;
import com.example.he.lookyi.http.SecureUtil;
import com.example.he.lookyi.http.XHttpUtils;
import com.example.he.lookyi.interfaces.ResultCallBack;
import com.example.he.lookyi.utils.ActivityManager;
import com.example.he.lookyi.utils.SharePreferenceUtil;
import com.pingplusplus.android.Pingpp;
import com.pingplusplus.android.PingppLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_recharge)
public class ReChargeActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.iv_back)
    private ImageView iv_back;

    @ViewInject(R.id.current_money_account)
    private TextView current_money_account;

    @ViewInject(R.id.rl_recharge)
    private RelativeLayout rl_recharge;

    @ViewInject(R.id.recharge_edit)
    private EditText recharge_edit;

    @ViewInject(R.id.card_success)
    private ImageView card_success;

    @ViewInject(R.id.card_nor)
    private ImageView card_nor;

    @ViewInject(R.id.weixin_success)
    private ImageView weixin_success;

    @ViewInject(R.id.weixin_nor)
    private ImageView weixin_nor;

    @ViewInject(R.id.zhifubao_success)
    private ImageView zhifubao_success;

    @ViewInject(R.id.zhifubao_nor)
    private ImageView zhifubao_nor;

    @ViewInject(R.id.recharge_btn)
    private Button recharge_btn;

    /**
     * Payment channel code sent with the charge request: "wx", "alipay" or "upacp", set by the
     * selection clicks; initDate sets "wx" so some channel is always chosen before the button can
     * send.
     */
    String channel = "";//支付渠道

    private ActivityManager activityManager = null;

    private SharePreferenceUtil sp;

    /**
     * Balance text from the launching intent; it is only displayed and never sent with the charge
     * request.
     */
    private String money;

    private static final int REQUEST_CODE_PAYMENT = 0x11101;
    private static final String CHANNEL_WECHAT = "wx";
    private static final String CHANNEL_ALIPAY = "alipay";

    @Override
    public void init() {
        activityManager = ActivityManager.getInstance();
        sp = SharePreferenceUtil.getInstance();

        // Registering here is what lets popActivity close this screen later, both from the back
        // icon and after a successful payment.
        activityManager.pushActivity(this);
    }

    @Override
    public void initDate() {
        money = getIntent().getStringExtra("money");

        current_money_account.setText("￥" + money);

        // Initial selection shows WeChat as chosen, matching the "wx" set below; only the three
        // "_nor" icons get listeners, so tapping the already-selected icon does nothing.
        card_success.setVisibility(View.GONE);
        card_nor.setVisibility(View.VISIBLE);
        weixin_nor.setVisibility(View.GONE);
        weixin_success.setVisibility(View.VISIBLE);
        zhifubao_success.setVisibility(View.GONE);
        zhifubao_nor.setVisibility(View.VISIBLE);
        channel = "wx";
    }

    @Override
    public void initListener() {
        iv_back.setOnClickListener(this);
        card_nor.setOnClickListener(this);
        weixin_nor.setOnClickListener(this);
        zhifubao_nor.setOnClickListener(this);
        recharge_btn.setOnClickListener(this);

        // Constrains typed amounts to a money format; each setText below re-enters onTextChanged
        // with the new text, so every rule is applied again to the corrected value.
        recharge_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (charSequence.toString().contains(".")) {
                    // Counts digits after the dot and keeps at most two: "12.345" has length 6 and
                    // its dot at index 2, so 6-1-2=3 > 2 and the text is cut to subSequence(0,5),
                    // giving "12.34".
                    if (charSequence.length() - 1 - charSequence.toString().indexOf(".") > 2) {
                        charSequence = charSequence.toString()
                                .subSequence(0, charSequence.toString().indexOf(".") + 3);
                        recharge_edit.setText(charSequence);
                        recharge_edit.setSelection(charSequence.length());
                    }
                }
                // A lone "." becomes "0." with the cursor placed after the dot.
                if (charSequence.toString().trim().substring(0).equals(".")) {
                    charSequence = "0" + charSequence;
                    recharge_edit.setText(charSequence);
                    recharge_edit.setSelection(2);
                }

                // Rejects leading zeros unless a dot follows: "05" is reset to "0" with the cursor
                // at 1, while "0.5" passes because its second character is ".".
                if (charSequence.toString().startsWith("0")
                        && charSequence.toString().trim().length() > 1) {
                    if (!charSequence.toString().substring(1, 2).equals(".")) {
                        recharge_edit.setText(charSequence.subSequence(0, 1));
                        recharge_edit.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each channel case sets all six icons, so exactly one "success" icon is visible and it
        // always matches the value written to channel.
        switch (v.getId()) {
            case R.id.iv_back:
                activityManager.popActivity(this);
                break;

            case R.id.weixin_nor:
                weixin_nor.setVisibility(View.GONE);
                weixin_success.setVisibility(View.VISIBLE);
                card_nor.setVisibility(View.VISIBLE);
                card_success.setVisibility(View.GONE);
                zhifubao_success.setVisibility(View.GONE);
                zhifubao_nor.setVisibility(View.VISIBLE);
                channel = CHANNEL_WECHAT;
                break;

            case R.id.zhifubao_nor:
                zhifubao_nor.setVisibility(View.GONE);
                zhifubao_success.setVisibility(View.VISIBLE);
                card_nor.setVisibility(View.VISIBLE);
                card_success.setVisibility(View.GONE);
                weixin_success.setVisibility(View.GONE);
                weixin_nor.setVisibility(View.VISIBLE);
                channel = CHANNEL_ALIPAY;
                break;

            case R.id.card_nor:
                card_success.setVisibility(View.VISIBLE);
                card_nor.setVisibility(View.GONE);
                weixin_nor.setVisibility(View.VISIBLE);
                weixin_success.setVisibility(View.GONE);
                zhifubao_success.setVisibility(View.GONE);
                zhifubao_nor.setVisibility(View.VISIBLE);
                channel = "upacp";
                break;

            case R.id.recharge_btn:
                if (!TextUtils.isEmpty(recharge_edit.getText().toString())) {
                    // Disabled to stop duplicate charge requests while one is in flight; each
                    // branch of the response handler, including the JSON parse failure, enables it
                    // again.
                    recharge_btn.setEnabled(false);

                    // Amount is sent in cents, and rounding matters: "12.34" parses to 12.34,
                    // times 100 gives 1233.999…, Math.round yields 1234, whereas a plain int cast
                    // would give 1233.
                    int price = (int) Math.round(Double.parseDouble(recharge_edit.getText().toString()) * 100);
                    Log.d("3000","price" + price);
                    Map<String, String> map = new HashMap<>();
                    String url = "http://203.0.113.10:8080/api/wallet/charge";

                    map.put("token", sp.getToken());
                    map.put("price", String.valueOf(price));
                    map.put("channel", channel);
                    // The signature covers the same three pairs that go into the body, so price,
                    // channel and token must stay identical between the map and the request
                    // parameters.
                    String result = SecureUtil.getSign(map);

                    RequestParams requestParams = new RequestParams(url);
                    requestParams.addBodyParameter("price", String.valueOf(price));
                    requestParams.addBodyParameter("channel", channel);
                    requestParams.addBodyParameter("sign", result);
                    requestParams.addBodyParameter("token", sp.getToken());
                    XHttpUtils.doPost(requestParams, new ResultCallBack() {
                        @Override
                        public void getResult(String result) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);

                                // Only a reply whose "status" is "ok" has its "charge" string
                                // passed to Pingpp.createPayment; that starts the payment UI, and
                                // its outcome comes back through onActivityResult.
                                if (jsonObject.get("status").equals("ok")) {
                                    PingppLog.DEBUG = true;
                                    String charge = jsonObject.getString("charge");
                                    Pingpp.createPayment(ReChargeActivity.this, charge);
                                    recharge_btn.setEnabled(true);
                                } else {
                                    ShowToast("充值不成功");
                                    recharge_btn.setEnabled(true);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                recharge_btn.setEnabled(true);
                            }
                        }
                    });
                } else {
                    ShowToast("请输入充值金额");
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK return whose pay_result is "success" closes the screen; the error and
        // extra messages are just logged, and any other outcome leaves the page open for another
        // attempt.
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                String extraMsg = data.getExtras().getString("extra_msg"); // 额外信息
                Log.d("1000", "错误信息" + errorMsg + "and" + extraMsg);

                if (result.equals("success")) {
                    activityManager.popActivity(this);
                }

            }
        }
    }
}
