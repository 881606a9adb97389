// Stand-in for the sliding-menu library (com.jeremyfeinstein.slidingmenu): small working replacement.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * Holds the activity's content and a menu beside it. Shown, the menu covers the left of the
 * screen up to the behind offset and the content moves right to make room; a tap on the strip of
 * content still in view hides the menu again. Dragging, fading and the canvas transformers are
 * not drawn.
 */
public class SlidingMenu extends RelativeLayout {

    public static final int LEFT = 0;
    public static final int SLIDING_CONTENT = 1;
    public static final int TOUCHMODE_NONE = 2;

    public interface CanvasTransformer {
        void transformCanvas(Canvas canvas, float percentOpen);
    }

    private final FrameLayout content;
    private final FrameLayout menu;
    private int behindOffset;
    private boolean menuShowing;

    public SlidingMenu(Context context) {
        super(context);
        content = new FrameLayout(context);
        menu = new FrameLayout(context);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(menu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        menu.setVisibility(GONE);
    }

    /** Inflates the menu's layout into the menu. */
    public void setMenu(int layoutResId) {
        menu.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutResId, menu, true);
    }

    /** How much of the content stays in view while the menu is shown. */
    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
        LayoutParams params = (LayoutParams) menu.getLayoutParams();
        params.rightMargin = behindOffset;
        menu.setLayoutParams(params);
    }

    /** Moves the activity's content into this view and puts this view in its place. */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup parent = (ViewGroup) activity.findViewById(android.R.id.content);
        while (parent.getChildCount() > 0) {
            View child = parent.getChildAt(0);
            parent.removeViewAt(0);
            content.addView(child);
        }
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void toggle() {
        if (menuShowing) {
            showContent();
        } else {
            showMenu();
        }
    }

    private void showMenu() {
        menuShowing = true;
        menu.setVisibility(VISIBLE);
        menu.bringToFront();
        content.setTranslationX(Math.max(0, getWidth() - behindOffset));
    }

    public void showContent() {
        menuShowing = false;
        menu.setVisibility(GONE);
        content.setTranslationX(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return menuShowing && event.getX() >= getWidth() - behindOffset;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (menuShowing && event.getAction() == MotionEvent.ACTION_UP) {
            showContent();
        }
        return menuShowing || super.onTouchEvent(event);
    }

    public void setFadeEnabled(boolean enabled) {
    }

    public void setMode(int mode) {
    }

    public void setBehindScrollScale(float scale) {
    }

    public void setFadeDegree(float degree) {
    }

    public void setTouchModeAbove(int mode) {
    }

    public void setAboveCanvasTransformer(CanvasTransformer transformer) {
    }

    public void setBehindCanvasTransformer(CanvasTransformer transformer) {
    }

    /** The menu does not open by dragging, so no view needs to be kept from starting a drag. */
    public void addIgnoredView(View view) {
    }
}
