/*
 * Robolectric tests of the main screen's chat tab: unread badges and opening chats, filtering and
 * searching conversations, the login prompt when signed out, and the standalone conversation list
 * screen. Incoming messages are injected through the chat client's deliverMessage. The tests then
 * read the static list that EaseConversationList keeps, tap rows by their text, and follow the
 * started activities through Host.next. shows skips the first two adapter positions, the
 * system-message and service rows, and compares the remaining names as a set.
 */
package com.example.he.lookyi;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabWidget;
import android.widget.TextView;

import com.example.he.lookyi.activity.ArtistHomepageActivity;
import com.example.he.lookyi.activity.ChatActivity;
import com.example.he.lookyi.activity.ConversationListActivity;
import com.example.he.lookyi.activity.LoginActivity;
import com.example.he.lookyi.activity.MainActivity;
import com.example.he.lookyi.activity.SystemMessageActivity;
import com.example.he.lookyi.fragment.ConversationFragment;
import com.example.he.lookyi.utils.SharePreferenceUtil;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.ConVersationBean;
import com.hyphenate.easeui.widget.EaseConversationList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowViewRootImpl;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatTabTest {

    @Before
    public void setUp() throws Exception {
        Host.startBackend();
    }

    @Test
    public void aMessageShowsOnTheChatTabAndItsConversationOpens() {
        Host.signIn("1008", "李观众");
        Activity main = Host.main();
        // The message from 1001 reaches the signed-in 1008 after the main screen exists, so the
        // badge MainActivity.talkMessage must turn visible and read 1.
        deliver("1001", "1008", "周六有空吗");
        assertTrue(Host.runUntil(() -> MainActivity.talkMessage.getVisibility() == View.VISIBLE, 3000));
        assertEquals("1", MainActivity.talkMessage.getText().toString());

        ListView list = chatTab(main);
        assertTrue(Host.runUntil(() -> Host.row(list, "林小雨") != null, 10000));
        // The row of 林小雨 must show its own unread count of 1 as well.
        assertNotNull(Host.withText(Host.row(list, "林小雨"), "1"));
        tap(list, "林小雨");
        Activity chat = Host.next(10000);
        assertEquals(ChatActivity.class, chat.getClass());
        assertEquals("1001", chat.getIntent().getStringExtra("userId"));
        assertEquals("http://203.0.113.10:8080/img/u1001.png", chat.getIntent().getStringExtra("url"));
        assertEquals("林小雨", ((TextView) chat.findViewById(R.id.main_fragment_tv_title)).getText().toString());
        View message = Host.row(chat.findViewById(R.id.chat_list), "周六有空吗");
        // Opening the chat marks the conversation with 1001 as read, bringing its unread count to
        // 0.
        assertEquals(0, EMClient.getInstance().chatManager().getConversation("1001").getUnreadMsgCount());

        // Tapping the sender's head in the chat opens that artist's homepage with uid 1001.
        message.findViewById(R.id.chat_left_head).performClick();
        Activity page = Host.next(1000);
        assertEquals(ArtistHomepageActivity.class, page.getClass());
        assertEquals("1001", page.getIntent().getStringExtra("uid"));

        // The same list still works after the chat; the 客服 row opens a chat with the fixed user id
        // lookyi.
        tap(list, "客服");
        Activity service = Host.next(10000);
        assertEquals(ChatActivity.class, service.getClass());
        assertEquals("lookyi", service.getIntent().getStringExtra("userId"));
    }

    /**
     * 筛选 (or the list's own bar) keeps the followed, the fans or the strangers, by the backend's
     * follow lists; search keeps the names that hold the text.
     */
    @Test
    public void filterAndSearchNarrowTheConversations() {
        // The three messages are delivered before 1001 signs in, so the conversations already
        // exist when her chat tab first loads.
        deliver("1002", "1001", "在吗");
        deliver("1008", "1001", "档期还有吗");
        deliver("1003", "1001", "你好");
        Host.signIn("1001", "林小雨");
        Activity main = Host.main();
        ListView list = chatTab(main);
        // With all three names showing, each filter below must leave exactly its set: 关注的人 keeps
        // 周星河, 粉丝 keeps 李观众 and 周星河, and 陌生人 keeps 陈默.
        assertTrue(Host.runUntil(() -> shows(list, "陈默", "李观众", "周星河"), 10000));

        filter(main, "关注的人");
        assertTrue(Host.runUntil(() -> shows(list, "周星河"), 10000));
        filter(main, "粉丝");
        assertTrue(Host.runUntil(() -> shows(list, "李观众", "周星河"), 10000));
        // This choice comes from the bar above the list rather than the title's dialog, found by
        // searching the list's parent for the text.
        Host.withText((View) list.getParent(), "陌生人").performClick(); // the list's own filter bar
        assertTrue(Host.runUntil(() -> shows(list, "陈默"), 10000));
        filter(main, "所有人");
        assertTrue(Host.runUntil(() -> shows(list, "陈默", "李观众", "周星河"), 10000));

        View tab = ConversationFragment.conversationFragment.getView();
        ((ShadowViewRootImpl) Shadow.extract(tab.getRootView().getParent())).callWindowFocusChanged(true); // in front
        tab.findViewById(R.id.artists_searchlinearlayout_normal).performClick();
        EditorInfo field = new EditorInfo();
        // onCreateInputConnection fills field with the view's imeOptions, which the action call
        // below masks to find the action key.
        InputConnection keyboard = tab.findViewById(R.id.artists_iv_search_edittext).onCreateInputConnection(field);
        keyboard.commitText("观众", 1);
        keyboard.performEditorAction(field.imeOptions & EditorInfo.IME_MASK_ACTION); // the keyboard's action key
        assertTrue(Host.runUntil(() -> shows(list, "李观众"), 10000));
    }

    /** Never logged in, a tap on the list asks to log in first; confirming opens the login screen. */
    @Test
    public void signedOutTheChatTabAsksToLogIn() {
        Host.signOut();
        // The reload flag is set before the main screen starts; the test then expects the login
        // popup when a row is tapped.
        SharePreferenceUtil.getInstance().setIsReLoad(true);
        Activity main = Host.main();
        ListView list = chatTab(main);
        tap(list, "系统消息");
        // popupText returns null until a popup with that title view exists, so the wait also
        // covers the time before any popup shows.
        assertTrue(Host.runUntil(() -> "请先登录".equals(popupText(R.id.fragment_dilog_title)), 10000));
        shadowOf(Host.app()).getLatestPopupWindow().getContentView().findViewById(R.id.fragment_rl_determine).performClick();
        assertEquals(LoginActivity.class, Host.next(1000).getClass());
    }

    /** Reached by no screen, started as the host would: the same list opens chats and the system messages. */
    @Test
    public void conversationListScreenOpensChatsAndSystemMessages() {
        deliver("1002", "1008", "在吗");
        Host.signIn("1008", "李观众");
        Host.main();
        // The screen is launched directly after Host.main, and its list is read from the same
        // static field the chat tab uses.
        Host.launch(ConversationListActivity.class, new Intent());
        ListView list = EaseConversationList.mEaseConversationList;
        assertTrue(Host.runUntil(() -> Host.row(list, "周星河") != null, 10000));
        tap(list, "周星河");
        Activity chat = Host.next(10000);
        assertEquals(ChatActivity.class, chat.getClass());
        // Rows tapped on this screen pass the display name as the username extra.
        assertEquals("周星河", chat.getIntent().getStringExtra("username"));
        tap(list, "系统消息");
        assertEquals(SystemMessageActivity.class, Host.next(10000).getClass());
    }

    /** The chat tab of the main screen and its conversation list. */
    static ListView chatTab(Activity main) {
        // Tab index 3 is the chat tab; after the click, Host.run(100) runs before the static list
        // field is read.
        TabWidget tabs = main.findViewById(android.R.id.tabs);
        tabs.getChildTabViewAt(3).performClick();
        Host.run(100);
        return EaseConversationList.mEaseConversationList;
    }

    /** Taps the row that shows that text. */
    static void tap(ListView list, String text) {
        // Builds each row with getView and clicks the first row whose views hold the text, passing
        // its index as both position and id; throws an AssertionError if no row matches.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (Host.withText(row, text) != null) {
                list.performItemClick(row, i, i);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** A message from another account, as the chat service hands it on. */
    static void deliver(String from, String to, String text) {
        // The message is created as sent to the receiver, and its sender is then overwritten, so
        // it arrives as if from the other account.
        EMMessage message = EMMessage.createTxtSendMessage(text, to);
        message.setFrom(from);
        EMClient.getInstance().chatManager().deliverMessage(message);
    }

    private static void filter(Activity main, String choice) {
        main.findViewById(R.id.main_fragment_tv).performClick();
        // The filter choices show in a dialog, reached through the latest dialog's decor view; the
        // choice is clicked by its visible text.
        Host.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), choice).performClick();
    }

    /** The text of the latest popup's view with that id, or null. */
    static String popupText(int id) {
        PopupWindow popup = shadowOf(Host.app()).getLatestPopupWindow();
        // Null when no popup has been shown or its content has no view with that id.
        TextView text = popup == null ? null : popup.getContentView().findViewById(id);
        return text == null ? null : text.getText().toString();
    }

    /** Whether the conversation rows under the system and service rows show just these names. */
    private static boolean shows(ListView list, String... names) {
        Set<String> shown = new HashSet<>();
        // Starts at index 2 to skip the system and service rows; comparing sets ignores order and
        // merges duplicates, so 李观众 and 周星河 match their rows in either order.
        for (int i = 2; i < list.getAdapter().getCount(); i++) {
            shown.add(((ConVersationBean) list.getAdapter().getItem(i)).getName());
        }
        return shown.equals(new HashSet<>(Arrays.asList(names)));
    }
}
