/*
 * Shows the family-doctor protocol page in a WebView. setupWebView sets the title, shows or hides
 * the button area from the INTENT_NEED_BUTTON extra, and configures JavaScript, caching and a
 * script bridge before loading the page. The hardware back key steps back through the page history
 * first, while the back and close buttons both finish the activity.
 */
package com.obsavan.ui.community_health_mvp.view.activity;

import android.content.Context;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.base.view.BaseActivity;
import com.rentaria.api.rxjava.ApiConstants;
import com.rentaria.util.sp.SPUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.service_protocol_activity)
public class ServiceProtocolActivity extends BaseActivity {


    @ViewById
    TextView subtitleView;
    @ViewById
    TextView titleView;
    @ViewById
    View toolbar;
    @ViewById
    WebView webView;
    @ViewById
    RelativeLayout bottomLayout;
    @ViewById
    RelativeLayout buttonLayout;

    private boolean needButton;

    @AfterViews
    void setupWebView() {
        setStatusBarPadding(toolbar);
        userInfo = SPUtils.getUserInfo(context);
        titleView.setText(getString(R.string.family_doctor_protocol));

        // The button area is shown when the extra is missing, because the default is true.
        needButton = getIntent().getBooleanExtra("INTENT_NEED_BUTTON", true);
        buttonLayout.setVisibility(needButton ? View.VISIBLE : View.GONE);


        webView.requestFocusFromTouch();
        WebSettings webSettings = webView.getSettings();
        // Exposes a ProtocolJsBridge to page scripts under the name NATIVE.
        webView.addJavascriptInterface(new ProtocolJsBridge(this), "NATIVE");
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(true);
        // LOAD_CACHE_ELSE_NETWORK uses a cached copy whenever one exists, even if it is expired,
        // and goes to the network only otherwise.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {

                return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            }
        });
        webView.loadUrl(ApiConstants.getRequestUrl("medcare/dest/client/familyDocSign.html"));
    }

    class ProtocolJsBridge {

        Context context;

        public ProtocolJsBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public String call() {
            return null;
        }
    }

    @Click(R.id.btn_back)
    void onBackClick() {
        activityUtils.finishActivity();
    }

    @Click(R.id.btn_close)
    void onCloseClick() {
        activityUtils.finishActivity();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves through the WebView history while it can. Once there is nothing to go back
        // to, the key gets the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (webView != null && webView.canGoBack())) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
