/*
 * Exercises MainActivity's home tab, a ListView whose adapter holds MuilteDateBean sections told
 * apart by ItemType. section() finds the first item of a type and builds its row with getView, so
 * taps go to a freshly made row; each tap is followed by Host.next, which brings up the started
 * activity for checks on its extras or loaded content. A pull reloads by setting a new adapter,
 * which the test notices by identity. The category test looks up ArtistsBean.ListBean items by
 * name to tap the right position.
 */
package com.example.he.lookyi;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.example.he.lookyi.activity.ArtDealitCircleActivity;
import com.example.he.lookyi.activity.ArtFriendsVideoShowActivity;
import com.example.he.lookyi.activity.ArtistHomepageActivity;
import com.example.he.lookyi.activity.FunctionGridViewActivity;
import com.example.he.lookyi.activity.MembersActivityInformation;
import com.example.he.lookyi.activity.ProposeArtitisActivity;
import com.example.he.lookyi.activity.StarActivity;
import com.example.he.lookyi.bean.ArtistsBean;
import com.example.he.lookyi.bean.MuilteDateBean;
import com.example.he.lookyi.model.ItemType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void setUp() throws Exception {
        // Fresh backend, so every section loads from the seeded data.
        Host.startBackend();
    }

    @Test
    public void homeTabOpensTheBannerTheRecommendedNewPeoplePostsAndReleases() throws Exception {
        Host.signIn("1008", "李观众");
        ListView home = home(Host.main());

        ViewPager banner = home.findViewById(R.id.fragment_video_vp);
        // Banner pages are added once the backend answers, so the test waits up to 5 s.
        assertTrue(Host.runUntil(() -> banner.getChildCount() > 0, 5000));
        banner.getChildAt(0).performClick();
        Activity star = Host.next(1000);
        assertEquals(StarActivity.class, star.getClass());
        // The WebView shadow records the URL it was asked to load; the test fetches that page
        // itself, through the proxy properties pointed at the backend, to check it names the
        // star's title.
        String page = shadowOf((WebView) star.findViewById(R.id.star_webview)).getLastLoadedUrl();
        assertTrue(page, page.startsWith("http://www.app-site.example/upload/h5/xqy.html?id="));
        try (InputStream in = new URL(page).openStream()) {
            String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html, html.contains(star.getIntent().getStringExtra("title")));
        }
        assertEquals(star.getIntent().getStringExtra("name"), Host.text(star, R.id.star_name));

        // The BARONE section's "more" link opens the recommended artists, which fill from the
        // backend within 10 s.
        section(home, ItemType.BARONE).findViewById(R.id.get_people_more).performClick();
        Activity recommended = Host.next(1000);
        assertEquals(ProposeArtitisActivity.class, recommended.getClass());
        ListView artists = recommended.findViewById(R.id.proposeartisit_lv);
        assertTrue(Host.runUntil(() -> Host.row(artists, "林小雨") != null, 10000));

        AdapterView<?> newPeople = section(home, ItemType.NEWPEOPLE).findViewById(R.id.newpeople_gridview);
        // The image inside the row is the tap target; uid 1010 is the seeded account behind that
        // name.
        Host.row(newPeople, "小童星").findViewById(R.id.newpeople_iv_pic).performClick();
        Activity artist = Host.next(1000);
        assertEquals(ArtistHomepageActivity.class, artist.getClass());
        assertEquals("1010", artist.getIntent().getStringExtra("uid"));

        AdapterView<?> posts = section(home, ItemType.LIVEPEOPLE).findViewById(R.id.live_people_gridview);
        // Post 0 may be a video or a picture post, so either detail screen is accepted.
        posts.getAdapter().getView(0, null, posts).findViewById(R.id.live_linearlayout).performClick();
        Activity post = Host.next(1000);
        List<Class<?>> postPages = Arrays.asList(ArtFriendsVideoShowActivity.class, ArtDealitCircleActivity.class);
        assertTrue(post.getClass().getName(), postPages.contains(post.getClass()));

        ListView releases = section(home, ItemType.PERFORMER).findViewById(R.id.lv_members);
        // Tapping the release's layout opens MembersActivityInformation in "artpage" mode, which
        // loads the title itself.
        Host.row(releases, "婚礼主持").findViewById(R.id.members_fragment_ll).performClick();
        Activity release = Host.next(1000);
        assertEquals(MembersActivityInformation.class, release.getClass());
        assertEquals("artpage", release.getIntent().getStringExtra("pagetype"));
        assertTrue(Host.runUntil(() -> "婚礼主持".equals(Host.text(release, R.id.activity_tv_title)), 10000));
    }

    /** A pull reloads every section once, while the list on screen keeps its rows until the new ones are in. */
    @Test
    public void pullingTheHomeListReloadsEachSectionOnce() {
        ListView home = home(Host.main());
        // The old adapter is kept so the test can tell when it is replaced and compare the two.
        ListAdapter before = home.getAdapter();
        Host.pull(home);
        // Just after the pull, the list still holds its 8 sections from before.
        assertEquals(8, sections(home.getAdapter()).size());
        // The reload is over when a new adapter object is set; the same types in the same order
        // show that each section came back exactly once.
        assertTrue(Host.runUntil(() -> home.getAdapter() != before, 10000));
        assertEquals(sections(before), sections(home.getAdapter()));
    }

    @Test
    public void categoryFromTheHomeGridNarrowsByGender() {
        ListView home = home(Host.main());
        AdapterView<?> grid = home.findViewById(R.id.function_gridview);
        // Grid item 1 passes value "1"; the list it opens holds 周星河 and the troupe but not 林小雨.
        shadowOf(grid).performItemClick(1);
        Activity dancers = Host.next(1000);
        assertEquals(FunctionGridViewActivity.class, dancers.getClass());
        assertEquals("1", dancers.getIntent().getStringExtra("value"));
        ListView list = dancers.findViewById(R.id.artists_listview);
        assertTrue(Host.runUntil(() -> Host.row(list, "周星河") != null, 10000));
        assertNotNull(Host.row(list, "星光艺术团"));
        assertNull(Host.row(list, "林小雨"));

        // Choosing "男" in the gender list reloads with the troupe gone and updates the gender
        // label.
        Host.row(dancers.findViewById(R.id.sex_listview), "男").findViewById(R.id.relativelayout).performClick();
        assertTrue(Host.runUntil(() -> Host.row(list, "星光艺术团") == null, 10000));
        assertEquals("男", Host.text(dancers, R.id.artists_tv_gender));
        // The shadow's performItemClick takes a position, so the adapter index is looked up by
        // name.
        shadowOf(list).performItemClick(position(list, "周星河"));
        Activity artist = Host.next(1000);
        assertEquals(ArtistHomepageActivity.class, artist.getClass());
        assertEquals("1002", artist.getIntent().getStringExtra("uid"));
    }

    /** The home tab's list once all its sections are in. */
    private static ListView home(Activity main) {
        ListView home = main.findViewById(R.id.lv_xlistview);
        // runUntil returns false after 10 s, and the assertion fails with that message.
        assertTrue("home sections loaded", Host.runUntil(() -> home.getAdapter() != null, 10000));
        return home;
    }

    /** The row of the home list that shows the first section of that type. */
    private static ViewGroup section(ListView home, ItemType type) {
        ListAdapter adapter = home.getAdapter();
        // Scans the adapter's items in order and builds a new row for the first match; if the type
        // is absent, it throws rather than returning null.
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof MuilteDateBean && ((MuilteDateBean) item).getItemType() == type) {
                return (ViewGroup) adapter.getView(i, null, home);
            }
        }
        throw new AssertionError(type + " not shown");
    }

    private static List<ItemType> sections(ListAdapter adapter) {
        List<ItemType> types = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Items that are not MuilteDateBean are skipped, so only sections are counted.
            if (adapter.getItem(i) instanceof MuilteDateBean) {
                types.add(((MuilteDateBean) adapter.getItem(i)).getItemType());
            }
        }
        return types;
    }

    private static int position(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Only ArtistsBean.ListBean items are compared by name; the first match's index is
            // returned.
            if (item instanceof ArtistsBean.ListBean && name.equals(((ArtistsBean.ListBean) item).getName())) {
                return i;
            }
        }
        throw new AssertionError(name + " not listed");
    }
}
