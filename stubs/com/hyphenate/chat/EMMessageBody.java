// Stand-in for the chat SDK's client (com.hyphenate): in-memory, in this process.
package com.hyphenate.chat;

/**
 * The content of a message: text or a command.
 */
public abstract class EMMessageBody {
}
