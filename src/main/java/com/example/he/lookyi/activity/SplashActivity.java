/*
 * Splash screen that switches the window to full screen in init and starts a two-second timer in
 * initDate. When the timer fires, it opens WelcomeActivity on the first launch or MainActivity on
 * later ones. The choice depends on a boolean "flag" kept in the private "isfirst" preferences.
 * onDestroy cancels the timer.
 */
package com.example.he.lookyi.activity;

import android.content.SharedPreferences;
import android.view.WindowManager;

import com.example.he.lookyi.R;
import com.example.he.lookyi.base.BaseActivity;
import com.example.he.lookyi.utils.ActivityManager;

import java.util.Timer;
import java.util.TimerTask;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.fragment_splash)
public class SplashActivity extends BaseActivity {
    private ActivityManager activityManager = null;
    /**
     * Kept in a field so onDestroy can cancel the pending navigation.
     */
    private Timer timer = null;

    @Override
    public void init() {
        activityManager = ActivityManager.getInstance();
        activityManager.pushActivity(this);

        full(true);

    }

    @Override
    public void initDate() {
        timer = new Timer();
        // The task runs once on the Timer's own background thread, 2000 ms after scheduling.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                SharedPreferences sp = getSharedPreferences("isfirst",MODE_PRIVATE);
                // The default is true when the key was never written, which routes the first
                // launch to the welcome screen.
                boolean flag = sp.getBoolean("flag", true);

                if (flag) {
                    activityManager.startNextActivity(WelcomeActivity.class);
                    activityManager.popActivity(SplashActivity.this);

                    //将数据保存

                    SharedPreferences.Editor editor = sp.edit();
                    // The flag is set to false only on the first-launch path, after navigating;
                    // commit writes it synchronously before the task ends.
                    editor.putBoolean("flag", false);
                    editor.commit();

                } else {
                    activityManager.startNextActivity(MainActivity.class);
                    activityManager.popActivity(SplashActivity.this);

                }
            }
        }, 2000);

    }

    @Override
    public void initListener() {

    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the task if it has not run yet, so a splash closed early does not
        // navigate.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    /**
     * true ORs FLAG_FULLSCREEN into the window attributes and adds FLAG_LAYOUT_NO_LIMITS; false
     * ANDs with the complement to clear fullscreen and clears NO_LIMITS.
     */
    private void full(boolean enable) {
        if (enable) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(lp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attr);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }
}
