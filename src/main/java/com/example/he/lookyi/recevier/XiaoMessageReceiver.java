/*
 * Receives Xiaomi push callbacks through the EMMipushReceiver base. Each of the five overrides
 * reads the message content or the command and writes the same debug log line under tag "10000".
 * None of them calls super, so for these events the base class's handling is replaced by this
 * code.
 */
package com.example.he.lookyi.recevier;

import android.content.Context;
import android.util.Log;

import com.hyphenate.chat.EMMipushReceiver;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

/**
 * 小米推送的回调广播
 */

public class XiaoMessageReceiver extends EMMipushReceiver {

    private String mMessage;
    private String mTopic;
    private String mAlias;
    private String mCommand;
    private String mRegId;
    private long mResultCode = -1;
    private String mReason;
    private String mUserAccount;
    private String mStartTime;
    private String mEndTime;

    @Override
    // 接受透传消息
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        // Only the latest content is kept: passthrough, clicked and arrived callbacks all
        // overwrite the same mMessage field.
        mMessage = message.getContent();
        Log.d("10000", "小米推送");
    }
    @Override
    // 点击通知回调
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        mMessage = message.getContent();
        Log.d("10000", "小米推送");
    }
    @Override
    // 接收消息
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        mMessage = message.getContent();
        Log.d("10000", "小米推送");
    }
    @Override
    // 接收命令
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        Log.d("10000", "小米推送");
    }
    @Override
    // 注册回调
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        Log.d("10000", "小米推送");

    }
}
