/*
 * Shows a full-screen table page for one health data item and links it to native code through a
 * JavaScript bridge named NATIVE. initViews reads code, taskid, quotaId, quotaName and memberId
 * from the extras, registers the bridge, tracks the URL of each page as it starts, and loads the
 * table page. The bridge's call hands the page those values together with the session token and
 * headers. It does so only while the current page shares scheme, host and port with the table
 * page. modifyTbale opens the editing screen for a given ext, and a return with result code 20
 * reloads the table.
 */
package com.obsavan.ui.homemvp.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.Navigator;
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

/**
 * 健康数据-全屏表格
 */
@EActivity(R.layout.health_data_add_data_activity)
public class HealthFullScreenTableActivity extends BaseActivity {
    @ViewById
    WebView webView;
    @ViewById
    TextView titleView;
    private String code;
    private String taskId;
    private String quotaId;
    private String quotaName;
    private String memberId = null;
    /**
     * The table page URL, which is also the reference for isTrustedUrl. It stays null until
     * initViews sets it, and any check before then fails.
     */
    private String pageUrl;
    /**
     * Written on the UI thread by onPageStarted and read by bridge calls on the JavaScript thread,
     * hence volatile.
     */
    private volatile String currentUrl;

    /**
     * Matches scheme, host and port against pageUrl and ignores path and query. A missing URL on
     * either side returns false.
     */
    private boolean isTrustedUrl(String url) {
        if (url == null || pageUrl == null) {
            return false;
        }
        Uri target = Uri.parse(url);
        Uri trusted = Uri.parse(pageUrl);
        return trusted.getScheme() != null && trusted.getScheme().equalsIgnoreCase(target.getScheme())
                && trusted.getHost() != null && trusted.getHost().equalsIgnoreCase(target.getHost())
                && trusted.getPort() == target.getPort();
    }

    @Click(R.id.iv_back)
    void onBackClick() {
        appManager.finishActivity(this);
    }

    @AfterViews
    void initViews() {
        webView.requestFocusFromTouch();
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setBlockNetworkImage(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        titleView.setText(R.string.detailed_data);

        // Missing code, taskid and quotaName extras become empty strings, while quotaId and
        // memberId may stay null.
        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            quotaId = bundle.getString("quotaId");
            code = bundle.getString("code") != null ? bundle.getString("code") : "";
            taskId = bundle.getString("taskid") != null ? bundle.getString("taskid") : "";
            quotaName = bundle.getString("quotaName") != null ? bundle.getString("quotaName") : "";
            memberId = bundle.getString("memberId") != null ? bundle.getString("memberId") : null;
        }
        // The bridge stores quotaId and memberId at construction. code, taskId and quotaName are
        // read from the activity each time the page calls in.
        webView.addJavascriptInterface(new FullScreenJsBridge(this, quotaId, memberId), "NATIVE");
        pageUrl = ApiConstants.getH5Url("medcare/dest/client/newHealthEnter/fullScreen.html");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                currentUrl = url;
                super.onPageStarted(view, url, favicon);
            }
        });
        webView.setWebChromeClient(new WebChromeClient());
        // code is null only when the intent had no extras at all, because a missing code extra
        // became an empty string. In that case no page is loaded.
        if (code != null) {
            webView.loadUrl(pageUrl);
        }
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
                return false;
            }
        });
    }

    class FullScreenJsBridge {
        private Context context;
        private String quotaId;
        private String ext;
        private String memberId = null;

        public FullScreenJsBridge(Context context, String quotaId, String memberId) {
            this.context = context;
            this.quotaId = quotaId;
            this.memberId = memberId;
        }

        @JavascriptInterface
        public String call() {
            if (!isTrustedUrl(currentUrl)) {
                return null;
            }
            userInfo = SPUtils.getUserInfo(context);
            Map<String, Object> map = new HashMap<>();
            if (quotaId != null) {
                map.put("quotaId", quotaId);
            }
            if (code != null) {
                map.put("code", code);
            }
            if (taskId != null) {
                map.put("taskid", taskId);
            }
            String accessToken = SPUtils.getDatas(context, "other_file", Context.MODE_PRIVATE, "Access-token");
            map.put("token", accessToken);
            map.put("userId", userInfo.userId);
            // memberId is blanked when it equals the logged-in user, as in HealthEditingActivity.
            map.put("memberId", memberId != null && !memberId.equals(userInfo.userId) ? memberId : "");
            map.put("role_type", 2001);
            map.put("type", "type_user");
            map.put("header", gson.toJson(HeaderUtil.getHeaders()));
            return gson.toJson(map);
        }

        @JavascriptInterface
        public void modifyTbale(String ext) {
            this.ext = ext;
            Bundle bundle = new Bundle();
            bundle.putString("quotaId", quotaId);
            bundle.putString("quotaName", quotaName);
            bundle.putString("ext", this.ext);
            bundle.putString("memberId", memberId);
            Navigator.toHealthEditing(HealthFullScreenTableActivity.this, bundle);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 20, which HealthEditingActivity returns on both save and cancel,
        // reloads the table. Other result codes are ignored.
        switch (resultCode) {
            case 20:
                webView.reload();
                break;
        }
    }
}
