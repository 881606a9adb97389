// Stand-in for the chat SDK's client (com.hyphenate): in-memory, in this process.
package com.hyphenate.chat;

/**
 * Client settings. The in-memory service needs none of them.
 */
public class EMOptions {

    public void setAcceptInvitationAlways(boolean value) {
    }

    public void setAutoLogin(boolean autoLogin) {
    }

    public void setMipushConfig(String appId, String appKey) {
    }
}
