// Stand-in for the chat SDK's client (com.hyphenate): in-memory, in this process.
package com.hyphenate;

/**
 * Connection state of the logged-in account. onConnected follows each successful login.
 */
public interface EMConnectionListener {

    void onConnected();

    void onDisconnected(int error);
}
