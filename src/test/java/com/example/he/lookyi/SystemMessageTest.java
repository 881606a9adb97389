/*
 * Checks how a custom push message reaches the user. With the app in front, it shows the chat
 * tab's badge and a system-message row with an unread count. In the background, it posts a
 * notification whose tap opens the main screen. push builds the message and hands it to the push
 * SDK's delivery call, which must report true. The unread count is read from PushDB.
 */
package com.example.he.lookyi;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.example.he.lookyi.activity.MainActivity;
import com.example.he.lookyi.activity.SystemMessageActivity;
import com.example.he.lookyi.db.PushDB;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SystemMessageTest {

    @Before
    public void setUp() throws Exception {
        Host.startBackend();
    }

    @Test
    public void aPushShowsOnTheChatTabAndInTheSystemMessages() {
        Host.signIn("1008", "李观众");
        Activity main = Host.main();
        push("十月演出季开始报名");
        // MainActivity keeps the badge view in a static field; the test polls up to 3 seconds for
        // it to become VISIBLE.
        assertTrue(Host.runUntil(() -> MainActivity.talkMessage.getVisibility() == View.VISIBLE, 3000));

        ListView list = ChatTabTest.chatTab(main);
        assertTrue(Host.runUntil(() -> Host.row(list, "系统消息") != null, 3000));
        // After a single push, the system-message row shows an unread count of "1".
        assertNotNull(Host.withText(Host.row(list, "系统消息"), "1"));
        ChatTabTest.tap(list, "系统消息");
        Activity system = Host.next(1000);
        assertEquals(SystemMessageActivity.class, system.getClass());
        assertNotNull(Host.row(system.findViewById(R.id.activity_systemmessage_lv), "十月演出季开始报名"));
        // Opening the system messages leaves PushDB with 0 unread messages.
        assertEquals(0, new PushDB(Host.app()).unreadMsg());
    }

    /** In the background the push posts a notification instead, whose tap opens the app's screen again. */
    @Test
    public void inTheBackgroundAPushNotifiesAndItsTapOpensTheApp() throws Exception {
        Host.signIn("1008", "李观众");
        Host.main();
        Host.background();
        push("十月演出季开始报名");
        NotificationManager manager = (NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(Host.runUntil(() -> shadowOf(manager).getNotification(0) != null, 3000));
        // In the background the badge stays INVISIBLE, yet the message is stored as 1 unread
        // entry.
        assertEquals(View.INVISIBLE, MainActivity.talkMessage.getVisibility());
        assertEquals(1, new PushDB(Host.app()).unreadMsg());

        Notification notification = shadowOf(manager).getNotification(0);
        // Sending the notification's content intent must start the main screen within 1 second.
        notification.contentIntent.send();
        assertEquals(MainActivity.class, Host.next(1000).getClass());
    }

    /** A custom message as the push service hands it to the app. */
    private static void push(String text) {
        UMessage message = new UMessage();
        message.custom = text;
        // The "time" extra carries the current time in milliseconds, as a string.
        message.extra.put("time", String.valueOf(System.currentTimeMillis()));
        assertTrue(PushAgent.getInstance(Host.app()).deliverCustomMessage(message));
    }
}
