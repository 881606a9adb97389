package com.hyphenate.easeui.interfaces;

/**
 * Callback interface with one no-argument method for signalling an action.
 */
public interface PopupWindowCallBack {
    void getAction();

}
