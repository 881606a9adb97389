/*
 * Fetches the list of users who liked one post and shows it either in a list or as a centered
 * empty-state placeholder. The post id comes from the "uid" intent extra. init stores that id, the
 * preferences helper and a reusable placeholder view. initDate then calls loadingData, which signs
 * and posts the id. The asynchronous callback parses the reply with Gson and takes one of three
 * exclusive branches: a login prompt when the message reports token expiry, the placeholder for an
 * empty list, or a new adapter otherwise.
 */
package com.example.he.lookyi.activity;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.he.lookyi.R;
import com.example.he.lookyi.adapter.MyFansFragmentAdapter;
import com.example.he.lookyi.base.BaseActivity;
import com.example.he.lookyi.bean.MyAttentionBean;
import com.example.he.lookyi.http.SecureUtil;
import com.example.he.lookyi.http.XHttpUtils;
import com.example.he.lookyi.interfaces.AlertDilogCallBack;
import com.example.he.lookyi.interfaces.AlertDilogDeteMineCall;
import com.example.he.lookyi.interfaces.ResultCallBack;
import com.example.he.lookyi.utils.ActivityManager;
import com.example.he.lookyi.utils.AlertDilogUtils;
import com.example.he.lookyi.utils.SharePreferenceUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**点赞列表界面*/
@ContentView(R.layout.activity_give_heart)
public class GiveHeartActivity extends BaseActivity implements View.OnClickListener{
    @ViewInject(R.id.fragment_myattention_iv_back)
    private ImageView iv_back;
    @ViewInject(R.id.fragment_myattention_lv_xlistview)
    private ListView lvGive;
    /**
     * Assigned only inside the request callback, so it stays null until a reply has been parsed.
     */
    private MyAttentionBean myAttentionBean=null;
    private MyFansFragmentAdapter myFansFragmentAdapter=null;
    private ActivityManager activityManager=null;
    private String id;
    private SharePreferenceUtil sp;
    private View view;

    @ViewInject(R.id.give_heart_ll)
    private RelativeLayout give_heart_ll;
    private View notingview;
    private RelativeLayout.LayoutParams relLayoutParams;

    @Override
    public void init() {
        activityManager=ActivityManager.getInstance();
        // Registering on the shared stack is what lets popActivity in onClick and in the dialog
        // callback close this screen.
        activityManager.pushActivity(this);
        sp = SharePreferenceUtil.getInstance();
        // Sent as weibo_id; it is null when the extra is absent.
        id = getIntent().getStringExtra("uid");
        // A detached second inflation of this screen's layout, used only as the view argument
        // passed to the alert dialog.
        view= LayoutInflater.from(this).inflate(R.layout.activity_give_heart,null);

        // Inflated once and reused, so every load adds or removes the same placeholder instance.
        notingview= LayoutInflater.from(this).inflate(R.layout.noting_layout,null);
        TextView textView = (TextView) notingview.findViewById(R.id.show);
        textView.setText("暂无列表");
        relLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The placeholder fills the container and is centered in it.
        relLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    }

    @Override
    public void initDate() {
        loadingData();
    }

    private void loadingData() {

        Map<String, String> map = new HashMap<>();
        String url = "http://203.0.113.10:8080/api/weibo/like/list";
        map.put("weibo_id", id);
        // The signature covers exactly the entries in map, so any body parameter added below,
        // other than sign, must also be put into the map first.
        String result = SecureUtil.getSign(map);
        Log.d("10000", result + "");
        RequestParams requestParams = new RequestParams(url);
        requestParams.addBodyParameter("weibo_id", id);
        requestParams.addBodyParameter("sign", result);
        XHttpUtils.doPost(requestParams, new ResultCallBack() {
            @Override
            public void getResult(String result) {
                Gson gson = new Gson();
                Log.d("10000", result);
                myAttentionBean = gson.fromJson(result, MyAttentionBean.class);
                for (int i = 0; i <myAttentionBean.getList().size() ; i++) {
                    Log.d("1000", "qqqq" + myAttentionBean.getList().get(i).getHead_url());
                }
                // The expiry check comes before the size checks, so an expired session never
                // reaches the list branches.
                if (myAttentionBean.getMsg().equals("token超时失效")) {
                    // Overwrites the stored token with the expiry text, so any reader of the token
                    // preference sees it as expired.
                    sp.setToken("token超时失效");
                    //跳转到登录
                    AlertDilogUtils.show(GiveHeartActivity.this, "未登录", 0, 0, R.layout.alert_style_two, view);
                    AlertDilogUtils.setDeteMineCall(new AlertDilogDeteMineCall() {
                        @Override
                        public void getResult() {
                            // Confirming opens LoginActivity and then pops every other activity
                            // except MainActivity.
                            activityManager.startNextActivity(LoginActivity.class);
                            activityManager.popOtherActivity(MainActivity.class);
                        }
                    });
                    AlertDilogUtils.setListener(new AlertDilogCallBack() {
                        @Override
                        public void getResult() {
                            // The other dialog outcome only closes this screen.
                            activityManager.popActivity(GiveHeartActivity.this);
                        }
                    });
                }  else if (myAttentionBean.getList().size()==0){
                    // Shows the placeholder over the list inside the RelativeLayout container.
                    give_heart_ll.addView(notingview,relLayoutParams);
                }else {
                    // Removing a placeholder that was never added leaves the layout unchanged.
                    give_heart_ll.removeView(notingview);
                    myFansFragmentAdapter=new MyFansFragmentAdapter(myAttentionBean.getList());
                    // The adapter receives this activity after construction.
                    myFansFragmentAdapter.setActivity(GiveHeartActivity.this);
                    lvGive.setAdapter(myFansFragmentAdapter);
                }

            }
        });
    }

    @Override
    public void initListener() {
        iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_myattention_iv_back:
                activityManager.popActivity(this);
                break;
        }
    }
}
