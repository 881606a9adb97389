/*
 * Shows text passed in the "content" intent extra, with a back button. init registers the screen
 * with the shared ActivityManager, initDate fills the text view, and the back button asks that
 * manager to pop the screen.
 */
package com.example.he.lookyi.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.he.lookyi.R;
import com.example.he.lookyi.base.BaseActivity;
import com.example.he.lookyi.utils.ActivityManager;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_captureresult)
public class CaptureResultActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.tv_content)
    private TextView tv_content;

    @ViewInject(R.id.iv_back)
    private ImageView iv_back;

    private ActivityManager activityManager;

    @Override
    public void init() {
        activityManager = ActivityManager.getInstance();
        activityManager.pushActivity(CaptureResultActivity.this);
    }

    @Override
    public void initDate() {
        String content = getIntent().getStringExtra("content");
        tv_content.setText(content);
    }

    @Override
    public void initListener() {
        iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // The screen is removed through the same ActivityManager that init pushed it onto.
                activityManager.popActivity(CaptureResultActivity.this);
                break;
        }
    }
}
