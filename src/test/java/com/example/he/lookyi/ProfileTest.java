/*
 * Robolectric tests of the profile screens for each kind of account: an artist completing and
 * editing her profile, an audience member and an audience organisation editing their info, an
 * organisation editing its profile and avatar, an audience member becoming an artist from the side
 * menu, and a general info form. Each edit is made through the screen's own fields and then
 * checked by reading the account back from /api/getMyIndex through index. The multi-page forms are
 * fragments, reached through page, which waits until the fragment at that index has a view.
 * Accounts with no seeded token sign in through signInBySms, and offline steps point the
 * http.proxyPort system property at port 1 for a while.
 */
package com.example.he.lookyi;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.example.he.lookyi.activity.AudienceAlterActivity;
import com.example.he.lookyi.activity.AudienceChangeOfArtistsInformation;
import com.example.he.lookyi.activity.AudienceOrgtationAlterActivity;
import com.example.he.lookyi.activity.ChangeArtistsInfomation;
import com.example.he.lookyi.activity.ChangeArtistsOrgtationInfomationActivity;
import com.example.he.lookyi.activity.ChangeCommonInfomation;
import com.example.he.lookyi.activity.ChangeHeadPhotoActivity;
import com.example.he.lookyi.activity.ChangeInfomationText;
import com.example.he.lookyi.activity.CurrentOrgtationInformationActivity;
import com.example.he.lookyi.activity.CurrentUserInformationActivity;
import com.example.he.lookyi.activity.MainActivity;
import com.example.he.lookyi.fragment.UserFragment;
import com.example.he.lookyi.utils.SharePreferenceUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Before
    public void setUp() throws Exception {
        // Starts the backend the profile screens load from and save to.
        Host.startBackend();
    }

    @Test
    public void artistCompletesHerProfileFromThePromptOnMyPage() throws Exception {
        UserFragment.isShow = true; // the prompt shows on the first visit of the page in a run
        Host.signIn("1001", "林小雨");
        SharePreferenceUtil.getInstance().setComplete("0"); // as her login found the profile before she filled it
        // With isShow set and completeness 0, opening her user page raises the prompt popup
        // reporting 0%.
        Host.myPage("林小雨");
        View prompt = Host.popup();
        assertTrue(Host.withText(prompt, "艺人基本资料完整度低于0%,完善可提升关注度。") != null);
        // Confirming the prompt opens the artist form, whose first page comes prefilled from her
        // saved profile.
        prompt.findViewById(R.id.fragment_rl_determine).performClick();
        Activity form = Host.next(1000);
        assertEquals(ChangeArtistsInfomation.class, form.getClass());
        View basic = page(form, 0);
        assertEquals("Rain Lin", ((TextView) basic.findViewById(R.id.names)).getText().toString());
        ((EditText) basic.findViewById(R.id.schoolname)).setText("中央音乐学院");
        // The education field opens a sheet, where tapSheetItem picks 本科.
        basic.findViewById(R.id.education).performClick();
        Host.tapSheetItem("本科");
        basic.findViewById(R.id.activity_select_btn_artists).performClick();

        View detail = page(form, 1); // a saved basic page moves on to the details
        ((EditText) detail.findViewById(R.id.myheight)).setText("168");
        // lin_one opens ChangeInfomationText, and its finish hands the typed text back to the
        // detail page.
        detail.findViewById(R.id.lin_one).performClick();
        Activity text = Host.next(1000);
        assertEquals(ChangeInfomationText.class, text.getClass());
        ((EditText) text.findViewById(R.id.edittext)).setText("擅长流行与民族唱法");
        text.findViewById(R.id.finish).performClick();
        assertTrue(Host.runUntil(() -> Host.withText(detail, "擅长流行与民族唱法") != null, 10000));
        TextView shows = detail.findViewById(R.id.text_Performance_experience); // the row that shows 演出经历
        ((View) shows.getParent()).performClick();
        // The 演出经历 row opens the same kind of text screen, whose finish fills that row.
        Activity history = Host.next(1000);
        ((EditText) history.findViewById(R.id.edittext)).setText("2023年全国巡演");
        history.findViewById(R.id.finish).performClick();
        assertTrue(Host.runUntil(() -> "2023年全国巡演".equals(shows.getText().toString()), 10000));
        // The last save is polled for through the introduction; the other fields are then read
        // from a single index call.
        detail.findViewById(R.id.activity_select_btn_artists).performClick();
        assertTrue(Host.runUntil(() -> index("seedtoken1001").optString("introduction").equals("擅长流行与民族唱法"), 10000));
        JSONObject me = index("seedtoken1001");
        assertEquals("2023年全国巡演", me.getString("show_history"));
        assertEquals("168", me.getString("stature"));
        assertEquals("中央音乐学院", me.getString("school_name"));
        assertEquals("本科", me.getString("school_record"));
        // Birthday, price and gender were never touched on the form, yet must come back unchanged
        // after both saves.
        assertEquals("1995-03-12", me.getString("birthday"));
        assertEquals("800元/场", me.getString("price"));
        assertEquals("女", me.getString("gender"));
        assertEquals("流行歌手-民族歌手", me.getString("job")); // the job types read back in the order saved
    }

    @Test
    public void myArtistCardShowsMyProfileAndReloadsAfterAnEdit() {
        Host.signIn("1001", "林小雨");
        Activity main = Host.myPage("林小雨");
        // user_fragment_rl_information opens the card for the signed-in account's kind, here the
        // artist card.
        main.findViewById(R.id.user_fragment_rl_information).performClick();
        Activity card = Host.next(1000);
        assertEquals(CurrentUserInformationActivity.class, card.getClass());
        assertTrue(Host.runUntil(() -> Host.withText(card.getWindow().getDecorView(), "Rain Lin") != null, 10000));
        View shown = card.getWindow().getDecorView();
        assertTrue(Host.withText(shown, "1995-03-12") != null && Host.withText(shown, "800元/场") != null);

        // Editing from the card opens the form with flage set to current; once its first page is
        // saved, the card reloads and shows the new school.
        card.findViewById(R.id.activity_select_btn_artists).performClick();
        Activity form = Host.next(1000);
        assertEquals("current", form.getIntent().getStringExtra("flage"));
        View basic = page(form, 0);
        ((EditText) basic.findViewById(R.id.schoolname)).setText("北京舞蹈学院");
        basic.findViewById(R.id.activity_select_btn_artists).performClick();
        assertTrue(Host.runUntil(() -> Host.withText(card.getWindow().getDecorView(), "北京舞蹈学院") != null, 10000));
    }

    @Test
    public void audienceMemberEditsHerInfoFromMyPage() throws Exception {
        Host.signIn("1008", "李观众");
        Activity main = Host.myPage("李观众");
        main.findViewById(R.id.user_fragment_rl_information).performClick();
        Activity alter = Host.next(1000);
        assertEquals(AudienceAlterActivity.class, alter.getClass());
        // Waits for the loaded 男 in the sex field before typing, so the edits go over data that
        // has already loaded.
        assertTrue(Host.runUntil(() -> "男".equals(Host.text(alter, R.id.sex)), 10000));
        ((EditText) alter.findViewById(R.id.schoolname)).setText("北京大学");
        ((EditText) alter.findViewById(R.id.emails)).setText("li@example.com");
        alter.findViewById(R.id.activity_select_btn_artists).performClick();
        assertTrue(Host.runUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        JSONObject me = index("seedtoken1008");
        assertEquals("北京大学", me.getString("school_name"));
        assertEquals("li@example.com", me.getString("email"));
        // Gender is not edited here, and it is still 男 after the save.
        assertEquals("男", me.getString("gender"));
    }

    @Test
    public void organisationEditsItsProfileFromItsPage() throws Exception {
        // Account 1007 has no seeded token, so it signs in by SMS and the token is kept for the
        // later checks.
        String token = signInBySms("1007", "13800000007", "星光艺术团");
        Activity main = Host.myPage("星光艺术团");
        // The proxy port is saved and set to 1, so the first open of the info screen gets no
        // answer from the backend; the saved value is put back afterwards.
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "1"); // nothing answers there
        main.findViewById(R.id.user_fragment_rl_information).performClick();
        Activity offline = Host.next(1000);
        Host.run(1000);
        offline.findViewById(R.id.profile_image).performClick(); // not loaded: nothing to change yet
        // No started activity means the avatar tap on the unloaded screen did nothing.
        assertNull(shadowOf(Host.app()).getNextStartedActivity());
        System.setProperty("http.proxyPort", port);

        // The backend's stored users are reached by reflection; uid is compared with the Integer
        // 1007, so only an int field of that value matches, and that user's head_url is cleared.
        for (Object user : (List<?>) ListsTest.field(ListsTest.field(Host.backend, "store"), "users")) {
            if (ListsTest.field(user, "uid").equals(1007)) {
                ArtistCardTest.set(user, "head_url", null); // no avatar yet
            }
        }
        main.findViewById(R.id.user_fragment_rl_information).performClick();
        Activity org = Host.next(1000);
        assertEquals(CurrentOrgtationInformationActivity.class, org.getClass());
        // The about text and the introduction fill separately, so each is polled on its own.
        assertTrue(Host.runUntil(() -> "成立于2010年的综合演出团体".equals(Host.text(org, R.id.orgtation_about)), 10000));
        assertTrue(Host.runUntil(() -> "专业演出团体".equals(Host.text(org, R.id.activity_indruction)), 10000));

        org.findViewById(R.id.activity_select_btn_artists).performClick();
        Activity form = Host.next(1000);
        assertEquals(ChangeArtistsOrgtationInfomationActivity.class, form.getClass());
        View basic = page(form, 0);
        ((EditText) basic.findViewById(R.id.english_name)).setText("Starlight");
        ((EditText) basic.findViewById(R.id.address_del)).setText("杭州市西湖区文三路1号");
        basic.findViewById(R.id.activity_select_btn_artists).performClick();
        // The first page's save moves the form to the details, where lin_about opens a text screen
        // like the artist's.
        View detail = page(form, 1);
        detail.findViewById(R.id.lin_about).performClick();
        Activity text = Host.next(1000);
        ((EditText) text.findViewById(R.id.edittext)).setText("专业歌舞演出团体");
        text.findViewById(R.id.finish).performClick();
        assertTrue(Host.runUntil(() -> Host.withText(detail, "专业歌舞演出团体") != null, 10000));
        detail.findViewById(R.id.activity_select_btn_artists).performClick();
        // After the details are saved the organisation page shows the new about text, so it
        // reloaded after the edit.
        assertTrue(Host.runUntil(() -> "专业歌舞演出团体".equals(Host.text(org, R.id.orgtation_about)), 10000));
        JSONObject me = index(token);
        assertEquals("Starlight", me.getString("eng_name"));
        assertEquals("杭州市西湖区文三路1号", me.getString("address"));

        // With the profile loaded, the avatar tap starts ChangeHeadPhotoActivity carrying the SMS
        // token and state USER_PAGE; the intent is only read, not launched.
        org.findViewById(R.id.profile_image).performClick();
        Intent avatar = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(ChangeHeadPhotoActivity.class.getName(), avatar.getComponent().getClassName());
        assertEquals(token, avatar.getStringExtra("token"));
        assertEquals(ChangeHeadPhotoActivity.USER_PAGE, avatar.getIntExtra("state", 0));
    }

    @Test
    public void audienceOrganisationEditsItsInfoWithTheAddress() throws Exception {
        // Account 1009 also has no seeded token and signs in by SMS.
        String token = signInBySms("1009", "13800000009", "华彩文化传媒");
        Activity main = Host.myPage("华彩文化传媒");
        main.findViewById(R.id.user_fragment_rl_information).performClick();
        Activity alter = Host.next(1000);
        assertEquals(AudienceOrgtationAlterActivity.class, alter.getClass());
        assertTrue(Host.runUntil(() -> "华彩文化传媒有限公司".equals(Host.text(alter, R.id.names)), 10000));
        ((EditText) alter.findViewById(R.id.address)).setText("上海市静安区南京西路100号");
        alter.findViewById(R.id.activity_select_btn_artists).performClick();
        assertTrue(Host.runUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals("上海市静安区南京西路100号", index(token).getString("address"));
    }

    /** His job types, set before, are kept in their order. */
    @Test
    public void audienceMemberBecomesAnArtistFromTheSideMenu() throws Exception {
        // job is set through the API before signing in; after joining, the backend must still hold
        // it in the same order.
        Host.post("/api/editPersonalBasicInfo", "token", "seedtoken1008", "job", "流行歌手-民族歌手");
        Host.signIn("1008", "李观众");
        Host.main();
        AdapterView<?> menu = MainActivity.mSlidingMenu.findViewById(R.id.fragment_main_lv_left);
        // An audience member's side menu has 8 items, and sideMenu(7) opens the join form.
        assertEquals(8, menu.getAdapter().getCount());
        Activity join = MyPageTest.sideMenu(7);
        assertEquals(AudienceChangeOfArtistsInformation.class, join.getClass());
        View basic = page(join, 0);
        ((EditText) basic.findViewById(R.id.names)).setText("Li");
        System.setProperty("http.proxyPort", "1"); // first offline: it says so, and can be saved again
        try {
            basic.findViewById(R.id.activity_select_btn_artists).performClick();
            // Allows 20000 rather than the usual 10000 for the failing request to end in the 保存失败
            // toast.
            assertTrue(Host.runUntil(() -> "保存失败".equals(ShadowToast.getTextOfLatestToast()), 20000));
        } finally {
            // The finally block points the proxy back at the backend's port even if the assertion
            // fails, so the retry and later calls reach it.
            System.setProperty("http.proxyPort", String.valueOf(Host.backend.port()));
        }
        basic.findViewById(R.id.activity_select_btn_artists).performClick();
        // The second save succeeds, showing 您已成为艺人会员, and the side menu drops to 7 items.
        assertTrue(Host.runUntil(() -> Host.withText(Host.popup(), "您已成为艺人会员") != null, 10000));
        assertTrue(Host.runUntil(() -> menu.getAdapter().getCount() == 7, 10000));
        assertTrue(Host.post("/api/getMine", "token", "seedtoken1008").contains("\"is_artist\":true"));
        assertEquals("Li", index("seedtoken1008").getString("eng_name"));
        assertEquals("流行歌手-民族歌手", index("seedtoken1008").getString("job"));
    }

    /** Left while its save goes on, the form still makes him an artist, and the gone screen shows nothing. */
    @Test
    public void audienceMemberLeavingWhileSavingStillBecomesAnArtist() {
        Host.signIn("1008", "李观众");
        Host.main();
        AdapterView<?> menu = MainActivity.mSlidingMenu.findViewById(R.id.fragment_main_lv_left);
        // Built with a controller rather than Host.launch so the test can drive its lifecycle;
        // setup takes it through create to resume.
        ActivityController<AudienceChangeOfArtistsInformation> join = Robolectric.buildActivity(
                AudienceChangeOfArtistsInformation.class, new Intent(Host.app(), AudienceChangeOfArtistsInformation.class)).setup();
        View basic = page(join.get(), 0);
        ((EditText) basic.findViewById(R.id.names)).setText("Li");
        basic.findViewById(R.id.activity_select_btn_artists).performClick();
        // Waits until the backend has recorded the change and only then destroys the form.
        assertTrue(Host.runUntil(() -> Host.post("/api/getMine", "token", "seedtoken1008").contains("\"is_artist\":true"), 10000));
        join.pause().stop().destroy();
        // Even with the form destroyed, the side menu of the main screen still shrinks to 7.
        assertTrue(Host.runUntil(() -> menu.getAdapter().getCount() == 7, 10000));
    }

    /** Reached by no screen: the general form sends the city picked on its wheel. */
    @Test
    public void commonInfoFormSendsThePickedCity() throws Exception {
        Host.signIn("1008", "李观众");
        Activity form = Host.launch(ChangeCommonInfomation.class, new Intent());
        // The city opens a wheel popup; confirming it unturned gives the area the save sends, 北京市.
        form.findViewById(R.id.city).performClick();
        Host.withText(Host.popup(), "确定").performClick();
        form.findViewById(R.id.activity_select_btn_artists).performClick();
        assertTrue(Host.runUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals("北京市", index("seedtoken1008").getString("area"));
    }

    /** The view of the form's page (its fragment) at that index, once it is there. */
    private static View page(Activity form, int index) {
        // The form must be a FragmentActivity; its fragment list is polled until one exists at
        // that index with its view created, then read again for the return value.
        FragmentActivity host = (FragmentActivity) form;
        assertTrue(Host.runUntil(() -> {
            List<Fragment> pages = host.getSupportFragmentManager().getFragments();
            return pages.size() > index && pages.get(index).getView() != null;
        }, 10000));
        return host.getSupportFragmentManager().getFragments().get(index).getView();
    }

    /**
     * Any failure, including an answer that is not JSON, becomes an IllegalStateException, so
     * index can be called inside runUntil lambdas that allow no checked exception.
     */
    private static JSONObject index(String token) {
        try {
            return new JSONObject(Host.post("/api/getMyIndex", "token", token));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Signs in an account the seed gives no ready token, through the SMS login; its token. */
    private static String signInBySms(String uid, String phone, String name) throws Exception {
        // The code is read back from the backend's smsCode rather than from any message, and
        // /api/smsLogin trades it for a token.
        Host.post("/api/getSMS", "mobile", phone);
        String code = Host.backend.smsCode(phone);
        String token = new JSONObject(Host.post("/api/smsLogin", "account", phone, "validCode", code)).getString("token");
        Host.signIn(uid, name);
        // The token is set after Host.signIn, so the SMS token is the one stored last and used by
        // the screens.
        SharePreferenceUtil.getInstance().setToken(token);
        return token;
    }
}
