/*
 * Shows a loading indicator or a tap-to-reload panel over a RelativeLayout. initView inflates one
 * overlay from R.layout.refreshlayout and must run before any other method. The visibility methods
 * switch which of the overlay's two children shows, and attach or detach the overlay on the given
 * parent. Taps on the reload panel go to the RefreshCallBack set by setRefreshListener.
 */
package com.example.he.lookyi.utils;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.example.he.lookyi.R;
import com.example.he.lookyi.interfaces.RefreshCallBack;

public class ViewUtils {
    private ProgressBar progressbar;
    private RelativeLayout reloading_rel;
    private View refreshview;
    private RelativeLayout.LayoutParams relLayoutParams;
    private RefreshCallBack refreshCallBack;

    public void initView(Activity activity) {
        // Inflating with a null root drops the layout's own root params, so relLayoutParams
        // supplies full-size, centered params when the overlay is added.
        refreshview = LayoutInflater.from(activity).inflate(R.layout.refreshlayout, null);
        progressbar = (ProgressBar) refreshview.findViewById(R.id.progressbar);
        reloading_rel = (RelativeLayout) refreshview.findViewById(R.id.reloading_rel);
        relLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        relLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        reloading_rel.setVisibility(View.GONE);
        progressbar.setVisibility(View.GONE);
        reloading_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setRefreshListener must have been called before the panel is tapped.
                refreshCallBack.refresh();
            }
        });
    }

    public void setRefreshListener(RefreshCallBack refreshCallBack) {
        this.refreshCallBack = refreshCallBack;
    }

    public void goneProgressbar(RelativeLayout parentView) {
        progressbar.setVisibility(View.GONE);
        RemoveView(parentView);
    }

    public void visibilityProgressbar(RelativeLayout parentView) {
        // Hides the reload panel, so only one of the two children is visible at a time.
        progressbar.setVisibility(View.VISIBLE);
        reloading_rel.setVisibility(View.GONE);
        AddView(parentView);
    }

    public void goneReloading_rel(RelativeLayout parentView) {
        reloading_rel.setVisibility(View.GONE);
        RemoveView(parentView);
    }

    public void visibilityReloading_rel(RelativeLayout parentView) {
        reloading_rel.setVisibility(View.VISIBLE);
        progressbar.setVisibility(View.GONE);
        AddView(parentView);
    }

    public void AddView(RelativeLayout parentView){
        ViewParent parent = refreshview.getParent();
        // A view can have only one parent; this check stops the overlay from being added twice,
        // which Android rejects with an exception.
        if (parent == null){
            parentView.addView(refreshview,relLayoutParams);
        }
    }

    public void RemoveView(RelativeLayout parentView){
        ViewParent parent = refreshview.getParent();
        // Detaches the overlay only when it is attached. Removal goes through parentView, so the
        // caller should pass the same parent it used when showing the overlay.
        if (parent != null){
            parentView.removeView(refreshview);
        }
    }

}
