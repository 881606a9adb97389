/*
 * Shows a paged list of artists for one main category, which the launching Intent supplies, and
 * lets the user narrow it with four header tabs (subcategory, sort order, gender, city) and a
 * keyword search box. Each filter change stores its value in the filter fields and calls
 * initSearchDate, which posts a signed search and fills an ArtistsListViewAdapter. An unfiltered
 * category page loads through firstLoading instead. The refresh and loadmore flags are set just
 * before a request and tell the response handler whether to replace or append rows, while
 * fristInit says whether a new adapter must be built first. type_name and the three
 * classify_*_show flags track which dropdown panel is open, so opening one panel closes another,
 * and a city picked on another screen comes back through a "city" broadcast.
 */
package com.example.he.lookyi.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.he.lookyi.R;
import com.example.he.lookyi.adapter.ArtistsListViewAdapter;
import com.example.he.lookyi.base.BaseActivity;
import com.example.he.lookyi.base.LookYiBaseAdapter;
import com.example.he.lookyi.bean.ArtistsBean;
import com.example.he.lookyi.bean.ClassifyBean;
import com.example.he.lookyi.http.SecureUtil;
import com.example.he.lookyi.http.XHttpUtils;
import com.example.he.lookyi.interfaces.RefreshCallBack;
import com.example.he.lookyi.interfaces.ResultCallBack;
import com.example.he.lookyi.interfaces.ResultErrorCallBack;
import com.example.he.lookyi.utils.ActivityManager;
import com.hyphenate.easeui.utils.ThreadPoolUtils;
import com.example.he.lookyi.utils.ToastUtil;
import com.example.he.lookyi.utils.ViewUtils;
import com.example.he.lookyi.weight.TitleBar;
import com.example.he.lookyi.weight.XListView;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_functioin)
public class FunctionGridViewActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener, AbsListView.OnScrollListener {


    /**
     * Root container that ViewUtils switches between the progress spinner, the reload-on-error
     * view and normal content.
     */
    @ViewInject(R.id.all_ll)
    private RelativeLayout all_ll;

    /**
     * Pull-to-refresh list of artists. Its pull gestures call onRefresh and onLoadMore, and item
     * taps open an artist's home page.
     */
    @ViewInject(R.id.artists_listview)
    private XListView mListView;

    /**
     * The four header tabs. Touching category, sort or gender toggles a dropdown panel, while
     * touching city opens the city picker screen.
     */
    @ViewInject(R.id.artists_title_relativelayout_catagery)
    private RelativeLayout catageryRelativeLayout;
    @ViewInject(R.id.artists_title_relativelayout_sort)
    private RelativeLayout sortRelativeLayout;
    @ViewInject(R.id.artists_title_relativelayout_gender)
    private RelativeLayout genderRelativeLayout;
    @ViewInject(R.id.artists_title_relativelayout_city)
    private RelativeLayout cityRelativeLayout;
    /**
     * Header bar that holds the tabs. It is hidden at start for "全部" and its transparency follows
     * the list scroll in onScroll.
     */
    @ViewInject(R.id.artists_title_bar_linearlayout)
    private LinearLayout headview;

    /**
     * Each tab has a label plus a down arrow and an up arrow. The hide_* methods show the up arrow
     * while it rotates back, then swap in the down arrow again.
     */
    @ViewInject(R.id.artists_tv_catagery)
    private TextView tvCatagery;
    @ViewInject(R.id.artists_iv_catagery_arrow_down)
    private ImageView ivCatageryDown;
    @ViewInject(R.id.artists_iv_catagery_arrow_up)
    private ImageView ivCatageryUp;
    @ViewInject(R.id.artists_tv_sort)
    private TextView tvSort;
    @ViewInject(R.id.artists_iv_sort_array_down)
    private ImageView ivSortDown;
    @ViewInject(R.id.artists_iv_sort_array_up)
    private ImageView ivSortUp;
    @ViewInject(R.id.artists_tv_gender)
    private TextView tvGender;
    @ViewInject(R.id.artists_iv_gender_array_down)
    private ImageView ivGenderDown;
    @ViewInject(R.id.artists_iv_gender_array_up)
    private ImageView ivGenderUp;
    @ViewInject(R.id.artists_tv_city)
    private TextView tvCity;
    @ViewInject(R.id.artists_iv_city_array_down)
    private ImageView ivCityDown;
    @ViewInject(R.id.artists_iv_city_array_up)
    private ImageView ivCityUp;



    /**
     * Category dropdown panel with a left column of main categories and a right column of
     * subcategories. Only the right column is shown when a single category was passed in.
     */
    @ViewInject(R.id.Classifylist_mainlist2)//左
    private LinearLayout classifylist_mainlist2;

    @ViewInject(R.id.Classifylist_onelist2)
    private ListView classifylist_onelist2;

    @ViewInject(R.id.Classifylist_twolist2)//右
    private ListView classifylist_twolist2;

    /**
     * Sort and gender dropdown panels, each holding one list driven by Sortadapter or Sexadapter.
     */
    @ViewInject(R.id.sort_mainlist)
    private LinearLayout sort_mainlist;

    @ViewInject(R.id.sort_listview)
    private ListView sort_listview;


    /**
     * Overlay views shown behind an open panel. Tapping one reaches onClick, which closes that
     * panel.
     */
    @ViewInject(R.id.shadow_classify)
    private TextView shadow_classify;
    @ViewInject(R.id.shadow_sort)
    private TextView shadow_sort;
    @ViewInject(R.id.shadow_sex)
    private TextView shadow_sex;

    /**
     * Each tab has two header layouts. lin1 is the normal state, and lin2 is shown only while the
     * closing arrow animation runs.
     */
    @ViewInject(R.id.type_one_lin1)
    private LinearLayout type_one_lin1;
    @ViewInject(R.id.type_two_lin1)
    private LinearLayout type_two_lin1;
    @ViewInject(R.id.type_three_lin1)
    private LinearLayout type_three_lin1;
    @ViewInject(R.id.type_one_lin2)
    private LinearLayout type_one_lin2;
    @ViewInject(R.id.type_two_lin2)
    private LinearLayout type_two_lin2;
    @ViewInject(R.id.type_three_lin2)
    private LinearLayout type_three_lin2;

    @ViewInject(R.id.title_bar)
    private TitleBar title_bar;

    @ViewInject(R.id.sex_mainlist)
    private LinearLayout sex_mainlist;

    @ViewInject(R.id.sex_listview)
    private ListView sex_listview;

    /**
     * Search bar state pair. Tapping the normal bar shows the edit box and keyboard, and the
     * cancel text restores the normal bar and reloads the default list.
     */
    @ViewInject(R.id.artists_searchlinearlayout_normal)
    private LinearLayout noclick_btn;//非搜索态
    @ViewInject(R.id.artists_searchlinearlayout_selected)
    private LinearLayout click_btn;//搜索框搜索态

    @ViewInject(R.id.artists_iv_search_edittext)
    private EditText edittext;//搜索框

    @ViewInject(R.id.atrists_tv_cancle)
    private TextView cancel_btn;//取消键

    /**
     * Used to show the keyboard when search opens and to hide it after a search or cancel.
     */
    private InputMethodManager imm;
    private ViewUtils viewUtils;
    /**
     * Shared activity stack. This screen is pushed in init and popped by the title bar back
     * button.
     */
    private ActivityManager activityManager = null;

    /**
     * Runs before initDate. It registers the city receiver that onDestroy unregisters, and it
     * shows the progress spinner until the first response hides it.
     */
    @Override
    public void init() {
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);//控制软键盘弹出收缩
        activityManager = ActivityManager.getInstance();
        activityManager.pushActivity(this);
        // Listens for broadcasts with action "city", which carry the city picked on
        // CityselectionActivity.
        broadcastReceiver = new MyBroadcast();
        IntentFilter filter = new IntentFilter("city");
        registerReceiver(broadcastReceiver,filter);

        // ViewUtils must be set up on this activity before visibilityProgressbar can switch views
        // inside all_ll.
        viewUtils = new ViewUtils();
        viewUtils.initView(this);
        viewUtils.visibilityProgressbar(all_ll);


    }

    /**
     * Builds the lookup tables and the dropdown adapters, reads the category from the Intent, and
     * starts the first load. The tables must be filled before the type lookup below uses them.
     */
    @Override
    public void initDate() {
        initTitleBar();
        // Maps an array name to its subcategory array. keyword then maps a category label to that
        // array name, so a label resolves in two steps.
        maplist.put("quanbuArray",quanbuArray);
        maplist.put("geshouArray",geshouArray);
        maplist.put("wudaoArray",wudaoArray);
        maplist.put("qiyueArray",qiyueArray);
        maplist.put("moteArray",moteArray);
        maplist.put("yingshiArray",yingshiArray);
        maplist.put("zhuchiArray",zhuchiArray);
        maplist.put("quyiArray",quyiArray);
        maplist.put("zajiArray",zajiArray);
        maplist.put("mofangxiuArray",mofangxiuArray);
        maplist.put("tesebiaoyanArray",tesebiaoyanArray);
        maplist.put("shaoermingxingArray",shaoermingxingArray);
        maplist.put("bianjuArray",bianjuArray);
        maplist.put("liyiArray",liyiArray);


        // Category label to array name. For example "舞蹈" gives "wudaoArray", which maplist turns
        // into its 7 dance subtypes.
        keyword.put("歌手","geshouArray");
        keyword.put("舞蹈","wudaoArray");
        keyword.put("模特","moteArray");
        keyword.put("礼仪","liyiArray");
        keyword.put("影视","yingshiArray");
        keyword.put("主持","zhuchiArray");
        keyword.put("器乐","qiyueArray");
        keyword.put("魔术杂技","zajiArray");
        keyword.put("模仿秀","mofangxiuArray");
        keyword.put("曲艺戏曲","quyiArray");
        keyword.put("特色表演","tesebiaoyanArray");
        keyword.put("少儿明星","shaoermingxingArray");
        keyword.put("编剧导演","bianjuArray");
        keyword.put("全部","quanbuArray");

        // data1_title and data1_data are parallel arrays of 14 entries, so index i pairs a label
        // with its array name. The list size also decides how many keys Twoadapter.xunhuan seeds.
        for (int i = 0; i < data1_title.length; i++) {
            ClassifyBean bean = new ClassifyBean();
            bean.setTitle(data1_title[i]);
            bean.setData(data1_data[i]);
            classify_onelist.add(bean);
        }

        // Arrays.asList wraps the arrays as fixed-size lists, which the sort and gender adapters
        // only read.
        sortlist = Arrays.asList(sort);
        sexlist = Arrays.asList(sex);
        sortadapter = new Sortadapter(sortlist);
        sort_listview.setAdapter(sortadapter);
        sexadapter = new Sexadapter(sexlist);
        sex_listview.setAdapter(sexadapter);


        // The launching Intent must carry both extras. type is compared with equals straight away,
        // and mainType is sent with every request.
        mainType = getIntent().getStringExtra("value");
        type = getIntent().getStringExtra("type");
        title_bar.setTitle(type);
        tvCatagery.setText(type);
        // For a single category the left column is hidden and the right list shows that category's
        // subtypes. type must be one of the labels in keyword, because any other label gives no
        // array.
        if(!type.equals("全部")) {

            classifylist_onelist2.setVisibility(View.GONE);
            twolists = new ArrayList<>();
            String[] list = (String[]) maplist.get(keyword.get(type));
            twolists = Arrays.asList(list);
            // Position 0 is passed as the left-column index, so Twoadapter records the checked row
            // under key 0.
            twoa = new Twoadapter(twolists,0);
            classifylist_twolist2.setAdapter(twoa);
        }else {
            // "全部" has no subcategory filter, so the whole tab bar starts hidden.
            headview.setVisibility(View.GONE);
        }

        // "全部" loads page page2 through the search endpoint with no filters, while any other
        // category loads page page1 through firstLoading.
        if(type.equals("全部")){
            initSearchDate(String.valueOf(page2),"","","","","");
        }else {
            firstLoading();
        }

    }

    /**
     * Sets up the title bar with only a left back icon. The right text, right image and search box
     * are hidden.
     */
    private void initTitleBar() {
        title_bar.setLeftImageResource(R.drawable.login_left_iv_selector);
        title_bar.setRightTextGone();
        title_bar.setRightImageGone();
        title_bar.setSearchGone();
        title_bar.setLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Popping through the activity manager closes this screen instead of handling back
                // here.
                activityManager.popActivity(FunctionGridViewActivity.this);
            }
        });

    }

    /**
     * Built on the first successful response and replaced after an error, as tracked by fristInit.
     */
    private ArtistsListViewAdapter adapter;
    /**
     * Page number for filtered searches. initSearchDate sets it from its pager argument, so a
     * filter tap passing "1" restarts paging.
     */
    private int page = 1;

    /**
     * Posts a signed search request built from the given filters. An empty filter other than the
     * keyword leaves it out entirely. The parameters shadow the filter fields, so the request uses
     * exactly what the caller passed.
     */
    private void initSearchDate(String pager,String filterType,String filterOrderBy,String filterSex,String filterCity,String filterKeyword){

        // The three flags are read once and cleared before the background work. A later refresh or
        // load-more that sets them again cannot change how this response is applied.
        start = true;
        page = Integer.parseInt(pager);
        final boolean isRefresh = refresh;
        final boolean isLoadMore = loadmore;
        refresh = false;
        loadmore = false;
        // Building the parameters and sending the request run on a pool thread, not the caller's
        // thread.
        ThreadPoolUtils.onRunThread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> map = new HashMap<>();

                // From now on, onRefresh and onLoadMore re-run this search with the stored filter
                // fields instead of the default load.
                searchType = "other";

                // The sign is computed from this map alone, so each conditional entry here must
                // match the body parameter added below.
                if (!filterType.equals("")) {
                    map.put("type", filterType);
                }
                if (!filterOrderBy.equals("")) {
                    map.put("orderBy", filterOrderBy);
                }
                if (!filterSex.equals("")) {
                    map.put("sex", filterSex);
                }
                if (!filterCity.equals("")) {
                    map.put("city", filterCity);
                }

                // keyword is sent even when it is empty, unlike the other filters.
                map.put("keyword",filterKeyword);
                if (!mainType.equals("")) {
                    map.put("mainType", mainType);
                }

                // Example: onLoadMore after the first filtered page sends page "2", both here and
                // in the body.
                map.put("page", pager);

                // SecureUtil derives the sign from every key and value in the map, so adding a
                // body parameter without adding it here makes the two sets differ.
                String result = SecureUtil.getSign(map);

                // The body repeats the map entries in the same conditions, then adds the sign
                // itself.
                RequestParams params = new RequestParams("http://203.0.113.10:8080/api/search");

                if (!filterType.equals("")) {
                    params.addBodyParameter("type", filterType);
                }
                if (!filterOrderBy.equals("")) {
                    params.addBodyParameter("orderBy", filterOrderBy);
                }
                if (!filterSex.equals("")) {
                    params.addBodyParameter("sex", filterSex);
                }
                if (!filterCity.equals("")) {
                    params.addBodyParameter("city", filterCity);
                }

                params.addBodyParameter("keyword",filterKeyword);
                if (!mainType.equals("")) {
                    params.addBodyParameter("mainType", mainType);
                }

                params.addBodyParameter("page", pager);
                params.addBodyParameter("sign", result);

                // The success callback fills or extends the list, and the error callback switches
                // to the reload view.
                XHttpUtils.doPostLogin(params, new ResultCallBack() {
                    @Override
                    public void getResult(String result) {
                        Log.d("10000",filterType+" "+ filterOrderBy+" "+filterSex+" "+filterCity+" "+filterKeyword+" "+mainType);
                        Log.d("10000",result);

                        mListView.setVisibility(View.VISIBLE);
                        Gson gson = new Gson();
                        // The response JSON is parsed into ArtistsBean, and only its list is used.
                        ArtistsBean bean = gson.fromJson(result, ArtistsBean.class);


                        // These flags pick the update mode. fristInit creates and attaches the
                        // adapter, refresh replaces its contents, and loadmore appends. refresh
                        // and loadmore are taken and cleared when the request is sent.
                        if(start) {
                            // After an error the adapter is detached and fristInit set again, so
                            // the next success builds a fresh adapter. If isRefresh is also set,
                            // setLit then loads the same list again.
                            if (fristInit) {//第一次初始话
                                adapter = new ArtistsListViewAdapter(bean.getList());
                                adapter.setActivity(FunctionGridViewActivity.this);
                                mListView.setAdapter(adapter);
                                fristInit = false;
                            }

                            if (isRefresh) {
                                adapter.setLit(bean.getList());
                                refresh = false;
                            }

                            if (isLoadMore) {
                                adapter.addList(bean.getList());
                                // An empty page after a load-more shows "暂无更多数据" (no more data),
                                // and the adapter keeps its rows.
                                if (bean.getList().size() == 0) {
                                    ToastUtil.showToast(FunctionGridViewActivity.this, "暂无更多数据");
                                }
                                loadmore = false;
                            }
                        }
                        // The spinner is hidden after every successful response, including the
                        // first one shown since init.
                        viewUtils.goneProgressbar(all_ll);

                    }

                }, new ResultErrorCallBack() {
                    @Override
                    public void getResult(String result) {
                        // On failure the list is hidden and detached from its adapter. fristInit
                        // forces the next success to build a new one instead of updating a
                        // detached adapter.
                        mListView.setVisibility(View.GONE);
                        loadmore = false;
                        if (adapter != null) {
                            mListView.setAdapter(null);
                            fristInit = true;
                        }

                        // Shows the reload view. Its retry shows the spinner, waits 2 seconds off
                        // the UI thread, then calls onRefresh on the UI thread, which reloads page
                        // 1 through the route that searchType selects.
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
                                                    onRefresh();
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

        });


    }

    /**
     * Subcategory list shown in the right column, and its adapter. Both are replaced by initDate
     * for a single category or by Oneadapter when a left row is picked.
     */
    private List<String> twolists;
    private Twoadapter twoa;
    private List<String> sortlist = new ArrayList<>();
    private List<String> sexlist = new ArrayList<>();
    private Sortadapter sortadapter;
    private Sexadapter sexadapter;
    private Oneadapter onea;
    private List<ClassifyBean> classify_onelist = new ArrayList<>();
    /**
     * Subcategory arrays keyed by array name. They are filled in initDate and read when the right
     * column is rebuilt.
     */
    private Map<String,Object> maplist = new HashMap<>();
    private Map<String,String> keyword = new HashMap<>();


    /**
     * Name of the open dropdown: "classify_one_show", "classify_two_show" or "classify_three_show"
     * for the panels, "classify_fore_show" after the city tab, "classify_five_show" after search,
     * or "" when none is open.
     */
    private String type_name = "";


    /**
     * Wires the search box, the four tabs, the overlays and the list. Each tab handler acts only
     * on ACTION_DOWN, but it disables the list on every touch event until Touch re-enables it.
     */
    @Override
    public void initListener() {

        edittext.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Only key down reaches this branch.
                if(keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN){
                    if(edittext.getText().toString().equals("")){
                        ToastUtil.showToast(FunctionGridViewActivity.this,"请输入搜索数据!");
                    }else {
                        // A keyword search drops every other filter, and the box is emptied after
                        // its text is read into filterKeyword.
                        filterKeyword = edittext.getText().toString();
                        filterType = "";
                        filterOrderBy = "";
                        filterSex = "";
                        filterCity = "";
                        edittext.setText("");
                        // refresh tells the response handler to replace the current rows. Page "1"
                        // restarts paging from the first page.
                        refresh = true;
                        initSearchDate("1",filterType,filterOrderBy,filterSex,filterCity,filterKeyword);
                        noclick_btn.setVisibility(View.VISIBLE);
                        click_btn.setVisibility(View.GONE);
                        imm.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
                    }
                }
                // Returning false leaves the key event unconsumed, so the EditText still receives
                // Enter.
                return false;
            }
        });

        catageryRelativeLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                // Disabling the list stops item taps while a panel opens or closes. Touch
                // re-enables it 300 ms after a panel is hidden.
                mListView.setEnabled(false);
                switch (action){
                    case MotionEvent.ACTION_DOWN:
                        // classify_one_show is true only while the category panel is open, so a
                        // second touch closes it through hide_one.
                        if(!classify_one_show) {
                            // Any other open panel is closed first, so only one panel and one
                            // overlay are visible at a time.
                            if(!type_name.equals("")){
                                check_btn();
                            }

                            type_name = "classify_one_show";
                            type_one_lin1.setVisibility(View.VISIBLE);
                            type_one_lin2.setVisibility(View.GONE);
                            // The up arrow's animation is cleared, and down_rotate plays on the
                            // down arrow. setFillAfter keeps the rotated pose after the animation
                            // ends.
                            ivCatageryUp.clearAnimation();
                            Animation animation1 = AnimationUtils.loadAnimation(FunctionGridViewActivity.this,R.anim.down_rotate);
                            animation1.setFillAfter(true);
                            ivCatageryDown.startAnimation(animation1);
                            classifylist_mainlist2.setVisibility(View.VISIBLE);
                            sort_mainlist.setVisibility(View.GONE);
                            sex_mainlist.setVisibility(View.GONE);
                            shadow_sort.setVisibility(View.GONE);
                            shadow_sex.setVisibility(View.GONE);
                            shadow_classify.setVisibility(View.VISIBLE);


                            // Exactly one show flag is set, which keeps the flags in step with
                            // type_name.
                            classify_one_show = true;
                            classify_two_show = false;
                            classify_three_show = false;
                        }else {
                            hide_one();

                        }


                        break;
                }
                return false;
            }
        });

        sortRelativeLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                mListView.setEnabled(false);
                switch (action){
                    case MotionEvent.ACTION_DOWN:
                        // Same toggle pattern as the category tab, but for the sort panel and its
                        // overlay.
                        if(!classify_two_show) {
                            if(!type_name.equals("")){
                                check_btn();
                            }
                            type_name = "classify_two_show";
                            type_two_lin1.setVisibility(View.VISIBLE);
                            type_two_lin2.setVisibility(View.GONE);
                            ivSortUp.clearAnimation();
                            Animation animation1 = AnimationUtils.loadAnimation(FunctionGridViewActivity.this,R.anim.down_rotate);
                            animation1.setFillAfter(true);
                            ivSortDown.startAnimation(animation1);
                            sort_mainlist.setVisibility(View.VISIBLE);
                            classifylist_mainlist2.setVisibility(View.GONE);
                            sex_mainlist.setVisibility(View.GONE);
                            shadow_classify.setVisibility(View.GONE);
                            shadow_sex.setVisibility(View.GONE);
                            shadow_sort.setVisibility(View.VISIBLE);


                            classify_two_show = true;
                            classify_one_show = false;
                            classify_three_show = false;
                        }else {
                            hide_two();
                        }

                        break;
                }
                return false;
            }
        });

        genderRelativeLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                mListView.setEnabled(false);
                switch (action){
                    case MotionEvent.ACTION_DOWN:
                        // Same toggle pattern for the gender panel.
                        if(!classify_three_show) {
                            if(!type_name.equals("")){
                                check_btn();
                            }
                            type_name = "classify_three_show";
                            type_three_lin1.setVisibility(View.VISIBLE);
                            type_three_lin2.setVisibility(View.GONE);
                            ivGenderUp.clearAnimation();
                            Animation animation1 = AnimationUtils.loadAnimation(FunctionGridViewActivity.this,R.anim.down_rotate);
                            animation1.setFillAfter(true);
                            ivGenderDown.startAnimation(animation1);
                            sex_mainlist.setVisibility(View.VISIBLE);
                            classifylist_mainlist2.setVisibility(View.GONE);
                            sort_mainlist.setVisibility(View.GONE);
                            shadow_sex.setVisibility(View.VISIBLE);
                            shadow_sort.setVisibility(View.GONE);
                            shadow_classify.setVisibility(View.GONE);

                            classify_three_show = true;
                            classify_two_show = false;
                            classify_one_show = false;
                        }else {
                            hide_three();
                        }


                        break;
                }
                return false;
            }
        });

        // The city tab has no panel. It closes whatever is open, clears the show flags and opens
        // CityselectionActivity, and the chosen city comes back through MyBroadcast.
        cityRelativeLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                mListView.setEnabled(false);
                switch (action){
                    case MotionEvent.ACTION_DOWN:
                            if(!type_name.equals("")){
                                check_btn();
                            }
                            // check_btn does nothing for this name, so the next tab touch only
                            // needs to reset the flags.
                            type_name = "classify_fore_show";

                            classify_two_show = false;
                            classify_one_show = false;
                            classify_three_show = false;

                            shadow_sex.setVisibility(View.GONE);
                            shadow_sort.setVisibility(View.GONE);
                            shadow_classify.setVisibility(View.GONE);
                            classifylist_mainlist2.setVisibility(View.GONE);
                            sort_mainlist.setVisibility(View.GONE);
                            sex_mainlist.setVisibility(View.GONE);

                            // Nothing reaches a hide_* method on this path, so Touch is called
                            // here to undo the setEnabled(false) above.
                            Touch();
                            Bundle b = new Bundle();
                            // Passes type "1" to the city picker in the Bundle.
                            b.putString("type","1");
                            activityManager.startNextActivitywithBundle(
                                    CityselectionActivity.class, b);

                        break;
                }
                return false;
            }
        });



        // Overlay taps, search cancel and tapping the normal search bar all go to onClick.
        shadow_classify.setOnClickListener(this);
        shadow_sort.setOnClickListener(this);
        shadow_sex.setOnClickListener(this);
        cancel_btn.setOnClickListener(this);
        noclick_btn.setOnClickListener(this);

        // Enables both pull gestures. Scroll events drive the header transparency in onScroll.
        mListView.setXListViewListener(this);
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setOnScrollListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row object is cast to ArtistsBean.ListBean, which assumes the list's adapter
                // holds only those beans.
                ArtistsBean.ListBean bean = (ArtistsBean.ListBean) parent.getItemAtPosition(position);
                Bundle bundle = new Bundle();
                bundle.putString("uid", String.valueOf(bean.getUid()));
                // The artist page gets uid and a "signed" flag written as the string "true" or
                // "false", taken from is_auth.
                if(bean.isIs_auth()){
                    bundle.putString("signed","true");
                }else {
                    bundle.putString("signed","false");
                }
                activityManager.startNextActivitywithBundle(ArtistHomepageActivity.class,bundle);
            }
        });

    }

    /**
     * fristInit means no live adapter is attached. refresh and loadmore mark the next request as a
     * reload or an append, and each request reads and clears them.
     */
    private boolean fristInit = true;
    private boolean refresh = false;
    private boolean loadmore = false;

    /**
     * Closes the gender panel. The up arrow is shown and rotated back with up_rotate, and when the
     * animation ends the header returns to lin1 with the down arrow.
     */
    private void hide_three() {

        type_name = "";
        type_three_lin2.setVisibility(View.VISIBLE);
        ivGenderUp.setVisibility(View.VISIBLE);
        type_three_lin1.setVisibility(View.GONE);
        ivGenderDown.clearAnimation();
        Animation animation1 = AnimationUtils.loadAnimation(FunctionGridViewActivity.this,R.anim.up_rotate);
        animation1.setFillAfter(true);
        ivGenderUp.startAnimation(animation1);
        // The listener is attached after startAnimation but before the first frame, so
        // onAnimationEnd still fires for this run.
        animation1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ivGenderUp.setVisibility(View.GONE);
                ivGenderDown.setVisibility(View.VISIBLE);
                type_three_lin1.setVisibility(View.VISIBLE);
                type_three_lin2.setVisibility(View.GONE);
            }
        });

        // Hiding the panel and overlay does not wait for the arrow animation.
        sex_mainlist.setVisibility(View.GONE);
        shadow_sex.setVisibility(View.GONE);
        classify_three_show = false;

        // Re-enables the list 300 ms later, after the tab touch disabled it.
        Touch();
    }

    /**
     * Closes the sort panel with the same arrow sequence as hide_three.
     */
    private void hide_two() {

        type_name = "";
        type_two_lin2.setVisibility(View.VISIBLE);
        ivSortUp.setVisibility(View.VISIBLE);

        type_two_lin1.setVisibility(View.GONE);
        ivSortDown.clearAnimation();
        Animation animation1 = AnimationUtils.loadAnimation(FunctionGridViewActivity.this,R.anim.up_rotate);
        animation1.setFillAfter(true);
        ivSortUp.startAnimation(animation1);
        animation1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ivSortUp.setVisibility(View.GONE);
                ivSortDown.setVisibility(View.VISIBLE);
                type_two_lin1.setVisibility(View.VISIBLE);
                type_two_lin2.setVisibility(View.GONE);
            }
        });

        sort_mainlist.setVisibility(View.GONE);
        shadow_sort.setVisibility(View.GONE);
        classify_two_show = false;

        Touch();
    }

    /**
     * Closes the category panel with the same arrow sequence as hide_three.
     */
    private void hide_one() {
        type_name = "";
        type_one_lin2.setVisibility(View.VISIBLE);
        ivCatageryUp.setVisibility(View.VISIBLE);
        type_one_lin1.setVisibility(View.GONE);
        ivCatageryDown.clearAnimation();
        Animation animation1 = AnimationUtils.loadAnimation(FunctionGridViewActivity.this,R.anim.up_rotate);
        animation1.setFillAfter(true);
        ivCatageryUp.startAnimation(animation1);
        animation1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ivCatageryUp.setVisibility(View.GONE);
                ivCatageryDown.setVisibility(View.VISIBLE);
                type_one_lin1.setVisibility(View.VISIBLE);
                type_one_lin2.setVisibility(View.GONE);
            }
        });
        classifylist_mainlist2.setVisibility(View.GONE);

        classify_one_show = false;
        shadow_classify.setVisibility(View.GONE);

        Touch();
    }

    /**
     * Closes the panel named by type_name. For "classify_fore_show", "classify_five_show" or ""
     * there is nothing to hide.
     */
    private void check_btn() {
            if (type_name.equals("classify_one_show")) {
                hide_one();

            } else if (type_name.equals("classify_two_show")) {
                hide_two();

            } else if (type_name.equals("classify_three_show")) {
                hide_three();
            } else if(type_name.equals("classify_fore_show")){

            }
    }

    /**
     * True while the category, sort or gender panel is open.
     */
    boolean classify_one_show = false;
    boolean classify_two_show = false;
    boolean classify_three_show = false;

    /**
     * Handles the search bar, the search cancel text and the three overlays.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.artists_searchlinearlayout_normal://非搜索状态
                noclick_btn.setVisibility(View.GONE);
                click_btn.setVisibility(View.VISIBLE);

                // The EditText is made focusable and focused before showSoftInput, because the
                // keyboard opens only for a focused view.
                edittext.setFocusable(true);
                edittext.setFocusableInTouchMode(true);
                edittext.setCursorVisible(true);
                edittext.requestFocus();
                imm.showSoftInput(edittext, 0);

                // Opening search closes any open panel, and type_name becomes
                // "classify_five_show", which check_btn ignores.
                if(!type_name.equals("")){
                    check_btn();
                }

                type_name = "classify_five_show";
                classify_two_show = false;
                classify_one_show = false;
                classify_three_show = false;

                shadow_sex.setVisibility(View.GONE);
                shadow_sort.setVisibility(View.GONE);
                shadow_classify.setVisibility(View.GONE);
                classifylist_mainlist2.setVisibility(View.GONE);
                sort_mainlist.setVisibility(View.GONE);
                sex_mainlist.setVisibility(View.GONE);

                break;
            // Cancel hides the keyboard, empties the box and reloads the default list through
            // returndate before closing any panel.
            case R.id.atrists_tv_cancle://取消搜索状态，回归原界面
                noclick_btn.setVisibility(View.VISIBLE);
                click_btn.setVisibility(View.GONE);

                imm.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
                edittext.setText("");

                returndate();

                if(!type_name.equals("")){
                    check_btn();
                }

                type_name = "classify_five_show";
                classify_two_show = false;
                classify_one_show = false;
                classify_three_show = false;

                shadow_sex.setVisibility(View.GONE);
                shadow_sort.setVisibility(View.GONE);
                shadow_classify.setVisibility(View.GONE);
                classifylist_mainlist2.setVisibility(View.GONE);
                sort_mainlist.setVisibility(View.GONE);
                sex_mainlist.setVisibility(View.GONE);

                break;
            // check_btn already closes the open panel. The lines after it then clear the state for
            // the panel this overlay belongs to.
            case R.id.shadow_classify:

                check_btn();
                type_name = "";
                classifylist_mainlist2.setVisibility(View.GONE);
                classify_one_show = false;
                shadow_classify.setVisibility(View.GONE);
                Touch();
                break;
            case R.id.shadow_sort:
                check_btn();
                type_name = "";
                sort_mainlist.setVisibility(View.GONE);
                shadow_sort.setVisibility(View.GONE);
                classify_two_show = false;

                Touch();
                break;
            case R.id.shadow_sex:
                check_btn();
                type_name = "";
                sex_mainlist.setVisibility(View.GONE);
                shadow_sex.setVisibility(View.GONE);
                classify_three_show = false;


                Touch();
                break;

        }
    }

    /**
     * Separate page counters for firstLoading (page1) and the unfiltered "全部" search (page2).
     * onRefresh resets both and onLoadMore increments both, together with page.
     */
    private int page1 = 1;
    private int page2 = 1;


    /**
     * Subcategory labels for each main category. maplist reaches each array through its name
     * string.
     */
    private String[] quanbuArray = {"全部"};
    private String[] geshouArray = {"流行歌手","摇滚歌手","美声歌手","民族歌手","原生态歌手","乐队、组合"};
    private String[] liyiArray = {"礼仪"};
    private String[] wudaoArray = {"古典舞","民族舞、东方舞","芭蕾舞","交谊舞","现代舞、当代舞","街舞、爵士舞、钢管舞","歌伴舞"};
    private String[] qiyueArray = {"西洋乐器","民族乐器"};
    private String[] moteArray = {"T台模特","平面模特","淘宝模特"};
    private String[] yingshiArray = {"电影","微电影","电视剧","MV","广告"};
    /**
     * Labels for the left column. They are paired by index with the array names in data1_data.
     */
    private String data1_title [] = {"全部","歌手","舞蹈","器乐","模特","影视","礼仪","主持","魔术杂技","曲艺戏曲","模仿秀","特色表演","少儿明星","编剧导演"};
    private String data1_data [] = {"quanbuArray","geshouArray","wudaoArray","qiyueArray","moteArray","yingshiArray","liyiarray","zhuchiArray","zajiArray","quyiArray","mofangxiuArray","tesebiaoyanArray","shaoermingxingArray","bianjuArray"};
    private String[] zhuchiArray = {"普通话","英语","粤语","地方方言","其他语种"};
    private String[] quyiArray = {"小品","相声","二人转","快板","京剧","越剧","黄梅戏","四川变脸","评剧","豫剧","粤剧","其他戏曲"};
    private String[] zajiArray = {"舞台魔术","宴会魔术","街头魔术","杂技"};
    private String[] mofangxiuArray = {"模仿秀"};
    private String[] tesebiaoyanArray = {"特色表演"};
    private String[] shaoermingxingArray = {"少儿影视","少儿模特","少儿歌星","少儿舞蹈","少儿组合、乐队"};
    private String[] bianjuArray = {"影视","舞台剧","戏曲","曲艺","舞蹈","活动策划","文案策划"};

    private String type ;
    /**
     * Gender choices. Sexadapter turns index i (when not 0) into the sex value i-1.
     */
    private String[] sex = {"不限","男","女"};
    /**
     * Sort choices. Sortadapter sends index 1 to 5 as the orderBy value and index 6 as "8".
     */
    private String[] sort = {"默认","评价最高","最受欢迎","成交最多","价格最低","价格最高","面议"};

    private String mainType;

    /**
     * Lets Oneadapter fill the right column from the first left entry on its first getView call
     * only.
     */
    private boolean first_sel = true;

    /**
     * Pull-down handler. It resets all page counters to 1, marks the next response as a
     * replacement and picks the request route from searchType.
     */
    @Override
    public void onRefresh() {
        page = 1;
        page1 = 1;
        page2 = 1;
        refresh = true;

        // An empty searchType means no filtered search has run, so the default route is used. "全部"
        // searches with no filters, and other categories call firstLoading.
        if(searchType.equals("")) {
            if (type.equals("全部")) {
                initSearchDate(String.valueOf(page2), "", "", "", "","");
            } else {
                firstLoading();
            }
            // setLoadwait stops the pull indicator 2 seconds later, whether or not the response
            // has arrived.
            setLoadwait();
        }else {
            // After any filtered search, refresh re-runs it with the stored filters from page 1.
            initSearchDate(String.valueOf(page),filterType,filterOrderBy,filterSex,filterCity,filterKeyword);
            setLoadwait();
        }

    }

    /**
     * Resets filters after a search is cancelled and reloads page 1 as a replacement of the
     * current rows.
     */
    private void returndate() {
        refresh = true;
        // For "全部" the filter fields are cleared and the request is reset. searchType stays
        // "other", and the labels keep their contents.
        if(type.equals("全部")) {
            filterType = "";
            filterOrderBy = "";
            filterSex = "";
            filterCity = "";
            filterKeyword = "";
            initSearchDate(String.valueOf(1), "", "", "", "","");
        } else {
            // Clearing searchType sends later refresh and load-more through firstLoading, and the
            // tab labels are reset to their defaults.
            searchType = "";
            filterType = "";
            filterOrderBy = "";
            filterSex = "";
            filterCity = "";
            filterKeyword = "";
            page1 = 1;
            firstLoading();
            tvCity.setText("城市");
            tvGender.setText("不限");
            tvSort.setText("排序");
            tvCatagery.setText(type);
        }

    }

    /**
     * Pull-up handler. It advances every page counter, so the route chosen by searchType requests
     * the next page. Example: two load-mores from a fresh start send page "3".
     */
    @Override
    public void onLoadMore() {
        page++;
        page1++;
        page2++;
        loadmore = true;
        if(searchType.equals("")) {
            if (type.equals("全部")) {
                initSearchDate(String.valueOf(page2), "", "", "", "","");
            } else {
                firstLoading();
            }
            setLoadwait();
        }else {
            initSearchDate(String.valueOf(page),filterType,filterOrderBy,filterSex,filterCity,filterKeyword);
            setLoadwait();
        }

    }

    /**
     * Loads a category page without filters, using page1 and mainType. Unlike initSearchDate, it
     * builds and sends the request on the caller's thread.
     */
    private void firstLoading() {

        Map<String, String> map = new HashMap<>();
        // The same page and mainType values go into the sign map and the body, so the sign covers
        // exactly what is sent.
        map.put("page",String.valueOf(page1));
        map.put("mainType",mainType);
        String  result = SecureUtil.getSign(map);
        RequestParams params = new RequestParams("http://203.0.113.10:8080/api/getMainTypeArtist");
        params.addBodyParameter("page", String.valueOf(page1));
        params.addBodyParameter("mainType",mainType);
        params.addBodyParameter("sign",result);
        // Flags are read and cleared before sending, as in initSearchDate, so this response keeps
        // its own refresh or append mode.
        final boolean isRefresh = refresh;
        final boolean isLoadMore = loadmore;
        refresh = false;
        loadmore = false;

        XHttpUtils.doPostLogin(params, new ResultCallBack() {
                    @Override
                    public void getResult(String result) {
                        Log.d("10000","其他:"+result);
                        mListView.setVisibility(View.VISIBLE);
                            // Schedules onLoad to stop the pull indicators 2 seconds after a
                            // successful response.
                            setLoadwait();
                            Gson gson = new Gson();
                            ArtistsBean bean = gson.fromJson(result, ArtistsBean.class);

                            // Same update rules as the search response: build the adapter if none
                            // is attached, replace rows on refresh, append on load-more.
                            if(fristInit) {
                                adapter = new ArtistsListViewAdapter(bean.getList());
                                adapter.setActivity(FunctionGridViewActivity.this);
                                mListView.setAdapter(adapter);
                                fristInit =false;
                            }

                            if(isRefresh){
                                adapter.setLit(bean.getList());
                                refresh = false;
                            }

                            if(isLoadMore){
                                adapter.addList(bean.getList());
                                if(bean.getList().size()== 0){
                                    ToastUtil.showToast(FunctionGridViewActivity.this,"暂无更多数据");
                                }
                                loadmore = false;
                            }

                        viewUtils.goneProgressbar(all_ll);
        }
        }, new ResultErrorCallBack() {
                    @Override
                    public void getResult(String result) {
                        mListView.setVisibility(View.GONE);
                        loadmore = false;
                        // With an adapter attached, the indicators are stopped right away and the
                        // adapter is detached so the next success rebuilds it.
                        if (adapter != null) {
                            onLoad();
                            mListView.setAdapter(null);
                            fristInit = true;
                        }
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
                                                    // The retry calls firstLoading directly with refresh
                                                    // and loadmore both cleared. fristInit is then true,
                                                    // so the response builds a new adapter with that
                                                    // page.
                                                    firstLoading();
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
    //下拉刷新，加载更多
    private void onLoad() {
        // Ends both pull animations and stamps the refresh time shown by the list header.
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(getCurrentTime(System.currentTimeMillis()));
    }

    /**
     * Month-day and hour-minute pattern used for the refresh time label.
     */
    public static SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

    public static String getCurrentTime(long time) {
        // A time of 0 gives an empty label. Any other millisecond value is formatted with
        // mDateFormat.
        return 0 == time ? "" : mDateFormat.format(new Date(time));
    }

    /**
     * Used while the list is at its top. It makes the tab bar fully transparent, resets the arrows
     * to down, and then hides the header without removing its space.
     */
    private void hideBackground() {
        // mutate gives this view its own copy of the drawable state, so setting alpha here does
        // not change other views that share the same background resource.
        headview.getBackground().mutate().setAlpha(0);
        catageryRelativeLayout.getBackground().mutate().setAlpha(0);
        sortRelativeLayout.getBackground().mutate().setAlpha(0);
        genderRelativeLayout.getBackground().mutate().setAlpha(0);
        cityRelativeLayout.getBackground().mutate().setAlpha(0);
        tvCatagery.setTextColor(Color.argb(0, 0, 0, 0));
        tvSort.setTextColor(Color.argb(0, 0, 0, 0));
        tvGender.setTextColor(Color.argb(0, 0, 0, 0));
        tvCity.setTextColor(Color.argb(0, 0, 0, 0));
        ivCatageryDown.getBackground().mutate().setAlpha(0);
        ivCatageryUp.getBackground().mutate().setAlpha(0);
        ivCityDown.getBackground().mutate().setAlpha(0);
        ivCityUp.getBackground().mutate().setAlpha(0);
        ivGenderDown.getBackground().mutate().setAlpha(0);
        ivGenderUp.getBackground().mutate().setAlpha(0);
        ivSortDown.getBackground().mutate().setAlpha(0);
        ivSortUp.getBackground().mutate().setAlpha(0);
        reflsh();
        initArrow();
        headview.setVisibility(View.INVISIBLE);
    }

    /**
     * Fades the tab bar in while the first row scrolls away. The header stays invisible for "全部"
     * and becomes visible for single categories.
     */
    private void changeBackground() {
        if (type.equals("全部")) {
            headview.setVisibility(View.INVISIBLE);

        } else {
            headview.setVisibility(View.VISIBLE);

        }

        // Fraction of the first row scrolled off screen. Example: top 30 with headerHeight 120
        // gives f 0.25 and alpha (int) 63.75, which is 63. A height of 0 with top 0 gives NaN, and
        // casting NaN to int gives 0.
        float f = top / (float) headerHeight;
        catageryRelativeLayout.getBackground().mutate().setAlpha((int) (f * 255));
        sortRelativeLayout.getBackground().mutate().setAlpha((int) (f * 255));
        genderRelativeLayout.getBackground().mutate().setAlpha((int) (f * 255));
        cityRelativeLayout.getBackground().mutate().setAlpha((int) (f * 255));
        headview.getBackground().mutate().setAlpha((int) (f * 255));

        tvCatagery.setTextColor(Color.argb((int) (f * 255), 0, 0, 0));
        tvSort.setTextColor(Color.argb((int) (f * 255), 0, 0, 0));
        tvCity.setTextColor(Color.argb((int) (f * 255), 0, 0, 0));
        tvGender.setTextColor(Color.argb((int) (f * 255), 0, 0, 0));

        ivCatageryDown.getBackground().mutate().setAlpha((int) (f * 255));
        ivCatageryUp.getBackground().mutate().setAlpha((int) (f * 255));
        ivCityDown.getBackground().mutate().setAlpha((int) (f * 255));
        ivCityUp.getBackground().mutate().setAlpha((int) (f * 255));
        ivGenderDown.getBackground().mutate().setAlpha((int) (f * 255));
        ivGenderUp.getBackground().mutate().setAlpha((int) (f * 255));
        ivSortDown.getBackground().mutate().setAlpha((int) (f * 255));
        ivSortUp.getBackground().mutate().setAlpha((int) (f * 255));


        // Invalidates every header view so the new alpha values are drawn.
        reflsh();
    }

    /**
     * Used once the list is past its second row. It restores every header view to full opacity.
     */
    private void showBackground() {// 当列表移动时，恢复标题栏的属性
        catageryRelativeLayout.getBackground().mutate().setAlpha(255);
        sortRelativeLayout.getBackground().mutate().setAlpha(255);
        genderRelativeLayout.getBackground().mutate().setAlpha(255);
        cityRelativeLayout.getBackground().mutate().setAlpha(255);
        headview.getBackground().setAlpha(255);
        tvCatagery.setTextColor(Color.argb(255, 0, 0, 0));
        tvSort.setTextColor(Color.argb(255, 0, 0, 0));
        tvCity.setTextColor(Color.argb(255, 0, 0, 0));
        tvGender.setTextColor(Color.argb(255, 0, 0, 0));
        ivCatageryDown.getBackground().mutate().setAlpha(255);
        ivCatageryUp.getBackground().mutate().setAlpha(255);
        ivSortDown.getBackground().mutate().setAlpha(255);
        ivSortUp.getBackground().mutate().setAlpha(255);
        ivCityUp.getBackground().mutate().setAlpha(255);
        ivCityDown.getBackground().mutate().setAlpha(255);
        ivGenderUp.getBackground().mutate().setAlpha(255);
        ivGenderDown.getBackground().mutate().setAlpha(255);
        reflsh();
    }

    /**
     * Asks each tab, label and arrow to redraw after its alpha or text colour changed.
     */
    private void reflsh() {
        catageryRelativeLayout.invalidate();
        sortRelativeLayout.invalidate();
        genderRelativeLayout.invalidate();
        cityRelativeLayout.invalidate();
        headview.invalidate();
        tvCatagery.invalidate();
        tvGender.invalidate();
        tvCity.invalidate();
        tvSort.invalidate();
        ivCatageryDown.invalidate();
        ivCatageryUp.invalidate();
        ivSortDown.invalidate();
        ivSortUp.invalidate();
        ivCityUp.invalidate();
        ivCityDown.invalidate();
        ivGenderUp.invalidate();
        ivGenderDown.invalidate();
    }

    /**
     * Shows each down arrow and hides each up arrow, the closed state of all four tabs.
     */
    private void initArrow() {
        ivCatageryDown.setVisibility(View.VISIBLE);
        ivCatageryUp.setVisibility(View.GONE);
        ivGenderDown.setVisibility(View.VISIBLE);
        ivGenderUp.setVisibility(View.GONE);
        ivSortDown.setVisibility(View.VISIBLE);
        ivSortUp.setVisibility(View.GONE);
        ivCityDown.setVisibility(View.VISIBLE);
        ivCityUp.setVisibility(View.GONE);
    }


    /**
     * Values measured in onScroll and read by changeBackground.
     */
    private int top;
    int headerHeight;

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * Header fading depends only on which row is first on screen: row 0 hides the bar, row 1 fades
     * it by how far that row has scrolled, and later rows show it fully.
     */
    @Override
    public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (firstVisibleItem == 1) {// 这是滚过第一条
            // getChildAt(0) is the first visible child, which here is the row at position 1.
            View view = listView.getChildAt(0);
            if (view != null) {
                top = -view.getTop();// 距离顶部的距离
                headerHeight = view.getHeight();// 总的第一条的距离
                // Fading is applied only while the scrolled distance lies between 0 and the row
                // height, so f stays between 0 and 1.
                if (top <= headerHeight && top >= 0) {
                    changeBackground();// 标题栏得颜色变化
                }
            }
        } else if (firstVisibleItem > 1) {
            showBackground();// 恢复正常的属性
        } else {
            hideBackground();
        }

    }

    /**
     * Stops the pull indicators 2 seconds later on the UI thread. The wait runs on a pool thread
     * so the UI thread is not blocked.
     */
    public void setLoadwait() {
        ThreadPoolUtils.onRunThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                ThreadPoolUtils.onRunUIThread(new Runnable() {
                    @Override
                    public void run() {
                        onLoad();
                    }
                });
            }
        });
    }

    /**
     * Re-enables the list 300 ms later on the UI thread, after a tab touch disabled it.
     */
    public void Touch(){
        ThreadPoolUtils.onRunThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                ThreadPoolUtils.onRunUIThread(new Runnable() {
                    @Override
                    public void run() {
                        mListView.setEnabled(true);
                    }
                });
            }
        });
    }


    /**
     * Left column of main categories. Tapping a row highlights it and loads that category's
     * subtypes into the right column.
     */
    class Oneadapter extends LookYiBaseAdapter<ClassifyBean>{

        public Oneadapter(List<ClassifyBean> mList) {
            super(mList);
        }

        /**
         * Index of the highlighted left row, 0 at start.
         */
        private int sel = 0;

        public void setSel(int sel) {
            this.sel = sel;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row view is inflated for every position, and convertView is not reused.
            View view = LayoutInflater.from(FunctionGridViewActivity.this).inflate(R.layout.adapter_type_classify_left,null);
            TextView t = (TextView) view.findViewById(R.id.text);
            LinearLayout lin = (LinearLayout)view.findViewById(R.id.linearlayout);
            onelist = mList;
            t.setText(""+mList.get(position).getTitle());
            lin.setBackgroundColor(0xfff0f0f0);
            // Rows are light grey, and the selected row is drawn darker.
            if(sel == position){
                lin.setBackgroundColor(0xffd8d8d8);
            }
            // Runs once, on whichever getView call comes first. It builds the right column from
            // the first entry, which is "全部" with the array name "quanbuArray".
            if(first_sel){
                first_sel = false;
                twolists = new ArrayList<>();
                String[] list2 = (String[]) maplist.get(mList.get(0).getData());
                twolists =  Arrays.asList(list2);
                twoa = new Twoadapter(twolists,0);
                classifylist_twolist2.setAdapter(twoa);

            }

            // The tap reuses twoa through setData with the tapped index, so the checked row is
            // looked up under that left index.
            lin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onea.setSel(position);
                    onea.notifyDataSetChanged();

                    twolists = new ArrayList<>();
                    String[] list2 = (String[]) maplist.get(mList.get(position).getData());
                    twolists =  Arrays.asList(list2);
                    twoa.setData(twolists,position);
                    twoa.notifyDataSetChanged();

                }
            });
            return view;
        }
    }

    /**
     * Set to the left adapter's list each time Oneadapter.getView runs.
     */
    List<ClassifyBean> onelist = new ArrayList<>();
    /**
     * Current filters, sent as type, orderBy, sex, city and keyword. An empty string means the
     * filter is not sent.
     */
    private String filterType = "";
    private String filterOrderBy = "";
    private String filterSex = "";
    private String filterCity = "";
    private String filterKeyword = "";
    /**
     * "" keeps onRefresh and onLoadMore on the default route. initSearchDate and MyBroadcast set
     * it to "other", and returndate clears it again for single categories.
     */
    private String searchType = "";
    /**
     * Right column of subcategories. Tapping a row applies it as the type filter and marks it with
     * a check icon.
     */
    class Twoadapter extends LookYiBaseAdapter<String> {
        /**
         * Position passed in by the last tap. getView draws the check from map, not from this
         * value.
         */
        private int sel = -1;
        /**
         * Index of the left-column category whose subtypes are shown, used as the key into map.
         */
        private int pos;
        /**
         * Checked subtype row for each left index, where -1 means none. Because xunhuan resets
         * every key before each tap is recorded, at most one row carries a check.
         */
        private Map<Integer,Integer> map = new HashMap<>();

        public Twoadapter(List<String> mList,int pos) {
            super(mList);
            this.pos = pos;
            xunhuan();
        }

        /**
         * Seeds keys 0 to classify_onelist.size()-1 with -1. pos must be one of those keys, since
         * getView unboxes map.get(pos).
         */
        private void xunhuan() {
            for(int i = 0;i<classify_onelist.size();i++){
                map.put(i,-1);
            }
        }

        public void setSel(int sel) {
            this.sel = sel;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(FunctionGridViewActivity.this).inflate(R.layout.adapter_type_classify_right,null);
            TextView t = (TextView) view.findViewById(R.id.text);
            View line = view.findViewById(R.id.list_line);
            RelativeLayout rel = (RelativeLayout)view.findViewById(R.id.relativelayout);
            ImageView check = (ImageView)view.findViewById(R.id.check_ico);
            t.setText(""+mList.get(position));
            rel.setBackgroundColor(getResources().getColor(R.color.white));
            check.setVisibility(View.GONE);
            Log.e("哈哈",map.toString());
            Log.e("哈哈",map.get(pos)+"------"+sel);
            // The divider is hidden on the last row only.
            if(position == mList.size()-1){
                line.setVisibility(View.GONE);
            }else {
                line.setVisibility(View.VISIBLE);
            }

                // Unboxes the stored Integer and compares it with this row's index to decide
                // whether the check icon shows.
                if(map.get(pos) == position){
                    rel.setBackgroundColor(getResources().getColor(R.color.white));
                    check.setVisibility(View.VISIBLE);

                }

            rel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Clears every check before recording this tap under the current left index.
                    xunhuan();
                    map.put(pos,position);

                    // A named subtype sets filterType and keeps the other filters. "全部" clears all
                    // five filters. Both restart at page "1" as a replacement.
                    if(!mList.get(position).equals("全部")){
                        filterType = ""+mList.get(position);
                        tvCatagery.setText(filterType);
                        refresh = true;
                        initSearchDate("1",filterType,filterOrderBy,filterSex,filterCity,filterKeyword);

                    }else {
                        tvCatagery.setText("全部");
                        filterType = "";
                        filterOrderBy = "";
                        filterSex = "";
                        filterCity = "";
                        filterKeyword = "";
                        refresh = true;
                        initSearchDate("1",filterType,filterOrderBy,filterSex,filterCity,filterKeyword);

                    }
                    // The panel closes and the selection is stored before the list redraws with
                    // the new check.
                    hide_one();
                    twoa.setSel(position);
                    twoa.notifyDataSetChanged();
                }
            });
            return view;
        }

        /**
         * Swaps the shown subtype list and the left index without rebuilding map, so checks
         * recorded for other left indexes are kept.
         */
        public void setData(List<String> twolists,int pos) {
            mList =  twolists;
            this.pos = pos;
        }
    }


    /**
     * Sort panel list. The highlighted row and check icon follow sel, and a tap applies the order
     * and reloads page 1.
     */
    class Sortadapter extends LookYiBaseAdapter<String>{

        public Sortadapter(List<String> mList) {
            super(mList);
        }

        private int sel = 0;

        public void setSel(int sel) {
            this.sel = sel;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(FunctionGridViewActivity.this).inflate(R.layout.adapter_type_sort,null);
            TextView t = (TextView) view.findViewById(R.id.text);
            RelativeLayout rel = (RelativeLayout)view.findViewById(R.id.relativelayout);
            ImageView check = (ImageView)view.findViewById(R.id.check_ico);
            t.setText(""+mList.get(position));
            rel.setBackgroundColor(0xfff0f0f0);
            check.setVisibility(View.GONE);
            if(sel == position){
                check.setVisibility(View.VISIBLE);
                rel.setBackgroundColor(0xffd8d8d8);
            }
            rel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Example: "价格最低" at index 4 sends orderBy "4", while "面议" at index 6 sends
                    // "8". The tab label shows the chosen text.
                    if(position != 0) {

                        if(position ==6){
                            filterOrderBy = "8";
                        }else {
                            filterOrderBy = "" + position;
                        }
                        tvSort.setText(""+mList.get(position));
                        refresh = true;
                        initSearchDate("1",filterType,filterOrderBy,filterSex,filterCity,filterKeyword);
                    }
                    // "默认" at index 0 clears all five filters, not only the sort order.
                    if(position == 0){
                        tvSort.setText("默认");
                        filterType = "";
                        filterOrderBy = "";
                        filterSex = "";
                        filterCity = "";
                        filterKeyword = "";
                        refresh = true;
                        initSearchDate("1",filterType,filterOrderBy,filterSex,filterCity,filterKeyword);

                    }
                    // The panel closes before the new selection is stored and drawn.
                    hide_two();
                    sortadapter.setSel(position);
                    sortadapter.notifyDataSetChanged();

                }
            });
            return view;
        }
    }

    /**
     * Gender panel list with the same highlight and reload behaviour as the sort list.
     */
    class Sexadapter extends LookYiBaseAdapter<String>{

        public Sexadapter(List<String> mList) {
            super(mList);
        }

        private int sel = 0;

        public void setSel(int sel) {
            this.sel = sel;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(FunctionGridViewActivity.this).inflate(R.layout.adapter_type_sex,null);
            TextView t = (TextView) view.findViewById(R.id.text);
            RelativeLayout rel = (RelativeLayout)view.findViewById(R.id.relativelayout);
            ImageView check = (ImageView)view.findViewById(R.id.check_ico);
            t.setText(""+mList.get(position));
            rel.setBackgroundColor(0xfff0f0f0);
            check.setVisibility(View.GONE);
            if(sel == position){
                check.setVisibility(View.VISIBLE);
                rel.setBackgroundColor(0xffd8d8d8);
            }
            rel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(position !=0 ) {


                            // The sex value is the index minus one: "男" at index 1 sends "0" and
                            // "女" at index 2 sends "1".
                            filterSex = "" + (position-1);

                        tvGender.setText(""+mList.get(position));
                        refresh = true;
                        initSearchDate("1",filterType,filterOrderBy,filterSex,filterCity,filterKeyword);

                    }
                    // "不限" at index 0 clears all five filters and restarts from page 1.
                    if(position == 0){
                        tvGender.setText("不限");
                        filterType = "";
                        filterOrderBy = "";
                        filterSex = "";
                        filterCity = "";
                        filterKeyword = "";
                        refresh = true;
                        initSearchDate("1",filterType,filterOrderBy,filterSex,filterCity,filterKeyword);

                    }
                    hide_three();
                    sexadapter.setSel(position);
                    sexadapter.notifyDataSetChanged();

                }
            });
            return view;
        }
    }

    /**
     * Set in init. It is unregistered in onDestroy only when it was registered.
     */
    MyBroadcast broadcastReceiver = null;

    /**
     * Unregistering here balances the registerReceiver call in init.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
    }

    /**
     * Set by each initSearchDate call and checked before the search response updates the adapter.
     */
    private boolean start = true;
    /**
     * Receives the city chosen on CityselectionActivity as the "city" extra. It applies it as a
     * filter and reloads page 1 with every stored filter.
     */
    public class MyBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            String city = intent.getStringExtra("city");
            // A broadcast with no "city" extra changes nothing.
            if (city != null) {
                filterCity = ""+city;
                tvCity.setText(city);
                // Forces onRefresh onto the filtered route, so the city is sent together with any
                // other stored filters.
                searchType = "other";
                onRefresh();
            }
        }
    }

}
