/*
 * Lets the user buy artist quota in one of three fixed tiers. Tapping a tier opens a confirmation
 * dialog whose callback posts a signed purchase request with the token and count. On an ok status
 * a success toast is shown; any other status opens PayMoneyActivity with the tier's price. A JSON
 * parse failure is only logged.
 */
package com.example.he.lookyi.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.example.he.lookyi.R;
import com.example.he.lookyi.base.BaseActivity;
import com.example.he.lookyi.http.SecureUtil;
import com.example.he.lookyi.http.XHttpUtils;
import com.example.he.lookyi.interfaces.AlertDilogCallBack;
import com.example.he.lookyi.interfaces.ResultCallBack;
import com.example.he.lookyi.utils.ActivityManager;
import com.example.he.lookyi.utils.AlertDilogUtils;
import com.example.he.lookyi.utils.SharePreferenceUtil;
import com.example.he.lookyi.weight.TitleBar;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_buy_subartist_count)
public class BuySubArtistCountAcitvity extends BaseActivity implements View.OnClickListener{
    @ViewInject(R.id.rl_30)
    private RelativeLayout rl_30;
    @ViewInject(R.id.rl_55)
    private RelativeLayout rl_55;
    @ViewInject(R.id.rl_100)
    private RelativeLayout rl_100;
    @ViewInject(R.id.title_bar)
    private TitleBar titleBar;
    private ActivityManager activityManager;
    private SharePreferenceUtil sp;
    private View view;
    @Override
    public void init() {
        activityManager=ActivityManager.getInstance();
        sp=SharePreferenceUtil.getInstance();
        activityManager.pushActivity(this);
        // Inflates a separate copy of this screen's layout, used only as the view handed to the
        // confirmation dialog.
        view= LayoutInflater.from(BuySubArtistCountAcitvity.this).inflate(R.layout.activity_buy_subartist_count,null);
        initTitleBar();
    }
    private void initTitleBar(){

        titleBar.setLeftImageResource(R.drawable.login_left_iv_selector);
        titleBar.setRightTextGone();
        titleBar.setRightImageGone();
        titleBar.setSearchGone();
        // The title bar hides its right text, right image and search, keeping only the back image,
        // which pops this activity.
        titleBar.setTitle("艺人支付管理");
        titleBar.setBackgroundColor(getResources().getColor(R.color.white));
        titleBar.setLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activityManager.popActivity(BuySubArtistCountAcitvity.this);
            }
        });
    }
    @Override
    public void initDate() {

    }
    @Override
    public void initListener() {
     rl_30.setOnClickListener(this);
     rl_55.setOnClickListener(this);
     rl_100.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
     switch (v.getId()){

         // Each tier maps to a count and a price: 5 for 30, 10 for 55, 20 for 100.
         case R.id.rl_30:
        showDiolg(5,30);
         break;
         case R.id.rl_55:
             showDiolg(10,55);
             break;
         case R.id.rl_100:
             showDiolg(20,100);
             break;
     }
    }
    /**
     * Only token and count are signed and sent; money never reaches the server and is used only to
     * open the payment screen when the purchase is refused.
     */
    public void getBuySubAristCount(final int count, final int money){
        Map<String ,String> map = new HashMap<String, String>();
        String url = "http://203.0.113.10:8080/api/user/buySubArtistCount";
        map.put("token" , sp.getToken());
        map.put("count" , String.valueOf(count));
        final String result = SecureUtil.getSign(map);
        final RequestParams requestParams = new RequestParams(url);
        requestParams.addBodyParameter("sign",result);
        requestParams.addBodyParameter("token" , sp.getToken());
        requestParams.addBodyParameter("count" , String.valueOf(count));
        XHttpUtils.doPost(requestParams, new ResultCallBack() {
            @Override
            public void getResult(String result) {
                Log.d("10000",result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A missing status or malformed body throws JSONException, which is only
                    // logged, so the user sees no message.
                    if (jsonObject.get("status").equals("ok")){
                        ShowToast("购买配额成功");

                    }else {
                        // Purchase failed: go to the payment screen with the price
                        Bundle bundle=new Bundle();
                        bundle.putString("money",String.valueOf(money));
                        activityManager.startNextActivitywithBundle(PayMoneyActivity.class,bundle);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    private void showDiolg(final int count , final int money){

        // The callback is registered before show so that confirming this dialog buys the tier just
        // chosen, with count and money captured as finals.
        AlertDilogUtils.setListener(new AlertDilogCallBack() {
            @Override
            public void getResult() {
                getBuySubAristCount(count,money);
            }
        });
        AlertDilogUtils.show(this,"您选择了"+count+"名艺人配额，将从看艺钱包支付"+money+"元",7,0,R.layout.alert_style_fore,view);

    }
}
