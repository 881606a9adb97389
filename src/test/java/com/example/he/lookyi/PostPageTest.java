/*
 * Robolectric tests of a circle post's detail page as the audience account 1008 sees it: following
 * the author, liking, commenting, replying, deleting one's own comment, the login prompt after the
 * login expires, and saving a photo shown full screen. open finds the post by its text in the
 * circle tab and taps it, send types into the comment box and sends, and dialog waits for the
 * login popup. post reads the post back from the backend with account 1008's token, so each step
 * on the page is also checked against what the backend stored. Where a reply is needed, a comment
 * by account 1001 is first added straight through the API.
 */
package com.example.he.lookyi;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.he.lookyi.activity.ArtFriendsVideoShowActivity;
import com.example.he.lookyi.activity.LoginActivity;
import com.example.he.lookyi.activity.PhotoDetailActivity;
import com.example.he.lookyi.activity.PhotoviewActivity;
import com.example.he.lookyi.constant.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PostPageTest {

    @Before
    public void setUp() throws Exception {
        // Starts the backend the circle and the post pages load from.
        Host.startBackend();
    }

    /** A picture post from the circle: follow its author, like it, comment, reply, delete one's own comment. */
    @Test
    public void picturePostFollowsLikesCommentsRepliesAndDeletesOwnComment() {
        // Account 1001's comment on post 103 is added through the API before signing in, so the
        // page has a comment by someone else to reply to.
        Host.post("/api/weibo/addComment", "token", "seedtoken1001", "id", "103", "content", "谢谢");
        Host.signIn("1008", "李观众");
        Activity page = open("二胡新曲《春风》");
        assertEquals(PhotoDetailActivity.class, page.getClass());
        TextView follow = page.findViewById(R.id.btn_rl);
        // The follow label loads as 关注; after the tap the backend's index for uid 1003 reports
        // is_fans true to account 1008.
        assertTrue(Host.runUntil(() -> "关注".contentEquals(follow.getText()), 10000));
        page.findViewById(R.id.attention_rel).performClick();
        assertTrue(Host.runUntil(() -> "已关注".contentEquals(follow.getText()), 10000));
        assertTrue(Host.post("/api/getUserIndex", "uid", "1003", "token", "seedtoken1008").contains("\"is_fans\":true"));
        page.findViewById(R.id.iv_heart).performClick();
        assertTrue(Host.runUntil(() -> post("103").contains("\"is_like\":true"), 10000));

        ListView comments = page.findViewById(R.id.photo_lv);
        page.findViewById(R.id.activity_pinglun).performClick();
        send(page, "好听");
        assertTrue(Host.runUntil(() -> Host.row(comments, "好听") != null, 10000));
        // Tapping someone else's comment makes the next send a reply, listed as 回复 followed by the
        // author's name and the text.
        Host.tapRow(comments, "谢谢");
        send(page, "不客气");
        assertTrue(Host.runUntil(() -> Host.row(comments, "回复林小雨:不客气") != null, 10000));
        // Tapping one's own comment opens a dialog offering 删除我的评论; after it the comment is gone
        // from the list and from the backend's post.
        Host.tapRow(comments, "好听");
        Host.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除我的评论").performClick();
        assertTrue(Host.runUntil(() -> Host.row(comments, "好听") == null, 10000));
        assertFalse(post("103").contains("好听"));
    }

    /** A video post from the circle: its author already followed, a like (counted with the earlier one) and a comment. */
    @Test
    public void videoPostLikesAndComments() {
        Host.signIn("1008", "李观众");
        Activity page = open("新编舞蹈片段");
        assertEquals(ArtFriendsVideoShowActivity.class, page.getClass());
        TextView follow = page.findViewById(R.id.btn_rl);
        // Post 102's author is already followed, so the label loads as 已关注.
        assertTrue(Host.runUntil(() -> "已关注".contentEquals(follow.getText()), 10000));
        assertEquals("周星河", Host.text(page, R.id.friends_name));
        page.findViewById(R.id.iv_heart).performClick();
        assertTrue(Host.runUntil(() -> post("102").contains("\"is_like\":true"), 10000));
        GridView likes = page.findViewById(R.id.like_list);
        assertTrue(Host.runUntil(() -> Host.row(likes, "2") != null, 10000)); // her like joins the one there was
        page.findViewById(R.id.activity_pinglun).performClick();
        send(page, "期待完整版");
        ListView comments = page.findViewById(R.id.photo_lv);
        assertTrue(Host.runUntil(() -> Host.row(comments, "期待完整版") != null, 10000));
    }

    /** A comment or a reply after the login expired: the login dialog; cancel closes the box, confirm goes to log in. */
    @Test
    public void commentAfterTheLoginExpiredAsksToLogIn() {
        Host.post("/api/weibo/addComment", "token", "seedtoken1001", "id", "103", "content", "谢谢");
        Host.signIn("1008", "李观众");
        Activity page = open("二胡新曲《春风》");
        // Waits until the page has loaded its follow state before signing out, so the expired
        // login is met when sending, not while loading.
        assertTrue(Host.runUntil(() -> "关注".contentEquals(Host.text(page, R.id.btn_rl)), 10000));
        Host.signOut();
        View box = page.findViewById(R.id.commentlayout);
        page.findViewById(R.id.activity_pinglun).performClick();
        send(page, "好听");
        // A send without a login raises the popup titled 请先登录, and cancelling it hides the comment
        // box.
        assertEquals("请先登录", ((TextView) dialog().findViewById(R.id.fragment_dilog_title)).getText().toString());
        dialog().findViewById(R.id.fragment_rl_cancel).performClick();
        assertEquals(View.GONE, box.getVisibility());

        ListView comments = page.findViewById(R.id.photo_lv);
        assertTrue(Host.runUntil(() -> Host.row(comments, "谢谢") != null, 10000));
        Host.tapRow(comments, "谢谢");
        send(page, "不客气");
        assertEquals("请先登录", ((TextView) dialog().findViewById(R.id.fragment_dilog_title)).getText().toString());
        // On a reply the send button is still enabled while the popup shows.
        assertTrue(box.findViewById(R.id.send).isEnabled());
        dialog().findViewById(R.id.fragment_rl_cancel).performClick();
        assertEquals(View.GONE, box.getVisibility());

        page.findViewById(R.id.activity_pinglun).performClick();
        send(page, "好听");
        // Confirming the popup leads to LoginActivity.
        dialog().findViewById(R.id.fragment_rl_determine).performClick();
        assertEquals(LoginActivity.class, Host.next(1000).getClass());
    }

    /** A photo of the post full screen, saved to the phone (whose media store reads the picture). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void photoShowsFullScreenAndIsSaved() {
        Host.signIn("1008", "李观众");
        Activity page = open("二胡新曲《春风》");
        // two_iv_two, the post's second picture view, is only shown once the post's pictures load;
        // tapping it opens the viewer at 2 of /2 with the post's text.
        View second = page.findViewById(R.id.two_iv_two);
        assertTrue(Host.runUntil(() -> second.isShown(), 10000));
        second.performClick();
        Activity photo = Host.next(1000);
        assertEquals(PhotoviewActivity.class, photo.getClass());
        assertEquals("2", Host.text(photo, R.id.current_num));
        assertEquals("/2", Host.text(photo, R.id.all_num));
        assertEquals("二胡新曲《春风》", Host.text(photo, R.id.text));
        photo.findViewById(R.id.btn_download).performClick();
        assertTrue(Host.runUntil(() -> "下载成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The download must leave exactly one non-empty png under Constant.MyAvatarDir.
        File[] saved = new File(Constant.MyAvatarDir).listFiles((dir, name) -> name.endsWith(".png"));
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
    }

    /** The post with that text, opened from the circle tab as the user taps it. */
    private static Activity open(String text) {
        // Taps the row's con_ll area; the kind of post decides which activity comes next, so
        // callers check its class.
        ListView circle = Host.circle(Host.main());
        assertTrue(Host.runUntil(() -> Host.row(circle, text) != null, 10000));
        Host.row(circle, text).findViewById(R.id.con_ll).performClick();
        return Host.next(1000);
    }

    /** Types into the page's comment box and sends it. */
    private static void send(Activity page, String text) {
        // Both comments and replies go through the same box; whether it is a reply depends on the
        // row tapped before.
        View box = page.findViewById(R.id.commentlayout);
        ((EditText) box.findViewById(R.id.input)).setText(text);
        box.findViewById(R.id.send).performClick();
    }

    /** The dialog on screen (a popup), once one shows. */
    private static View dialog() {
        // The login prompt is a PopupWindow, not a Dialog, so the application's latest popup is
        // polled until it is showing, and its content view is returned.
        assertTrue(Host.runUntil(() -> shadowOf(Host.app()).getLatestPopupWindow() != null
                && shadowOf(Host.app()).getLatestPopupWindow().isShowing(), 10000));
        return shadowOf(Host.app()).getLatestPopupWindow().getContentView();
    }

    /** The post as the backend answers it to 李观众. */
    private static String post(String id) {
        // Read with account 1008's token, so is_like in the answer reflects that account's own
        // like.
        return Host.post("/api/getWeiboById", "weibo_id", id, "token", "seedtoken1008");
    }
}
