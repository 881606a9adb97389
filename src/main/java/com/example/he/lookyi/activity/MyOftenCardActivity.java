/*
 * Shows which payout account is bound, checking again each time the screen resumes. A signed
 * checkBind call first hides all three rows, then shows the first bound account in the order bank
 * card, WeChat, Alipay, or an empty placeholder when none is bound. Tapping the bank or Alipay row
 * opens its own screen. Tapping the WeChat row starts WeChat authorization through ShareSDK. On
 * success, bindWechat posts the WeChat identity to bindWx and re-runs the check.
 */
package com.example.he.lookyi.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.example.he.lookyi.utils.Cards;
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

@ContentView(value = R.layout.activity_myoftencard)
public class MyOftenCardActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(value = R.id.one)
    private LinearLayout one;
    @ViewInject(value = R.id.two)
    private LinearLayout two;
    @ViewInject(value = R.id.three)
    private LinearLayout three;
    @ViewInject(value = R.id.iv_back)
    private ImageView iv_back;
    @ViewInject(value = R.id.bank_name)
    private TextView bank_name;
    @ViewInject(value = R.id.bank_card)
    private TextView bank_card;
    @ViewInject(value = R.id.img)
    private ImageView img;
    @ViewInject(value = R.id.wx_name)
    private TextView wx_name;
    @ViewInject(value = R.id.alipay)
    private TextView alipay;
    /**
     * Container that also hosts the empty-account placeholder.
     */
    @ViewInject(value = R.id.zhanghao_rel)
    private RelativeLayout zhanghao_rel;

    private ImageOptions imgoptions = null;
    private ActivityManager activityManager = null;

    private SharePreferenceUtil sp = null;

    private View notingview = null;
    private RelativeLayout.LayoutParams relLayoutParams = null;

    @Override
    public void init() {
        // Center-cropped, cached avatar loading with rounded corners of radius 15; when a load
        // fails, the picture mipmap is shown instead.
        imgoptions = new ImageOptions.Builder().setImageScaleType(ImageView.ScaleType.CENTER_CROP).setFailureDrawableId(R.mipmap.picture).setUseMemCache(true).setRadius(15).setCrop(true).build();
        sp = SharePreferenceUtil.getInstance();
        activityManager = ActivityManager.getInstance();
        activityManager.pushActivity(this);
        // All three rows start hidden; check decides which one, if any, becomes visible.
        one.setVisibility(View.GONE);
        two.setVisibility(View.GONE);
        three.setVisibility(View.GONE);
        notingview = LayoutInflater.from(this).inflate(R.layout.noting_layout, null);
        TextView tv_noting = (TextView) notingview.findViewById(R.id.show);
        tv_noting.setText("暂无常用账号");
        relLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        relLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);


    }

    /**
     * Left empty because loading happens in onResume, so accounts are re-read each time the screen
     * comes back to the front, for example after returning from the card screen the first row
     * opens.
     */
    @Override
    public void initDate()   {
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity开始获取焦点的时候，就需要进行判断是否绑定了银行卡或绑定信息
        check();
    }

    @Override
    public void initListener() {
        iv_back.setOnClickListener(this);
        one.setOnClickListener(this);
        two.setOnClickListener(this);
        three.setOnClickListener(this);
    }

    /**
     * Posts the token and its sign to checkBind and updates the rows from the JSON reply in the
     * callback that XHttpUtils delivers. Any status other than ok leaves the rows and the
     * placeholder as they were.
     */
    private void check() {
        Map<String, String> mapTop = new HashMap<String, String>();
        mapTop.put("token", sp.getToken());
        String resultTop = SecureUtil.getSign(mapTop);
        RequestParams paramsTop = new RequestParams("http://203.0.113.10:8080/api/checkBind");
        paramsTop.addBodyParameter("token", sp.getToken());
        paramsTop.addBodyParameter("sign", resultTop);
        XHttpUtils.doPost(paramsTop, new ResultCallBack() {
                    @Override
                    public void getResult(String result) {
                        Log.e("哈哈",result);
                        try {
                            JSONObject jsonObjectTop = new JSONObject(result);
                            if (jsonObjectTop.get("status").equals("ok")) {
                                // Rows are hidden and the placeholder removed before one is
                                // chosen, so a re-check after a bind starts from a blank state.
                                one.setVisibility(View.GONE);
                                two.setVisibility(View.GONE);
                                three.setVisibility(View.GONE);
                                zhanghao_rel.removeView(notingview);

                                // Only the first true flag, in the order bank, WeChat, Alipay,
                                // gets its row shown, even when several accounts are bound.
                                if (jsonObjectTop.get("is_bank") == Boolean.valueOf(true)) {
                                    one.setVisibility(View.VISIBLE);
                                    // bank_info is read as name(number). For "A(6222001234)", the
                                    // two indexOf calls find the parentheses and substring yields
                                    // "6222001234". That number goes to Cards.CardName for the
                                    // bank name line, while the whole string is shown as the card
                                    // line.
                                    String bankinfo = (String) jsonObjectTop.get("bank_info");
                                    //银行卡信息格式：姓名(卡号)
                                    bank_name.setText(Cards.CardName(bankinfo.substring(bankinfo.indexOf("(")+1,bankinfo.indexOf(")"))));
                                    bank_card.setText(bankinfo);
                                } else if (jsonObjectTop.get("is_wx") == Boolean.valueOf(true)) {
                                    two.setVisibility(View.VISIBLE);
                                    String imgs = (String) jsonObjectTop.get("wx_head");
                                    String names = (String) jsonObjectTop.get("wx_name");
                                    // The avatar URL is bound into img with imgoptions, so a
                                    // failed load falls back to the picture mipmap.
                                    x.image().bind(img, imgs, imgoptions);
                                    wx_name.setText(names);
                                } else if (jsonObjectTop.get("is_alipay") == Boolean.valueOf(true)) {
                                    three.setVisibility(View.VISIBLE);
                                    String alipayinfo = (String) jsonObjectTop.get("alipay_info");
                                    alipay.setText(alipayinfo);
                                } else {
                                    //上面条件都是false的话那么就是说。没有默认绑定的任何信息。所以会添加数据为空的View
                                    ViewParent vp = notingview.getParent();
                                    //判断不等于空就是因为需要强转然后删除
                                    if (null != vp) {
                                        // addView throws if the placeholder still has a parent, so
                                        // it is detached first.
                                        ViewGroup viewgroup = (ViewGroup) vp;
                                        viewgroup.removeView(notingview);
                                    }
                                    zhanghao_rel.addView(notingview, relLayoutParams);
                                }
                            }
                        } catch (JSONException e) {
                            // Also reached when status or a flag the chain reads is missing,
                            // because JSONObject.get throws JSONException for an absent key.
                            e.printStackTrace();
                            ToastUtil.showToast(MyOftenCardActivity.this,"获取账号信息失败");
                        }

                    }});
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()
                ) {
            case R.id.iv_back:
                //点击之后就将这个Activity关闭
                activityManager.popActivity(this);
                break;
            case R.id.one:
                // The card and Alipay screens both get money set to "often" as their only extra.
                Bundle cardBundle = new Bundle();
                cardBundle.putString("money", "often");
                activityManager.startNextActivitywithBundle(GetMoney_Card_Activity.class, cardBundle);
                break;
            case R.id.two:
                getwechat();
                break;
            case R.id.three:
                Bundle b = new Bundle();
                b.putString("money", "often");
                activityManager.startNextActivitywithBundle(GetMoney_MyAlipay_Activity.class, b);
                break;
        }
    }

    /**
     * Requests WeChat authorization through ShareSDK. Only a completed ACTION_AUTHORIZING callback
     * leads on, passing the platform's user id, name and icon to bindWechat. A cancel is only
     * logged and errors are ignored.
     */
    private void getwechat() {
        Platform weixin = ShareSDK.getPlatform(this,Wechat.NAME);
        weixin.SSOSetting(false);
        weixin.showUser(null);
        weixin.authorize();
        weixin.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onCancel(Platform plat, int action) {
                Log.e("onCancel", "onCancel" + action);
            }

            @Override
            public void onComplete(Platform plat, int action,
                                   HashMap<String, Object> res) {
                if (action == Platform.ACTION_AUTHORIZING) {
                    PlatformDb platDB = plat.getDb();//获取数平台数据DB
                    //通过DB获取各种数据
                    platDB.getToken();
                    platDB.getUserGender();
                    platDB.getUserIcon();
                    platDB.getUserId();
                    platDB.getUserName();
                    bindWechat(platDB.getUserId(), platDB.getUserName(), platDB.getUserIcon());
                }
            }

            @Override
            public void onError(Platform plat, int action, Throwable throwable) {

            }
        });

    }

    /**
     * Signs the token together with openId, nickName and headImg, the same four values sent in the
     * body, and posts them to bindWx. On ok it shows a success toast and calls check again, so the
     * WeChat row appears unless a bank card is bound, since the bank row takes priority.
     */
    private void bindWechat(String userId, String userName, String userIcon) {
        Map<String, String> mapTop = new HashMap<String, String>();
        mapTop.put("token", sp.getToken());
        mapTop.put("openId", userId);
        mapTop.put("nickName", userName);
        mapTop.put("headImg", userIcon);
        String resultTop = SecureUtil.getSign(mapTop);
        RequestParams paramsTop = new RequestParams("http://203.0.113.10:8080/api/bindWx");
        paramsTop.addBodyParameter("token",sp.getToken());
        paramsTop.addBodyParameter("openId", userId);
        paramsTop.addBodyParameter("nickName", userName);
        paramsTop.addBodyParameter("headImg", userIcon);
        paramsTop.addBodyParameter("sign",resultTop);
       XHttpUtils.doPost(paramsTop, new ResultCallBack() {
           @Override
           public void getResult(String result) {
               try {
                   JSONObject jsonObjectTop = new JSONObject(result);
                   if(jsonObjectTop.get("status").equals("ok")){
                       ToastUtil.showToast(MyOftenCardActivity.this,"绑定成功");
                       check();
                   } else {
                       ToastUtil.showToast(MyOftenCardActivity.this,"绑定失败");
                   }
               } catch (JSONException e) {
                   e.printStackTrace();
                   ToastUtil.showToast(MyOftenCardActivity.this,"绑定失败");
               }
           }
       });
    }
}
