/*
 * Hosts a chat conversation list, checks the saved token with the server and, when it is accepted,
 * logs into the Hyphenate chat client and refreshes the list. init registers two broadcast
 * receivers, adds the list fragment, wires item clicks and starts the first token check through
 * loading(). A click either blocks the user's own id, opens system messages, opens a fixed support
 * chat, or fetches the peer's basic info before opening ChatActivity. Both loading variants post
 * the signed token; on a network-unreachable error they switch to a reload view whose refresh
 * retries after two seconds. The static isResume flag is set in init and cleared on back press or
 * on the "converstation" broadcast.
 */
package com.example.he.lookyi.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.example.he.lookyi.R;
import com.example.he.lookyi.base.BaseActivity;
import com.example.he.lookyi.base.BaseApplication;
import com.example.he.lookyi.db.PushDB;
import com.example.he.lookyi.http.SecureUtil;
import com.example.he.lookyi.http.XHttpUtils;
import com.example.he.lookyi.interfaces.RefreshCallBack;
import com.example.he.lookyi.interfaces.ResultCallBack;
import com.example.he.lookyi.interfaces.ResultErrorCallBack;
import com.example.he.lookyi.utils.ActivityManager;
import com.example.he.lookyi.utils.SharePreferenceUtil;
import com.hyphenate.easeui.utils.ThreadPoolUtils;
import com.example.he.lookyi.utils.ViewUtils;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.ConVersationBean;
import com.hyphenate.easeui.ui.EaseConversationListFragment;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_conversationlist)
public class ConversationListActivity extends BaseActivity {

    /**
     * Static, so it can be read without an instance; it stays true from init until back is pressed
     * or the "converstation" broadcast arrives.
     */
    public static boolean isResume = false;
    /**
     * Injected by xUtils from the layout named in ContentView, so it is usable once init runs.
     */
    @ViewInject(R.id.fragment_container)
    private RelativeLayout relativeLayout;
    /**
     * Login prompt: hidden when the token is accepted or the network is unreachable, shown when
     * the server rejects the token, and tapping it opens LoginActivity.
     */
    @ViewInject(R.id.center_linear)
    private LinearLayout center_linear;
    /**
     * Root container passed to ViewUtils to show and hide the progress bar and the reload view.
     */
    @ViewInject(R.id.all_ll)
    private RelativeLayout all_ll;
    /**
     * Assigned only after a successful token check, just before its handler is used.
     */
    private BaseApplication baseApplication;
    private ActivityManager activityManager = null;
    private EaseConversationListFragment conversationListFragment;
    private View v;
    private PushDB pushDB;
    private SharePreferenceUtil sp;
    private ViewUtils viewUtils;
    /**
     * Created along with the activity, so the same instance registered in init is the one
     * unregistered in onDestroy.
     */
    private ConversationListener conversatioin = new ConversationListener();
    //EaseConversationCallBack
    private EaseConversationCallBack easeConversationCallBack = new EaseConversationCallBack();
    @Override
    public void init() {
        // Marks the list as active; cleared by onBackPressed or by the "converstation" broadcast.
        isResume = true;
        viewUtils = new ViewUtils();
        viewUtils.initView(this);
        // The progress bar stays up until a loading callback hides it or the reload view replaces
        // it.
        viewUtils.visibilityProgressbar(all_ll);
        IntentFilter filter = new IntentFilter();
        // The action string must match the sender exactly, spelling included.
        filter.addAction("converstation");
        registerReceiver(conversatioin,filter);

        //EaseConversationCallBack
        IntentFilter filter1 = new IntentFilter();
        // Broadcasts with this action carry an "action" extra that is handed to loading(String).
        filter1.addAction("easeconversationcallback");
        registerReceiver(easeConversationCallBack,filter1);

        activityManager = ActivityManager.getInstance();
        // Pushed on the ActivityManager stack so that onBackPressed and the login prompt can pop
        // it again.
        activityManager.pushActivity(this);
        sp = SharePreferenceUtil.getInstance();
        pushDB = new PushDB(this);
        v = LayoutInflater.from(this)
                .inflate(R.layout.activity_conversationlist, null);
        pushDB.isHaveToken(sp.getToken());
        conversationListFragment = new EaseConversationListFragment();
        // The fragment is added before loading() runs, since the callbacks call
        // refreshConversationList on it.
        getSupportFragmentManager().beginTransaction().
                add(R.id.fragment_container, conversationListFragment).commit();
        // open the chat or system messages for the clicked conversation
        conversationListFragment.setConversationListItemClickListener(
                new EaseConversationListFragment.EaseConversationListItemClickListener() {
            @Override
            public void onListItemClicked(ConVersationBean conversation) {
                // Checks run in order: the user's own uid is refused with a toast, "system" opens
                // system messages, "lookyi" opens the support chat, and any other uid needs a
                // server lookup first.
                if(conversation.getUid().equals(sp.getUid())){
                    ShowToast("自己账号，不能进行此操作");
                }else if(conversation.getUid().equals("system")){
                    // pushDB.updateData runs before SystemMessageActivity starts.
                    pushDB.updateData();
                    activityManager.startNextActivity(SystemMessageActivity.class);
                }else if(conversation.getUid().equals("lookyi")){
                    // The support chat bundle is built from fixed values with no server call;
                    // chatType 1 matches the normal peer chat below.
                    Bundle bundle = new Bundle();
                    bundle.putInt("chatType", 1);
                    bundle.putString("userId",conversation.getUid());
                    bundle.putString("username", "客服");
                    bundle.putString("url", "http://assets.example/upload/17.png");
                    bundle.putString("myurl", sp.getUrl());
                    activityManager.startNextActivitywithBundle(ChatActivity.class,bundle);
                }else {
                    // The signature covers only the uid, and the request body sends the uid
                    // alongside that sign value.
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("uid", conversation.getUid());

                    final String result = SecureUtil.getSign(map);

                    String url = "http://203.0.113.10:8080/api/getBasicInfo";

                    RequestParams requestParams = new RequestParams(url);

                    requestParams.addBodyParameter("uid", conversation.getUid());
                    requestParams.addBodyParameter("sign", result);

                    // The first callback gets the response body; the second gets an error message
                    // string.
                    XHttpUtils.doPostLogin(requestParams, new ResultCallBack() {
                        @Override
                        public void getResult(String result) {
                            try {

                                JSONObject jsonObject = new JSONObject(result);
                                // Only status "ok" opens the chat; any other status just hides the
                                // progress bar at the end of the block.
                                if (jsonObject.get("status").equals("ok")) {
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("chatType", 1);
                                    bundle.putString("userId",conversation.getUid());
                                    bundle.putString("username",String.valueOf(jsonObject.get("name")));
                                    // A JSON null head_url reads back from getString as the text
                                    // "null", so the literal "null" is stored; a missing head_url
                                    // key throws JSONException and lands in the catch.
                                    if(!"null".equals("" + jsonObject.getString("head_url"))){
                                        bundle.putString("url",String.valueOf(jsonObject.get("head_url")));
                                    }else {
                                        bundle.putString("url","null");
                                    }
                                    // The current user's avatar url from preferences travels with
                                    // the peer's data so the chat screen has both.
                                    bundle.putString("myurl", sp.getUrl());
                                    activityManager.startNextActivitywithBundle(ChatActivity.class,bundle);
                                }

                                // Hidden for both ok and non-ok status; a parse failure hides it
                                // in the catch instead.
                                viewUtils.goneProgressbar(all_ll);

                            } catch (JSONException e) {
                                e.printStackTrace();
                                viewUtils.goneProgressbar(all_ll);
                                ShowToast("获取用户信息失败");
                            }
                        }
                    }, new ResultErrorCallBack() {
                        @Override
                        public void getResult(String result) {
                            // Only these two substrings switch to offline mode; any other error
                            // message leaves the screen as it is.
                            if(result.contains("Network is unreachable") || result.contains("failed to connect") ){
                                center_linear.setVisibility(View.GONE);
                                // Clearing the chat-login flag makes the next successful token
                                // check log in to the chat client again.
                                sp.isLogin(false);
                                conversationListFragment.refreshConversationList(false,sp.getToken());
                                viewUtils.visibilityReloading_rel(all_ll);
                                // The retry reruns the token check through loading(), not the
                                // user-info request that failed.
                                viewUtils.setRefreshListener(new RefreshCallBack() {
                                    @Override
                                    public void refresh() {
                                        viewUtils.visibilityProgressbar(all_ll);
                                        ThreadPoolUtils.onRunThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    // The two-second pause runs on a pool thread, and
                                                    // loading() is posted back to the UI thread because
                                                    // it changes views.
                                                    Thread.sleep(2000);
                                                    ThreadPoolUtils.onRunUIThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            loading();
                                                        }
                                                    });
                                                } catch (InterruptedException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });

                                    }
                                });
                            }
                        }
                    });

                }

            }
        });
        // First token check, made once the fragment and click listener are in place.
        loading();
    }

    /**
     * Left empty; setup happens in init.
     */
    @Override
    public void initDate() {

    }

    @Override
    public void initListener() {
        center_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the login screen and then removes this activity from the ActivityManager
                // stack.
                activityManager.startNextActivity(LoginActivity.class);
                activityManager.popActivity(ConversationListActivity.class);
            }
        });

    }

    /**
     * 点击返回键
     */
    @Override
    public void onBackPressed() {
        // Pops the activity and clears isResume before the default back handling finishes it.
        activityManager.popActivity(this);
        isResume = false;
        super.onBackPressed();
    }

    /**
     * 登录
     */
    private void loading() {
        Map<String, String> map = new HashMap<String, String>();
        // The sign is computed over the token alone, and the same token is sent again as a body
        // parameter.
        String url = "http://203.0.113.10:8080/api/getMine";
        map.put("token", sp.getToken());

        final String result = SecureUtil.getSign(map);

        RequestParams requestParams = new RequestParams(url);
        requestParams.addBodyParameter("sign", result);
        requestParams.addBodyParameter("token", sp.getToken());

        XHttpUtils.doPostLogin(requestParams, new ResultCallBack() {
            @Override
            public void getResult(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // On "ok" the prompt is hidden, message code 546 is posted to the application
                    // handler, and the chat login runs only if it is not already flagged as done.
                    if (jsonObject.get("status").equals("ok")) {
                        center_linear.setVisibility(View.GONE);
                        baseApplication = BaseApplication.getInstance();
                        Message message = new Message();
                        message.what = 546;
                        baseApplication.getHandler().sendMessage(message);
                        // The flag in preferences keeps repeated checks from logging in twice; the
                        // uid is passed as both the chat user name and the password.
                        if(!sp.getIsLogin()){
                            String uid = sp.getUid();
                            EMClient.getInstance().login(uid, uid, new EMCallBack() {
                                @Override
                                public void onSuccess() {
                                    // The client callback may arrive off the main thread, so the
                                    // flag update and list refresh are posted to the UI thread.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            sp.isLogin(true);
                                            // Groups and conversations are loaded into memory
                                            // before the list refreshes with the online flag true.
                                            EMClient.getInstance().groupManager().loadAllGroups();
                                            EMClient.getInstance().chatManager().loadAllConversations();
                                            conversationListFragment.refreshConversationList(true,sp.getToken());

                                        }
                                    });
                                }

                                @Override
                                public void onProgress(int progress, String status) {

                                }

                                @Override
                                public void onError(int code, String message) {
                                    // Leaving the flag false means the next successful token check
                                    // tries the chat login again; the error is only logged.
                                    sp.isLogin(false);
                                    Log.d("1000", message);
                                    Log.d("1000", "登陆聊天服务器失败！");
                                }
                            });

                        }

                    } else {
                        // Any non-ok status is treated as logged out: a toast plus the visible
                        // login prompt.
                        ShowToast("请先登录");
                        center_linear.setVisibility(View.VISIBLE);
                    }
                    // Runs after either status branch, so the progress bar is hidden once a reply
                    // has been parsed.
                    viewUtils.goneProgressbar(all_ll);
                } catch (JSONException e) {
                    e.printStackTrace();
                    viewUtils.goneProgressbar(all_ll);
                    ShowToast("加载失败，请重试");
                }
            }
        },new ResultErrorCallBack() {
            @Override
            public void getResult(String result) {
                // Same offline handling as the click handler: hide the prompt, reset the
                // chat-login flag, refresh the list offline and show the reload view.
                if(result.contains("Network is unreachable") || result.contains("failed to connect") ){
                    center_linear.setVisibility(View.GONE);
                    sp.isLogin(false);
                    conversationListFragment.refreshConversationList(false,sp.getToken());
                    viewUtils.visibilityReloading_rel(all_ll);
                    viewUtils.setRefreshListener(new RefreshCallBack() {
                        @Override
                        public void refresh() {
                            viewUtils.visibilityProgressbar(all_ll);
                            ThreadPoolUtils.onRunThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(2000);
                                        ThreadPoolUtils.onRunUIThread(new Runnable() {
                                            @Override
                                            public void run() {
                                            // Reruns the whole token check, which may show the
                                            // reload view again if the network is still down.
                                            loading();
                                            }
                                        });
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                        }
                    });
                }
            }
        });
    }

    /**
     * 收到 converstation 广播时重置 isResume
     */
    public class ConversationListener extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the exact "converstation" action clears the flag; other intents are ignored.
            if(intent != null && "converstation".equals(intent.getAction())){
                isResume = false;
            }
        }
    }

    //EaseConversationCallBack 事件
    public class EaseConversationCallBack extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent != null && "easeconversationcallback".equals(intent.getAction())){
                // The extra is passed on unchanged to pick which action the reply broadcast
                // carries.
                String value = intent.getStringExtra("action");
                //刷新聊天数据列表
                loading(value);
            }
        }
    }

    /**
     * 刷新聊天数据列表
     * @param value 回传的 action 值
     */
    private void loading(final String value) {
        // Same token check and chat login as loading(), followed by a reply broadcast once the
        // status is "ok".
        Map<String, String> map = new HashMap<String, String>();
        String url = "http://203.0.113.10:8080/api/getMine";
        map.put("token", sp.getToken());

        final String result = SecureUtil.getSign(map);

        RequestParams requestParams = new RequestParams(url);
        requestParams.addBodyParameter("sign", result);
        requestParams.addBodyParameter("token", sp.getToken());

        XHttpUtils.doPostLogin(requestParams, new ResultCallBack() {
            @Override
            public void getResult(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.get("status").equals("ok")) {
                        center_linear.setVisibility(View.GONE);
                        baseApplication = BaseApplication.getInstance();
                        Message message = new Message();
                        message.what = 546;
                        baseApplication.getHandler().sendMessage(message);
                        if(!sp.getIsLogin()){
                            String uid = sp.getUid();
                            EMClient.getInstance().login(uid, uid, new EMCallBack() {
                                @Override
                                public void onSuccess() {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            sp.isLogin(true);
                                            EMClient.getInstance().groupManager().loadAllGroups();
                                            EMClient.getInstance().chatManager().loadAllConversations();
                                            conversationListFragment.refreshConversationList(true,sp.getToken());

                                        }
                                    });
                                }

                                @Override
                                public void onProgress(int progress, String status) {

                                }

                                @Override
                                public void onError(int code, String message) {
                                    sp.isLogin(false);
                                    Log.d("1000", message);
                                    Log.d("1000", "登陆聊天服务器失败！");
                                }
                            });

                        }

                        // Sent right after the chat login is started, without waiting for its
                        // result; "0" is echoed as "0" and any other value, for example "2",
                        // becomes "1".
                        Intent intent = new Intent("Lookconversationcallback");
                        if (value.equals("0")) {
                            intent.putExtra("action","0");
                            sendBroadcast(intent);
                        }else {
                            intent.putExtra("action","1");
                            sendBroadcast(intent);
                        }

                    } else {
                        ShowToast("请先登录");
                        center_linear.setVisibility(View.VISIBLE);
                    }
                    // As in loading(), hidden after either status branch.
                    viewUtils.goneProgressbar(all_ll);
                } catch (JSONException e) {
                    e.printStackTrace();
                    viewUtils.goneProgressbar(all_ll);
                    ShowToast("加载失败，请重试");
                }
            }
        },new ResultErrorCallBack() {
            @Override
            public void getResult(String result) {
                // Offline handling matches loading(), except the retry keeps the incoming value.
                if(result.contains("Network is unreachable") || result.contains("failed to connect") ){
                    center_linear.setVisibility(View.GONE);
                    sp.isLogin(false);
                    conversationListFragment.refreshConversationList(false,sp.getToken());
                    viewUtils.visibilityReloading_rel(all_ll);
                    viewUtils.setRefreshListener(new RefreshCallBack() {
                        @Override
                        public void refresh() {
                            viewUtils.visibilityProgressbar(all_ll);
                            ThreadPoolUtils.onRunThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(2000);
                                        ThreadPoolUtils.onRunUIThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Retries with the same value, so the reply
                                                // broadcast keeps the action that was first
                                                // requested.
                                                loading(value);
                                            }
                                        });
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Both receivers registered in init are unregistered here.
        super.onDestroy();
        if(conversatioin != null){
            unregisterReceiver(conversatioin);
        }
        if(easeConversationCallBack != null){
            unregisterReceiver(easeConversationCallBack);
        }
    }

}
