/*
 * Hosts a web page for editing one health data entry and exchanges data with it through a
 * JavaScript bridge named NATIVE. initViews reads quotaId, memberId, quotaName and ext from the
 * intent extras and registers a bridge holding those values. It records the URL of each page as it
 * starts and loads the page only when ext is present. The bridge's call returns a JSON map of
 * those values plus the stored access token, user id and request headers. It does so only while
 * the current page shares scheme, host and port with the editing page's base URL. Both save and
 * cancel post a HealthRefresh event through a Handler, set result code 20 and finish.
 */
package com.obsavan.ui.homemvp.view.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.obsavan.ui.homemvp.entity.HealthRefresh;
import com.rentaria.api.rxjava.ApiConstants;
import com.rentaria.rxbus.RxBus;
import com.rentaria.util.HeaderUtil;
import com.rentaria.util.sp.SPUtils;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.health_data_add_data_activity)
public class HealthEditingActivity extends BaseActivity {
    @ViewById
    WebView webView;
    @ViewById
    TextView titleView;
    private String quotaId;
    private String memberId = null;
    private String quotaName;
    private String ext;
    /**
     * Set from onPageStarted on the UI thread and read by bridge calls on the JavaScript thread,
     * hence volatile.
     */
    private volatile String pageUrl;
    /**
     * Bridge methods run off the main thread. Posting message 0 to this Handler, created with the
     * activity on the UI thread, makes the RxBus post of HealthRefresh happen on that thread. Any
     * other message code is ignored.
     */
    private Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    RxBus.getDefault().post(new HealthRefresh());
                    break;
            }
            return false;
        }
    });

    @Click(R.id.iv_back)
    void onBackClick() {
        appManager.finishActivity(this);
    }

    /**
     * Compares the scheme, host and port of the given URL with the editing page's H5 URL and
     * ignores the path. getPort is -1 on both sides when neither URL names a port, so they still
     * match. A null URL fails, as does a base URL without a scheme or host.
     */
    private boolean isTrustedUrl(String url) {
        if (url == null) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri base = Uri.parse(ApiConstants.getH5Url("medcare/dest/client/newHealthEnter/index.html"));
        return base.getScheme() != null && base.getScheme().equalsIgnoreCase(page.getScheme())
                && base.getHost() != null && base.getHost().equalsIgnoreCase(page.getHost())
                && base.getPort() == page.getPort();
    }

    @AfterViews
    void initViews() {
        webView.requestFocusFromTouch();
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setBlockNetworkImage(false);
        //设置不加载缓存
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //获取传递进来的数据
        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            quotaId = bundle.getString("quotaId");
            memberId = bundle.getString("memberId") != null ? bundle.getString("memberId") : null;
            quotaName = bundle.getString("quotaName") != null ? bundle.getString("quotaName") : null;
            ext = bundle.getString("ext") != null ? bundle.getString("ext") : null;
        }

        // The bridge keeps its own copies of the values read above.
        webView.addJavascriptInterface(new EditingJsBridge(this, quotaId, quotaName, ext, memberId), "NATIVE");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                pageUrl = url;
                super.onPageStarted(view, url, favicon);
            }
        });
        webView.setWebChromeClient(new WebChromeClient());
        // Without ext the WebView stays empty and the title is left unchanged.
        if (ext != null) { //未传ext时不加载h5页面
            webView.loadUrl(ApiConstants.getH5Url("medcare/dest/client/newHealthEnter/index.html"));
            titleView.setText(R.string.edit_data);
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

    class EditingJsBridge {
        private Context context;
        private String quotaId;
        private String quotaName;
        private String ext;
        private String memberId;

        EditingJsBridge(Context context, String quotaId, String quotaName, String ext, String memberId) {
            this.context = context;
            this.quotaId = quotaId;
            this.quotaName = quotaName;
            this.ext = ext;
            this.memberId = memberId;
        }

        @JavascriptInterface
        public String call() {
            if (!isTrustedUrl(pageUrl)) {
                return null;
            }
            userInfo = SPUtils.getUserInfo(context);
            Map<String, Object> map = new HashMap<>();
            if (quotaId != null) {
                map.put("quotaId", quotaId);
            }
            if (quotaName != null) {
                map.put("quotaName", quotaName);
            }
            if (ext != null) {
                map.put("ext", ext);
                map.put("plus", "1");
            }
            String accessToken = SPUtils.getDatas(context, "other_file", Context.MODE_PRIVATE, "Access-token");
            map.put("token", accessToken);
            map.put("userId", userInfo.userId);
            // memberId is sent only when it differs from the logged-in user; otherwise it is an
            // empty string. For example, a memberId equal to userInfo.userId yields an empty
            // memberId.
            map.put("memberId", memberId != null && !memberId.equals(userInfo.userId) ? memberId : "");
            map.put("role_type", 2001);
            map.put("type", "type_user");
            map.put("header", gson.toJson(HeaderUtil.getHeaders()));
            return gson.toJson(map);
        }

        @JavascriptInterface
        public void addSave() {
            // Save and cancel behave the same: a refresh event, result code 20 with no data, then
            // finish. HealthFullScreenTableActivity reloads its page on result code 20.
            messageHandler.sendEmptyMessage(0);
            HealthEditingActivity.this.setResult(20, null);
            appManager.finishActivity(HealthEditingActivity.this);
        }

        @JavascriptInterface
        public void addCancel() {
            messageHandler.sendEmptyMessage(0);
            HealthEditingActivity.this.setResult(20, null);
            appManager.finishActivity(HealthEditingActivity.this);
        }
    }
}
