/*
 * Turns the push database and the chat SDK's conversations into the rows of a list view built in
 * code. The setters only store the login flag, the filter and the search text. Each refresh posts
 * a load to the main thread, which rebuilds the whole row list from scratch and swaps it in. Names
 * found by loadName go into a map and trigger another refresh. The asked set keeps a uid from
 * being looked up more than once per list.
 */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.he.lookyi.bean.PushMessageBean;
import com.example.he.lookyi.constant.Constant;
import com.example.he.lookyi.db.PushDB;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessageBody;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.ConVersationBean;
import com.hyphenate.easeui.http.XHttpUtils;
import com.hyphenate.easeui.interfaces.ResultCallBack;
import com.hyphenate.easeui.utils.DisplayUtils;
import com.hyphenate.easeui.utils.GetConVersationMessages;
import com.hyphenate.easeui.utils.SecureUtil;
import com.hyphenate.util.DateUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The conversation rows: "system" (系统消息) and "lookyi" (客服) first, then, while the chat is
 * logged in, the account's conversations from the chat SDK, newest first, narrowed by the filter
 * and the search text. A user's name comes from /api/getBasicInfo; until then the row shows the
 * uid.
 */
public class EaseConversationList extends ListView {
    public static EaseConversationList mEaseConversationList;

    /**
     * Replaced as a whole by load on the main thread; the adapter reads whichever list is current.
     */
    private List<ConVersationBean> conversations = new ArrayList<ConVersationBean>();
    private ConversationAdapter adapter = new ConversationAdapter();
    /**
     * Bound to the main looper, so loads and view updates run on the UI thread whatever thread
     * calls refresh.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Maps a uid to its display name and is filled by loadName's callbacks; a uid missing here is
     * shown as itself.
     */
    private Map<String, String> names = new HashMap<String, String>();
    /**
     * Holds the uids already sent to /api/getBasicInfo; a uid stays here even if its lookup fails,
     * so it is not asked again.
     */
    private Set<String> asked = new HashSet<String>();
    /**
     * Opened lazily on the first load, not in the constructor.
     */
    private PushDB pushDB;
    /**
     * While false, load lists just the two fixed rows.
     */
    private boolean loggedIn;
    private Set<String> keep;
    private Set<String> drop;
    private String search;

    public EaseConversationList(Context context) {
        this(context, null);
    }

    public EaseConversationList(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(adapter);
    }

    /**
     * Like the other setters, this takes effect only at the next refresh.
     */
    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    /**
     * keep: only these uids are listed (null: all); drop: these uids are left out (null: none).
     */
    public void setFilter(Set<String> keep, Set<String> drop) {
        this.keep = keep;
        this.drop = drop;
    }

    /**
     * Lists only the conversations whose name or uid holds the text (null: all).
     */
    public void setSearch(String search) {
        this.search = search;
    }

    public ConVersationBean getConversation(int position) {
        return conversations.get(position);
    }

    /**
     * Reloads the rows. May be called from any thread; the work runs on the main thread.
     */
    public void refresh() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                load();
            }
        });
    }

    private void load() {
        if (pushDB == null) {
            pushDB = new PushDB(getContext());
        }
        List<ConVersationBean> rows = new ArrayList<ConVersationBean>();
        ConVersationBean system = new ConVersationBean();
        system.setUid("system");
        system.setName("系统消息");
        // The system row's unread count and last message come from the push database, not from the
        // chat SDK.
        system.setUnread(pushDB.unreadMsg());
        PushMessageBean last = pushDB.LastMessage();
        if (last != null) {
            system.setContent(last.getMessage());
            // The stored time is parsed as a decimal string of milliseconds; any other text makes
            // Long.valueOf throw.
            system.setTime(DateUtils.getTimestampString(new Date(Long.valueOf(last.getTime()))));
        }
        rows.add(system);
        ConVersationBean lookyi = new ConVersationBean();
        lookyi.setUid("lookyi");
        lookyi.setName("客服");
        // The service row is added before the loop, so the SDK's "lookyi" conversation can fill in
        // its count and time in place.
        rows.add(lookyi);
        if (loggedIn) {
            for (EMConversation conversation : GetConVersationMessages.loadConversationList()) {
                String uid = conversation.conversationId();
                String time = DateUtils.getTimestampString(new Date(conversation.getLastMessage().getMsgTime()));
                // The service conversation only updates the fixed row: it ignores keep, drop and
                // search, and its message text is not copied.
                if (uid.equals("lookyi")) {
                    lookyi.setUnread(conversation.getUnreadMsgCount());
                    lookyi.setTime(time);
                    continue;
                }
                // Example: keep {"1002"} with drop null lets only 1002 through; drop {"1002"} with
                // keep null hides just 1002.
                if ((keep != null && !keep.contains(uid)) || (drop != null && drop.contains(uid))) {
                    continue;
                }
                ConVersationBean row = new ConVersationBean();
                row.setUid(uid);
                row.setName(names.containsKey(uid) ? names.get(uid) : uid);
                row.setTime(time);
                row.setUnread(conversation.getUnreadMsgCount());
                EMMessageBody body = conversation.getLastMessage().getBody();
                // Only text bodies give a preview; other kinds of message leave the content null,
                // so the row shows just the time.
                if (body instanceof EMTextMessageBody) {
                    row.setContent(((EMTextMessageBody) body).getMessage());
                }
                // Search matches the shown name or the uid, case-sensitively; with the search
                // "100", uid "1008" stays even when its name is "李观众".
                if (search != null && !row.getName().contains(search) && !uid.contains(search)) {
                    continue;
                }
                rows.add(row);
                // ids longer than 7 characters are groups, which have no basic info
                if (uid.length() <= 7 && asked.add(uid)) {
                    // Only rows that passed the filters are looked up, and asked.add returning
                    // false stops a second request; "1008", at 4 characters, is asked once.
                    loadName(uid);
                }
            }
        }
        // The list is swapped in and announced in one main-thread step, which keeps the adapter's
        // count in line with the list it reads.
        conversations = rows;
        adapter.notifyDataSetChanged();
    }

    private void loadName(final String uid) {
        // The sign is computed over a map holding only uid, matching the uid body parameter beside
        // it.
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", uid);
        RequestParams params = new RequestParams(Constant.HOST + "/api/getBasicInfo");
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("sign", SecureUtil.getSign(map));
        XHttpUtils.doPost(params, new ResultCallBack() {
            @Override
            public void getResult(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A missing status throws a JSONException, caught below; any status other than
                    // ok leaves the row showing the uid.
                    if (jsonObject.get("status").equals("ok")) {
                        names.put(uid, jsonObject.getString("name"));
                        // Reloads all rows to show the name; the uid is already in asked, so this
                        // load makes no new request for it.
                        refresh();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private class ConversationAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return conversations.size();
        }

        @Override
        public Object getItem(int position) {
            return conversations.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView name;
            TextView detail;
            TextView unread;
            // Rows are built once in code and then recycled; the tag keeps the three text views in
            // the order name, detail, unread, which the indexes below rely on.
            if (convertView == null) {
                Context context = parent.getContext();
                int pad = DisplayUtils.dip2px(context, 12);
                LinearLayout row = new LinearLayout(context);
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setPadding(pad, pad, pad, pad);
                LinearLayout texts = new LinearLayout(context);
                texts.setOrientation(LinearLayout.VERTICAL);
                name = new TextView(context);
                name.setTextColor(Color.BLACK);
                name.setTextSize(16);
                texts.addView(name);
                detail = new TextView(context);
                detail.setTextColor(Color.GRAY);
                detail.setSingleLine(true);
                texts.addView(detail);
                // Width 0 with weight 1 gives the texts all the space left beside the badge,
                // keeping the badge at the right edge.
                row.addView(texts, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                unread = new TextView(context);
                unread.setTextColor(Color.WHITE);
                unread.setBackgroundColor(Color.RED);
                unread.setPadding(pad / 2, 0, pad / 2, 0);
                row.addView(unread);
                row.setTag(new TextView[]{name, detail, unread});
                convertView = row;
            }
            TextView[] views = (TextView[]) convertView.getTag();
            name = views[0];
            detail = views[1];
            unread = views[2];
            ConVersationBean conversation = conversations.get(position);
            name.setText(conversation.getName());
            String time = conversation.getTime() == null ? "" : conversation.getTime();
            // Time "10:30" with content "hi" gives "10:30  hi"; with no content it shows just the
            // time, and with no time two spaces come before the content.
            detail.setText(conversation.getContent() == null ? time : time + "  " + conversation.getContent());
            unread.setText(String.valueOf(conversation.getUnread()));
            // A count of zero hides the badge; the text is still set, so a recycled row shows the
            // new count.
            unread.setVisibility(conversation.getUnread() > 0 ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }
}
