package com.hyphenate.easeui.interfaces;

/**
 * Callback interface that hands one string result to its implementer.
 */
public interface ResultCallBack {
    public void getResult(String result);
}
