package com.example.he.lookyi.interfaces;

/**
 * The app's name for the string-result callback. It adds nothing to the EaseUI one, so a callback
 * written against either name can be handed to code that takes the EaseUI type.
 */
public interface ResultCallBack extends com.hyphenate.easeui.interfaces.ResultCallBack {
}
