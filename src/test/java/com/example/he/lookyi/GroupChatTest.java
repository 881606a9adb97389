/*
 * Covers two ways of making a group. In the first, ReleaseDetailsActivity in "me" mode passes its
 * sign-ups' uids to NewGroupActivity, whose form checks the name and then the introduction before
 * creating the group on the backend. The group id is read back from the log, and a message sent
 * into it must appear on the chat tab and open ChatActivity with chatType 2. In the second,
 * SelectArisitActivity is driven alone: the picked count is checked against the places "num"
 * leaves, and the accepted picks fill GroupDetaileActivity's grid.
 */
package com.example.he.lookyi;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.example.he.lookyi.activity.ChatActivity;
import com.example.he.lookyi.activity.MainActivity;
import com.example.he.lookyi.activity.ReleaseDetailsActivity;
import com.example.he.lookyi.bean.MembersBean.ListBean.JoinUsersBean;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.ui.GroupDetaileActivity;
import com.hyphenate.easeui.ui.NewGroupActivity;
import com.hyphenate.easeui.ui.SelectArisitActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GroupChatTest {

    @Before
    public void setUp() throws Exception {
        // Fresh backend, so group creation starts from the seed with no groups.
        Host.startBackend();
    }

    /**
     * The publisher makes a group of his release's sign-ups (ReleaseTest reaches that list); its
     * members' messages then show on his chat tab as a group chat.
     */
    @Test
    public void aGroupOfTheSignUpsChatsOnTheChatTab() {
        Host.signIn("1008", "李观众");
        Activity main = Host.main();
        // The "users" extra is a serializable list of JoinUsersBean; their int uids reach
        // NewGroupActivity as a list of strings.
        Activity signUps = Host.launch(ReleaseDetailsActivity.class, new Intent().putExtra("type", "me")
                .putExtra("title", "公司年会歌手")
                .putExtra("users", new ArrayList<>(Arrays.asList(user(1001, "林小雨"), user(1002, "周星河")))));
        // the group chat button, which the screen hides (ReleaseDetailsActivity:82), is its only way on
        signUps.findViewById(R.id.finish).performClick();
        Activity newGroup = Host.next(1000);
        assertEquals(NewGroupActivity.class, newGroup.getClass());
        assertEquals(Arrays.asList("1001", "1002"), newGroup.getIntent().getSerializableExtra("list"));

        // Each click checks the fields in order and toasts the first empty one; only the third
        // click, with both fields filled, creates the group.
        View create = newGroup.findViewById(R.id.select_btn_artists);
        create.performClick();
        assertEquals("群名称不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) newGroup.findViewById(R.id.edit_group_name)).setText("年会歌手群");
        create.performClick();
        assertEquals("群简介不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) newGroup.findViewById(R.id.edit_group_introduction)).setText("周六彩排");
        create.performClick();
        // Creation is asynchronous, so the screen finishing with RESULT_OK (up to 10 s) is the
        // sign it worked.
        assertTrue(Host.runUntil(newGroup::isFinishing, 10000));
        assertEquals(Activity.RESULT_OK, shadowOf(newGroup).getResultCode());
        // Host.launch starts each screen on its own, so nothing carries results back; the result
        // is handed to the sign-ups screen here, which then sets isReleaseback and finishes.
        shadowOf(signUps).receiveResult(newGroup.getIntent(), Activity.RESULT_OK, new Intent());
        assertTrue(MainActivity.isReleaseback);
        assertTrue(signUps.isFinishing());

        String group = createdGroup();
        ListView list = ChatTabTest.chatTab(main);
        // Sent from 1001 as a GroupChat message to the group id, so it arrives as another member's
        // message in that group's conversation.
        EMMessage hello = EMMessage.createTxtSendMessage("大家好", group);
        hello.setChatType(EMMessage.ChatType.GroupChat);
        hello.setFrom("1001");
        EMClient.getInstance().chatManager().deliverMessage(hello);
        assertTrue(Host.runUntil(() -> Host.row(list, group) != null, 3000));
        ChatTabTest.tap(list, group);
        Activity chat = Host.next(1000);
        assertEquals(ChatActivity.class, chat.getClass());
        // chatType 2 is what the row tap passes for a group conversation; a single conversation
        // means the message was not filed anywhere else.
        assertEquals(2, chat.getIntent().getIntExtra("chatType", 0));
        assertNotNull(Host.row(chat.findViewById(R.id.chat_list), "大家好"));
        assertEquals(1, EMClient.getInstance().chatManager().getAllConversations().size());
    }

    /** Reached by no screen, started as the host would: the chosen artists fill the new group's grid, within 300. */
    @Test
    public void chosenArtistsFillTheGroupGridWithinTheLimit() {
        // With num 298 and the 300 limit from the test name, 2 places remain.
        Activity select = Host.launch(SelectArisitActivity.class, new Intent().putExtra("param", "0").putExtra("num", 298));
        ListView list = select.findViewById(R.id.select_listview);
        pick(list, 1);
        pick(list, 3);
        pick(list, 5);
        View confirm = (View) Host.withText(select.getWindow().getDecorView(), "确定").getParent();
        confirm.performClick();
        // Three picks exceed the 2 left, so only the toast appears and no screen opens.
        assertEquals("当前选择人数为3,超过剩余人数2", ShadowToast.getTextOfLatestToast());

        // Tapping position 5 again unticks it, leaving positions 1 and 3.
        pick(list, 5);
        confirm.performClick();
        Activity grid = Host.next(1000);
        assertEquals(GroupDetaileActivity.class, grid.getClass());
        assertTrue(select.isFinishing());
        // The grid has no id; it is the only child of the content view.
        GridView members = (GridView) ((ViewGroup) grid.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(3, members.getAdapter().getCount());
        assertNotNull(Host.row(members, "张三1"));
        assertNotNull(Host.row(members, "张三3"));
        assertNull(Host.row(members, "张三5"));
    }

    private static JoinUsersBean user(int uid, String name) {
        JoinUsersBean user = new JoinUsersBean();
        user.setUid(uid);
        user.setName(name);
        return user;
    }

    /** The id of the group the backend made, as NewGroupActivity logs it. */
    private static String createdGroup() {
        // NewGroupActivity logs under tag "1000"; the id is whatever follows the prefix. If no
        // such line exists, no group was made and the test fails.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("1000")) {
            if (item.msg.startsWith("创建的群id")) {
                return item.msg.substring("创建的群id".length());
            }
        }
        throw new AssertionError("no group made");
    }

    /** Ticks or unticks the row at that position. */
    private static void pick(ListView list, int position) {
        // The position also serves as the id; each tap toggles that row.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }
}
