/*
 * Robolectric tests that follow an artist's performance card to the ratings her orders earned and
 * to each rating's detail screen. Both tests run as viewer 1008. Each one finds the rating row for
 * the order 商场开业演出 with row. It then opens that row's detail with open, which clicks press_lin and
 * checks that EvalateDetailActivity started.
 */
package com.example.he.lookyi;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.he.lookyi.activity.EvalateDetailActivity;
import com.example.he.lookyi.activity.PerformerActivity;
import com.example.he.lookyi.activity.PerformerEvalateActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** An artist's performance name card and the ratings her orders earned. */
@RunWith(RobolectricTestRunner.class)
public class ArtistRatingsTest {

    @Before
    public void setUp() throws Exception {
        Host.startBackend();
        // Every test runs as the same viewer, 1008, once the backend has started.
        Host.signIn("1008", "李观众");
    }

    @Test
    public void nameCardOpensHerRatingsAndTheirDetail() {
        // ArtistCardTest.openCard returns the card of user 1001; its big image opens
        // PerformerActivity.
        ArtistCardTest.openCard("1001").findViewById(R.id.fragment_iv_big).performClick();
        Activity performer = Host.next(1000);
        assertEquals(PerformerActivity.class, performer.getClass());
        // The name loads later; waiting for non-empty text keeps the field checks below from
        // reading blank views.
        assertTrue(Host.runUntil(() -> Host.text(performer, R.id.fragment_tv_username).length() > 0, 10000));
        assertEquals("林小雨", Host.text(performer, R.id.fragment_tv_username));
        assertEquals("Rain Lin", Host.text(performer, R.id.activity_tv_name));
        assertEquals("165", Host.text(performer, R.id.activity_tv_height));
        assertEquals("800元/场", Host.text(performer, R.id.activity_tv_money));

        // performer_right opens the ratings list, and the first row checked there carries order
        // number 20250601000802.
        performer.findViewById(R.id.performer_right).performClick();
        Activity ratings = Host.next(1000);
        assertEquals(PerformerEvalateActivity.class, ratings.getClass());
        View row = row(ratings);
        assertEquals("好评", ((TextView) row.findViewById(R.id.evalate_type)).getText().toString());
        assertEquals("20250601000802", ((TextView) row.findViewById(R.id.order_id)).getText().toString());
        Activity detail = open(row);
        assertEquals("点评：演出非常精彩", Host.text(detail, R.id.evalate_content));
        assertEquals("颜值型", Host.text(detail, R.id.xingxiang));
        assertEquals("完美身材", Host.text(detail, R.id.shencai));
    }

    /** Her own review of the inviter on the same order joins the inviter's row instead of a row of its own. */
    @Test
    public void herReviewOfTheSameOrderJoinsItsRow() {
        // Before the ratings screen opens, the artist comments on order 802 with her own token, so
        // the screen has to merge that comment into the order's existing row.
        Host.post("/api/order/addComment", "token", "seedtoken1001", "order_id", "802", "content", "合作愉快");
        Activity ratings = Host.launch(PerformerEvalateActivity.class, new Intent().putExtra("uid", "1001"));
        View row = row(ratings);
        // A count of exactly one proves the two reviews of the same order share a row.
        assertEquals(1, ((ListView) ratings.findViewById(R.id.performerevalate_lv)).getAdapter().getCount());
        Activity detail = open(row);
        assertEquals("点评：演出非常精彩", Host.text(detail, R.id.evalate_content));
        assertEquals("活动心情：合作愉快", Host.text(detail, R.id.tv_content));
    }

    private static View row(Activity ratings) {
        ListView list = ratings.findViewById(R.id.performerevalate_lv);
        // Waits up to 10000 ms for the row of 商场开业演出 and returns it; the test fails if it never
        // shows.
        assertTrue(Host.runUntil(() -> Host.row(list, "商场开业演出") != null, 10000));
        return Host.row(list, "商场开业演出");
    }

    private static Activity open(View row) {
        // press_lin is the row's clickable area; the next started activity must be the detail
        // screen.
        row.findViewById(R.id.press_lin).performClick();
        Activity detail = Host.next(1000);
        assertEquals(EvalateDetailActivity.class, detail.getClass());
        return detail;
    }
}
