// Stand-in for the online-config SDK (com.umeng.onlineconfig): plain; no config server is reached.
package com.umeng.onlineconfig;

import android.content.Context;

/**
 * Parameters that a server would set remotely. No server sets any, so every key answers "",
 * which makes the app keep its own defaults.
 */
public class OnlineConfigAgent {

    private static final OnlineConfigAgent instance = new OnlineConfigAgent();

    public static OnlineConfigAgent getInstance() {
        return instance;
    }

    /** There is no server to fetch parameters from. */
    public void updateOnlineConfig(Context context) {
    }

    public String getConfigParams(Context context, String key) {
        return "";
    }
}
