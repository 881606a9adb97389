/*
 * Shows one invitation order read from the server and offers the one step its viewer may take
 * next, if there is one. init reads the order id and the opening list ("get" or "send") from the
 * intent extras and registers a receiver for "saferefresh". initDate hides the button and calls
 * loadingData, which posts a signed request; on status "ok" it parses the answer into
 * orderDetailsBean and calls showOrder. showOrder fills the text views and, from the status code
 * and pay flags, sets the button label and the state code. onClick reads that state code to open
 * either SafeActivity or OrderPayActivity with the amount due.
 */
package com.example.he.lookyi.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.he.lookyi.R;
import com.example.he.lookyi.base.BaseActivity;
import com.example.he.lookyi.bean.OrderDetailsBean;
import com.example.he.lookyi.http.SecureUtil;
import com.example.he.lookyi.http.XHttpUtils;
import com.example.he.lookyi.interfaces.ResultCallBack;
import com.example.he.lookyi.utils.ActivityManager;
import com.example.he.lookyi.utils.SharePreferenceUtil;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 订单详情: one invitation order and the step its viewer may take now. Started by GetInviteAdapter
 * ("get", I am the invited artist) and SendInviteAdapter ("send", I am the inviter).
 */
@ContentView(R.layout.activity_orderdetails)
public class OrderDetailsActivity extends BaseActivity implements View.OnClickListener {

    /** OrderPayActivity reloads the order through it after a payment. */
    public static OrderDetailsActivity orderDetailsActivity;

    @ViewInject(R.id.iv_back)
    private ImageView iv_back;
    @ViewInject(R.id.order_title)
    private TextView order_title;
    @ViewInject(R.id.order_num)
    private TextView order_num;
    @ViewInject(R.id.order_state)
    private TextView order_state;
    @ViewInject(R.id.order_party)
    private TextView order_party;
    @ViewInject(R.id.order_show)
    private TextView order_show;
    @ViewInject(R.id.order_money)
    private TextView order_money;
    @ViewInject(R.id.order_other)
    private TextView order_other;
    @ViewInject(R.id.order_btn)
    private Button order_btn;

    private ActivityManager activityManager = null;
    private SharePreferenceUtil sp;
    /**
     * Registered in init and unregistered in onDestroy; the two calls must stay paired, or a later
     * broadcast reaches a dead screen or the unregister throws.
     */
    private SafeRefreshReceiver safeRefreshReceiver;
    /**
     * Formats every amount with two decimals, both on screen and in the payment bundle, e.g. 1500
     * becomes "1500.00" and 0.5 becomes "0.50".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");

    /**
     * showOrder overwrites it with "20", "22", "2" or "3" whenever it shows the button, so at
     * click time it holds the step shown, not the list's code.
     */
    private String state;   //列表里的状态码, 点栏目为"100"
    private String id;      //订单id
    /**
     * Also used as the broadcast action after a reload, so the list's receiver must listen for
     * this same string.
     */
    private String adapter; //"get" 收到的邀约, "send" 发出的邀约
    private OrderDetailsBean orderDetailsBean;

    @Override
    public void init() {
        // Cleared in onDestroy only while it still points here, so a newer instance keeps its own
        // reference.
        orderDetailsActivity = this;
        activityManager = ActivityManager.getInstance();
        activityManager.pushActivity(this);
        sp = SharePreferenceUtil.getInstance();

        // The starter must put extras carrying state, id and adapter; without extras the bundle is
        // null and init fails.
        Bundle bundle = getIntent().getExtras();
        state = bundle.getString("state");
        id = bundle.getString("id");
        adapter = bundle.getString("adapter");
        Log.d("1000", "state" + state + " id" + id + " adapter" + adapter);

        // SafeActivity sends it after the order is accepted, MainActivity on order messages.
        safeRefreshReceiver = new SafeRefreshReceiver();
        registerReceiver(safeRefreshReceiver, new IntentFilter("saferefresh"));
    }

    @Override
    public void initListener() {
        iv_back.setOnClickListener(this);
        order_btn.setOnClickListener(this);
    }

    @Override
    public void initDate() {
        // The button stays hidden until showOrder has set orderDetailsBean, because onClick reads
        // that bean without a null check.
        order_btn.setVisibility(View.GONE);
        loadingData();
    }

    /**
     * Reads the order again. Every load after the first follows a change, so the list that opened
     * this screen is told to reload as well.
     */
    public void loadingData() {
        // The sign is computed from the same token and order_id that go in the body, so the map
        // and the body parameters must change together.
        Map<String, String> mapTop = new HashMap<>();
        mapTop.put("token", sp.getToken());
        mapTop.put("order_id", id);
        String resultTop = SecureUtil.getSign(mapTop);

        RequestParams paramsTop = new RequestParams("http://203.0.113.10:8080/api/order/getOrderDetails");
        paramsTop.addBodyParameter("token", sp.getToken());
        paramsTop.addBodyParameter("order_id", id);
        paramsTop.addBodyParameter("sign", resultTop);
        XHttpUtils.doPost(paramsTop, new ResultCallBack() {
            @Override
            public void getResult(String result) {
                Log.d("1000", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // If "status" is missing, get throws JSONException, which is only logged, so
                    // the screen stays as it was.
                    if (jsonObject.get("status").equals("ok")) {
                        // Tested before the assignment: the first load finds null and sends
                        // nothing, and every later load (from the receiver or OrderPayActivity)
                        // tells the opening list to reload.
                        if (orderDetailsBean != null) {
                            sendBroadcast(new Intent(adapter));
                        }
                        orderDetailsBean = new Gson().fromJson(result, OrderDetailsBean.class);
                        showOrder();
                    } else {
                        // Falls back to the fixed text when the answer has no msg.
                        ShowToast(jsonObject.optString("msg", "获取订单失败"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void showOrder() {
        OrderDetailsBean b = orderDetailsBean;
        order_title.setText(b.getActivity_title());
        order_num.setText("订单号:" + b.getOrder_no() + "\n下单时间:" + b.getRelease_time());
        order_state.setText(b.getOrder_status());
        order_party.setText("邀请方:" + b.getFirst_name() + "\n受邀方:" + b.getSecond_name());
        order_show.setText("演出类型:" + text(b.getShow_type())
                + "\n节目数量:" + b.getShow_count() + "  节目时长:" + b.getShow_length() + "分钟  艺人人数:" + b.getArtist_count()
                + "\n演出时间:" + text(b.getShow_time1())
                + "\n艺人到场时间:" + text(b.getArtist_arrive_time1())
                + "\n演出场地:" + text(b.getShow_site())
                + "\n演出地址:" + text(b.getShow_address()));
        // The amount is formatted, e.g. 2000 gives "2000.00元", while the two rates are printed as
        // stored.
        order_money.setText("演艺薪酬:" + decimalFormat.format(b.getShow_payment()) + "元"
                + "\n预付款比例:" + b.getFirst_party_rate() + (b.isIs_first_pay() ? " 已支付" : " 未支付")
                + "\n保证金比例:" + b.getSecond_party_rate() + (b.isIs_second_pay() ? " 已支付" : " 未支付")
                + "\n保险:" + (b.isIs_buy_insurance() ? text(b.getInsurance_info()) + " " + decimalFormat.format(b.getInsurance_cost()) + "元"
                + (b.isIs_pay_insurance() ? " 已支付" : " 未支付") : "不购买"));
        order_other.setText("交通:" + text(b.getTraffic_info()) + "\n餐饮:" + text(b.getFood_info()) + "\n住宿:" + text(b.getStay_info())
                + "\n是否同城:" + (b.isIs_same_city() ? "是" : "否")
                + "  是否验收:" + (b.isIs_need_check() ? "是" : "否")
                + "  是否彩排:" + (b.isIs_need_rehearsal() ? "是" : "否")
                + "\n发票:" + (b.getReceipt_type() == 0 ? "不需要" : text(b.getReceipt_header()) + " " + text(b.getReceipt_content()))
                + "\n备注:" + text(b.getRemark()));

        // The step open to this side, as the lists' buttons offer it.
        int code = b.getOrder_status_code();
        // Stays null when no rule below matches, and null hides the button.
        String btn = null;
        // Any adapter value other than "get", including null, takes the send branch. On the send
        // side an unpaid prepayment wins even at rate 0, so the insurance step is reached only
        // once is_first_pay is true.
        if ("get".equals(adapter)) {
            if (code == 0) {
                btn = "接受邀请";
                state = "20";
            } else if (code == 2 && b.isIs_first_pay() && !b.isIs_second_pay()) {
                btn = "支付保证金";
                state = "22";
            }
        } else {
            if (code == 2 && !b.isIs_first_pay()) {
                btn = "支付预付款";
                state = "2";
            } else if (code == 2 && b.getFirst_party_rate() == 0 && b.isIs_need_pay_insurance()
                    && b.isIs_buy_insurance() && !b.isIs_pay_insurance()) {
                btn = "支付保险金";
                state = "3";
            }
        }
        if (btn == null) {
            order_btn.setVisibility(View.GONE);
        } else {
            order_btn.setText(btn);
            order_btn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Turns null into "" so the joined strings never show "null".
     */
    private String text(String s) {
        return s == null ? "" : s;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                activityManager.popActivity(this);
                break;
            case R.id.order_btn:
                OrderDetailsBean b = orderDetailsBean;
                // Only showOrder sets "20", for the invited side at status 0; the other states
                // lead to the payment screen.
                if ("20".equals(state)) {
                    // 接受邀请: the insured persons first (only when the inviter bought insurance), then accept
                    Bundle bundle = new Bundle();
                    bundle.putString("orderid", String.valueOf(b.getId()));
                    // Gives the artist count only when insurance was bought, e.g. 3 artists with
                    // insurance send "3", and without insurance "0".
                    bundle.putString("showpeople", String.valueOf(b.isIs_buy_insurance() ? b.getArtist_count() : 0));
                    activityManager.startNextActivitywithBundle(SafeActivity.class, bundle);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("name", b.getActivity_title());
                    bundle.putString("num", b.getOrder_no());
                    bundle.putString("all", decimalFormat.format(b.getShow_payment()));
                    if ("22".equals(state)) {
                        // The deposit is the fee times the second rate, e.g. 2000 × 0.2 = 400,
                        // sent as "400.00".
                        bundle.putString("need", decimalFormat.format(b.getShow_payment() * b.getSecond_party_rate()));
                        bundle.putString("type", "保证");
                    } else if ("2".equals(state)) {
                        // The prepayment adds the insurance cost when insurance must be paid, e.g.
                        // 2000 × 0.3 + 50 = 650, sent as "650.00".
                        double need = b.getShow_payment() * b.getFirst_party_rate();
                        if (b.isIs_need_pay_insurance()) {
                            need += b.getInsurance_cost();
                        }
                        bundle.putString("need", decimalFormat.format(need));
                        bundle.putString("type", "支付预付款");
                    } else {
                        // The remaining case is state "3", where only the insurance cost is due.
                        bundle.putString("need", decimalFormat.format(b.getInsurance_cost()));
                        bundle.putString("type", "支付保险金");
                    }
                    activityManager.startNextActivitywithBundle(OrderPayActivity.class, bundle);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in init.
        unregisterReceiver(safeRefreshReceiver);
        if (orderDetailsActivity == this) {
            orderDetailsActivity = null;
        }
    }

    public class SafeRefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any "saferefresh" broadcast reloads the order; the reload in turn broadcasts to the
            // list, because a bean is already loaded by then.
            loadingData();
        }
    }
}
