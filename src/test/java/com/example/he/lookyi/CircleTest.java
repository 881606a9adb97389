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

import com.example.he.lookyi.activity.ArtFriendsVideoShowActivity;
import com.example.he.lookyi.activity.GiveHeartActivity;
import com.example.he.lookyi.activity.PhotoDetailActivity;
import com.example.he.lookyi.activity.ReplyDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CircleTest {

    @Before
    public void setUp() throws Exception {
        Host.startBackend();
    }

    /** All posts, then the followed and one's own through the title's menu; a heart likes and unlikes; who liked. */
    @Test
    public void circleShowsAllFollowedAndOwnPostsAndTheHeartLikes() {
        Host.signIn("1001", "林小雨");
        Activity main = Host.main();
        ListView list = Host.circle(main);
        assertTrue(Host.runUntil(() -> Host.row(list, "二胡新曲《春风》") != null, 10000));
        Host.row(list, "二胡新曲《春风》").findViewById(R.id.iv_heart).performClick();
        assertTrue(Host.runUntil(() -> post("103").contains("\"is_like\":true"), 10000));
        assertTrue(Host.runUntil(() -> visible(Host.row(list, "二胡新曲《春风》"), R.id.like_rel), 10000));
        Host.row(list, "二胡新曲《春风》").findViewById(R.id.iv_heart).performClick();
        assertTrue(Host.runUntil(() -> post("103").contains("\"is_like\":false"), 10000));

        show(main, "关注");
        assertTrue(Host.runUntil(() -> Host.row(list, "二胡新曲《春风》") == null, 10000));
        assertNotNull(Host.row(list, "新编舞蹈片段"));
        show(main, "我的圈子");
        assertTrue(Host.runUntil(() -> Host.row(list, "新编舞蹈片段") == null, 10000));
        assertNotNull(Host.row(list, "新歌录制中"));

        AdapterView<?> likes = Host.row(list, "今晚的排练很顺利！").findViewById(R.id.like_list);
        Adapter cells = likes.getAdapter();
        cells.getView(cells.getCount() - 1, null, likes).findViewById(R.id.tv_likeNum).performClick(); // the count
        Activity liked = Host.next(1000);
        assertEquals(GiveHeartActivity.class, liked.getClass());
        ListView likers = liked.findViewById(R.id.fragment_myattention_lv_xlistview);
        assertTrue(Host.runUntil(() -> Host.row(likers, "周星河") != null, 10000));
        assertNotNull(Host.row(likers, "李观众"));
    }

    /** A refresh of the circle (as after a login) reloads the followed posts that were chosen, not all of them. */
    @Test
    public void aRefreshReloadsTheChosenPosts() {
        Host.signIn("1001", "林小雨");
        Activity main = Host.main();
        ListView list = Host.circle(main);
        show(main, "关注");
        assertTrue(Host.runUntil(() -> Host.row(list, "新编舞蹈片段") != null && Host.row(list, "二胡新曲《春风》") == null, 10000));
        Host.app().sendBroadcast(new Intent("reloadfriendcircle").putExtra("action", "refresh"));
        Host.run(2000);
        assertNull(Host.row(list, "二胡新曲《春风》"));
        assertNotNull(Host.row(list, "新编舞蹈片段"));
    }

    /** Only one's own posts offer 删除; confirming deletes the post at the backend and from the list. */
    @Test
    public void onlyOwnPostsOfferDeleteAndDeletingRemovesThePost() {
        Host.signIn("1001", "林小雨");
        ListView list = Host.circle(Host.main());
        assertTrue(Host.runUntil(() -> Host.row(list, "今晚的排练很顺利！") != null, 10000));
        assertEquals(View.GONE, Host.row(list, "二胡新曲《春风》").findViewById(R.id.tv_delete).getVisibility());
        Host.row(list, "今晚的排练很顺利！").findViewById(R.id.tv_delete).performClick();
        shadowOf(Host.app()).getLatestPopupWindow().getContentView().findViewById(R.id.fragment_rl_determine).performClick();
        assertTrue(Host.runUntil(() -> Host.row(list, "今晚的排练很顺利！") == null, 10000));
        assertTrue(post("101").contains("动态不存在"));
    }

    /**
     * Without a network the circle shows the copy of the last page it got. Once the network is back, a load-more
     * gets the second page, though one was tried offline, and a pull the new first page.
     */
    @Test
    public void offlineTheCircleShowsTheLastCopy() {
        Host.signIn("1001", "林小雨");
        ListView online = Host.circle(Host.main());
        assertTrue(Host.runUntil(() -> Host.row(online, "今晚的排练很顺利！") != null, 10000));
        ConnectivityManager network = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo on = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        Host.post("/api/weibo/delWeibo", "token", "seedtoken1001", "id", "101");

        ListView offline = Host.circle(Host.main());
        assertEquals("当前网络不可用，请检查网络！", ShadowToast.getTextOfLatestToast());
        assertNotNull(Host.row(offline, "今晚的排练很顺利！"));

        Host.post("/api/weibo/addVideoWeibo", "token", "seedtoken1008", "vid", "v201.mp4", "content", "周末排练");
        Host.post("/api/weibo/addVideoWeibo", "token", "seedtoken1008", "vid", "v202.mp4", "content", "周日排练");
        int rows = offline.getAdapter().getCount();
        more(offline).performClick();
        shadowOf(network).setActiveNetworkInfo(on);
        assertTrue(Host.runUntil(() -> more(offline) != null, 10000));
        more(offline).performClick();
        assertTrue(Host.runUntil(() -> offline.getAdapter().getCount() == rows + 1, 10000)); // the one post of page 2
        Host.pull(offline);
        assertTrue(Host.runUntil(() -> Host.row(offline, "今晚的排练很顺利！") == null, 10000));
    }

    /** A comment tapped on a post of the second page opens that post, not one of the first page's. */
    @Test
    public void commentTappedAfterLoadMoreOpensItsOwnPost() {
        Host.post("/api/weibo/addVideoWeibo", "token", "seedtoken1008", "vid", "v201.mp4", "content", "周末排练");
        Host.post("/api/weibo/addComment", "token", "seedtoken1008", "id", "110", "content", "太帅了");
        Host.signIn("1001", "林小雨");
        ListView list = Host.circle(Host.main());
        assertTrue(Host.runUntil(() -> Host.row(list, "周末排练") != null, 10000));
        assertNull(Host.row(list, "街舞比赛第一名"));
        more(list).performClick();
        assertTrue(Host.runUntil(() -> Host.row(list, "街舞比赛第一名") != null, 10000));

        ListView comments = Host.row(list, "街舞比赛第一名").findViewById(R.id.commentList);
        comments.performItemClick(comments.getAdapter().getView(0, null, comments), 0, 0);
        Activity post = Host.next(1000);
        assertEquals(PhotoDetailActivity.class, post.getClass());
        assertEquals("110", post.getIntent().getStringExtra("weiboId"));
    }

    /** A like and a reply told by the chat service fill the inbox behind the circle's bubble; a tap opens the post. */
    @Test
    public void likesAndRepliesFillTheInbox() {
        Host.signIn("1001", "林小雨");
        Activity main = Host.main();
        Host.circle(main);
        CommandMessageTest.command("4", "uid", "1008", "name", "李观众", "weibo_id", "101", "weibo_type", "pic", "content", "");
        CommandMessageTest.command("5", "uid", "1002", "name", "周星河", "weibo_id", "102", "weibo_type", "video", "content", "好听");
        View bubble = main.findViewById(R.id.rl_dilog);
        assertTrue(Host.runUntil(() -> bubble.getVisibility() == View.VISIBLE, 5000));

        bubble.performClick();
        Activity inbox = Host.next(1000);
        assertEquals(ReplyDetailActivity.class, inbox.getClass());
        ListView rows = inbox.findViewById(R.id.replyList);
        assertEquals(2, rows.getAdapter().getCount());
        Host.tapRow(rows, "周星河");
        Activity post = Host.next(1000);
        assertEquals(ArtFriendsVideoShowActivity.class, post.getClass());
        assertEquals("102", post.getIntent().getStringExtra("weiboId"));
        assertEquals(1, rows.getAdapter().getCount());
        assertNotNull(Host.row(rows, "李观众"));

        inbox.findViewById(R.id.title_bar).findViewById(R.id.main_fragment_tv).performClick();
        assertEquals(0, rows.getAdapter().getCount());
    }

    /** The 查看更多 of the list's last row, which loads its next page. */
    private static View more(ListView list) {
        return Host.withText(list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list), "查看更多");
    }

    /** The post as the backend answers it to 林小雨. */
    private static String post(String id) {
        return Host.post("/api/getWeiboById", "weibo_id", id, "token", "seedtoken1001");
    }

    private static boolean visible(View row, int id) {
        return row.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Picks that circle from the menu under the main screen's title. */
    private static void show(Activity main, String circle) {
        main.findViewById(R.id.title_bar_main).findViewById(R.id.mapcenter).performClick();
        Host.withText(shadowOf(Host.app()).getLatestPopupWindow().getContentView(), circle).performClick();
    }
}
