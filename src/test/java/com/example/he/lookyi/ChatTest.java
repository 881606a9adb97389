/*
 * Robolectric tests of the one-to-one and group chat screen: the extras it opens with, sending
 * text, which incoming messages show and count as read, and the login prompt after the login
 * expired. Each test opens ChatActivity in one of two ways: through the chat button on an artist's
 * homepage, or by launching it with chatType and userId extras. Messages are injected with
 * deliverMessage. Delivery to the other side is checked by signing in as the receiver and reading
 * the chat client's conversation with the sender.
 */
package com.example.he.lookyi;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.he.lookyi.activity.ArtistHomepageActivity;
import com.example.he.lookyi.activity.ChatActivity;
import com.example.he.lookyi.activity.LoginActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    @Before
    public void setUp() throws Exception {
        Host.startBackend();
    }

    @Test
    public void chatButtonOnTheArtistPageOpensTheConversationAndSendsText() {
        Host.signIn("1008", "李观众");
        Activity chat = chatFromArtistPage("1001");
        Intent extras = chat.getIntent();
        // chatType must be 1 here; the 0 is only the fallback used when the extra is missing.
        assertEquals(1, extras.getIntExtra("chatType", 0));
        assertEquals("1001", extras.getStringExtra("userId"));
        assertEquals("林小雨", extras.getStringExtra("username"));
        assertEquals("http://203.0.113.10:8080/img/u1001.png", extras.getStringExtra("url"));
        assertEquals("http://203.0.113.10:8080/img/u1008.png", extras.getStringExtra("myurl"));

        ((EditText) chat.findViewById(R.id.chat_input)).setText("周六有空吗");
        chat.findViewById(R.id.chat_send).performClick();
        ListView list = chat.findViewById(R.id.chat_list);
        assertNotNull(Host.row(list, "周六有空吗"));
        assertEquals("", ((EditText) chat.findViewById(R.id.chat_input)).getText().toString());

        // Signing in as 1001 switches the chat client to her side, where the conversation with
        // 1008 holds the message as unread.
        Host.signIn("1001", "林小雨");
        EMConversation hers = EMClient.getInstance().chatManager().getConversation("1008");
        assertEquals(1, hers.getUnreadMsgCount());
        assertEquals("周六有空吗", text(hers.getLastMessage()));
    }

    /** Messages arriving while it is open: those of this conversation show and are read, others don't. */
    @Test
    public void onlyThisConversationsIncomingMessagesShowAndAreRead() {
        Host.signIn("1008", "李观众");
        Activity chat = chatFromArtistPage("1001");
        ListView list = chat.findViewById(R.id.chat_list);
        // Two messages arrive while the chat with 1001 is open: the one from 1002 must stay out of
        // this list and unread, while the one from 1001 shows and is read at once.
        deliver("1002", "1008", "我是周星河");
        deliver("1001", "1008", "有空的");
        assertTrue(Host.runUntil(() -> Host.row(list, "有空的") != null, 3000));
        assertNull(Host.row(list, "我是周星河"));
        assertEquals(0, EMClient.getInstance().chatManager().getConversation("1001").getUnreadMsgCount());
        assertEquals(1, EMClient.getInstance().chatManager().getConversation("1002").getUnreadMsgCount());

        Host.row(list, "有空的").findViewById(R.id.chat_left_head).performClick();
        // Tapping the incoming message's head sends exactly one broadcast of
        // Constant.BOARD_EaseHead.
        assertEquals(1, Host.broadcasts(com.example.he.lookyi.constant.Constant.BOARD_EaseHead));
    }

    /** A group chat as the conversation list opens it (chatType 2, the group's id): sent to every member. */
    @Test
    public void groupChatSendsToTheGroupAndShowsItsMembersMessages() {
        // The group and its three members are registered before anyone signs in, so both sides see
        // the same group id.
        EMClient.getInstance().groupManager().addUsersToGroup("100000000000042", new String[]{"1001", "1002", "1008"});
        Host.signIn("1008", "李观众");
        Activity chat = Host.launch(ChatActivity.class,
                new Intent().putExtra("chatType", 2).putExtra("userId", "100000000000042"));
        ((EditText) chat.findViewById(R.id.chat_input)).setText("大家好");
        chat.findViewById(R.id.chat_send).performClick();
        // The reply is marked as a group chat message from 1002, so it lands in the group's
        // conversation rather than a private one.
        EMMessage reply = EMMessage.createTxtSendMessage("你好", "100000000000042");
        reply.setChatType(EMMessage.ChatType.GroupChat);
        reply.setFrom("1002");
        EMClient.getInstance().chatManager().deliverMessage(reply);
        ListView list = chat.findViewById(R.id.chat_list);
        assertTrue(Host.runUntil(() -> Host.row(list, "你好") != null, 3000));

        Host.signIn("1001", "林小雨");
        EMConversation group = EMClient.getInstance().chatManager().getConversation("100000000000042");
        // On 1001's side the group holds two unread messages, the sent 大家好 and the reply, with 大家好
        // first.
        assertEquals(2, group.getUnreadMsgCount());
        assertEquals("大家好", text(group.getAllMessages().get(0)));
    }

    /** The chat button after the login expired: the login dialog; cancel leaves the page, confirm goes to login. */
    @Test
    public void chatAfterTheLoginExpiredAsksToLogInAgain() {
        Host.signIn("1008", "李观众");
        // Signing out only after the artist's name has loaded means the chat button meets an
        // expired login on a page that is already filled.
        Activity page = Host.launch(ArtistHomepageActivity.class,
                new Intent().putExtra("uid", "1001").putExtra("signed", "false"));
        assertTrue(Host.runUntil(() -> ((TextView) page.findViewById(R.id.artist_name)).length() > 0, 10000));
        Host.signOut();
        page.findViewById(R.id.artist_chat).performClick();
        View dialog = ArtistPageTest.loginDialog();
        dialog.findViewById(R.id.fragment_rl_determine).performClick();
        assertEquals(LoginActivity.class, Host.next(1000).getClass());
        // Confirming starts LoginActivity and also finishes the homepage.
        assertTrue(page.isFinishing());

        Host.signIn("1008", "李观众");
        Activity again = Host.launch(ArtistHomepageActivity.class,
                new Intent().putExtra("uid", "1001").putExtra("signed", "false"));
        assertTrue(Host.runUntil(() -> ((TextView) again.findViewById(R.id.artist_name)).length() > 0, 10000));
        Host.signOut();
        again.findViewById(R.id.artist_chat).performClick();
        // Cancelling finishes the page and starts no activity.
        ArtistPageTest.loginDialog().findViewById(R.id.fragment_rl_cancel).performClick();
        assertTrue(again.isFinishing());
        assertNull(shadowOf(Host.app()).getNextStartedActivity());
    }

    private static Activity chatFromArtistPage(String uid) {
        // Launches the homepage and taps chat right away, then waits up to 10000 ms for the chat
        // screen.
        Activity page = Host.launch(ArtistHomepageActivity.class,
                new Intent().putExtra("uid", uid).putExtra("signed", "false"));
        page.findViewById(R.id.artist_chat).performClick();
        Activity chat = Host.next(10000);
        assertEquals(ChatActivity.class, chat.getClass());
        return chat;
    }

    private static void deliver(String from, String to, String text) {
        EMMessage message = EMMessage.createTxtSendMessage(text, to);
        message.setFrom(from);
        EMClient.getInstance().chatManager().deliverMessage(message);
    }

    /**
     * Casts the body to a text body, so this helper works only for text messages.
     */
    private static String text(EMMessage message) {
        return ((com.hyphenate.chat.EMTextMessageBody) message.getBody()).getMessage();
    }
}
