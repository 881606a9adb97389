/*
 * Screen for entering the withdrawal password in a PasswordView. The back text pops the activity
 * from the ActivityManager stack.
 */
package com.example.he.lookyi.activity;

import android.view.View;
import android.widget.TextView;

import com.example.he.lookyi.R;
import com.example.he.lookyi.base.BaseActivity;
import com.example.he.lookyi.utils.ActivityManager;
import com.example.he.lookyi.utils.ToastUtil;
import com.example.he.lookyi.view.PasswordView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 输入密码页面
 */
@ContentView(R.layout.activity_getmoneypwdchange)
public class GetMoneyPwdChange extends BaseActivity implements View.OnClickListener {


    private ActivityManager activityManager = null;
    @ViewInject(R.id.back)
    private TextView back;
    @ViewInject(R.id.passwordview)
    private PasswordView passwordview;

    @Override
    public void init() {
        activityManager = ActivityManager.getInstance();
        activityManager.pushActivity(this);
    }

    @Override
    public void initDate() {

    }

    @Override
    public void initListener() {
        back.setOnClickListener(this);

        // The PasswordView calls onNumCompleted once the entry is complete and passes the digits
        // as num.
        passwordview.setSecurityEditCompleListener(new PasswordView.SecurityEditCompleListener() {
            @Override
            public void onNumCompleted(String num) {
                ToastUtil.showToast(GetMoneyPwdChange.this, num);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Back is the only view given this listener, so it is the only case handled.
        switch (v.getId()) {
            case R.id.back:
                activityManager.popActivity(this);
                break;
        }
    }
}
