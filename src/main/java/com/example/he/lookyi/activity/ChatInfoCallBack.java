/*
 * Handles the user-info response when a chat is started: on status "ok" it fills a Bundle and
 * opens ChatActivity through the listener activity's manager. Any other status does nothing.
 */
package com.example.he.lookyi.activity;

import android.os.Bundle;

import com.example.he.lookyi.interfaces.ResultCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class ChatInfoCallBack implements ResultCallBack {
    final ChatClickListener chatClickListener;

    ChatInfoCallBack(ChatClickListener chatClickListener) {
        this.chatClickListener = chatClickListener;
    }

    @Override
    public void getResult(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.get("status").equals("ok")) {
                Bundle bundle = new Bundle();
                // chatType 1 and userId realUid come from the listener's activity; username and
                // url come from the response.
                bundle.putInt("chatType", 1);
                bundle.putString("userId", chatClickListener.activity.realUid);
                bundle.putString("username", "" + jsonObject.get("name"));
                // The literal string "null" for head_url is stored as the url "null".
                if (!"null".equals("" + jsonObject.getString("head_url"))) {
                    bundle.putString("url", "" + jsonObject.get("head_url"));
                } else {
                    bundle.putString("url", "null");
                }
                bundle.putString("myurl", chatClickListener.activity.sp.getUrl());
                chatClickListener.activity.activityManager.startNextActivitywithBundle(ChatActivity.class, bundle);
            }
        } catch (JSONException e) {
            // A malformed response or a missing key lands here, and no chat opens.
            e.printStackTrace();
        }
    }
}
