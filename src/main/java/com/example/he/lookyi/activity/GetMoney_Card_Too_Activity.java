/*
 * Second step of bank-card binding. It shows the name and card number from GetMoney_Card_Activity,
 * plus a bank label derived from the number, and asks for the phone number. It then posts a signed
 * bind request together with the session token from SharePreferenceUtil. On an ok status the
 * screen pops itself and, unless money is the literal "often", opens GetMoney_MyCard_Activity with
 * the same three values.
 */
package com.example.he.lookyi.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.he.lookyi.R;
import com.example.he.lookyi.base.BaseActivity;
import com.example.he.lookyi.http.SecureUtil;
import com.example.he.lookyi.http.XHttpUtils;
import com.example.he.lookyi.interfaces.ResultCallBack;
import com.example.he.lookyi.utils.ActivityManager;
import com.example.he.lookyi.utils.AlertDilogUtils;
import com.example.he.lookyi.utils.Cards;
import com.example.he.lookyi.utils.SharePreferenceUtil;
import com.example.he.lookyi.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_cardgetmoney_too)
public class GetMoney_Card_Too_Activity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.iv_back)
    private ImageView iv_back;
    @ViewInject(R.id.activity_select_btn_credit)
    private Button btn_credit;
    @ViewInject(R.id.right)
    private ImageView right;
    @ViewInject(R.id.card_name)
    private TextView card_name;
    @ViewInject(R.id.card_bank)
    private TextView card_bank;
    @ViewInject(R.id.card_id)
    private TextView card_id;
    @ViewInject(R.id.phone)
    private EditText phone;
    /**
     * money, name and card are copied from the intent extras in initDate, then read again by
     * bindBankCard and by its response callback.
     */
    private String money;
    private String name;
    private String card;
    @ViewInject(R.id.all_ll)
    private LinearLayout all_ll;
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
        name=getIntent().getStringExtra("name");
        card=getIntent().getStringExtra("card");
        // The bank label is whatever Cards.CardName returns for the raw card number typed on the
        // previous screen.
        card_bank.setText(Cards.CardName(card));
        card_id.setText(card);
        card_name.setText(name);
    }

    @Override
    public void initListener() {
        btn_credit.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.right:
                AlertDilogUtils.show(this,"银行预留的手机号码是办理该银行卡时所预留的手机号码。",8,0,R.layout.alert_style_six,all_ll);
                break;
            case R.id.iv_back:
                activityManager.popActivity(this);
                break;
            case R.id.activity_select_btn_credit:
                // Only an empty phone field is rejected here; no length or format check is made
                // before the request is sent.
                if (phone.getText().toString().equals("")){
                    ToastUtil.showToast(GetMoney_Card_Too_Activity.this,"请输入手机号码");
                    return;
                }
                bindBankCard();
                break;
        }
    }

    private void bindBankCard() {
        // The signed map and the posted body carry the same four fields with the same values. The
        // sign is computed over the map while the server receives the body, so a field added to or
        // changed in only one of them makes the two disagree.
        Map<String, String> mapTop=new HashMap<>();
        mapTop.put("token",sp.getToken());
        mapTop.put("name",name);
        mapTop.put("bankNo",card);
        mapTop.put("mobile",phone.getText().toString());
        String resultTop = SecureUtil.getSign(mapTop);

        RequestParams paramsTop=new RequestParams("http://203.0.113.1:8080/api/bindBankCard");
        paramsTop.addBodyParameter("token",sp.getToken());
        paramsTop.addBodyParameter("name",name);
        paramsTop.addBodyParameter("bankNo",card);
        paramsTop.addBodyParameter("mobile",phone.getText().toString());
        paramsTop.addBodyParameter("sign",resultTop);
        XHttpUtils.doPost(paramsTop, new ResultCallBack() {
            @Override
            public void getResult(String result) {
                try {
                    JSONObject objectTop=new JSONObject(result);
                    // JSONObject.get throws JSONException when "status" is absent, and that case
                    // is handled by the catch below. Any status other than "ok" falls through
                    // silently, leaving this screen open.
                    if (objectTop.get("status").equals("ok")){
                        ToastUtil.showToast(GetMoney_Card_Too_Activity.this,"绑定成功");
                            Bundle b=new Bundle();
                            b.putString("money",money);
                            b.putString("name",name);
                            b.putString("card",card);
                            activityManager.popActivity(GetMoney_Card_Too_Activity.this);
                        // With money equal to "often" the screen just closes after binding. Any
                        // other value continues to the withdrawal confirmation with the bundle
                        // built above.
                        if(!money.equals("often")){
                            activityManager.startNextActivitywithBundle(GetMoney_MyCard_Activity.class,b);
                        }
                    }
                } catch (JSONException e) {
                    // A reply that is not JSON, or that has no status, only prints a stack trace;
                    // the user sees no message and the screen stays.
                    e.printStackTrace();
                }
            }
        });

    }
}
