// Stand-in for the push SDK (com.umeng.message): plain, in this process; no push server is reached.
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {

    /** The device is registered with no push server, so it has no registration id. */
    public static String getRegistrationId(Context context) {
        return "";
    }
}
