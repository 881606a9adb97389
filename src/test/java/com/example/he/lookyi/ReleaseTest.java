/*
 * Exercises the release detail page, MembersActivityInformation, against the backend that Host
 * seeds and starts before each test. It covers signing up from the members list, the publisher's
 * view of who signed up, a closed release and a refused sign-up, and a pull to refresh on an empty
 * list of one's own releases. Helpers reach the members list on the 演出信息 tab, the own-releases
 * page through the side menu, and the detail page from a list row; PublishReleaseTest also uses
 * membersList.
 */
package com.example.he.lookyi;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.he.lookyi.activity.MainActivity;
import com.example.he.lookyi.activity.MembersActivityInformation;
import com.example.he.lookyi.activity.ReleaseActivitiesAcitvity;
import com.example.he.lookyi.activity.ReleaseDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ReleaseTest {

    @Before
    public void setUp() throws Exception {
        Host.startBackend();
    }

    @Test
    public void artistSignsUpForAReleaseFromTheMembersList() {
        Host.signIn("1001", "林小雨");
        ListView members = membersList(Host.main());
        // Opening a row passes its id, the publisher's uid, the page type and the deadline as
        // extras; stoptime is compared with the current time in milliseconds.
        Activity release = open(members, "婚礼主持");
        Intent extras = release.getIntent();
        assertEquals("303", extras.getStringExtra("id"));
        assertEquals("1009", extras.getStringExtra("uid"));
        assertEquals("menberpage", extras.getStringExtra("pagetype"));
        assertTrue(extras.getLongExtra("stoptime", 0) > System.currentTimeMillis());
        assertTrue(Host.runUntil(() -> "婚礼主持".equals(Host.text(release, R.id.activity_tv_title)), 10000));
        assertEquals("普通话", Host.text(release, R.id.activity_tv_type));
        assertEquals("上海", Host.text(release, R.id.activity_tv_address));
        assertEquals("13900000000", Host.text(release, R.id.activity_tv_contract));
        // Seeded release 303 starts with no sign-ups.
        assertEquals("0人报名", Host.text(release, R.id.activity_tv_users));

        TextView join = release.findViewById(R.id.activity_btn_join);
        assertEquals("我要报名", join.getText().toString());
        join.performClick();
        // After the join, the count text names the new member and the button is hidden. Exactly
        // one updaterel broadcast is sent, and the members list row later reads 已报名.
        assertTrue(Host.runUntil(() -> "1人报名:林小雨".equals(Host.text(release, R.id.activity_tv_users)), 10000));
        assertEquals(View.GONE, join.getVisibility());
        assertEquals(1, Host.broadcasts("updaterel"));
        assertTrue(Host.post("/api/release/myJoin", "token", "seedtoken1001").contains("婚礼主持"));
        assertTrue(Host.runUntil(() -> "已报名".equals(Host.text(Host.row(members, "婚礼主持"), R.id.activity_change_tv)), 10000));
    }

    @Test
    public void publisherOpensTheSignUpListOfHisRelease() {
        Host.signIn("1008", "李观众");
        Activity release = open(myReleases().findViewById(R.id.activity_lv_attention), "公司年会歌手");
        assertTrue(Host.runUntil(() -> "公司年会歌手".equals(Host.text(release, R.id.activity_tv_title)), 10000));
        // The publisher sees the count followed by 查看报名人员 and no join button; tapping the count
        // opens the sign-up list.
        assertEquals("1人报名:林小雨  查看报名人员", Host.text(release, R.id.activity_tv_users));
        assertEquals(View.GONE, release.findViewById(R.id.activity_btn_join).getVisibility());

        release.findViewById(R.id.activity_tv_users).performClick();
        Activity signUps = Host.next(1000);
        assertEquals(ReleaseDetailsActivity.class, signUps.getClass());
        assertEquals("me", signUps.getIntent().getStringExtra("type"));
        assertEquals("公司年会歌手", Host.text(signUps, R.id.title));
        assertNotNull(Host.row(signUps.findViewById(R.id.listview), "林小雨"));
    }

    /** Sign-up closes at the deadline; one the backend refuses leaves the button to try again and tells no list. */
    @Test
    public void signUpClosesAtTheDeadlineAndARefusalChangesNothing() {
        Host.signIn("1008", "李观众");
        // startTime is in seconds, so now minus 60 puts the start a minute in the past, and the
        // page must show 已结束 with the button disabled.
        Host.post("/api/v2/addRelease", "token", "seedtoken1001", "title", "昨日庆典",
                "startTime", String.valueOf(System.currentTimeMillis() / 1000 - 60));
        ListView members = membersList(Host.main());
        Activity ended = open(members, "昨日庆典");
        TextView closed = ended.findViewById(R.id.activity_btn_join);
        assertEquals("已结束", closed.getText().toString());
        assertFalse(closed.isEnabled());

        // User 1008 joins 303 at the backend first, so the app's join is refused. The button stays
        // enabled, the count text stays 0人报名 and no broadcast is sent.
        Host.post("/api/release/join", "id", "303", "token", "seedtoken1008");
        Activity joined = open(members, "婚礼主持");
        TextView join = joined.findViewById(R.id.activity_btn_join);
        join.performClick();
        assertTrue(Host.runUntil(() -> "报名失败".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue(join.isEnabled());
        assertEquals("0人报名", Host.text(joined, R.id.activity_tv_users));
        assertEquals(0, Host.broadcasts("updaterel"));
    }

    /** A publisher whose first page is empty pulls the list to see what he has published since. */
    @Test
    public void myReleasesFillOnAPullAfterAnEmptyFirstPage() {
        Host.signIn("1001", "林小雨");
        Activity mine = myReleases();
        View page = mine.getWindow().getDecorView();
        assertTrue(Host.runUntil(() -> Host.withText(page, "暂无发布的活动") != null, 10000));
        // 86400 seconds is one day ahead, so the new release is still open when the list shows it.
        Host.post("/api/v2/addRelease", "token", "seedtoken1001", "title", "独唱嘉宾",
                "startTime", String.valueOf(System.currentTimeMillis() / 1000 + 86400));

        ListView list = mine.findViewById(R.id.activity_lv_attention);
        // A down, move and up sequence drags 600 pixels downward, which the list must take as a
        // pull to refresh.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 600, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 600, 0));
        assertTrue(Host.runUntil(() -> Host.row(list, "独唱嘉宾") != null, 10000));
        assertNull(Host.withText(page, "暂无发布的活动"));
    }

    /** The list of releases on the main screen's 演出信息 tab, once loaded. */
    static ListView membersList(Activity main) {
        // Waits for the seeded 婚礼主持 row, so callers always get a list that has loaded.
        Host.tab(main, "演出信息");
        ListView members = main.findViewById(R.id.fragment_lv_members);
        assertTrue(Host.runUntil(() -> Host.row(members, "婚礼主持") != null, 10000));
        return members;
    }

    /** My releases, opened from the side menu. */
    private static Activity myReleases() {
        Host.main();
        // The menu is read from MainActivity's static field, so Host.main() runs first to open the
        // main screen.
        ListView menu = MainActivity.mSlidingMenu.findViewById(R.id.fragment_main_lv_left);
        for (int i = 0; i < menu.getCount(); i++) {
            // Each menu row is built with getView to read its text, and the row showing 发布的活动 is
            // clicked by its position.
            if (Host.withText(menu.getAdapter().getView(i, null, menu), "发布的活动") != null) {
                menu.performItemClick(null, i, i);
            }
        }
        Activity mine = Host.next(1000);
        assertEquals(ReleaseActivitiesAcitvity.class, mine.getClass());
        return mine;
    }

    private static Activity open(ListView list, String title) {
        assertTrue(Host.runUntil(() -> Host.row(list, title) != null, 10000));
        // The click goes to the row's members_fragment_ll layout, which must open the detail page.
        Host.row(list, title).findViewById(R.id.members_fragment_ll).performClick();
        Activity release = Host.next(1000);
        assertEquals(MembersActivityInformation.class, release.getClass());
        return release;
    }
}
