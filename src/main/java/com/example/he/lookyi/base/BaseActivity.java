/*
 * Gives every subclass activity a fixed start-up order: after the base onCreate, view injection
 * runs, then init, initListener and initDate in that order. It also reuses one toast for all
 * messages and, on resume, resets the chat notifier.
 */
package com.example.he.lookyi.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.hyphenate.easeui.controller.EaseUI;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import org.xutils.x;

public abstract class BaseActivity extends FragmentActivity {

    private Toast mToast;
    public SystemBarTintManager tintManager;
    public Bundle savedInstanceState;

    public abstract void init();

    public abstract void initListener();

    public abstract void initDate();

    @Override
    @Nullable
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Injection runs before init, so views bound by xUtils are already set when the subclass
        // hooks read them.
        x.view().inject(this);
        init();
        initListener();
        initDate();


    }


    public void ShowToast(final String text) {

        if (!TextUtils.isEmpty(text)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // One Toast is kept and its text replaced, so quick repeated calls update the
                    // shown message instead of stacking toasts; null or empty text shows nothing.
                    if (mToast == null) {

                        mToast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG);

                    } else {
                        mToast.setText(text);

                    }

                    mToast.show();
                }
            });
        }

    }

    protected void onResume() {
        super.onResume();
        if(EaseUI.getInstance().getNotifier() != null){
            EaseUI.getInstance().getNotifier().reset();

        }

    }


}
