// Stand-in for the chat SDK's client (com.hyphenate): in-memory, in this process.
package com.hyphenate.chat;

import com.xiaomi.mipush.sdk.PushMessageReceiver;

/**
 * The chat service's receiver for the phone maker's push; the in-memory service sends it nothing.
 */
public class EMMipushReceiver extends PushMessageReceiver {
}
