/*
 * Lets the user pick a place and hands it to whoever listens for the "text" broadcast. initDate
 * starts a single high-accuracy AMap location fix. onLocationChanged stores the city and
 * coordinates, then starts a 1 km category search around them, while typing in the search box
 * starts keyword searches within that city. Both searches report to onPoiSearched, which tells
 * them apart by whether the query keyword is empty and refills the nearby or search list behind
 * its adapter. A nearby pick needs a tap on the confirm text, a search result is sent as soon as
 * it is tapped, and sendAddress then closes the page.
 */
package com.example.he.lookyi.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.example.he.lookyi.R;
import com.example.he.lookyi.adapter.AddressListviewAdapter;
import com.example.he.lookyi.adapter.AddressSearchAdapter;
import com.example.he.lookyi.base.BaseActivity;
import com.example.he.lookyi.utils.ActivityManager;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 选择地点：定位后列出周边地点（默认选中第一个，点"确定"），也可以输入关键字搜索（点一条即选中），
 * 选中的地点以 "text" 广播发出：address 为所在城市，lnts 为纬度，longs 为经度
 */
@ContentView(R.layout.activity_address)
public class AddressActivity extends BaseActivity implements View.OnClickListener, AMapLocationListener,
        PoiSearch.OnPoiSearchListener, AddressListviewAdapter.OneListviewListener,
        AddressSearchAdapter.TwoListviewListener {

    @ViewInject(R.id.iv_back)
    private ImageView iv_back;
    @ViewInject(R.id.address_tv_ok)
    private TextView tv_ok;
    @ViewInject(R.id.address_et_search)
    private EditText et_search;
    @ViewInject(R.id.address_lv_nearby)
    private ListView lv_nearby;
    @ViewInject(R.id.address_lv_search)
    private ListView lv_search;

    private ActivityManager activityManager;
    private AMapLocationClient locationClient = null;
    private List<PoiItem> nearbyList = new ArrayList<>();
    private List<PoiItem> searchList = new ArrayList<>();
    private AddressListviewAdapter nearbyAdapter;
    private AddressSearchAdapter searchAdapter;
    /**
     * Index into nearbyList; reset to 0 whenever new nearby results arrive, so confirm defaults to
     * the first place.
     */
    private int sel = 0;//周边列表里选中的位置
    /**
     * Empty until the first successful fix, so keyword searches started before then pass an empty
     * city.
     */
    private String city = "";//定位到的城市
    private LatLonPoint point;//定位到的位置

    @Override
    public void init() {
        activityManager = ActivityManager.getInstance();
        activityManager.pushActivity(this);
        // The adapters hold these same list objects, so the lists are cleared and refilled in
        // place rather than replaced.
        nearbyAdapter = new AddressListviewAdapter(this, nearbyList, this);
        searchAdapter = new AddressSearchAdapter(this, searchList, this);
        lv_nearby.setAdapter(nearbyAdapter);
        lv_search.setAdapter(searchAdapter);
    }

    @Override
    public void initListener() {
        iv_back.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String keyword = s.toString().trim();
                // An empty or whitespace-only box switches back to the nearby list without
                // searching.
                if (keyword.equals("")) {
                    lv_search.setVisibility(View.GONE);
                    lv_nearby.setVisibility(View.VISIBLE);
                } else {
                    lv_nearby.setVisibility(View.GONE);
                    lv_search.setVisibility(View.VISIBLE);
                    // Every edit starts a new asynchronous search with the whole trimmed keyword;
                    // the result arrives later in onPoiSearched.
                    PoiSearch poiSearch = new PoiSearch(AddressActivity.this, new PoiSearch.Query(keyword, "", city));
                    poiSearch.setOnPoiSearchListener(AddressActivity.this);
                    poiSearch.searchPOIAsyn();
                }
            }
        });
    }

    @Override
    public void initDate() {
        locationClient = new AMapLocationClient(getApplicationContext());
        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // One fix is enough; onLocationChanged also stops the client after its first callback.
        locationOption.setOnceLocation(true);
        locationClient.setLocationOption(locationOption);
        locationClient.setLocationListener(this);
        locationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // Error code 0 is the success case; otherwise no search runs and the nearby list stays
        // empty.
        if (location != null && location.getErrorCode() == 0) {
            city = location.getCity();
            point = new LatLonPoint(location.getLatitude(), location.getLongitude());
            // 周边地点：关键字为空，按类别搜索定位点附近 1 公里
            PoiSearch poiSearch = new PoiSearch(this, new PoiSearch.Query("", "商务住宅|餐饮服务|生活服务", city));
            // Limits the search to 1000 metres around the located point.
            poiSearch.setBound(new PoiSearch.SearchBound(point, 1000));
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.searchPOIAsyn();
        } else {
            ShowToast("定位失败，请稍后重试");
        }
        // Runs whether the fix succeeded or not.
        locationClient.stopLocation();
    }

    /**
     * 关键字为空的是周边搜索的结果，否则是关键字搜索的结果
     */
    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // Only code 1000 with a non-null POI list is handled; anything else is dropped and the
        // lists keep their contents.
        if (rCode != 1000 || result == null || result.getPois() == null) {
            return;
        }
        // The nearby search always uses an empty keyword, while keyword searches never do, because
        // the watcher skips empty text.
        if (TextUtils.isEmpty(result.getQuery().getQueryString())) {
            nearbyList.clear();
            nearbyList.addAll(result.getPois());
            sel = 0;
            nearbyAdapter.setSel(sel);
            nearbyAdapter.notifyDataSetChanged();
        } else {
            searchList.clear();
            searchList.addAll(result.getPois());
            searchAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {

    }

    @Override
    public void oneonclick(int p) {
        sel = p;
        nearbyAdapter.setSel(p);
        nearbyAdapter.notifyDataSetChanged();
    }

    /**
     * A search result is sent as soon as it is tapped, with no confirm step.
     */
    @Override
    public void twoclick(int p) {
        sendAddress(searchList.get(p));
    }

    private void sendAddress(PoiItem poiItem) {
        Intent intent = new Intent("text");
        // Falls back to the located city when the POI carries no city name.
        intent.putExtra("address", TextUtils.isEmpty(poiItem.getCityName()) ? city : poiItem.getCityName());
        // Coordinates travel as decimal strings, latitude under "lnts" and longitude under
        // "longs".
        intent.putExtra("lnts", String.valueOf(poiItem.getLatLonPoint().getLatitude()));
        intent.putExtra("longs", String.valueOf(poiItem.getLatLonPoint().getLongitude()));
        sendBroadcast(intent);
        activityManager.popActivity(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                activityManager.popActivity(this);
                break;
            case R.id.address_tv_ok:
                // Empty until a nearby search succeeds, for example when the location fix failed.
                if (nearbyList.size() == 0) {
                    ShowToast("请选择地点");
                } else {
                    sendAddress(nearbyList.get(sel));
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the AMap client created in initDate.
        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
        }
    }
}
