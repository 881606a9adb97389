package com.example.he.lookyi.sharesdk.themes.classic.land;

import com.example.he.lookyi.sharesdk.themes.classic.PlatformPage;
import com.example.he.lookyi.sharesdk.themes.classic.PlatformPageAdapter;

import java.util.ArrayList;

/**
 * 横屏的格子: the common cells; the landscape page gives them the wider grid.
 */
public class PlatformPageAdapterLand extends PlatformPageAdapter {

    public PlatformPageAdapterLand(PlatformPage page, ArrayList<Object> cells) {
        super(page, cells);
    }
}
