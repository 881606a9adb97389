/*
 * Holds what OnekeyShare collected (share values, customer logos, the SSO flag) and shares it to
 * one platform; show hands the drawing of the panel to the theme's showPlatformPage.
 */
package com.example.he.lookyi.sharesdk.themes.classic.share;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

/**
 * Base of the share panel themes: holds what OnekeyShare collected and shares it to a platform.
 */
public abstract class OnekeyShareThemeImpl {
    /**
     * Set directly by OnekeyShare.show before show runs; share reads them, so they must be filled
     * first.
     */
    protected HashMap<String, Object> shareParamsMap;
    protected ArrayList<CustomerLogo> customerLogos;
    protected boolean disableSSO;

    public void show(Context context) {
        showPlatformPage(context);
    }

    protected abstract void showPlatformPage(Context context);

    public ArrayList<CustomerLogo> getCustomerLogos() {
        return customerLogos;
    }

    public void share(Context context, String platformName) {
        Platform platform = ShareSDK.getPlatform(context, platformName);
        platform.SSOSetting(disableSSO);
        Platform.ShareParams params = new Platform.ShareParams(shareParamsMap);
        // Copied into the field from the map as well; with no "imagePath" entry it stays null.
        params.imagePath = (String) shareParamsMap.get("imagePath");
        platform.share(params);
    }
}
