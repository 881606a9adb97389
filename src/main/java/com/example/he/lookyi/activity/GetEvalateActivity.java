/*
 * Shows the ratings a user has received, for the "uid" passed in the launching intent. init
 * registers the activity on the shared ActivityManager stack and builds a detached placeholder
 * reading "暂无评价". initDate sends a signed POST and waits for it on a pool thread. Back on the UI
 * thread, it either keeps that placeholder or copies each first_comment entry into flat string
 * beans for GetEvalateAdapter. The back button pops the activity from the same stack.
 */
package com.example.he.lookyi.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.he.lookyi.R;
import com.example.he.lookyi.adapter.GetEvalateAdapter;
import com.example.he.lookyi.base.BaseActivity;
import com.example.he.lookyi.bean.EvalateBean;
import com.example.he.lookyi.bean.EvalateListBean;
import com.example.he.lookyi.http.SecureUtil;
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

/**
 * Description : 获取评价信息的页面
 */
@ContentView(R.layout.activity_get_evalate)
public class GetEvalateActivity extends BaseActivity implements View.OnClickListener {

    private ActivityManager activityManager = null;
    private String id;


    @ViewInject(R.id.get_evalate_lv)
    private ListView lv_get;

    private GetEvalateAdapter getEvalateAdapter;
    /**
     * Scratch reference for the copy loop; each pass assigns a fresh object, so every list entry
     * is a distinct bean.
     */
    private EvalateListBean evalateListBean = null;
    /**
     * Rows built from the response are appended here, and this same list is handed to the adapter.
     */
    private List<EvalateListBean> evalateList = new ArrayList<>();
    private EvalateBean evalateBean;
    //上一层
    @ViewInject(R.id.activity_get_iv_back)
    private ImageView iv_back;
    private SharePreferenceUtil sp;
    @ViewInject(R.id.all_lin)
    private RelativeLayout all_lin;
    /**
     * Placeholder for an empty result. A View can have only one parent, so every add below first
     * checks or clears getParent.
     */
    private View notingview;
    private RelativeLayout.LayoutParams relLayoutParams;

    @Override
    public void init() {
        activityManager = ActivityManager.getInstance();
        activityManager.pushActivity(this);
        // getExtras() is null when the intent carries no extras, so the launcher has to supply the
        // "uid" extra.
        id = getIntent().getExtras().getString("uid");
        sp = SharePreferenceUtil.getInstance();
        // Inflated with a null root, so it stays detached until added to all_lin.
        notingview = LayoutInflater.from(this).inflate(R.layout.noting_layout, null);
        TextView tv_show = (TextView) notingview.findViewById(R.id.show);
        tv_show.setText("暂无评价");
        // Makes the placeholder fill all_lin and centres it there.
        relLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        relLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    }

    @Override
    public void initDate() {

        // The sign is computed over the same uid value that goes into the body, so the two must
        // stay in step.
        Map<String, String> map = new HashMap<>();
        map.put("uid", id);
        String result = SecureUtil.getSign(map);

        String url = "http://203.0.113.10:8080/api/user/comment";
        final RequestParams requestParams = new RequestParams(url);
        requestParams.addBodyParameter("uid", id);
        requestParams.addBodyParameter("sign", result);

        // Shows the placeholder while loading. The parent check matters because ViewGroup.addView
        // throws IllegalStateException for a child that already has a parent.
        ViewParent viewParentF = notingview.getParent();
        if (viewParentF == null) {
            all_lin.addView(notingview, relLayoutParams);
        }
        ThreadPoolUtils.onRunThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // postSync blocks, which is why it runs on the pool thread. Any exception,
                    // including a failed parse into EvalateBean, goes to the catch below.
                    evalateBean = x.http().postSync(requestParams, EvalateBean.class);
                    // Views may only be touched on the main thread, so the result is applied
                    // through onRunUIThread.
                    ThreadPoolUtils.onRunUIThread(new Runnable() {
                        @Override
                        public void run() {
                            // With no comments, the placeholder is detached from whatever holds it
                            // and re-added, so it ends up in all_lin exactly once.
                            if (evalateBean.getFirst_comment().size() == 0) {
                                ViewParent viewParent = notingview.getParent();
                                if (viewParent != null) {
                                    ViewGroup vg = (ViewGroup) viewParent;
                                    vg.removeView(notingview);
                                }
                                all_lin.addView(notingview, relLayoutParams);
                            } else {
                                // With comments present, the placeholder is dropped before the
                                // list is filled.
                                ViewParent viewParent = notingview.getParent();
                                if (viewParent != null) {
                                    all_lin.removeView(notingview);
                                }
                                // Each value goes through String.valueOf, so a null object field
                                // becomes the text "null" rather than throwing.
                                for (int i = 0; i < evalateBean.getFirst_comment().size(); i++) {
                                    evalateListBean = new EvalateListBean();
                                    evalateListBean.setId(String.valueOf(evalateBean.getFirst_comment().get(i).getId()));
                                    evalateListBean.setRate(String.valueOf(evalateBean.getFirst_comment().get(i).getRate()));
                                    evalateListBean.setContent(String.valueOf(evalateBean.getFirst_comment().get(i).getContent()));
                                    evalateListBean.setPerforming_effect(String.valueOf(evalateBean.getFirst_comment().get(i).getPerforming_effect()));
                                    evalateListBean.setArt_skill(String.valueOf(evalateBean.getFirst_comment().get(i).getArt_skill()));
                                    evalateListBean.setShape(String.valueOf(evalateBean.getFirst_comment().get(i).getShape()));
                                    // Popularity has no counterpart in first_comment and is always
                                    // set to an empty string.
                                    evalateListBean.setPopularity("");
                                    evalateListBean.setAppearance(String.valueOf(evalateBean.getFirst_comment().get(i).getAppearance()));
                                    evalateListBean.setTitle(String.valueOf(evalateBean.getFirst_comment().get(i).getTitle()));
                                    evalateListBean.setOrder_no(String.valueOf(evalateBean.getFirst_comment().get(i).getOrder_no()));
                                    // Tags every row with the fixed marker "frist_comment",
                                    // spelled exactly as the adapter receives it.
                                    evalateListBean.setWho("frist_comment");
                                    evalateListBean.setImgurl(String.valueOf(evalateBean.getFirst_comment().get(i).getHeadUrl()));
                                    evalateList.add(evalateListBean);
                                }
                                // A new adapter is built for each successful load and is given
                                // this activity.
                                getEvalateAdapter = new GetEvalateAdapter(evalateList);
                                getEvalateAdapter.setActivity(GetEvalateActivity.this);
                                lv_get.setAdapter(getEvalateAdapter);
                            }
                        }
                    });

                } catch (Throwable throwable) {
                    // On any failure only a toast appears, and the placeholder added before the
                    // request stays visible.
                    throwable.printStackTrace();
                    ThreadPoolUtils.onRunUIThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(GetEvalateActivity.this, "评价加载失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });

    }

    @Override
    public void initListener() {
        //上一层
        iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Only the back button is given this listener, so any click pops this activity from the
        // ActivityManager stack.
        activityManager.popActivity(this);
    }
}
