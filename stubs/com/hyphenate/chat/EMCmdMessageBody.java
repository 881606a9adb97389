// Stand-in for the chat SDK's client (com.hyphenate): in-memory, in this process.
package com.hyphenate.chat;

/**
 * A command for the app, told by its action; the details travel as message attributes.
 */
public class EMCmdMessageBody extends EMMessageBody {

    private final String action;

    public EMCmdMessageBody(String action) {
        this.action = action;
    }

    public String action() {
        return action;
    }
}
