/*
 * Robolectric tests that drive the wallet screens of the app against a backend started fresh for
 * each test. They cover a top-up that is only credited once the charge is reported paid,
 * withdrawals to a bank card, Alipay and WeChat, the withdrawal-password screens, and a sub-artist
 * quota that has to be topped up before it can be bought. Each test clicks through the real
 * activities, following each started screen with Host.next. Results are checked in two places: on
 * screen (balance text, rows, toasts, popups) and straight from the backend through balance() and
 * Host.post.
 */
package com.example.he.lookyi;

import android.app.Activity;
import android.app.Instrumentation;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.example.he.lookyi.activity.AccountListActivity;
import com.example.he.lookyi.activity.BuySubArtistCountAcitvity;
import com.example.he.lookyi.activity.CreditActivity;
import com.example.he.lookyi.activity.GetMoneyManage;
import com.example.he.lookyi.activity.GetMoneyPwdChange;
import com.example.he.lookyi.activity.GetMoney_Alipay_Activity;
import com.example.he.lookyi.activity.GetMoney_Card_Activity;
import com.example.he.lookyi.activity.GetMoney_Card_Too_Activity;
import com.example.he.lookyi.activity.GetMoney_MyAlipay_Activity;
import com.example.he.lookyi.activity.GetMoney_MyCard_Activity;
import com.example.he.lookyi.activity.GetMoney_WeChat_Activity;
import com.example.he.lookyi.activity.MoneyPackageActivity;
import com.example.he.lookyi.activity.MyOftenCardActivity;
import com.example.he.lookyi.activity.PayMoneyActivity;
import com.example.he.lookyi.activity.ReChargeActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    @Before
    public void setUp() throws Exception {
        // Each test gets a new backend, then signs in as account 1008; wallet() later looks for
        // that same display name on the 我的 page.
        Host.startBackend();
        Host.signIn("1008", "李观众");
    }

    /**
     * A top-up from the wallet: the payment stand-in answers unpaid and nothing is credited; once the
     * payment service reports it paid (the test plays it), the balance and the bills show it, cents
     * and all.
     */
    @Test
    public void topUpIsCreditedOnlyOnceThePaymentServiceReportsItPaid() throws Exception {
        Activity wallet = wallet();
        assertEquals("￥0.00", Host.text(wallet, R.id.money_account));
        wallet.findViewById(R.id.three_rl).performClick();
        Activity recharge = Host.next(1000);
        assertEquals(ReChargeActivity.class, recharge.getClass());
        ((EditText) recharge.findViewById(R.id.recharge_edit)).setText("19.99");
        recharge.findViewById(R.id.zhifubao_nor).performClick();
        recharge.findViewById(R.id.recharge_btn).performClick();
        // First press, left unpaid: the charge carries 19.99 yuan as 1999 cents, and "alipay"
        // because zhifubao_nor was chosen. The screen stays open and the balance read from the
        // backend is still 0.00.
        JSONObject charge = new JSONObject(Host.pay(recharge, false));
        assertEquals(1999, charge.getInt("amount"));
        assertEquals("alipay", charge.getString("channel"));
        assertFalse(recharge.isFinishing());
        assertEquals("0.00", balance("seedtoken1008"));

        // A second press makes a new charge, and this time it is reported paid, which finishes the
        // recharge screen.
        recharge.findViewById(R.id.recharge_btn).performClick();
        Host.pay(recharge, true);
        assertTrue(recharge.isFinishing());
        new Instrumentation().callActivityOnResume(wallet); // the wallet shows again
        // The balance text changes only after the wallet has been resumed and has re-read it, so
        // the test polls for it instead of checking once.
        assertTrue(Host.runUntil(() -> "￥19.99".equals(Host.text(wallet, R.id.money_account)), 10000));

        wallet.findViewById(R.id.one_ll).performClick();
        Activity bills = Host.next(1000);
        assertEquals(AccountListActivity.class, bills.getClass());
        ListView list = bills.findViewById(R.id.activity_lv_myaccount);
        // The bill rows load after the screen opens, so the test waits for a 充值 row before
        // checking that it shows the signed amount +19.99.
        assertTrue(Host.runUntil(() -> Host.row(list, "充值") != null, 10000));
        assertNotNull(Host.withText(Host.row(list, "充值"), "+19.99"));
    }

    /**
     * A withdrawal to a bank card not bound yet: more than the balance is refused; then the card is
     * bound in two steps, the money paid out and the card kept among the saved accounts.
     */
    @Test
    public void withdrawalToANewBankCardBindsItAndPaysOut() throws Exception {
        // 5000 cents puts 50.00 yuan in the wallet. Asking for 80 is more than that, so the same
        // screen answers with the 钱包余额不足 popup.
        credit(5000);
        Activity credit = withdraw(wallet(), "80", R.id.card_nor);
        assertTrue(Host.runUntil(() -> popupShows("钱包余额不足"), 5000));
        ((EditText) credit.findViewById(R.id.credit_edit)).setText("20");
        // The credit screen returned by withdraw() is still open, so the amount is changed to 20
        // and submitted again from there.
        credit.findViewById(R.id.activity_select_btn_credit).performClick();
        Activity card = Host.next(5000);
        assertEquals(GetMoney_Card_Activity.class, card.getClass());
        ((EditText) card.findViewById(R.id.name)).setText("李观众");
        ((EditText) card.findViewById(R.id.card)).setText("6222020200112233445");
        card.findViewById(R.id.activity_select_btn_credit).performClick();
        Activity phone = Host.next(1000);
        assertEquals(GetMoney_Card_Too_Activity.class, phone.getClass());
        // The second binding step receives the card number from the first and shows it back.
        assertEquals("6222020200112233445", Host.text(phone, R.id.card_id));
        ((EditText) phone.findViewById(R.id.phone)).setText("13800000008");
        phone.findViewById(R.id.activity_select_btn_credit).performClick();
        Activity payout = Host.next(5000);
        assertEquals(GetMoney_MyCard_Activity.class, payout.getClass());
        // The amount typed at the start travels along the binding screens as the "money" extra.
        assertEquals("20", payout.getIntent().getStringExtra("money"));
        payout.findViewById(R.id.activity_select_btn_credit).performClick();
        Activity wallet = Host.next(5000);
        assertEquals(MoneyPackageActivity.class, wallet.getClass());
        // 50.00 minus the 20 paid out leaves ￥30.00.
        assertTrue(Host.runUntil(() -> "￥30.00".equals(Host.text(wallet, R.id.money_account)), 10000));
        assertEquals("提现成功", ShadowToast.getTextOfLatestToast());

        wallet.findViewById(R.id.my_card_rl).performClick();
        Activity saved = Host.next(1000);
        assertEquals(MyOftenCardActivity.class, saved.getClass());
        // The saved-cards list loads asynchronously. Its entry joins the holder's name and the
        // card number, and the bank name is checked next.
        assertTrue(Host.runUntil(() -> "李观众(6222020200112233445)".equals(Host.text(saved, R.id.bank_card)), 10000));
        assertEquals("中国工商银行", Host.text(saved, R.id.bank_name));
    }

    /**
     * To Alipay above 200 yuan, binding the account first; 200 or less the app sends to WeChat, signed
     * in through the sign-in service.
     */
    @Test
    public void alipayTakesMoreThan200AndWeChatTheRest() throws Exception {
        // 30000 cents is 300.00 yuan. Asking 250 by Alipay, with no Alipay account bound yet, goes
        // to the binding screen first.
        credit(30000);
        Activity credit = withdraw(wallet(), "250", R.id.zhifubao_nor);
        Activity bind = Host.next(5000);
        assertEquals(GetMoney_MyAlipay_Activity.class, bind.getClass());
        ((EditText) bind.findViewById(R.id.name)).setText("lee@example.com");
        ((EditText) bind.findViewById(R.id.user)).setText("李观众");
        bind.findViewById(R.id.activity_select_btn_credit).performClick();
        Activity alipay = Host.next(5000);
        assertEquals(GetMoney_Alipay_Activity.class, alipay.getClass());
        assertEquals("李观众(lee@example.com)", Host.text(alipay, R.id.name));
        alipay.findViewById(R.id.activity_select_btn_credit).performClick();
        Activity wallet = Host.next(5000);
        // 300.00 minus 250 leaves ￥50.00.
        assertTrue(Host.runUntil(() -> "￥50.00".equals(Host.text(wallet, R.id.money_account)), 10000));

        credit = withdraw(wallet, "10", R.id.zhifubao_nor);
        // This time 10 is asked by Alipay. At or below 200 the app refuses Alipay and offers
        // WeChat in a popup instead.
        assertTrue(Host.runUntil(() -> popupShows("提现金额≤200,请选择微信支付!发送金额的方式发放红包至微信钱包。"), 5000));
        // Confirming the popup is what opens the WeChat withdrawal screen.
        shadowOf(Host.app()).getLatestPopupWindow().getContentView().findViewById(R.id.fragment_rl_determine).performClick();
        Activity weChat = Host.next(5000);
        assertEquals(GetMoney_WeChat_Activity.class, weChat.getClass());
        assertEquals("Wechat me", Host.text(weChat, R.id.name));
        weChat.findViewById(R.id.activity_select_btn_credit).performClick();
        Activity after = Host.next(5000);
        // 50.00 minus 10 leaves ￥40.00.
        assertTrue(Host.runUntil(() -> "￥40.00".equals(Host.text(after, R.id.money_account)), 10000));
        // The backend must now list both ways as bound, Alipay from the first withdrawal and
        // WeChat from the second.
        JSONObject bound = new JSONObject(Host.post("/api/checkBind", "token", "seedtoken1008"));
        assertTrue(bound.getBoolean("is_alipay") && bound.getBoolean("is_wx"));
    }

    /** The wallet's 支付管理 row opens the withdrawal password screens. */
    @Test
    public void paymentSettingsOpenTheWithdrawalPassword() {
        Activity wallet = wallet();
        wallet.findViewById(R.id.pay_manager_rl).performClick();
        Activity manage = Host.next(1000);
        assertEquals(GetMoneyManage.class, manage.getClass());
        manage.findViewById(R.id.change).performClick();
        Activity change = Host.next(1000);
        assertEquals(GetMoneyPwdChange.class, change.getClass());
        ((EditText) change.findViewById(R.id.passwordview)).setText("123456");
        // The check is that a toast showing the six digits typed appears.
        assertTrue(Host.runUntil(() -> "123456".equals(ShadowToast.getTextOfLatestToast()), 5000));
    }

    /**
     * A sub-artist quota the balance cannot pay for sends the manager to the payment screen: left
     * unpaid (the stand-in) nothing is credited; paid (the test plays the service) the balance is
     * topped up and the quota can be bought.
     */
    @Test
    public void quotaTheBalanceCannotPayForIsToppedUpFirst() throws Exception {
        // This test runs as account 1001, whose balance starts at 0.00.
        Host.signIn("1001", "林小雨");
        Activity main = Host.myPage("林小雨");
        assertTrue(Host.runUntil(() -> {
            // The click is repeated inside the poll until it starts an activity, since the first
            // clicks may come before the sub-artists are loaded. peekNextStartedActivity looks
            // without taking, so the started screen is still there for Host.next.
            main.findViewById(R.id.user_fragment_rl_manager).performClick(); // once the sub-artists are read
            return shadowOf(Host.app()).peekNextStartedActivity() != null;
        }, 10000));
        GridView artists = Host.next(1000).findViewById(R.id.manager_gd);
        // The last cell of the grid is the one whose avatar opens the quota purchase.
        int add = artists.getAdapter().getCount() - 1;
        artists.getAdapter().getView(add, null, artists).findViewById(R.id.iv_avatar).performClick();
        Activity quota = Host.next(1000);
        assertEquals(BuySubArtistCountAcitvity.class, quota.getClass());
        quota.findViewById(R.id.rl_30).performClick();
        // Confirming the 30 quota with too little money leads to PayMoneyActivity for the ￥30
        // price.
        shadowOf(Host.app()).getLatestPopupWindow().getContentView().findViewById(R.id.fragment_rl_determine).performClick();
        Activity pay = Host.next(5000);
        assertEquals(PayMoneyActivity.class, pay.getClass());
        assertEquals("￥30", Host.text(pay, R.id.tv_money));
        pay.findViewById(R.id.recharge_btn).performClick();
        // Left unpaid, the charge is 3000 cents (30 yuan × 100), the screen stays open and nothing
        // is credited.
        assertEquals(3000, new JSONObject(Host.pay(pay, false)).getInt("amount"));
        assertFalse(pay.isFinishing());
        assertEquals("0.00", balance("seedtoken1001"));
        pay.findViewById(R.id.recharge_btn).performClick();
        Host.pay(pay, true);
        assertTrue(pay.isFinishing());
        // Once paid, the screen finishes and the balance is 30.00.
        assertEquals("30.00", balance("seedtoken1001"));

        // The quota screen is still open underneath, so the same purchase is made again. This time
        // the balance covers it, and the 30.00 is spent back down to 0.00.
        quota.findViewById(R.id.rl_30).performClick();
        shadowOf(Host.app()).getLatestPopupWindow().getContentView().findViewById(R.id.fragment_rl_determine).performClick();
        assertTrue(Host.runUntil(() -> "购买配额成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals("0.00", balance("seedtoken1001"));
    }

    /**
     * Reads the balance from the backend's getMine answer rather than the screen, as yuan with two
     * decimals; for example, 1999 cents reads "19.99".
     */
    private static String balance(String token) throws Exception {
        return new JSONObject(Host.post("/api/getMine", "token", token)).getJSONObject("artistShortData").getString("balance");
    }

    /** The wallet, from the 我的 tab of the main screen, once it shows the balance. */
    private static Activity wallet() {
        Activity main = Host.myPage("李观众");
        main.findViewById(R.id.user_fragment_rl_moneypackage).performClick();
        Activity wallet = Host.next(1000);
        assertEquals(MoneyPackageActivity.class, wallet.getClass());
        // The balance text is empty until loaded, and callers compare it right away, so this waits
        // for any text first.
        assertTrue(Host.runUntil(() -> Host.text(wallet, R.id.money_account).length() > 0, 10000));
        return wallet;
    }

    /** 提现 from the wallet: the amount, the way (a button of CreditActivity), then the button. */
    private static Activity withdraw(Activity wallet, String yuan, int way) {
        // two_rl opens the withdrawal screen. The way is chosen before the amount is typed, and
        // the screen is returned so a caller can correct the amount and submit again.
        wallet.findViewById(R.id.two_rl).performClick();
        Activity credit = Host.next(1000);
        assertEquals(CreditActivity.class, credit.getClass());
        credit.findViewById(way).performClick();
        ((EditText) credit.findViewById(R.id.credit_edit)).setText(yuan);
        credit.findViewById(R.id.activity_select_btn_credit).performClick();
        return credit;
    }

    /** Money in the wallet, topped up and reported paid by the payment service (the test plays it). */
    private static void credit(int cents) throws Exception {
        // The top-up is made straight on the backend, for account 1008's seeded token only, with
        // the price in cents.
        JSONObject answer = new JSONObject(Host.post("/api/wallet/charge", "token", "seedtoken1008",
                "price", String.valueOf(cents), "channel", "wx"));
        // Posting the charge id to the payment webhook reports it paid, which is what credits the
        // wallet without going through any screen.
        Host.post("/pingpp/webhook", "id", answer.getJSONObject("charge").getString("id"));
    }

    private static boolean popupShows(String text) {
        PopupWindow popup = shadowOf(Host.app()).getLatestPopupWindow();
        // True only while the latest popup is still showing and holds a view with that text; a
        // popup that was dismissed, or one with other text, does not count.
        return popup != null && popup.isShowing() && Host.withText(popup.getContentView(), text) != null;
    }
}
