/*
 * Lists the user's sub-artists in a grid. init reads an ArtistListBean from the intent extras, and
 * initDate passes its list and the maximum and current sub-artist counts to a SubArtistAdapter. On
 * each onRestart the activity notes the list size, fetches the list again with the stored token,
 * replaces the adapter's data, and broadcasts board_user when the size has changed.
 */
package com.example.he.lookyi.activity;

import android.content.Intent;
import android.view.View;

import com.example.he.lookyi.R;
import com.example.he.lookyi.adapter.SubArtistAdapter;
import com.example.he.lookyi.base.BaseActivity;
import com.example.he.lookyi.bean.ArtistListBean;
import com.example.he.lookyi.http.SecureUtil;
import com.example.he.lookyi.http.XHttpUtils;
import com.example.he.lookyi.interfaces.ResultCallBack;
import com.example.he.lookyi.utils.ActivityManager;
import com.example.he.lookyi.utils.SharePreferenceUtil;
import com.example.he.lookyi.view.MyGridView;
import com.example.he.lookyi.weight.TitleBar;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.acitivity_manager)
public class ManagerActivity extends BaseActivity {
    private SharePreferenceUtil sp;
    private ActivityManager activityManager;
    private SubArtistAdapter subArtistAdapter;
    private ArtistListBean subArtistListBean;
    @ViewInject(R.id.title_bar)
    private TitleBar titleBar;
    @ViewInject(R.id.manager_gd)
    private MyGridView manger_gd;
    /**
     * The list size just before a refresh, compared with the fresh list in the callback.
     */
    private int count;

    @Override
    public void init() {
        sp = SharePreferenceUtil.getInstance();
        activityManager = ActivityManager.getInstance();
        activityManager.pushActivity(this);
        initTitleBar();
        // The starting intent must carry extras holding a serializable ArtistListBean under
        // "subAristBean"; initDate dereferences it at once.
        subArtistListBean = (ArtistListBean) getIntent().getExtras().getSerializable("subAristBean");
    }

    private void initTitleBar() {
        titleBar.setLeftImageResource(R.drawable.login_left_iv_selector);
        titleBar.setRightTextGone();
        titleBar.setRightImageGone();
        titleBar.setSearchGone();
        titleBar.setTitle("艺人管理");
        titleBar.setBackgroundColor(getResources().getColor(R.color.white));
        titleBar.setLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activityManager.popActivity(ManagerActivity.this);
            }
        });
    }

    @Override
    public void initDate() {
        subArtistAdapter = new SubArtistAdapter(subArtistListBean.getList(), this);
        subArtistAdapter.setActivity(this);
        // Passes the maximum and the current sub-artist count to the adapter.
        subArtistAdapter.setMaxArtistCount(subArtistListBean.getMaxSubArtistCount(), subArtistListBean.getCurSubArtistCount());
        manger_gd.setAdapter(subArtistAdapter);
    }

    @Override
    public void initListener() {

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // For example, 3 artists before and 4 from the server triggers the board_user broadcast; 3
        // and 3 does not.
        count = subArtistListBean.getList().size();
        getManagerInformation();
    }

    public void getManagerInformation() {
        Map<String, String> artistListMap = new HashMap<>();

        String artistListurl = "http://203.0.113.10:8080/api/user/getSubArtist";

        artistListMap.put("token", sp.getToken());
        // The signature covers only the token, which is sent next to it.
        String artistListresult = SecureUtil.getSign(artistListMap);
        RequestParams artistListParams = new RequestParams(artistListurl);
        artistListParams.addBodyParameter("sign", artistListresult);
        artistListParams.addBodyParameter("token", sp.getToken());

        XHttpUtils.doPost(artistListParams, new ResultCallBack() {
            @Override
            public void getResult(String result) {
                Gson gson = new Gson();
                // Replacing the field means the next onRestart counts the freshly fetched list,
                // not the one from the intent.
                subArtistListBean = gson.fromJson(result, ArtistListBean.class);
                subArtistAdapter.setList(subArtistListBean.getList());
                subArtistAdapter.setMaxArtistCount(subArtistListBean.getMaxSubArtistCount(), subArtistListBean.getCurSubArtistCount());
                subArtistAdapter.notifyDataSetChanged();
                // notify the user page when the number of sub artists changed
                if (count != subArtistListBean.getList().size()) {
                    sendBroadcast(new Intent("board_user"));
                }
            }
        });
    }
}
