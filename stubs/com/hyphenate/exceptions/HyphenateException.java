// Stand-in for the chat SDK's client (com.hyphenate): in-memory, in this process.
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {

    public HyphenateException(String message) {
        super(message);
    }
}
