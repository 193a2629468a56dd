/*
 * Shows a web page, titled and addressed from the launching intent, in a WebView with a JavaScript
 * bridge named NATIVE. initViews reads the extras and calls initWebView, which registers the
 * bridge, installs a client that records each page's host as loading starts, and loads the URL.
 * JsBridge.call hands the page a JSON string with the stored token and user details, but only
 * while that recorded host matches the API host. The back key and back icon step through web
 * history before closing.
 */
package com.obsavan.ui.homemvp.view.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.base.view.BaseActivity;
import com.rentaria.api.rxjava.ApiConstants;
import com.rentaria.util.sp.SPUtils;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.health_data_info_activity)
public class HealthTestActivity
    extends BaseActivity
{

    @ViewById
    TextView titleView;
    @ViewById
    WebView webView;
    @ViewById
    LinearLayout headerLayout;
    @ViewById
    RelativeLayout stsjVideoLayout;
    @ViewById
    RelativeLayout videoLayout;

    private String webTitle;

    private String webUrl;
    private String riskType;
    /**
     * Written on each page start and read by JsBridge.call, which the WebView invokes off the UI
     * thread; volatile keeps the newest host visible there.
     */
    private volatile String pageHost;

    /**
     * Case-insensitive comparison with the host of the URL from ApiConstants.getRequestUrl; false
     * when either host is null, such as before any page has started.
     */
    private boolean isAppPage() {
        String appHost = Uri.parse(ApiConstants.getRequestUrl("")).getHost();
        return appHost != null && appHost.equalsIgnoreCase(pageHost);
    }

    @AfterViews
    void initViews() {

        titleView.setMaxLines(2);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        // Requires extras on the intent: getExtras returns null otherwise and the getString calls
        // below throw.
        extras = getIntent().getExtras();
        stsjVideoLayout.setVisibility(View.GONE);
        videoLayout.setVisibility(View.GONE);
        webTitle = extras.getString("web_title");
        webUrl = extras.getString("web_url");
        userInfo = SPUtils.getUserInfo(context);
        riskType = extras.getString("risk_type");

        titleView.setText(webTitle);
        initWebView();
    }

    @Click(R.id.iv_close)
    void onBackClick() {

        appManager.finishActivity(this);
    }

    private void initWebView() {

        // 清除缓存数据
        webView.clearCache(true);
        // 清除历史记录
        webView.clearHistory();
        webUrl = getIntent().getStringExtra("web_url");
        webView.requestFocusFromTouch();
        WebSettings webSettings = webView.getSettings();
        // Added before loadUrl so the first page can already reach NATIVE.
        webView.addJavascriptInterface(new JsBridge(this), "NATIVE");
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Set before the new page's scripts run, so bridge calls are judged by the page
                // now loading.
                pageHost = Uri.parse(url).getHost();
                super.onPageStarted(view, url, favicon);
            }
        });
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl(webUrl);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try {
            super.onConfigurationChanged(newConfig);
            // Only landscape and portrait change the header; other orientation values leave it as
            // it is.
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) { // 横屏
                // 隐藏titlebar
                headerLayout.setVisibility(View.GONE);
            } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) { // 竖屏
                // 显示titlebar
                headerLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        // Back is consumed only while the WebView has history; otherwise the default handling
        // runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            flag = true;
        }
        return flag || super.onKeyDown(keyCode, event);
    }

    @Click(R.id.iv_back)
    void onBackButtonClick() {

        // Same order as onKeyDown: web history first, then closing through appManager.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        }
        else {
            appManager.finishActivity(this);
        }
    }

    class JsBridge {

        Context context;

        public JsBridge(Context context) {

            this.context = context;
        }

        @JavascriptInterface
        public String call() {
            // Pages from any other host get null instead of the JSON.
            if (!isAppPage()) {
                return null;
            }
            // gson turns this map into one JSON object string holding the token from the
            // other_file store, the user id, the risk type from the intent and two fixed values.
            Map<String, Object> json = new HashMap<String, Object>();
            json.put("token", SPUtils.getDatas(context, "other_file", Context.MODE_PRIVATE, "Access-token"));
            json.put("userId", userInfo.userId);
            json.put("riskType", riskType);
            json.put("roleType", 2001);
            json.put("userType", "type_user");

            return gson.toJson(json);
        }
    }

}
