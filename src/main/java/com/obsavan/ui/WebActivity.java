/*
 * Shows a web page in a WebView, with the title, address and finish-button visibility all taken
 * from the starting intent's extras. JavaScript is enabled and a bridge named NATIVE is added. The
 * bridge's call method returns the stored access token only while the current page's host matches
 * the host of the app's API base address. That host is tracked at each page start. The back icon,
 * the finish button and the back key step back through WebView history first and close the
 * activity only when there is none.
 */
package com.obsavan.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.base.view.BaseActivity;
import com.rentaria.api.rxjava.ApiConstants;
import com.rentaria.util.sp.SPUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.web_activity)
public class WebActivity extends BaseActivity {

    @ViewById
    TextView titleView;
    @ViewById
    WebView webView;
    @ViewById
    Button finishButton;
    @ViewById
    View appBar;

    private String title;
    private String url;
    private boolean bottomButtonVisible = false;
    private boolean showBottomHeart = false;
    /**
     * Written from the WebView's page-start callback but read from JsBridge.call, which JavaScript
     * invokes on a separate thread, hence volatile.
     */
    private volatile String pageHost;

    /**
     * Hosts are compared ignoring case. A null pageHost (before any page starts, or for an address
     * without a host) never matches, and neither does a null API host.
     */
    private boolean isAppPage() {
        String appHost = Uri.parse(ApiConstants.getRequestUrl("")).getHost();
        return appHost != null && appHost.equalsIgnoreCase(pageHost);
    }

    @AfterViews
    void initWebPage() {
        bundle = getIntent().getExtras();
        title = bundle.getString("web_title");
        url = bundle.getString("web_url");
        showBottomHeart = bundle.getBoolean("bottom_hart");
        // An absent key reads as false, so the finish button stays hidden unless the flag is
        // passed.
        bottomButtonVisible = bundle.getBoolean("bottom_btn_status");
        if (bottomButtonVisible) {
            finishButton.setVisibility(View.VISIBLE);
        } else {
            finishButton.setVisibility(View.GONE);
        }
        setStatusBarPadding(appBar);
        titleView.setText(title);

        // 自定义网页显示
        webView.requestFocusFromTouch();
        WebSettings settings = webView.getSettings();

        // 添加与android交互接口
        webView.addJavascriptInterface(new JsBridge(WebActivity.this), "NATIVE");

        settings.setJavaScriptEnabled(true);

        // 添加缓存
        settings.setAppCacheEnabled(true);
        // Cached content is used whenever present, even if stale, and the network is used only
        // when nothing is cached.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Updated at every page start, so isAppPage judges the page now loading rather
                // than the first address opened.
                pageHost = Uri.parse(url).getHost();
                super.onPageStarted(view, url, favicon);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             WebChromeClient.FileChooserParams fileChooserParams) {
                // Defers to the default client, which returns false, so no file chooser is opened.
                return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            }
        });

        webView.loadUrl(url);
    }

    @Click({R.id.btn_finish, R.id.iv_back})
    void goBackOrFinish() {
        // Shared by the finish button and the back icon.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            activityUtils.finishActivity(this);
        }
    }

    @Click(R.id.iv_close)
    void onCloseClick() {
        activityUtils.finishActivity(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the key only when there is history to go back to; otherwise the default
        // handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * js调用api接口类
     */
    class JsBridge {
        Context context;

        public JsBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public String call() {
            // Callable from page JavaScript as NATIVE.call(). It returns null for pages outside
            // the app's host and when no user info is stored. Otherwise it reads the token from
            // the "other_file" preferences, and that value may itself be null.
            if (!isAppPage()) {
                return null;
            }
            userInfo = SPUtils.getUserInfo(context);
            String accessToken = null;
            if (userInfo != null) {
                accessToken = SPUtils.getDatas(context, "other_file", Context.MODE_PRIVATE, "Access-token");
            }
            return accessToken;
        }
    }
}
