package com.example.he.lookyi.sharesdk.themes.classic.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.example.he.lookyi.sharesdk.themes.classic.ClassicTheme;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One-key share: collects what to share, then show() opens the classic panel with the platforms
 * and the customer logos.
 */
public class OnekeyShare {
    private HashMap<String, Object> params = new HashMap<String, Object>();
    private ArrayList<CustomerLogo> customers = new ArrayList<CustomerLogo>();
    private boolean disableSSO;

    public void setTitle(String title) {
        params.put("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        params.put("titleUrl", titleUrl);
    }

    public void setText(String text) {
        params.put("text", text);
    }

    public void setImageUrl(String imageUrl) {
        params.put("imageUrl", imageUrl);
    }

    public void setImagePath(String imagePath) {
        params.put("imagePath", imagePath);
    }

    public void setUrl(String url) {
        params.put("url", url);
    }

    public void setSite(String site) {
        params.put("site", site);
    }

    public void setSiteUrl(String siteUrl) {
        params.put("siteUrl", siteUrl);
    }

    /** Adds a cell with the given logo and label; a tap runs the listener. */
    public void setCustomerLogo(Bitmap logo, String label, View.OnClickListener listener) {
        CustomerLogo customerLogo = new CustomerLogo();
        customerLogo.logo = logo;
        customerLogo.label = label;
        customerLogo.listener = listener;
        customers.add(customerLogo);
    }

    /** Platforms share through the web page, not through their installed apps. */
    public void disableSSOWhenAuthorize() {
        disableSSO = true;
    }

    public void show(Context context) {
        OnekeyShareThemeImpl theme = new ClassicTheme();
        theme.shareParamsMap = params;
        theme.customerLogos = customers;
        theme.disableSSO = disableSSO;
        theme.show(context);
    }
}
