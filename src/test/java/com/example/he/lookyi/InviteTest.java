package com.example.he.lookyi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.he.lookyi.activity.ArtistsSafeActivity;
import com.example.he.lookyi.activity.BillMessageActivity;
import com.example.he.lookyi.activity.InviteShowActivity;
import com.example.he.lookyi.activity.MainActivity;
import com.example.he.lookyi.activity.SendInviteActivity;
import com.example.he.lookyi.activity.UserInformationActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InviteTest {

    @Before
    public void setUp() throws Exception {
        Host.startBackend();
        Host.signIn("1008", "李观众");
    }

    /**
     * The whole form from the artist's card, with insurance for each performer and an invoice; the
     * performer count changes after the invoice, the show type is picked after the city.
     */
    @Test
    public void invitationFromTheArtistsCardShowsInMySentInvitations() throws Exception {
        Activity form = invite(card());
        assertEquals("受邀方(乙方):林小雨", Host.text(form, R.id.tv_youname));
        type(form, R.id.tv_showpeople, "2");
        form.findViewById(R.id.tv_safe).performClick();
        Activity safe = Host.next(1000);
        assertEquals(ArtistsSafeActivity.class, safe.getClass());
        assertEquals("2", safe.getIntent().getStringExtra("count"));
        // its insurer's notice comes up shortly after; read first, so it cannot come up over a later dialog
        assertTrue(Host.runUntil(() -> Host.withText(Host.popup(), "温馨提示") != null, 5000));
        Host.popup().findViewById(R.id.fragment_rlthree_determine).performClick();
        assertTrue(Host.runUntil(() -> {
            safe.findViewById(R.id.finish).performClick(); // once the first tier is chosen, it closes
            return safe.isFinishing();
        }, 5000));
        assertTrue(Host.runUntil(() -> "方案一3.00元/人".equals(Host.text(form, R.id.safe_info)), 5000));
        assertEquals("6.00", Host.text(form, R.id.tv_safemoney));

        form.findViewById(R.id.tv_bill).performClick();
        Activity bill = Host.next(1000);
        assertEquals(BillMessageActivity.class, bill.getClass());
        bill.findViewById(R.id.up_checkBox1).performClick();
        bill.findViewById(R.id.down_checkBox1).performClick();
        type(bill, R.id.context, "演出服务费");
        bill.findViewById(R.id.finish).performClick();
        assertTrue(Host.runUntil(() -> "个人".equals(Host.text(form, R.id.bill_info)), 5000));
        type(form, R.id.tv_showpeople, "3");
        assertEquals("9.00", Host.text(form, R.id.tv_safemoney));

        String day = fillForm(form);
        ((CheckBox) form.findViewById(R.id.tv_checkBox)).setChecked(true); // the costs show: they take numbers only
        form.findViewById(R.id.et_load).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        assertEquals("", Host.text(form, R.id.et_load));
        type(form, R.id.tv_money, "3000");
        System.setProperty("http.proxyPort", "1"); // first sent offline: it says so, and can be sent again
        try {
            form.findViewById(R.id.finish).performClick();
            assertTrue(Host.runUntil(() -> "邀请失败，请重试".equals(ShadowToast.getTextOfLatestToast()), 20000));
        } finally {
            System.setProperty("http.proxyPort", String.valueOf(Host.backend.port()));
        }
        form.findViewById(R.id.finish).performClick();
        assertTrue(Host.runUntil(() -> "邀请成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        View dialog = shadowOf(Host.app()).getLatestPopupWindow().getContentView();
        assertEquals("预约成功，等待艺人确认！", ((TextView) dialog.findViewById(R.id.fragment_dilogthree_title)).getText());
        String text = ((TextView) dialog.findViewById(R.id.message)).getText().toString();
        assertTrue(text, text.startsWith("已生成订单:"));
        String orderNo = text.substring(6, text.indexOf('。'));
        dialog.findViewById(R.id.fragment_rlthree_determine).performClick();
        Activity sent = Host.next(1000);
        assertEquals(SendInviteActivity.class, sent.getClass());
        ListView list = sent.findViewById(R.id.xlistview);
        assertTrue(Host.runUntil(() -> Host.row(list, "新春联欢会") != null, 10000));
        assertNotNull(Host.withText(Host.row(list, "新春联欢会"), "等待乙方确认"));

        JSONObject order = new JSONObject(Host.post("/api/order/getOrderDetails", "token", "seedtoken1008",
                "order_id", orderNo));
        String city = Host.text(form, R.id.tv_activitycity);
        assertTrue(city, city.endsWith(order.getString("show_address").replace("1号馆", "")));
        assertTrue(order.getString("show_address").endsWith("1号馆"));
        assertEquals(Host.text(form, R.id.tv_showtype), order.getString("show_type"));
        assertTrue(order.getString("show_time1"), order.getString("show_time1").startsWith(day));
        assertEquals(3, order.getInt("artist_count"));
        assertEquals(9.0, order.getDouble("insurance_cost"), 0.001);
        assertEquals(3000.0, order.getDouble("show_payment"), 0.001);
    }

    /**
     * The insurance plans, each one opened, survive the screen being rebuilt (a rotation): the old screen's notice does
     * not come up on the gone screen, and a plan is still chosen.
     */
    @Test
    public void insurancePlansSurviveARotation() {
        ActivityController<ArtistsSafeActivity> controller = Robolectric.buildActivity(ArtistsSafeActivity.class,
                new Intent(Host.app(), ArtistsSafeActivity.class).putExtra("count", "2")).setup();
        for (int plan : new int[]{R.id.project2, R.id.project3, R.id.project4}) {
            controller.get().findViewById(plan).performClick();
        }
        Activity safe = controller.recreate().get();
        assertTrue(Host.runUntil(() -> Host.withText(Host.popup(), "温馨提示") != null, 5000));
        Host.popup().findViewById(R.id.fragment_rlthree_determine).performClick();
        assertTrue(Host.runUntil(() -> {
            safe.findViewById(R.id.finish).performClick();
            return safe.isFinishing();
        }, 5000));
    }

    @Test
    public void missingRequiredFieldShowsItsMessageAndSendsNothing() {
        Activity form = invite(card());
        form.findViewById(R.id.finish).performClick();
        assertEquals("活动名称不能为空", ShadowToast.getTextOfLatestToast());
        fillForm(form);
        form.findViewById(R.id.finish).performClick();
        assertEquals("支付演艺薪酬不能为空", ShadowToast.getTextOfLatestToast());
        Host.run(500);
        assertFalse(Host.post("/api/getMyInvite", "token", "seedtoken1008", "page", "1").contains("新春联欢会"));
    }

    /** The artist's card, as the app's lookyi:// link opens it. */
    private static Activity card() {
        Host.launch(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("lookyi://card?uid=1001")));
        Activity card = Host.next(2000);
        assertEquals(UserInformationActivity.class, card.getClass());
        return card;
    }

    /** The card's invite button, once the card has loaded. */
    private static Activity invite(Activity card) {
        TextView name = card.findViewById(R.id.fragment_tv_username);
        assertTrue(Host.runUntil(() -> name.length() > 0, 10000));
        card.findViewById(R.id.fragment_register_select_btn_artists).performClick();
        Activity form = Host.next(1000);
        assertEquals(InviteShowActivity.class, form.getClass());
        return form;
    }

    /**
     * Every required field but the pay: title, counts, length (sheet), sessions, the show's and the
     * arrival's day (tomorrow on the date wheel), venue, the city and then the show type (wheels).
     * Returns tomorrow as the form sends it ("yyyy-M-d ").
     */
    private static String fillForm(Activity form) {
        type(form, R.id.tv_activity, "新春联欢会");
        type(form, R.id.tv_shownum, "2");
        if (Host.text(form, R.id.tv_showpeople).isEmpty()) {
            type(form, R.id.tv_showpeople, "1");
        }
        sheet(form, R.id.tv_showtime, "30分钟以内");
        sheet(form, R.id.tv_activitynum, "1场");
        tomorrow(form, R.id.tv_activitytime);
        tomorrow(form, R.id.tv_arrivetime);
        type(form, R.id.tv_activityplace, "会展中心");
        type(form, R.id.tv_detailsplace, "1号馆");
        wheel(form, R.id.tv_activitycity);
        wheel(form, R.id.tv_showtype);
        assertFalse(Host.text(form, R.id.tv_activitycity).isEmpty());
        assertFalse(Host.text(form, R.id.tv_showtype).isEmpty());
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 1);
        return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH) + " ";
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Opens the action sheet of that field and taps the item. */
    private static void sheet(Activity form, int id, String item) {
        form.findViewById(id).performClick();
        Host.tapSheetItem(item);
        assertEquals(item, Host.text(form, id));
    }

    /** Opens the day-and-time dialog of that field, turns the day wheel one day on and saves. */
    private static void tomorrow(Activity form, int id) {
        form.findViewById(id).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        NumberPicker days = (NumberPicker) ((android.view.ViewGroup) dialog.findViewById(R.id.dp_test)).getChildAt(0);
        days.setValue(1);
        shadowOf(days).getOnValueChangeListener().onValueChange(days, 0, 1);
        Host.withText(dialog.getWindow().getDecorView(), "保存").performClick();
        assertFalse(Host.text(form, id).isEmpty());
    }

    /** Opens the wheel panel of that field and confirms what it shows first. */
    private static void wheel(Activity form, int id) {
        form.findViewById(id).performClick();
        PopupWindow panel = shadowOf(Host.app()).getLatestPopupWindow();
        Host.withText(panel.getContentView(), "确定").performClick();
    }
}
