/*
 * Takes a manager account through adding a sub-artist: buying slots, entering a name and gender,
 * choosing a first avatar, and landing on the new artist's profile. The payment and the slot
 * purchase go straight to the backend API. The flow on screen then starts from the manager row on
 * my page. FaceFinder is installed as a shadow, and its faces count is set to 1 before the avatar
 * is chosen. The last checks read the new sub-artist back from the backend, using the token that
 * the avatar screen received.
 */
package com.example.he.lookyi;

import android.app.Activity;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.example.he.lookyi.activity.AddHeadPhotoActivity;
import com.example.he.lookyi.activity.AddManagerArtistActivity;
import com.example.he.lookyi.activity.ChangeArtistsInfomation;
import com.example.he.lookyi.activity.ManagerActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = FaceFinder.class)
public class SubArtistTest {

    @Before
    public void setUp() throws Exception {
        Host.startBackend();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void managerAddsASubArtistWithItsFirstAvatar() throws Exception {
        FaceFinder.faces = 1;
        // A paid top-up of 3000 funds the wallet before 5 sub-artist slots are bought with the
        // manager's seeded token.
        paidTopUp("3000");
        Host.post("/api/user/buySubArtistCount", "token", "seedtoken1001", "count", "5");
        Host.signIn("1001", "林小雨");
        GridView artists = manager();
        // Position 0 holds the one existing sub-artist, so position 1 is the add tile.
        tile(artists, 1).performClick(); // the add tile, after 小童星
        Activity add = Host.next(1000);
        assertEquals(AddManagerArtistActivity.class, add.getClass());
        ((EditText) add.findViewById(R.id.et_nickname)).setText("小舞者");
        add.findViewById(R.id.gender_women).performClick();
        add.findViewById(R.id.btn_submit).performClick();
        // Polls up to 10 seconds for the popup offering an avatar upload; its confirm row opens
        // the avatar screen.
        assertTrue(Host.runUntil(() -> Host.withText(Host.popup(), "上传头像") != null, 10000));
        Host.popup().findViewById(R.id.fragment_rlthree_determine).performClick();

        Activity avatar = Host.next(1000);
        assertEquals(AddHeadPhotoActivity.class, avatar.getClass());
        // The new sub-artist's token must pass unchanged from the avatar screen to the profile
        // screen, and it is then used to query the backend.
        String token = avatar.getIntent().getStringExtra("token");
        assertTrue(add.isFinishing());
        byte[] dancer = Files.readAllBytes(Host.picture("dancer.png", 300, 300).toPath());
        Uri cloud = Uri.parse("content://photos.cloud/dancer"); // a gallery that gives no file path
        // The shadow content resolver serves the 300 by 300 PNG bytes for this URI, so the avatar
        // is read from a stream with no file behind it.
        shadowOf(Host.app().getContentResolver()).registerInputStreamSupplier(cloud, () -> new ByteArrayInputStream(dancer));
        MyPageTest.cropped(avatar, cloud);
        avatar.findViewById(R.id.fragment_add_btn_submit).performClick();
        Activity profile = Host.next(10000);
        assertEquals(ChangeArtistsInfomation.class, profile.getClass());
        assertEquals(token, profile.getIntent().getStringExtra("token"));
        JSONObject mine = new JSONObject(Host.post("/api/getMine", "token", token)).getJSONObject("artistShortData");
        assertEquals("小舞者", mine.getString("name"));
        assertTrue(mine.getString("head_url").startsWith("http"));
        assertFalse(mine.getString("head_url").endsWith("u1010.png"));
        assertTrue(Host.post("/api/user/getSubArtist", "token", "seedtoken1001").contains("小舞者"));
    }

    /** The manager's sub-artists, opened from my page once it knows them. */
    private static GridView manager() {
        Activity main = Host.myPage("林小雨");
        // Waits up to 10 seconds until my page shows the sub-artist count "1", then opens the
        // manager screen from its row.
        assertTrue(Host.runUntil(() -> "1".equals(Host.text(main, R.id.tv_managerNumber)), 10000));
        main.findViewById(R.id.user_fragment_rl_manager).performClick();
        Activity manager = Host.next(1000);
        assertEquals(ManagerActivity.class, manager.getClass());
        return manager.findViewById(R.id.manager_gd);
    }

    private static View tile(GridView grid, int position) {
        // getView with a null convertView builds a new tile from the adapter; the avatar view
        // inside it is what gets tapped.
        return grid.getAdapter().getView(position, null, grid).findViewById(R.id.iv_avatar);
    }

    /** A top-up of the manager's wallet, reported paid by the payment service (as the tests alone do). */
    private static void paidTopUp(String cents) throws Exception {
        // Creates a charge on the "wx" channel and posts its id to the payment webhook, which
        // marks the top-up as paid.
        String charge = new JSONObject(Host.post("/api/wallet/charge", "token", "seedtoken1001", "price", cents,
                "channel", "wx")).getJSONObject("charge").getString("id");
        Host.post("/pingpp/webhook", "id", charge);
    }
}
