/*
 * Shows one Hyphenate chat conversation, single or group, and sends text messages into it. init
 * reads the partner or group id, the name and both avatar paths from the Intent extras, and binds
 * the adapter to the messages list. initListener wires the send button and registers this screen
 * as a message listener, which onDestroy removes again. Every change, whether an own send or an
 * incoming message for this conversation, reloads the whole conversation through loadingMessages.
 * The adapter then draws own messages on the right and everyone else's on the left.
 */
package com.example.he.lookyi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.he.lookyi.R;
import com.example.he.lookyi.base.BaseActivity;
import com.example.he.lookyi.base.LookYiBaseAdapter;
import com.example.he.lookyi.constant.Constant;
import com.example.he.lookyi.utils.ActivityManager;
import com.example.he.lookyi.utils.ImageUtils;
import com.example.he.lookyi.weight.TitleBar;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 聊天界面：单聊（chatType 1）或群聊（chatType 2）的消息和发送文字
 */
@ContentView(R.layout.activity_chat)
public class ChatActivity extends BaseActivity implements View.OnClickListener, EMMessageListener {
    @ViewInject(R.id.title_bar)
    private TitleBar titleBar;
    @ViewInject(R.id.chat_list)
    private ListView chat_list;
    @ViewInject(R.id.chat_input)
    private EditText chat_input;
    @ViewInject(R.id.chat_send)
    private Button chat_send;

    private ActivityManager activityManager;
    /**
     * 2 means group chat; every other value is handled as a single chat.
     */
    private int chatType;
    private String userId;  //对方的uid或群id
    private String username;
    private String url; //对方头像
    private String myurl;   //自己的头像
    /**
     * Cleared and refilled in place by loadingMessages and never reassigned, because the adapter
     * was constructed with this list.
     */
    private List<EMMessage> messages = new ArrayList<EMMessage>();
    private Adapter adapter;

    @Override
    public void init() {
        activityManager = ActivityManager.getInstance();
        activityManager.pushActivity(this);
        Bundle bundle = getIntent().getExtras();
        // Falls back to 1, a single chat, when the extra is missing.
        chatType = bundle.getInt("chatType", 1);
        userId = bundle.getString("userId");
        username = bundle.getString("username");
        url = bundle.getString("url");
        myurl = bundle.getString("myurl");
        titleBar.setLeftImageResource(R.drawable.login_left_iv_selector);
        titleBar.setRightImageGone();
        titleBar.setRightTextGone();
        titleBar.setSearchGone();
        titleBar.setLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow closes the screen through the same ActivityManager that init
                // pushed it onto.
                activityManager.popActivity(ChatActivity.this);
            }
        });
        // A missing username extra shows the fixed group chat title instead.
        titleBar.setTitle(username != null ? username : "群聊");
        adapter = new Adapter(messages);
        chat_list.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        chat_send.setOnClickListener(this);
        // Registered here and removed in onDestroy, so the SDK stops calling into this screen once
        // it is destroyed.
        EMClient.getInstance().chatManager().addMessageListener(this);
    }

    @Override
    public void initDate() {
        loadingMessages();
    }

    /**
     * 读取会话中的消息并标为已读；第一条消息之前会话为空
     */
    private void loadingMessages() {
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(userId);
        if (conversation != null) {
            // Runs on every reload, so messages that arrive while the screen is open are marked
            // read at once.
            conversation.markAllMessagesAsRead();
            messages.clear();
            messages.addAll(conversation.getAllMessages());
            adapter.notifyDataSetChanged();
            // Scrolls to the newest message, which is the last one in the list.
            chat_list.setSelection(messages.size() - 1);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chat_send:
                String content = chat_input.getText().toString();
                // Only zero-length text is rejected; text made only of spaces passes this check
                // and is sent.
                if (TextUtils.isEmpty(content)) {
                    ShowToast("消息内容不能为空");
                    break;
                }
                EMMessage message = EMMessage.createTxtSendMessage(content, userId);
                // For any chatType other than 2, the message keeps the chat type it was created
                // with.
                if (chatType == 2) {
                    message.setChatType(EMMessage.ChatType.GroupChat);
                }
                EMClient.getInstance().chatManager().sendMessage(message);
                chat_input.setText("");
                // Rereads the conversation so the message just sent shows up in the list.
                loadingMessages();
                break;
        }
    }

    @Override
    public void onMessageReceived(List<EMMessage> list) {
        for (EMMessage message : list) {
            // A group message's group id is its recipient, while a single chat's partner is its
            // sender. For example, a message from "u2" to group "g1" matches userId "g1" only when
            // chatType is 2.
            String id = chatType == 2 ? message.getTo() : message.getFrom();
            if (userId != null && userId.equals(id)) {
                // loadingMessages touches the adapter and the ListView, so the call is posted to
                // the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingMessages();
                    }
                });
                // One reload reads the full conversation, so the rest of the batch does not need
                // checking.
                break;
            }
        }
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> list) {
    }

    @Override
    public void onMessageReadAckReceived(List<EMMessage> list) {
    }

    @Override
    public void onMessageDeliveryAckReceived(List<EMMessage> list) {
    }

    @Override
    public void onMessageChanged(EMMessage message, Object change) {
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the activity is torn down, matching the registration in initListener.
        EMClient.getInstance().chatManager().removeMessageListener(this);
        super.onDestroy();
    }

    /**
     * A null path, or the literal text "null", shows the default picture; any other path is loaded
     * as a circular image through xUtils.
     */
    private void bindHead(ImageView imageView, String path) {
        if (path == null || path.equals("null")) {
            imageView.setImageResource(R.mipmap.picture);
        } else {
            x.image().bind(imageView, ImageUtils.formatPath(path), new ImageOptions.Builder().setCircular(true).build());
        }
    }

    /**
     * Rows for the shared messages list. Whether a row is one's own is decided by comparing the
     * sender with the logged-in user.
     */
    class Adapter extends LookYiBaseAdapter<EMMessage> {
        public Adapter(List<EMMessage> mList) {
            super(mList);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on each call and convertView is ignored, so the INVISIBLE
            // settings below never carry over into another row.
            View view = LayoutInflater.from(ChatActivity.this).inflate(R.layout.item_chat_message, null);
            ImageView left_head = (ImageView) view.findViewById(R.id.chat_left_head);
            ImageView right_head = (ImageView) view.findViewById(R.id.chat_right_head);
            TextView chat_content = (TextView) view.findViewById(R.id.chat_content);
            final EMMessage message = mList.get(position);
            chat_content.setText(((EMTextMessageBody) message.getBody()).getMessage());
            // A message is drawn as one's own only when its sender equals the current Hyphenate
            // user.
            if (message.getFrom() != null && message.getFrom().equals(EMClient.getInstance().getCurrentUser())) {
                left_head.setVisibility(View.INVISIBLE);
                bindHead(right_head, myurl);
            } else {
                right_head.setVisibility(View.INVISIBLE);
                // In a group, the other side always gets the default picture, because url holds a
                // single partner's avatar.
                bindHead(left_head, chatType == 2 ? null : url);
                //点击对方头像进入他的主页
                left_head.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The broadcast is limited to this app's package and carries the sender's
                        // username.
                        Intent intent = new Intent(Constant.BOARD_EaseHead);
                        intent.setPackage(getPackageName());
                        intent.putExtra("username", message.getFrom());
                        sendBroadcast(intent);
                    }
                });
            }
            return view;
        }
    }
}
