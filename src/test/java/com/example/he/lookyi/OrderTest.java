package com.example.he.lookyi;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.he.lookyi.activity.GetInviteActivity;
import com.example.he.lookyi.activity.OrderDetailsActivity;
import com.example.he.lookyi.activity.OrderPayActivity;
import com.example.he.lookyi.activity.SafeActivity;
import com.example.he.lookyi.activity.SendInviteActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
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
        Activity received = Host.launch(GetInviteActivity.class, new Intent());
        ListView list = received.findViewById(R.id.xlistview);
        assertTrue(Host.runUntil(() -> Host.row(list, "公司年会演出") != null, 10000));
        Host.row(list, "公司年会演出").findViewById(R.id.tv_btn).performClick();
        Activity details = Host.next(1000);
        assertEquals(OrderDetailsActivity.class, details.getClass());
        assertEquals("801", details.getIntent().getStringExtra("id"));
        assertEquals("get", details.getIntent().getStringExtra("adapter"));
        TextView step = details.findViewById(R.id.order_btn);
        assertTrue(Host.runUntil(() -> "接受邀请".contentEquals(step.getText()), 10000));
        assertEquals("未确认订单", Host.text(details, R.id.order_state));

        step.performClick();
        Activity safe = Host.next(1000);
        assertEquals(SafeActivity.class, safe.getClass());
        assertEquals("801", safe.getIntent().getStringExtra("orderid"));
        assertEquals("0", safe.getIntent().getStringExtra("showpeople"));
        safe.findViewById(R.id.finish).performClick();
        assertTrue(Host.runUntil(() -> "等待预付款".equals(Host.text(details, R.id.order_state)), 10000));
        assertEquals(View.GONE, step.getVisibility());
        assertEquals(1, Host.broadcasts("get"));
        assertTrue(Host.runUntil(() -> Host.row(list, "等待预付款") != null, 10000));
    }

    @Test
    public void inviterPaysTheAdvanceFromTheSentList() throws Exception {
        Host.post("/api/order/accept", "token", "seedtoken1001", "order_id", "801");
        Host.signIn("1008", "李观众");
        Host.main();
        Activity sent = Host.launch(SendInviteActivity.class, new Intent());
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
        assertEquals("支付预付款", extras.getStringExtra("type"));

        pay.findViewById(R.id.recharge_btn).performClick();
        payAsThePaymentServiceWould(pay);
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
        paid(Host.post("/api/order/first_pay", "token", "seedtoken1008", "order_no", "20250601000801"));
        Host.signIn("1001", "林小雨");
        Activity details = openDetails("22", "801", "get");
        TextView step = details.findViewById(R.id.order_btn);
        assertTrue(Host.runUntil(() -> "支付保证金".contentEquals(step.getText()), 10000));
        step.performClick();
        Intent pay = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals("保证", pay.getStringExtra("type"));
        assertEquals("600.00", pay.getStringExtra("need"));

        Activity done = openDetails("27", "802", "get");
        assertTrue(Host.runUntil(() -> "交易完成".equals(Host.text(done, R.id.order_state)), 10000));
        assertEquals(View.GONE, done.findViewById(R.id.order_btn).getVisibility());

        Activity others = openDetails("100", "803", "get");
        assertTrue(Host.runUntil(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals("", Host.text(others, R.id.order_title));
    }

    /** An invitation with insurance: accepting asks for each performer insured; the advance adds the insurance. */
    @Test
    public void insuredInvitationAsksForTheInsuredAndChargesTheInsurance() throws Exception {
        Host.post("/api/member/send_invite", "token", "seedtoken1008", "second_id", "1001",
                "activity_title", "婚宴演出", "show_payment", "2000", "artist_count", "2",
                "baozhengjinRate", "0.5", "chengyijinRate", "0.2", "is_buy_insurance", "1", "insurance_price", "30");
        Host.signIn("1001", "林小雨");
        Host.main();
        Activity received = Host.launch(GetInviteActivity.class, new Intent());
        ListView list = received.findViewById(R.id.xlistview);
        assertTrue(Host.runUntil(() -> Host.row(list, "婚宴演出") != null, 10000));
        Host.row(list, "婚宴演出").findViewById(R.id.tv_btn).performClick();
        Activity details = Host.next(1000);
        TextView step = details.findViewById(R.id.order_btn);
        assertTrue(Host.runUntil(() -> "接受邀请".contentEquals(step.getText()), 10000));
        step.performClick();
        assertEquals("2", shadowOf(Host.app()).getNextStartedActivity().getStringExtra("showpeople"));

        String id = details.getIntent().getStringExtra("id");
        Host.post("/api/order/accept", "token", "seedtoken1001", "order_id", id);
        Host.signIn("1008", "李观众");
        Activity sent = openDetails("2", id, "send");
        TextView pay = sent.findViewById(R.id.order_btn);
        assertTrue(Host.runUntil(() -> "支付预付款".contentEquals(pay.getText()), 10000));
        pay.performClick();
        assertEquals("1060.00", shadowOf(Host.app()).getNextStartedActivity().getStringExtra("need"));
    }

    /** Opens the order details with the extras the invitation lists put. */
    private static Activity openDetails(String state, String id, String side) {
        return Host.launch(OrderDetailsActivity.class,
                new Intent().putExtra("state", state).putExtra("id", id).putExtra("adapter", side));
    }

    /**
     * The payment made (by the tests alone): the payment service reports the charge paid to the
     * backend and the payment screen answers success.
     */
    private static void payAsThePaymentServiceWould(Activity pay) throws Exception {
        ShadowActivity.IntentForResult request = null;
        for (long end = System.currentTimeMillis() + 10000; request == null && System.currentTimeMillis() < end; ) {
            Host.run(50);
            request = shadowOf(pay).getNextStartedActivityForResult();
        }
        String charge = request.intent.getStringExtra("charge");
        Host.post("/pingpp/webhook", "id", new JSONObject(charge).getString("id"));
        shadowOf(pay).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("pay_result", "success"));
    }

    private static void paid(String answer) throws Exception {
        Host.post("/pingpp/webhook", "id", new JSONObject(answer).getJSONObject("charge").getString("id"));
    }
}
