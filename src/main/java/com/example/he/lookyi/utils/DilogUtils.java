/*
 * Shows one full-screen PopupWindow with a status message, kept in static fields so later calls
 * act on the same window. show inflates the given layout in a loading state, with the progress bar
 * visible and the icon hidden, and centers the popup over the anchor view. alterContent switches
 * those views to an icon with new text, and dissmiss closes the window. alterContent must follow
 * show, because it uses the views that show looked up.
 */
package com.example.he.lookyi.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.he.lookyi.R;

public class DilogUtils {

    private static View view;
    private static ProgressBar progressBar;
    private static ImageView imageView;
    private static TextView content_tv;
    private static PopupWindow popupWindow;

    public static void show(Activity activity,String title,int rs,int layoutid,View view1){
        // A popup still open from an earlier show is dismissed first, so at most one is on screen.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        LayoutInflater factory = LayoutInflater.from(activity);
        // The layout must contain alet_title, alert_show_icon and alert_show_pro, or the lookups
        // return null and the setVisibility calls below throw.
        view = factory.inflate(layoutid, null);
        content_tv = (TextView) view.findViewById(R.id.alet_title);
        imageView = (ImageView) view.findViewById(R.id.alert_show_icon);
        progressBar = (ProgressBar) view.findViewById(R.id.alert_show_pro);
        progressBar.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.GONE);
        content_tv.setText(title);
        // The screen width and 600px height given here are replaced at once by MATCH_PARENT in
        // both directions.
        popupWindow = new PopupWindow(view, DisplayUtils.getWidthPx(activity), 600);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.showAtLocation(view1, Gravity.CENTER, 0, 0);
    }

    /**
     * Works on the views kept from the most recent show call: it hides the spinner, shows the icon
     * from resource rs and replaces the text.
     */
    public static void alterContent(String title,int rs){
        progressBar.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageResource(rs);
        content_tv.setText(title);
    }

    public static void dissmiss(){
        if(popupWindow!=null){
            popupWindow.dismiss();
            popupWindow=null;
        }
    }
}
