/*
 * Dialog callback that closes the activity held by the chat listener by popping it from that
 * activity's own manager.
 */
package com.example.he.lookyi.activity;

import com.example.he.lookyi.interfaces.AlertDilogCallBack;

class PopActivityCallBack implements AlertDilogCallBack {
    final ChatClickListener chatClickListener;

    PopActivityCallBack(ChatClickListener chatClickListener) {
        this.chatClickListener = chatClickListener;
    }

    @Override
    public void getResult() {
        chatClickListener.activity.activityManager.popActivity(chatClickListener.activity);
    }
}
