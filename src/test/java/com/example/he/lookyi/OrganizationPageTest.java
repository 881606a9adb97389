/*
 * Tests the page of organisation 1007 while user 1008 is signed in: setUp starts the backend and
 * signs in before each test, and open() launches OrganizationDealiteActivity with the extras the
 * organisations' list gives. The page fills its fields from the server, so the first test waits
 * for the follow button to get text before reading anything; following is then checked both on
 * screen and through the backend's follow list, and inviting is checked by the intent it starts.
 */
package com.example.he.lookyi;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.example.he.lookyi.activity.InviteShowActivity;
import com.example.he.lookyi.activity.LoginActivity;
import com.example.he.lookyi.activity.OrganizationDealiteActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An organisation's page, started with the extras the organisations' list gives it (that list shows whole rows
 * of three only, and the stand-in holds one organisation).
 */
@RunWith(RobolectricTestRunner.class)
public class OrganizationPageTest {

    @Before
    public void setUp() throws Exception {
        Host.startBackend();
        Host.signIn("1008", "李观众");
    }

    @Test
    public void pageShowsTheOrganisationFollowsItAndInvitesIt() {
        Activity page = open();
        TextView follow = page.findViewById(R.id.btn_rl);
        // The follow button gets its text only once the profile has loaded, which marks the moment
        // the other fields are filled.
        assertTrue(Host.runUntil(() -> follow.length() > 0, 10000));
        assertEquals("成立于2010年的综合演出团体", Host.text(page, R.id.about_us_organizatioin));
        assertEquals("未填写", Host.text(page, R.id.scpoe_organizatioin));
        assertEquals("专业演出团体", Host.text(page, R.id.activity_indruction));

        assertEquals("关注", follow.getText().toString());
        page.findViewById(R.id.attention_rel).performClick();
        assertTrue(Host.runUntil(() -> "已关注".contentEquals(follow.getText()), 10000));
        // Once followed the button is disabled, so the organisation cannot be followed a second
        // time from this page.
        assertFalse(follow.isEnabled());
        assertTrue(Host.post("/api/getMyFollow", "token", "seedtoken1008").contains("星光艺术团"));

        page.findViewById(R.id.btn_artists).performClick();
        Intent invite = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(InviteShowActivity.class.getName(), invite.getComponent().getClassName());
        // The invite screen gets the same uid and name the page was opened with.
        assertEquals("1007", invite.getStringExtra("uid"));
        assertEquals("星光艺术团", invite.getStringExtra("name"));
    }

    /** After the login expired: cancel leaves the page, confirm goes to log in from the main screen. */
    @Test
    public void expiredLoginAsksToLogIn() {
        Host.main();
        // Opening the main screen first and then signing out leaves the page without a login, so
        // it shows the login dialog.
        Host.signOut();
        Activity page = open();
        View dialog = ArtistPageTest.loginDialog();
        assertEquals("未登录", ((TextView) dialog.findViewById(R.id.fragment_dilog_title)).getText().toString());
        dialog.findViewById(R.id.fragment_rl_cancel).performClick();
        assertTrue(page.isFinishing());

        // A second page is opened because cancelling finished the first; confirming starts
        // LoginActivity.
        open();
        ArtistPageTest.loginDialog().findViewById(R.id.fragment_rl_determine).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(Host.app()).getNextStartedActivity().getComponent().getClassName());
    }

    private static Activity open() {
        return Host.launch(OrganizationDealiteActivity.class,
                new Intent().putExtra("title", "星光艺术团").putExtra("uid", "1007"));
    }
}
