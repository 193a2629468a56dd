/*
 * Shows the signing agreement in a WebView. Its script gets the selected doctor, the signing user
 * and the order data through NATIVE.call. It then either reports an order through PushPayVC or
 * asks to go back through goBackFd. Both bridge methods post a code to handler, which navigates on
 * the main thread. The order set by the bridge is read by the handler, and pageHost, set by
 * onPageStarted, gates call().
 */
package com.obsavan.ui.familydoctor.view.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.base.view.BaseActivity;
import com.obsavan.ui.chronicdiseaseservicemvp.entity.ServiceOrderEntity;
import com.obsavan.ui.familydoctor.entity.FDSignParam;
import com.rentaria.api.rxjava.ApiConstants;
import com.rentaria.util.sp.SPUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.family_doc_sign_activity)
public class FamilyDocSignActivity extends BaseActivity {


    @ViewById
    View toolbar;
    @ViewById
    WebView webView;
    @ViewById
    TextView titleView;


    private ServiceOrderEntity order;
    private FDSignParam signParam;
    private String orderType = "";
    private String orderNo = "";
    /**
     * Written on the UI thread in onPageStarted and read by call() on the WebView's bridge thread.
     */
    private volatile String pageHost;

    /**
     * Compares only the host, ignoring case, of the API base URL and the last started page. A null
     * pageHost or a base without a host gives false.
     */
    private boolean isAppPage() {
        String appHost = Uri.parse(ApiConstants.getRequestUrl("")).getHost();
        return appHost != null && appHost.equalsIgnoreCase(pageHost);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Code 34 follows PushPayVC, and a null order does nothing. A total of 0 opens the
            // success screen and a positive total opens payment. Any other value closes the
            // activity.
            if (msg.what == 34) {
                if (order != null) {
                    if (order.getTotalPrice() == 0) {
                        bundle = new Bundle();
                        bundle.putSerializable("title", order.getServiceName());
                        Navigator.toSignSuccess(activity, bundle);
                    } else if (order.getTotalPrice() > 0) {
                        bundle = new Bundle();
                        bundle.putSerializable("TYPE_FROM", "form_family_doctor");
                        // The renewal number is used when present. Example: with renewalNo "" the
                        // order's orderNo is sent instead.
                        bundle.putSerializable("orderNo", TextUtils.isEmpty(order.getRenewalNo()) ?
                                order.getOrderNo() : order.getRenewalNo());
                        bundle.putSerializable("totalPrice", order.getTotalPrice());
                        bundle.putSerializable("serviceOrginalPrice", order.getServiceOrginalPrice());
                        bundle.putSerializable("serviceName", order.getServiceName());
                        Navigator.toPayOrder(activity, bundle);
                    } else {
                        activityUtils.finishActivity();
                    }
                }

            } else if (msg.what == 51) {
                bundle = new Bundle();
                bundle.putSerializable("INTENT_DOC_ITEM", signParam.getSelectDoc().getFamilyDoctorTeamId());
                Navigator.toFamilyDocTeam(activity, bundle);
                activityUtils.finishActivity(FamilyDocSignActivity.this);
            }
        }
    };

    @AfterViews
    void initView() {
        setStatusBarPadding(toolbar);
        // orderType and orderNo are set to whatever the intent holds, which may be null and
        // replaces the "" defaults.
        signParam = (FDSignParam) getIntent().getSerializableExtra("INTENT_FD_PARAM");
        orderType = getIntent().getStringExtra("INTENT_ORDER_TYPE");
        orderNo = getIntent().getStringExtra("INTENT_ORDER_NO");
        titleView.setText(R.string.tv_sign_the_agreement);
        initWebView();
    }

    @Click(R.id.rl_left)
    void onBackClick() {
        activityUtils.finishActivity(this);
    }

    private void initWebView() {
        webView.requestFocusFromTouch();
        WebSettings settings = webView.getSettings();
        // The bridge is added before the page loads so the script can find NATIVE at once.
        webView.addJavascriptInterface(new SignJsBridge(this), "NATIVE");
        settings.setJavaScriptEnabled(true);
        settings.setAppCacheEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Updated for each navigation, so call() is checked against the page that is
                // loading now.
                pageHost = Uri.parse(url).getHost();
                super.onPageStarted(view, url, favicon);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(
                    WebView webView, ValueCallback<Uri[]> filePathCallback,
                    WebChromeClient.FileChooserParams fileChooserParams) {
                return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            }
        });

        webView.loadUrl(ApiConstants.getRequestUrl("medcare/dest/client/fdSignWX/serviceAgreeMobile.html"));
    }

    class SignJsBridge {
        Context context;

        public SignJsBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public String call() {
            if (!isAppPage()) {
                return null;
            }
            userInfo = SPUtils.getUserInfo(context);
            String token = SPUtils.getDatas(activity, "other_file",
                    Context.MODE_PRIVATE, "Access-token");
            String json = null;
            if (userInfo != null) {
                Map<String, Object> maps = new HashMap<>();
                maps.put("roleType", "2001");
                maps.put("token", token);
                maps.put("selectDoc", signParam.getSelectDoc());
                maps.put("userInfo", signParam.getSignUser());
                maps.put("orderNo", orderNo);
                maps.put("orderType", orderType);
                Log.e(tag, "call: orderNo=" + orderNo + ", orderType=" + orderType);
                json = new Gson().toJson(maps);
            }
            return json;
        }

        @JavascriptInterface
        public void PushPayVC(String data) {
            Log.e(tag, "PushPayVC: " + data);
            if (!TextUtils.isEmpty(data))
                order = gson.fromJson(data, ServiceOrderEntity.class);
            handler.sendEmptyMessage(34);
        }

        @JavascriptInterface
        public void goBackFd() {
            handler.sendEmptyMessage(51);
        }
    }


}
