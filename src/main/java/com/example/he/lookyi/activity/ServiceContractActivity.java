/*
 * Shows the user agreement page in a WebView under a fixed title, with a back button that pops the
 * screen through ActivityManager. init does all the setup, so initDate is left empty.
 */
package com.example.he.lookyi.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.he.lookyi.R;
import com.example.he.lookyi.base.BaseActivity;
import com.example.he.lookyi.utils.ActivityManager;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 描述：用户协议界面（注册时阅读）
 */
@ContentView(R.layout.fragment_service_contract)
public class ServiceContractActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.fragment_service_webview)
    private WebView webView;
    @ViewInject(R.id.fragment_service_iv_back)
    private ImageView ivBack;// 返回
    @ViewInject(R.id.webview_title)
    private TextView webview_title;
    private ActivityManager activityManager = null;

    @Override
    public void init() {
        activityManager = ActivityManager.getInstance();
        activityManager.pushActivity(this);

        webview_title.setText("用户协议");
        webView.loadUrl("http://www.app-site.example/upload/agreement.html");
        // The client is set right after loadUrl is called on the main thread, so it is in place
        // before any link on the page can be followed.
        webView.setWebViewClient(new webViewClient());
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
    }

    @Override
    public void initDate() {

    }

    @Override
    public void initListener() {
        ivBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_service_iv_back: // 返回
                activityManager.popActivity(this);
                break;
        }
    }

    /**
     * It loads each followed link in the same WebView and returns true, which keeps navigation
     * inside this screen instead of handing the link to another app.
     */
    private class webViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
}
