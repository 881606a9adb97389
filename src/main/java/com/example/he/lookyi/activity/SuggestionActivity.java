/*
 * Sends the user's feedback text to the server, together with the stored token and a signature
 * made from both. A tap on submit first checks that the trimmed text is not empty, then calls
 * submit. On status "ok" a thanks toast shows and the screen pops; otherwise the server's msg, or
 * a failure toast on unparsable JSON, is shown and the screen stays open.
 */
package com.example.he.lookyi.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.example.he.lookyi.R;
import com.example.he.lookyi.base.BaseActivity;
import com.example.he.lookyi.http.SecureUtil;
import com.example.he.lookyi.http.XHttpUtils;
import com.example.he.lookyi.interfaces.ResultCallBack;
import com.example.he.lookyi.utils.ActivityManager;
import com.example.he.lookyi.utils.SharePreferenceUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 意见反馈：把用户写的意见提交给服务器
 */
@ContentView(R.layout.activity_suggestion)
public class SuggestionActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.iv_back)
    private ImageView iv_back;
    @ViewInject(R.id.suggestion_et)
    private EditText suggestion_et;
    @ViewInject(R.id.suggestion_btn_submit)
    private Button btn_submit;

    private ActivityManager activityManager;
    private SharePreferenceUtil sp;

    @Override
    public void init() {
        activityManager = ActivityManager.getInstance();
        activityManager.pushActivity(this);
        sp = SharePreferenceUtil.getInstance();
    }

    @Override
    public void initListener() {
        iv_back.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
    }

    @Override
    public void initDate() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                activityManager.popActivity(this);
                break;
            case R.id.suggestion_btn_submit:
                // Only the emptiness check trims; the untrimmed text is what gets sent, e.g. "  hi
                // " goes out as "  hi ".
                if ("".equals(suggestion_et.getText().toString().trim())) {
                    ShowToast("请输入您的意见");
                } else {
                    submit(suggestion_et.getText().toString());
                }
                break;
        }
    }

    private void submit(String content) {
        String url = "http://203.0.113.10:8080/api/user/feedback";
        // The sign covers the same token and content that go in the body, so the map and the body
        // must carry equal values.
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", sp.getToken());
        map.put("content", content);
        String sign = SecureUtil.getSign(map);
        RequestParams requestParams = new RequestParams(url);
        requestParams.addBodyParameter("token", sp.getToken());
        requestParams.addBodyParameter("content", content);
        requestParams.addBodyParameter("sign", sign);
        XHttpUtils.doPost(requestParams, new ResultCallBack() {
            @Override
            public void getResult(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A missing "status" or a non-JSON answer throws JSONException and ends in the
                    // failure toast below.
                    if (jsonObject.get("status").equals("ok")) {
                        ShowToast("提交成功，感谢您的反馈");
                        activityManager.popActivity(SuggestionActivity.this);
                    } else {
                        // optString gives "" when msg is absent, so the toast can be empty.
                        ShowToast(jsonObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ShowToast("提交失败，请稍后重试");
                }
            }
        });
    }
}
