/*
 * Confirms a bank-card withdrawal. It shows the name and card number passed in and, on confirm,
 * posts a signed withdrawal of the money amount as a whole number of hundredths with channel "2".
 * The confirm button is disabled while the request is pending and re-enabled on any failure.
 * changename returns to GetMoney_Card_Activity carrying only money, so another card can be
 * entered. A successful withdrawal keeps MainActivity and opens MoneyPackageActivity.
 */
package com.example.he.lookyi.activity;

import android.os.Bundle;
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

@ContentView(R.layout.activity_mycardgetmoney)
public class GetMoney_MyCard_Activity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.iv_back)
    private ImageView iv_back;
    @ViewInject(R.id.activity_select_btn_credit)
    private Button btn_credit;
    @ViewInject(R.id.name)
    private TextView name;
    @ViewInject(R.id.card)
    private TextView card;
    @ViewInject(R.id.changename)
    private TextView changename;
    /**
     * The amount as text from the "money" extra; getmoney parses it as a decimal, so it must hold
     * a number by then.
     */
    private String money;
    private ActivityManager activityManager = null;
    private SharePreferenceUtil sp;

    @Override
    public void init() {
        sp=SharePreferenceUtil.getInstance();
        activityManager=ActivityManager.getInstance();
        activityManager.pushActivity(this);
    }

    @Override
    public void initDate() {
        money=getIntent().getStringExtra("money");
        String names=getIntent().getStringExtra("name");
        String cards=getIntent().getStringExtra("card");
        name.setText(names);
        card.setText(cards);
    }

    @Override
    public void initListener() {
        btn_credit.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        changename.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                activityManager.popActivity(this);
                break;
            case R.id.activity_select_btn_credit:
                // Disabled before the request so repeated taps cannot post another withdrawal
                // while one is pending. Only the failure paths in getmoney's callback enable it
                // again.
                btn_credit.setEnabled(false);
                getmoney();
                break;
            case R.id.changename:
                // Only money is forwarded; the name and card shown here are not, so the card
                // screen starts with empty fields.
                Bundle b=new Bundle();
                b.putString("money",money);
                activityManager.popActivity(this);
                activityManager.startNextActivitywithBundle(GetMoney_Card_Activity.class,b);
                break;
        }
    }

    private void getmoney() {
        Map<String, String> mapTop=new HashMap<>();
        mapTop.put("token",sp.getToken());
        // The decimal amount is scaled to hundredths and rounded: "12.34" gives 1234. Rounding
        // instead of plain casting keeps a product that lands just below a whole number from
        // losing one. The same expression is repeated for the body, and the two results must stay
        // equal for the sign to match.
        mapTop.put("price",""+(int)Math.round(Double.parseDouble(money)*100));
        mapTop.put("channel","2");
        String resultTop = SecureUtil.getSign(mapTop);

        RequestParams paramsTop=new RequestParams("http://203.0.113.1:8080/api/withdrawal");
        paramsTop.addBodyParameter("token",sp.getToken());
        paramsTop.addBodyParameter("price",""+(int)Math.round(Double.parseDouble(money)*100));
        paramsTop.addBodyParameter("channel","2");
        paramsTop.addBodyParameter("sign",resultTop);
        XHttpUtils.doPost(paramsTop, new ResultCallBack() {
            @Override
            public void getResult(String result) {
                try {
                    JSONObject objectTop=new JSONObject(result);
                    if (objectTop.get("status").equals("ok")){
                        ToastUtil.showToast(GetMoney_MyCard_Activity.this,"提现成功");
                        // On success the button stays disabled while the manager pops the other
                        // activities, keeping MainActivity by class, and MoneyPackageActivity is
                        // opened.
                        activityManager.popOtherActivity(MainActivity.class);
                        activityManager.startNextActivity(MoneyPackageActivity.class);
                    }else {
                        ToastUtil.showToast(GetMoney_MyCard_Activity.this,"提现失败");
                        btn_credit.setEnabled(true);
                    }
                } catch (JSONException e) {
                    // An unreadable reply is treated like a rejected withdrawal: the user gets the
                    // failure toast and can try again.
                    e.printStackTrace();
                    ToastUtil.showToast(GetMoney_MyCard_Activity.this,"提现失败");
                    btn_credit.setEnabled(true);
                }
            }
        });
    }
}
