/*
 * Hosts a web page for setting health targets and lets its scripts read session data and close the
 * screen through a JavaScript bridge named NATIVE. initViews configures the WebView, registers the
 * bridge, loads the page, and records the host of each page as it starts. The bridge's call
 * returns a JSON map with the access token, user and member ids and request headers, but only
 * while that host equals the API host. The page's save and cancel hooks finish the activity with a
 * result carrying the memberId extra. Back navigation clears HealthDataInfoActivity.needRefresh
 * before finishing.
 */
package com.obsavan.ui.homemvp.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.base.view.BaseActivity;
import com.rentaria.api.rxjava.ApiConstants;
import com.rentaria.util.HeaderUtil;
import com.rentaria.util.sp.SPUtils;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.health_data_target_setting_activity)
public class HealthDataTargetSettingActivity extends BaseActivity {
    @ViewById
    WebView webView;
    @ViewById
    TextView titleView;
    @ViewById
    View appBarLayout;
    /**
     * Written on the UI thread by onPageStarted and read by bridge methods on the WebView's
     * JavaScript thread, hence volatile.
     */
    private volatile String pageHost;

    /**
     * Compares the host of the API base URL with the host of the most recently started page. A
     * null API host, or a null pageHost before any page has started, yields false.
     */
    private boolean isAppPage() {
        String appHost = Uri.parse(ApiConstants.getRequestUrl("")).getHost();
        return appHost != null && appHost.equalsIgnoreCase(pageHost);
    }

    @Click(R.id.iv_back)
    void onBackClick() {
        // Backing out clears HealthDataInfoActivity.needRefresh, as showCancel and the back key
        // also do.
        HealthDataInfoActivity.needRefresh = false;
        appManager.finishActivity(this);
    }

    @AfterViews
    void initViews() {
        setStatusBarPadding(appBarLayout);
        titleView.setText(R.string.index_setting);

        webView.requestFocusFromTouch();
        WebSettings settings = webView.getSettings();
        // Registering the bridge before loadUrl makes it available to the first page load.
        webView.addJavascriptInterface(new TargetSettingJsBridge(context), "NATIVE");
        settings.setJavaScriptEnabled(true);
        settings.setAppCacheEnabled(true);
        //设置不加载缓存
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.loadUrl(ApiConstants.getH5Url("medcare/dest/client/newHealthEnter/setTarget.html"));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Recording the host at page start means bridge calls made while a new page loads
                // are checked against that page rather than the previous one.
                pageHost = Uri.parse(url).getHost();
                super.onPageStarted(view, url, favicon);
            }
        });
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    WebSettings webSettings = view.getSettings();
                    webSettings.setJavaScriptEnabled(true);
                }
            }
        });
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the event to the WebView's own touch handling.
                return false;
            }
        });
    }

    class TargetSettingJsBridge {
        Context context;

        public TargetSettingJsBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public String call() {
            if (!isAppPage()) {
                return null;
            }
            userInfo = SPUtils.getUserInfo(context);
            Map<String, Object> map = new HashMap<>();
            String accessToken = SPUtils.getDatas(context, "other_file", Context.MODE_PRIVATE, "Access-token");
            map.put("token", accessToken);
            map.put("userId", userInfo.userId);
            map.put("role_type", "2001");
            // An absent memberId extra becomes an empty string, so the JSON always carries the
            // key.
            map.put("memberId", getIntent().getStringExtra("memberId") != null ? getIntent().getStringExtra("memberId") : "");
            map.put("type", "type_user");
            // The headers are serialised to a JSON string and nested as a string value inside the
            // outer JSON.
            map.put("header", gson.toJson(HeaderUtil.getHeaders()));
            return gson.toJson(map);
        }

        @JavascriptInterface
        public void showSave() {
            Intent data = new Intent();
            data.putExtra("memberId", getIntent().getStringExtra("memberId") != null ? getIntent().getStringExtra("memberId") : "");
            HealthDataTargetSettingActivity.this.setResult(RESULT_OK, data);
            appManager.finishActivity(HealthDataTargetSettingActivity.this);
        }

        @JavascriptInterface
        public void showCancel() {
            HealthDataInfoActivity.needRefresh = false;
            Intent data = new Intent();
            data.putExtra("memberId", getIntent().getStringExtra("memberId") != null ? getIntent().getStringExtra("memberId") : "");
            HealthDataTargetSettingActivity.this.setResult(20, data);
            appManager.finishActivity(HealthDataTargetSettingActivity.this);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key clears needRefresh and finishes through appManager before the default key
        // handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            HealthDataInfoActivity.needRefresh = false;
            appManager.finishActivity(this);
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }
}
