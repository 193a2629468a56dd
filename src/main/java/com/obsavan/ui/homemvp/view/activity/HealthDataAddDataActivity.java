/*
 * Shows a web page for adding health data and gives it a JavaScript bridge named NATIVE.
 * setupViews configures the WebView, registers the bridge and loads the entry page. Each page
 * start records the page's host. The bridge's call() answers only when that host matches the entry
 * page's host, and returns JSON built from intent extras, the stored token, user info and request
 * headers. addSave() posts a HealthRefresh on the main thread, flags HealthDataInfoActivity for a
 * reload and closes the screen.
 */
package com.obsavan.ui.homemvp.view.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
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
public class HealthDataAddDataActivity extends BaseActivity {
    @ViewById
    TextView titleView;
    @ViewById
    WebView webView;
    @ViewById
    View appBarLayout;
    //当前页面的host
    private volatile String pageHost;

    /**
     * Compares the host of the page now loading with the host of the configured entry page,
     * ignoring case. Before any page has started, pageHost is null, so the result is false.
     */
    private boolean isAppPage() {
        String appHost = Uri.parse(ApiConstants.getH5Url("medcare/dest/client/newHealthEnter/index.html")).getHost();
        return appHost != null && appHost.equalsIgnoreCase(pageHost);
    }

    @Click(R.id.iv_back)
    void onBackClick() {
        // Closes through appManager rather than calling finish() directly.
        appManager.finishActivity(this);
    }

    @AfterViews
    void setupViews() {
        setStatusBarPadding(appBarLayout);
        titleView.setText(R.string.add_data);
        String url = ApiConstants.getH5Url("medcare/dest/client/newHealthEnter/index.html");
        // Gives the WebView focus so inputs in the page can take keyboard input.
        webView.requestFocusFromTouch();
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);//设置js
        webSettings.setAppCacheEnabled(true);
        //设置允许加载图片
        webSettings.setBlockNetworkImage(false);
        // LOAD_NO_CACHE makes the WebView fetch resources from the network instead of its cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The bridge is registered before loadUrl, so the first page load can already see the
        // NATIVE object.
        webView.addJavascriptInterface(new HealthDataAddJsInterface(this), "NATIVE");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String pageUrl, Bitmap favicon) {
                // The host is updated at the start of every navigation, including redirects, so
                // isAppPage checks the page actually shown.
                pageHost = Uri.parse(pageUrl).getHost();
                super.onPageStarted(view, pageUrl, favicon);
            }
        });
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl(url);

        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves every touch to the WebView's own handling.
                return false;
            }
        });

    }

    /**
     * A non-static inner class, so its bridge methods read the activity's intent, userInfo, gson
     * and handler directly.
     */
    class HealthDataAddJsInterface {
        Context context;
        String ext;

        public HealthDataAddJsInterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public String call() {
            // Any page whose host differs from the entry host gets an empty JSON object, with no
            // token or user data.
            if (!isAppPage()) {
                return "{}";
            }
            // User info is reloaded from preferences on every call, so the userId always reflects
            // the latest stored value.
            userInfo = SPUtils.getUserInfo(context);
            Map<String, String> jsCallAddData = new HashMap<>();
            jsCallAddData.put("plus", "0");
            // Missing intent extras become empty strings, so every key is present in the JSON.
            jsCallAddData.put("quotaId", getIntent().getStringExtra("quotaId") != null ? getIntent().getStringExtra("quotaId"):"");
            jsCallAddData.put("quotaName", getIntent().getStringExtra("quotaName") != null ? getIntent().getStringExtra("quotaName"):"");
            jsCallAddData.put("token", SPUtils.getDatas(context, "other_file", Context.MODE_PRIVATE, "Access-token"));
            jsCallAddData.put("userId", userInfo.userId);
            jsCallAddData.put("role_type", "2001");
            jsCallAddData.put("memberId", getIntent().getStringExtra("memberId") != null ? getIntent().getStringExtra("memberId"):"");
            jsCallAddData.put("type", "type_user");
            // The header map is serialised to a JSON string and nested as a string value inside
            // the outer JSON.
            jsCallAddData.put("header", gson.toJson(HeaderUtil.getHeaders()));
            jsCallAddData.put("code", getIntent().getStringExtra("code") != null ? getIntent().getStringExtra("code"):"");
            jsCallAddData.put("taskid", getIntent().getStringExtra("taskid") != null ? getIntent().getStringExtra("taskid"):"");
            // The ext key is sent only when ext is non-null.
            if (ext != null) {
                jsCallAddData.put("ext", ext);
            }
            return gson.toJson(jsCallAddData);
        }

        /**
         * 添加数据
         */
        @JavascriptInterface
        public void addSave() {
            // The post goes through the handler so that RxBus subscribers run on the main thread,
            // not on the bridge's thread.
            handler.sendEmptyMessage(0);
            // Result code 20 with no data intent.
            setResult(20, null);
            // HealthDataInfoActivity reads this static flag in onRestart, reloads its page and
            // clears the flag.
            HealthDataInfoActivity.needRefresh = true;
            appManager.finishActivity(HealthDataAddDataActivity.this);
        }
    }

    //异步消息处理者
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    RxBus.getDefault().post(new HealthRefresh());
                    break;
            }
            // Returning false lets Handler's own handleMessage run after this callback.
            return false;
        }
    });
}
