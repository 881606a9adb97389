/*
 * Confirms a WeChat withdrawal and lets the user rebind the WeChat account. initDate shows the
 * nickname and avatar passed as extras, loading the avatar through xUtils with the rounded options
 * built in init. changename starts ShareSDK authorization. When it completes, the user id,
 * nickname and icon from the platform DB are posted to the bind endpoint, and on success the
 * header updates in place. Confirm posts a signed withdrawal with channel "3", using the same
 * amount conversion and button locking as GetMoney_MyCard_Activity.
 */
package com.example.he.lookyi.activity;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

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
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_wechatgetmoney)
public class GetMoney_WeChat_Activity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.iv_back)
    private ImageView iv_back;
    @ViewInject(R.id.activity_select_btn_credit)
    private Button btn_credit;
    @ViewInject(R.id.changename)
    private TextView changename;
    @ViewInject(R.id.img)
    private ImageView img;
    @ViewInject(R.id.name)
    private TextView name;
    private String money;
    private SharePreferenceUtil sp;
    /**
     * Built once in init and reused both for the initial avatar and after a rebind, so the picture
     * is shown the same way in both cases. It stays null until init has run.
     */
    private ImageOptions imgoptions = null;
    private ActivityManager activityManager = null;

    @Override
    public void init() {
        sp=SharePreferenceUtil.getInstance();
        activityManager=ActivityManager.getInstance();
        activityManager.pushActivity(this);
        // Center-cropped, clipped to a corner radius of 15, cached in memory, and replaced by
        // R.mipmap.picture when loading fails.
        imgoptions = new ImageOptions.Builder().setImageScaleType(ImageView.ScaleType.CENTER_CROP).setFailureDrawableId(R.mipmap.picture)
                .setUseMemCache(true).setRadius(15).setCrop(true).build();
    }

    @Override
    public void initDate() {
        money=getIntent().getStringExtra("money");
        Log.d("10000","money"+money);
        String wechatname=getIntent().getStringExtra("name");
        String imgs=getIntent().getStringExtra("img");
        name.setText(wechatname);
        // The avatar URL comes straight from the "img" extra; nothing here checks it before
        // binding.
        x.image().bind(img,imgs,imgoptions);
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
                btn_credit.setEnabled(false);
                getmoney();
                break;
            case R.id.changename:
                Platform weixin = ShareSDK.getPlatform(GetMoney_WeChat_Activity.this, Wechat.NAME);
                // SSO is turned off and showUser(null) and authorize() are called on the same
                // Platform; the listener that receives the results is attached afterwards.
                weixin.SSOSetting(false);
                weixin.showUser(null);
                weixin.authorize();
                weixin.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                    }

                    @Override
                    public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
                        // Only a completed authorization leads to a bind request. Completions for
                        // any other action are ignored.
                        if (action == Platform.ACTION_AUTHORIZING) {
                            PlatformDb platDB = plat.getDb();//获取数平台数据DB
                            platDB.getToken();
                            platDB.getUserGender();
                            //通过DB获取各种数据
                            //授权成功后，获取用户信息
                            String user = platDB.getUserId();
                            // The platform user id is sent as openId, the user name as nickName,
                            // and the icon URL as headImg.
                            String name = platDB.getUserName();
                            String url = platDB.getUserIcon();
                            bindWechat(user,name,url);
                        }
                    }

                    @Override
                    public void onCancel(Platform platform, int action) {
                        // A cancelled authorization is only logged; the user sees no message and
                        // the binding is unchanged.
                        Log.e("onCancel", "onCancel" + action);
                    }
                });
                break;
        }
    }
    /**
     * The parameters are final so the response callback can use them to refresh the header once
     * the server accepts the binding.
     */
    private void bindWechat(final String userId, final String userName, final String userIcon) {
        // Same pattern as the other requests: the signed map and the posted body list the same
        // four fields with the same values.
        Map<String, String> mapTop=new HashMap<>();
        mapTop.put("token",sp.getToken());
        mapTop.put("openId",userId);
        mapTop.put("nickName",userName);
        mapTop.put("headImg",userIcon);
        String resultTop = SecureUtil.getSign(mapTop);

        RequestParams paramsTop=new RequestParams("http://203.0.113.1:8080/api/bindWx");
        paramsTop.addBodyParameter("token",sp.getToken());
        paramsTop.addBodyParameter("openId",userId);
        paramsTop.addBodyParameter("nickName",userName);
        paramsTop.addBodyParameter("headImg",userIcon);
        paramsTop.addBodyParameter("sign",resultTop);
        XHttpUtils.doPost(paramsTop, new ResultCallBack() {
            @Override
            public void getResult(String result) {
                try {
                    JSONObject objectTop=new JSONObject(result);
                    if (objectTop.get("status").equals("ok")){
                        ToastUtil.showToast(GetMoney_WeChat_Activity.this,"绑定成功");
                        // The header changes only after an ok reply, so a failed bind leaves the
                        // previous nickname and avatar on screen.
                        name.setText(userName);
                        x.image().bind(img,userIcon,imgoptions);
                    } else {
                        ToastUtil.showToast(GetMoney_WeChat_Activity.this,"绑定失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that cannot be parsed, or has no status, shows the same failure
                    // toast as a rejected bind.
                    ToastUtil.showToast(GetMoney_WeChat_Activity.this,"绑定失败");
                }
            }
        });
    }

    /**
     * Identical to the bank-card withdrawal except for channel "3". The amount is scaled the same
     * way, so "0.5" is sent as price 50.
     */
    private void getmoney() {
        Map<String, String> mapTop=new HashMap<>();
        mapTop.put("token",sp.getToken());
        mapTop.put("price",""+(int)Math.round(Double.parseDouble(money)*100));
        mapTop.put("channel","3");
        String resultTop = SecureUtil.getSign(mapTop);

        RequestParams paramsTop=new RequestParams("http://203.0.113.1:8080/api/withdrawal");
        paramsTop.addBodyParameter("token",sp.getToken());
        paramsTop.addBodyParameter("price",""+(int)Math.round(Double.parseDouble(money)*100));
        paramsTop.addBodyParameter("channel","3");
        paramsTop.addBodyParameter("sign",resultTop);
        XHttpUtils.doPost(paramsTop, new ResultCallBack() {
            @Override
            public void getResult(String result) {
                try {
                    JSONObject objectTop=new JSONObject(result);
                    if (objectTop.get("status").equals("ok")){
                        ToastUtil.showToast(GetMoney_WeChat_Activity.this,"提现成功");
                        // On success the button stays disabled while the manager pops the other
                        // activities, keeping MainActivity, and MoneyPackageActivity is opened.
                        activityManager.popOtherActivity(MainActivity.class);
                        activityManager.startNextActivity(MoneyPackageActivity.class);
                    }else {
                        ToastUtil.showToast(GetMoney_WeChat_Activity.this,"提现失败");
                        // Re-enabling the button on a rejected withdrawal lets the user retry
                        // without leaving the screen.
                        btn_credit.setEnabled(true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed reply is handled like a rejection: the user gets the failure
                    // toast and the button is enabled again.
                    ToastUtil.showToast(GetMoney_WeChat_Activity.this,"提现失败");
                    btn_credit.setEnabled(true);
                }
            }
        });
    }
}
