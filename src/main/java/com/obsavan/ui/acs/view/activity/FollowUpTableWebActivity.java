/*
 * Hosts a web page in a WebView, either an operation-info page or the ACS follow-up form, chosen
 * by the "is_operation" extra. init reads the extras, picks the URL and whether the header shows,
 * turns on JavaScript and caching, and registers JsBridge as "NATIVE". It also records each page's
 * start URL in currentPageUrl before loading. Page script calls NATIVE.call() to get a JSON string
 * of session and record data, and NATIVE.acsFollowBack() to close the screen. call returns data
 * only while the current page shares scheme, host and port with the base URL, and returns null
 * otherwise.
 */
package com.obsavan.ui.acs.view.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.base.view.BaseActivity;
import com.rentaria.api.rxjava.ApiConstants;
import com.rentaria.util.LogUtils;
import com.rentaria.util.SystemUtils;
import com.rentaria.util.Utils;
import com.rentaria.util.sp.SPUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.follow_up_table_web_activity)
public class FollowUpTableWebActivity extends BaseActivity{
    @ViewById
    LinearLayout headLayout;
    @ViewById
    TextView titleView;
    @ViewById
    WebView webView;

    /**
     * The base page URL; it also serves as the reference origin for isPageFromBaseOrigin.
     */
    private String url;
    private String docId;
    private String operationId;
    private String recordId;
    private boolean isFollowUp;
    private boolean isOperation;
    /**
     * Written on the UI thread by onPageStarted and read from JsBridge methods, which the WebView
     * runs on another thread, hence volatile.
     */
    private volatile String currentPageUrl;

    @AfterViews
    void init() {
        // Missing string extras become "" and missing flags become false.
        extras = getIntent().getExtras();
        docId = extras.getString("doc_id", "");
        operationId = extras.getString("operation_id", "");
        recordId = extras.getString("record_id", "");
        isFollowUp = extras.getBoolean("is_follow_up", false);
        isOperation = extras.getBoolean("is_operation", false);

        // With isOperation the header shows with the operation title and the enterCase page loads;
        // otherwise the header is hidden and the ACSIndex page loads.
        if(isOperation){
            headLayout.setVisibility(View.VISIBLE);
            titleView.setText(getString(R.string.acs_operation_info));
            url = ApiConstants.getRequestUrl("medcare/src/client/corInterDetail/enterCase.html");
        }else{
            headLayout.setVisibility(View.GONE);
            url = ApiConstants.getRequestUrl("medcare/dest/client/followVisit/ACSIndex.html");
        }

        webView.requestFocusFromTouch();
        WebSettings settings = webView.getSettings();
        //将JS接口类，添加到JS的全局对象中
        webView.addJavascriptInterface(new JsBridge(this), "NATIVE");//H5接口
        settings.setJavaScriptEnabled(true);
        settings.setAppCacheEnabled(true);
        // LOAD_CACHE_ELSE_NETWORK serves a cached copy whenever one exists, even a stale one.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // The client is set before loadUrl so that the first page start is already recorded.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String pageUrl, Bitmap favicon) {
                currentPageUrl = pageUrl;
                super.onPageStarted(view, pageUrl, favicon);
            }
        });
        webView.loadUrl(url);

        // 页面加载完成时再次启用JavaScript
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    view.getSettings().setJavaScriptEnabled(true);
                }
            }
        });
    }

    @Click(R.id.iv_back)
    void goBack() {
        appManager.finishActivity();
    }

    private boolean isPageFromBaseOrigin(String pageUrl) {
        if (pageUrl == null || url == null) {
            return false;
        }
        Uri page = Uri.parse(pageUrl);
        Uri base = Uri.parse(url);
        return base.getScheme() != null && base.getScheme().equalsIgnoreCase(page.getScheme())
                && base.getHost() != null && base.getHost().equalsIgnoreCase(page.getHost())
                && base.getPort() == page.getPort();
    }

    /**
     * Inner class, so its methods read the activity's mode flags, IDs, currentPageUrl and
     * appManager directly.
     */
    class JsBridge {
        Context context;

        public JsBridge(Context context) {
            this.context = context;
        }

        /**
         * JS调用时，必须使用@JavascriptInterface注解
         */
        @JavascriptInterface
        public void acsFollowBack() {
            appManager.finishActivity();
        }

        /**
         * JS调用时，必须使用@JavascriptInterface注解
         *
         * @return 用户信息的JSON，未登录时为null
         */
        @JavascriptInterface
        public String call() {
            // Until a page has started, or when the page is from another origin, the caller gets
            // null, the same as a logged-out user.
            if (!isPageFromBaseOrigin(currentPageUrl)) {
                return null;
            }
            // User info is read again on every call, so a login change shows on the next call.
            userInfo = SPUtils.getUserInfo(context);
            // The token comes from the "other_file" private preferences under the key
            // "Access-token".
            String accessToken = SPUtils.getDatas(FollowUpTableWebActivity.this.context, "other_file", Context.MODE_PRIVATE, "Access-token");

            String jsonUser = null;
            if(userInfo != null){
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("token", accessToken);
                map.put("userId", userInfo.userId);
                map.put("roleType", 2001);
                // Operation mode sends the operation id plus device and app details; form mode
                // sends patient, doctor, form table and record ids.
                if(isOperation){
                    map.put("id", operationId);
                    map.put("ip", SystemUtils.getIPAddress(Utils.context));
                    map.put("mac", SystemUtils.getAdresseMAC(Utils.context));
                    map.put("clientType", "type_user");
                    map.put("shopType", "type_medcare");
                    map.put("systemType", "type_android");
                    map.put("systemVersion", SystemUtils.getSystemVersion());
                    map.put("phoneModel", SystemUtils.getSystemModel());
                    map.put("appVersion", SystemUtils.getVersionName(Utils.context));
                }else {
                    map.put("patientId", userInfo.userId);
                    map.put("docId", docId);
                    // is_follow_up chooses between two fixed table identifiers.
                    if (isFollowUp) {
                        map.put("tableId", "eaa836ae-cba1-42e6-b390-2c289140b956");
                    } else {
                        map.put("tableId", "eaa836ae-cba1-42e6-b390-2c289140b955");
                    }
                    map.put("flowUpId", "");
                    map.put("flowUpRecordId", recordId);
                }

                // 日志中不输出token
                Map<String, Object> logMap = new HashMap<String, Object>(map);
                logMap.remove("token");
                LogUtils.e("=====================" + logMap);
                // Gson turns the map into a JSON object; with no stored user, jsonUser stays null.
                jsonUser = new Gson().toJson(map);
            }
            return jsonUser;
        }
    }
}
