// Stand-in for the push SDK (com.umeng.message): plain, in this process; no push server is reached.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

    public UmengMessageHandler() {
    }

    /** Called with each custom message pushed to the app. */
    public void dealWithCustomMessage(Context context, UMessage msg) {
    }
}
