/*
 * Shows a patient's shared case page in a WebView. SharePresenter fetches the share URL, and
 * showShareUrl either loads it or shows a no-data text. The page can call a JavaScript bridge
 * named NATIVE to get the stored access token. The bridge only answers while the page currently
 * loading has the same scheme, host and port as the share URL.
 */
package com.obsavan.ui.casemanagementmvp.view.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.base.view.BaseFragment;
import com.obsavan.ui.casemanagementmvp.entity.ShareUrlResult;
import com.obsavan.ui.casemanagementmvp.presenter.SharePresenter;
import com.obsavan.ui.casemanagementmvp.view.callback.ShareUrlView;
import com.rentaria.util.sp.SPUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.case_web_fragment_mvp)
public class CaseWebFragment extends BaseFragment implements ShareUrlView {
    @ViewById
    WebView webView;
    @ViewById
    TextView noDataView;
    private SharePresenter presenter;
    private String userId;
    private String shareUrl;
    /**
     * Written by the WebViewClient on page start and read by JsBridge.call, which WebView runs on
     * its own background thread, hence volatile.
     */
    private volatile String currentPageUrl;

    /**
     * Uses the key "INTENT_USERID", which differs from the list fragment's key, so the two cannot
     * share arguments.
     */
    public static CaseWebFragment newInstance(String userId) {
        CaseWebFragment fragment = new CaseWebFragmentImpl();
        Bundle args = new Bundle();
        args.putSerializable("INTENT_USERID", userId);
        fragment.setArguments(args);
        return fragment;
    }

    @AfterViews
    void init() {
        presenter = new SharePresenter(context, this);
        userId = getArguments().getString("INTENT_USERID");
        userInfo = SPUtils.getUserInfo(context);
        userId = TextUtils.isEmpty(userId) ? userInfo.userId : userId;
        presenter.loadShareUrl(userId);
    }

    @Override
    public void showShareUrl(ShareUrlResult result) {
        // A null result shows the no-data text and leaves the WebView unloaded.
        if (result != null) {
            noDataView.setVisibility(View.GONE);
            shareUrl = result.getShareUrl();
            loadUrl(shareUrl);
        } else {
            noDataView.setVisibility(View.VISIBLE);
        }
    }

    private void loadUrl(String url) {
        webView.requestFocusFromTouch();
        WebSettings webSettings = webView.getSettings();
        // The bridge is registered before loadUrl so the first page can already call
        // NATIVE.call().
        webView.addJavascriptInterface(new JsBridge(context), "NATIVE");
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(false);
        // Serves a cached copy whenever one exists, even a stale one, and uses the network only on
        // a cache miss.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String pageUrl, Bitmap favicon) {
                currentPageUrl = pageUrl;
                super.onPageStarted(view, pageUrl, favicon);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            }
        });
        // The suffix starts with "&", so the share URL is expected to already carry a query part.
        webView.loadUrl(url + "&plate=1&share=1");
    }

    private static boolean isSameOrigin(String url, String base) {
        if (url == null || base == null) {
            return false;
        }
        Uri urlUri = Uri.parse(url);
        Uri baseUri = Uri.parse(base);
        return urlUri.getScheme() != null && urlUri.getScheme().equalsIgnoreCase(baseUri.getScheme())
                && urlUri.getHost() != null && urlUri.getHost().equalsIgnoreCase(baseUri.getHost())
                && urlUri.getPort() == baseUri.getPort();
    }

    class JsBridge {
        Context context;

        public JsBridge(Context context) {
            this.context = context;
        }

        /**
         * Returns null unless the page now loading shares the share URL's origin. Otherwise it
         * reads the token from the private "other_file" preferences, and only when user info is
         * stored. It also refreshes the fragment's userInfo field as a side effect.
         */
        @JavascriptInterface
        public String call() {
            if (!isSameOrigin(currentPageUrl, shareUrl)) {
                return null;
            }
            userInfo = SPUtils.getUserInfo(context);
            String token = null;
            if (userInfo != null) {
                token = SPUtils.getDatas(context, "other_file", Context.MODE_PRIVATE, "Access-token");
            }
            return token != null ? token : null;
        }
    }
}
