/*
 * Shows one member release and handles signing up for it. init reads the release id, type,
 * deadline, publisher uid and the serialized sign-up list from the extras, and sets isMine when
 * the publisher is the logged-in user. initDate shows the deadline and sign-ups straight from
 * those extras, then fetches the title, type, region, wage and contact through a signed POST.
 * showUsers derives both the sign-up line and the join button's state from users, isMine and
 * stoptime. A successful join appends the current user locally, redraws, and broadcasts
 * "updaterel" and "updatemember".
 */
package com.example.he.lookyi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.he.lookyi.R;
import com.example.he.lookyi.base.BaseActivity;
import com.example.he.lookyi.bean.MemberInformationBean;
import com.example.he.lookyi.bean.MembersBean;
import com.example.he.lookyi.http.SecureUtil;
import com.example.he.lookyi.http.XHttpUtils;
import com.example.he.lookyi.interfaces.ResultCallBack;
import com.example.he.lookyi.utils.ActivityManager;
import com.example.he.lookyi.utils.SharePreferenceUtil;
import com.example.he.lookyi.utils.TimeUtils;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 活动详情: one member release with its sign-ups. Others may sign up until the deadline; the
 * publisher opens the sign-up list (ReleaseDetailsActivity).
 */
@ContentView(R.layout.activity_membersinformation)
public class MembersActivityInformation extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.activity_membersinfromation_iv_back)
    private ImageView iv_back;
    @ViewInject(R.id.activity_tv_title)
    private TextView tv_title;
    @ViewInject(R.id.activity_tv_type)
    private TextView tv_type;
    @ViewInject(R.id.activity_tv_address)
    private TextView tv_address;
    @ViewInject(R.id.activity_tv_daymoney)
    private TextView tv_daymoney;
    @ViewInject(R.id.activity_tv_contract)
    private TextView tv_contract;
    @ViewInject(R.id.activity_tv_time)
    private TextView tv_time;
    @ViewInject(R.id.activity_tv_users)
    private TextView tv_users;
    @ViewInject(R.id.activity_btn_join)
    private Button btn_join;

    private ActivityManager activityManager = null;
    private SharePreferenceUtil sp;
    /**
     * Set only when the detail request succeeds; it stays null until then.
     */
    private MemberInformationBean memberInformationBean;

    private String id;
    private String type;
    private String pagetype;
    /**
     * Deadline in epoch milliseconds, compared against System.currentTimeMillis. 0, which is also
     * the value when the extra is missing, means there is no deadline.
     */
    private long stoptime;
    private String uid;   //发布人
    /**
     * Computed once in init; a null publisher uid gives false.
     */
    private boolean isMine;
    /**
     * Local copy of the sign-ups. join appends to it, and it is passed on to
     * ReleaseDetailsActivity.
     */
    private List<MembersBean.ListBean.JoinUsersBean> users = new ArrayList<>();

    @Override
    public void init() {
        activityManager = ActivityManager.getInstance();
        activityManager.pushActivity(this);
        sp = SharePreferenceUtil.getInstance();

        Bundle bundle = getIntent().getExtras();
        id = bundle.getString("id");
        type = bundle.getString("type");
        pagetype = bundle.getString("pagetype");
        stoptime = bundle.getLong("stoptime");
        uid = bundle.getString("uid");
        // A missing "users" extra leaves the list empty.
        List<MembersBean.ListBean.JoinUsersBean> list = (List<MembersBean.ListBean.JoinUsersBean>) bundle.getSerializable("users");
        if (list != null) {
            users.addAll(list);
        }
        Log.d("1000", "type" + type + " pagetype" + pagetype);
        isMine = uid != null && uid.equals(sp.getUid());
    }

    @Override
    public void initListener() {
        iv_back.setOnClickListener(this);
        tv_users.setOnClickListener(this);
        btn_join.setOnClickListener(this);
    }

    @Override
    public void initDate() {
        // Without a deadline, no deadline text is set.
        if (stoptime > 0) {
            tv_time.setText("报名截止:" + TimeUtils.getDateToString(stoptime));
        }
        // showUsers needs only the extras, so it runs before the network request returns.
        showUsers();
        loadingData();
    }

    private void loadingData() {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("token", sp.getToken());
        String sign = SecureUtil.getSign(map);
        RequestParams params = new RequestParams("http://203.0.113.10:8080/api/getMemberReleaseDetailedData");
        params.addBodyParameter("id", id);
        params.addBodyParameter("token", sp.getToken());
        params.addBodyParameter("sign", sign);
        XHttpUtils.doPost(params, new ResultCallBack() {
            @Override
            public void getResult(String result) {
                Log.d("1000", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Any other status shows the server's msg, or the default text when msg is
                    // absent.
                    if (jsonObject.get("status").equals("ok")) {
                        memberInformationBean = new Gson().fromJson(result, MemberInformationBean.class);
                        tv_title.setText(memberInformationBean.getTitle());
                        tv_type.setText(memberInformationBean.getType());
                        tv_address.setText(memberInformationBean.getRegion());
                        // The wage is turned into text by appending an empty string.
                        tv_daymoney.setText(memberInformationBean.getDaily_wage() + "");
                        // The phone number is shown when present; an empty or null phone falls
                        // back to getQq.
                        if (TextUtils.isEmpty(memberInformationBean.getPhone())) {
                            tv_contract.setText(memberInformationBean.getQq());
                        } else {
                            tv_contract.setText(memberInformationBean.getPhone());
                        }
                    } else {
                        ShowToast(jsonObject.optString("msg", "获取活动信息失败"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /** The sign-ups, and the sign-up button for a release of someone else that I haven't joined. */
    private void showUsers() {
        // For example, sign-ups "A" and "B" read "2人报名:A、B", and an empty list reads "0人报名".
        StringBuilder names = new StringBuilder(users.size() + "人报名");
        boolean isJoin = false;
        for (int i = 0; i < users.size(); i++) {
            names.append(i == 0 ? ":" : "、").append(users.get(i).getName());
            // The numeric uid is compared as a string with the stored uid, to find whether the
            // current user has already joined.
            if (String.valueOf(users.get(i).getUid()).equals(sp.getUid())) {
                isJoin = true;
            }
        }
        if (isMine) {
            names.append("  查看报名人员");
        }
        tv_users.setText(names.toString());

        // Being the publisher or already joined hides the button, even after the deadline.
        // Otherwise a passed deadline shows a disabled "已结束", and anything else shows an enabled
        // "我要报名".
        if (isMine || isJoin) {
            btn_join.setVisibility(View.GONE);
        } else if (stoptime > 0 && System.currentTimeMillis() >= stoptime) {
            btn_join.setVisibility(View.VISIBLE);
            btn_join.setText("已结束");
            btn_join.setEnabled(false);
        } else {
            btn_join.setVisibility(View.VISIBLE);
            btn_join.setText("我要报名");
            btn_join.setEnabled(true);
        }
    }

    private void join() {
        // Disabled while the request is in flight so it cannot be sent twice; every failure path
        // below enables it again.
        btn_join.setEnabled(false);
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("token", sp.getToken());
        String sign = SecureUtil.getSign(map);
        RequestParams params = new RequestParams("http://203.0.113.10:8080/api/release/join");
        params.addBodyParameter("id", id);
        params.addBodyParameter("token", sp.getToken());
        params.addBodyParameter("sign", sign);
        XHttpUtils.doPost(params, new ResultCallBack() {
            @Override
            public void getResult(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.get("status").equals("ok")) {
                        // Builds the current user's entry locally instead of reloading, using the
                        // uid, name and avatar stored in preferences.
                        MembersBean.ListBean.JoinUsersBean me = new MembersBean.ListBean.JoinUsersBean();
                        me.setUid(Integer.parseInt(sp.getUid()));
                        me.setName(sp.getYiName());
                        me.setHead_url(sp.getUrl());
                        users.add(me);
                        // The list now contains the current user, so showUsers hides the button.
                        showUsers();
                        ShowToast("报名成功");
                        // Lets other screens that listen for these actions refresh their data.
                        sendBroadcast(new Intent("updaterel"));
                        sendBroadcast(new Intent("updatemember"));
                    } else {
                        btn_join.setEnabled(true);
                        ShowToast("报名失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    btn_join.setEnabled(true);
                    ShowToast("报名失败");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_membersinfromation_iv_back:
                activityManager.popActivity(this);
                break;
            case R.id.activity_tv_users:
                // Only the publisher opens the sign-up list; tapping the line does nothing for
                // anyone else.
                if (isMine) {
                    Bundle bundle = new Bundle();
                    // users is an ArrayList, so the cast to Serializable holds.
                    bundle.putSerializable("users", (Serializable) users);
                    bundle.putString("type", type);
                    // The title is empty when the details have not loaded yet.
                    bundle.putString("title", memberInformationBean == null ? "" : memberInformationBean.getTitle());
                    activityManager.startNextActivitywithBundle(ReleaseDetailsActivity.class, bundle);
                }
                break;
            case R.id.activity_btn_join:
                join();
                break;
        }
    }
}
