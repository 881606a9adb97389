/*
 * Shows an order's name, number, total and amount due from the launching Intent, lets the user
 * pick one of three payment channels, and pays through Ping++. The channel field is the state
 * shared across the flow: initDate sets it to "wx", the channel clicks overwrite it, and the pay
 * button reads it when fukuang, baozheng or baoxian posts the token, order number, channel and a
 * signature. A response with status "ok" carries a charge that Pingpp.createPayment hands to the
 * Ping++ payment screen. The outcome of that screen comes back through onActivityResult, where
 * success refreshes the order details screen and closes this one.
 */
package com.example.he.lookyi.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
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

@ContentView(R.layout.activity_orderpay)
public class OrderPayActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.iv_back)
    private ImageView iv_back;
    @ViewInject(R.id.order_name)
    private TextView order_name;
    @ViewInject(R.id.order_num)
    private TextView order_num;
    @ViewInject(R.id.order_money)
    private TextView order_money;
    @ViewInject(R.id.order_needpay)
    private TextView order_needpay;


    /**
     * Each channel has a pair of images, a selected one and an unselected one, and exactly one of
     * each pair is visible at a time. Only the unselected images get click listeners.
     */
    @ViewInject(R.id.weixin_success)
    private ImageView weixin_success;
    @ViewInject(R.id.weixin_nor)
    private ImageView weixin_nor;
    @ViewInject(R.id.zhifubao_success)
    private ImageView zhifubao_success;
    @ViewInject(R.id.zhifubao_nor)
    private ImageView zhifubao_nor;
    @ViewInject(R.id.card_success)
    private ImageView card_success;
    @ViewInject(R.id.card_nor)
    private ImageView card_nor;

    @ViewInject(R.id.recharge_btn)
    private Button recharge_btn;
    @ViewInject(R.id.rl_recharge)
    private RelativeLayout rl_recharge;


    /**
     * Values read from the Intent in initDate. num is posted as order_no, and type picks which
     * payment request the pay button makes.
     */
    private String type;
    private String name;
    private String num;
    private String money;
    private String all;
    private String need;



    private ActivityManager activityManager = null;
    private SharePreferenceUtil sp;

    private static final int REQUEST_CODE_PAYMENT = 69889;
    /**
     * Ping++ channel code sent with the payment request: "wx", "alipay" or "upacp". It matches
     * whichever channel image is shown as selected.
     */
    String channel = "wx";


    @Override
    public void init() {
        activityManager=ActivityManager.getInstance();
        sp=SharePreferenceUtil.getInstance();
        // Registers this screen with the shared ActivityManager so that popActivity can close it
        // later.
        activityManager.pushActivity(this);
    }

    @Override
    public void initDate() {
        // An absent extra makes getStringExtra return null. The name and number views then show
        // nothing, while the amount views show the currency sign followed by the text "null".
        name=getIntent().getStringExtra("name");
        num=getIntent().getStringExtra("num");
        all=getIntent().getStringExtra("all");
        need=getIntent().getStringExtra("need");
        type = getIntent().getStringExtra("type");

        order_name.setText(name);
        order_num.setText(num);
        order_money.setText("￥"+all);
        order_needpay.setText("￥"+need);
        // Starts with the WeChat pair selected, matching the "wx" value set below. The visible
        // selection and channel must agree, because the button sends channel, not what is shown.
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
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                activityManager.popActivity(this);
                break;

            // Each channel case shows the chosen channel's selected image, resets the other two
            // pairs to unselected and sets channel. Because the chosen unselected image becomes
            // GONE, a second click on the current channel cannot fire.
            case R.id.weixin_nor:
                weixin_nor.setVisibility(View.GONE);
                weixin_success.setVisibility(View.VISIBLE);
                card_nor.setVisibility(View.VISIBLE);
                card_success.setVisibility(View.GONE);
                zhifubao_success.setVisibility(View.GONE);
                zhifubao_nor.setVisibility(View.VISIBLE);
                channel = "wx";
                break;

            case R.id.zhifubao_nor:
                zhifubao_nor.setVisibility(View.GONE);
                zhifubao_success.setVisibility(View.VISIBLE);
                card_nor.setVisibility(View.VISIBLE);
                card_success.setVisibility(View.GONE);
                weixin_success.setVisibility(View.GONE);
                weixin_nor.setVisibility(View.VISIBLE);
                channel = "alipay";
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
                // equals is called on type, so a type extra must have been supplied. Any value
                // other than these three strings leaves the click with no effect.
                if (type.equals("保证")) {
                    baozheng();
                }  else if (type.equals("支付预付款")) {
                    fukuang();
                } else if (type.equals("支付保险金")) {
                    baoxian();
                }

                break;
        }

    }


    /**
     * Disables the button so that repeated taps cannot start a second request while this one is
     * outstanding, then posts the token, order number and channel with a signature from
     * SecureUtil. The signed map holds the same three values as the body; sign itself is added
     * only to the body.
     */
    private void fukuang() {
        recharge_btn.setEnabled(false);
        Map<String, String> mapTop = new HashMap<>();
        mapTop.put("token", sp.getToken());
        mapTop.put("order_no",num);
        mapTop.put("channel", channel);
        String resultTop = SecureUtil.getSign(mapTop);

        RequestParams paramsTop = new RequestParams("http://203.0.113.5:8080/api/order/first_pay");
        paramsTop.addBodyParameter("token", sp.getToken());
        paramsTop.addBodyParameter("order_no", num);
        paramsTop.addBodyParameter("channel", channel);
        paramsTop.addBodyParameter("sign", resultTop);
        XHttpUtils.doPost(paramsTop, new ResultCallBack() {
            @Override
            public void getResult(String result) {
                JSONObject jsonObjectTop;
                try {
                    jsonObjectTop = new JSONObject(result);
                    // Every branch of the callback re-enables the button. On status "ok" the
                    // charge string goes straight to Ping++. Any other status, or JSON that cannot
                    // be parsed or has no charge key, shows the failure toast instead.
                    if (jsonObjectTop.get("status").equals("ok")) {

                        // PingppLog.DEBUG is a static switch, so setting it here turns on Ping++
                        // logging for the rest of the process.
                        PingppLog.DEBUG = true;
                        String charge = jsonObjectTop.getString("charge");
                        Pingpp.createPayment(OrderPayActivity.this, charge);
                        recharge_btn.setEnabled(true);

                    } else {
                        recharge_btn.setEnabled(true);
                        ShowToast("支付失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    recharge_btn.setEnabled(true);
                    ShowToast("支付失败");
                }
            }
        });

    }

    /**
     * Same signing, request and response handling as fukuang, but posted to a different endpoint
     * and with the raw response logged. It runs when type is the first of the three strings.
     */
    private void baozheng() {
        recharge_btn.setEnabled(false);
        Map<String, String> mapTop = new HashMap<>();
        mapTop.put("token", sp.getToken());
        mapTop.put("order_no",num);
        mapTop.put("channel", channel);
        String resultTop = SecureUtil.getSign(mapTop);

        RequestParams paramsTop = new RequestParams("http://203.0.113.5:8080/api/order/second_pay");
        paramsTop.addBodyParameter("token", sp.getToken());
        paramsTop.addBodyParameter("order_no", num);
        paramsTop.addBodyParameter("channel", channel);
        paramsTop.addBodyParameter("sign", resultTop);
        XHttpUtils.doPost(paramsTop, new ResultCallBack() {
            @Override
            public void getResult(String result) {
                Log.d("10000",result);
                JSONObject jsonObjectTop;
                try {
                    jsonObjectTop = new JSONObject(result);
                    if (jsonObjectTop.get("status").equals("ok")) {

                        PingppLog.DEBUG = true;
                        String charge = jsonObjectTop.getString("charge");
                        Pingpp.createPayment(OrderPayActivity.this, charge);
                        recharge_btn.setEnabled(true);

                    } else {
                        recharge_btn.setEnabled(true);
                        ShowToast("支付失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    recharge_btn.setEnabled(true);
                    ShowToast("支付失败");
                }
            }
        });

    }

    /**
     * Builds the same request as fukuang and posts it to the same endpoint. The only difference is
     * that the raw response is logged.
     */
    private void baoxian() {
        recharge_btn.setEnabled(false);
        Map<String, String> mapTop = new HashMap<>();
        mapTop.put("token", sp.getToken());
        mapTop.put("order_no",num);
        mapTop.put("channel", channel);
        String resultTop = SecureUtil.getSign(mapTop);

        RequestParams paramsTop = new RequestParams("http://203.0.113.5:8080/api/order/first_pay");
        paramsTop.addBodyParameter("token", sp.getToken());
        paramsTop.addBodyParameter("order_no", num);
        paramsTop.addBodyParameter("channel", channel);
        paramsTop.addBodyParameter("sign", resultTop);
        XHttpUtils.doPost(paramsTop, new ResultCallBack() {
            @Override
            public void getResult(String result) {
                Log.d("10000",result);
                JSONObject jsonObjectTop;
                try {
                    jsonObjectTop = new JSONObject(result);
                    if (jsonObjectTop.get("status").equals("ok")) {

                        PingppLog.DEBUG = true;
                        String charge = jsonObjectTop.getString("charge");
                        Pingpp.createPayment(OrderPayActivity.this, charge);
                        recharge_btn.setEnabled(true);

                    } else {
                        recharge_btn.setEnabled(true);
                        ShowToast("支付失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    recharge_btn.setEnabled(true);
                    ShowToast("支付失败");
                }
            }
        });

    }


    /**
     * Handles the result of the Ping++ screen, and a RESULT_OK return expects data to be non-null.
     * Only pay_result "success" reloads the order details and closes this screen. Every other
     * RESULT_OK result leaves the user here, with only error_msg and extra_msg logged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                String extraMsg = data.getExtras().getString("extra_msg");

                if (result.equals("success")) {

                    // orderDetailsActivity is a static reference, so this step expects that screen
                    // to still exist beneath this one.
                    OrderDetailsActivity.orderDetailsActivity.loadingData();
                    activityManager.popActivity(this);
                }
                Log.d("1000", "错误信息"+errorMsg+"and"+extraMsg);

            }
        }
    }
}
