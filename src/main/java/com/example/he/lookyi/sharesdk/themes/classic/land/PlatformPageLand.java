/*
 * Landscape variant of the classic share theme's platform page. onCreate requests landscape
 * orientation and then runs the base PlatformPage setup, and newAdapter supplies a
 * PlatformPageAdapterLand so the page's cells use the landscape adapter.
 */
package com.example.he.lookyi.sharesdk.themes.classic.land;

import com.example.he.lookyi.sharesdk.themes.classic.PlatformPage;
import com.example.he.lookyi.sharesdk.themes.classic.PlatformPageAdapter;
import com.example.he.lookyi.sharesdk.themes.classic.share.OnekeyShareThemeImpl;

import java.util.ArrayList;

/**
 * 经典主题的横屏控制器
 */
public class PlatformPageLand extends PlatformPage {

	public PlatformPageLand(OnekeyShareThemeImpl impl) {
		super(impl);
	}

	@Override
	public void onCreate() {
		requestLandscapeOrientation();
		super.onCreate();
	}

	@Override
	protected PlatformPageAdapter newAdapter(ArrayList<Object> cells) {
		return new PlatformPageAdapterLand(this, cells);
	}
}
