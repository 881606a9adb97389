/*
 * Drives the app's handling of chat-service commands and disconnections through a running main
 * screen. Each test starts a fresh backend, signs a seeded account in and opens MainActivity. It
 * then hands EMClient a CMD message built by command(), or a disconnect code, and polls with
 * Host.runUntil until the title bar, a popup, the side-menu badges, notification 1, the broadcast
 * log or PushDB shows the result. After Host.background() the same commands must post a
 * notification instead, and notified() reads back the intent that its tap starts.
 */
package com.example.he.lookyi;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TabWidget;

import com.example.he.lookyi.activity.GetInviteActivity;
import com.example.he.lookyi.activity.LoginActivity;
import com.example.he.lookyi.activity.MainActivity;
import com.example.he.lookyi.activity.MyFansActivity;
import com.example.he.lookyi.activity.SendInviteActivity;
import com.example.he.lookyi.bean.ActionBean;
import com.example.he.lookyi.db.PushDB;
import com.example.he.lookyi.utils.SharePreferenceUtil;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommandMessageTest {

    @Before
    public void setUp() throws Exception {
        // A new backend per test, so every test starts from the seeded accounts and data.
        Host.startBackend();
    }

    @Test
    public void anInvitationMarksTheSideMenuUntilTheReceivedListOpens() {
        // Sign-in comes before main(), because the side menu fills for the signed-in user and
        // command() addresses each message to EMClient's current user.
        Host.signIn("1001", "林小雨");
        Activity main = Host.main();
        // Action "0" carries the inviter in "name", and that name is what the popup text quotes.
        command("0", "name", "李观众");
        View dot = main.findViewById(R.id.title_bar_main).findViewById(R.id.slidingmessage);
        assertTrue(Host.runUntil(() -> dot.getVisibility() == View.VISIBLE, 3000));
        assertTrue(Host.runUntil(() -> ("您收到了李观众发出的演艺活动邀请，请及时确认。订单生成后12小时内有效，超过时间系统自动取消该预约单")
                .equals(ChatTabTest.popupText(R.id.fragment_dilog_title)), 3000));
        // mSlidingMenu is static and only valid once Host.main() has filled it.
        ListView menu = MainActivity.mSlidingMenu.findViewById(R.id.fragment_main_lv_left);
        // Row 1 is the one whose tap opens GetInviteActivity (checked below), and only it is
        // marked for an invitation, not row 0.
        assertEquals(View.VISIBLE, badge(menu, 1));
        assertEquals(View.GONE, badge(menu, 0));

        // A freshly built row is passed with position and id both 1, so the tap reaches the list's
        // item listener as a user's would.
        menu.performItemClick(menu.getAdapter().getView(1, null, menu), 1, 1);
        assertEquals(GetInviteActivity.class, Host.next(1000).getClass());
        // Opening the received list clears both the title-bar dot and the row badge.
        assertTrue(Host.runUntil(() -> dot.getVisibility() == View.GONE, 3000));
        assertEquals(View.GONE, badge(menu, 1));
    }

    /** In the background a new fan and each order notice notify; the tap opens the list they concern. */
    @Test
    public void inTheBackgroundFansAndOrderNoticesNotifyAndOpenTheirLists() {
        Host.signIn("1001", "林小雨");
        Host.main();
        // From here the process reports IMPORTANCE_CACHED, so the app posts notifications rather
        // than popups.
        Host.background();
        // Action "1" is a new fan; its notification intent targets MyFansActivity with code 10002.
        command("1", "name", "周星河");
        Intent fans = notified("周星河刚刚关注了你~");
        assertEquals(MyFansActivity.class.getName(), fans.getComponent().getClassName());
        assertEquals(10002, fans.getIntExtra("code", 0));
        // For actions "2" and "3" the "content" attribute is the notification text verbatim; "2"
        // opens received invitations, "3" sent ones.
        command("2", "content", "李观众已支付预付款");
        assertEquals(GetInviteActivity.class.getName(), notified("李观众已支付预付款").getComponent().getClassName());
        command("3", "content", "林小雨已接受邀请");
        assertEquals(SendInviteActivity.class.getName(), notified("林小雨已接受邀请").getComponent().getClassName());

        // After these three notices rows 0, 1 and 5 are marked, while row 4 stays unmarked.
        ListView menu = MainActivity.mSlidingMenu.findViewById(R.id.fragment_main_lv_left);
        assertEquals(View.VISIBLE, badge(menu, 0));
        assertEquals(View.VISIBLE, badge(menu, 1));
        assertEquals(View.VISIBLE, badge(menu, 5));
        assertEquals(View.GONE, badge(menu, 4));
    }

    /** A reply and a like land in the circle's messages; the tab's bubble shows them, but not on the circle tab. */
    @Test
    public void likesAndRepliesAreKeptAndMarkTheCircleTab() {
        Host.signIn("1001", "林小雨");
        Activity main = Host.main();
        TabWidget tabs = main.findViewById(android.R.id.tabs);
        // Tab 2 is the circle tab; while it is current, a reply ("5") is still stored and
        // broadcast as likeandreply, but the bubble stays INVISIBLE.
        tabs.getChildTabViewAt(2).performClick();
        command("5", "uid", "1002", "name", "周星河", "weibo_id", "501", "content", "加油");
        assertTrue(Host.runUntil(() -> Host.broadcasts("likeandreply") == 1, 3000));
        assertEquals(View.INVISIBLE, MainActivity.circleMessage.getVisibility());

        // Back on tab 0, a like ("4") shows the circle bubble; that makes two likeandreply
        // broadcasts in all.
        tabs.getChildTabViewAt(0).performClick();
        command("4", "uid", "1008", "name", "李观众", "weibo_id", "501", "weibo_content", "今晚的排练很顺利！");
        assertTrue(Host.runUntil(() -> MainActivity.circleMessage.getVisibility() == View.VISIBLE, 3000));
        assertEquals(2, Host.broadcasts("likeandreply"));
        // PushDB keeps both commands in arrival order, so index 0 is the reply and index 1 the
        // like, and both count as unread.
        List<ActionBean> kept = new PushDB(Host.app()).selectAll();
        assertEquals(2, kept.size());
        assertEquals("加油", kept.get(0).getContent());
        assertEquals("4", kept.get(1).getAction_id());
        assertEquals("李观众", kept.get(1).getName());
        assertEquals(2, new PushDB(Host.app()).unreadCirclMsg());
    }

    @Test
    public void aLoginElsewhereLogsTheUserOut() {
        Host.signIn("1001", "林小雨");
        Host.main();
        // 206 is the disconnect code this test's name ties to a login elsewhere; it raises a popup
        // rather than logging out at once.
        EMClient.getInstance().disconnect(206);
        assertTrue(Host.runUntil(() -> "你的账号在其他手机上登录。如非本人操作，则密码已泄露，建议你立即修改密码。"
                .equals(ChatTabTest.popupText(R.id.fragment_dilogthree_title)), 3000));
        // Confirming the popup ends the session: LoginActivity opens, the stored uid empties, the
        // chat account is logged out and one board_out broadcast goes out.
        shadowOf(Host.app()).getLatestPopupWindow().getContentView().findViewById(R.id.fragment_rlthree_determine).performClick();
        assertEquals(LoginActivity.class, Host.next(3000).getClass());
        assertEquals("", SharePreferenceUtil.getInstance().getUid());
        assertNull(EMClient.getInstance().getCurrentUser());
        assertEquals(1, Host.broadcasts("board_out"));
    }

    /** Other disconnections change nothing; in the background a login elsewhere notifies and logs out at once. */
    @Test
    public void onlyALoginElsewhereLogsOutAndInTheBackgroundItNotifies() {
        Host.signIn("1001", "林小雨");
        Host.main();
        // Code 207 leaves the session alone; run(50) gives any handler time before the current
        // user is checked.
        EMClient.getInstance().disconnect(207);
        Host.run(50);
        assertEquals("1001", EMClient.getInstance().getCurrentUser());

        Host.background();
        // In the background the 206 logout needs no confirmation: the broadcast, the chat logout
        // and the emptied token all happen before the notification is checked.
        EMClient.getInstance().disconnect(206);
        assertTrue(Host.runUntil(() -> Host.broadcasts("board_out") == 1, 3000));
        assertNull(EMClient.getInstance().getCurrentUser());
        assertEquals("", SharePreferenceUtil.getInstance().getToken());
        Intent login = notified("你的账号在其他手机上登录。如非本人操作，则密码已泄露，建议你立即修改密码。");
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    /** A command from the chat service to the signed-in account. */
    static void command(String action, String... attributes) {
        // Built as a send message but addressed to the signed-in account with no sender, so that
        // it comes in as a command from the service.
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CMD);
        message.addBody(new EMCmdMessageBody(action));
        message.setFrom(null);
        message.setTo(EMClient.getInstance().getCurrentUser());
        // Attributes are key/value pairs; an odd count throws ArrayIndexOutOfBoundsException on
        // the last key.
        for (int i = 0; i < attributes.length; i += 2) {
            message.setAttribute(attributes[i], attributes[i + 1]);
        }
        EMClient.getInstance().chatManager().deliverMessage(message);
    }

    /** Whether the side menu's item at that position shows its unread mark. */
    private static int badge(ListView menu, int position) {
        // getView with a null convertView inflates a new row from the adapter's current state; the
        // result is a View visibility constant.
        return menu.getAdapter().getView(position, null, menu).findViewById(R.id.slidingmenu_message).getVisibility();
    }

    private static Notification notification() {
        // Only id 1 is read, and the three notices are each found under it, so every new notice
        // replaces the previous one.
        NotificationManager manager = (NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(1);
    }

    /** Waits for the app's notification with that text; the intent its tap starts. */
    private static Intent notified(String text) {
        // The notification is polled for up to 3 s, until it exists and shows exactly that text;
        // the intent inside its PendingIntent is returned.
        assertTrue(Host.runUntil(() -> notification() != null
                && text.equals(String.valueOf(shadowOf(notification()).getContentText())), 3000));
        return shadowOf(notification().contentIntent).getSavedIntent();
    }
}
