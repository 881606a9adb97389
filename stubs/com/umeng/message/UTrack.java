// Stand-in for the push SDK (com.umeng.message): plain, in this process; no push server is reached.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

/**
 * Reports message clicks and dismissals to the push server; there is none, so nothing is sent.
 */
public class UTrack {

    private static final UTrack instance = new UTrack();

    public static UTrack getInstance(Context context) {
        return instance;
    }

    public void trackMsgClick(UMessage msg) {
    }

    public void trackMsgDismissed(UMessage msg) {
    }
}
