/*
 * Collects the insured people for one order and submits them. Each person arrives as a SafeBean
 * inside a "safe" broadcast sent by SafeAddActivity or SafeOftenActivity, and is appended to list
 * until it holds showpeople entries. The finish button proceeds only when the count matches
 * exactly. It then flattens the list into one string per field and posts them through tijiao. On
 * an "ok" status, jieshou posts the order acceptance, and a successful acceptance sends
 * "saferefresh" within this package and closes the screen.
 */
package com.example.he.lookyi.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.he.lookyi.R;
import com.example.he.lookyi.base.BaseActivity;
import com.example.he.lookyi.base.LookYiBaseAdapter;
import com.example.he.lookyi.bean.SafeBean;
import com.example.he.lookyi.http.SecureUtil;
import com.example.he.lookyi.http.XHttpUtils;
import com.example.he.lookyi.interfaces.ResultCallBack;
import com.example.he.lookyi.utils.ActivityManager;
import com.example.he.lookyi.utils.SharePreferenceUtil;
import com.example.he.lookyi.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

//被投保人
@ContentView(R.layout.activity_safe)
public class SafeActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.finish)
    private Button finish;
    @ViewInject(R.id.iv_back)
    private ImageView iv_back;
    @ViewInject(R.id.iv_right)
    private TextView iv_right;

    @ViewInject(R.id.num)
    private TextView num;
    @ViewInject(R.id.allnum)
    private TextView allnum;

    @ViewInject(R.id.listview)
    private ListView listview;

    @ViewInject(R.id.linear)
    private LinearLayout linear;

    private ActivityManager activityManager = null;
    //接受广播
    private MyBroadcast broadcastReceiver = null;
    //适配器
    private adapter listAdapter;

    private SharePreferenceUtil sp;

    // 集合
    private List<SafeBean> list = new ArrayList<>();
    /**
     * Sent as sid to fillInsuranceInfo and as order_id to accept.
     */
    private String orderid;//订单Id
    /**
     * Required number of insured people. The 5 is replaced in init by the showpeople extra, and
     * both the add row and the receiver refuse new entries once list reaches it.
     */
    private int showpeople = 5;
    /**
     * Per-field values posted by tijiao. Before each submit, onClick fills them either from the
     * single bean or from the joined buffers below.
     */
    String nums;
    String numtypes;
    String names;
    String dates;
    String sexs;
    String phones;

    /**
     * Scratch buffers used only when more than one person is submitted. They are recreated on
     * every finish click, so an earlier submit leaves nothing behind in them.
     */
    StringBuffer nameb;
    StringBuffer numb;
    StringBuffer numtypeb;
    StringBuffer phoneb;
    StringBuffer dateb;
    StringBuffer sexb;

    @Override
    public void init() {
        //获取广播
        broadcastReceiver = new MyBroadcast();
        // Listens for the "safe" action that SafeAddActivity and SafeOftenActivity broadcast. The
        // receiver is unregistered in onDestroy.
        IntentFilter filter = new IntentFilter("safe");
        registerReceiver(broadcastReceiver, filter);

        activityManager = ActivityManager.getInstance();
        activityManager.pushActivity(this);
        sp = SharePreferenceUtil.getInstance();

        orderid = getIntent().getStringExtra("orderid");
        // The starting intent must carry showpeople as a decimal string, because Integer.parseInt
        // throws NumberFormatException for a missing or non-numeric value.
        showpeople = Integer.parseInt(getIntent().getStringExtra("showpeople"));
        allnum.setText(showpeople + "");
    }

    @Override
    public void initDate() {
        // The adapter is built over list, and the receiver calls notifyDataSetChanged after each
        // add so new rows appear.
        listAdapter = new adapter(list);
        listview.setAdapter(listAdapter);
    }

    @Override
    public void initListener() {
        iv_back.setOnClickListener(this);
        iv_right.setOnClickListener(this);
        linear.setOnClickListener(this);

        finish.setOnClickListener(this);
    }

    // 实现onClick
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                activityManager.popActivity(this);
                break;
            case R.id.finish:
                // Submits only when list holds exactly showpeople entries. If showpeople is 0, the
                // empty list matches, the loop below runs zero times, and every field is posted as
                // an empty string.
                if (list.size() == showpeople) {
                    if (list.size() == 1) {
                        //一个人
                        names = list.get(0).getName();
                        // Card type codes: the literal 身份证 maps to 01, and any other value, such
                        // as 护照 from SafeAddActivity, maps to 02.
                        if (list.get(0).getNumtype().equals("身份证")) {
                            numtypes = "01";
                        } else {
                            numtypes = "02";
                        }
                        nums = list.get(0).getNum();
                        dates = list.get(0).getDate();
                        sexs = list.get(0).getSex();
                        phones = list.get(0).getPhone();

                        tijiao();
                    } else {
                        //一个以上的人 以逗号分隔开
                        nameb = new StringBuffer();
                        numtypeb = new StringBuffer();
                        numb = new StringBuffer();
                        dateb = new StringBuffer();
                        sexb = new StringBuffer();
                        phoneb = new StringBuffer();
                        // Joins each field in list order with a full-width comma, so position i in
                        // every field string belongs to the same person. For example, two people
                        // whose card types are 身份证 and then 护照 give numtypes "01，02".
                        for (int i = 0; i < list.size(); i++) {
                            if (i == 0) {
                                nameb.append(list.get(i).getName());
                                if (list.get(i).getNumtype().equals("身份证")) {
                                    numtypeb.append("01");
                                } else {
                                    numtypeb.append("02");
                                }

                                numb.append(list.get(i).getNum());
                                dateb.append(list.get(i).getDate());
                                sexb.append(list.get(i).getSex());
                                phoneb.append(list.get(i).getPhone());
                            } else {
                                nameb.append("，" + list.get(i).getName());
                                if (list.get(i).getNumtype().equals("身份证")) {
                                    numtypeb.append("，01");
                                } else {
                                    numtypeb.append("，02");
                                }

                                numb.append("，" + list.get(i).getNum());
                                dateb.append("，" + list.get(i).getDate());
                                sexb.append("，" + list.get(i).getSex());
                                phoneb.append("，" + list.get(i).getPhone());
                            }
                        }
                        names = nameb.toString();
                        numtypes = numtypeb.toString();
                        nums = numb.toString();
                        dates = dateb.toString();
                        sexs = sexb.toString();
                        phones = phoneb.toString();

                        tijiao();
                        //处理字符串并上传  判断证件类型 并转化
                    }

                } else {
                    // The shortfall is showpeople minus the current size. For example, showpeople
                    // 5 with 3 entries shows that 2 are still missing.
                    ToastUtil.showToast(this, "被投保人数还差" + (showpeople - list.size()) + "人");
                }
                break;
            case R.id.iv_right:
                //展示累积记录
                activityManager.startNextActivity(SafeOftenActivity.class);
                break;
            case R.id.linear:
                // Same limit the receiver enforces, checked here so the form is not opened when no
                // more entries can be taken.
                if (list.size() == showpeople) {
                    ToastUtil.showToast(this, "被投保人数已达上限");
                } else {
                    Bundle b = new Bundle();
                    // With often "false", SafeAddActivity starts with empty fields and stores its
                    // result as the common entry only if none is stored yet.
                    b.putString("often", "false");
                    activityManager.startNextActivitywithBundle(SafeAddActivity.class,b);
                }
                break;
        }
    }
    //提交
    private void tijiao() {
        // 提交给服务器
        Map<String, String> mapTop = new HashMap<>();
        // mapTop carries the same fields as the request body, minus sign. It is the input to
        // SecureUtil.getSign, and the result is posted as the sign field.
        mapTop.put("token", sp.getToken());
        mapTop.put("sid", orderid);
        mapTop.put("name", names);
        mapTop.put("cardType", numtypes);
        mapTop.put("idCode", nums);
        mapTop.put("birthday", dates);
        mapTop.put("sex", sexs);
        mapTop.put("mobile", phones);
        String resultTop = SecureUtil.getSign(mapTop);
        RequestParams paramsTop = new RequestParams("http://203.0.113.10:8080/api/order/fillInsuranceInfo");
        paramsTop.addBodyParameter("token", sp.getToken());
        paramsTop.addBodyParameter("sid", orderid);
        paramsTop.addBodyParameter("name", names);
        paramsTop.addBodyParameter("cardType", numtypes);
        paramsTop.addBodyParameter("idCode", nums);
        paramsTop.addBodyParameter("birthday", dates);
        paramsTop.addBodyParameter("sex", sexs);
        paramsTop.addBodyParameter("mobile", phones);
        paramsTop.addBodyParameter("sign", resultTop);
        // The callback reads status from the JSON reply and only "ok" moves on to jieshou. Any
        // other status, a missing status key or an unparsable body shows the failure toast and
        // keeps the screen open, so finish can be pressed again.
        XHttpUtils.doPost(paramsTop, new ResultCallBack() {
            @Override
            public void getResult(String result) {
                try {
                    JSONObject reg = new JSONObject(result);
                    if (reg.get("status").equals("ok")) {
                       jieshou();
                    } else {
                        ToastUtil.showToast(SafeActivity.this, "提交失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showToast(SafeActivity.this, "提交失败");
                }
            }
        });
    }
    //接受订单
    private void jieshou(){
        // Signed the same way as tijiao, but over token and order_id only.
        Map<String, String> mapTop = new HashMap<>();
        mapTop.put("token", sp.getToken());
        mapTop.put("order_id", orderid);
        String resultTop = SecureUtil.getSign(mapTop);
        RequestParams paramsTop = new RequestParams("http://203.0.113.10:8080/api/order/accept");
        paramsTop.addBodyParameter("token", sp.getToken());
        paramsTop.addBodyParameter("order_id", orderid);
        paramsTop.addBodyParameter("sign", resultTop);
        XHttpUtils.doPost(paramsTop, new ResultCallBack() {
            @Override
            public void getResult(String result) {
                try {
                    JSONObject reg = new JSONObject(result);
                    if (reg.get("status").equals("ok")) {
                        ToastUtil.showToast(SafeActivity.this,"接受成功");
                        // Announces saferefresh only within this app's package, then closes this
                        // screen.
                        sendBroadcast(new Intent("saferefresh").setPackage(getPackageName()));
                        finish();
                    } else {
                        ToastUtil.showToast(SafeActivity.this, "提交失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showToast(SafeActivity.this, "提交失败");
                }
            }
        });
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in init.
        unregisterReceiver(broadcastReceiver);
    }


    //广播
    public class MyBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Expects a Bundle under "safe" holding a SafeBean under "bean"; a null bean is
            // ignored.
            if (intent.getBundleExtra("safe").getSerializable("bean") != null) {
                // Entries beyond showpeople are rejected here too, because SafeOftenActivity
                // broadcasts without checking the count.
                if (list.size() == showpeople) {
                    ToastUtil.showToast(SafeActivity.this, "被投保人数已达上限");
                } else {
                    //穿过来的值集合
                    list.add((SafeBean) intent.getBundleExtra("safe").getSerializable("bean"));
                    listAdapter.notifyDataSetChanged();
                    // num shows the current count next to allnum, which shows the required total.
                    num.setText(list.size() + "");
                }
            }
        }
    }

    //listview适配器
    class adapter extends LookYiBaseAdapter<SafeBean> {
        public adapter(List<SafeBean> mList) {
            super(mList);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a fresh adapter_safe row for every position and fills name, sex and ID
            // number; appending "" turns a null field into the text null.
            View view = LayoutInflater.from(SafeActivity.this).inflate(R.layout.adapter_safe, null);
            TextView name = (TextView) view.findViewById(R.id.name);
            TextView sex = (TextView) view.findViewById(R.id.sex);
            TextView num = (TextView) view.findViewById(R.id.num);

            name.setText(mList.get(position).getName() + "");
            sex.setText(mList.get(position).getSex() + "");
            num.setText(mList.get(position).getNum() + "");
            return view;
        }
    }
}
