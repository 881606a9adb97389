/*
 * Hook called with a ShareSDK Platform and its ShareParams, so implementers can edit the
 * parameters for that platform.
 */
package com.example.he.lookyi.sharesdk.themes.classic.share;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {
	public void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
