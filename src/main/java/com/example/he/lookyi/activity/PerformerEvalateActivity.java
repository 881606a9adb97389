/*
 * Loads and lists the evaluations for the user whose uid arrives with the launching intent. init
 * prepares the uid, the shared placeholder view and its layout rules; initDate sets the first-load
 * flag and calls loadingData. loadingData signs the uid, posts it on a pool thread and, back on
 * the UI thread, turns the parsed EvalateBean into EvalateListBean rows. On the first load, rows
 * that share an order number are merged into one row before the adapter is created; the refresh
 * and loadmore flags instead replace or append unmerged rows through that adapter. All row lists
 * are fields reused across calls, so loadingData clears them before every request.
 */
package com.example.he.lookyi.activity;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.he.lookyi.R;
import com.example.he.lookyi.adapter.PerformerEvalateAdapter;
import com.example.he.lookyi.base.BaseActivity;
import com.example.he.lookyi.bean.EvalateBean;
import com.example.he.lookyi.bean.EvalateListBean;
import com.example.he.lookyi.http.SecureUtil;
import com.example.he.lookyi.http.XHttpUtils;
import com.example.he.lookyi.interfaces.ResultCallBack;
import com.example.he.lookyi.utils.ActivityManager;
import com.example.he.lookyi.utils.SharePreferenceUtil;
import com.hyphenate.easeui.utils.ThreadPoolUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_performerevalate)
public class PerformerEvalateActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.activity_perfermer_iv_back) private ImageView iv_back;
    /**
     * ListView that receives performerEvalateAdapter once the first response with data has been
     * merged.
     */
    @ViewInject(R.id.performerevalate_lv) private ListView lv_myattention;
    /**
     * Container the placeholder is attached to and detached from; the placeholder is added to no
     * other parent in this class.
     */
    @ViewInject(R.id.all_lin) private RelativeLayout all_lin;
    private ActivityManager activityManager = null;
    private String id;
    private SharePreferenceUtil sp;
    private EvalateBean evalateBean;
    /**
     * Flat rows built from the current response only; each call to loadingData clears it before
     * the request, so the loadmore path sends just the new page to the adapter.
     */
    private List<EvalateListBean> evalateList = new ArrayList<>();
    /**
     * Output of the merge on the first load, with one row per order number that has a partner plus
     * each row that has none; it backs the adapter created on that load.
     */
    private List<EvalateListBean> finalEvalateList = new ArrayList<>();
    /**
     * Scratch reference that is reassigned to a new bean before every row is filled, so rows
     * already added to a list are not overwritten.
     */
    private EvalateListBean evalateListBean = null;
    /**
     * Selects the merge-and-create-adapter path; initDate sets it to true, and the UI callback
     * sets it to false after handling the first response, even an empty one.
     */
    private boolean fristInit = true;
    private boolean refresh = false;
    private boolean loadmore = false;
    private PerformerEvalateAdapter performerEvalateAdapter;
    /**
     * Counts, for the current outer index of the merge, the rows that are not its partner; the
     * merge code resets it on every exit path.
     */
    private int mismatchCount = 0;
    private View view;
    /**
     * Placeholder shown in all_lin while the first load runs and whenever a response has nothing
     * to show.
     */
    private View notingview;
    private RelativeLayout.LayoutParams relLayoutParams;
    private boolean merged = false;
    private boolean partnerAlreadyAdded = false;

    @Override
    public void init() {
        activityManager = ActivityManager.getInstance();
        activityManager.pushActivity(this);
        // Requires the launching intent to carry extras with a "uid" entry; getExtras() returns
        // null when there are none, and this line would then throw.
        id = this.getIntent().getExtras().getString("uid");
        sp = SharePreferenceUtil.getInstance();
        view = LayoutInflater.from(this).inflate(R.layout.activity_performerevalate, null);
        notingview = LayoutInflater.from(this).inflate(R.layout.noting_layout, null);
        TextView tv_show = (TextView) notingview.findViewById(R.id.show);
        // Sets the placeholder to a message saying there are no evaluations yet.
        tv_show.setText("暂无相关评价");
        // The placeholder fills all_lin and is centred, so its message sits in the middle of the
        // screen.
        relLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        relLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    }

    @Override
    public void initDate() {
        // Forcing the first-load flag ensures this load takes the merge path and creates the
        // adapter, even if an earlier load already cleared the flag.
        fristInit = true;
        loadingData();
    }

    private void loadingData() {
        // Both lists are cleared before each request, so rows from earlier responses never mix
        // into the next merge or the next appended page.
        evalateList.clear();
        finalEvalateList.clear();
        String url = "http://203.0.113.1:8080/api/user/comment";
        Map<String, String> map = new HashMap<>();
        map.put("uid", id);
        // The signature is computed from a map holding only uid, which matches every body
        // parameter sent besides sign itself.
        String result = SecureUtil.getSign(map);
        RequestParams requestParams = new RequestParams(url);
        requestParams.addBodyParameter("uid", id);
        requestParams.addBodyParameter("sign", result);
        // The placeholder is shown while the first request runs; the parent check is needed
        // because Android throws if a view that already has a parent is added again.
        if (fristInit) {
            ViewParent vp = notingview.getParent();
            if (vp == null) {
                all_lin.addView(notingview, relLayoutParams);
            }
        }

        // Sends the same signed parameters asynchronously; the reply is only written to the log
        // under tag "10000" and does not feed the list.
        XHttpUtils.doPost(requestParams, new ResultCallBack() {
            @Override
            public void getResult(String result) {
                Log.d("10000", result);
            }
        });

        // postSync blocks, so it runs on a pool thread, and every view change is posted back to
        // the UI thread. If it throws, only an error toast is posted, so on a first load the
        // placeholder added above stays visible.
        ThreadPoolUtils.onRunThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Blocking call that parses the response body straight into an EvalateBean;
                    // any network or parse failure ends up in the catch block below.
                    evalateBean = x.http().postSync(requestParams, EvalateBean.class);
                    ThreadPoolUtils.onRunUIThread(new Runnable() {
                        @Override
                        public void run() {
                            if (fristInit) {
                                // The first load treats the response as empty only when both lists
                                // it turns into rows, first_comment and my_second_comment, are
                                // empty.
                                if (evalateBean.getFirst_comment().size() == 0 && (evalateBean.getMy_second_comment().size() == 0)) {
                                    ViewParent vp = notingview.getParent();
                                    if (vp != null) {
                                        ViewGroup vg = (ViewGroup) vp;
                                        vg.removeView(notingview);
                                    }
                                    // Detaching and then re-adding the placeholder leaves it as
                                    // the last child of all_lin, so it is drawn over the other
                                    // children.
                                    all_lin.addView(notingview, relLayoutParams);
                                } else {
                                    ViewParent vp = notingview.getParent();
                                    if (vp != null) {
                                        // Removing from all_lin directly is correct because
                                        // all_lin is the only parent this class ever gives the
                                        // placeholder.
                                        all_lin.removeView(notingview);
                                    }
                                    // first_comment entries become rows tagged "frist_comment",
                                    // which the merge reads; each carries the rating fields and
                                    // the head image URL, and its popularity is always empty. For
                                    // reference-typed values, String.valueOf stores a null as the
                                    // text "null".
                                    for (int i = 0; i < evalateBean.getFirst_comment().size(); i++) {
                                        evalateListBean = new EvalateListBean();
                                        evalateListBean.setId(String.valueOf(evalateBean.getFirst_comment().get(i).getId()));
                                        if (evalateBean.getFirst_comment().get(i).getImgs() != null) {
                                            evalateListBean.setImgs(evalateBean.getFirst_comment().get(i).getImgs());
                                        }
                                        evalateListBean.setRate(String.valueOf(evalateBean.getFirst_comment().get(i).getRate()));
                                        evalateListBean.setContent(String.valueOf(evalateBean.getFirst_comment().get(i).getContent()));
                                        evalateListBean.setPerforming_effect(String.valueOf(evalateBean.getFirst_comment().get(i).getPerforming_effect()));
                                        evalateListBean.setArt_skill(String.valueOf(evalateBean.getFirst_comment().get(i).getArt_skill()));
                                        evalateListBean.setShape(String.valueOf(evalateBean.getFirst_comment().get(i).getShape()));
                                        evalateListBean.setPopularity("");
                                        evalateListBean.setAppearance(String.valueOf(evalateBean.getFirst_comment().get(i).getAppearance()));
                                        evalateListBean.setTitle(String.valueOf(evalateBean.getFirst_comment().get(i).getTitle()));
                                        evalateListBean.setOrder_no(String.valueOf(evalateBean.getFirst_comment().get(i).getOrder_no()));
                                        evalateListBean.setWho("frist_comment");
                                        evalateListBean.setImgurl(String.valueOf(evalateBean.getFirst_comment().get(i).getHeadUrl()));
                                        evalateList.add(evalateListBean);
                                    }

                                    // my_second_comment entries become rows tagged
                                    // "second_comment", with empty rating fields and no head image
                                    // URL; only the id, images, content, title and order number
                                    // are carried over.
                                    for (int i = 0; i < evalateBean.getMy_second_comment().size(); i++) {
                                        evalateListBean = new EvalateListBean();
                                        evalateListBean.setId(String.valueOf(evalateBean.getMy_second_comment().get(i).getId()));
                                        if (evalateBean.getMy_second_comment().get(i).getImgs() != null) {
                                            evalateListBean.setImgs(evalateBean.getMy_second_comment().get(i).getImgs());
                                        }
                                        evalateListBean.setRate("");
                                        evalateListBean.setContent(String.valueOf(evalateBean.getMy_second_comment().get(i).getContent()));
                                        evalateListBean.setPerforming_effect("");
                                        evalateListBean.setArt_skill("");
                                        evalateListBean.setShape("");
                                        evalateListBean.setPopularity("");
                                        evalateListBean.setAppearance("");
                                        evalateListBean.setTitle(String.valueOf(evalateBean.getMy_second_comment().get(i).getTitle()));
                                        evalateListBean.setOrder_no(String.valueOf(evalateBean.getMy_second_comment().get(i).getOrder_no()));
                                        evalateListBean.setWho("second_comment");
                                        evalateList.add(evalateListBean);
                                    }

                                    // Merge entries sharing an order number into one combined item; unmatched entries are kept as they are
                                    for (int i = 0; i < evalateList.size(); i++) {
                                        // Reset for each outer index; the merge outcome for i is
                                        // decided only by mismatchCount and by whether a row was
                                        // added.
                                        merged = false;
                                        partnerAlreadyAdded = false;
                                        for (int j = 0; j < evalateList.size(); j++) {
                                            // The row itself counts as a mismatch, so a row with
                                            // no partner brings mismatchCount to exactly the list
                                            // size.
                                            if (i == j) {
                                                mismatchCount++;
                                                continue;
                                            }
                                            // Rows pair up by exact string equality of their order
                                            // numbers; if a source order number was a null
                                            // reference, every such row holds "null" and they all
                                            // match one another.
                                            if (evalateList.get(i).getOrder_no().equals(evalateList.get(j).getOrder_no())) {
                                                // Before merging, the final list is searched for the
                                                // partner's order number. With three rows sharing
                                                // order A, i=0 merges rows 0 and 1, while i=1 and
                                                // i=2 each find A already present and stop, so the
                                                // third row never appears.
                                                for (int c = 0; c < finalEvalateList.size(); c++) {
                                                    String s2 = finalEvalateList.get(c).getOrder_no();
                                                    String s3 = evalateList.get(j).getOrder_no();
                                                    if (finalEvalateList.get(c).getOrder_no().equals(evalateList.get(j).getOrder_no())) {
                                                        partnerAlreadyAdded = true;
                                                        mismatchCount = 0;
                                                        break;
                                                    }
                                                }
                                                // Leaving the j loop here with mismatchCount at 0
                                                // stops the lone-row check below from also adding i.
                                                if (partnerAlreadyAdded) {
                                                    partnerAlreadyAdded = false;
                                                    break;
                                                }
                                                merged = true;

                                                evalateListBean = new EvalateListBean();

                                                // Row i is copied first and row j second, so where
                                                // both fill the same field, j's value wins. A
                                                // "frist_comment" side supplies the id, ratings,
                                                // content, title, head image URL and the
                                                // "common_comment" tag, but not its images.
                                                if (evalateList.get(i).getWho().equals("frist_comment")) {
                                                    evalateListBean.setId(String.valueOf(evalateList.get(i).getId()));
                                                    evalateListBean.setRate(String.valueOf(evalateList.get(i).getRate()));
                                                    evalateListBean.setContent(String.valueOf(evalateList.get(i).getContent()));
                                                    evalateListBean.setPerforming_effect(String.valueOf(evalateList.get(i).getPerforming_effect()));
                                                    evalateListBean.setArt_skill(String.valueOf(evalateList.get(i).getArt_skill()));
                                                    evalateListBean.setShape(String.valueOf(evalateList.get(i).getShape()));
                                                    evalateListBean.setPopularity("");
                                                    evalateListBean.setAppearance(String.valueOf(evalateList.get(i).getAppearance()));
                                                    evalateListBean.setTitle(String.valueOf(evalateList.get(i).getTitle()));
                                                    evalateListBean.setOrder_no(String.valueOf(evalateList.get(i).getOrder_no()));
                                                    evalateListBean.setImgurl(String.valueOf(evalateList.get(i).getImgurl()));
                                                    evalateListBean.setWho("common_comment");
                                                } else {
                                                    // The non-"frist_comment" side puts its content into
                                                    // picturecontent, so it does not overwrite the first
                                                    // comment's content, and it brings its images. When
                                                    // both sides are second comments, no "who" tag is
                                                    // set on the merged row here.
                                                    if (evalateList.get(i).getImgs() != null) {
                                                        evalateListBean.setImgs(evalateList.get(i).getImgs());
                                                    }
                                                    evalateListBean.setPicturecontent(String.valueOf(evalateList.get(i).getContent()));
                                                    evalateListBean.setOrder_no(String.valueOf(evalateList.get(i).getOrder_no()));
                                                }

                                                // The same copy rules are applied to the partner j,
                                                // after i, so a merged row holds one first comment's
                                                // ratings alongside the other row's images and
                                                // picturecontent.
                                                if (evalateList.get(j).getWho().equals("frist_comment")) {
                                                    evalateListBean.setId(String.valueOf(evalateList.get(j).getId()));
                                                    evalateListBean.setRate(String.valueOf(evalateList.get(j).getRate()));
                                                    evalateListBean.setContent(String.valueOf(evalateList.get(j).getContent()));
                                                    evalateListBean.setPerforming_effect(String.valueOf(evalateList.get(j).getPerforming_effect()));
                                                    evalateListBean.setArt_skill(String.valueOf(evalateList.get(j).getArt_skill()));
                                                    evalateListBean.setShape(String.valueOf(evalateList.get(j).getShape()));
                                                    evalateListBean.setPopularity("");
                                                    evalateListBean.setAppearance(String.valueOf(evalateList.get(j).getAppearance()));
                                                    evalateListBean.setTitle(String.valueOf(evalateList.get(j).getTitle()));
                                                    evalateListBean.setOrder_no(String.valueOf(evalateList.get(j).getOrder_no()));
                                                    evalateListBean.setImgurl(String.valueOf(evalateList.get(j).getImgurl()));
                                                    evalateListBean.setWho("common_comment");
                                                } else {
                                                    if (evalateList.get(j).getImgs() != null) {
                                                        evalateListBean.setImgs(evalateList.get(j).getImgs());
                                                    }
                                                    evalateListBean.setPicturecontent(String.valueOf(evalateList.get(j).getContent()));
                                                    evalateListBean.setOrder_no(String.valueOf(evalateList.get(j).getOrder_no()));
                                                }
                                                // Adding the merged row puts its order number into
                                                // the final list, which is what makes the later
                                                // partner skip itself at the check above.
                                                finalEvalateList.add(evalateListBean);
                                                // mismatchCount is a field that is not reset at the top of the i
                                                // loop, so every path that finishes with an item
                                                // must zero it to keep the count right for the next
                                                // i.
                                                mismatchCount = 0;
                                                break;
                                            } else {
                                                mismatchCount++;
                                            }
                                        }
                                        // mismatchCount counts every j that is not a partner of i, including i
                                        // itself, so mismatchCount reaching the list size means i has no
                                        // partner and is added unchanged. Example with order
                                        // numbers [A frist, A second, B frist]: i=0 merges with
                                        // j=1 into one item; i=1 finds its partner A already in
                                        // the final list and is skipped; i=2 counts 3 non-matches,
                                        // so B is added alone. The final list is [merged A, B].
                                        if (mismatchCount == evalateList.size()) {
                                            // The original row object is added unchanged, so its
                                            // who tag stays "frist_comment" or "second_comment"
                                            // for the adapter.
                                            mismatchCount = 0;
                                            finalEvalateList.add(evalateList.get(i));
                                        }
                                    }
                                    // This is the only place the adapter is created, and only
                                    // after a first load that returns data; the refresh and
                                    // loadmore paths call methods on it and need it to exist.
                                    performerEvalateAdapter = new PerformerEvalateAdapter(finalEvalateList);
                                    performerEvalateAdapter.setActivity(PerformerEvalateActivity.this);
                                    lv_myattention.setAdapter(performerEvalateAdapter);
                                }
                                // Cleared whether or not the response had data, so a later call
                                // that does not go through initDate will not redo the merge or
                                // reattach the placeholder before its request.
                                fristInit = false;
                            }

                            // This is a separate if, not an else, so a response handled with both
                            // the first-load and refresh flags set goes through both blocks and
                            // appends to the same evalateList.
                            if (refresh) {
                                // The refresh path judges emptiness by first_comment,
                                // my_first_comment and second_comment, which is not the set of
                                // lists it turns into rows just below.
                                if (evalateBean.getFirst_comment().size() == 0 && (evalateBean.getMy_first_comment().size() == 0) && (evalateBean.getSecond_comment().size() == 0)) {
                                    ViewParent vp = notingview.getParent();
                                    if (vp != null) {
                                        ViewGroup vg = (ViewGroup) vp;
                                        vg.removeView(notingview);
                                    }
                                    all_lin.addView(notingview, relLayoutParams);
                                } else {
                                    ViewParent vp = notingview.getParent();
                                    if (vp != null) {
                                        all_lin.removeView(notingview);
                                    }
                                }
                                // The refresh path builds flat rows without the who tag or head
                                // image URL and does no merging; unlike the first load, the
                                // second-comment rows here take their rate from the response.
                                for (int i = 0; i < evalateBean.getFirst_comment().size(); i++) {
                                    evalateListBean = new EvalateListBean();
                                    evalateListBean.setId(String.valueOf(evalateBean.getFirst_comment().get(i).getId()));
                                    if (evalateBean.getFirst_comment().get(i).getImgs() != null) {
                                        evalateListBean.setImgs(evalateBean.getFirst_comment().get(i).getImgs());
                                    }
                                    evalateListBean.setRate(String.valueOf(evalateBean.getFirst_comment().get(i).getRate()));
                                    evalateListBean.setContent(String.valueOf(evalateBean.getFirst_comment().get(i).getContent()));
                                    evalateListBean.setPerforming_effect(String.valueOf(evalateBean.getFirst_comment().get(i).getPerforming_effect()));
                                    evalateListBean.setArt_skill(String.valueOf(evalateBean.getFirst_comment().get(i).getArt_skill()));
                                    evalateListBean.setShape(String.valueOf(evalateBean.getFirst_comment().get(i).getShape()));
                                    evalateListBean.setPopularity("");
                                    evalateListBean.setAppearance(String.valueOf(evalateBean.getFirst_comment().get(i).getAppearance()));
                                    evalateListBean.setTitle(String.valueOf(evalateBean.getFirst_comment().get(i).getTitle()));
                                    evalateListBean.setOrder_no(String.valueOf(evalateBean.getFirst_comment().get(i).getOrder_no()));
                                    evalateList.add(evalateListBean);
                                }

                                for (int i = 0; i < evalateBean.getMy_second_comment().size(); i++) {
                                    evalateListBean = new EvalateListBean();
                                    evalateListBean.setId(String.valueOf(evalateBean.getMy_second_comment().get(i).getId()));
                                    if (evalateBean.getMy_second_comment().get(i).getImgs() != null) {
                                        evalateListBean.setImgs(evalateBean.getMy_second_comment().get(i).getImgs());
                                    }
                                    evalateListBean.setRate(String.valueOf(evalateBean.getMy_second_comment().get(i).getRate()));
                                    evalateListBean.setContent(String.valueOf(evalateBean.getMy_second_comment().get(i).getContent()));
                                    evalateListBean.setPerforming_effect("");
                                    evalateListBean.setArt_skill("");
                                    evalateListBean.setShape("");
                                    evalateListBean.setPopularity("");
                                    evalateListBean.setAppearance("");
                                    evalateListBean.setTitle(String.valueOf(evalateBean.getMy_second_comment().get(i).getTitle()));
                                    evalateListBean.setOrder_no(String.valueOf(evalateBean.getMy_second_comment().get(i).getOrder_no()));
                                    evalateList.add(evalateListBean);
                                }
                                // Gives the unmerged rows of this response to the existing adapter
                                // in place of its current list.
                                performerEvalateAdapter.setList(evalateList);
                                refresh = false;
                            }

                            // The load-more path builds rows the same way as refresh, but appends
                            // them and leaves the placeholder as it is.
                            if (loadmore) {

                                for (int i = 0; i < evalateBean.getFirst_comment().size(); i++) {
                                    evalateListBean = new EvalateListBean();
                                    evalateListBean.setId(String.valueOf(evalateBean.getFirst_comment().get(i).getId()));
                                    if (evalateBean.getFirst_comment().get(i).getImgs() != null) {
                                        evalateListBean.setImgs(evalateBean.getFirst_comment().get(i).getImgs());
                                    }
                                    evalateListBean.setRate(String.valueOf(evalateBean.getFirst_comment().get(i).getRate()));
                                    evalateListBean.setContent(String.valueOf(evalateBean.getFirst_comment().get(i).getContent()));
                                    evalateListBean.setPerforming_effect(String.valueOf(evalateBean.getFirst_comment().get(i).getPerforming_effect()));
                                    evalateListBean.setArt_skill(String.valueOf(evalateBean.getFirst_comment().get(i).getArt_skill()));
                                    evalateListBean.setShape(String.valueOf(evalateBean.getFirst_comment().get(i).getShape()));
                                    evalateListBean.setPopularity("");
                                    evalateListBean.setAppearance(String.valueOf(evalateBean.getFirst_comment().get(i).getAppearance()));
                                    evalateListBean.setTitle(String.valueOf(evalateBean.getFirst_comment().get(i).getTitle()));
                                    evalateListBean.setOrder_no(String.valueOf(evalateBean.getFirst_comment().get(i).getOrder_no()));
                                    evalateList.add(evalateListBean);
                                }

                                for (int i = 0; i < evalateBean.getMy_second_comment().size(); i++) {
                                    evalateListBean = new EvalateListBean();
                                    evalateListBean.setId(String.valueOf(evalateBean.getMy_second_comment().get(i).getId()));
                                    if (evalateBean.getMy_second_comment().get(i).getImgs() != null) {
                                        evalateListBean.setImgs(evalateBean.getMy_second_comment().get(i).getImgs());
                                    }
                                    evalateListBean.setRate(String.valueOf(evalateBean.getMy_second_comment().get(i).getRate()));
                                    evalateListBean.setContent(String.valueOf(evalateBean.getMy_second_comment().get(i).getContent()));
                                    evalateListBean.setPerforming_effect("");
                                    evalateListBean.setArt_skill("");
                                    evalateListBean.setShape("");
                                    evalateListBean.setPopularity("");
                                    evalateListBean.setAppearance("");
                                    evalateListBean.setTitle(String.valueOf(evalateBean.getMy_second_comment().get(i).getTitle()));
                                    evalateListBean.setOrder_no(String.valueOf(evalateBean.getMy_second_comment().get(i).getOrder_no()));
                                    evalateList.add(evalateListBean);
                                }
                                // Because evalateList was cleared at the start of loadingData,
                                // only this response's rows are appended; on an empty page an
                                // empty list is passed.
                                performerEvalateAdapter.addList(evalateList);
                                // A "no more data" toast appears when all three lists checked here
                                // are empty; the flag is still cleared afterwards, so the next
                                // load-more request proceeds as normal.
                                if (evalateBean.getFirst_comment().size() == 0 && (evalateBean.getMy_first_comment().size() == 0) && evalateBean.getSecond_comment().size() == 0) {
                                    ShowToast("暂无更多数据");
                                }
                                loadmore = false;
                            }

                        }
                    });
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    ThreadPoolUtils.onRunUIThread(new Runnable() {
                        @Override
                        public void run() {
                            ShowToast("加载失败");
                        }
                    });
                }
            }
        });
    }

    @Override
    public void initListener() {
        // The back icon is the only view given this listener, and onClick handles only its id.
        iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_perfermer_iv_back:
                // Removes this activity from the ActivityManager stack it was pushed onto in init.
                activityManager.popActivity(this);
                break;
        }
    }
}
