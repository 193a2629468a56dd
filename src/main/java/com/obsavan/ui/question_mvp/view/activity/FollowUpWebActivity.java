/*
 * Shows a follow-up web page in a WebView and lets the page talk to the app through a JavaScript
 * object named "NATIVE". call() returns a JSON string holding the user id, the stored access token
 * and the table and follow ids from the intent, but only while the current page has the same
 * scheme, host and port as the configured page URL. followBack() asks the handler to finish the
 * activity on the main thread. The back key walks the web history before leaving, and file chooser
 * requests from the page are answered in onActivityResult under request code 10000.
 */
package com.obsavan.ui.question_mvp.view.activity;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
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

@EActivity(R.layout.web_activity)
public class FollowUpWebActivity extends BaseActivity {


    @ViewById
    TextView titleView;

    @ViewById
    TextView rightTextView;

    @ViewById
    ImageView closeIcon;

    @ViewById
    WebView webView;

    private String tableId;
    private String followId;

    private String pageUrl;

    /**
     * Written in onPageStarted and read by the JavaScript methods, which run on a separate thread
     * from the one that sets it.
     */
    private volatile String currentUrl;

    private boolean isPageOrigin(String url) {
        if (url == null || pageUrl == null) {
            return false;
        }
        Uri page = Uri.parse(pageUrl);
        Uri current = Uri.parse(url);
        return page.getScheme() != null && page.getScheme().equalsIgnoreCase(current.getScheme())
                && page.getHost() != null && page.getHost().equalsIgnoreCase(current.getHost())
                && page.getPort() == current.getPort();
    }

    @Click(R.id.iv_back)
    void onBackClick() {

        // Steps back through the web history first and leaves only when there is none.
        if(webView.canGoBack()){

            webView.goBack();

        }else{

            mActivityManager.finishActivity(this);
        }

    }

    @AfterViews
    void initViews() {

        // Built before loadUrl below, and also read by isPageOrigin.
        pageUrl = ApiConstants.getRequestUrl("medcare/dest/client/followVisit/index.html");

        tableId = getIntent().getStringExtra("TABLE_ID");

        followId = getIntent().getStringExtra("FOLLOW_ID");




        titleView.setText(R.string.tv_follow_detail);
        closeIcon.setVisibility(View.INVISIBLE);

        webView.requestFocusFromTouch();
        WebSettings mWebSettings = webView.getSettings();


        // Added before the page loads so the page can reach NATIVE on its first run.
        webView.addJavascriptInterface(new JsInterface(this), "NATIVE");

        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setAppCacheEnabled(true);
        // LOAD_CACHE_ELSE_NETWORK serves a cached copy when one exists, even if it has expired.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                currentUrl = url;
                super.onPageStarted(view, url, favicon);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true means a result will be delivered; the callback is kept until
                // onActivityResult hands it one.
                multiFileCallback = filePathCallback;
                FollowUpWebActivity.this.openFileChooser();
                return true;

            }

            @Override
            public void onProgressChanged(WebView view, int progress) {

                if (progress == 100) {
                    view.getSettings().setJavaScriptEnabled(true);
                }


            }

        });

        webView.loadUrl(pageUrl);

        webView.setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {

                        // Returning false leaves touch handling to the WebView.
                        return false;
                    }
                });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed only when web history exists; otherwise the default handling
        // runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


    //region 选择文件

    private ValueCallback<Uri> fileCallback;
    private ValueCallback<Uri[]> multiFileCallback;

    private void openFileChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "Image Chooser"),
                10000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for the chooser request code reach the pending callbacks.
        if (requestCode != 10000) {
            return;
        }
        if (fileCallback == null && multiFileCallback == null) {
            return;
        }
        // Null on cancel or with no data, so the callback still gets an answer.
        Uri result = (data == null || resultCode != RESULT_OK) ? null : data.getData();
        // The multi-file callback takes precedence when both are set.
        if(multiFileCallback != null){

            handleFileChooserResult(requestCode, resultCode, data);

        }else if(fileCallback != null){

            fileCallback.onReceiveValue(result);
            fileCallback = null;
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleFileChooserResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != 10000) {
            return;
        }
        if (multiFileCallback == null) {
            return;
        }

        Uri[] results = null;
        if (resultCode == RESULT_OK && data != null) {
            String dataString = data.getDataString();
            ClipData clipData = data.getClipData();
            // With several picks each ClipData item becomes one URI; with three images and no data
            // string, three URIs are returned.
            if (clipData != null) {
                results = new Uri[clipData.getItemCount()];
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    results[i] = item.getUri();
                }
            }
            // A data string replaces any ClipData results with a single URI.
            if (dataString != null) {
                results = new Uri[]{Uri.parse(dataString)};
            }

        }
        // Delivered even when null, and cleared afterwards so the next chooser request starts
        // fresh.
        multiFileCallback.onReceiveValue(results);
        multiFileCallback = null;
    }
    //endregion

    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            switch (msg.what){

                // 0x01 is sent by followBack; handling it here runs the finish on the main thread.
                case 0x01:


                    mActivityManager.finishActivity(FollowUpWebActivity.this);


                    break;


            }
        }
    };

    class JsInterface {
        Context context;


        public JsInterface(Context context) {
            this.context = context;
        }


        /**
         * 获取用户id, token
         */
        @JavascriptInterface
        public String call() {

            String bodyTable = null;

            // Returns null for any page whose origin differs from pageUrl.
            if (!isPageOrigin(currentUrl)) {
                return null;
            }

            userInfo = SPUtils.getUserInfo(context);
            String ApiTicket = SPUtils.getDatas(context, "other_file", Context.MODE_PRIVATE, "Access-token");

            // Without stored user info the result stays null; with it, the user id is sent as both
            // userId and patientId, and tableId or flowUpId may be null if the intent lacked them.
            if (userInfo != null) {

                Map<String, Object> paramsMap = new HashMap<>();

                paramsMap.put("userId", userInfo.userId);
                paramsMap.put("token", ApiTicket);
                paramsMap.put("roleType", "2001");
                paramsMap.put("patientId", userInfo.userId);
                paramsMap.put("tableId", tableId);
                paramsMap.put("flowUpId", followId);

                bodyTable = mGson.toJson(paramsMap);

            }
            return bodyTable;
        }

        @JavascriptInterface
        public void followBack() {

            // The page calls this off the main thread, so the finish is posted to the handler
            // instead of run here.
            handler.sendEmptyMessage(0x01);

        }
    }
}
