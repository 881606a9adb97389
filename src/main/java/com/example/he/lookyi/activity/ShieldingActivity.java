/*
 * Blocks another user whose id arrives in the "uid" intent extra. Pressing the button builds a
 * signed POST on a pool thread, sending the token and that id. A toast appears only when the
 * response status is "ok"; other statuses and parse errors show nothing.
 */
package com.example.he.lookyi.activity;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.example.he.lookyi.R;
import com.example.he.lookyi.base.BaseActivity;
import com.example.he.lookyi.http.SecureUtil;
import com.example.he.lookyi.http.XHttpUtils;
import com.example.he.lookyi.interfaces.ResultCallBack;
import com.example.he.lookyi.utils.ActivityManager;
import com.example.he.lookyi.utils.SharePreferenceUtil;
import com.hyphenate.easeui.utils.ThreadPoolUtils;
import com.example.he.lookyi.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 描述:不看他的界面
 */
@ContentView(R.layout.activity_shielding)
public class ShieldingActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.iv_back)
    private ImageView iv_back;
    @ViewInject(R.id.btn_shielding)
    private Button btn_shielding;
    private ActivityManager activityManager;
    private SharePreferenceUtil sp;
    /**
     * Read from the intent in initDate; it is null if the extra was not supplied.
     */
    private String uid;

    @Override
    public void init() {
        sp = SharePreferenceUtil.getInstance();
        activityManager = ActivityManager.getInstance();
        activityManager.pushActivity(this);
    }

    @Override
    public void initDate() {
        uid = getIntent().getStringExtra("uid");
    }

    @Override
    public void initListener() {
        iv_back.setOnClickListener(this);
        btn_shielding.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_back:
                activityManager.popActivity(this);
                break;
            case R.id.btn_shielding:
                shielding();
                break;
        }
    }

    /**
     * 拉黑
     */
    private void shielding() {

        // The request is built and posted from a pool thread, not the UI thread.
        ThreadPoolUtils.onRunThread((new Runnable() {
            @Override
            public void run() {

                Map<String, String> map = new HashMap();
                map.put("token", sp.getToken());
                map.put("id", uid);

                // Sign covers the same token and id values that are sent as body parameters.
                String result = SecureUtil.getSign(map);
                RequestParams params = new RequestParams("http://203.0.113.5:8080/api/member/pullToBlack");
                params.addBodyParameter("token", sp.getToken());
                params.addBodyParameter("id", uid);
                params.addBodyParameter("sign", result);

                XHttpUtils.doPost(params, new ResultCallBack() {
                    @Override
                    public void getResult(String result) {
                        Log.e("\u6570\u636e",result);
                        try {
                            JSONObject jsonObjectTop = new JSONObject(result);
                            // Only "ok" gives feedback; any other status returns with nothing
                            // shown.
                            if (jsonObjectTop.get("status").equals("ok")) {
                                ToastUtil.showToast(getBaseContext(), "\u4e3e\u62a5\u6210\u529f");
                            }

                        } catch (JSONException e) {
                            // A body that is not valid JSON, or that lacks a status key, is only
                            // logged.
                            e.printStackTrace();
                        }
                    }
                });
            }
        }));
    }

}
