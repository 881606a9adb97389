/*
 * Confirms an Alipay withdrawal of the "money" extra to the account name given as "name". The
 * credit button disables itself and posts a signed request with the amount in cents. On ok it
 * shows success, calls popOtherActivity with MainActivity and opens MoneyPackageActivity;
 * otherwise it re-enables the button. The change-account row pops this screen and passes the
 * amount on to GetMoney_MyAlipay_Activity.
 */
package com.example.he.lookyi.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.he.lookyi.R;
import com.example.he.lookyi.base.BaseActivity;
import com.example.he.lookyi.http.SecureUtil;
import com.example.he.lookyi.http.XHttpUtils;
import com.example.he.lookyi.interfaces.ResultCallBack;
import com.example.he.lookyi.utils.ActivityManager;
import com.example.he.lookyi.utils.SharePreferenceUtil;
import com.example.he.lookyi.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 支付宝提现页面
 */
@ContentView(R.layout.activity_alipaygetmoney)
public class GetMoney_Alipay_Activity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.activity_select_btn_credit)
    private Button btn_credit;
    //上一层
    @ViewInject(R.id.iv_back)
    private ImageView iv_back;
    @ViewInject(R.id.changename)
    private TextView changename;
    @ViewInject(R.id.name)
    private TextView name;
    /**
     * Amount as decimal text from the intent, parsed again each time cents are needed.
     */
    private String money;
    private SharePreferenceUtil sp;

    private ActivityManager activityManager = null;

    @Override
    public void init() {
        sp = SharePreferenceUtil.getInstance();
        activityManager = ActivityManager.getInstance();
        activityManager.pushActivity(this);
    }

    @Override
    public void initDate() {
        // A missing or non-numeric extra makes the Double.parseDouble below throw, either
        // NullPointerException or NumberFormatException.
        money = getIntent().getStringExtra("money");
        String names = getIntent().getStringExtra("name");
        name.setText(names);
        Log.d("3000", "" + (int) Math.round(Double.parseDouble(money) * 100));


    }

    @Override
    public void initListener() {
        btn_credit.setOnClickListener(this);
        //上一层
        iv_back.setOnClickListener(this);
        changename.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //上一层
            case R.id.iv_back:
                activityManager.popActivity(this);
                break;
            case R.id.activity_select_btn_credit:
                // Disabled before the request so repeated taps cannot post again while it is in
                // flight. Each non-ok or unparseable result re-enables it.
                btn_credit.setEnabled(false);
                getmoney();
                break;
            case R.id.changename:
                //更换支付宝
                Bundle b = new Bundle();
                b.putString("money", money);
                activityManager.popActivity(this);
                activityManager.startNextActivitywithBundle(GetMoney_MyAlipay_Activity.class, b);
                break;
        }
    }

    private void getmoney() {
        Map<String, String> mapTop = new HashMap<>();
        mapTop.put("token", sp.getToken());
        // 金额换算成分
        mapTop.put("price", "" + (int) Math.round(Double.parseDouble(money) * 100));
        // Every signed entry must match a body parameter exactly, including channel "1".
        mapTop.put("channel", "1");

        String resultTop = SecureUtil.getSign(mapTop);

        String urlTop = "http://203.0.113.10:8080/api/withdrawal";
        RequestParams paramsTop = new RequestParams(urlTop);
        paramsTop.addBodyParameter("token", sp.getToken());
        // Computed the same way as the signed price, so body and signature agree.
        paramsTop.addBodyParameter("price", "" + (int) Math.round(Double.parseDouble(money) * 100));
        paramsTop.addBodyParameter("channel", "1");
        paramsTop.addBodyParameter("sign", resultTop);
        XHttpUtils.doPost(paramsTop, new ResultCallBack() {
            @Override
            public void getResult(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.get("status").equals("ok")) {
                        ToastUtil.showToast(GetMoney_Alipay_Activity.this, "提现成功");
                        activityManager.popOtherActivity(MainActivity.class);
                        activityManager.startNextActivity(MoneyPackageActivity.class);
                    } else {
                        ToastUtil.showToast(GetMoney_Alipay_Activity.this, "提现失败");
                        btn_credit.setEnabled(true);
                    }
                } catch (JSONException e) {
                    // An unparseable reply leaves the outcome unknown, so the user is told to
                    // check the balance later and can retry.
                    e.printStackTrace();
                    ToastUtil.showToast(GetMoney_Alipay_Activity.this, "提现结果未知，请稍后查看余额");
                    btn_credit.setEnabled(true);
                }
            }
        });
    }
}
