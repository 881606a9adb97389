/*
 * Handles the chat button on ArtistHomepageActivity with two chained, signed POST requests. The
 * first asks for the user's own profile with the stored token, which acts as a login check. When
 * that returns status "ok", the second request fetches the artist's basic info by realUid and
 * hands the response to ChatInfoCallBack. Any other status opens a login-required dialog instead.
 * Each request signs exactly the parameters it sends, through SecureUtil.getSign.
 */
package com.example.he.lookyi.activity;

import android.view.View;

import com.example.he.lookyi.R;
import com.example.he.lookyi.http.SecureUtil;
import com.example.he.lookyi.http.XHttpUtils;
import com.example.he.lookyi.interfaces.ResultCallBack;
import com.example.he.lookyi.utils.AlertDilogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 艺人主页的私信按钮：已登录时取对方资料后进入聊天，未登录时提示登录
 */
class ChatClickListener implements View.OnClickListener {
    final ArtistHomepageActivity activity;

    ChatClickListener(ArtistHomepageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Map<String, String> map = new HashMap<String, String>();
        // The sign covers only the token, matching the single token body parameter sent with it.
        map.put("token", activity.sp.getToken());
        String result = SecureUtil.getSign(map);
        RequestParams params = new RequestParams("http://203.0.113.10:8080/api/getMine");
        params.addBodyParameter("token", activity.sp.getToken());
        params.addBodyParameter("sign", result);
        XHttpUtils.doPost(params, new ResultCallBack() {
            @Override
            public void getResult(String str) {
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    // Any status other than "ok" is treated as not logged in. A missing status
                    // throws JSONException and reaches the catch below.
                    if (jsonObject.get("status").equals("ok")) {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("uid", activity.realUid);
                        String result = SecureUtil.getSign(map);
                        RequestParams params = new RequestParams("http://203.0.113.10:8080/api/getBasicInfo");
                        params.addBodyParameter("uid", activity.realUid);
                        params.addBodyParameter("sign", result);
                        // ChatInfoCallBack gets this listener so it can reach the activity when
                        // the artist info arrives.
                        XHttpUtils.doPost(params, new ChatInfoCallBack(ChatClickListener.this));
                    } else {
                        // Both dialog callbacks are registered before show, and the dialog is
                        // anchored on the activity's friends_lv.
                        AlertDilogUtils.setListener(new PopActivityCallBack(ChatClickListener.this));
                        AlertDilogUtils.setDeteMineCall(new ChatLoginCallBack(ChatClickListener.this));
                        AlertDilogUtils.show(activity, "请先登录", 0, 0, R.layout.alert_style_two, activity.friends_lv);
                    }
                } catch (JSONException e) {
                    // A malformed response is only logged, and the user sees nothing.
                    e.printStackTrace();
                }
            }
        });
    }
}
