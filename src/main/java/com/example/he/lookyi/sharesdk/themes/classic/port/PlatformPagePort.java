/*
 * Portrait counterpart of the classic theme's platform page. onCreate requests portrait
 * orientation before the base setup, and newAdapter returns a PlatformPageAdapterPort for the
 * cells. The constructor takes a ClassicTheme and passes it unchanged to PlatformPage.
 */
package com.example.he.lookyi.sharesdk.themes.classic.port;

import com.example.he.lookyi.sharesdk.themes.classic.ClassicTheme;
import com.example.he.lookyi.sharesdk.themes.classic.PlatformPage;
import com.example.he.lookyi.sharesdk.themes.classic.PlatformPageAdapter;

import java.util.ArrayList;

/**
     * 经典主题的竖屏控制器
     */
    public class PlatformPagePort extends PlatformPage {
        public PlatformPagePort(ClassicTheme impl) {
            super(impl);
        }

        @Override
        public void onCreate() {
            requestPortraitOrientation();
            super.onCreate();
        }

        @Override
        protected PlatformPageAdapter newAdapter(ArrayList<Object> cells) {
            return new PlatformPageAdapterPort(this, cells);
        }
    }
