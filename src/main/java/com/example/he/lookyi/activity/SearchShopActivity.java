/*
 * Searches for artists by keyword and keeps a history of past search words in SharedPreferences as
 * one comma-joined string. onCreate must run initViews, initData and setListener in that order,
 * because each later step uses the views and lists the earlier one set up. Each non-empty change
 * to the search box filters the shown history and sends a signed POST request through
 * initSearchDate. A response is used only while its keyword still equals ct, the current box text.
 * An accepted response with status "ok" saves the keyword to history, with typedQuery letting a
 * longer or shorter version of the same word replace the one saved just before.
 */
package com.example.he.lookyi.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.he.lookyi.R;
import com.example.he.lookyi.adapter.ArtistsListViewAdapter;
import com.example.he.lookyi.adapter.SearchHistoryAdapter;
import com.example.he.lookyi.bean.ArtistsBean;
import com.example.he.lookyi.bean.SearchData;
import com.example.he.lookyi.http.SecureUtil;
import com.example.he.lookyi.http.XHttpUtils;
import com.example.he.lookyi.interfaces.ResultCallBack;
import com.example.he.lookyi.interfaces.ResultErrorCallBack;
import com.example.he.lookyi.utils.ActivityManager;
import com.hyphenate.easeui.utils.ThreadPoolUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.http.RequestParams;

/**
 *
 * 类描述：:搜索商店
 */
public class SearchShopActivity extends Activity implements View.OnClickListener {

    /**
     * Used both as the SharedPreferences file name and as the single key inside it that holds the
     * joined history string.
     */
    private static final String SEARCH_HISTORY = "search_history";

    /**
     * Search bar in its idle state; tapping it hides it and shows click_btn with the focused edit
     * box.
     */
    private LinearLayout noclick_btn;
    // 被点击后的搜索框
    private LinearLayout click_btn;
    // 被点击后搜索框中的取消按钮
    private TextView cancel_btn;
    // 被点击后搜索框中的编辑的搜索框
    private TextView edittext;

    /**
     * Result list; kept hidden until a response with status "ok" fills it.
     */
    private ListView artists_listview;

    private InputMethodManager imm;

    private ActivityManager activityManager;

    // 请求参数
    // 类型
    private String type = "";
    // 排序
    private String orderBy = "";
    // 性别
    private String sex = "";
    // 城市
    private String city = "";
    private String value5 = "";
    // 当前搜索内容
    private String ct;
    // 输入时上一次存入历史的搜索内容,接着输入或删改时被替换
    private String typedQuery;
    private String typename = "";
    private TextView tvHistory;
    private ListView lvHistory;

    /**
     * List that mAdapter displays: a filtered copy of lstAllHistory, changed in place and then
     * announced with notifyDataSetChanged.
     */
    private List<SearchData> lstHistory;
    /**
     * Every history entry as last read from sp by readSearchHistory; filtering reads it but never
     * changes it.
     */
    private List<SearchData> lstAllHistory;
    private TextView btnClearHistory;
    private SearchHistoryAdapter mAdapter;
    private SharedPreferences sp;
    /**
     * Created on the first accepted response, then reused through setLit.
     */
    private ArtistsListViewAdapter adapter;
    private LinearLayout ly_history;
    private ImageView iv_bak;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, because Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_search);
        activityManager = ActivityManager.getInstance();
        // Registers the activity so that popActivity in the back handler can close it.
        activityManager.pushActivity(SearchShopActivity.this);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        initViews();
        initData();
        setListener();
    }

    private void initViews() {
        noclick_btn = (LinearLayout) findViewById(R.id.artists_searchlinearlayout_normal);
        click_btn = (LinearLayout) findViewById(R.id.artists_searchlinearlayout_selected);
        cancel_btn = (TextView) findViewById(R.id.atrists_tv_cancle);
        edittext = (TextView) findViewById(R.id.artists_iv_search_edittext);
        tvHistory = (TextView) findViewById(R.id.tv_history);
        lvHistory = (ListView) findViewById(R.id.lv_history);
        btnClearHistory = (TextView) findViewById(R.id.clear_history);
        ly_history = (LinearLayout) findViewById(R.id.ly_history);
        artists_listview = (ListView) findViewById(R.id.artists_listview);
        iv_bak = (ImageView) findViewById(R.id.iv_back);

    }

    private void initData() {

        artists_listview.setDivider(null);
        artists_listview.setVisibility(View.GONE);

        sp = getSharedPreferences(SEARCH_HISTORY, MODE_PRIVATE);
        lstAllHistory = new ArrayList<SearchData>();
        lstHistory = new ArrayList<SearchData>();
        readSearchHistory();
        // lstHistory gets its own copy, so filtering can clear and refill it without losing
        // entries from lstAllHistory.
        lstHistory.addAll(lstAllHistory);
        mAdapter = new SearchHistoryAdapter(this, lstHistory);
        lvHistory.setAdapter(mAdapter);
        Log.i("TEST", "长度---" + lstHistory.size());
        // With no saved entries the history list is hidden; the surrounding ly_history panel stays
        // visible.
        if (lstHistory.size() < 1) {
            lvHistory.setVisibility(View.GONE);
        }
    }


    private void setListener() {
        cancel_btn.setOnClickListener(this);
        noclick_btn.setOnClickListener(this);
        iv_bak.setOnClickListener(this);
        // Enter runs a search of the current text and hides the history panels and the keyboard.
        edittext.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // An empty box shows a prompt instead of searching.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    hideSoftKeyboard();
                    if (edittext.getText().toString().equals("")) {
                        Toast.makeText(SearchShopActivity.this, "请输入搜索数据!", Toast.LENGTH_SHORT).show();
                    } else {
                        // ct must hold the searched text, because the response handler drops any
                        // result whose keyword differs from ct.
                        ct = edittext.getText().toString();
                        ly_history.setVisibility(View.GONE);
                        lvHistory.setVisibility(View.GONE);
                        ct = edittext.getText().toString();
                        searchPeople(ct);

                        hideSoftKeyboard();
                    }
                }

                // Returning false leaves the key event unconsumed, so the view's own key handling
                // still runs.
                return false;
            }
        });

        btnClearHistory.setOnClickListener(this);

        // Tapping a history entry opens the edit state, puts the entry in the box and searches it.
        // setText also fires the TextWatcher, which sets ct to the same text and searches again,
        // so both responses pass the ct check.
        lvHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                noclick_btn.setVisibility(View.GONE);
                click_btn.setVisibility(View.VISIBLE);
                edittext.setFocusable(true);
                edittext.setFocusableInTouchMode(true);
                edittext.setCursorVisible(true);
                edittext.requestFocus();
                imm.showSoftInput(edittext, 0);
                SearchData data = (SearchData) mAdapter.getItem(position);
                edittext.setText(data.getContent());
                searchPeople(data.getContent());
            }

        });

        // Each text change refilters the shown history and sets ct. Non-empty text starts a
        // request. Empty text hides the results and rebuilds both lists and mAdapter from sp.
        edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                performFiltering(s);
                ct = s.toString();
                if (!TextUtils.isEmpty(ct)) {
                    searchPeople(ct);
                } else {
                    // Clearing the box ends the typing run, so the next saved word is added as a
                    // new entry instead of replacing the last one.
                    typedQuery = null;
                    artists_listview.setVisibility(View.GONE);
                    sp = getSharedPreferences(SEARCH_HISTORY, MODE_PRIVATE);
                    lstAllHistory = new ArrayList<SearchData>();
                    lstHistory = new ArrayList<SearchData>();
                    readSearchHistory();
                    lstHistory.addAll(lstAllHistory);
                    mAdapter = new SearchHistoryAdapter(SearchShopActivity.this, lstHistory);
                    lvHistory.setAdapter(mAdapter);
                    if (lstHistory.size() < 1) {
                        lvHistory.setVisibility(View.GONE);
                    }
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Opens the artist page for the tapped result, passing its uid as a string and "signed" as
        // "false".
        artists_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ArtistsBean.ListBean lb=(ArtistsBean.ListBean)parent.getItemAtPosition(position);
                Bundle bundle = new Bundle();
                bundle.putString("uid", String.valueOf(lb.getUid()));
                bundle.putString("signed", "false");
                activityManager.startNextActivitywithBundle(ArtistHomepageActivity.class, bundle);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                hideSoftKeyboard();
                activityManager.popActivity(SearchShopActivity.class);
                break;
            case R.id.artists_searchlinearlayout_normal:
                noclick_btn.setVisibility(View.GONE);
                click_btn.setVisibility(View.VISIBLE);
                edittext.setFocusable(true);
                edittext.setFocusableInTouchMode(true);
                edittext.setCursorVisible(true);
                edittext.requestFocus();
                imm.showSoftInput(edittext, 0);
                break;
            // setText("") runs first and fires the TextWatcher, which replaces lstHistory and
            // mAdapter. The steps after it then refill and notify those new objects.
            case R.id.atrists_tv_cancle:
                ly_history.setVisibility(View.VISIBLE);
                edittext.setText("");
                readSearchHistory();
                if (lstHistory.size() > 0)
                    lstHistory.clear();
                lstHistory.addAll(lstAllHistory);
                mAdapter.notifyDataSetChanged();
                lvHistory.setVisibility(View.VISIBLE);
                artists_listview.setVisibility(View.GONE);
                noclick_btn.setVisibility(View.VISIBLE);
                click_btn.setVisibility(View.GONE);
                hideSoftKeyboard();
                edittext.setText("");
                break;
            // After the store is cleared, readSearchHistory leaves lstAllHistory empty, so
            // lstHistory ends empty and its list is hidden.
            case R.id.clear_history:
                clearAllSearchHistory();
                readSearchHistory();
                if (lstHistory.size() > 0)
                    lstHistory.clear();
                lstHistory.addAll(lstAllHistory);
                mAdapter.notifyDataSetChanged();
                lvHistory.setVisibility(View.GONE);
                Toast.makeText(this, "清空历史记录成功", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    protected void hideSoftKeyboard() {
        imm.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
    }

    // 按关键字查找
    public void searchPeople(final String content) {
        // Filters are reset to empty, so only the keyword and page "1" go into the request. An
        // empty filter is skipped, not sent.
        ly_history.setVisibility(View.GONE);
        lvHistory.setVisibility(View.GONE);
        type = "";
        orderBy = "";
        sex = "";
        city = "";
        initSearchDate("1", type, orderBy, sex, city, content);
    }


    /**
     * Empty input restores the full history. Otherwise the match ignores case, and an entry stays
     * if it starts with the input or has a space-separated word that does. For example, with "li",
     * "Jet Li" stays because of the word "li", while "Olivia" is dropped: it contains "li", but no
     * word starts with it.
     */
    public void performFiltering(CharSequence inputContent) {
        if (TextUtils.isEmpty(inputContent)) {
            if (lstHistory.size() > 0)
                lstHistory.clear();
            lstHistory.addAll(lstAllHistory);
        } else {
            String inputContentString = inputContent.toString().toLowerCase();
            int count = lstAllHistory.size();
            // Sized to the full history, which is the most entries the filter can keep.
            List<SearchData> lstFilterHistory = new ArrayList<SearchData>(count);
            for (int i = 0; i < count; i++) {
                String value = lstAllHistory.get(i).getContent();
                String valueText = value.toLowerCase();
                // Quick reject: an entry that doesn't contain the input anywhere can't match as a
                // prefix either.
                if (!valueText.contains(inputContentString))
                    continue;
                if (valueText.startsWith(inputContentString)) {
                    // A whole-entry prefix match keeps the stored case, as does a word-prefix
                    // match below.
                    lstFilterHistory.add(new SearchData().setContent(value));
                } else {
                    // Words are split on single spaces only.
                    final String[] words = valueText.split(" ");
                    final int wordCount = words.length;
                    for (int k = 0; k < wordCount; k++) {
                        if (words[k].startsWith(inputContentString)) {
                            lstFilterHistory.add(new SearchData().setContent(value));
                            // break keeps an entry from being added twice when several of its
                            // words match.
                            break;
                        }
                    }
                }
            }
            if (lstHistory.size() > 0)
                lstHistory.clear();
            lstHistory.addAll(lstFilterHistory);
        }
        // The list is shown only when the filter leaves at least one entry.
        mAdapter.notifyDataSetChanged();
        if (lstHistory.size() < 1) {
            lvHistory.setVisibility(View.GONE);
        } else {
            lvHistory.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 保存搜索历史记录
     */
    private void saveSearchHistory(String query) {
        // Rebuilds the list from the stored string, moves the query to the front and writes the
        // list back, newest first. With an empty store, split gives [""], so saving "ab" writes
        // "ab,,". When read back, split drops the trailing empty parts and leaves just "ab".
        String string = sp.getString(SEARCH_HISTORY, "");
        String[] temp = string.split(",");
        List<String> lstHistory = new ArrayList<String>(Arrays.asList(temp));
        if (lstHistory.size() > 0) {
            for (int j = 0; j < lstHistory.size(); j++) {
                // Removes an earlier equal entry, so the query moves to the front instead of
                // appearing twice.
                if (query.equals(lstHistory.get(j))) {
                    lstHistory.remove(j);
                    break;
                }
            }
            // Drops the word saved earlier in the same typing run when one is a prefix of the
            // other. Typing "ja" then "jac" replaces "ja" with "jac", and deleting back to "ja"
            // replaces "jac" again. Only the first equal entry is removed.
            if (typedQuery != null && (query.startsWith(typedQuery) || typedQuery.startsWith(query))) {
                lstHistory.remove(typedQuery);
            }
            // Inserting at index 0 keeps the newest search first.
            lstHistory.add(0, query);
        }
        if (lstHistory.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < lstHistory.size(); i++) {
                sb.append(lstHistory.get(i) + ",");
            }
            // commit writes synchronously, so a readSearchHistory right after sees the new value.
            sp.edit().putString(SEARCH_HISTORY, sb.toString()).commit();
        } else {
            // Reached only when split returned no parts, which happens when the stored string
            // holds nothing but commas.
            sp.edit().putString(SEARCH_HISTORY, query + ",").commit();
        }

    }

    /**
     * Refills lstAllHistory in place, so any list that shares it sees the new entries. An empty or
     * missing value leaves it empty.
     */
    public void readSearchHistory() {

        if (lstAllHistory.size() > 0)
            lstAllHistory.clear();
        String longhistory = sp.getString(SEARCH_HISTORY, "");
        if (!TextUtils.isEmpty(longhistory)) {
            String[] hisArrays = longhistory.split(",");
            for (int i = 0; i < hisArrays.length; i++) {
                lstAllHistory.add(new SearchData().setContent(hisArrays[i]));
            }
        }
    }

    /**
     * Clears every key in the history preferences file, not only the history string.
     */
    public void clearAllSearchHistory() {
        final SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * Builds a signed search request and posts it. Each filter or keyword is included only when
     * non-empty, and page is always included.
     */
    private void initSearchDate(final String pager, final String type, final String orderBy, final String sex, final String city, final String keyword) {
        // The request is built and sent inside a Runnable handed to ThreadPoolUtils.onRunThread,
        // not in the caller.
        ThreadPoolUtils.onRunThread(new Runnable() {
            @Override
            public void run() {
                // The map and the request body get the same fields. The value from
                // SecureUtil.getSign therefore covers exactly the fields posted with it, apart
                // from sign itself.
                Map<String, String> map = new HashMap<>();
                typename = "searchdata";
                if (!type.equals("")) {
                    map.put("type", type);
                }
                if (!orderBy.equals("")) {
                    map.put("orderBy", orderBy);
                }
                if (!sex.equals("")) {
                    map.put("sex", sex);
                }
                if (!city.equals("")) {
                    map.put("city", city);
                }
                if (!keyword.equals("")) {
                    map.put("keyword", keyword);
                }
                map.put("page", pager);
                String result = SecureUtil.getSign(map);
                org.xutils.http.RequestParams params = new org.xutils.http.RequestParams("http://203.0.113.10:8080/api/search");
                if (!type.equals("")) {
                    params.addBodyParameter("type", type);
                }
                if (!orderBy.equals("")) {
                    params.addBodyParameter("orderBy", orderBy);
                }
                if (!sex.equals("")) {
                    params.addBodyParameter("sex", sex);
                }
                if (!city.equals("")) {
                    params.addBodyParameter("city", city);
                }
                if (!keyword.equals("")) {
                    params.addBodyParameter("keyword", keyword);
                }
                params.addBodyParameter("page", pager);
                params.addBodyParameter("sign", result);

                XHttpUtils.doPostLogin(params, new ResultCallBack() {
                    @Override
                    public void getResult(String result) {
                        // Drops stale responses. If "j" was sent and the box now holds "ja", the
                        // "j" result arrives with ct "ja" and is ignored.
                        if (!keyword.equals(ct)) {
                            return;
                        }
                        Gson gson = new Gson();
                        ArtistsBean ab = gson.fromJson(result, ArtistsBean.class);
                        // History is saved only after a response with status "ok", using the
                        // keyword sent; while typing, it replaces the word saved just before.
                        if (ab.getStatus().equals("ok")) {
                            saveSearchHistory(keyword);
                            typedQuery = keyword;
                            // An empty result shows a notice but still replaces the list, so the
                            // list shows no rows.
                            if (ab.getList().size() == 0) {
                                Toast.makeText(SearchShopActivity.this, "暂无此艺人", Toast.LENGTH_SHORT).show();
                                hideSoftKeyboard();
                            }
                            if (adapter == null) {
                                adapter = new ArtistsListViewAdapter(ab.getList());
                                adapter.setActivity(SearchShopActivity.this);
                                artists_listview.setAdapter(adapter);
                            } else {
                                adapter.setLit(ab.getList());
                            }
                            artists_listview.setVisibility(View.VISIBLE);
                        }
                    }
                }, new ResultErrorCallBack() {
                    @Override
                    public void getResult(String result) {
                        // A failure counts only for the current keyword; errors from older
                        // requests are ignored.
                        if (keyword.equals(ct)) {
                            artists_listview.setVisibility(View.GONE);
                            Toast.makeText(SearchShopActivity.this, "搜索失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

            }
        });
    }

}
