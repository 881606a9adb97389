/*
 * Builds the popup in code: a button bar over three equal-width wheels. The province list drives
 * everything: setProvince fills the first wheel and calls updateCities, which refills the city
 * wheel and calls updateAreas, so a change cascades down and the lower wheels go back to their
 * first item. Scrolling the province or city wheel re-runs the same cascade through the change
 * listeners. The picked entries are always read back by wheel index from the stored province list
 * through pickedProvince and pickedCity, which give null when an index is out of range.
 * defaultValue can only find names in the list setProvince stored.
 */
package com.example.he.lookyi.view.Cityselect.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.he.lookyi.utils.DisplayUtils;
import com.example.he.lookyi.view.Cityselect.adapter.CityWheelAdapter;
import com.example.he.lookyi.view.Cityselect.model.AddressDtailsEntity;
import com.example.he.lookyi.view.Cityselect.view.listener.OnAddressChangeListener;
import com.example.he.lookyi.view.Cityselect.view.wheelview.MyArrayWheelAdapter;
import com.example.he.lookyi.view.Cityselect.view.wheelview.MyOnWheelChangedListener;
import com.example.he.lookyi.view.Cityselect.view.wheelview.MyWheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * A bottom panel with three wheels: province, its cities and the picked city's areas. "确定"
 * reports the three picked names (an empty area when the city has none); "取消" just closes.
 */
public class ChooseAddressWheel {

    /**
     * An Activity, used both to build views and as the wheel adapters' context.
     */
    private final Activity context;
    private final PopupWindow popupWindow;
    private final MyWheelView provinceWheel;
    private final MyWheelView cityWheel;
    private final MyWheelView districtWheel;
    /**
     * Starts empty so pickedProvince and defaultValue work before setProvince; setProvince
     * replaces it with the caller's list.
     */
    private List<AddressDtailsEntity.ProvinceEntity> province = new ArrayList<AddressDtailsEntity.ProvinceEntity>();
    private OnAddressChangeListener onAddressChangeListener;

    public ChooseAddressWheel(Activity context) {
        this.context = context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        TextView cancel = button("取消");
        TextView confirm = button("确定");
        View space = new View(context);
        bar.addView(cancel);
        // A zero-width spacer with weight 1 pushes cancel to the left edge and confirm to the
        // right.
        bar.addView(space, new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(confirm);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout wheels = new LinearLayout(context);
        provinceWheel = new MyWheelView(context);
        cityWheel = new MyWheelView(context);
        districtWheel = new MyWheelView(context);
        // Width 0 with weight 1 gives each wheel an equal third of the width.
        wheels.addView(provinceWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        wheels.addView(cityWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        wheels.addView(districtWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(wheels);

        popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable together with outside-touchable lets a touch outside the panel
        // dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        provinceWheel.addChangingListener(new MyOnWheelChangedListener() {
            @Override
            public void onChanged(MyWheelView wheel, int oldValue, int newValue) {
                // Rebuilds the city and area wheels for the new province, both back at their first
                // item.
                updateCities();
            }
        });
        cityWheel.addChangingListener(new MyOnWheelChangedListener() {
            @Override
            public void onChanged(MyWheelView wheel, int oldValue, int newValue) {
                updateAreas();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
    }

    public void setOnAddressChangeListener(OnAddressChangeListener onAddressChangeListener) {
        this.onAddressChangeListener = onAddressChangeListener;
    }

    public void setProvince(List<AddressDtailsEntity.ProvinceEntity> province) {
        this.province = province;
        // Names in list order, so wheel index i stands for province.get(i).
        String[] names = new String[province.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = province.get(i).Name;
        }
        provinceWheel.setViewAdapter(new MyArrayWheelAdapter<String>(context, names));
        // setViewAdapter sets the wheel with setValue, which does not fire the change listeners,
        // so the lower wheels are refreshed here by hand.
        updateCities();
    }

    /** Turns the wheels to the given names; a name that is null or not found leaves the first item. */
    public void defaultValue(String provinceStr, String cityStr, String areaStr) {
        // The loops do not stop at a match, so with duplicate names the last match wins.
        for (int i = 0; i < province.size(); i++) {
            if (province.get(i).Name != null && province.get(i).Name.equals(provinceStr)) {
                provinceWheel.setCurrentItem(i);
                // setCurrentItem does not fire the change listener either, so the cascade is run
                // here; it also resets the city and area wheels before the city search.
                updateCities();
                List<AddressDtailsEntity.ProvinceEntity.CityEntity> cities = province.get(i).City;
                for (int j = 0; cities != null && j < cities.size(); j++) {
                    if (cities.get(j).Name != null && cities.get(j).Name.equals(cityStr)) {
                        cityWheel.setCurrentItem(j);
                        updateAreas();
                        // The same array the district wheel was just given, so index k matches the
                        // wheel position.
                        String[] areas = areaNames(cities.get(j));
                        for (int k = 0; k < areas.length; k++) {
                            if (areas[k] != null && areas[k].equals(areaStr)) {
                                districtWheel.setCurrentItem(k);
                            }
                        }
                    }
                }
            }
        }
    }

    public void show(View v) {
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    private void updateCities() {
        AddressDtailsEntity.ProvinceEntity p = pickedProvince();
        // A province without a city list gets an empty adapter, which the wheel shows as one blank
        // item.
        List<AddressDtailsEntity.ProvinceEntity.CityEntity> cities = p == null || p.City == null
                ? new ArrayList<AddressDtailsEntity.ProvinceEntity.CityEntity>() : p.City;
        cityWheel.setViewAdapter(new CityWheelAdapter(context, cities));
        updateAreas();
    }

    private void updateAreas() {
        // With no picked city, areaNames gives an empty array and the wheel shows one blank item.
        districtWheel.setViewAdapter(new MyArrayWheelAdapter<String>(context, areaNames(pickedCity())));
    }

    private static String[] areaNames(AddressDtailsEntity.ProvinceEntity.CityEntity city) {
        if (city == null || city.Area == null) {
            // Empty both for a missing city and for a city that has no areas.
            return new String[0];
        }
        String[] names = new String[city.Area.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = city.Area.get(i).Name;
        }
        return names;
    }

    private void confirm() {
        AddressDtailsEntity.ProvinceEntity p = pickedProvince();
        AddressDtailsEntity.ProvinceEntity.CityEntity c = pickedCity();
        String[] areas = areaNames(c);
        // With no areas the wheel still holds its blank item at index 0, so k is 0, fails k < 0
        // and the area reported is "".
        int k = districtWheel.getCurrentItem();
        // The panel closes before the listener runs, even when nothing is reported.
        popupWindow.dismiss();
        // Nothing is reported when no province is picked, as with an empty province list.
        if (onAddressChangeListener != null && p != null) {
            onAddressChangeListener.onAddressChange(p.Name, c == null ? "" : c.Name, k < areas.length ? areas[k] : "");
        }
    }

    private AddressDtailsEntity.ProvinceEntity pickedProvince() {
        int i = provinceWheel.getCurrentItem();
        // Guards against an index past the list, such as the blank item 0 shown for an empty list.
        return i < province.size() ? province.get(i) : null;
    }

    private AddressDtailsEntity.ProvinceEntity.CityEntity pickedCity() {
        AddressDtailsEntity.ProvinceEntity p = pickedProvince();
        int i = cityWheel.getCurrentItem();
        // Null when the province is missing, has no city list, or the index is past its cities.
        return p != null && p.City != null && i < p.City.size() ? p.City.get(i) : null;
    }

    private TextView button(String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(16);
        tv.setTextColor(Color.parseColor("#037BFF"));
        // 12dp vertical and 24dp horizontal padding around the text.
        int pad = DisplayUtils.dip2px(context, 12);
        tv.setPadding(pad * 2, pad, pad * 2, pad);
        return tv;
    }
}
