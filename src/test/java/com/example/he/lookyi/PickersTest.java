/*
 * Robolectric tests of the pickers other screens open and read back: the user agreement page from
 * registration, the address picker, and the city picker that filters the artist list. The address
 * picker is driven through its own callbacks: located hands it a location fix and result builds
 * the search answer from places made by poi, using the AMap location and search types. Both
 * pickers report the choice by broadcast, which lastBroadcast finds among all the application has
 * sent. position finds an item's index in a list adapter so that a row can be tapped by content.
 */
package com.example.he.lookyi;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.example.he.lookyi.activity.AddressActivity;
import com.example.he.lookyi.activity.CityselectionActivity;
import com.example.he.lookyi.activity.FunctionGridViewActivity;
import com.example.he.lookyi.activity.RegisterActivity;
import com.example.he.lookyi.activity.ServiceContractActivity;
import com.example.he.lookyi.activity.WriteReleaseInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PickersTest {

    @Before
    public void setUp() throws Exception {
        // Starts the backend the artist list and the signed-in form load from.
        Host.startBackend();
    }

    @Test
    public void registrationShowsTheAgreement() {
        Activity register = Host.launch(RegisterActivity.class, new Intent().putExtra("num", 1));
        register.findViewById(R.id.fragment_register_tv_accord).performClick();
        Activity contract = Host.next(1000);
        assertEquals(ServiceContractActivity.class, contract.getClass());
        assertEquals("用户协议", Host.text(contract, R.id.webview_title));
        WebView page = contract.findViewById(R.id.fragment_service_webview);
        // The web view's last loaded URL is read from its Robolectric shadow, so the agreement
        // page itself is never fetched.
        assertEquals("http://www.app-site.example/upload/agreement.html", shadowOf(page).getLastLoadedUrl());
        // The back arrow finishes the agreement screen.
        contract.findViewById(R.id.fragment_service_iv_back).performClick();
        assertTrue(contract.isFinishing());
    }

    @Test
    public void releaseFormTakesThePlacePickedNearby() throws Exception {
        Host.signIn("1008", "李观众");
        Activity form = Host.launch(WriteReleaseInfoActivity.class, new Intent());
        form.findViewById(R.id.address_btn_linear).performClick();
        // The form starts the address picker; from here the test calls the picker's location and
        // search callbacks itself instead of waiting for real ones.
        AddressActivity address = (AddressActivity) Host.next(1000);
        located(address);
        // An answer built with an empty keyword fills the nearby list; its second place, at 39.91,
        // 116.46, is then chosen by its selection icon before ok is tapped.
        address.onPoiSearched(result("", poi("望京SOHO", "北京市", 39.99, 116.48), poi("国贸大厦", "北京市", 39.91, 116.46)), 1000);
        ListView nearby = address.findViewById(R.id.address_lv_nearby);
        Host.row(nearby, "国贸大厦").findViewById(R.id.ivMLISelected).performClick();
        address.findViewById(R.id.address_tv_ok).performClick();

        assertTrue(address.isFinishing());
        // The pick comes back in a broadcast with action text: latitude 39.91 under lnts and
        // longitude 116.46 under longs, both as strings.
        Intent picked = lastBroadcast("text");
        assertEquals("39.91", picked.getStringExtra("lnts"));
        assertEquals("116.46", picked.getStringExtra("longs"));
        // The form gets the broadcast through the looper, so 100 is run before its place field is
        // read; it shows the place's city 北京市, not the place's name.
        Host.run(100);
        assertEquals("北京市", Host.text(form, R.id.tv_place));
    }

    /** A keyword search shows its own list, and a tap there picks at once; without a place nothing is sent. */
    @Test
    public void addressSearchPicksWithATapAndNothingIsSentWithoutAPlace() throws Exception {
        AddressActivity address = Host.launch(AddressActivity.class, new Intent());
        // With no place chosen, ok only raises the 请选择地点 toast and the screen stays open.
        address.findViewById(R.id.address_tv_ok).performClick();
        Host.run(100);
        assertEquals("请选择地点", ShadowToast.getTextOfLatestToast());
        assertFalse(address.isFinishing());

        located(address);
        ((EditText) address.findViewById(R.id.address_et_search)).setText("天安门");
        // Typing a keyword shows the search list and hides the nearby one.
        assertEquals(View.VISIBLE, address.findViewById(R.id.address_lv_search).getVisibility());
        assertEquals(View.GONE, address.findViewById(R.id.address_lv_nearby).getVisibility());
        // The place here has an empty city name, yet the broadcast's address is 北京市, a city this
        // test gives only through the location fix and the search query.
        address.onPoiSearched(result("天安门", poi("天安门广场", "", 39.90, 116.39)), 1000);
        // In the search list a tap on the row's layout_location picks at once and closes the
        // screen, with no ok needed.
        Host.row(address.findViewById(R.id.address_lv_search), "天安门广场").findViewById(R.id.layout_location).performClick();
        assertTrue(address.isFinishing());
        assertEquals("北京市", lastBroadcast("text").getStringExtra("address"));
    }

    @Test
    public void cityPickedForTheArtistListFiltersIt() {
        // With type 全部 and an empty value the artist list holds artists from any city before one
        // is picked.
        Activity artists = Host.launch(FunctionGridViewActivity.class, new Intent().putExtra("type", "全部").putExtra("value", ""));
        ListView list = artists.findViewById(R.id.artists_listview);
        assertTrue(Host.runUntil(() -> Host.row(list, "林小雨") != null, 10000));
        View city = artists.findViewById(R.id.artists_title_relativelayout_city);
        // The city area is driven by a raw ACTION_DOWN touch event, not a click, and that touch
        // opens the city picker.
        city.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Activity cities = Host.next(1000);
        assertEquals(CityselectionActivity.class, cities.getClass());

        ListView cityList = cities.findViewById(R.id.city_lv);
        // The row is tapped at the index where the adapter holds 上海, so the test does not rest on
        // the order of the city list.
        shadowOf(cityList).performItemClick(position(cityList.getAdapter(), "上海"));
        assertTrue(cities.isFinishing());
        assertEquals("上海", lastBroadcast("city").getStringExtra("city"));
        // The city broadcast makes the artist list reload: one seeded artist drops out, another
        // stays, and the title shows the city.
        assertTrue(Host.runUntil(() -> Host.row(list, "林小雨") == null, 10000));
        assertEquals("上海", Host.text(artists, R.id.artists_tv_city));
        assertNotNull(Host.row(list, "周星河"));
    }

    /** The phone's location, as the location service reports it. */
    private static void located(AddressActivity address) {
        // A gps fix with error code 0, city 北京市 and the point 39.95, 116.45, handed straight to
        // the screen's location callback.
        AMapLocation here = new AMapLocation("gps");
        here.setErrorCode(0);
        here.setCity("北京市");
        here.setLatitude(39.95);
        here.setLongitude(116.45);
        address.onLocationChanged(here);
    }

    /** The map service's answer to a search for that keyword. */
    private static PoiResult result(String keyword, PoiItem... items) {
        // The items are copied into an ArrayList because createPagedResult takes one, and
        // Arrays.asList does not give that type; the 20 and 1 set its paging and the nulls leave
        // its other parts empty.
        return PoiResult.createPagedResult(new PoiSearch.Query(keyword, "", "北京市"), null, null, null, 20, 1,
                new ArrayList<>(Arrays.asList(items)));
    }

    private static PoiItem poi(String name, String city, double lat, double lng) {
        // The name serves as both id and title, with an empty snippet; the city is set afterwards
        // as the constructor does not take it.
        PoiItem item = new PoiItem(name, new LatLonPoint(lat, lng), name, "");
        item.setCityName(city);
        return item;
    }

    private static Intent lastBroadcast(String action) {
        // Goes over every broadcast the application sent and keeps the last with that action, so a
        // later broadcast wins over an earlier one; the action is the failure message when none
        // matches.
        Intent last = null;
        for (Intent intent : shadowOf(Host.app()).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                last = intent;
            }
        }
        assertNotNull(action, last);
        return last;
    }

    private static int position(ListAdapter adapter, Object item) {
        // Items are compared with equals, so for the city list a plain string such as 上海 finds its
        // row; an absent item throws an AssertionError naming it.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (item.equals(adapter.getItem(i))) {
                return i;
            }
        }
        throw new AssertionError(item + " not listed");
    }
}
