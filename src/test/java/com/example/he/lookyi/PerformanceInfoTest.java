/*
 * Robolectric tests of the 演出信息 tab: the member releases list, the casting notices list with its
 * paging, its empty state and pull to refresh, the notice detail screen, and a notice opened after
 * the login has expired. Each test signs in the audience account 1008 and starts from a backend
 * started in setUp. socialList switches the tab to its second list and waits for a seeded notice,
 * and open taps a row and expects SocialInformationActivity next. The empty-state test reaches
 * into the backend's stored notices by reflection and changes them while the screen runs.
 */
package com.example.he.lookyi;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.example.he.lookyi.activity.InstitutionsActivity;
import com.example.he.lookyi.activity.LoginActivity;
import com.example.he.lookyi.activity.SocialInformationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PerformanceInfoTest {

    @Before
    public void setUp() throws Exception {
        // Starts the backend every screen in these tests loads from, before any activity is
        // launched.
        Host.startBackend();
    }

    @Test
    public void theTabListsReleasesAndCastingNoticesThatOpenInFull() {
        Host.signIn("1008", "李观众");
        Activity main = Host.main();
        // The member releases list comes from ReleaseTest's helper; the status text and the
        // sign-up count are read from rows found by their titles.
        ListView members = ReleaseTest.membersList(main);
        assertEquals("报名中", Host.text(Host.row(members, "婚礼主持"), R.id.activity_change_tv));
        assertEquals("2人报名", Host.text(Host.row(members, "平面广告模特"), R.id.people));

        ListView notices = socialList(main);
        View row = Host.row(notices, "音乐剧招募合唱演员");
        assertEquals("上海徐汇", Host.text(row, R.id.fragment_two_tv_address));
        assertEquals("2030-08-15", Host.text(row, R.id.fragment_two_tv_activitytime));
        // The list row shows only the date, while the detail screen loads its own copy of the
        // notice, which adds the hour and the contact fields.
        Activity notice = open(row);
        // The detail screen fills its views only after its own request returns, so its title is
        // polled first and the other fields are read once it has arrived.
        assertTrue(Host.runUntil(() -> "音乐剧招募合唱演员".equals(Host.text(notice, R.id.activity_tv_title)), 10000));
        assertEquals("2030-08-15 14:00", Host.text(notice, R.id.activity_tv_time));
        assertEquals("合唱", Host.text(notice, R.id.activity_tv_special));
        assertEquals("张先生", Host.text(notice, R.id.activity_tv_contract));
        assertEquals("13700000002", Host.text(notice, R.id.activity_tv_type));
        assertEquals("500", Host.text(notice, R.id.activity_tv_daymoney));
    }

    /** Asking for more notices than there are keeps the first page and says so. */
    @Test
    public void loadingMoreCastingNoticesKeepsTheFirstPage() {
        Host.signIn("1008", "李观众");
        ListView notices = socialList(Host.main());
        // The 查看更多 footer only turns up after the list is scrolled, so each poll scrolls another
        // 100 pixels and looks again, for up to 10000.
        assertTrue(Host.runUntil(() -> {
            notices.scrollListBy(100);
            return Host.withText(notices, "查看更多") != null;
        }, 10000));
        Host.withText(notices, "查看更多").performClick();
        // With no further page, loading more ends in the 暂无更多数据 toast instead of new rows.
        assertTrue(Host.runUntil(() -> "暂无更多数据".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The adapter count includes header and footer views, so they are subtracted; the three
        // rows left are the first page, kept rather than cleared.
        assertEquals(3, notices.getAdapter().getCount() - notices.getHeaderViewsCount() - notices.getFooterViewsCount());
        assertNotNull(Host.row(notices, "电视台综艺节目招募观众演员"));
    }

    @Test
    public void aNoticeAsksForTheLoginOnceItHasExpired() {
        Host.signIn("1008", "李观众");
        // The row is found while signed in, and only then is the session dropped, so opening it
        // meets an expired login.
        View row = Host.row(socialList(Host.main()), "广告片招募儿童模特");
        Host.signOut();

        Activity notice = open(row);
        View dialog = ArtistPageTest.loginDialog();
        // The expired login shows a dialog titled token超时失效; cancelling it leaves the notice
        // screen open.
        assertEquals("token超时失效", Host.text(dialog, R.id.fragment_dilog_title));
        dialog.findViewById(R.id.fragment_rl_cancel).performClick();
        assertFalse(notice.isFinishing());

        // A second open shows the dialog again; confirming goes to LoginActivity and finishes both
        // notice screens, the one kept open and the new one.
        Activity again = open(row);
        ArtistPageTest.loginDialog().findViewById(R.id.fragment_rl_determine).performClick();
        assertEquals(LoginActivity.class, Host.next(1000).getClass());
        assertTrue(notice.isFinishing() && again.isFinishing());
    }

    /** With no notice yet the tab says so; a pull once there are some shows them. */
    @Test
    @SuppressWarnings("unchecked")
    public void emptyCastingNoticesFillOnAPull() throws Exception {
        Host.signIn("1008", "李观众");
        // The backend's store field and its socials list are reached by reflection; a copy of the
        // seeded notices is kept so they can be put back after the list is cleared.
        List<Object> socials = (List<Object>) ListsTest.field(ListsTest.field(Host.backend, "store"), "socials");
        List<Object> seeded = new ArrayList<>(socials);
        socials.clear();
        Activity main = Host.main();
        Host.tab(main, "演出信息");
        // fragment_ry_btn2 switches the tab to its second list; idling the main looper lets that
        // switch run before the list is looked up.
        main.findViewById(R.id.fragment_ry_btn2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView notices = main.findViewById(R.id.fragment_lv_social);
        // The empty marker noting_rl sits beside the list, so it is looked up from the list's
        // parent view.
        View nothing = ((View) notices.getParent()).findViewById(R.id.noting_rl);
        assertTrue(Host.runUntil(() -> nothing.getVisibility() == View.VISIBLE, 10000));
        socials.addAll(seeded);
        // With the notices back in the store, the pull reloads them and the empty marker has to
        // turn GONE.
        Host.pull(notices);
        assertTrue(Host.runUntil(() -> Host.row(notices, "广告片招募儿童模特") != null, 10000));
        assertEquals(View.GONE, nothing.getVisibility());
    }

    /** Reached by no screen, started as the host would: the member releases, then the social tab's. */
    @Test
    public void institutionsScreenListsMemberAndSocialReleases() {
        Host.signIn("1008", "李观众");
        // Started straight from an empty intent; its member list loads first, then the same second
        // button switches to the social list.
        Activity screen = Host.launch(InstitutionsActivity.class, new Intent());
        ListView members = screen.findViewById(R.id.fragment_lv_members);
        assertTrue(Host.runUntil(() -> Host.row(members, "婚礼主持") != null, 10000));
        screen.findViewById(R.id.fragment_ry_btn2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView social = screen.findViewById(R.id.fragment_lv_social);
        assertTrue(Host.runUntil(() -> Host.row(social, "音乐剧招募合唱演员") != null, 10000));
    }

    /** The casting notices, the 演出信息 tab's second list, once loaded. */
    private static ListView socialList(Activity main) {
        // Waits for one particular seeded notice rather than any row, so callers get a list whose
        // first page has loaded; the assertion fails the test if it never shows.
        Host.tab(main, "演出信息");
        main.findViewById(R.id.fragment_ry_btn2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView notices = main.findViewById(R.id.fragment_lv_social);
        assertTrue(Host.runUntil(() -> Host.row(notices, "广告片招募儿童模特") != null, 10000));
        return notices;
    }

    private static Activity open(View row) {
        // The tap goes to the row's social_ll view, and the next started activity is taken within
        // 1000 and must be the detail screen.
        row.findViewById(R.id.social_ll).performClick();
        Activity notice = Host.next(1000);
        assertEquals(SocialInformationActivity.class, notice.getClass());
        return notice;
    }
}
