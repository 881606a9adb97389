/*
 * Shows privacy settings: a row that clears the stored location on the server, a row that opens
 * the blacklist, and four pairs of open and close icons that switch in place. xUtils injects the
 * views from the annotated ids. init registers the screen with the activity stack, initListener
 * sends every click to onClick, and onClick dispatches by view id. Clearing the location posts a
 * signed request from a pool thread and reports the result with a toast.
 */
package com.example.he.lookyi.activity;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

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
 * 隐私
 */

@ContentView(R.layout.activity_privacy)
public class PrivacyActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.activity_one_rl)
    private RelativeLayout activity_one_rl;
    @ViewInject(R.id.activity_two_rl)
    private RelativeLayout activity_two_rl;
    @ViewInject(R.id.iv_back)
    private ImageView iv_back;
    @ViewInject(R.id.open_all)
    private ImageView open_all;
    @ViewInject(R.id.close_all)
    private ImageView close_all;
    @ViewInject(R.id.open_attention)
    private ImageView open_attention;
    @ViewInject(R.id.close_attention)
    private ImageView close_attention;
    @ViewInject(R.id.open_fans)
    private ImageView open_fans;
    @ViewInject(R.id.close_fans)
    private ImageView close_fans;
    @ViewInject(R.id.open_people)
    private ImageView open_people;
    @ViewInject(R.id.close_people)
    private ImageView close_people;

    /**
     * Shared stack of open screens; the back button and the blacklist row go through it rather
     * than calling finish or startActivity directly.
     */
    private ActivityManager activityManager;
    private SharePreferenceUtil sp;

    @Override
    public void init() {
        sp = SharePreferenceUtil.getInstance();
        activityManager = ActivityManager.getInstance();
        // Registering here lets popActivity in the back handler remove this same instance.
        activityManager.pushActivity(this);

    }

    @Override
    public void initDate() {

    }

    @Override
    public void initListener() {
        activity_one_rl.setOnClickListener(this);
        activity_two_rl.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        open_all.setOnClickListener(this);
        close_all.setOnClickListener(this);
        open_attention.setOnClickListener(this);
        close_attention.setOnClickListener(this);
        open_fans.setOnClickListener(this);
        close_fans.setOnClickListener(this);
        close_people.setOnClickListener(this);
        open_people.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Each open and close icon pair works as one switch: tapping the visible icon hides it and
        // shows its partner, and these cases change only visibility and send nothing to the
        // server.
        switch (v.getId()) {
            case R.id.iv_back:
                activityManager.popActivity(PrivacyActivity.this);
                break;
            case R.id.activity_one_rl:
                // The first row is the one that clears the location.
                updateLocation();
                break;
          case R.id.open_all:
                open_all.setVisibility(View.GONE);
                close_all.setVisibility(View.VISIBLE);
                break;
            case R.id.close_all:
                close_all.setVisibility(View.GONE);
                open_all.setVisibility(View.VISIBLE);

                break;
            case R.id.open_attention:
                open_attention.setVisibility(View.GONE);
                close_attention.setVisibility(View.VISIBLE);

                break;
            case R.id.close_attention:
                close_attention.setVisibility(View.GONE);
                open_attention.setVisibility(View.VISIBLE);

                break;
            case R.id.open_fans:
                open_fans.setVisibility(View.GONE);
                close_fans.setVisibility(View.VISIBLE);

                break;
            case R.id.close_fans:
                close_fans.setVisibility(View.GONE);
                open_fans.setVisibility(View.VISIBLE);

                break;
            case R.id.open_people:
                open_people.setVisibility(View.GONE);
                close_people.setVisibility(View.VISIBLE);

                break;
            case R.id.close_people:
                close_people.setVisibility(View.GONE);
                open_people.setVisibility(View.VISIBLE);

                break;
            case R.id.activity_two_rl:
                activityManager.startNextActivity(BlacklistActivity.class);
                break;
        }
    }

    /**
     * 清除位置信息
     */
    private void updateLocation(){
        ThreadPoolUtils.onRunThread(new Runnable() {
            @Override
            public void run() {
                // The sign is computed over exactly the fields sent in the body, token, lat and
                // lng, so the three addBodyParameter calls below must carry the same keys and
                // values as this map.
                final Map<String,String> map = new HashMap<>();
                map.put("token",sp.getToken());
                // Latitude and longitude of "0" overwrite the stored position, and that is how the
                // location is cleared.
                map.put("lat","0");
                map.put("lng","0");
                final String sign = SecureUtil.getSign(map);
                RequestParams requestParams = new RequestParams("http://203.0.113.10:8080/api/updateLocation");
                requestParams.addBodyParameter("token",sp.getToken());
                requestParams.addBodyParameter("lat","0");
                requestParams.addBodyParameter("lng","0");
                requestParams.addBodyParameter("sign",sign);
                XHttpUtils.doPost(requestParams, new ResultCallBack() {
                    @Override
                    public void getResult(String res) {
                        Log.e("数据",res);
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(res);
                            // Only a status of "ok" gives the success toast, and any other status
                            // gives no toast; a missing status key or a body that is not JSON
                            // throws JSONException, which gives the failure toast.
                            if (jsonObject.get("status").equals("ok")){
                            ToastUtil.showToast(PrivacyActivity.this,"清除成功") ;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.showToast(PrivacyActivity.this,"清除失败") ;
                        }

                    }
                });
            }
        });
    }
}
