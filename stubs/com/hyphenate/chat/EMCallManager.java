// Stand-in for the chat SDK's client (com.hyphenate): in-memory, in this process.
package com.hyphenate.chat;

/**
 * Calls are not part of the in-memory service: nothing sends the incoming-call broadcast.
 */
public class EMCallManager {

    public String getIncomingCallBroadcastAction() {
        return "com.hyphenate.chat.incoming_call";
    }
}
