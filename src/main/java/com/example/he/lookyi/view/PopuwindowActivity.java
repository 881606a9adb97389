/*
 * Hosts a share popup built from three serializable extras and ties this activity's life to it.
 * init() registers the activity with the ActivityManager and builds the popup. initListener()
 * makes any dismissal of the popup pop the activity. initDate() shows the popup once the root
 * layout has been posted to. The findViewById override also reaches into the popup's content view,
 * and onDestroy() closes a still-showing popup without triggering that pop.
 */
package com.example.he.lookyi.view;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.example.he.lookyi.R;
import com.example.he.lookyi.base.BaseActivity;
import com.example.he.lookyi.bean.BasicInfoBean;
import com.example.he.lookyi.bean.PerformerBean;
import com.example.he.lookyi.bean.UserPhotoBean;
import com.example.he.lookyi.utils.ActivityManager;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 分享名片：把 BaseBean、performerBean 和 photoList 交给 SharePicPopuwindow 并显示它，弹窗关闭时本界面也关闭
 */
@ContentView(R.layout.activity_popuwindow)
public class PopuwindowActivity extends BaseActivity {

    @ViewInject(R.id.popuwindow_root)
    private FrameLayout popuwindow_root;

    private ActivityManager activityManager;
    private SharePicPopuwindow sharePicPopuwindow;

    @Override
    public void init() {
        activityManager = ActivityManager.getInstance();
        // Pushed here and popped again by the dismiss listener set in initListener().
        activityManager.pushActivity(this);
        Bundle bundle = getIntent().getExtras();
        // Each extra is read by key and cast; a missing key gives null for that argument. The
        // support FragmentManager is passed so the popup can hold fragments of this activity.
        sharePicPopuwindow = new SharePicPopuwindow(this, (BasicInfoBean) bundle.getSerializable("BaseBean"),
                (PerformerBean) bundle.getSerializable("performerBean"),
                (List<UserPhotoBean.ListBean>) bundle.getSerializable("photoList"), getSupportFragmentManager());
    }

    @Override
    public void initListener() {
        // Uses the popup built in init(), so init() must already have run.
        sharePicPopuwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismissal of the popup, so closing the popup also removes this
                // activity through the manager.
                activityManager.popActivity(PopuwindowActivity.this);
            }
        });
    }

    @Override
    public void initDate() {
        // 弹窗要等界面挂到窗口上才能显示
        popuwindow_root.post(new Runnable() {
            @Override
            public void run() {
                // The runnable runs later, so the activity may already be finishing by then; in
                // that case the popup is not shown.
                if (!isFinishing()) {
                    sharePicPopuwindow.showUp(popuwindow_root);
                }
            }
        });
    }

    /**
     * 弹窗里 ViewPager 的分页是本界面的 Fragment，FragmentManager 通过这里找它们的容器
     */
    @Override
    public <T extends View> T findViewById(int id) {
        // The activity's own views are searched first, and the popup's content view only when the
        // id isn't found there.
        T view = super.findViewById(id);
        // The null check covers lookups made before init() has built the popup.
        if (view == null && sharePicPopuwindow != null) {
            view = sharePicPopuwindow.getContentView().findViewById(id);
        }
        return view;
    }

    @Override
    protected void onDestroy() {
        // The listener is cleared first so this dismiss does not call popActivity while the
        // activity is already being destroyed.
        if (sharePicPopuwindow.isShowing()) {
            sharePicPopuwindow.setOnDismissListener(null);
            sharePicPopuwindow.dismiss();
        }
        super.onDestroy();
    }
}
