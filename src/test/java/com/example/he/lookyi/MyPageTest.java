/*
 * Robolectric tests with native graphics cover the signed-in user's own pages, all against the
 * backend Host starts before each test. They edit the nickname and signature, change the avatar
 * under a face check, send an identity card for checking, keep a notice board and free days,
 * handle an expired login, unfollow from follows and look at fans, refresh joined activities and
 * share the QR card. The FaceFinder shadow decides how many faces the avatar check finds, through
 * its static faces count. The helpers at the end drive the gallery, crop, upload sheet, side menu
 * and share panel; they pass results back through activity shadows and search views by their text.
 */
package com.example.he.lookyi;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.he.lookyi.activity.AttentionActivity;
import com.example.he.lookyi.activity.CarIdentification;
import com.example.he.lookyi.activity.ChangeHeadPhotoActivity;
import com.example.he.lookyi.activity.ComfirMoneyActivity;
import com.example.he.lookyi.activity.CurrentUserNoticeActivity;
import com.example.he.lookyi.activity.HeadCropActivity;
import com.example.he.lookyi.activity.LoginActivity;
import com.example.he.lookyi.activity.MainActivity;
import com.example.he.lookyi.activity.MembersActivityInformation;
import com.example.he.lookyi.activity.MyAttentionActivity;
import com.example.he.lookyi.activity.MyFansActivity;
import com.example.he.lookyi.activity.MyZbarActivity;
import com.example.he.lookyi.bean.UserPhotoBean;
import com.example.he.lookyi.constant.Constant;
import com.example.he.lookyi.utils.SharePreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = FaceFinder.class)
public class MyPageTest {

    @Before
    public void setUp() throws Exception {
        Host.startBackend();
        // External storage is set to mounted for the avatar, ID card and card-saving steps.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void myPageShowsMeAndTakesANewNicknameAndSignature() {
        Host.signIn("1001", "林小雨");
        Activity main = Host.myPage("林小雨");
        // The account number and signature come from seeded user 1001 and are shown at once.
        assertEquals("13800000001", Host.text(main, R.id.user_fragment_tv_account));
        assertEquals("用歌声温暖每一个人", Host.text(main, R.id.user_fragment_tv_signature));
        // The manager count arrives by a separate request, so it is awaited.
        assertTrue(Host.runUntil(() -> "1".equals(Host.text(main, R.id.tv_managerNumber)), 10000));

        main.findViewById(R.id.alter_nickname).performClick();
        // The nickname and signature both use the same dialog, which the answer helper fills and
        // confirms.
        answer("小雨");
        assertTrue(Host.runUntil(() -> "小雨".equals(Host.text(main, R.id.loignid)), 10000));
        main.findViewById(R.id.fragment_ll_layout).performClick();
        answer("今晚八点直播");
        assertTrue(Host.runUntil(() -> "今晚八点直播".equals(Host.text(main, R.id.user_fragment_tv_signature)), 10000));
        // The dialog's popup must close once the signature is saved.
        assertTrue(Host.runUntil(() -> !shadowOf(Host.app()).getLatestPopupWindow().isShowing(), 10000));
        String mine = Host.post("/api/getMine", "token", "seedtoken1001");
        assertTrue(mine, mine.contains("\"name\":\"小雨\"") && mine.contains("今晚八点直播"));
    }

    @Test
    public void newAvatarWithAFaceIsUploadedAndShownOnMyPage() throws Exception {
        // FaceFinder.faces is static and shared by every test, so each face test sets it first;
        // one face lets the avatar through.
        FaceFinder.faces = 1;
        Host.signIn("1008", "李观众");
        Activity main = Host.myPage("李观众");
        main.findViewById(R.id.user_fragment_headicon).performClick();
        ChangeHeadPhotoActivity change = (ChangeHeadPhotoActivity) Host.next(1000);
        // A 301 by 200 picture is cropped to its shorter side, giving the 200 by 200 square
        // checked below.
        cropped(change, Host.picture("me.png", 301, 200));
        Bitmap square = BitmapFactory.decodeFile(change.filePath);
        assertEquals(200, square.getWidth());
        assertEquals(200, square.getHeight());
        change.findViewById(R.id.fragment_change_btn_submit).performClick();
        // The seeded avatar file name leaving the user's record shows the backend stored the new
        // avatar.
        assertTrue(Host.runUntil(() -> !Host.post("/api/getMine", "token", "seedtoken1008").contains("u1008.png"), 10000));
        assertTrue(Host.runUntil(change::isFinishing, 10000));
        // The avatar url kept in SharePreferenceUtil is updated as well.
        assertTrue(Host.runUntil(() -> !SharePreferenceUtil.getInstance().getUrl().endsWith("u1008.png"), 10000));
    }

    /** The face check: a photo in which the device finds no face is refused and not sent. */
    @Test
    public void avatarWithoutAFaceIsRefused() throws Exception {
        // With no face found the submit is refused before any upload.
        FaceFinder.faces = 0;
        Host.signIn("1008", "李观众");
        // Launched with a token, a state value and an empty icon rather than from my page.
        ChangeHeadPhotoActivity change = Host.launch(ChangeHeadPhotoActivity.class, new Intent()
                .putExtra("token", "seedtoken1008").putExtra("state", 100001).putExtra("icon", ""));
        cropped(change, Host.picture("view.png", 300, 300));
        change.findViewById(R.id.fragment_change_btn_submit).performClick();
        TextView says = Host.popup().findViewById(R.id.fragment_dilog_title);
        assertTrue(says.getText().toString().startsWith("启用人像智能识别检测系统"));
        // The screen gets half a second to send anything; afterwards the record must still hold
        // the seeded avatar.
        Host.run(500);
        assertTrue(Host.post("/api/getMine", "token", "seedtoken1008").contains("u1008.png"));
        assertFalse(change.isFinishing());
    }

    @Test
    public void identityIsSentForCheckingAndTheFeeScreenStaysUnpaid() throws Exception {
        Host.signIn("1008", "李观众");
        Activity main = Host.myPage("李观众");
        // User 1008 starts without verification.
        assertEquals("未认证", Host.text(main, R.id.user_rezheng_tv));
        main.findViewById(R.id.user_fragment_rl_rezheng).performClick();
        Activity card = Host.next(1000);
        assertEquals(CarIdentification.class, card.getClass());
        Host.popup(); // the page about the check opens first
        ((EditText) card.findViewById(R.id.card_name)).setText("李观众");
        ((EditText) card.findViewById(R.id.card_num)).setText("11010519900307123x");
        // Both sides of the card come from the gallery through the upload sheet in idPhoto.
        idPhoto(card, R.id.card_zheng, Host.picture("front.png", 340, 200));
        idPhoto(card, R.id.card_fan, Host.picture("back.png", 340, 200));
        card.findViewById(R.id.btn_card).performClick();

        // Uploading both photos and the form can take up to 20 seconds before the fee screen
        // opens.
        Activity fee = Host.next(20000);
        assertEquals(ComfirMoneyActivity.class, fee.getClass());
        // auth_status 1 means the backend has the identity and is checking it.
        assertTrue(Host.post("/api/getMine", "token", "seedtoken1008").contains("\"auth_status\":1"));
        fee.findViewById(R.id.zhifubao_nor).performClick();
        fee.findViewById(R.id.recharge_btn).performClick();
        // After Host.pay with false the fee screen must stay open and no success message may show.
        Host.pay(fee, false);
        Host.run(200);
        assertFalse(fee.isFinishing());
        PopupWindow said = shadowOf(Host.app()).getLatestPopupWindow();
        // Passes when there is no popup at all, when it is hidden, or when it does not hold the
        // success text.
        assertTrue(said == null || !said.isShowing() || Host.withText(said.getContentView(), "提交成功！等待审核...") == null);
    }

    /** The number must be 15 or 18 digits (or 17 and an x, either case), and both sides of the card are needed. */
    @Test
    public void identityFormChecksTheNumberAndBothPhotos() throws Exception {
        Host.signIn("1008", "李观众");
        Activity card = Host.launch(CarIdentification.class, new Intent());
        ((EditText) card.findViewById(R.id.card_name)).setText("李观众");
        // Each attempt's toast is stored, so the four numbers can be checked after the loop.
        String[] toasts = new String[4];
        String[] numbers = {"11010519900307123X", "110105900307123", "1101051990030712", "11010519900307123x"};
        for (int i = 0; i < numbers.length; i++) {
            ((EditText) card.findViewById(R.id.card_num)).setText(numbers[i]);
            card.findViewById(R.id.btn_card).performClick();
            toasts[i] = ShadowToast.getTextOfLatestToast();
        }
        // An 18-character number ending in capital X passes the format check, so the form moves on
        // to ask for the photos.
        assertEquals("上传身份证件照片", toasts[0]);
        // A 15-digit number passes as well.
        assertEquals("上传身份证件照片", toasts[1]);
        // 16 digits is neither 15 nor 18, so the number is rejected before the photos are looked
        // at.
        assertEquals("身份证号不合法", toasts[2]);
        // With only the front side given, the form still asks for the card photos.
        idPhoto(card, R.id.card_zheng, Host.picture("front.png", 340, 200));
        card.findViewById(R.id.btn_card).performClick();
        assertEquals("上传身份证件照片", ShadowToast.getTextOfLatestToast());
        // None of these attempts reached the backend, which keeps auth_status 0.
        assertTrue(Host.post("/api/getMine", "token", "seedtoken1008").contains("\"auth_status\":0"));
    }

    @Test
    public void noticeBoardAndFreeDaysAreKeptAtTheBackend() {
        Host.signIn("1001", "林小雨");
        Activity main = Host.myPage("林小雨");
        main.findViewById(R.id.user_fragment_rl_notice).performClick();
        Activity notice = Host.next(1000);
        assertEquals(CurrentUserNoticeActivity.class, notice.getClass());
        EditText board = notice.findViewById(R.id.notice_et_message);
        // The board first loads the user's seeded notice from the backend.
        assertTrue(Host.runUntil(() -> "本周六在工体演出".equals(board.getText().toString()), 10000));
        board.setText("下周休息");
        notice.findViewById(R.id.notic_tv_send).performClick();
        // Publishing is confirmed in a popup, and the new text is then read back from the backend.
        assertTrue(Host.runUntil(() -> Host.withText(Host.popup(), "发布成功") != null, 10000));
        assertTrue(Host.post("/api/getMine", "token", "seedtoken1001").contains("下周休息"));

        GridView days = notice.findViewById(R.id.gv_calendar);
        // The grid starts with two cells.
        assertTrue(Host.runUntil(() -> days.getAdapter().getCount() == 2, 10000));
        // Chips show dates as MM-dd, so today's date in that format is what a new chip shows.
        String today = new java.text.SimpleDateFormat("MM-dd").format(new java.util.Date());
        // The add cell opens a sheet whose save item adds today as a free day.
        chip(days, "请添加").performClick();
        Host.tapSheetItem("保存");
        assertTrue(Host.runUntil(() -> "档期添加成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue(Host.runUntil(() -> chip(days, today) != null, 10000));
        chip(days, today).performClick();
        // Tapping a date chip removes that day again.
        assertTrue(Host.runUntil(() -> chip(days, today) == null, 10000));
        // After the removal the grid has two cells again.
        assertEquals(2, days.getAdapter().getCount());
        // The send button is enabled again once the grid has reloaded.
        assertTrue(Host.runUntil(() -> notice.findViewById(R.id.notic_tv_send).isEnabled(), 10000));
    }

    /** An expired login on the notice board asks to log in: cancel leaves the screen, confirm opens the login. */
    @Test
    public void noticeBoardWithAnExpiredLoginAsksToLogIn() {
        Host.signIn("1001", "林小雨");
        Host.main();
        // Signing out after the main screen is up leaves the notice screen with only the expired
        // token passed in.
        Host.signOut();
        Intent extras = new Intent().putExtra("uid", "1001").putExtra("token", "token超时失效");
        Activity notice = Host.launch(CurrentUserNoticeActivity.class, extras);
        View dialog = Host.popup();
        assertEquals("请先登录", ((TextView) dialog.findViewById(R.id.fragment_dilog_title)).getText().toString());
        dialog.findViewById(R.id.fragment_rl_cancel).performClick();
        // Cancelling the prompt finishes the notice screen.
        assertTrue(notice.isFinishing());

        // A second launch brings the same prompt, where confirming starts LoginActivity.
        Host.launch(CurrentUserNoticeActivity.class, extras);
        Host.popup().findViewById(R.id.fragment_rl_determine).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(Host.app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unfollowingFromMyFollowsAndMyFansFromTheSideMenu() {
        Host.signIn("1001", "林小雨");
        Host.main();
        // Position 4 of the side menu opens my follows.
        Activity follows = sideMenu(4);
        assertEquals(MyAttentionActivity.class, follows.getClass());
        ListView list = follows.findViewById(R.id.fragment_myattention_lv_xlistview);
        assertTrue(Host.runUntil(() -> Host.row(list, "周星河") != null, 10000));
        Host.row(list, "周星河").findViewById(R.id.fragment_rl_attention).performClick();
        // Unfollowing asks first; the row leaves the list and the backend's follow list after the
        // confirmation.
        Host.popup().findViewById(R.id.fragment_rl_determine).performClick();
        assertTrue(Host.runUntil(() -> Host.row(list, "周星河") == null, 10000));
        assertFalse(Host.post("/api/getMyFollow", "token", "seedtoken1001").contains("周星河"));

        // Position 5 opens my fans, where the seeded followers of user 1001 show.
        Activity fans = sideMenu(5);
        assertEquals(MyFansActivity.class, fans.getClass());
        ListView fanList = fans.findViewById(R.id.fragment_myattention_lv_xlistview);
        assertTrue(Host.runUntil(() -> Host.row(fanList, "华彩文化传媒") != null, 10000));
        assertNotNull(Host.row(fanList, "李观众"));
        assertNotNull(Host.row(fanList, "周星河"));
    }

    /** My follows and my fans, first opened without a network, fill on a pull: each person shows. */
    @Test
    public void myFollowsAndFansFillOnAPullAfterAFailedFirstLoad() {
        Host.signIn("1001", "林小雨");
        Host.main();
        // The current proxy port is kept so it can be put back after the failed loads.
        String port = System.getProperty("http.proxyPort");
        // Pointing http.proxyPort at port 1, where nothing answers, makes the first loads of both
        // screens fail.
        System.setProperty("http.proxyPort", "1"); // nothing answers there
        Activity follows = Host.launch(MyAttentionActivity.class, new Intent().putExtra("code", MyAttentionActivity.MY_ATTENTION));
        Activity fans = Host.launch(MyFansActivity.class, new Intent().putExtra("code", MyFansActivity.MY_FANS));
        Host.run(1000);
        // The port is restored before the pulls, so the second loads reach the backend.
        System.setProperty("http.proxyPort", port);
        for (Activity screen : new Activity[]{follows, fans}) {
            ListView list = screen.findViewById(R.id.fragment_myattention_lv_xlistview);
            // A pull has to fill the list even though the first load failed.
            Host.pull(list);
            assertTrue(Host.runUntil(() -> Host.row(list, "周星河") != null, 10000));
        }
    }

    @Test
    public void activitiesIJoinedOpenFromTheSideMenu() {
        Host.signIn("1001", "林小雨");
        Host.main();
        Activity joined = sideMenu(3);
        assertEquals(AttentionActivity.class, joined.getClass());
        ListView list = joined.findViewById(R.id.activity_lv_attention);
        assertTrue(Host.runUntil(() -> Host.row(list, "平面广告模特") != null, 10000));
        assertNotNull(Host.row(list, "公司年会歌手"));
        // Tapping a joined activity's out_rel opens its information screen with its id as a string
        // extra.
        Host.row(list, "公司年会歌手").findViewById(R.id.out_rel).performClick();
        Activity release = Host.next(1000);
        assertEquals(MembersActivityInformation.class, release.getClass());
        assertEquals("301", release.getIntent().getStringExtra("id"));
    }

    /** A list that was empty at first takes a refresh: what I joined since then shows. */
    @Test
    public void activitiesIJoinedRefreshAfterAnEmptyFirstPage() {
        Host.signIn("1008", "李观众");
        Activity joined = Host.launch(AttentionActivity.class, new Intent());
        ListView list = joined.findViewById(R.id.activity_lv_attention);
        // Waits for both the empty message and the list's adapter, so the refresh below has a list
        // to fill.
        assertTrue(Host.runUntil(() -> Host.withText(joined.findViewById(R.id.all_lin), "暂无参加的活动") != null
                && list.getAdapter() != null, 10000));
        // User 1008 joins activity 303 straight through the backend.
        Host.post("/api/release/join", "token", "seedtoken1008", "id", "303");
        ((AttentionActivity) joined).onRefresh();
        assertTrue(Host.runUntil(() -> Host.row(list, "婚礼主持") != null, 10000));
    }

    @Test
    public void myQrCardIsSharedAsALinkAndAsACardPicture() {
        Host.signIn("1001", "林小雨");
        Activity main = Host.myPage("林小雨");
        // The title bar's text opens the QR card screen.
        main.findViewById(R.id.title_bar_main).findViewById(R.id.main_fragment_tv).performClick();
        Activity card = Host.next(1000);
        assertEquals(MyZbarActivity.class, card.getClass());
        assertEquals("林小雨", Host.text(card, R.id.myname));
        // The code image is drawn after loading, so the test waits for a drawable.
        assertTrue(Host.runUntil(() -> ((ImageView) card.findViewById(R.id.mybar)).getDrawable() != null, 10000));
        card.findViewById(R.id.activity_select_btn_share).performClick();
        // Copying puts the user's card link on the clipboard, checked against the expected link
        // for uid 1001.
        shareTo("复制链接");
        assertTrue(Host.runUntil(() -> "复制成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        ClipboardManager clipboard = (ClipboardManager) Host.app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://www.stagecard.example/u/1001", clipboard.getText().toString());

        // Saving opens a share screen, passing the user's photos in the photoList extra.
        card.findViewById(R.id.activity_select_btn_save).performClick();
        Activity share = Host.next(10000);
        List<String> photos = new ArrayList<>();
        for (Object photo : (List<?>) share.getIntent().getSerializableExtra("photoList")) {
            photos.add(((UserPhotoBean.ListBean) photo).getTitle());
        }
        // The share screen gets the user's two photos, in this order.
        assertEquals(Arrays.asList("写真", "舞台照"), photos);
        assertTrue(Host.runUntil(() -> !((FragmentActivity) share).getSupportFragmentManager().getFragments().isEmpty(), 5000));
        View page = ((FragmentActivity) share).getSupportFragmentManager().getFragments().get(0).getView();
        // The card page of the first fragment shows the scan prompt once it has loaded.
        assertTrue(Host.runUntil(() -> Host.withText(page, "请扫描二维码") != null, 10000));
        assertEquals("13800000001", ((TextView) page.findViewById(R.id.phoneNum)).getText().toString());
        assertEquals("rain@example.com", ((TextView) page.findViewById(R.id.emilNum)).getText().toString());
        page.findViewById(R.id.activity_select_btn_artists).performClick();
        // Sharing to WeChat closes the panel.
        Dialog panel = shareTo("微信");
        assertFalse(panel.isShowing());
        // The card picture is saved under the avatar folder, named by the user id, and must not be
        // empty.
        assertTrue(new File(Constant.MyAvatarDir + "1001.jpg").length() > 0);
    }

    /** Taps that cell of the share panel on screen; the panel. */
    private static Dialog shareTo(String cell) {
        // Takes the dialog shown last as the share panel.
        Dialog panel = ShadowDialog.getLatestDialog();
        View shown = panel.getWindow().getDecorView();
        assertTrue(Host.runUntil(() -> Host.withText(shown, cell) != null, 5000));
        ((View) Host.withText(shown, cell).getParent()).performClick();
        return panel;
    }

    /** Types the text into the nickname/signature dialog on screen and confirms it. */
    private static void answer(String text) {
        // The nickname and signature dialog are the same popup with one edit field.
        View dialog = Host.popup();
        ((EditText) dialog.findViewById(R.id.nickname)).setText(text);
        dialog.findViewById(R.id.fragment_rl_determine).performClick();
    }

    /** Picks the photo from the gallery for the avatar screen and crops it there, until the screen keeps it. */
    static void cropped(Activity change, File photo) throws Exception {
        // Turns the file into a file Uri and crops it through the overload below.
        cropped(change, Uri.fromFile(photo));
    }

    static void cropped(Activity change, Uri photo) throws Exception {
        // filePath must be a public field, and it is read through reflection because the activity
        // is only known by its static type Activity.
        Field kept = change.getClass().getField("filePath");
        change.findViewById(R.id.fragment_headphoto).performClick();
        Host.tapSheetItem("手机相册");
        // The gallery was started for a result; a picked Uri is handed back as RESULT_OK, and the
        // screen then starts the crop for a result.
        ShadowActivity.IntentForResult pick = shadowOf(change).getNextStartedActivityForResult();
        shadowOf(change).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        ShadowActivity.IntentForResult crop = shadowOf(change).getNextStartedActivityForResult();
        // Clearing the started activities drops the gallery and crop intents, so they are not
        // later taken for the next screen of the app.
        shadowOf(change).clearNextStartedActivities(); // the gallery and the crop, opened for their results
        // HeadCropActivity is launched with the crop intent, and its result code and intent are
        // passed back once it confirms.
        Activity cropper = Host.launch(HeadCropActivity.class, crop.intent);
        cropper.findViewById(R.id.head_crop_tv_ok).performClick();
        shadowOf(change).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // The crop is done when filePath is non-empty, which can take up to 5 seconds.
        assertTrue(Host.runUntil(() -> !String.valueOf(get(kept, change)).isEmpty(), 5000));
    }

    private static Object get(Field field, Object owner) {
        // The checked exception is turned into an unchecked one so the read can run inside a
        // runUntil lambda.
        try {
            return field.get(owner);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** One side of the ID card, picked from the gallery through the card's upload sheet. */
    private static void idPhoto(Activity card, int side, File photo) {
        card.findViewById(side).performClick();
        // The side's popup leads to a sheet, where the album item starts the gallery for a result.
        Host.popup().findViewById(R.id.btn_upload).performClick();
        Host.tapSheetItem("相册");
        ShadowActivity.IntentForResult pick = shadowOf(card).getNextStartedActivityForResult();
        // The gallery intent is also taken off the queue of plain started activities, so it is not
        // later taken for the next screen of the app.
        shadowOf(card).getNextStartedActivity(); // the gallery is no screen of the app
        shadowOf(card).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    /** Taps that item of the main screen's side menu and brings up what it opens. */
    static Activity sideMenu(int position) {
        // mSlidingMenu is static on MainActivity, so Host.main() must have run first for the menu
        // to exist.
        AdapterView<?> menu = MainActivity.mSlidingMenu.findViewById(R.id.fragment_main_lv_left);
        shadowOf(menu).performItemClick(position);
        return Host.next(1000);
    }

    /** The chip of the grid that shows that text, or null. */
    private static View chip(GridView grid, String text) {
        // The row is found first, then the text view inside it; null means no cell shows that
        // text.
        View row = Host.row(grid, text);
        return row == null ? null : Host.withText(row, text);
    }
}
