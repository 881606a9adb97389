/*
 * Binds an Alipay account for withdrawal and then moves on to GetMoney_Alipay_Activity. It checks
 * two text fields and posts a signed bind request carrying the token and uid from
 * SharePreferenceUtil. The money extra is read in initDate and passed along unchanged. The label
 * shown on the next screen is built from the two input fields at the moment the reply arrives.
 */
package com.example.he.lookyi.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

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

@ContentView(R.layout.activity_myalipaygetmoney)
public class GetMoney_MyAlipay_Activity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.iv_back)
    private ImageView iv_back;
    @ViewInject(R.id.activity_select_btn_credit)
    private Button btn_credit;
    @ViewInject(R.id.name)
    private EditText name;
    @ViewInject(R.id.user)
    private EditText user;
    @ViewInject(R.id.all_ll)
    private LinearLayout all_ll;
    /**
     * Taken from the "money" extra in initDate; the response callback compares it with "often" and
     * forwards it.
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
        Log.d("3000","Myalipay"+money);
    }

    @Override
    public void initListener() {
        btn_credit.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                activityManager.popActivity(this);
                break;
            case R.id.activity_select_btn_credit:
                // The name field is checked before the user field, and only the exact empty string
                // is rejected in each.
                if (name.getText().toString().equals("")){
                    ToastUtil.showToast(GetMoney_MyAlipay_Activity.this,"请输入支付宝账号");
                    return;
                }
                if (user.getText().toString().equals("")){
                    ToastUtil.showToast(GetMoney_MyAlipay_Activity.this,"请输入真实姓名");
                    return;
                }
                bindAlipay();
                break;
        }
    }

    private void bindAlipay() {
        // The text of the name field is sent under "name" and the text of the user field under
        // "alipayAccount", in both the signed map and the body. Unlike the bank-card binding, uid
        // is included, so the map and the body must keep all five matching fields.
        Map<String, String> mapTop=new HashMap<>();
        mapTop.put("token",sp.getToken());
        mapTop.put("name",name.getText().toString());
        mapTop.put("alipayAccount",user.getText().toString());
        mapTop.put("uid",sp.getUid());
        String resultTop = SecureUtil.getSign(mapTop);

        RequestParams paramsTop=new RequestParams("http://203.0.113.1:8080/api/member/bind");
        paramsTop.addBodyParameter("token",sp.getToken());
        paramsTop.addBodyParameter("name",name.getText().toString());
        paramsTop.addBodyParameter("alipayAccount",user.getText().toString());
        paramsTop.addBodyParameter("uid",sp.getUid());
        paramsTop.addBodyParameter("sign",resultTop);
        XHttpUtils.doPost(paramsTop, new ResultCallBack() {
            @Override
            public void getResult(String result) {
                try {
                    JSONObject objectTop=new JSONObject(result);
                    // Only an "ok" status continues. A missing status throws JSONException,
                    // handled below, and any other status leaves the screen open with no message.
                    if (objectTop.get("status").equals("ok")){
                        ToastUtil.showToast(GetMoney_MyAlipay_Activity.this,"绑定成功");
                        Bundle b=new Bundle();
                        b.putString("money",money);
                        // The label reads the fields again when the reply arrives, as user text
                        // followed by name text in parentheses. For example, user "x" and name "y"
                        // give "x(y)".
                        b.putString("name",user.getText().toString()+"("+name.getText().toString()+")");
                        activityManager.popActivity(GetMoney_MyAlipay_Activity.this);
                        // When money is "often" the screen only closes after binding; otherwise
                        // GetMoney_Alipay_Activity opens with money and the built label.
                        if(!money.equals("often")){
                            activityManager.startNextActivitywithBundle(GetMoney_Alipay_Activity.class,b);
                        }
                    }
                } catch (JSONException e) {
                    // A malformed reply only prints a stack trace; no toast is shown.
                    e.printStackTrace();
                }
            }
        });
    }
}
