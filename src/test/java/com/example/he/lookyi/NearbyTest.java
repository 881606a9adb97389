package com.example.he.lookyi;

import android.app.Activity;
import android.content.Intent;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.Marker;
import com.example.he.lookyi.activity.ArtistHomepageActivity;
import com.example.he.lookyi.activity.LocationActivity;
import com.example.he.lookyi.activity.MainActivity;
import com.example.he.lookyi.activity.MembersActivityInformation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NearbyTest {

    @Before
    public void setUp() throws Exception {
        Host.startBackend();
    }

    @Test
    public void nearbyMapShowsTheArtistsAroundTheFixAndOpensOne() {
        Host.signIn("1001", "林小雨");
        Activity main = Host.main();
        main.findViewById(R.id.title_bar_main).findViewById(R.id.main_fragment_iv_location).performClick();
        LocationActivity nearby = (LocationActivity) Host.next(1000);
        AMap map = located(nearby, 39.915, 116.40);
        assertTrue(Host.runUntil(() -> titles(map).size() == 2, 10000));
        assertTrue(titles(map).toString(), titles(map).contains("陈默") && titles(map).contains("赵一鸣"));
        // she is there herself now, as the stand-in knows, but her own marker is left out
        assertTrue(Host.post("/api/getNearArtist", "lat", "39.915", "lng", "116.4").contains("\"lat\":39.915"));

        Marker chen = marker(map, "陈默"); // the map SDK passes on the taps on the marker and its info window
        nearby.onMarkerClick(chen);
        nearby.onInfoWindowClick(chen);
        Activity artist = Host.next(1000);
        assertEquals(ArtistHomepageActivity.class, artist.getClass());
        assertEquals("1003", artist.getIntent().getStringExtra("uid"));

        nearby.findViewById(R.id.fragment_login_tv_resigter).performClick();
        Host.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "只看女艺人").performClick();
        assertTrue(Host.runUntil(() -> titles(map).isEmpty() && !finding(), 10000));
    }

    /** The home screen reports each fix; a failed one, which the SDK hands on at 0, 0, leaves the last place. */
    @Test
    public void aFailedFixOnTheHomeScreenKeepsTheLastPlace() {
        Host.signIn("1001", "林小雨");
        MainActivity main = (MainActivity) Host.main();
        AMapLocation here = new AMapLocation("gps");
        here.setErrorCode(0);
        here.setLatitude(39.915);
        here.setLongitude(116.40);
        main.onLocationChanged(here);
        assertTrue(Host.runUntil(() -> Host.post("/api/getNearArtist", "lat", "39.915", "lng", "116.4").contains("\"lat\":39.915"), 10000));
        AMapLocation failed = new AMapLocation("lbs");
        failed.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION);
        main.onLocationChanged(failed);
        Host.run(2000);
        assertTrue(Host.post("/api/getNearArtist", "lat", "39.915", "lng", "116.4").contains("\"lat\":39.915"));
    }

    @Test
    public void performanceChancesNearTheFixOpenTheRelease() {
        Host.signIn("1001", "林小雨");
        Host.main();
        LocationActivity nearby = Host.launch(LocationActivity.class, new Intent());
        AMap map = located(nearby, 39.915, 116.40);
        assertTrue(Host.runUntil(() -> titles(map).size() == 2, 10000));
        nearby.findViewById(R.id.fragment_ry_btn2).performClick();
        assertTrue(Host.runUntil(() -> titles(map).contains("公司年会歌手"), 10000));
        assertTrue(titles(map).toString(), titles(map).contains("生日派对魔术"));
        Marker party = marker(map, "生日派对魔术");
        nearby.onMarkerClick(party); // a tap on the marker, as the map SDK passes it on
        party.showInfoWindow();
        Activity release = Host.next(1000);
        assertEquals(MembersActivityInformation.class, release.getClass());
        assertEquals("304", release.getIntent().getStringExtra("id"));
    }

    /**
     * The device's fix, handed to the app's location listener as the location SDK would; the user then zooms the
     * map out so that the markers around it are on screen. The map.
     */
    private static AMap located(LocationActivity nearby, double lat, double lng) {
        AMapLocation here = new AMapLocation("gps");
        here.setErrorCode(0);
        here.setCity("北京市");
        here.setLatitude(lat);
        here.setLongitude(lng);
        nearby.onLocationChanged(here);
        AMap map = ((MapView) nearby.findViewById(R.id.mapview)).getMap();
        map.moveCamera(CameraUpdateFactory.zoomTo(10));
        return map;
    }

    /** Whether the map still says 正在寻找附近艺人 while it places the markers. */
    private static boolean finding() {
        return shadowOf(Host.app()).getLatestPopupWindow().isShowing();
    }

    private static List<String> titles(AMap map) {
        List<String> titles = new ArrayList<>();
        for (Marker marker : map.getMapScreenMarkers()) {
            if (marker.getTitle() != null) {
                titles.add(marker.getTitle());
            }
        }
        return titles;
    }

    private static Marker marker(AMap map, String title) {
        for (Marker marker : map.getMapScreenMarkers()) {
            if (title.equals(marker.getTitle())) {
                return marker;
            }
        }
        throw new AssertionError(title + " not on the map");
    }
}
