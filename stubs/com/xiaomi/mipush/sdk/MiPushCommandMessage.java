// Stand-in for the phone maker's push SDK (com.xiaomi.mipush.sdk): plain, nothing is ever pushed.
package com.xiaomi.mipush.sdk;

public class MiPushCommandMessage {

    private String command;

    public String getCommand() {
        return command;
    }
}
