/*
 * Robolectric UI tests drive the app's list screens against the backend that Host starts before
 * each test. Each test opens a screen or reaches it through the main screen, waits with
 * Host.runUntil until a row showing a given text appears, then taps parts of rows and checks the
 * screen that opens, its intent extras, or the backend's answers from Host.post. Data is added by
 * posting registrations or by rewriting the backend's private store through reflection. Screens
 * that depend on location get a hand-built AMapLocation passed straight to their listener.
 */
package com.example.he.lookyi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.example.he.lookyi.activity.OrganizationActivity;
import com.example.he.lookyi.activity.OrganizationDealiteActivity;
import com.example.he.lookyi.activity.PalcePeopleActivity;
import com.example.he.lookyi.activity.RecommendedActivity;
import com.example.he.lookyi.activity.StarActivity;
import com.example.he.lookyi.activity.VideoActivity;
import com.example.he.lookyi.activity.VideoShowActivity;
import com.example.he.lookyi.fragment.ActivityFragment;
import com.example.he.lookyi.fragment.VideoFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, because each test both loads screens from the backend and
        // queries it directly.
        Host.startBackend();
    }

    /** Four organisations: a full row, then the seed's one alone in the last row. */
    @Test
    public void organisationsShowThreeARowAndOpenOne() {
        // These three and the seeded organisation make four entries; at three a row that is one
        // full row plus the seeded one alone in a second row.
        registerOrganisation("13800000021", "晨曦艺术团");
        registerOrganisation("13800000022", "天籁合唱团");
        registerOrganisation("13800000023", "星河乐团");
        Activity orgs = Host.launch(OrganizationActivity.class, new Intent());
        ListView list = orgs.findViewById(R.id.organization_lv);
        // The seeded organisation sits in the last row, so seeing its row means the whole list has
        // loaded.
        assertTrue(Host.runUntil(() -> Host.row(list, "星光艺术团") != null, 10000));
        // The full row holds the newest registration on the left and the first one in its right
        // cell, which shows the list runs newest first.
        assertEquals("晨曦艺术团", Host.text(Host.row(list, "星河乐团"), R.id.fragment_tv_right_name));
        View row = Host.row(list, "星光艺术团");
        // A row with one entry hides its other two cells with INVISIBLE rather than GONE, so the
        // lone cell keeps its width.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.listview_item_centerlinearlayout).getVisibility());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.listview_item_rightlinearlayout).getVisibility());
        // Only the left cell of the lone row holds an entry, so that is the cell that opens it.
        row.findViewById(R.id.listview_item_leftlinearlayout).performClick();
        Activity org = Host.next(1000);
        assertEquals(OrganizationDealiteActivity.class, org.getClass());
        // The detail screen receives the organisation's uid and name as string extras, and the
        // test checks both.
        assertEquals("1007", org.getIntent().getStringExtra("uid"));
        assertEquals("星光艺术团", org.getIntent().getStringExtra("title"));
    }

    /** With no organisation yet the list says so; a pull after one has joined shows it. */
    @Test
    public void emptyOrganisationListFillsOnAPull() throws Exception {
        // Setting every stored user's type to 0 leaves the backend with no organisation; getField
        // only finds a public type field, while the helper field reaches the private store and
        // list.
        for (Object user : (List<?>) field(field(Host.backend, "store"), "users")) {
            Field type = user.getClass().getField("type");
            type.setAccessible(true);
            type.setInt(user, 0);
        }
        Activity orgs = Host.launch(OrganizationActivity.class, new Intent());
        // The empty list shows its message in a view somewhere in the window, so the search starts
        // from the decor view.
        assertTrue(Host.runUntil(() -> Host.withText(orgs.getWindow().getDecorView(), "暂无机构") != null, 10000));
        registerOrganisation("13800000021", "晨曦艺术团");
        ListView list = orgs.findViewById(R.id.organization_lv);
        // The list only refetches when pulled, so the organisation registered after the first load
        // shows only after this.
        Host.pull(list);
        assertTrue(Host.runUntil(() -> Host.row(list, "晨曦艺术团") != null, 10000));
        // The empty message must be gone once a row is shown, not left alongside the list.
        assertNull(Host.withText(orgs.getWindow().getDecorView(), "暂无机构"));
    }

    @Test
    public void peopleInMyCityCanBeFollowedAndUnfollowed() {
        // Signs in as seeded user 1008, whose token the myFollows helper uses.
        Host.signIn("1008", "李观众");
        Activity main = Host.main();
        ((TabHost) main.findViewById(R.id.tabhost)).getTabWidget().getChildTabViewAt(4).performClick();
        // The fifth tab's content may not exist right after the tap, so the test waits for the row
        // before clicking it.
        assertTrue(Host.runUntil(() -> main.findViewById(R.id.user_fragment_rl_quanzi) != null, 5000));
        main.findViewById(R.id.user_fragment_rl_quanzi).performClick();
        Activity people = Host.next(1000);
        assertEquals(PalcePeopleActivity.class, people.getClass());
        ListView list = people.findViewById(R.id.place_people_lv_xlistview);
        // At first the list shows people of the default city; a known seeded row appearing means
        // that load is done.
        assertTrue(Host.runUntil(() -> Host.row(list, "林小雨") != null, 10000));

        ((AMapLocationListener) people).onLocationChanged(fix("上海市"));
        // The fix for another city must reload the list for that city, so a user from the first
        // city drops out.
        assertTrue(Host.runUntil(() -> Host.row(list, "林小雨") == null, 10000));
        View row = Host.row(list, "周星河");
        row.findViewById(R.id.attention).performClick();
        // Following is a request, so the label change is awaited rather than checked at once.
        assertTrue(Host.runUntil(() -> "已关注".equals(Host.text(row, R.id.attention_tv)), 10000));
        // The backend's follow list for user 1008 confirms the tap reached the server, not only
        // the label.
        assertTrue(myFollows().contains("周星河"));
        // Unfollowing goes through a second button in the same row, attention_nor, not the one
        // used to follow.
        row.findViewById(R.id.attention_nor).performClick();
        assertTrue(Host.runUntil(() -> "+ 关注".equals(Host.text(row, R.id.attention_tv)), 10000));
        assertFalse(myFollows().contains("周星河"));
    }

    @Test
    public void videosListOpensTheShowOfAWork() {
        Activity videos = Host.launch(VideoActivity.class, new Intent());
        ListView list = videos.findViewById(R.id.fragment_video_lv);
        // The load is done once a row for one of the works shows.
        assertTrue(Host.runUntil(() -> Host.row(list, "民歌串烧") != null, 10000));
        assertNotNull(Host.row(list, "街舞solo"));
        // Three works fill one row and leave the third alone, so that row's right cell is hidden.
        View last = Host.row(list, "《春天》现场"); // the third work alone in the last row
        assertEquals(View.INVISIBLE, last.findViewById(R.id.kankan_listview_item_rightlinearlayout).getVisibility());
        Host.row(list, "民歌串烧").findViewById(R.id.kankan_listview_item_leftlinearlayout).performClick();
        Activity show = Host.next(1000);
        assertEquals(VideoShowActivity.class, show.getClass());
        assertEquals("民歌串烧", Host.text(show, R.id.fragment_video_tv_title));
        // The show screen's owner line is the owner's name followed by the fixed suffix.
        assertEquals("林小雨的作品展示", Host.text(show, R.id.fragment_video_show_tv_username));
    }

    @Test
    public void recommendedInMyCityFollowsAndUnfollowsAfterAsking() {
        Host.signIn("1008", "李观众");
        Activity recommended = Host.launch(RecommendedActivity.class, new Intent());
        ((AMapLocationListener) recommended).onLocationChanged(fix("北京市"));
        ListView list = recommended.findViewById(R.id.listview);
        assertTrue(Host.runUntil(() -> Host.row(list, "陈默") != null, 10000));
        // A seeded user from another city must not appear, so the list is filtered by the reported
        // city.
        assertNull(Host.row(list, "周星河"));
        // Following needs no confirmation here; the success toast and the backend's list both show
        // the result.
        Host.row(list, "陈默").findViewById(R.id.sel).performClick();
        assertTrue(Host.runUntil(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue(myFollows().contains("陈默"));

        View row = Host.row(list, "陈默");
        // After following, the same button reads as an unfollow button, and tapping it asks first.
        assertEquals("不关注", Host.text(row, R.id.sel));
        row.findViewById(R.id.sel).performClick();
        // The confirmation is a PopupWindow, read as the latest one the application shadow
        // recorded.
        View ask = shadowOf(Host.app()).getLatestPopupWindow().getContentView();
        assertEquals("确定取消关注", Host.text(ask, R.id.fragment_dilog_title));
        ask.findViewById(R.id.fragment_rl_determine).performClick();
        assertTrue(Host.runUntil(() -> "取消关注成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(myFollows().contains("陈默"));
    }

    @Test
    public void activityFragmentListsTheStarActivitiesAndOpensOne() {
        Host.main(); // the app's screen under the fragment's host, from which it opens the next one
        // The fragment sits in a plain FragmentActivity made by the hosted helper, so its own view
        // is searched for the list.
        ListView list = hosted(new ActivityFragment()).getView().findViewById(R.id.fragment_activity_listview);
        assertTrue(Host.runUntil(() -> Host.row(list, "街舞挑战赛") != null, 10000));
        // Tapping an activity opens its organiser's StarActivity, whose name field is checked
        // next.
        Host.row(list, "街舞挑战赛").findViewById(R.id.activity_item_ll).performClick();
        Activity star = Host.next(1000);
        assertEquals(StarActivity.class, star.getClass());
        assertEquals("周星河", Host.text(star, R.id.star_name));
    }

    @Test
    public void videoFragmentShowsTheNewestWorksAndOpensOne() {
        Host.main(); // the side menu learns to leave the fragment's carousel alone
        ListView list = hosted(new VideoFragment()).getView().findViewById(R.id.fragment_video_lv);
        assertTrue(Host.runUntil(() -> Host.row(list, "街舞solo") != null, 10000));
        // The newest works come first, so the work tapped here sits in the right cell of the first
        // row.
        Host.row(list, "街舞solo").findViewById(R.id.kankan_listview_item_rightlinearlayout).performClick();
        Activity show = Host.next(1000);
        assertEquals(VideoShowActivity.class, show.getClass());
        assertEquals("周星河的作品展示", Host.text(show, R.id.fragment_video_show_tv_username));
    }

    /** The fragment added to a plain activity, as a host would. */
    private static Fragment hosted(Fragment fragment) {
        FragmentActivity host = Host.launch(FragmentActivity.class, new Intent());
        // commitNow runs the transaction at once, so the fragment's view exists when the helper
        // returns it.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** The device's fix in that city, as the location SDK hands it over. */
    private static AMapLocation fix(String city) {
        AMapLocation here = new AMapLocation("network");
        // An error code of 0 marks the fix as a success, and the city set here is what the screens
        // filter on.
        here.setErrorCode(0);
        here.setCity(city);
        here.setExtras(new Bundle());
        return here;
    }

    /** An organisation signs up as an artist member, through the stand-in's SMS code. */
    private static void registerOrganisation(String mobile, String name) {
        // The SMS request has to come first, because the registration below reads back the code
        // the backend issued for this number.
        Host.post("/api/getSMS", "mobile", mobile);
        Host.post("/api/reg", "mobile", mobile, "validCode", Host.backend.smsCode(mobile), "userName", name,
                "password", "123456", "role", "1", "type", "1");
    }

    private static String myFollows() {
        // The token belongs to seeded user 1008, and the raw response body is returned for
        // substring checks.
        return Host.post("/api/getMyFollow", "token", "seedtoken1008");
    }


    static Object field(Object owner, String name) throws Exception {
        // Inside a Backend the field is looked up on Backend.class, and otherwise on the runtime
        // class; getDeclaredField finds only fields declared on that exact class, not inherited
        // ones.
        Field field = (owner instanceof Backend ? Backend.class : owner.getClass()).getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
