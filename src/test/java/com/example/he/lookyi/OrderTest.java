/*
 * Drives invitation orders through the app's screens against the backend that setUp starts with
 * Host.startBackend before each test. Each test signs a user in, then either reaches an order from
 * the received or sent invitation list or launches OrderDetailsActivity directly with the same
 * extras, and waits with Host.runUntil for the server-backed views to settle before asserting.
 * Several tests first move order 801 along by posting straight to the backend's accept and
 * first-pay endpoints and confirming the charge through the webhook, so the screen under test
 * opens on a later state. Payment screens are finished through Host.pay with a paid or unpaid
 * answer.
 */
package com.example.he.lookyi;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.he.lookyi.activity.GetInviteActivity;
import com.example.he.lookyi.activity.OrderDetailsActivity;
import com.example.he.lookyi.activity.OrderPayActivity;
import com.example.he.lookyi.activity.SafeActivity;
import com.example.he.lookyi.activity.SafeAddActivity;
import com.example.he.lookyi.activity.SafeOftenActivity;
import com.example.he.lookyi.activity.SendInviteActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderTest {

    @Before
    public void setUp() throws Exception {
        Host.startBackend();
    }

    @Test
    public void artistAcceptsAnInvitationFromTheReceivedList() {
        Host.signIn("1001", "林小雨");
        Host.main();
        // Menu entry 1 opens the received invitations; the sent list used in later tests is entry
        // 0.
        Activity received = Host.menu(1);
        assertEquals(GetInviteActivity.class, received.getClass());
        ListView list = received.findViewById(R.id.xlistview);
        // Rows arrive asynchronously from the server, so the test waits up to ten seconds until
        // Host.row finds the row before tapping its button.
        assertTrue(Host.runUntil(() -> Host.row(list, "公司年会演出") != null, 10000));
        Host.row(list, "公司年会演出").findViewById(R.id.tv_btn).performClick();
        Activity details = Host.next(1000);
        assertEquals(OrderDetailsActivity.class, details.getClass());
        // The list passes the order id and the side, "get" for received and "send" for sent, and
        // the details screen's offered step depends on both.
        assertEquals("801", details.getIntent().getStringExtra("id"));
        assertEquals("get", details.getIntent().getStringExtra("adapter"));
        TextView step = details.findViewById(R.id.order_btn);
        // The button text is set only after the order loads, so the state label is read once the
        // step has appeared.
        assertTrue(Host.runUntil(() -> "接受邀请".contentEquals(step.getText()), 10000));
        assertEquals("未确认订单", Host.text(details, R.id.order_state));

        step.performClick();
        Activity safe = Host.next(1000);
        assertEquals(SafeActivity.class, safe.getClass());
        assertEquals("801", safe.getIntent().getStringExtra("orderid"));
        // Without insurance showpeople is "0", so finish accepts at once; the insured test below
        // gets "2" and finish is refused until two people are named.
        assertEquals("0", safe.getIntent().getStringExtra("showpeople"));
        safe.findViewById(R.id.finish).performClick();
        assertTrue(Host.runUntil(() -> "等待预付款".equals(Host.text(details, R.id.order_state)), 10000));
        assertEquals(View.GONE, step.getVisibility());
        // Exactly one "get" broadcast is expected from the accept, and the still-open received
        // list then shows the row in its new state.
        assertEquals(1, Host.broadcasts("get"));
        assertTrue(Host.runUntil(() -> Host.row(list, "等待预付款") != null, 10000));
    }

    @Test
    public void inviterPaysTheAdvanceFromTheSentList() throws Exception {
        // Accepts order 801 directly on the backend with user 1001's seed token, so user 1008
        // finds it waiting for the advance.
        Host.post("/api/order/accept", "token", "seedtoken1001", "order_id", "801");
        Host.signIn("1008", "李观众");
        Host.main();
        Activity sent = Host.menu(0);
        assertEquals(SendInviteActivity.class, sent.getClass());
        ListView list = sent.findViewById(R.id.xlistview);
        assertTrue(Host.runUntil(() -> Host.row(list, "公司年会演出") != null, 10000));
        Host.row(list, "公司年会演出").findViewById(R.id.tv_btn).performClick();
        Activity details = Host.next(1000);
        assertEquals("send", details.getIntent().getStringExtra("adapter"));
        TextView step = details.findViewById(R.id.order_btn);
        assertTrue(Host.runUntil(() -> "支付预付款".contentEquals(step.getText()), 10000));

        step.performClick();
        Activity pay = Host.next(1000);
        assertEquals(OrderPayActivity.class, pay.getClass());
        Intent extras = pay.getIntent();
        assertEquals("公司年会演出", extras.getStringExtra("name"));
        assertEquals("20250601000801", extras.getStringExtra("num"));
        assertEquals("3000.00", extras.getStringExtra("all"));
        assertEquals("1500.00", extras.getStringExtra("need"));
        // The pay screen takes its labels and amounts from these extras; "need" here is half of
        // "all".
        assertEquals("支付预付款", extras.getStringExtra("type"));

        pay.findViewById(R.id.recharge_btn).performClick();
        // Host.pay answers the payment as paid; the details screen then refreshes on its own,
        // hides the step, sends one "send" broadcast and closes the pay screen.
        Host.pay(pay, true);
        assertTrue(Host.runUntil(() -> "等待保证金".equals(Host.text(details, R.id.order_state)), 10000));
        assertEquals(View.GONE, step.getVisibility());
        assertEquals(1, Host.broadcasts("send"));
        assertTrue(pay.isFinishing());
    }

    /**
     * The step each side is offered: the artist pays the deposit once the advance is paid; a
     * completed order offers none; an order of others is not shown.
     */
    @Test
    public void offeredStepFollowsTheSideAndTheState() throws Exception {
        Host.post("/api/order/accept", "token", "seedtoken1001", "order_id", "801");
        // paid() feeds the charge id from the first-pay answer to the webhook, so order 801 now
        // has its advance paid and the artist's next step is the deposit.
        paid(Host.post("/api/order/first_pay", "token", "seedtoken1008", "order_no", "20250601000801"));
        Host.signIn("1001", "林小雨");
        Activity details = openDetails("22", "801", "get");
        TextView step = details.findViewById(R.id.order_btn);
        assertTrue(Host.runUntil(() -> "支付保证金".contentEquals(step.getText()), 10000));
        step.performClick();
        // getNextStartedActivity reads the started intent without creating the pay screen, which
        // is enough to check its extras.
        Intent pay = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals("保证", pay.getStringExtra("type"));
        assertEquals("600.00", pay.getStringExtra("need"));

        // Order 802 is already complete, so no step is offered and the button stays hidden.
        Activity done = openDetails("27", "802", "get");
        assertTrue(Host.runUntil(() -> "交易完成".equals(Host.text(done, R.id.order_state)), 10000));
        assertEquals(View.GONE, done.findViewById(R.id.order_btn).getVisibility());

        // Order 803 belongs to other users; the server's refusal shows as a toast and the title is
        // left empty.
        Activity others = openDetails("100", "803", "get");
        assertTrue(Host.runUntil(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals("", Host.text(others, R.id.order_title));
    }

    /**
     * An invitation with insurance: the artist names each performer insured, one typed in (and kept
     * for next time), one taken from the kept ones, and so accepts; the advance adds the insurance.
     */
    @Test
    public void insuredInvitationIsAcceptedWithItsInsuredAndChargesTheInsurance() throws Exception {
        // Creates the invitation on the backend: two artists, a 2000 fee at rates 0.5 and 0.2, and
        // insurance bought at 30.
        Host.post("/api/member/send_invite", "token", "seedtoken1008", "second_id", "1001",
                "activity_title", "婚宴演出", "show_payment", "2000", "artist_count", "2",
                "baozhengjinRate", "0.5", "chengyijinRate", "0.2", "is_buy_insurance", "1", "insurance_price", "30");
        Host.signIn("1001", "林小雨");
        Host.main();
        ListView list = Host.menu(1).findViewById(R.id.xlistview);
        assertTrue(Host.runUntil(() -> Host.row(list, "婚宴演出") != null, 10000));
        Host.row(list, "婚宴演出").findViewById(R.id.tv_btn).performClick();
        Activity details = Host.next(1000);
        TextView step = details.findViewById(R.id.order_btn);
        assertTrue(Host.runUntil(() -> "接受邀请".contentEquals(step.getText()), 10000));
        step.performClick();
        Activity safe = Host.next(1000);
        assertEquals("2", safe.getIntent().getStringExtra("showpeople"));
        safe.findViewById(R.id.finish).performClick();
        // Finishing with nobody named is refused with a toast that counts the two insured still
        // missing.
        assertTrue(Host.runUntil(() -> "被投保人数还差2人".equals(ShadowToast.getTextOfLatestToast()), 5000));

        // Adds a new insured person by hand; saving returns to SafeActivity, whose count shows 1.
        safe.findViewById(R.id.linear).performClick();
        Activity add = Host.next(1000);
        assertEquals(SafeAddActivity.class, add.getClass());
        ((EditText) add.findViewById(R.id.name)).setText("林小雨");
        ((EditText) add.findViewById(R.id.num)).setText("110101199503120026");
        add.findViewById(R.id.btn_sex).performClick();
        Host.tapSheetItem("女");
        add.findViewById(R.id.btn_date).performClick();
        // The date dialog is confirmed with its preset date, since only the button press is needed
        // to fill the field.
        Host.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "保存").performClick();
        ((EditText) add.findViewById(R.id.phone)).setText("13800000001");
        add.findViewById(R.id.iv_right).performClick();
        assertTrue(Host.runUntil(() -> "1".equals(Host.text(safe, R.id.num)), 5000));

        safe.findViewById(R.id.iv_right).performClick();
        // The list of kept people already holds the person just typed in, which shows the save
        // also kept them for later.
        Activity often = Host.next(1000);
        assertEquals(SafeOftenActivity.class, often.getClass());
        assertEquals("林小雨", Host.text(often, R.id.name));
        ((CheckBox) often.findViewById(R.id.checkbox)).setChecked(true);
        often.findViewById(R.id.iv_right).performClick();
        // Checking that kept person and confirming brings the count to 2, so finish now accepts.
        assertTrue(Host.runUntil(() -> "2".equals(Host.text(safe, R.id.num)), 5000));
        safe.findViewById(R.id.finish).performClick();
        assertTrue(Host.runUntil(() -> "等待预付款".equals(Host.text(details, R.id.order_state)), 10000));
        assertTrue(Host.runUntil(() -> "接受成功".equals(ShadowToast.getTextOfLatestToast()), 5000));

        // The order was created by the server, so its id is taken from the intent the list gave
        // the details screen.
        String id = details.getIntent().getStringExtra("id");
        Host.signIn("1008", "李观众");
        Activity sent = openDetails("2", id, "send");
        TextView pay = sent.findViewById(R.id.order_btn);
        assertTrue(Host.runUntil(() -> "支付预付款".contentEquals(pay.getText()), 10000));
        pay.performClick();
        // 1060.00 matches the 2000 fee times the 0.5 rate plus 30 for each of the two insured.
        assertEquals("1060.00", shadowOf(Host.app()).getNextStartedActivity().getStringExtra("need"));
    }

    /**
     * The payment service answers unpaid (its stand-in): the artist's deposit stays unpaid and the
     * step stays offered; once the service reports it paid (the test plays it), the order moves on.
     */
    @Test
    public void depositTheServiceLeavesUnpaidChangesNothingUntilItIsPaid() throws Exception {
        Host.post("/api/order/accept", "token", "seedtoken1001", "order_id", "801");
        paid(Host.post("/api/order/first_pay", "token", "seedtoken1008", "order_no", "20250601000801"));
        Host.signIn("1001", "林小雨");
        Activity details = openDetails("22", "801", "get");
        TextView step = details.findViewById(R.id.order_btn);
        assertTrue(Host.runUntil(() -> "支付保证金".contentEquals(step.getText()), 10000));
        step.performClick();
        Activity pay = Host.next(1000);
        assertEquals(OrderPayActivity.class, pay.getClass());
        // Selects the Alipay option, which the charge returned by Host.pay then names as its
        // channel.
        pay.findViewById(R.id.zhifubao_nor).performClick();
        pay.findViewById(R.id.recharge_btn).performClick();
        assertEquals("alipay", new JSONObject(Host.pay(pay, false)).getString("channel"));
        // Runs the looper a little longer so any late callback would land before the test checks
        // that nothing moved.
        Host.run(500);
        assertFalse(pay.isFinishing());
        assertEquals("支付保证金", Host.text(details, R.id.order_state));

        // A second attempt answered as paid advances the order and hides the step.
        pay.findViewById(R.id.recharge_btn).performClick();
        Host.pay(pay, true);
        assertTrue(Host.runUntil(() -> "确定已参加活动".equals(Host.text(details, R.id.order_state)), 10000));
        assertEquals(View.GONE, step.getVisibility());
    }

    /** A new invitation's message from the service refreshes the open lists ("saferefresh"). */
    @Test
    public void invitationMessageRefreshesTheOpenLists() {
        Host.signIn("1001", "林小雨");
        Host.main();
        ListView received = Host.menu(1).findViewById(R.id.xlistview);
        ListView sent = Host.menu(0).findViewById(R.id.xlistview);
        assertTrue(Host.runUntil(() -> Host.row(received, "公司年会演出") != null, 10000));
        // One invitation is sent to user 1001 and one sent by them, so each open list has a new
        // row only a refresh can show.
        Host.post("/api/member/send_invite", "token", "seedtoken1008", "second_id", "1001", "activity_title", "婚宴演出");
        Host.post("/api/member/send_invite", "token", "seedtoken1001", "second_id", "1002", "activity_title", "开业演出");
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CMD);
        message.addBody(new EMCmdMessageBody("0"));
        message.setAttribute("name", "李观众");
        message.setFrom("1008");
        message.setTo("1001");
        // Delivering a command message from user 1008 to 1001 locally makes both open lists reload
        // from the server.
        EMClient.getInstance().chatManager().deliverMessage(message);
        assertTrue(Host.runUntil(() -> Host.row(received, "婚宴演出") != null, 10000));
        assertTrue(Host.runUntil(() -> Host.row(sent, "开业演出") != null, 10000));
    }

    /** Opens the order details with the extras the invitation lists put. */
    private static Activity openDetails(String state, String id, String side) {
        return Host.launch(OrderDetailsActivity.class,
                new Intent().putExtra("state", state).putExtra("id", id).putExtra("adapter", side));
    }

    /**
     * Confirms a charge as paid by posting the charge id from an order-payment answer to the
     * payment webhook.
     */
    private static void paid(String answer) throws Exception {
        Host.post("/pingpp/webhook", "id", new JSONObject(answer).getJSONObject("charge").getString("id"));
    }
}
