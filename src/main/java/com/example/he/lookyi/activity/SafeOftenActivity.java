/*
 * Shows the single saved common insured person, read as JSON from SharePreferenceUtil, and hides
 * its row when none is stored. With the checkbox ticked, the right button copies that entry into a
 * new SafeBean, broadcasts it as "safe" for SafeActivity to append, and closes. Tapping the row
 * shows a dialog built from the stored JSON, and its callback opens SafeAddActivity in often mode
 * to edit the entry. The edited entry's "safe" broadcast returns to this screen's own receiver,
 * which reloads the row.
 */
package com.example.he.lookyi.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.he.lookyi.R;
import com.example.he.lookyi.base.BaseActivity;
import com.example.he.lookyi.bean.SafeBean;
import com.example.he.lookyi.interfaces.AlertDilogCallBack;
import com.example.he.lookyi.utils.ActivityManager;
import com.example.he.lookyi.utils.AlertDilogUtils;
import com.example.he.lookyi.utils.SharePreferenceUtil;
import com.example.he.lookyi.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

//被投保人
@ContentView(R.layout.activity_safe_often)
public class SafeOftenActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.iv_back)
    private ImageView iv_back;
    @ViewInject(R.id.iv_right)
    private TextView iv_right;
    @ViewInject(R.id.rel)
    private RelativeLayout rel;
    @ViewInject(R.id.name)
    private TextView name;
    @ViewInject(R.id.num)
    private TextView num;
    @ViewInject(R.id.sex)
    private TextView sex;
    @ViewInject(R.id.checkbox)
    private CheckBox checkbox;

    @ViewInject(R.id.all_lin)
    private LinearLayout all_lin;

    private ActivityManager activityManager = null;
    //接受广播
    private MyBroadcast broadcastReceiver = null;

    private SharePreferenceUtil sp;
    /**
     * Parsed from the stored JSON in initDate; it stays null when nothing is stored, in which case
     * the row is hidden.
     */
    private SafeBean safeBean;
    @Override
    public void init() {
        //获取广播
        broadcastReceiver = new MyBroadcast();
        IntentFilter filter = new IntentFilter("safe");
        registerReceiver(broadcastReceiver, filter);

        activityManager = ActivityManager.getInstance();
        activityManager.pushActivity(this);
        sp = SharePreferenceUtil.getInstance();
    }

    @Override
    public void initDate() {
        Log.e("哈哈", SharePreferenceUtil.getInstance().getSafe() + "");
        //首先判断用户是否设置过常用信息
        if (!SharePreferenceUtil.getInstance().getSafe().equals("")) {
            Gson gson = new Gson();
            //解析json数据
            safeBean = gson.fromJson(SharePreferenceUtil.getInstance().getSafe(), new TypeToken<SafeBean>() {
            }.getType());
            name.setText(safeBean.getName());
            sex.setText(safeBean.getSex());
            num.setText(safeBean.getNum());
        } else {
            //没有设置过
            rel.setVisibility(View.GONE);
        }
    }

    @Override
    public void initListener() {
        iv_back.setOnClickListener(this);
        iv_right.setOnClickListener(this);
        rel.setOnClickListener(this);
    }

    // 实现onClick
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                activityManager.popActivity(this);
                break;
            case R.id.iv_right:
                //保存值传回上一层
                if (checkbox.isChecked()) {
                    SafeBean bean = new SafeBean();
                    bean.setName(safeBean.getName());
                    bean.setNumtype(safeBean.getNumtype());
                    bean.setNum(safeBean.getNum());
                    bean.setSex(safeBean.getSex());
                    bean.setDate(safeBean.getDate());
                    bean.setPhone(safeBean.getPhone());
                    //传递值
                    Bundle b = new Bundle();
                    b.putSerializable("bean", bean);
                    Intent intent = new Intent("safe");
                    intent.setPackage(getPackageName());
                    intent.putExtra("safe", b);
                    //发送广播
                    sendBroadcast(intent);
                    activityManager.popActivity(this);
                } else {
                    ToastUtil.showToast(this,"请先选择");
                }
                break;
            case R.id.rel:
                // The stored JSON string and the alert_style_five layout are handed to
                // AlertDilogUtils. The listener is set after show, and its getResult opens the
                // editor in often mode.
                AlertDilogUtils.show(this, SharePreferenceUtil.getInstance().getSafe(), 6, 0, R.layout.alert_style_five, all_lin);
                AlertDilogUtils.setListener(new AlertDilogCallBack() {
                    @Override
                    public void getResult() {
                        Bundle b = new Bundle();
                        b.putString("often", "true");
                        activityManager.startNextActivitywithBundle(SafeAddActivity.class, b);
                    }
                });
                break;
        }
    }

    //广播
    public class MyBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            //保存常用后穿过来值刷新界面
            if (intent.getBundleExtra("safe").getSerializable("bean") != null) {
                initDate();
            }
        }
    }

}
