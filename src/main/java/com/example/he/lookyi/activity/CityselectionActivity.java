/*
 * Lists every city found in the address.txt asset and reports the tapped one by broadcast.
 * initDate parses the asset into AddressModel, walks each province's cities, and drops the "市"
 * character from each name. Tapping a row broadcasts the name under action "city" and closes the
 * screen. The list of names is shared by the adapter and the click handler, so the row position
 * indexes it directly.
 */
package com.example.he.lookyi.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.example.he.lookyi.R;
import com.example.he.lookyi.base.BaseActivity;
import com.example.he.lookyi.utils.ActivityManager;
import com.example.he.lookyi.view.Cityselect.model.AddressDtailsEntity;
import com.example.he.lookyi.view.Cityselect.model.AddressModel;
import com.example.he.lookyi.view.Cityselect.utils.JsonUtil;
import com.example.he.lookyi.view.Cityselect.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 城市选择：列出 assets/address.txt 里的城市，选中后以 "city" 广播（城市名去掉"市"）告诉打开它的界面
 */
@ContentView(R.layout.activity_cityselection)
public class CityselectionActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.iv_back)
    private ImageView iv_back;
    @ViewInject(R.id.city_lv)
    private ListView city_lv;

    private ActivityManager activityManager;
    /**
     * Filled once by initDate, in asset order; a row position is an index into this list.
     */
    private List<String> cityList = new ArrayList<>();

    @Override
    public void init() {
        activityManager = ActivityManager.getInstance();
        activityManager.pushActivity(this);
    }

    @Override
    public void initListener() {
        iv_back.setOnClickListener(this);
        city_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The action and the extra key are both "city"; the receiving screen reads the
                // name from that extra.
                Intent intent = new Intent("city");
                intent.putExtra("city", cityList.get(position));
                sendBroadcast(intent);
                // Closes the screen right after broadcasting, so only one city can be picked per
                // visit.
                activityManager.popActivity(CityselectionActivity.this);
            }
        });
    }

    @Override
    public void initDate() {
        AddressModel model = JsonUtil.parseJson(Utils.readAssert(this, "address.txt"), AddressModel.class);
        // Each level of the parsed model is null-checked; a missing level leaves the list empty
        // rather than throwing.
        if (model != null && model.Result != null && model.Result.ProvinceItems != null
                && model.Result.ProvinceItems.Province != null) {
            for (AddressDtailsEntity.ProvinceEntity province : model.Result.ProvinceItems.Province) {
                // Provinces that have no city list are skipped.
                if (province.City == null) {
                    continue;
                }
                for (AddressDtailsEntity.ProvinceEntity.CityEntity city : province.City) {
                    // replace removes every "市" character anywhere in the name, not only at the
                    // end; "北京市" becomes "北京".
                    cityList.add(city.Name.replace("市", ""));
                }
            }
        }
        // The adapter is set even when nothing was parsed, which shows an empty list.
        city_lv.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, cityList));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                activityManager.popActivity(this);
                break;
        }
    }
}
