/*
 * Hosts the chat conversation list screen: it embeds a list fragment, checks the stored session
 * token with the server, and keeps the chat client logged in before the list is refreshed.
 * Lifecycle setup in init registers two broadcast receivers, initDate installs the list fragment,
 * and initListener wires the search bar; onDestroy unregisters the receivers. Both loading
 * variants post the token with a computed sign; when the server rejects it they show a login
 * prompt, and when the network fails they show a reload view that retries after two seconds. Item
 * taps route by conversation uid either to system messages or to a chat screen, fetching the
 * peer's profile first when needed. The shared preference flags for login and reload state decide
 * which path runs.
 */
package com.example.he.lookyi.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.he.lookyi.R;
import com.example.he.lookyi.activity.ChatActivity;
import com.example.he.lookyi.activity.LoginActivity;
import com.example.he.lookyi.activity.MainActivity;
import com.example.he.lookyi.activity.SystemMessageActivity;
import com.example.he.lookyi.base.BaseApplication;
import com.example.he.lookyi.base.BaseFragment;
import com.example.he.lookyi.db.PushDB;
import com.example.he.lookyi.http.SecureUtil;
import com.example.he.lookyi.http.XHttpUtils;
import com.example.he.lookyi.interfaces.AlertDilogCallBack;
import com.example.he.lookyi.interfaces.AlertDilogDeteMineCall;
import com.example.he.lookyi.interfaces.RefreshCallBack;
import com.example.he.lookyi.interfaces.ResultCallBack;
import com.example.he.lookyi.interfaces.ResultErrorCallBack;
import com.example.he.lookyi.utils.ActivityManager;
import com.example.he.lookyi.utils.AlertDilogUtils;
import com.example.he.lookyi.utils.SharePreferenceUtil;
import com.hyphenate.easeui.utils.ThreadPoolUtils;
import com.example.he.lookyi.utils.ToastUtil;
import com.example.he.lookyi.utils.ViewUtils;
import com.example.he.lookyi.weight.ActionSheetDialog;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.easeui.ConVersationBean;
import com.hyphenate.easeui.bean.GroupRoomBean;
import com.hyphenate.easeui.ui.EaseConversationListFragment;
import com.hyphenate.easeui.utils.GetConVersationMessages;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * The xUtils annotations bind the layout and the injected views, so the fields marked with a view
 * injection annotation are null until the base class has performed injection.
 */
@ContentView(R.layout.activity_conversationlist)
public class ConversationFragment extends BaseFragment implements View.OnClickListener{
    /**
     * Receiver for "easeconversationcallback" broadcasts; its "action" extra becomes the filter
     * code passed to loading(String).
     */
    private EaseConversationCallBack easeConversationCallBack = new EaseConversationCallBack();
    /**
     * Receiver for "reloadconversation" broadcasts; it reruns the plain token check and list
     * refresh.
     */
    private reLoadConVerSation reLoadConVerSation = new reLoadConVerSation();
    private GroupRoomBean groupRoomBean=null;
    private int which = 0;
    /**
     * Set by every list item tap and cleared in onResume, so the unread badge is recounted only
     * when returning from a screen opened from the list.
     */
    private boolean isClick = false;
    /**
     * Created in initFragment; the network callbacks dereference it, so they rely on initDate
     * having run before any response arrives.
     */
    public EaseConversationListFragment conversationListFragment;
    private List<String> menbers;

    @ViewInject(R.id.atrists_tv_cancle)
    private TextView cancel_btn;

    @ViewInject(R.id.artists_searchlinearlayout_normal)
    private LinearLayout noclick_btn;

    @ViewInject(R.id.all_ll)
    private RelativeLayout all_ll;

    @ViewInject(R.id.artists_searchlinearlayout_selected)
    private LinearLayout click_btn;

    @ViewInject(R.id.artists_iv_search_edittext)
    private TextView edittext;

    /**
     * Static reference to the latest instance, assigned in init; a later instance overwrites it.
     */
    public static ConversationFragment conversationFragment;
    private InputMethodManager inputMethodManager;
    private ViewUtils viewUtils ;
    private SharePreferenceUtil sp;
    private BaseApplication baseApplication;
    private ActivityManager activityManager;
    private View view;
    @ViewInject(R.id.fragment_container)
    private RelativeLayout relativeLayout;
    private List<EMGroup> grouplist;
    private String content;
    private RelativeLayout.LayoutParams relLayoutParams;
    private View notingview;
    private PushDB pushDB;
    /**
     * Inflated copy of the list layout that is handed to every login prompt dialog as its view
     * argument.
     */
    private View v;

    @Override
    public void init() {
        // Publishing the instance first lets other code reach this fragment as soon as setup
        // begins.
        conversationFragment = this;
        viewUtils = new ViewUtils();
        viewUtils.initView(getActivity());

        baseApplication = BaseApplication.getInstance();
        IntentFilter useIntentFilter = new IntentFilter();
        useIntentFilter.addAction("easeconversationcallback");
        // Registered on the host activity, not the fragment, so onDestroy must unregister from the
        // same activity.
        getActivity().registerReceiver(easeConversationCallBack, useIntentFilter);

        IntentFilter reLoadFilter = new IntentFilter();
        reLoadFilter.addAction("reloadconversation");
        getActivity().registerReceiver(reLoadConVerSation,reLoadFilter);

        sp = SharePreferenceUtil.getInstance();
        pushDB = new PushDB(getActivity());
        activityManager = ActivityManager.getInstance();
        v = LayoutInflater.from(getActivity()).inflate(R.layout.activity_conversationlist, null);
        // Passes the current token to the push database before any screen interaction happens.
        pushDB.isHaveToken(sp.getToken());
        inputMethodManager = (InputMethodManager) (getActivity().getSystemService(Context.INPUT_METHOD_SERVICE));
         view =  LayoutInflater.from(getActivity()).inflate(R.layout.activity_conversationlist,null);
         notingview =  LayoutInflater.from(getActivity()).inflate(R.layout.noting_layout,null);
        ((TextView)notingview.findViewById(R.id.show)).setText("暂无聊天记录");
        // Full size, centered layout parameters prepared alongside the placeholder view that reads
        // "暂无聊天记录".
        relLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        relLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    }

    /**
     * Validates the stored token, then logs in to the chat client if needed and refreshes the
     * list; the server's "status" field decides between refresh and the login prompt.
     */
    private void loading(){
        Map<String, String> map = new HashMap<>();
        String url = "http://203.0.113.10:8080/api/getMine";

        map.put("token", sp.getToken());
        // The sign is computed from the same token map that is sent, so the token in the body must
        // match the one used for the sign.
        String result = SecureUtil.getSign(map);
        RequestParams requestParams = new RequestParams(url);
        requestParams.addBodyParameter("sign", result);
        requestParams.addBodyParameter("token", sp.getToken());

        XHttpUtils.doPostLogin(requestParams, new ResultCallBack() {
            @Override
            public void getResult(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A missing "status" key throws JSONException, which lands in the catch block
                    // below and shows the retry toast.
                    if (jsonObject.get("status").equals("ok")) {
                        if (!sp.getIsLogin()) {
                            String uid = sp.getUid();
                            // The chat login uses the stored uid as both user name and password,
                            // and runs only while the local login flag is false, so an already
                            // logged in session skips straight to the refresh.
                            EMClient.getInstance().login(uid, uid, new EMCallBack() {
                                @Override
                                public void onSuccess() {
                                    // The chat client reports success off the main thread, so flag
                                    // updates, loading, and the list refresh are moved to the UI
                                    // thread.
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            sp.isLogin(true);
                                            EMClient.getInstance().groupManager().loadAllGroups();
                                            // Groups and conversations are loaded into the client
                                            // before the refresh, so the list reads local data
                                            // that is already present.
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
                                    // A failed chat login only clears the flag and logs; the list
                                    // is not refreshed on this path, so the next token check
                                    // retries the login.
                                    sp.isLogin(false);
                                    Log.d("1000", message);
                                    Log.d("1000", "登陆聊天服务器失败！");
                                }
                            });
                        }else{
                            conversationListFragment.refreshConversationList(true,sp.getToken());
                        }
                    }else{
                        // Marks the session as needing a new login; list item taps check this flag
                        // and show the prompt instead of opening chats.
                        sp.setIsReLoad(true);
                        sp.setIsReLoad(true);
                        AlertDilogUtils.setListener(new AlertDilogCallBack() {
                            @Override
                            public void getResult() {
                                // One dialog choice switches the tab host to its first tab.
                                baseApplication.getTabHost().getTabWidget().getChildAt(0).performClick();
                            }
                        });
                        AlertDilogUtils.setDeteMineCall(new AlertDilogDeteMineCall() {
                            @Override
                            public void getResult() {
                                Bundle bundle = new Bundle();
                                // The other choice opens the login screen with action
                                // "reloadconversation" and closes every activity except
                                // MainActivity.
                                bundle.putString("action", "reloadconversation");
                                activityManager.startNextActivitywithBundle(LoginActivity.class,bundle);
                                activityManager.popOtherActivity(MainActivity.class);
                            }
                        });
                        AlertDilogUtils.show(getActivity(), "请先登录", 0, 0, R.layout.alert_style_two,v);
                    }
                    // Runs after both the ok and the rejected branches, so the list's empty state
                    // view is shown and the progress bar hidden in either case.
                    conversationListFragment.noting_rel.setVisibility(View.VISIBLE);
                    viewUtils.goneProgressbar(all_ll);
                } catch (JSONException e) {
                    e.printStackTrace();
                    viewUtils.goneProgressbar(all_ll);
                    ToastUtil.showToast(getActivity(), "加载失败，请重试");
                }
            }
        }, new ResultErrorCallBack() {
            @Override
            public void getResult(String result) {
                // On a network failure the session is treated as logged out, the list is refreshed
                // in its logged out mode, and the reload view replaces the progress bar.
                sp.isLogin(false);
                conversationListFragment.refreshConversationList(false,sp.getToken());
                viewUtils.visibilityReloading_rel(all_ll);
                conversationListFragment.noting_rel.setVisibility(View.GONE);
                // The reload button shows progress, sleeps two seconds on a pool thread, then
                // reruns this check on the UI thread, so each press triggers one delayed request.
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
        });
    }

    /**
     * Toggles the search bar between its idle and editing states.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.artists_searchlinearlayout_normal:
                 {
                     noclick_btn.setVisibility(View.GONE);
                     click_btn.setVisibility(View.VISIBLE);
                     // The text view is made focusable in code before requesting focus; without
                     // that, requestFocus would not take focus and the soft keyboard would not
                     // attach.
                     edittext.setFocusable(true);
                     edittext.setFocusableInTouchMode(true);
                     edittext.setCursorVisible(true);
                     edittext.requestFocus();
                     inputMethodManager.showSoftInput(edittext, 0);
                 }
                break;
            case R.id.atrists_tv_cancle:
            {
                noclick_btn.setVisibility(View.VISIBLE);
                click_btn.setVisibility(View.GONE);
                hideSoftKeyboard();
                edittext.setText("");
                // Leaving search runs the token check with code "6", which broadcasts a "refresh"
                // action to restore the unfiltered list.
                loading("6");
            }
                break;
            default:
                break;
        }
    }

    @Override
    public void initDate() {
        initFragment();
    }

    /**
     * Replaces the container with a new conversation list fragment and installs the item click
     * routing; calling it again replaces the previous list fragment instance.
     */
    public void initFragment() {
        conversationListFragment = new EaseConversationListFragment();
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container1, conversationListFragment).commit();
        conversationListFragment.setConversationListItemClickListener(new EaseConversationListFragment.EaseConversationListItemClickListener() {
            @Override
            public void onListItemClicked(final ConVersationBean conversation) {
                // Set before any branch so that onResume recounts unread messages even if the tap
                // only showed a dialog or a toast.
                isClick = true;
                // While the reload flag is set, taps only show the login prompt; this version
                // opens the login screen without the "reloadconversation" extra.
                if(sp.getIsReLoad()){
                    AlertDilogUtils.setListener(new AlertDilogCallBack() {
                        @Override
                        public void getResult() {
                            baseApplication.getTabHost().getTabWidget().getChildAt(0).performClick();
                        }
                    });
                    AlertDilogUtils.setDeteMineCall(new AlertDilogDeteMineCall() {
                        @Override
                        public void getResult() {
                            activityManager.startNextActivity(LoginActivity.class);
                            activityManager.popOtherActivity(MainActivity.class);
                        }
                    });
                    AlertDilogUtils.show(getActivity(), "请先登录", 0, 0,R.layout.alert_style_two,v);
                }else{
                    // Branch order matters: own uid first, then the fixed ids "system" and
                    // "lookyi", then uid length, and finally a profile lookup.
                    if (conversation.getUid().equals(sp.getUid())) {//判断是否系当前账号用户
                        ToastUtil.showToast(getActivity(), "自己账号，不能进行此操作");
                    } else {
                        if (conversation.getUid().equals("system")) {
                            // Updates the push records before opening the system message screen.
                            pushDB.updateData();
                            Intent intent = new Intent(getActivity(), SystemMessageActivity.class);
                            getActivity().startActivity(intent);
                        } else {
                            if (conversation.getUid().equals("lookyi")) {
                                Bundle bundle = new Bundle();
                                // The "lookyi" conversation opens chat type 1 with a fixed display
                                // name and avatar, without any network request.
                                bundle.putInt("chatType", 1);
                                bundle.putString("userId", conversation.getUid());
                                bundle.putString("username","客服");
                                bundle.putString("url","http://img.example/upload/17.png");
                                bundle.putString("myurl",sp.getUrl());
                                Intent intent = new Intent(getActivity(), ChatActivity.class);
                                intent.putExtras(bundle);
                                getActivity().startActivity(intent);
                            }else {
                                // Uids longer than seven characters open chat type 2 with only the
                                // uid; for example an eight character uid goes here, while a seven
                                // character uid falls through to the profile request below.
                                if (conversation.getUid().length() > 7) {
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("chatType", 2);
                                    bundle.putString("userId", conversation.getUid());
                                    Intent intent = new Intent(getActivity(), ChatActivity.class);
                                    intent.putExtras(bundle);
                                    getActivity().startActivity(intent);
                                }else{
                                    Map<String, String> map = new HashMap<>();
                                    map.put("uid", conversation.getUid());
                                    // Here the sign covers the uid rather than the token, matching
                                    // the only other field sent to the profile endpoint.
                                    String result = SecureUtil.getSign(map);

                                    RequestParams params = new RequestParams("http://203.0.113.10:8080/api/getBasicInfo");
                                    params.addBodyParameter("uid", conversation.getUid());
                                    params.addBodyParameter("sign", result);

                                    XHttpUtils.doPostLogin(params, new ResultCallBack() {
                                        @Override
                                        public void getResult(String result) {
                                            try {
                                                JSONObject jsonObject = new JSONObject(result);
                                                if (jsonObject.get("status").equals("ok")) {
                                                    Bundle bundle = new Bundle();
                                                    bundle.putInt("chatType", 1);
                                                    bundle.putString("userId", conversation.getUid());//对方的UID
                                                    bundle.putString("username", String.valueOf(jsonObject.get("name")));
                                                    // Android's getString turns a JSON null into the
                                                    // text "null", so both a JSON null and the literal
                                                    // string "null" give a "url" extra of "null"; a
                                                    // missing "head_url" key throws and shows the
                                                    // failure toast.
                                                    if(!"null".equals("" + jsonObject.getString("head_url"))) {
                                                        bundle.putString("url", String.valueOf(jsonObject.get("head_url")));
                                                    }else{
                                                        bundle.putString("url","null");
                                                    }
                                                    bundle.putString("myurl",sp.getUrl());
                                                    Intent intent = new Intent(getActivity(), ChatActivity.class);
                                                    intent.putExtras(bundle);
                                                    getActivity().startActivity(intent);
                                                }
                                                viewUtils.goneProgressbar(all_ll);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                viewUtils.goneProgressbar(all_ll);
                                                ToastUtil.showToast(getActivity(), "获取用户信息失败");
                                            }
                                        }
                                    }, new ResultErrorCallBack() {
                                        @Override
                                        public void getResult(String result) {
                                            // A failed profile request marks the session logged
                                            // out, and its reload button reruns the token check in
                                            // loading() rather than repeating the profile request.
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
                                    });
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Binds the two search bar controls to onClick and handles Enter in the search field.
     */
    @Override
    public void initListener() {
        cancel_btn.setOnClickListener(this);
        noclick_btn.setOnClickListener(this);
        edittext.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key down half of Enter is handled, so one press sends at most one
                // search broadcast.
                if(keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN){
                    hideSoftKeyboard();
                    // An empty query only shows a toast and sends no broadcast.
                    if(edittext.getText().toString().equals("")){
                        Toast.makeText(getActivity(),"请输入搜索数据!",Toast.LENGTH_SHORT).show();
                    }else{
                        content = edittext.getText().toString();
                        Intent intent = new Intent("converstation");
                        // Limiting the broadcast to this package keeps the search text inside the
                        // app.
                        intent.setPackage(getActivity().getPackageName());
                        intent.putExtra("action","search");
                        intent.putExtra("content",content);
                        getActivity().sendBroadcast(intent);
                    }
                }
                // Returning false leaves the key event unconsumed, so default handling of every
                // key, Enter included, still runs.
                return false;
            }
        });
    }

    /**
     * Same token check as loading(), but instead of refreshing the list directly it broadcasts a
     * filter action chosen by value; the retry closure keeps the same value.
     */
    private void loading(final String value){
        Map<String, String> map = new HashMap<>();
        String url = "http://203.0.113.10:8080/api/getMine";

        map.put("token", sp.getToken());
        String result = SecureUtil.getSign(map);
        RequestParams requestParams = new RequestParams(url);
        requestParams.addBodyParameter("sign", result);
        requestParams.addBodyParameter("token", sp.getToken());

        XHttpUtils.doPostLogin(requestParams, new ResultCallBack() {
            @Override
            public void getResult(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.get("status").equals("ok")) {
                        // The chat login is started but not awaited: the broadcast below is sent
                        // immediately, whether or not the login later succeeds.
                        if (!sp.getIsLogin()) {
                            String uid = sp.getUid();
                            EMClient.getInstance().login(uid, uid, new EMCallBack() {
                                @Override
                                public void onSuccess() {
                                    getActivity().runOnUiThread(new Runnable() {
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
                        Intent intent = new Intent("converstation");
                        intent.setPackage(getActivity().getPackageName());
                        // Codes map to actions as "1" searchall, "2" attention, "3" fans, "4"
                        // other and "6" refresh; any other value, such as "5", sends nothing.
                        if(value.equals("1")) {
                            intent.putExtra("action","searchall");
                            intent.putExtra("token",sp.getToken());
                            getActivity().sendBroadcast(intent);
                        } else if(value.equals("2")){
                            intent.putExtra("action","attention");
                            intent.putExtra("token",sp.getToken());
                            getActivity().sendBroadcast(intent);
                        }else if(value.equals("3")){
                            intent.putExtra("action","fans");
                            intent.putExtra("token",sp.getToken());
                            getActivity().sendBroadcast(intent);
                        }else if(value.equals("4")){
                            intent.putExtra("action","other");
                            intent.putExtra("token",sp.getToken());
                            getActivity().sendBroadcast(intent);
                        }else if(value.equals("6")){
                            intent.putExtra("action","refresh");
                            intent.putExtra("token",sp.getToken());
                            getActivity().sendBroadcast(intent);
                        }
                    }else{
                        sp.setIsReLoad(true);
                        AlertDilogUtils.setListener(new AlertDilogCallBack() {
                            @Override
                            public void getResult() {
                                baseApplication.getTabHost().getTabWidget().getChildAt(0).performClick();
                            }
                        });
                        AlertDilogUtils.setDeteMineCall(new AlertDilogDeteMineCall() {
                            @Override
                            public void getResult() {
                                Bundle bundle = new Bundle();
                                bundle.putString("action", "reloadconversation");
                                activityManager.startNextActivitywithBundle(LoginActivity.class,bundle);
                                activityManager.popOtherActivity(MainActivity.class);
                            }
                        });
                        AlertDilogUtils.show(getActivity(), "请先登录", 0, 0, R.layout.alert_style_two,v);
                    }
                    // Like loading(), both the ok and rejected branches end by showing the empty
                    // state view and hiding the progress bar.
                    conversationListFragment.noting_rel.setVisibility(View.VISIBLE);
                    viewUtils.goneProgressbar(all_ll);
                } catch (JSONException e) {
                    e.printStackTrace();
                    viewUtils.goneProgressbar(all_ll);
                    ToastUtil.showToast(getActivity(), "加载失败，请重试");
                }
            }
        }, new ResultErrorCallBack() {
            @Override
            public void getResult(String result) {
                sp.isLogin(false);
                // This variant hides the empty state view before refreshing the list in its logged
                // out mode.
                conversationListFragment.noting_rel.setVisibility(View.GONE);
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
        });
    }

    /**
     * Checks the action again, although the filter already restricts it, so the plain reload runs
     * only for "reloadconversation".
     */
    public class reLoadConVerSation extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent != null && "reloadconversation".equals(intent.getAction())){
                loading();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receivers are fields initialised at construction, so these checks pass and both
        // receivers registered in init are unregistered from the host activity.
        if(easeConversationCallBack != null){
            getActivity().unregisterReceiver(easeConversationCallBack);
        }
        if(reLoadConVerSation != null){
            getActivity().unregisterReceiver(reLoadConVerSation);
        }
    }

    public class EaseConversationCallBack extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // The "action" extra is passed on unchanged, so the sender decides which filter code
            // loading(String) broadcasts.
            if(intent != null && "easeconversationcallback".equals(intent.getAction())){

                String value =  intent.getStringExtra("action");
                loading(value);
            }
        }
    }

    /**
     * Hides the keyboard through the search field's window token, so it works whether or not the
     * field still has focus.
     */
    protected void hideSoftKeyboard() {
        inputMethodManager.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
    }

    /**
     * Opens a cancelable action sheet whose four entries run the token check with codes "1" to
     * "4"; the item index argument is ignored.
     */
    public void showWindow(){
        new ActionSheetDialog(getActivity()).builder().setCancelable(true).setCanceledOnTouchOutside(true)
                .addSheetItem("所有人", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                loading("1");
                            }
                        })
                .addSheetItem("关注的人", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                loading("2");
                            }
                        }).addSheetItem("粉丝", ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        loading("3");
                    }
                }).addSheetItem("陌生人", ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        loading("4");
                    }
                }).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs only after a list item tap, so ordinary resumes do not touch the badge.
        if(isClick) {
            int count = 0;
            // Sums unread counts across all loaded conversations; for example counts of 2, 0 and 3
            // give a badge of "5".
            List<EMConversation> emConversationList = GetConVersationMessages.loadConversationList();
            for (int i = 0; i < emConversationList.size(); i++) {
                EMConversation emConversation = emConversationList.get(i);
                if (emConversation.getUnreadMsgCount() != 0) {
                    count += emConversation.getUnreadMsgCount();
                }
            }
            if (count == 0) {
                // INVISIBLE hides the badge but keeps its space in the layout, so neighbouring
                // views do not shift.
                MainActivity.talkMessage.setVisibility(View.INVISIBLE);
            } else {
                MainActivity.talkMessage.setVisibility(View.VISIBLE);
                MainActivity.talkMessage.setText("" + count);
            }
            // Cleared so the next resume skips the count until another item is tapped.
            isClick = false;
        }
    }
}
