/*
 * Shows an invitation-performance contract in a WebView and asks HTMLFile2PDF to write a PDF named
 * lookyi_contract.pdf under Constant.MyAvatarDir. All the work happens in init. The WebView is set
 * up for JavaScript, zoom and fit-to-width layout, then the contract markup is built as one inline
 * HTML string and loaded. Link taps stay inside the same WebView through the inner webViewClient,
 * and initDate and initListener are empty because the page has no controls.
 */
package com.example.he.lookyi.activity;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.he.lookyi.R;
import com.example.he.lookyi.base.BaseActivity;
import com.example.he.lookyi.constant.Constant;
import com.example.he.lookyi.utils.HTMLFile2PDF;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.contract_layout)
public class ContractActivity extends BaseActivity {
    @ViewInject(R.id.contract_webview)
    private WebView webView;
    /** 合同PDF文件名 */
    private String fileName = "lookyi_contract.pdf";


    @Override
    public void init() {
        // The converter is created first but only used at the end of init, after the load call.
        HTMLFile2PDF htmlFile2PDF = new HTMLFile2PDF();
        WebSettings mWebSettings = webView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setSupportZoom(true); // 设置支持缩放
        // Built-in zoom controls, a wide viewport and overview mode together make the page open
        // zoomed out to fit its width, with pinch zoom still available.
        mWebSettings.setBuiltInZoomControls(true);
        mWebSettings.setUseWideViewPort(true);
        // SINGLE_COLUMN reflows text to the screen width, so long contract lines wrap instead of
        // needing sideways scrolling.
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebSettings.setLoadWithOverviewMode(true);
        // Fixed contract text made of party details, then eleven numbered sections covering the
        // event, pay, insurance, invoice, extra terms and breach liability, then signatures. Every
        // value is hard-coded, so changing a term means editing this string. Attributes use single
        // quotes so they need no escaping inside the Java double-quoted literals.
        String contractHtml ="<html xmlns='http://www.w3.org/1999/xhtml'>" +
                "    <head>" +
                "        <meta http-equiv='Content-Type' content='text/html; charset=utf-8' />" +
                "        <meta name='viewport' content='width=device-width,initial-scale=1.0,maximum-scale=1.0' />" +
                "    </head>" +
                "    <body>" +
                "        <div class='set_up'>" +
                "            <p align='center' style='font-size:18px;'>邀请演出电子合同<br /></p>" +
                "            <span style='font-size:14px;margin:20px 0 20px 0; '>邀请方（甲方）：张三<br /></span>" +
                "            <span style='font-size:14px;margin:20px 0 20px 0;'>身份证号码：000000000000000000<br /></span>" +
                "            <span style='font-size:14px;margin:20px 0 20px 0; '>联系电话：12345678901<br /><br /></span>" +
                "            <span style='font-size:14px;margin:20px 0 20px 0;'>受邀方（乙方）：张三<br /></span>" +
                "            <span style='font-size:14px;margin:20px 0 20px 0;'>身份证号码：000000000000000000<br /></span>" +
                "            <span style='font-size:14px;margin:20px 0 20px 0;'>联系电话：12345678901<br /><br /></span>" +
                "            <span style='font-size:14px;margin:20px 0 20px 0;'><font color='black'><strong>演出详情：</strong></font> <br /></span>" +
                "            <span style='font-size:14px;margin:20px 0 20px 0;'><font color='black'><strong>一、活动名称：看艺</strong></font> <br /></span>" +
                "            <span style='font-size:14px;margin:20px 0 20px 0;'><font color='black'><strong>二、演艺类型：看艺</strong></font> <br /></span>" +
                "            <span style='font-size:14px;margin:20px 0 20px 0;'><font color='black'><strong>三、活动场次，1 场；节目数量， 1个；表演时长，1分钟；艺人人数，1个。<br /></strong></font> </span>" +
                "            <span style='font-size:14px;margin:20px 0 20px 0;'><font color='black'><strong>四、活动时间：2016-03-02&nbsp&nbsp&nbsp艺人到达时间：2016-03-01</strong></font> <br /></span>" +
                "            <span style='font-size:14px;margin:20px 0 20px 0;'><font color='black'><strong>五、活动城市：广东广州&nbsp&nbsp&nbsp活动场馆：体育中心 </strong></font><br /> </span>" +
                "            <span style='font-size:14px;margin:40px 0 20px 0;'><font color='black'><strong>详细地址：广东广州体育中心</strong></font><br /> </span>" +
                "            <span style='font-size:14px;margin:20px 0 20px 0;'><font color='black'><strong>六、支付演艺薪酬：</strong></font> <br /></span>" +
                "            <span style='font-size:14px;margin:40px 0 20px 0;'>（预付款xxxx.xx元，于xxxx年xx月xx日前通过微信转账支付（微信号23454322445432344345）的方式支付）<br /></span>" +
                "            <span style='font-size:14px;margin:20px 0 20px 0;'><font color='black'><strong>七、艺人人身意外险：方案一（详情见保单）</strong></font> <br /></span>" +
                "            <span style='font-size:14px;margin:20px 0 20px 0;'><font color='black'><strong>八、开具发票信息：</strong></font> <br /></span>" +
                "            <span style='font-size:14px;margin:40px 0 20px 0;'>发票排头：（普通发票）<br /></span>" +
                "            <span style='font-size:14px;margin:40px 0 20px 0;'>发票内容：无 <br /></span>" +
                "            <span style='font-size:14px;margin:20px 0 20px 0;'><font color='black'><strong>九、补充信息：</strong></font> <br /></span>" +
                "            <span style='font-size:14px;margin:40px 0 20px 0;'>（交通，主办方接送；伙食，艺人自己负责；住宿，主办方安排；是否需要节目审查，是；是否需要节目彩排，否。）<br /> </span>" +
                "            <span style='font-size:14px;margin:20px 0 20px 0;'><font color='black'><strong>十、其他信息：</strong></font> <br /></span>" +
                "            <span style='font-size:14px;margin:40px 0 20px 0;'>无<br /></span>" +
                "            <span style='font-size:14px;margin:20px 0 20px 0;'><font color='black'><strong>十一、违约责任</strong></font> <br /></span>" +
                "            <span style='font-size:14px;margin:40px 0 20px 0;'>1、电子合同一经生成，表示双方签订合同正式生效。双方须共同执行商定的共识，任何一方不得擅自违约，否则视为单方面完全违约。 <br /></span>" +
                "            <span style='font-size:14px;margin:40px 0 20px 0;'>2、如一方违约，则按支付演艺薪酬的20%赔偿另外一方。赔偿金将从违约方电子钱包内扣除支付。<br /><br /></span>" +
                "            <span style='font-size:14px;margin:20px 0 20px 0;'>邀请方（甲方）签字：张三&nbsp&nbsp&nbsp受邀方（乙方）签字：张三<br /></span>" +
                "            <span style='font-size:14px;margin:20px 0 20px 0;'>2016年03月02日&nbsp&nbsp&nbsp2016年03月03日</span>" +
                "        </div>" +
                "    </body>" +
                "</html>";
        // A null base URL makes the page load as about:blank. Declaring utf-8 here together with
        // the meta charset lets the Chinese text render.
        webView.loadDataWithBaseURL(null, contractHtml, "text/html", "utf-8", null);
        // Installing this client keeps link taps inside this WebView instead of handing them to
        // another app.
        webView.setWebViewClient(new webViewClient());
        // INSIDE_OVERLAY draws the scroll bars over the content, so they take no layout width.
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // The target path is a plain concatenation of Constant.MyAvatarDir and fileName, so the
        // file only lands inside that directory when MyAvatarDir ends with a separator.
        htmlFile2PDF.createPDF(Constant.MyAvatarDir+fileName);
    }

    @Override
    public void initDate() {

    }

    @Override
    public void initListener() {

    }
    /**
     * Routes each navigation back into the WebView that raised it.
     */
    private class webViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true after loadUrl tells the WebView the app handled the URL itself, so
            // the page is loaded here rather than elsewhere.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Adds nothing beyond the default WebViewClient behaviour.
            super.onPageFinished(view, url);
        }
    }
}
