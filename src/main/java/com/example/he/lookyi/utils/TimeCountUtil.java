package com.example.he.lookyi.utils;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Countdown on a "send code" button: while it runs the button is disabled and shows the seconds
 * left; at the end it shows its own text again and can be pressed again.
 */
public class TimeCountUtil extends CountDownTimer {

    private final Activity activity;
    private final TextView textView;
    private final CharSequence text;

    public TimeCountUtil(Activity activity, long millisInFuture, long countDownInterval, TextView textView) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
        this.textView = textView;
        this.text = textView.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (activity.isFinishing()) {
            cancel();
            return;
        }
        textView.setEnabled(false);
        textView.setClickable(false);
        textView.setText(millisUntilFinished / 1000 + "秒后重发");
    }

    @Override
    public void onFinish() {
        textView.setText(text);
        textView.setEnabled(true);
        textView.setClickable(true);
    }
}
