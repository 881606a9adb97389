/*
 * Shows one article. The author avatar, name and publish time come from Intent extras, and the
 * body loads in an ObservableWebView from a URL built from "url_id". Scrolling with a positive dy
 * shows a share bar at the bottom, and other scrolls dismiss it. Tapping the bar opens a ShareSDK
 * one-key share sheet with the article's title, sentence and icon, plus a custom button that
 * copies the link. onDestroy also dismisses any visible bar.
 */
package com.example.he.lookyi.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.example.he.lookyi.R;
import com.example.he.lookyi.base.BaseActivity;
import com.example.he.lookyi.sharesdk.themes.classic.share.OnekeyShare;
import com.example.he.lookyi.utils.ActivityManager;
import com.example.he.lookyi.utils.ImageUtils;
import com.example.he.lookyi.utils.ToastUtil;
import com.example.he.lookyi.weight.ObservableWebView;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_star)
public class StarActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.star_iv_back)
    private ImageView ivBack;
    @ViewInject(R.id.star_icon)
    private ImageView iv_star;
    @ViewInject(R.id.star_name)
    private TextView star_name;
    @ViewInject(R.id.star_time_number)
    private TextView star_time_number;
    @ViewInject(R.id.about_rl)
    private RelativeLayout about_rl;
    @ViewInject(R.id.star_webview)
    private ObservableWebView webView;
    @ViewInject(R.id.activity_prograssbar)
    private RelativeLayout prograssbar;
    private Bundle bundle;
    private String name;
    private String time;
    /**
     * Avatar path from the "head_url" key. The share image uses head_icon, read from the separate
     * "headurl" key.
     */
    private String head_url;
    private String readnumber;
    private String url_id;
    private String title;
    private String sentenct;
    private String head_icon;
    /**
     * Non-null only while the share bar is showing; the scroll callback uses it to keep a single
     * popup at a time.
     */
    private PopupWindow popWnd;


    private ActivityManager activityManager = null;

    @Override
    public void init() {
        activityManager = ActivityManager.getInstance();
        activityManager.pushActivity(this);
        // All values come from the starting Intent's extras, which must be present because
        // getString is called on the bundle directly.
        bundle = getIntent().getExtras();
        name = bundle.getString("name");
        head_url = bundle.getString("head_url");
        time = bundle.getString("time");
        readnumber = bundle.getString("join");
        url_id = bundle.getString("url_id");
        title = bundle.getString("title");
        sentenct = bundle.getString("sentence");
        head_icon = bundle.getString("headurl");
    }

    @Override
    public void initDate() {
        // Circular crop with memory caching for the author avatar.
        ImageOptions options = new ImageOptions.Builder().setCircular(true).setUseMemCache(true).build();
        star_time_number.setText(time + "发布");
        star_name.setText(name);
        // The stored path goes through ImageUtils.formatPath before xUtils binds it to the
        // ImageView.
        x.image().bind(iv_star, ImageUtils.formatPath(head_url), options);

        WebSettings mWebSettings = webView.getSettings();
        // JavaScript, zoom controls, a wide viewport and single-column layout are enabled before
        // the page loads.
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setSupportZoom(true);
        mWebSettings.setBuiltInZoomControls(true);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // The in-app load appends t=6666; the shared and copied links below use the same page
        // without it.
        webView.loadUrl("http://www.app-site.example/upload/h5/xqy.html?id=" + url_id + "&t=6666");
        // The client keeps link navigation inside this WebView and toggles the progress overlay
        // per page.
        webView.setWebViewClient(new webViewClient());
        webView.setOnScrollChangedCallback(new ObservableWebView.OnScrollChangedCallback() {
            @Override
            public void onScroll(int dx, int dy) {
                // The first scroll with a positive dy builds and shows the bar; later positive
                // scrolls find popWnd set and do nothing.
                if (dy > 0) {
                    if (popWnd == null) {
                        View contentView = LayoutInflater.from(StarActivity.this).inflate(
                                R.layout.popuwindowstart, null);
                        popWnd = new PopupWindow(StarActivity.this);
                        popWnd.setContentView(contentView);
                        // A null background leaves only the inflated layout visible.
                        popWnd.setBackgroundDrawable(null);
                        RelativeLayout rel = (RelativeLayout) contentView
                                .findViewById(R.id.share_rel);


                        popWnd.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                        popWnd.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                        // Anchored to the bottom of webview_rel with zero offsets, full width and
                        // content height.
                        popWnd.showAtLocation((View) findViewById(R.id.webview_rel), Gravity.BOTTOM, 0, 0);

                        rel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showShare();
                            }
                        });

                    }
                } else {
                    // Any dy of zero or less dismisses the bar and clears the reference, so the
                    // next positive scroll builds a new one.
                    if (popWnd != null) {
                        popWnd.dismiss();
                        popWnd = null;
                    }
                }
            }
        });
    }

    private void showShare() {
        // The SDK is initialised each time before the share sheet is built.
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        oks.setTitle(title);
        // The title link, content link and site link all use the same article URL.
        oks.setTitleUrl("http://www.app-site.example/upload/h5/xqy.html?id=" + url_id);
        oks.setText(sentenct);
        oks.setImageUrl(head_icon);
        oks.setUrl("http://www.app-site.example/upload/h5/xqy.html?id=" + url_id);
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl("http://www.app-site.example/upload/h5/xqy.html?id=" + url_id);
        // Icon for the extra "copy link" entry in the share sheet, decoded each time sharing
        // opens.
        Bitmap enableLogo = BitmapFactory.decodeResource(getResources(), R.drawable.sns_icon);
        String label = "复制链接";
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            @SuppressLint("NewApi")
            public void onClick(View v) {
                // 复制分享链接到剪贴板
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // Copies the same article URL that the share targets use.
                clipboard.setText("http://www.app-site.example/upload/h5/xqy.html?id=" + url_id);
                ToastUtil.showToast(StarActivity.this, "复制成功");
            }
        };
        oks.setCustomerLogo(enableLogo, label, listener);
        oks.show(this);
    }

    @Override
    public void initListener() {
        ivBack.setOnClickListener(this);
    }

    /**
     * Only ivBack registers this listener, so any click here closes the screen.
     */
    @Override
    public void onClick(View v) {
        activityManager.popActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Dismissed so the popup window does not outlive the activity that showed it.
        if (popWnd != null) {
            popWnd.dismiss();
            popWnd = null;
        }
        super.onDestroy();
    }


    /**
     * Handles every page and link load for the article WebView.
     */
    private class webViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Each clicked link loads in this same WebView; returning true stops the WebView from
            // handling the URL itself.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The overlay is shown at each page start and hidden at page finish, so it also covers
            // links followed inside the page.
            prograssbar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            prograssbar.setVisibility(View.GONE);
        }
    }
}
