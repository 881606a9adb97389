/*
 * Runs the account screens end to end under Robolectric against a backend that Host starts before
 * every test: registering, password and SMS login, and resetting and changing the password. Each
 * test clicks through real activities, takes each newly started one from Host.next and checks its
 * class. It then reads results from the screens, popups, toasts, shared preferences, the chat
 * client and direct backend posts. SMS codes are read back from the backend after send is tapped,
 * so typed codes match what it issued.
 */
package com.example.he.lookyi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.example.he.lookyi.activity.AddHeadPhotoActivity;
import com.example.he.lookyi.activity.DynamicActivity;
import com.example.he.lookyi.activity.ForgetPassWordActivity;
import com.example.he.lookyi.activity.HeadCropActivity;
import com.example.he.lookyi.activity.LoginActivity;
import com.example.he.lookyi.activity.PassWordRestActivity;
import com.example.he.lookyi.activity.RegisterActivity;
import com.example.he.lookyi.activity.RegisterSelectActivity;
import com.example.he.lookyi.activity.ServiceContractActivity;
import com.example.he.lookyi.activity.SettingActivity;
import com.example.he.lookyi.activity.UpdatePassWorkActivity;
import com.example.he.lookyi.utils.SharePreferenceUtil;
import com.hyphenate.chat.EMClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void setUp() throws Exception {
        // Starts the backend before each test; the flows and the Host.post calls below depend on
        // it.
        Host.startBackend();
    }

    /** Register an artist with the code sent to the phone, read the agreement, then give the first head. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = FaceFinder.class)
    public void registerAnArtistFromTheLoginScreenWithHerFirstHead() throws Exception {
        // Set before any screen opens; the class is installed as a shadow through @Config for this
        // test only.
        FaceFinder.faces = 1;
        Activity login = loginFromTheUserTab(signedOutMain());
        login.findViewById(R.id.fragment_login_tv_resigter).performClick();
        Activity select = Host.next(1000);
        assertEquals(RegisterSelectActivity.class, select.getClass());
        select.findViewById(R.id.fragment_register_select_btn_artists).performClick();
        Activity register = Host.next(1000);
        assertEquals(RegisterActivity.class, register.getClass());

        // The agreement opens on top of the register screen, which stays in use for the form
        // afterwards.
        register.findViewById(R.id.fragment_register_tv_accord).performClick();
        Activity agreement = Host.next(1000);
        assertEquals(ServiceContractActivity.class, agreement.getClass());
        // The agreement screen's title and the page its web view last loaded are both checked.
        assertEquals("用户协议", Host.text(agreement, R.id.webview_title));
        assertEquals("http://www.app-site.example/upload/agreement.html",
                shadowOf((WebView) agreement.findViewById(R.id.fragment_service_webview)).getLastLoadedUrl());

        register.findViewById(R.id.own_person).performClick();
        register.findViewById(R.id.fragment_register_gender_women).performClick();
        type(register, R.id.fragment_register_et_nickname, "新星");
        type(register, R.id.fragment_register_et_phone, "13900000011");
        // sms returns the code the backend issued to this phone, so the form gets the right one.
        String code = sms(register, R.id.fragment_register_tv_send_code, "13900000011");
        type(register, R.id.fragment_register_et_code, code);
        type(register, R.id.fragment_register_et_password, "abc123");
        type(register, R.id.fragment_register_et_make_password, "abc123");
        ((CheckBox) register.findViewById(R.id.fragment_register_checkbox)).setChecked(true);
        // The box is ticked first; without it the form stops at the terms toast, as the next test
        // shows.
        register.findViewById(R.id.fragment_register_btn_submit).performClick();
        // Waits for the success popup and keeps its view to read and tap its button.
        View done = popup(R.id.fragment_dilogthree_title, "注册成功");
        assertEquals("上传头像", ((TextView) done.findViewById(R.id.fragment_determine_btn)).getText().toString());
        done.findViewById(R.id.fragment_rlthree_determine).performClick();

        AddHeadPhotoActivity head = (AddHeadPhotoActivity) Host.next(1000);
        // The head screen gets state 1 and the new token; the token lets the test query the
        // backend's profile directly.
        assertEquals(1, head.getIntent().getIntExtra("state", 0));
        String token = head.getIntent().getStringExtra("token");
        String mine = Host.post("/api/getMine", "token", token);
        // The response is the assertion message, so a failure shows what came back.
        assertTrue(mine, mine.contains("\"name\":\"新星\"") && mine.contains("\"is_artist\":true"));
        assertTrue(mine, mine.contains("\"head_url\":null"));

        // Storage is reported as mounted before the 240×320 PNG is written for the picker to
        // return.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File photo = new File(Host.app().getExternalFilesDir(null), "me.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(240, 320, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        head.findViewById(R.id.fragment_headphoto).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The sheet's "手机相册" entry starts a pick intent, whose result is then fed back by hand
        // with the photo's file URI.
        Host.withText(sheet.getWindow().getDecorView(), "手机相册").performClick();
        Intent pick = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(head).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Activity cropper = Host.next(1000);
        assertEquals(HeadCropActivity.class, cropper.getClass());
        cropper.findViewById(R.id.head_crop_tv_ok).performClick();
        // The cropper's own result code and data are passed to the head screen by hand, as if
        // returned from it.
        shadowOf(head).receiveResult(cropper.getIntent(), shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // Polls, with a limit of 5000, until the head screen holds a file path, then submits.
        assertTrue(Host.runUntil(() -> !head.filePath.isEmpty(), 5000));
        head.findViewById(R.id.fragment_add_btn_submit).performClick();

        // After the upload the app opens login with the new phone filled in; the saved token is
        // replaced, yet the old token still reads a profile whose head_url is now set.
        Activity again = Host.next(10000);
        assertEquals(LoginActivity.class, again.getClass());
        assertEquals("13900000011", Host.text(again, R.id.fragment_login_et_phone));
        assertEquals("token超时失效", SharePreferenceUtil.getInstance().getToken());
        assertFalse(Host.post("/api/getMine", "token", token).contains("\"head_url\":null"));
    }

    /** The form's rules, then the backend's answers for a phone that has an account and for a wrong code. */
    @Test
    public void registerRefusesUnreadTermsAUsedPhoneAndAWrongCode() {
        // The register screen is opened directly with num 0 and the terms box left unticked.
        Activity register = Host.launch(RegisterActivity.class, new Intent().putExtra("num", 0));
        type(register, R.id.fragment_register_et_nickname, "观众");
        type(register, R.id.fragment_register_et_phone, "13800000008");
        type(register, R.id.fragment_register_et_code, "000000");
        type(register, R.id.fragment_register_et_password, "abc123");
        type(register, R.id.fragment_register_et_make_password, "abc123");
        register.findViewById(R.id.fragment_register_btn_submit).performClick();
        // The first submit is refused for the unticked box, even though the phone and the code are
        // also bad.
        assertTrue(Host.runUntil(() -> "请阅读协议".equals(ShadowToast.getTextOfLatestToast()), 1000));

        ((CheckBox) register.findViewById(R.id.fragment_register_checkbox)).setChecked(true);
        register.findViewById(R.id.fragment_register_btn_submit).performClick();
        // 13800000008 already has an account, so the second submit stops there.
        assertTrue(Host.runUntil(() -> "该手机号码已被注册".equals(ShadowToast.getTextOfLatestToast()), 10000));

        // A new phone moves the refusal on to the code "000000", which the backend rejects.
        type(register, R.id.fragment_register_et_phone, "13900000012");
        register.findViewById(R.id.fragment_register_btn_submit).performClick();
        assertTrue(Host.runUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 10000));
    }

    @Test
    public void passwordLoginFromTheUserTab() {
        Activity main = signedOutMain();
        Activity login = loginFromTheUserTab(main);
        // Logging in as 1008 fills the shared preferences, signs the chat client in, sends one
        // "complete" broadcast and loads the display name, while the main screen stays open.
        logIn(login, "13800000008", "123456");
        SharePreferenceUtil sp = SharePreferenceUtil.getInstance();
        assertEquals("1008", sp.getUid());
        assertEquals("13800000008", sp.getAccount());
        assertTrue(Host.post("/api/getMine", "token", sp.getToken()).contains("李观众"));
        assertTrue(Host.runUntil(() -> "1008".equals(EMClient.getInstance().getCurrentUser()), 5000));
        assertTrue(Host.runUntil(() -> Host.broadcasts("complete") == 1, 5000));
        assertEquals("李观众", sp.getYiName());
        assertFalse(main.isFinishing());
    }

    /** A wrong password and a wrong SMS code: each says so and the screen stays. */
    @Test
    public void wrongPasswordAndWrongCodeSaySo() {
        // Signs out first, then launches the login screen directly rather than from the tab.
        Host.signOut();
        Activity login = Host.launch(LoginActivity.class, new Intent());
        type(login, R.id.fragment_login_et_phone, "13800000008");
        type(login, R.id.fragment_login_et_password, "654321");
        login.findViewById(R.id.fragment_login_iv_btn).performClick();
        popup(R.id.alet_title, "用户名或密码错误");
        // After a refusal the login button is still enabled, and the popup must close before the
        // SMS path starts.
        assertTrue(login.findViewById(R.id.fragment_login_iv_btn).isEnabled());
        assertTrue(Host.runUntil(() -> shown(R.id.alet_title) == null, 5000));

        login.findViewById(R.id.fragment_login_tv_dynamiclogin).performClick();
        Activity dynamic = Host.next(1000);
        assertEquals(DynamicActivity.class, dynamic.getClass());
        type(dynamic, R.id.activity_dynamic_et_phone, "13800000008");
        type(dynamic, R.id.activity_dynamic_code_et, "000000");
        dynamic.findViewById(R.id.activity_dynamic_rl_btn).performClick();
        popup(R.id.alet_title, "登录失败");
        // Neither screen closes on a failed login, and the saved token stays the same "token超时失效"
        // text seen after a logout.
        assertFalse(login.isFinishing() || dynamic.isFinishing());
        assertEquals("token超时失效", SharePreferenceUtil.getInstance().getToken());
        assertTrue(Host.runUntil(() -> shown(R.id.alet_title) == null, 5000));
    }

    @Test
    public void smsCodeLoginFromTheLoginScreen() {
        Activity main = signedOutMain();
        Activity login = loginFromTheUserTab(main);
        login.findViewById(R.id.fragment_login_tv_dynamiclogin).performClick();
        Activity dynamic = Host.next(1000);
        type(dynamic, R.id.activity_dynamic_et_phone, "13800000002");
        String code = sms(dynamic, R.id.activity_dynamic_tv_send, "13800000002");
        type(dynamic, R.id.activity_dynamic_code_et, code);
        dynamic.findViewById(R.id.activity_dynamic_rl_btn).performClick();
        // A correct code closes both the SMS screen and the login screen beneath it, and this
        // login sends one "board_user" broadcast.
        assertTrue(Host.runUntil(() -> dynamic.isFinishing() && login.isFinishing(), 10000));
        SharePreferenceUtil sp = SharePreferenceUtil.getInstance();
        assertEquals("1002", sp.getUid());
        assertTrue(Host.post("/api/getMine", "token", sp.getToken()).contains("周星河"));
        assertEquals("1002", EMClient.getInstance().getCurrentUser());
        assertEquals(1, Host.broadcasts("board_user"));
    }

    @Test
    public void forgottenPasswordIsResetWithTheCodeAndLogsIn() {
        Activity login = loginFromTheUserTab(signedOutMain());
        login.findViewById(R.id.fragment_login_tv_forgetpassword).performClick();
        Activity forget = Host.next(1000);
        assertEquals(ForgetPassWordActivity.class, forget.getClass());
        type(forget, R.id.fragment_passwordrest_et_phone, "13800000003");
        String code = sms(forget, R.id.fragment_tv_send, "13800000003");
        type(forget, R.id.fragment_code_et, code);
        // The checked code opens the reset screen.
        forget.findViewById(R.id.fragment_rl_btn).performClick();
        Activity reset = Host.next(1000);
        assertEquals(PassWordRestActivity.class, reset.getClass());
        newPassword(reset, "654321");
        popup(R.id.alet_title, "修改成功");

        // After "修改成功" the app returns to login with both reset screens closed, and the new
        // password then works.
        Activity again = Host.next(10000);
        assertEquals(LoginActivity.class, again.getClass());
        assertTrue(forget.isFinishing() && reset.isFinishing());
        logIn(again, "13800000003", "654321");
        assertEquals("1003", SharePreferenceUtil.getInstance().getUid());
    }

    /** An unknown number gets the backend's message (it showed nothing), a wrong code is named. */
    @Test
    public void forgottenPasswordRefusesAnUnknownNumberAndAWrongCode() {
        Activity forget = Host.launch(ForgetPassWordActivity.class, new Intent());
        type(forget, R.id.fragment_passwordrest_et_phone, "13900000099");
        // Send is tapped straight away; an unknown number gets the backend's message in a popup.
        forget.findViewById(R.id.fragment_tv_send).performClick();
        popup(R.id.fragment_dilogthree_title, "该账号未注册");

        // The reset screen is launched with a made-up code, and the backend's refusal leaves it
        // open.
        Activity reset = Host.launch(PassWordRestActivity.class,
                new Intent().putExtra("account", "13800000003").putExtra("code", "000000"));
        newPassword(reset, "654321");
        popup(R.id.alet_title, "验证码错误");
        assertTrue(Host.runUntil(() -> shown(R.id.alet_title) == null, 5000));
        assertFalse(reset.isFinishing());
    }

    /** From the settings, with a code sent to one's own phone; then logged out to the login screen. */
    @Test
    public void passwordIsChangedFromTheSettingsAndLogsOut() {
        // Signed in as 1008 with its phone stored, so the change screen can show the masked
        // number.
        Host.signIn("1008", "李观众");
        SharePreferenceUtil.getInstance().setAccount("13800000008");
        Activity settings = settingsFromTheUserTab(Host.main());
        settings.findViewById(R.id.activity_one_rl).performClick();
        Activity change = Host.next(1000);
        assertEquals(UpdatePassWorkActivity.class, change.getClass());
        // The first three and last four digits stay, so 13800000008 shows as 138****0008.
        assertEquals("138****0008", Host.text(change, R.id.user_photonumber));
        String code = sms(change, R.id.activity_updatepassword_tv_send, "13800000008");
        type(change, R.id.activity_updatepassword_code_et, code);
        newPassword(change, "888888");
        popup(R.id.alet_title, "修改成功");

        // Changing the password logs out: login opens, both screens close, the token is reset and
        // one "board_out_sliding" broadcast is sent; the new password then logs in.
        Activity login = Host.next(10000);
        assertEquals(LoginActivity.class, login.getClass());
        assertTrue(change.isFinishing() && settings.isFinishing());
        assertEquals("token超时失效", SharePreferenceUtil.getInstance().getToken());
        assertEquals(1, Host.broadcasts("board_out_sliding"));
        logIn(login, "13800000008", "888888");
    }

    private static Activity signedOutMain() {
        // Signing out first makes the user tab's top row lead to login.
        Host.signOut();
        return Host.main();
    }

    /** Signed out, the user tab's top row leads to the login screen. */
    static Activity loginFromTheUserTab(Activity main) {
        userTab(main).findViewById(R.id.user_fragment_rl_information).performClick();
        Activity login = Host.next(1000);
        assertEquals(LoginActivity.class, login.getClass());
        return login;
    }

    static Activity settingsFromTheUserTab(Activity main) {
        userTab(main).findViewById(R.id.user_fragment_rl_setting).performClick();
        Activity settings = Host.next(1000);
        assertEquals(SettingActivity.class, settings.getClass());
        return settings;
    }

    /** The main screen's "我的" tab, shown. */
    static View userTab(Activity main) {
        ((TabHost) main.findViewById(R.id.tabhost)).getTabWidget().getChildTabViewAt(4).performClick();
        // Gives the tab switch time to run before the tab's views are read.
        Host.run(50);
        // The root of the tab's row is returned so that callers can find the tab's other views
        // from it.
        return main.findViewById(R.id.user_fragment_rl_information).getRootView();
    }

    /** Logs in with the password on that login screen and waits until it closes. */
    private static void logIn(Activity login, String phone, String password) {
        type(login, R.id.fragment_login_et_phone, phone);
        type(login, R.id.fragment_login_et_password, password);
        login.findViewById(R.id.fragment_login_iv_btn).performClick();
        // Waits for "登录成功", then, with a limit of 10000, for the login screen to finish.
        popup(R.id.alet_title, "登录成功");
        assertTrue(Host.runUntil(login::isFinishing, 10000));
    }

    /** Types the new password twice on the reset or change screen and taps its finish button. */
    private static void newPassword(Activity screen, String password) {
        type(screen, R.id.fragment_newpassword_et_phone, password);
        type(screen, R.id.fragment_agin_password_et, password);
        screen.findViewById(R.id.fragment_rl_finish_btn).performClick();
    }

    /** Taps the screen's "send code" and returns the code that the phone then receives. */
    private static String sms(Activity screen, int send, String phone) {
        screen.findViewById(send).performClick();
        // Polls the backend until it holds a code for the phone, then reads it again to return it.
        assertTrue(Host.runUntil(() -> Host.backend.smsCode(phone) != null, 10000));
        return Host.backend.smsCode(phone);
    }

    /** The popup on screen once its view with that id shows that text. */
    static View popup(int id, String text) {
        // Compares the whole text, so a popup showing something else, or no popup, fails with what
        // was shown.
        boolean showing = Host.runUntil(() -> text.equals(shown(id)), 10000);
        assertTrue(text + " wanted, shown: " + shown(id), showing);
        // Returns the latest popup's content view, the one whose text matched.
        return shadowOf(Host.app()).getLatestPopupWindow().getContentView();
    }

    /** The text of the view with that id in the popup on screen, or null. */
    private static String shown(int id) {
        PopupWindow popup = shadowOf(Host.app()).getLatestPopupWindow();
        View view = popup == null ? null : popup.getContentView().findViewById(id);
        // Null when there is no popup, the id isn't in it, the view isn't a TextView or the popup
        // is closed.
        return view instanceof TextView && popup.isShowing() ? ((TextView) view).getText().toString() : null;
    }

    /**
     * Sets the text directly, without key events.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
