/*
 * Dialog callback that opens LoginActivity first and then asks the listener activity's manager to
 * pop the other activities, passing MainActivity.class.
 */
package com.example.he.lookyi.activity;

import com.example.he.lookyi.interfaces.AlertDilogDeteMineCall;

class ChatLoginCallBack implements AlertDilogDeteMineCall {
    final ChatClickListener chatClickListener;

    ChatLoginCallBack(ChatClickListener chatClickListener) {
        this.chatClickListener = chatClickListener;
    }

    @Override
    public void getResult() {
        chatClickListener.activity.activityManager.startNextActivity(LoginActivity.class);
        chatClickListener.activity.activityManager.popOtherActivity(MainActivity.class);
    }
}
