package com.example.he.lookyi.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells when the soft keyboard opens or closes, from the part of the window left visible.
 */
public class SoftKeyboardUtil {

    public interface OnSoftKeyboardChangeListener {
        void onSoftKeyBoardChange(int softKeybardHeight, boolean visible);
    }

    /**
     * Calls the listener each time the height the keyboard covers changes. The keyboard counts as
     * shown when it covers more than a quarter of the window.
     */
    public static void observeSoftKeyboard(Activity activity, final OnSoftKeyboardChangeListener listener) {
        final View decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private int previousHeight = -1;

            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                int rootHeight = decorView.getRootView().getHeight();
                int keyboardHeight = rootHeight - rect.bottom;
                if (keyboardHeight != previousHeight) {
                    previousHeight = keyboardHeight;
                    listener.onSoftKeyBoardChange(keyboardHeight, keyboardHeight > rootHeight / 4);
                }
            }
        });
    }
}
