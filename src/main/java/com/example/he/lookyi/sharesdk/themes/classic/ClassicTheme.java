/*
 * Each time the share panel opens, this picks the landscape or portrait platform panel from the
 * current orientation. It then shows that panel with this theme as its owner.
 */
package com.example.he.lookyi.sharesdk.themes.classic;

import android.content.Context;
import android.content.res.Configuration;

import com.example.he.lookyi.sharesdk.themes.classic.land.PlatformPageLand;
import com.example.he.lookyi.sharesdk.themes.classic.port.PlatformPagePort;
import com.example.he.lookyi.sharesdk.themes.classic.share.OnekeyShareThemeImpl;

/**
 * 经典主题: the platform panel laid out for the screen's orientation.
 */
public class ClassicTheme extends OnekeyShareThemeImpl {

    @Override
    protected void showPlatformPage(Context context) {
        PlatformPage page;
        // The orientation is read when the panel opens; any value other than landscape, including
        // undefined, falls to the portrait page.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            page = new PlatformPageLand(this);
        } else {
            page = new PlatformPagePort(this);
        }
        page.show(context);
    }
}
