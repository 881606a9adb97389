/*
 * Builds its view in code: four filter labels over an EaseConversationList that is also published
 * in that class's static field. Each label sends the easeconversationcallback broadcast within the
 * app's package, carrying its action number. Answers arrive through ConversationReceiver, which is
 * registered in onCreateView and unregistered in onDestroyView. The follow, fan and stranger
 * filters page through the server with loadUids, one signed POST per page, until a page is empty
 * or fails. The collected uids then go to the list as its keep or drop set, and the list is
 * refreshed.
 */
package com.hyphenate.easeui.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.he.lookyi.constant.Constant;
import com.hyphenate.easeui.ConVersationBean;
import com.hyphenate.easeui.http.XHttpUtils;
import com.hyphenate.easeui.interfaces.ResultCallBack;
import com.hyphenate.easeui.utils.DisplayUtils;
import com.hyphenate.easeui.utils.SecureUtil;
import com.hyphenate.easeui.widget.EaseConversationList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The chat list: a filter bar (所有人 / 关注的人 / 粉丝 / 陌生人) over the conversation rows. A
 * filter tap is sent as the "easeconversationcallback" broadcast (action "1".."4"); the host
 * checks the login and answers with the "converstation" broadcast, which this fragment acts on:
 * searchall, attention (/api/getMyFollow), fans (/api/getMyFans), other (neither), search
 * (extra content) and refresh.
 */
public class EaseConversationListFragment extends Fragment {
    /**
     * Set to the root view in onCreateView.
     */
    public View noting_rel;
    protected EaseConversationList conversationListView;
    private EaseConversationListItemClickListener listItemClickListener;
    private ConversationReceiver conversationReceiver = new ConversationReceiver();
    // the chat's conversations show from the start, as the chat client holds them, until a
    // failed login hides them
    private boolean loggedIn = true;
    /**
     * The last token given to refreshConversationList, used when a broadcast carries no token of
     * its own.
     */
    private String token;

    public interface EaseConversationListItemClickListener {
        void onListItemClicked(ConVersationBean conversation);
    }

    public void setConversationListItemClickListener(EaseConversationListItemClickListener listener) {
        listItemClickListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        int pad = DisplayUtils.dip2px(context, 10);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout filterBar = new LinearLayout(context);
        filterBar.setOrientation(LinearLayout.HORIZONTAL);
        String[] labels = {"所有人", "关注的人", "粉丝", "陌生人"};
        for (int i = 0; i < labels.length; i++) {
            TextView item = new TextView(context);
            item.setText(labels[i]);
            item.setGravity(Gravity.CENTER);
            item.setPadding(0, pad, 0, pad);
            // The label index plus 1, so 所有人 sends "1" and 陌生人 sends "4".
            final String action = String.valueOf(i + 1);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent("easeconversationcallback");
                    // setPackage limits delivery to receivers inside this app.
                    intent.setPackage(getActivity().getPackageName());
                    intent.putExtra("action", action);
                    getActivity().sendBroadcast(intent);
                }
            });
            // A width of 0 with weight 1 splits the bar into four equal columns.
            filterBar.addView(item, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(filterBar);

        conversationListView = new EaseConversationList(context);
        // Applies a login state that refreshConversationList stored before this view existed.
        conversationListView.setLoggedIn(loggedIn);
        conversationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listItemClickListener != null) {
                    listItemClickListener.onListItemClicked(conversationListView.getConversation(position));
                }
            }
        });
        root.addView(conversationListView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // Published so that code outside the fragment can reach the current list. onDestroyView
        // clears it only if it still points at this list.
        EaseConversationList.mEaseConversationList = conversationListView;
        noting_rel = root;

        // Registered once per created view and unregistered in onDestroyView, which keeps the two
        // calls paired.
        getActivity().registerReceiver(conversationReceiver, new IntentFilter("converstation"));
        conversationListView.refresh();
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(conversationReceiver);
        // Leaves in place a list published later by another instance.
        if (EaseConversationList.mEaseConversationList == conversationListView) {
            EaseConversationList.mEaseConversationList = null;
        }
    }

    /**
     * Reloads the list, with the chat's conversations only when loggedIn.
     */
    public void refreshConversationList(boolean loggedIn, String token) {
        this.loggedIn = loggedIn;
        this.token = token;
        // Before onCreateView the values are only stored, and onCreateView applies loggedIn when
        // it builds the list.
        if (conversationListView != null) {
            conversationListView.setLoggedIn(loggedIn);
            conversationListView.refresh();
        }
    }

    /**
     * Reloads the list; may be called from any thread.
     */
    public void refresh() {
        // Read once into a local, so the null check and the call use the same list.
        EaseConversationList list = conversationListView;
        if (list != null) {
            list.refresh();
        }
    }

    /**
     * Collects the uids of every page of a follow list (/api/getMyFollow or /api/getMyFans), then
     * runs done.
     */
    private void loadUids(final String api, final String token, final int page, final Set<String> uids, final Runnable done) {
        // The map repeats the body parameters, so the sign is computed over the same page and
        // token that are sent.
        Map<String, String> map = new HashMap<String, String>();
        map.put("page", String.valueOf(page));
        map.put("token", token);
        RequestParams params = new RequestParams(Constant.HOST + "/api/" + api);
        params.addBodyParameter("page", String.valueOf(page));
        params.addBodyParameter("token", token);
        params.addBodyParameter("sign", SecureUtil.getSign(map));
        XHttpUtils.doPost(params, new ResultCallBack() {
            @Override
            public void getResult(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray list = jsonObject.optJSONArray("list");
                    // A status other than ok, a missing or empty list, or a JSON error ends the
                    // paging. Example: if pages 1 and 2 return uids and page 3 is empty, three
                    // requests are made and done runs once, after the third.
                    if (jsonObject.get("status").equals("ok") && list != null && list.length() > 0) {
                        for (int i = 0; i < list.length(); i++) {
                            // A uid is stored in its string form whether the server sends a number
                            // or a string, and the Set drops duplicates across pages.
                            uids.add(String.valueOf(list.getJSONObject(i).get("uid")));
                        }
                        // The next page is requested from inside this callback, so pages are
                        // fetched one after another and never in parallel.
                        loadUids(api, token, page + 1, uids, done);
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached only when no further page is requested, so done runs once per chain.
                done.run();
            }
        });
    }

    /**
     * Null keep and drop sets, as searchall passes, mean no filter.
     */
    private void filter(Set<String> keep, Set<String> drop) {
        if (conversationListView != null) {
            conversationListView.setFilter(keep, drop);
            conversationListView.refresh();
        }
    }

    public class ConversationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getStringExtra("action");
            // A token carried in the broadcast takes precedence over the stored one.
            final String userToken = intent.getStringExtra("token") != null ? intent.getStringExtra("token") : token;
            // A fresh set for each broadcast, so overlapping filter requests never share uids.
            final Set<String> uids = new HashSet<String>();
            if ("search".equals(action)) {
                conversationListView.setSearch(intent.getStringExtra("content"));
                conversationListView.refresh();
            } else if ("refresh".equals(action)) {
                // Clears the search text but leaves any keep or drop filter in place.
                conversationListView.setSearch(null);
                conversationListView.refresh();
            } else if ("searchall".equals(action)) {
                filter(null, null);
            } else if ("attention".equals(action)) {
                loadUids("getMyFollow", userToken, 1, uids, new Runnable() {
                    @Override
                    public void run() {
                        filter(uids, null);
                    }
                });
            } else if ("fans".equals(action)) {
                loadUids("getMyFans", userToken, 1, uids, new Runnable() {
                    @Override
                    public void run() {
                        filter(uids, null);
                    }
                });
            } else if ("other".equals(action)) {
                // Strangers: followed users and then fans are gathered into one set, and that set
                // is used as the drop set.
                loadUids("getMyFollow", userToken, 1, uids, new Runnable() {
                    @Override
                    public void run() {
                        loadUids("getMyFans", userToken, 1, uids, new Runnable() {
                            @Override
                            public void run() {
                                filter(null, uids);
                            }
                        });
                    }
                });
            }
        }
    }
}
