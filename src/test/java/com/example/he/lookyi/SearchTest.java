/*
 * Drives the artist search screen against the local backend and checks three things: the search
 * results, the tap through to an artist's page, and the keyword history. Each test types into the
 * search box and then polls with Host.runUntil, because results arrive later. The cancel button
 * hides the results list and shows the history list, whose rows run a stored keyword again. The
 * checks depend on the backend's seeded data: which names match each keyword, and which uid the
 * matched artist has.
 */
package com.example.he.lookyi;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.he.lookyi.activity.ArtistHomepageActivity;
import com.example.he.lookyi.activity.SearchShopActivity;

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
public class SearchTest {

    @Before
    public void setUp() throws Exception {
        // Every search and the history go through screens that talk to this backend, so it is
        // started before each test.
        Host.startBackend();
    }

    @Test
    public void searchFromTheTitleBarFindsTheArtistAndKeepsTheKeyword() {
        // Signs in as the seeded account with uid 1008, because the search entry is reached from
        // the main screen's title bar.
        Host.signIn("1008", "李观众");
        Activity main = Host.main();
        main.findViewById(R.id.title_bar_main).findViewById(R.id.artists_relativelayout_search).performClick();
        Activity search = Host.next(1000);
        assertEquals(SearchShopActivity.class, search.getClass());
        // No Enter key is sent after this: setting the text alone must start the search.
        search.findViewById(R.id.artists_searchlinearlayout_normal).performClick();
        ((TextView) search.findViewById(R.id.artists_iv_search_edittext)).setText("林");
        ListView results = search.findViewById(R.id.artists_listview);
        // Polls up to 10 seconds for the matching row, and then checks that a name which does not
        // match this keyword is absent.
        assertTrue(Host.runUntil(() -> Host.row(results, "林小雨") != null, 10000));
        assertEquals(View.VISIBLE, results.getVisibility());
        assertNull(Host.row(results, "周星河"));
        // Position 0 is the first result row, and the artist page it opens must receive that
        // artist's uid as its "uid" extra.
        shadowOf(results).performItemClick(0);
        Activity artist = Host.next(1000);
        assertEquals(ArtistHomepageActivity.class, artist.getClass());
        assertEquals("1001", artist.getIntent().getStringExtra("uid"));

        // Cancel hides the results list entirely (GONE). The keyword just searched is then history
        // row 0, and tapping it refills the box and shows the results again.
        search.findViewById(R.id.atrists_tv_cancle).performClick();
        assertEquals(View.GONE, results.getVisibility());
        ListView history = search.findViewById(R.id.lv_history);
        shadowOf(history).performItemClick(0);
        assertTrue(Host.runUntil(() -> results.getVisibility() == View.VISIBLE, 10000));
        assertEquals("林", Host.text(search, R.id.artists_iv_search_edittext));
        assertNotNull(Host.row(results, "林小雨"));
    }

    /** Typing on replaces the word that a search kept a moment before: the history keeps 星光, not 星 as well. */
    @Test
    public void typingOnKeepsOnlyTheWholeWordInTheHistory() {
        // Launches the search screen directly with an empty intent, so no sign-in happens before
        // searching.
        Activity search = Host.launch(SearchShopActivity.class, new Intent());
        TextView box = search.findViewById(R.id.artists_iv_search_edittext);
        ListView results = search.findViewById(R.id.artists_listview);
        // The one-character keyword must finish its search first, shown by its row appearing,
        // before it is extended to two characters; this makes the final history check cover a
        // search that actually ran.
        box.setText("星");
        assertTrue(Host.runUntil(() -> Host.row(results, "周星河") != null, 10000));
        box.setText("星光");
        assertTrue(Host.runUntil(() -> Host.row(results, "周星河") == null, 10000));
        assertNotNull(Host.row(results, "星光艺术团"));
        search.findViewById(R.id.atrists_tv_cancle).performClick();
        ListView history = search.findViewById(R.id.lv_history);
        // Only the whole word stays in the history; the shorter keyword searched a moment earlier
        // is replaced, not kept as a second row.
        assertNotNull(Host.row(history, "星光"));
        assertNull(Host.row(history, "星"));
    }

    /** An empty box asks for a keyword; a keyword that finds nobody says so; clearing empties the history. */
    @Test
    public void emptyKeywordAsksAndAnUnknownNameFindsNobody() {
        Activity search = Host.launch(SearchShopActivity.class, new Intent());
        TextView box = search.findViewById(R.id.artists_iv_search_edittext);
        // Enter on an empty box is answered with a prompt toast instead of a search.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("请输入搜索数据!", ShadowToast.getTextOfLatestToast());

        box.setText("无名氏");
        // An unmatched keyword still goes to the backend. After the no-artist toast, the results
        // adapter must exist and hold 0 rows.
        assertTrue(Host.runUntil(() -> "暂无此艺人".equals(ShadowToast.getTextOfLatestToast()), 10000));
        ListView results = search.findViewById(R.id.artists_listview);
        assertEquals(0, results.getAdapter().getCount());

        search.findViewById(R.id.atrists_tv_cancle).performClick();
        ListView history = search.findViewById(R.id.lv_history);
        // A keyword that found nobody is still recorded in the history.
        assertNotNull(Host.row(history, "无名氏"));
        // Clearing leaves the history adapter with 0 rows and hides its list (GONE).
        search.findViewById(R.id.clear_history).performClick();
        assertEquals(0, history.getAdapter().getCount());
        assertEquals(View.GONE, history.getVisibility());
    }
}
