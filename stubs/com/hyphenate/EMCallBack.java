// Stand-in for the chat SDK's client (com.hyphenate): in-memory, in this process.
package com.hyphenate;

/**
 * Result of an asynchronous call (login, logout). Delivered later on the main looper.
 */
public interface EMCallBack {

    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
