/*
 * Portrait grid adapter that adds nothing to PlatformPageAdapter; the column count is set on
 * PlatformPage, not here.
 */
package com.example.he.lookyi.sharesdk.themes.classic.port;

import com.example.he.lookyi.sharesdk.themes.classic.PlatformPage;
import com.example.he.lookyi.sharesdk.themes.classic.PlatformPageAdapter;

import java.util.ArrayList;

/**
 * 竖屏的格子: the common cells in the portrait grid.
 */
public class PlatformPageAdapterPort extends PlatformPageAdapter {

    public PlatformPageAdapterPort(PlatformPage page, ArrayList<Object> cells) {
        super(page, cells);
    }
}
