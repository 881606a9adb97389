package com.example.he.lookyi;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.dorbetor.MaterialShowcaseView;
import com.example.he.lookyi.activity.ArtistHomepageActivity;
import com.example.he.lookyi.activity.CalendarSelectorActivity;
import com.example.he.lookyi.activity.ChatActivity;
import com.example.he.lookyi.activity.InviteShowActivity;
import com.example.he.lookyi.activity.LoginActivity;
import com.example.he.lookyi.activity.MainActivity;
import com.example.he.lookyi.activity.PerformNoticeActivity;
import com.example.he.lookyi.activity.PhotoviewActivity;
import com.example.he.lookyi.activity.UserInformationActivity;
import com.example.he.lookyi.activity.UserPhotoActivity;
import com.example.he.lookyi.activity.VideoShowActivity;
import com.example.he.lookyi.activity.WorksActivity;
import com.example.he.lookyi.adapter.DateAdapter;
import com.example.he.lookyi.bean.DangQIBean;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The artist's card, opened by the lookyi:// link, and the screens its buttons open. */
@RunWith(RobolectricTestRunner.class)
public class ArtistCardTest {

    @Before
    public void setUp() throws Exception {
        // Sign-in follows the backend start, and every test below assumes viewer 1008 is signed in
        // unless it signs out itself.
        Host.startBackend();
        Host.signIn("1008", "李观众");
    }

    @Test
    public void linkOpensTheCardWithHerPhotosAndTheGuideOnlyOnce() {
        Activity card = openCard("1001");
        assertEquals("用歌声温暖每一个人", Host.text(card, R.id.tv_title));
        ViewGroup strip = card.findViewById(R.id.fragment_mRadioGroup_content);
        // The strip fills asynchronously, so the test polls until it reaches four children.
        assertTrue(Host.runUntil(() -> strip.getChildCount() == 4, 10000)); // three photos and "more"

        View decor = card.getWindow().getDecorView();
        // The card's guide is dismissed through its controls labelled 3 and 2. No
        // MaterialShowcaseView may then remain on the decor, and a second opening of the same card
        // must not show it again.
        Host.withText(decor, "3").performClick();
        Host.withText(decor, "2").performClick();
        assertNull(guide(decor));
        assertNull(guide(openCard("1001").getWindow().getDecorView()));
    }

    @Test
    public void cardButtonsOpenHerHomeInviteWorksAndPhotos() {
        Activity card = openCard("1001");
        card.findViewById(R.id.fragment_two_rl_btn).performClick();
        // Each started call takes the oldest unread recorded intent, so clicks and checks must
        // alternate in this order.
        Intent home = started(ArtistHomepageActivity.class);
        assertEquals("1001", home.getStringExtra("uid"));
        assertEquals("用歌声温暖每一个人", home.getStringExtra("title"));
        card.findViewById(R.id.fragment_register_select_btn_artists).performClick();
        Intent invite = started(InviteShowActivity.class);
        assertEquals("1001", invite.getStringExtra("uid"));
        assertEquals("林小雨", invite.getStringExtra("name"));

        card.findViewById(R.id.fragment_one_rl_btn).performClick();
        // Host.next returns the started activity itself, because the works list inside it is
        // tapped next.
        Activity works = Host.next(1000);
        assertEquals(WorksActivity.class, works.getClass());
        tapFirstCell(works.findViewById(R.id.activity_photo_lv_xlistview));
        Intent video = started(VideoShowActivity.class);
        assertEquals("林小雨", video.getStringExtra("name"));
        assertEquals("v703.mp4", video.getStringExtra("polyv_id"));

        ViewGroup strip = card.findViewById(R.id.fragment_mRadioGroup_content);
        assertTrue(Host.runUntil(() -> strip.getChildCount() == 4, 10000));
        // Child 3 is the tile after the three photos, and it holds the icon that opens the full
        // photo list.
        strip.getChildAt(3).findViewById(R.id.icon_more_photo).performClick();
        Activity photos = Host.next(1000);
        assertEquals(UserPhotoActivity.class, photos.getClass());
        tapFirstCell(photos.findViewById(R.id.activity_photo_lv_xlistview));
        Intent photo = started(PhotoviewActivity.class);
        // All three photos are passed to the viewer, and tapping the first cell gives position 0.
        assertEquals(3, ((List<?>) photo.getSerializableExtra("urllist")).size());
        assertEquals(0, photo.getIntExtra("currentposition", -1));
    }

    /** Her notice board: the board and contacts, this week's strip and the three months' calendar. */
    @Test
    public void noticeBoardShowsHerContactsAndBusyDays() {
        // Tomorrow always lies in the seven-day strip that starts today. The fifth of the month
        // two months ahead falls in the calendar's third grid.
        LocalDate tomorrow = LocalDate.now().plusDays(1), fifth = LocalDate.now().plusMonths(2).withDayOfMonth(5);
        // Both busy dates are posted with the artist's token before the card opens. Each date is
        // sent as the epoch second of its local midnight.
        Host.post("/api/addBusyDate", "token", "seedtoken1001", "dates", String.valueOf(seconds(tomorrow)));
        Host.post("/api/addBusyDate", "token", "seedtoken1001", "dates", String.valueOf(seconds(fifth)));
        Activity card = openCard("1001");
        card.findViewById(R.id.fragment_three_rl_btn).performClick();
        Activity notice = Host.next(1000);
        assertEquals(PerformNoticeActivity.class, notice.getClass());
        assertTrue(Host.runUntil(() -> Host.text(notice, R.id.tv_tonggao).length() > 0, 10000));
        assertEquals("本周六在工体演出", Host.text(notice, R.id.tv_tonggao));
        assertEquals("13800000001", Host.text(notice, R.id.tv_photonumber));
        assertEquals("rain@example.com", Host.text(notice, R.id.tv_youxiang));
        ViewFlipper flipper = notice.findViewById(R.id.flipper1);
        assertTrue(Host.runUntil(() -> flipper.getChildCount() > 0, 10000));
        // Flipper child 0 is the current week's grid, and tomorrow's cell must carry the busy
        // label.
        assertEquals("休假", mark((GridView) flipper.getChildAt(0), tomorrow.getDayOfMonth(), R.id.tv_calendar, R.id.tv_activity));

        notice.findViewById(R.id.come_rili).performClick();
        Activity calendar = Host.next(1000);
        assertEquals(CalendarSelectorActivity.class, calendar.getClass());
        GridView third = calendar.findViewById(R.id.gv_calendar_layout3);
        // Day 5 was posted busy, and day 6 was not, so it keeps the free label.
        assertEquals("休假", mark(third, 5, R.id.tv_calendar_item, R.id.tv_activity_item));
        assertEquals("有空", mark(third, 6, R.id.tv_calendar_item, R.id.tv_activity_item));
    }

    /** The week strip from 29 December: the year turns after the 31st, days 1–9 are matched too, and a busy day of another year is not. */
    @Test
    public void weekStripAcrossTheNewYearMarksItsBusyDays() throws Exception {
        // There are three busy entries: type 1 on the 31st, type 2 on the 2nd of the next year,
        // and type 2 on the 30th of the year before. Only the first two fall inside the strip's
        // years.
        DangQIBean busy = new Gson().fromJson("{\"list\":[{\"type\":1,\"time\":" + seconds(LocalDate.of(2026, 12, 31))
                + "},{\"type\":2,\"time\":" + seconds(LocalDate.of(2027, 1, 2))
                + "},{\"type\":2,\"time\":" + seconds(LocalDate.of(2025, 12, 30)) + "}]}", DangQIBean.class);
        // The constructor builds the strip from the real today. The fields are then overwritten by
        // reflection, and getCalendar and getWeek rebuild it.
        DateAdapter week = new DateAdapter(Host.app(), Host.app().getResources(), 2026, 12, 5, busy);
        // the strip starts today: put "today" on 29 December 2026 and build it again
        set(week, "currentYear", "2026");
        set(week, "currentMonth", "12");
        set(week, "currentDay", "29");
        set(week, "dateinfoList", new ArrayList<>());
        week.getCalendar(2026, 12);
        week.getWeek(2026, 12, 5);
        List<String> cells = new ArrayList<>();
        for (int i = 0; i < week.getCount(); i++) {
            View cell = week.getView(i, null, null);
            // Each entry joins the day number with its mark text, for example 31 followed by the
            // booked label.
            cells.add(Host.text(cell, R.id.tv_calendar) + Host.text(cell, R.id.tv_activity));
        }
        // Worked through: the type 1 entry on the 31st shows the booked label and the type 2 entry
        // on the 2nd shows the leave label. The 30th stays free because its busy entry belongs to
        // another year, and days 1 to 9 of the new year are matched as well.
        assertEquals("[29有空, 30有空, 31已预约, 1有空, 2休假, 3有空, 4有空]", cells.toString());
    }

    @Test
    public void longPressSharesTheCardAndCopiesItsLink() {
        Activity card = openCard("1001");
        // A long press on the big image opens the share panel as a dialog, which ShadowDialog
        // exposes as the latest one.
        card.findViewById(R.id.fragment_iv_big).performLongClick();
        Dialog panel = ShadowDialog.getLatestDialog();
        View root = panel.getWindow().getDecorView();
        assertTrue(Host.runUntil(() -> Host.withText(root, "复制链接") != null, 1000));
        assertTrue(Host.withText(root, "微信") != null && Host.withText(root, "新浪微博") != null);
        ((View) Host.withText(root, "复制链接").getParent()).performClick();
        assertFalse(panel.isShowing());
        ClipboardManager clipboard = (ClipboardManager) card.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied share link ends with the card's uid.
        assertEquals("http://www.share.example/u/1001", clipboard.getText().toString());
        assertTrue(Host.runUntil(() -> "复制成功".equals(ShadowToast.getTextOfLatestToast()), 1000));
    }

    /** A signed artist's chat goes to the artists' helper, another's to the artist. */
    @Test
    public void chatFromTheCardGoesToTheHelperOfASignedArtistElseToTheArtist() {
        // Artist 1001 is a signed artist, so the chat intent is addressed to the helper account
        // instead of her.
        openCard("1001").findViewById(R.id.userinformation_fragment_iv_chat).performClick();
        Intent helper = started(ChatActivity.class);
        assertEquals("helper_account", helper.getStringExtra("userId"));
        assertEquals("艺人助理", helper.getStringExtra("username"));

        // Artist 1003 is not signed, so the chat goes to him directly. The intent carries his
        // avatar URL and the viewer's own.
        openCard("1003").findViewById(R.id.userinformation_fragment_iv_chat).performClick();
        Intent chat = started(ChatActivity.class);
        assertEquals("1003", chat.getStringExtra("userId"));
        assertEquals("陈默", chat.getStringExtra("username"));
        assertEquals("http://203.0.113.10:8080/img/u1003.png", chat.getStringExtra("url"));
        assertEquals("http://203.0.113.10:8080/img/u1008.png", chat.getStringExtra("myurl"));
    }

    /** Chat after the login expired: the login dialog; cancel stays on the card, confirm goes to log in. */
    @Test
    public void chatFromTheCardAfterTheLoginExpiredAsksToLogIn() {
        Activity card = openCard("1001");
        // The sign-out comes after the card has loaded, so only the chat tap sees the expired
        // login.
        Host.signOut();
        card.findViewById(R.id.userinformation_fragment_iv_chat).performClick();
        View dialog = ArtistPageTest.loginDialog();
        assertEquals("请先登录", ((TextView) dialog.findViewById(R.id.fragment_dilog_title)).getText().toString());
        dialog.findViewById(R.id.fragment_rl_cancel).performClick();
        assertFalse(card.isFinishing());
        // Cancel starts no activity and leaves the card open.
        assertNull(shadowOf(Host.app()).getNextStartedActivity());

        card.findViewById(R.id.userinformation_fragment_iv_chat).performClick();
        ArtistPageTest.loginDialog().findViewById(R.id.fragment_rl_determine).performClick();
        started(LoginActivity.class);
        // Confirm starts LoginActivity and finishes the card.
        assertTrue(card.isFinishing());
    }

    /** The card as the lookyi:// link opens it from the main screen, once her name has loaded. */
    static Activity openCard(String uid) {
        // The uid travels in the link's query, and MainActivity is expected to start the card from
        // it.
        Host.launch(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("lookyi://card?uid=" + uid)));
        Activity card = Host.next(10000);
        assertEquals(UserInformationActivity.class, card.getClass());
        // A non-empty username is taken as the sign that the card's data has arrived.
        assertTrue(Host.runUntil(() -> Host.text(card, R.id.fragment_tv_username).length() > 0, 10000));
        return card;
    }

    /** The next activity the app asked to start, of that class, without bringing it up. */
    private static Intent started(Class<?> cls) {
        // The one-element array lets the lambda store the intent, because captured locals must be
        // effectively final.
        Intent[] next = new Intent[1];
        assertTrue(Host.runUntil(() -> (next[0] = shadowOf(Host.app()).getNextStartedActivity()) != null, 10000));
        assertEquals(cls.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    private static void tapFirstCell(ListView list) {
        assertTrue(Host.runUntil(() -> list.getAdapter() != null, 10000));
        // getView is asked for the position just after the header views, which is the first data
        // row. It builds a fresh row from the adapter, and its photo is clicked.
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.activity_left_iv_photo).performClick();
    }

    private static View guide(View decor) {
        // Only direct children of the decor are scanned. The first showcase view found is
        // returned, or null if there is none.
        for (int i = 0; i < ((ViewGroup) decor).getChildCount(); i++) {
            if (((ViewGroup) decor).getChildAt(i) instanceof MaterialShowcaseView) {
                return ((ViewGroup) decor).getChildAt(i);
            }
        }
        return null;
    }

    /** The busy mark of the cell of that day of the month (the first of the grid's own month). */
    private static String mark(AdapterView<?> grid, int day, int dayId, int markId) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, (ViewGroup) grid);
            // A cell must show both the day number and a non-empty mark, which skips cells that
            // carry only a number.
            if (Host.text(cell, dayId).equals(String.valueOf(day)) && Host.text(cell, markId).length() > 0) {
                return Host.text(cell, markId);
            }
        }
        // When no cell matches, the test fails with the missing day.
        throw new AssertionError("no day " + day);
    }

    private static long seconds(LocalDate day) {
        // Local midnight in the system zone, so these seconds mean the same day to an app running
        // in that zone.
        return day.atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
    }

    static void set(Object target, String name, Object value) throws Exception {
        // getDeclaredField looks only at the runtime class, so a field declared in a superclass
        // throws NoSuchFieldException. setAccessible opens private fields.
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }
}
