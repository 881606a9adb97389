/*
 * Robolectric tests of the artist homepage reached from the signed-in viewer's follow list, and of
 * the screens and backend changes its controls lead to. setUp only starts the backend, and each
 * test signs in the account it needs. openFromMyFollows launches MyAttentionActivity with code
 * 10003, waits for the named row and taps it. Results are checked on screen and then confirmed by
 * querying backend endpoints through Host.post. loginDialog is static and package-visible so the
 * card tests can reuse it.
 */
package com.example.he.lookyi;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.he.lookyi.activity.ArtistHomepageActivity;
import com.example.he.lookyi.activity.BlacklistActivity;
import com.example.he.lookyi.activity.LoginActivity;
import com.example.he.lookyi.activity.MyAttentionActivity;
import com.example.he.lookyi.activity.MyFansActivity;
import com.example.he.lookyi.activity.ShieldingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ArtistPageTest {

    @Before
    public void setUp() throws Exception {
        // No sign-in here, because one test signs in as the artist instead of the viewer.
        Host.startBackend();
    }

    @Test
    public void myFollowsOpenTheArtistsPageWithHerPosts() {
        Host.signIn("1008", "李观众");
        Activity page = openFromMyFollows("林小雨");
        assertEquals("1001", page.getIntent().getStringExtra("uid"));
        // The signed flag arrives as the string false, not a boolean.
        assertEquals("false", page.getIntent().getStringExtra("signed"));
        TextView name = page.findViewById(R.id.artist_name);
        ListView posts = page.findViewById(R.id.friends_lv);
        // Name and post list load separately, so the test waits for both before reading either.
        assertTrue(Host.runUntil(() -> name.length() > 0 && posts.getAdapter() != null, 10000));
        assertEquals("林小雨", name.getText().toString());
        assertEquals("流行歌手-民族歌手", Host.text(page, R.id.artist_job));
        assertEquals("已关注", Host.text(page, R.id.artist_attention));
        assertNotNull(Host.row(posts, "今晚的排练很顺利！"));
        assertNotNull(Host.row(posts, "新歌录制中"));
        // This post must not appear in her list.
        assertNull(Host.row(posts, "新编舞蹈片段"));
    }

    @Test
    public void herFollowsAndFansOpenFromHerPage() {
        Host.signIn("1008", "李观众");
        Host.main();
        Activity page = openFromMyFollows("林小雨");
        assertTrue(Host.runUntil(() -> Host.text(page, R.id.artist_name).length() > 0, 10000));

        page.findViewById(R.id.artist_follows).performClick();
        Activity follows = Host.next(1000);
        assertEquals(MyAttentionActivity.class, follows.getClass());
        // The follows screen is started with code 10004 and the fans screen with code 10001; the
        // test checks these values exactly.
        assertEquals(10004, follows.getIntent().getIntExtra("code", 0));
        assertEquals("林小雨的关注", Host.text(follows, R.id.fragment_tv_titile));
        ListView followList = follows.findViewById(R.id.fragment_myattention_lv_xlistview);
        assertTrue(Host.runUntil(() -> Host.row(followList, "周星河") != null, 10000));

        page.findViewById(R.id.artist_fans).performClick();
        Activity fans = Host.next(1000);
        assertEquals(MyFansActivity.class, fans.getClass());
        assertEquals(10001, fans.getIntent().getIntExtra("code", 0));
        ListView fanList = fans.findViewById(R.id.fragment_myattention_lv_xlistview);
        assertTrue(Host.runUntil(() -> Host.row(fanList, "华彩文化传媒") != null, 10000));
        // The viewer appears among her fans because the viewer follows her.
        assertNotNull(Host.row(fanList, "李观众"));
    }

    @Test
    public void blockingHerFromHerPageListsHerInTheBlacklist() {
        Host.signIn("1008", "李观众");
        Activity page = openFromMyFollows("林小雨");
        page.findViewById(R.id.main_fragment_tv).performClick();
        Activity shielding = Host.next(1000);
        assertEquals(ShieldingActivity.class, shielding.getClass());
        assertEquals("1001", shielding.getIntent().getStringExtra("uid"));
        shielding.findViewById(R.id.btn_shielding).performClick();
        // Success is seen only through the latest toast text, which is polled until it matches.
        assertTrue(Host.runUntil(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()), 10000));

        // The blacklist is launched with an empty intent, so her row must come from the backend.
        Activity blacklist = Host.launch(BlacklistActivity.class, new Intent());
        ListView list = blacklist.findViewById(R.id.listview);
        assertTrue(Host.runUntil(() -> Host.row(list, "林小雨") != null, 10000));
    }

    @Test
    public void likeOnHerPostFromHerPageReachesTheBackend() {
        Host.signIn("1008", "李观众");
        Activity page = openFromMyFollows("林小雨");
        ListView posts = page.findViewById(R.id.friends_lv);
        assertTrue(Host.runUntil(() -> Host.row(posts, "新歌录制中") != null, 10000));
        Host.row(posts, "新歌录制中").findViewById(R.id.iv_heart).performClick();
        // The like row turns visible after the first tap and gone after the second. The backend's
        // liker list for post 109 is checked after each tap.
        assertTrue(Host.runUntil(() -> likes(posts) == View.VISIBLE, 10000));
        assertTrue(likers().contains("李观众"));
        Host.row(posts, "新歌录制中").findViewById(R.id.iv_heart).performClick();
        assertTrue(Host.runUntil(() -> likes(posts) == View.GONE, 10000));
        assertFalse(likers().contains("李观众"));
    }

    @Test
    public void followButtonTogglesTheFollowAtTheBackend() {
        Host.signIn("1008", "李观众");
        Activity page = openFromMyFollows("林小雨");
        TextView follow = page.findViewById(R.id.artist_attention);
        // She starts followed. The first tap unfollows her and the second follows her again, and
        // each step is checked on the button and in the backend list.
        assertTrue(Host.runUntil(() -> "已关注".contentEquals(follow.getText()), 10000));
        follow.performClick();
        assertTrue(Host.runUntil(() -> "关注".contentEquals(follow.getText()), 10000));
        assertTrue(!myFollows().contains("林小雨"));
        follow.performClick();
        assertTrue(Host.runUntil(() -> "已关注".contentEquals(follow.getText()), 10000));
        assertTrue(myFollows().contains("林小雨"));
    }

    /** The comment box: the keyboard's height sizes its emoji panel, and a comment lands on the post. */
    @Test
    public void commentOnHerPostFromHerPageReachesTheBackend() {
        Host.signIn("1008", "李观众");
        // Host.main must run before opening the page.
        Host.main(); // the comment box shows the main screen's tabs again when it closes
        Activity page = openFromMyFollows("林小雨");
        ListView posts = page.findViewById(R.id.friends_lv);
        assertTrue(Host.runUntil(() -> Host.row(posts, "新歌录制中") != null, 10000));
        Host.row(posts, "新歌录制中").findViewById(R.id.activity_pinglun).performClick();
        View box = page.findViewById(R.id.commentlayout);
        assertEquals(View.VISIBLE, box.getVisibility());

        View root = page.findViewById(R.id.rootView);
        // The root is laid out 400 pixels shorter, and the emoji panel opened next must take
        // exactly that height of 400.
        root.layout(0, 0, root.getWidth(), root.getHeight() - 400); // the keyboard comes up
        box.findViewById(R.id.biaoqing).performClick();
        assertEquals(400, box.findViewById(R.id.biaoqinglist).getLayoutParams().height);

        ((EditText) box.findViewById(R.id.input)).setText("期待新歌");
        box.findViewById(R.id.send).performClick();
        // The box hides only after the send completes. The post fetched back from the backend must
        // then contain the text.
        assertTrue(Host.runUntil(() -> box.getVisibility() == View.GONE, 10000));
        assertTrue(Host.post("/api/getWeiboById", "weibo_id", "109").contains("期待新歌"));
    }

    /** The extras' rules: one's own page offers no chat, follow or block; a given title is the introduction. */
    @Test
    public void ownPageOffersNoChatFollowOrBlockAndShowsTheGivenTitle() {
        Host.signIn("1001", "林小雨");
        // The uid equals the signed-in account, so chat, follow and block are all hidden.
        Activity own = Host.launch(ArtistHomepageActivity.class,
                new Intent().putExtra("uid", "1001").putExtra("title", "用歌声温暖每一个人"));
        assertEquals(View.GONE, own.findViewById(R.id.artist_chat).getVisibility());
        assertEquals(View.GONE, own.findViewById(R.id.artist_attention).getVisibility());
        assertEquals(View.GONE, own.findViewById(R.id.main_fragment_tv).getVisibility());
        assertEquals("用歌声温暖每一个人", Host.text(own, R.id.artist_introduce));

        Activity other = Host.launch(ArtistHomepageActivity.class,
                new Intent().putExtra("uid", "1002").putExtra("title", "null"));
        assertEquals(View.VISIBLE, other.findViewById(R.id.artist_chat).getVisibility());
        assertEquals("", Host.text(other, R.id.artist_introduce));
    }

    @Test
    public void visitorWhoseLoginExpiredIsAskedToLogIn() {
        Host.signIn("1008", "李观众");
        Activity follows = Host.launch(MyAttentionActivity.class, new Intent().putExtra("code", 10003));
        ListView list = follows.findViewById(R.id.fragment_myattention_lv_xlistview);
        assertTrue(Host.runUntil(() -> Host.row(list, "林小雨") != null, 10000));
        View row = Host.row(list, "林小雨");
        // The row is kept from before the sign-out so it can be tapped after it.
        Host.signOut();

        row.findViewById(R.id.activity_attention_rl).performClick();
        // The page still starts and then shows the login dialog. Unlike the card, cancel here
        // finishes the page.
        Activity page = Host.next(1000);
        View dialog = loginDialog();
        assertEquals("请先登录", ((TextView) dialog.findViewById(R.id.fragment_dilog_title)).getText().toString());
        dialog.findViewById(R.id.fragment_rl_cancel).performClick();
        assertTrue(page.isFinishing());

        row.findViewById(R.id.activity_attention_rl).performClick();
        Host.next(1000);
        loginDialog().findViewById(R.id.fragment_rl_determine).performClick();
        // Confirm records an intent for LoginActivity.
        Intent login = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    static View loginDialog() {
        // The login prompt is a PopupWindow, not a Dialog, so the latest popup is polled until it
        // shows.
        assertTrue(Host.runUntil(() -> {
            PopupWindow popup = shadowOf(Host.app()).getLatestPopupWindow();
            return popup != null && popup.isShowing();
        }, 10000));
        return shadowOf(Host.app()).getLatestPopupWindow().getContentView();
    }

    /** Whether the post's row shows who liked it. */
    private static int likes(ListView posts) {
        // Returns the visibility of the like row for post 新歌录制中.
        return Host.row(posts, "新歌录制中").findViewById(R.id.like_rel).getVisibility();
    }

    private static String likers() {
        // Raw response text from the backend, which callers search for a name with contains.
        return Host.post("/api/weibo/like/list", "weibo_id", "109");
    }

    private static String myFollows() {
        // Uses viewer 1008's token to fetch the viewer's follow list.
        return Host.post("/api/getMyFollow", "token", "seedtoken1008");
    }

    private static Activity openFromMyFollows(String name) {
        Activity follows = Host.launch(MyAttentionActivity.class, new Intent().putExtra("code", 10003));
        ListView list = follows.findViewById(R.id.fragment_myattention_lv_xlistview);
        assertTrue(Host.runUntil(() -> Host.row(list, name) != null, 10000));
        // The tap goes to the row's inner layout, and the next activity must be the homepage.
        Host.row(list, name).findViewById(R.id.activity_attention_rl).performClick();
        Activity page = Host.next(1000);
        assertEquals(ArtistHomepageActivity.class, page.getClass());
        return page;
    }
}
