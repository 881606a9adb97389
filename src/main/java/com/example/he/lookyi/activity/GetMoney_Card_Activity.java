/*
 * Collects the cardholder name and card number for a bank-card withdrawal and passes them on to
 * the next step. The money extra from the previous screen is carried through unchanged. The right
 * icon opens an explanatory dialog over all_ll, and back pops this screen. The confirm button
 * checks both fields, then hands money, name and card in a Bundle to GetMoney_Card_Too_Activity.
 */
package com.example.he.lookyi.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.he.lookyi.R;
import com.example.he.lookyi.base.BaseActivity;
import com.example.he.lookyi.utils.ActivityManager;
import com.example.he.lookyi.utils.AlertDilogUtils;
import com.example.he.lookyi.utils.ToastUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_cardgetmoney)
public class GetMoney_Card_Activity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.iv_back)
    private ImageView iv_back;
    @ViewInject(R.id.activity_select_btn_credit)
    private Button btn_credit;
    @ViewInject(R.id.right)
    private ImageView right;
    @ViewInject(R.id.name)
    private EditText name;
    @ViewInject(R.id.card)
    private EditText card;
    @ViewInject(R.id.all_ll)
    private LinearLayout all_ll;
    private String money;
    private ActivityManager activityManager = null;

    @Override
    public void init() {
        // Read in init and only forwarded, never parsed here; it stays null if the launching
        // intent had no "money" extra.
        money=getIntent().getStringExtra("money");
        activityManager=ActivityManager.getInstance();
        activityManager.pushActivity(this);
    }

    @Override
    public void initDate() {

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
                AlertDilogUtils.show(this,"持卡人姓名与银行卡号填写不一致,将会导致提现失败。",8,0,R.layout.alert_style_six,all_ll);
                break;
            case R.id.iv_back:
                activityManager.popActivity(this);
                break;
            case R.id.activity_select_btn_credit:
                // The fields are checked in order, so when both are empty only the name prompt
                // appears. Only the exact empty string is rejected, so input made only of spaces
                // passes.
                if (name.getText().toString().equals("")){
                    ToastUtil.showToast(GetMoney_Card_Activity.this,"请输入持卡人姓名");
                    return;
                }
                if (card.getText().toString().equals("")){
                    ToastUtil.showToast(GetMoney_Card_Activity.this,"请输入银行卡号");
                    return;
                }
                // The Bundle keys "money", "name" and "card" are the extras that
                // GetMoney_Card_Too_Activity reads in its initDate, so renaming one here breaks
                // that screen.
                Bundle b=new Bundle();
                b.putString("money",money);
                b.putString("name",name.getText().toString());
                b.putString("card",card.getText().toString());
                // This screen is popped before the next step is started, with the collected values
                // held in the Bundle.
                activityManager.popActivity(this);
                activityManager.startNextActivitywithBundle(GetMoney_Card_Too_Activity.class,b);
                break;
        }
    }
}
