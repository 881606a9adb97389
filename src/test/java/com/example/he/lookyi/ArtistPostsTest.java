/*
 * Robolectric tests of how an artist's posts are reached: from the home tab's strip of active
 * artists, from the manager screen's grid of sub-artists, and by opening a circle directly with an
 * expired token. Each test drives real activities by clicking views. It waits on Host.runUntil,
 * with a time limit, for loads that finish later, and follows each newly started activity through
 * Host.next. The helper strip finds the grid inside the home list. The helper dialog returns the
 * content of the latest showing popup window, which the tests treat as the confirm or login
 * dialog.
 */
package com.example.he.lookyi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.he.lookyi.activity.ArtDealitCircleActivity;
import com.example.he.lookyi.activity.LoginActivity;
import com.example.he.lookyi.activity.ManagerActivity;
import com.example.he.lookyi.activity.MyFriendsCommentActivity;
import com.example.he.lookyi.bean.FriendsCommentBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ArtistPostsTest {

    @Before
    public void setUp() throws Exception {
        // Runs before each test, ahead of any sign-in or activity launch in the test bodies.
        Host.startBackend();
    }

    /** A picture in the home tab's strip of active artists opens that artist's posts, and only theirs. */
    @Test
    public void activeArtistsPictureOpensTheirPosts() {
        Host.signIn("1008", "李观众");
        AdapterView<?> strip = strip(Host.main());
        Adapter cells = strip.getAdapter();
        // Advances to the first cell whose type is not "video"; for cells video, video, pic the
        // loop stops at index 2.
        int picture = 0;
        while (((FriendsCommentBean.ListBean) cells.getItem(picture)).getType().equals("video")) {
            picture++;
        }
        // Kept so the later checks can compare the opened page with this post's content and user
        // id.
        FriendsCommentBean.ListBean post = (FriendsCommentBean.ListBean) cells.getItem(picture);
        // getView builds a fresh cell for that position with no recycled view, and the click goes
        // to its live_linearlayout child, which starts the posts page.
        cells.getView(picture, null, strip).findViewById(R.id.live_linearlayout).performClick();
        Activity page = Host.next(1000);
        assertEquals(ArtDealitCircleActivity.class, page.getClass());
        ListView posts = page.findViewById(R.id.friends_lv);
        // Waits up to 10000 ms for the tapped post's own text to appear, which shows the list has
        // loaded.
        assertTrue(Host.runUntil(() -> Host.row(posts, post.getContent()) != null, 10000));
        // Every non-null item must belong to the same user as the tapped post; null items are
        // skipped, so a non-post row in the list does not fail the check.
        for (int i = 0; i < posts.getAdapter().getCount(); i++) {
            Object item = posts.getAdapter().getItem(i);
            if (item != null) {
                assertEquals(post.getUser_id(), ((FriendsCommentBean.ListBean) item).getUser_id());
            }
        }
    }

    /**
     * A manager opens a sub-artist's circle from the manager screen, offline at first and filled by a pull once
     * the network is back, and deletes its post with its token.
     */
    @Test
    public void managerDeletesASubArtistsPostInItsCircle() {
        Host.signIn("1001", "林小雨");
        Activity main = Host.main();
        Host.tab(main, "我的");
        // The manager count loads later, so the test waits until the view exists and reads "1"
        // before opening the manager screen.
        assertTrue(Host.runUntil(() -> main.findViewById(R.id.tv_managerNumber) != null
                && "1".equals(Host.text(main, R.id.tv_managerNumber)), 10000));
        main.findViewById(R.id.user_fragment_rl_manager).performClick();
        Activity manager = Host.next(1000);
        assertEquals(ManagerActivity.class, manager.getClass());
        AdapterView<?> artists = manager.findViewById(R.id.manager_gd);
        ConnectivityManager network = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is saved so it can be restored later; setting it to null makes the
        // app see no connection when the circle opens.
        NetworkInfo on = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        // Opens the first sub-artist's circle while offline, so its first load produces the
        // no-network toast checked below.
        artists.getAdapter().getView(0, null, artists).findViewById(R.id.iv_friends).performClick();

        Activity circle = Host.next(1000);
        assertEquals(MyFriendsCommentActivity.class, circle.getClass());
        assertEquals("小童星的圈子", Host.text(circle, R.id.main_fragment_tv_title));
        ListView posts = circle.findViewById(R.id.activity_friends_lv);
        assertEquals("当前网络不可用，请检查网络！", ShadowToast.getTextOfLatestToast());
        shadowOf(network).setActiveNetworkInfo(on); // the network is back: a pull loads the circle
        Host.pull(posts);
        // After the pull, waits for the post 第一次登台; its delete tap then needs a confirm in the
        // popup dialog.
        assertTrue(Host.runUntil(() -> Host.row(posts, "第一次登台") != null, 10000));
        Host.row(posts, "第一次登台").findViewById(R.id.tv_delete).performClick();
        dialog().findViewById(R.id.fragment_rl_determine).performClick();
        // Once the circle's only post is gone the root view shows 暂无动态, and the backend must
        // answer 动态不存在 for post 108.
        assertTrue(Host.runUntil(() -> Host.withText(circle.findViewById(R.id.rootView), "暂无动态") != null, 10000));
        assertTrue(Host.post("/api/getWeiboById", "weibo_id", "108").contains("动态不存在"));
    }

    /** A sub-artist's circle whose token expired: the login dialog; cancel leaves, confirm goes to log in. */
    @Test
    public void expiredTokenOfTheCircleAsksToLogIn() {
        // The token extra is one the test expects to be rejected as expired, so opening the circle
        // shows the login dialog instead of posts.
        Intent intent = new Intent().putExtra("token", "token超时失效").putExtra("uid", "1010").putExtra("name", "小童星");
        Activity circle = Host.launch(MyFriendsCommentActivity.class, intent);
        assertEquals("请先登录", ((TextView) dialog().findViewById(R.id.fragment_dilog_title)).getText().toString());
        dialog().findViewById(R.id.fragment_rl_cancel).performClick();
        assertTrue(circle.isFinishing());

        // A second launch with the same intent checks the confirm path, which must start
        // LoginActivity.
        Host.launch(MyFriendsCommentActivity.class, intent);
        dialog().findViewById(R.id.fragment_rl_determine).performClick();
        assertEquals(LoginActivity.class, Host.next(1000).getClass());
    }

    /** The home tab's strip of active artists' newest posts. */
    private static AdapterView<?> strip(Activity main) {
        ListView home = main.findViewById(R.id.lv_xlistview);
        assertTrue(Host.runUntil(() -> home.getAdapter() != null, 10000));
        // Builds each row fresh with getView and returns the live_people_gridview of the first row
        // that holds one; the test fails with an AssertionError when no row does.
        for (int i = 0; i < home.getAdapter().getCount(); i++) {
            View row = home.getAdapter().getView(i, null, home);
            if (row != null && row.findViewById(R.id.live_people_gridview) != null) {
                return row.findViewById(R.id.live_people_gridview);
            }
        }
        throw new AssertionError("no strip of active artists");
    }

    /** The dialog on screen (a popup), once one shows. */
    private static View dialog() {
        // Waits up to 10000 ms for a popup that is showing, since the dialog may appear only after
        // an answer arrives; only the latest popup is checked.
        assertTrue(Host.runUntil(() -> shadowOf(Host.app()).getLatestPopupWindow() != null
                && shadowOf(Host.app()).getLatestPopupWindow().isShowing(), 10000));
        return shadowOf(Host.app()).getLatestPopupWindow().getContentView();
    }
}
