/*
 * Exercises the screens reached from the settings of the main screen's user tab: logging out,
 * clearing the cache, the about page, feedback, clearing one's location, and the blacklist.
 * fromTheSettings opens settings through AccountTest's helper, taps one row and asserts which
 * activity opened. Checks combine what the screens show with backend state. That state is read
 * over HTTP through Host.post, or, for feedback, by reflection into the backend's private store.
 * The backend started before each test supplies the seeded accounts and tokens such as
 * seedtoken1008.
 */
package com.example.he.lookyi;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.example.he.lookyi.activity.AboutKanYiActivity;
import com.example.he.lookyi.activity.BlacklistActivity;
import com.example.he.lookyi.activity.CommonUseageActivity;
import com.example.he.lookyi.activity.LoginActivity;
import com.example.he.lookyi.activity.PrivacyActivity;
import com.example.he.lookyi.activity.SuggestionActivity;
import com.example.he.lookyi.utils.SharePreferenceUtil;
import com.hyphenate.chat.EMClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() throws Exception {
        Host.startBackend();
    }

    @Test
    public void logOutLeavesTheMainScreenSignedOut() {
        // The user tab is fetched before logging out, so it can be tapped again afterwards to see
        // where its settings row leads.
        Host.signIn("1001", "林小雨");
        Activity main = Host.main();
        View tab = AccountTest.userTab(main);
        // Waits up to 10 seconds for the tab to show the signed-in name, so that the later
        // signed-out label is a real change.
        assertTrue(Host.runUntil(() -> "林小雨".equals(Host.text(main, R.id.loignid)), 10000));
        Activity settings = AccountTest.settingsFromTheUserTab(main);
        settings.findViewById(R.id.back_login).performClick();
        // Logout first asks for confirmation in a popup, which is found by its title text; its
        // confirm row is tapped.
        AccountTest.popup(R.id.fragment_dilog_title, "确定退出登录?").findViewById(R.id.fragment_rl_determine).performClick();

        assertEquals(LoginActivity.class, Host.next(10000).getClass());
        assertTrue(settings.isFinishing());
        // The chat SDK's logout completes later, so the test polls up to 5 seconds for no current
        // user.
        assertTrue(Host.runUntil(() -> EMClient.getInstance().getCurrentUser() == null, 5000));
        // Exactly one of each logout broadcast is expected: a second send, or none, fails here.
        assertEquals(1, Host.broadcasts("board_out_sliding"));
        assertEquals(1, Host.broadcasts("board_out"));
        assertTrue(Host.runUntil(() -> "登陆/注册".equals(Host.text(main, R.id.loignid)), 1000));
        // The token is set to a fixed expiry marker rather than removed, while the uid becomes the
        // empty string.
        assertEquals("token超时失效", SharePreferenceUtil.getInstance().getToken());
        assertEquals("", SharePreferenceUtil.getInstance().getUid());
        // With no uid stored, the settings row opens the login screen instead of settings.
        tab.findViewById(R.id.user_fragment_rl_setting).performClick();
        assertEquals(LoginActivity.class, Host.next(1000).getClass());
    }

    @Test
    public void clearingTheCacheEmptiesIt() throws Exception {
        Host.signIn("1008", "李观众");
        // Writes 3 << 20 = 3,145,728 bytes into the cache directory, so the shown size ends in
        // "MB".
        try (FileOutputStream out = new FileOutputStream(new File(Host.app().getCacheDir(), "img.cache"))) {
            out.write(new byte[3 << 20]);
        }
        Activity cache = fromTheSettings(R.id.activity_two_rl, CommonUseageActivity.class);
        assertTrue(Host.text(cache, R.id.cace_num).endsWith("MB"));
        cache.findViewById(R.id.activity_one_rl).performClick();
        // After clearing, the label reads "0K" and the cache directory lists no files at all.
        assertEquals("0K", Host.text(cache, R.id.cace_num));
        assertEquals(0, Host.app().getCacheDir().list().length);
    }

    @Test
    public void aboutShowsTheAppsPage() {
        Host.signIn("1008", "李观众");
        Activity about = fromTheSettings(R.id.activity_four_rl, AboutKanYiActivity.class);
        assertEquals("关于看艺", Host.text(about, R.id.webview_title));
        // Only the URL handed to the WebView is checked, through its shadow's record of the last
        // URL loaded.
        assertEquals("http://www.app-site.example/upload/about.html",
                shadowOf((WebView) about.findViewById(R.id.fragment_service_webview)).getLastLoadedUrl());
    }

    /** Feedback needs some text; sent, it thanks and closes. */
    @Test
    public void feedbackIsSent() throws Exception {
        Host.signIn("1008", "李观众");
        Activity feedback = fromTheSettings(R.id.activity_three_rl, SuggestionActivity.class);
        // Text of only spaces counts as empty: submit gives the prompt toast and the screen stays
        // open.
        AccountTest.type(feedback, R.id.suggestion_et, "  ");
        feedback.findViewById(R.id.suggestion_btn_submit).performClick();
        assertTrue(Host.runUntil(() -> "请输入您的意见".equals(ShadowToast.getTextOfLatestToast()), 1000));
        AccountTest.type(feedback, R.id.suggestion_et, "希望能按城市筛选演出");
        feedback.findViewById(R.id.suggestion_btn_submit).performClick();
        assertTrue(Host.runUntil(feedback::isFinishing, 10000));
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
        // The backend keeps each feedback as "uid: text", so this single entry shows that exactly
        // one submission from uid 1008 arrived.
        assertEquals(Arrays.asList("1008: 希望能按城市筛选演出"), feedback());
    }

    @Test
    public void privacyClearsMyLocation() {
        Host.signIn("1001", "林小雨");
        // The seeded artist must be near the fixed coordinates before the privacy action and gone
        // from the list afterwards.
        assertTrue(near().contains("林小雨"));
        Activity privacy = fromTheSettings(R.id.activity_twos_rl, PrivacyActivity.class);
        privacy.findViewById(R.id.activity_one_rl).performClick();
        assertTrue(Host.runUntil(() -> "清除成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(near().contains("林小雨"));
    }

    /** Someone I blocked (ShieldingActivity's call, sent here straight to the backend) is on my blacklist. */
    @Test
    public void myBlacklistShowsWhomIBlocked() {
        Host.signIn("1008", "李观众");
        // Blocks uid 1002 through the API with the 1008 account's seeded token, so the blacklist
        // has one known entry.
        Host.post("/api/member/pullToBlack", "token", "seedtoken1008", "id", "1002");
        Activity privacy = fromTheSettings(R.id.activity_twos_rl, PrivacyActivity.class);
        privacy.findViewById(R.id.activity_two_rl).performClick();
        Activity blacklist = Host.next(1000);
        assertEquals(BlacklistActivity.class, blacklist.getClass());
        ListView list = blacklist.findViewById(R.id.listview);
        assertTrue(Host.runUntil(() -> Host.row(list, "周星河") != null, 10000));
        // The other seeded artist, who was not blocked, must not be listed.
        assertNull(Host.row(list, "林小雨"));
    }

    /** The screen that the settings row opens, from the main screen's user tab. */
    private static Activity fromTheSettings(int row, Class<? extends Activity> screen) {
        // Settings are reopened from the main screen on every call, so sign-in must already have
        // happened; the row then has 1 second to open its screen.
        AccountTest.settingsFromTheUserTab(Host.main()).findViewById(row).performClick();
        Activity opened = Host.next(1000);
        assertEquals(screen, opened.getClass());
        return opened;
    }

    /** What the backend keeps of the feedback it received. */
    private static List<?> feedback() throws Exception {
        // Reaches the backend's private store and its feedback list by reflection, and returns a
        // copy taken at the time of the call.
        Field store = Backend.class.getDeclaredField("store");
        store.setAccessible(true);
        Object state = store.get(Host.backend);
        Field feedback = state.getClass().getDeclaredField("feedback");
        feedback.setAccessible(true);
        return new ArrayList<>((List<?>) feedback.get(state));
    }

    private static String near() {
        // Asks for artists near one fixed point and returns the raw response body, which callers
        // only search with contains.
        return Host.post("/api/getNearArtist", "lat", "39.9087", "lng", "116.3975");
    }
}
