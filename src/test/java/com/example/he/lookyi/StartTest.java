/*
 * Checks where the splash screen leads. With the "flag" boolean in the "isfirst" preferences set
 * to false, it goes straight to the main screen. In the second test that value is not written, and
 * the splash leads to the welcome pages, whose last page opens the main screen. The home-tab test
 * then walks the main list's adapter and checks the sections built from the backend's seeded data.
 */
package com.example.he.lookyi;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.example.he.lookyi.activity.MainActivity;
import com.example.he.lookyi.activity.SplashActivity;
import com.example.he.lookyi.activity.WelcomeActivity;
import com.example.he.lookyi.bean.ArtistsBean;
import com.example.he.lookyi.bean.MuilteDateBean;
import com.example.he.lookyi.model.ItemType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        Host.startBackend();
    }

    @Test
    public void startGoesFromSplashToMainWithTheHomeTabFilled() {
        // Written with commit, which stores the value synchronously, before the splash screen is
        // launched and reads it.
        Host.app().getSharedPreferences("isfirst", 0).edit().putBoolean("flag", false).commit();
        Activity splash = Host.launch(SplashActivity.class, new Intent());
        Activity main = Host.next(5000);
        assertEquals(MainActivity.class, main.getClass());
        assertTrue(splash.isFinishing());

        ListView home = main.findViewById(R.id.lv_xlistview);
        // Polls up to 10 seconds for the home list to get an adapter; a null adapter means the
        // data has not arrived yet.
        assertTrue("home sections loaded", Host.runUntil(() -> home.getAdapter() != null, 10000));
        List<ItemType> sections = new ArrayList<>();
        List<String> recommended = new ArrayList<>();
        ListAdapter adapter = home.getAdapter();
        // Only MuilteDateBean items count as sections. Exactly 8 are expected, including the
        // new-people and live-people types, and the recommended section must list the seeded
        // artist.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof MuilteDateBean) {
                MuilteDateBean section = (MuilteDateBean) adapter.getItem(i);
                sections.add(section.getItemType());
                if (section.getItemType() == ItemType.TUIJIAN) {
                    for (ArtistsBean.ListBean artist : section.getArtListBeans()) {
                        recommended.add(artist.getName());
                    }
                }
                if (section.getItemType() == ItemType.PERFORMER) {
                    // The performer section must hold exactly 6 members from the seeded data.
                    assertEquals(6, section.getMemberBeanList().size());
                }
            }
        }
        assertEquals(8, sections.size());
        assertTrue(sections.contains(ItemType.NEWPEOPLE) && sections.contains(ItemType.LIVEPEOPLE));
        assertTrue(recommended.toString(), recommended.contains("林小雨"));
    }

    @Test
    public void firstRunGoesThroughTheWelcomePagesToMain() {
        Activity splash = Host.launch(SplashActivity.class, new Intent());
        Activity welcome = Host.next(5000);
        assertEquals(WelcomeActivity.class, welcome.getClass());
        assertTrue(splash.isFinishing());
        Button go = welcome.findViewById(R.id.view_welcome_three_btn);
        ViewPager pager = welcome.findViewById(R.id.fragment_welcome_viewpager);
        // The start button is GONE on the second page (index 1) and VISIBLE only on the third
        // (index 2).
        pager.setCurrentItem(1);
        assertEquals(View.GONE, go.getVisibility());
        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, go.getVisibility());
        go.performClick();
        assertEquals(MainActivity.class, Host.next(1000).getClass());
        assertTrue(welcome.isFinishing());
    }
}
