// Stand-in for the phone maker's push SDK (com.xiaomi.mipush.sdk): plain, nothing is ever pushed.
package com.xiaomi.mipush.sdk;

public class MiPushMessage {

    private String content;

    public String getContent() {
        return content;
    }
}
