/*
 * Shows users returned by the search API for the device's current city and lets the user follow or
 * unfollow each one. init builds a rounded placeholder image and image options, then starts a
 * one-shot AMap location request. When the city arrives, its trailing "市" is removed and
 * loadingData posts the city and page, installing a fresh Adapter on success. The shared `map`
 * holds each row's button state by position; following flips it at once and then posts.
 * Unfollowing asks for confirmation and flips the row stored in `unfollowPos` only after the
 * server answers "ok". The submit button advances `page` and reloads, replacing the list rather
 * than appending to it.
 */
package com.example.he.lookyi.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.example.he.lookyi.R;
import com.example.he.lookyi.base.BaseActivity;
import com.example.he.lookyi.base.LookYiBaseAdapter;
import com.example.he.lookyi.bean.RecommendedBean;
import com.example.he.lookyi.http.SecureUtil;
import com.example.he.lookyi.http.XHttpUtils;
import com.example.he.lookyi.interfaces.AlertDilogCallBack;
import com.example.he.lookyi.interfaces.ResultCallBack;
import com.example.he.lookyi.utils.ActivityManager;
import com.example.he.lookyi.utils.AlertDilogUtils;
import com.example.he.lookyi.utils.DisplayUtils;
import com.example.he.lookyi.utils.ImageUtils;
import com.example.he.lookyi.utils.PhotoUtil;
import com.example.he.lookyi.utils.SharePreferenceUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_recommended)
public class RecommendedActivity extends BaseActivity implements View.OnClickListener, AMapLocationListener {
    @ViewInject(R.id.iv_back)
    ImageView ivBack;
    @ViewInject(R.id.listview)
    ListView listview;
    @ViewInject(R.id.fragment_add_btn_submit)
    Button fragmentAddBtnSubmit;
    @ViewInject(R.id.rll_lin)
    LinearLayout rllLin;

    private ActivityManager activityManager = null;
    private SharePreferenceUtil sp;
    private Adapter adapter;
    /**
     * Per-row follow-button state keyed by list position: true shows the "关注" (follow) label,
     * false shows "不关注"; filled by the Adapter constructor and flipped by setsel.
     */
    private Map<Integer, Boolean> map = new HashMap<>();
    private Bitmap bitmap = null;
    private Bitmap outmap = null;
    private ImageOptions options = null;
    /**
     * Page number sent with each search; the first load uses 1 and each submit tap increments it
     * before reloading.
     */
    private int page = 1;
    /**
     * Row of the most recent unfollow tap, read later by the unfollow confirmation's response; a
     * second tap before that response replaces it.
     */
    private int unfollowPos = -1;

    /**
     * City from the location callback with "市" removed; it stays null until the first fix arrives.
     */
    private String citys;
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;


    @Override
    public void init() {
        activityManager = ActivityManager.getInstance();
        activityManager.pushActivity(this);
        sp = SharePreferenceUtil.getInstance();

        // The fallback avatar is rounded once here with a 10dp corner and reused for every row
        // without a head_url.
        bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.picture);
        outmap = PhotoUtil.toRoundCorner(bitmap, DisplayUtils.dip2px(this, 10));
        // Avatars load as 90dp center-cropped images with radius 15 and memory caching.
        options = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setUseMemCache(true)
                .setCrop(true)
                .setRadius(15)
                .setSize(DisplayUtils.dip2px(this, 90), DisplayUtils.dip2px(this, 90))
                .build();
        // The first page is not requested here; it loads from onLocationChanged once a city is
        // known.
        location();
    }

    @Override
    public void initDate() {
    }

    @Override
    public void initListener() {
        ivBack.setOnClickListener(this);
        fragmentAddBtnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Back does not just finish this screen: it calls popOtherActivity with
                // MainActivity and then opens LoginActivity.
                activityManager.popOtherActivity(MainActivity.class);
                activityManager.startNextActivity(LoginActivity.class);
                break;
            case R.id.fragment_add_btn_submit:
                page++;
                // Concatenating with "" turns a still-null city into the text "null" if the button
                // is tapped before a location fix arrives.
                loadingData(citys + "");
                break;
        }
    }

    class Adapter extends LookYiBaseAdapter<RecommendedBean.ListBean> {
        /**
         * A new adapter resets positions 0..size-1 to "follow", so each loaded page starts with
         * every button showing follow; keys beyond the new size stay in the map but are never
         * read.
         */
        public Adapter(List<RecommendedBean.ListBean> mList) {
            super(mList);
            for (int i = 0; i < mList.size(); i++) {
                map.put(i, true);
            }
        }

        /**
         * Precondition: pos must already be a key in map, otherwise unboxing the null from get
         * throws.
         */
        private void setsel(int pos) {
            map.put(pos, !map.get(pos));
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(RecommendedActivity.this).inflate(R.layout.adapter_recommended, null);
            ImageView ico = (ImageView) view.findViewById(R.id.ico);
            TextView name = (TextView) view.findViewById(R.id.name);
            TextView city = (TextView) view.findViewById(R.id.city);
            TextView sel = (TextView) view.findViewById(R.id.sel);

            // A null head_url falls back to the rounded placeholder as the background; otherwise
            // xUtils loads the formatted path with the shared options.
            if(mList.get(position).getHead_url() != null) {
                x.image().bind(ico, ImageUtils.formatPath(mList.get(position).getHead_url()),options);
            } else {
                ico.setBackgroundDrawable(new BitmapDrawable(outmap));
            }
            name.setText(mList.get(position).getName());
            city.setText(mList.get(position).getArea());


            if (!map.get(position)) {
                sel.setBackgroundResource(R.mipmap.icon_addtpe);
                sel.setTextColor(getResources().getColor(R.color.gray));
                sel.setText("不关注");
            } else {
                sel.setBackgroundResource(R.mipmap.zitikuang);
                sel.setTextColor(getResources().getColor(R.color.deepred));
                sel.setText("关注");
            }
            // The listener stores the label as it is at bind time; a row rebuilt after
            // notifyDataSetChanged gets a new listener with the updated label.
            sel.setOnClickListener(new click(position, sel.getText().toString()));
            return view;
        }

        class click implements View.OnClickListener {
            private int pos;
            private String text;

            click(int pos, String text) {
                this.pos = pos;
                this.text = text;
            }

            @Override
            public void onClick(View v) {
                // Follow flips the row before the request is sent; a failed follow only shows a
                // toast and does not flip it back.
                if (text.equals("关注")) {
                    adapter.setsel(pos);
                    adapter.notifyDataSetChanged();
                    guanzhu(mList.get(pos).getUid() + "");
                } else {
                    // Unfollow changes nothing yet: it records the row and opens a confirmation,
                    // and the row flips only after the server confirms.
                    unfollowPos = pos;
                    quxiao(mList.get(pos).getUid() + "");
                }
            }
        }
    }

    private void loadingData(String city) {
        //开始页面加载
        Map<String, String> mapTop = new HashMap<>();
        mapTop.put("city", city);
        mapTop.put("page", "" + page);
        String resultTop = SecureUtil.getSign(mapTop);
        RequestParams paramsTop = new RequestParams("http://203.0.113.10:8080/api/search");
        paramsTop.addBodyParameter("city", city);
        paramsTop.addBodyParameter("page", "" + page);
        paramsTop.addBodyParameter("sign", resultTop);
        XHttpUtils.doPost(paramsTop, new ResultCallBack() {
            @Override
            public void getResult(String result) {
                Log.e("数据", result);
                try {
                    JSONObject jsonObjectTop = new JSONObject(result);
                    if (jsonObjectTop.get("status").equals("ok")) {
                        // The result is unused, but getJSONArray throws JSONException when "list"
                        // is missing or not an array, which sends control to the catch and leaves
                        // the current adapter and list untouched.
                        jsonObjectTop.getJSONArray("list");
                        Gson mgson = new Gson();
                        RecommendedBean Bean = mgson.fromJson(result, RecommendedBean.class);
                        List<RecommendedBean.ListBean> lists = Bean.getList();
                        // Replacing the adapter shows only the new page, and setting the field
                        // also changes which adapter the follow callbacks update.
                        adapter = new Adapter(lists);
                        listview.setAdapter(adapter);
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // Only an error-free fix that has a city starts loading; a failed fix leaves the list
        // empty.
        if (location != null && location.getErrorCode() == 0 && location.getCity() != null) {
            citys = location.getCity();
            // replace strips every "市" in the name, not only a trailing one.
            if (citys.contains("市")) {
                citys = citys.replace("市", "");
            }
            loadingData(citys);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        // Releases the location client created in location(); the null check covers destruction
        // before init ran.
        if (locationClient != null) {
            locationClient.onDestroy();
        }
        super.onDestroy();
    }

    private void location() {
        locationClient = new AMapLocationClient(getApplicationContext());
        locationOption = new AMapLocationClientOption();
        // Battery-saving mode with one-shot location, so a single fix normally reaches
        // onLocationChanged; the options are applied before startLocation.
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        locationClient.setLocationListener(this);
        locationOption.setOnceLocation(true);
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
    }

    /**
     * Sends the signed uid and token to the follow endpoint; the response only produces a toast,
     * since the row state was already flipped by the caller.
     */
    private void guanzhu(final String uid) {
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("token", sp.getToken());
        String result = SecureUtil.getSign(map);

        String url = "http://203.0.113.10:8080/api/addFollow";
        RequestParams requestParams = new RequestParams(url);
        requestParams.addBodyParameter("uid", uid);
        requestParams.addBodyParameter("token", sp.getToken());
        requestParams.addBodyParameter("sign", result);
        XHttpUtils.doPost(requestParams, new ResultCallBack() {
            @Override
            public void getResult(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.get("status").equals("ok")) {
                        Toast.makeText(RecommendedActivity.this, "关注成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(RecommendedActivity.this, "关注失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The unfollow request is sent only from the dialog's confirm callback; setListener is called
     * after show, and the callback captures the uid passed in here.
     */
    private void quxiao(final String uid) {
        AlertDilogUtils.show(this, "确定取消关注", 1, 0,
                R.layout.alert_style_two, rllLin);
        AlertDilogUtils.setListener(new AlertDilogCallBack() {
            @Override
            public void getResult() {
                Map<String, String> map = new HashMap<>();
                map.put("uid", uid);
                map.put("token", sp.getToken());
                String result = SecureUtil.getSign(map);

                String url = "http://203.0.113.10:8080/api/unFollow";
                RequestParams requestParams = new RequestParams(url);
                requestParams.addBodyParameter("uid", uid);
                requestParams.addBodyParameter("token", sp.getToken());
                requestParams.addBodyParameter("sign", result);
                XHttpUtils.doPost(requestParams, new ResultCallBack() {
                    @Override
                    public void getResult(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.get("status").equals("ok")) {
                                Toast.makeText(RecommendedActivity.this, "取消关注成功", Toast.LENGTH_SHORT).show();
                                // Flips the row recorded at tap time, not necessarily the row of
                                // this uid if another unfollow was tapped in between.
                                adapter.setsel(unfollowPos);
                                adapter.notifyDataSetChanged();
                            } else {
                                Toast.makeText(RecommendedActivity.this, "取消关注失败", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }
}
