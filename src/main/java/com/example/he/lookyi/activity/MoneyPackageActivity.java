/*
 * Shows the wallet balance and opens wallet-related screens. Each onResume calls loadingData,
 * which clears isSucces, posts the token to getMine and, unless the reply's msg equals the fixed
 * token-expiry text, shows the balance and sets isSucces. The account-list, credit, recharge and
 * card entries open only once isSucces is true; the first three pass the balance string in a
 * Bundle. Pay management opens without that check.
 */
package com.example.he.lookyi.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.he.lookyi.R;
import com.example.he.lookyi.base.BaseActivity;
import com.example.he.lookyi.bean.UserBean;
import com.example.he.lookyi.http.SecureUtil;
import com.example.he.lookyi.http.XHttpUtils;
import com.example.he.lookyi.interfaces.ResultCallBack;
import com.example.he.lookyi.utils.ActivityManager;
import com.example.he.lookyi.utils.SharePreferenceUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_moneypackage)
public class MoneyPackageActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.iv_back)
    private ImageView iv_back;
    @ViewInject(R.id.one_ll)
    private LinearLayout one_ll;
    @ViewInject(R.id.cash_money_rl)
    private RelativeLayout cash_money_rl;
    @ViewInject(R.id.two_rl)
    private RelativeLayout two_rl;
    @ViewInject(R.id.three_rl)
    private RelativeLayout three_rl;
    @ViewInject(R.id.money_account)
    private TextView money_account;
    @ViewInject(R.id.my_card_rl)
    private RelativeLayout my_card_rl;
    @ViewInject(R.id.pay_manager_rl)
    private RelativeLayout pay_manager_rl;
    @ViewInject(R.id.rl_money)
    private RelativeLayout rl_money;

    private ActivityManager activityManager = null;
    private SharePreferenceUtil sp = null;
    /**
     * The profile parsed from the last getMine reply.
     */
    private UserBean artistShortDataBean;
    /**
     * The balance as text, passed on to the next screens.
     */
    private String money;
    /**
     * False from the start of each loadingData until a reply with a valid token arrives; the gated
     * entries show a wait toast while it is false.
     */
    private boolean isSucces;

    @Override
    public void init() {
        activityManager = ActivityManager.getInstance();
        activityManager.pushActivity(this);
        sp = SharePreferenceUtil.getInstance();
    }

    @Override
    public void initDate() {

    }

    @Override
    protected void onResume() {
        // Loading on resume rather than in initDate refreshes the balance each time the user comes
        // back, for example from the recharge screen.
        super.onResume();
        loadingData();
    }

    @Override
    public void initListener() {
        iv_back.setOnClickListener(this);
        one_ll.setOnClickListener(this);
        two_rl.setOnClickListener(this);
        three_rl.setOnClickListener(this);
        my_card_rl.setOnClickListener(this);
        pay_manager_rl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                activityManager.popActivity(this);
                break;
            case R.id.one_ll:
                if (isSucces) {
                    Bundle b = new Bundle();
                    // AccountListActivity and CreditActivity receive the balance under the key
                    // "account", ReChargeActivity under "money".
                    b.putString("account", money);
                    activityManager.startNextActivitywithBundle(AccountListActivity.class, b);
                } else {
                    ShowToast("正在获取你的钱包余额,请稍后");
                }
                break;
            case R.id.three_rl:
                if (isSucces) {
                    Bundle bundle = new Bundle();
                    bundle.putString("money", money);
                    activityManager.startNextActivitywithBundle(ReChargeActivity.class, bundle);
                } else {
                    ShowToast("正在获取你的钱包余额,请稍后");
                }
                break;
            case R.id.two_rl:
                if (isSucces) {
                    Bundle moneyBundle = new Bundle();
                    moneyBundle.putString("account", money);
                    activityManager.startNextActivitywithBundle(CreditActivity.class, moneyBundle);
                } else {
                    ShowToast("正在获取你的钱包余额,请稍后");
                }
                break;
            case R.id.my_card_rl:
                // The card list is gated on the balance load as well, even though it is given no
                // balance.
                if (isSucces) {
                    activityManager.startNextActivity(MyOftenCardActivity.class);
                } else {
                    ShowToast("正在获取你的钱包余额,请稍后");
                }
                break;
            case R.id.pay_manager_rl:
                activityManager.startNextActivity(GetMoneyManage.class);
                break;
            default:
                break;
        }
    }

    public void loadingData() {
        // Cleared before the request, so taps made while a reload is in flight get the wait toast.
        isSucces = false;
        Map<String, String> map = new HashMap<>();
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
                artistShortDataBean = gson.fromJson(result, UserBean.class);
                // A reply with the token-expiry message leaves isSucces false and the old text in
                // place, so the gated entries keep refusing.
                if (!artistShortDataBean.getMsg().equals("token超时失效")) {
                    // The balance is turned into text and prefixed with the yen sign, so a balance
                    // of 12.5 shows as "￥12.5".
                    money = String.valueOf(artistShortDataBean.getArtistShortData().getBalance());
                    money_account.setText("￥" + money);
                    isSucces = true;
                }
            }
        });
    }
}
