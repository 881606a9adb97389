package com.example.he.lookyi;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.he.lookyi.activity.InstitutionsActivity;
import com.example.he.lookyi.activity.MembersActivityInformation;
import com.example.he.lookyi.activity.ReleaseActivitiesAcitvity;
import com.example.he.lookyi.activity.ReleaseDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ReleaseTest {

    @Before
    public void setUp() throws Exception {
        Host.startBackend();
    }

    @Test
    public void artistSignsUpForAReleaseFromTheMembersList() {
        Host.signIn("1001", "林小雨");
        Host.main();
        Activity members = Host.launch(InstitutionsActivity.class, new Intent());
        Activity release = open(members.findViewById(R.id.fragment_lv_members), "婚礼主持");
        Intent extras = release.getIntent();
        assertEquals("303", extras.getStringExtra("id"));
        assertEquals("1009", extras.getStringExtra("uid"));
        assertEquals("menberpage", extras.getStringExtra("pagetype"));
        assertTrue(extras.getLongExtra("stoptime", 0) > System.currentTimeMillis());
        assertTrue(Host.runUntil(() -> "婚礼主持".equals(Host.text(release, R.id.activity_tv_title)), 10000));
        assertEquals("普通话", Host.text(release, R.id.activity_tv_type));
        assertEquals("上海", Host.text(release, R.id.activity_tv_address));
        assertEquals("13900000000", Host.text(release, R.id.activity_tv_contract));
        assertEquals("0人报名", Host.text(release, R.id.activity_tv_users));

        TextView join = release.findViewById(R.id.activity_btn_join);
        assertEquals("我要报名", join.getText().toString());
        join.performClick();
        assertTrue(Host.runUntil(() -> "1人报名:林小雨".equals(Host.text(release, R.id.activity_tv_users)), 10000));
        assertEquals(View.GONE, join.getVisibility());
        assertEquals(1, Host.broadcasts("updaterel"));
        assertTrue(Host.post("/api/release/myJoin", "token", "seedtoken1001").contains("婚礼主持"));
    }

    @Test
    public void publisherOpensTheSignUpListOfHisRelease() {
        Host.signIn("1008", "李观众");
        Host.main();
        Activity mine = Host.launch(ReleaseActivitiesAcitvity.class, new Intent());
        Activity release = open(mine.findViewById(R.id.activity_lv_attention), "公司年会歌手");
        assertTrue(Host.runUntil(() -> "公司年会歌手".equals(Host.text(release, R.id.activity_tv_title)), 10000));
        assertEquals("1人报名:林小雨  查看报名人员", Host.text(release, R.id.activity_tv_users));
        assertEquals(View.GONE, release.findViewById(R.id.activity_btn_join).getVisibility());

        release.findViewById(R.id.activity_tv_users).performClick();
        Activity signUps = Host.next(1000);
        assertEquals(ReleaseDetailsActivity.class, signUps.getClass());
        assertEquals("me", signUps.getIntent().getStringExtra("type"));
        assertEquals("公司年会歌手", Host.text(signUps, R.id.title));
        assertNotNull(Host.row(signUps.findViewById(R.id.listview), "林小雨"));
    }

    /** Sign-up closes at the deadline; one the backend refuses leaves the button to try again and tells no list. */
    @Test
    public void signUpClosesAtTheDeadlineAndARefusalChangesNothing() {
        Host.signIn("1001", "林小雨");
        Activity ended = openAsTheMembersListDoes("303", System.currentTimeMillis() - 1000);
        TextView closed = ended.findViewById(R.id.activity_btn_join);
        assertEquals("已结束", closed.getText().toString());
        assertFalse(closed.isEnabled());

        Activity joined = openAsTheMembersListDoes("306", System.currentTimeMillis() + 3600000);
        TextView join = joined.findViewById(R.id.activity_btn_join);
        join.performClick();
        assertTrue(Host.runUntil(() -> "报名失败".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue(join.isEnabled());
        assertEquals("0人报名", Host.text(joined, R.id.activity_tv_users));
        assertEquals(0, Host.broadcasts("updaterel"));
    }

    private static Activity open(ListView list, String title) {
        assertTrue(Host.runUntil(() -> Host.row(list, title) != null, 10000));
        Host.row(list, title).findViewById(R.id.members_fragment_ll).performClick();
        Activity release = Host.next(1000);
        assertEquals(MembersActivityInformation.class, release.getClass());
        return release;
    }

    private static Activity openAsTheMembersListDoes(String id, long stoptime) {
        return Host.launch(MembersActivityInformation.class, new Intent().putExtra("id", id).putExtra("type", "other")
                .putExtra("users", new ArrayList<>()).putExtra("pagetype", "menberpage")
                .putExtra("stoptime", stoptime).putExtra("uid", "1009"));
    }
}
