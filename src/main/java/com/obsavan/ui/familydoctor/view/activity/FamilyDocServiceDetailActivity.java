/*
 * Displays one family-doctor service. ServicePresenter loads the service detail and its share
 * link, and a web page shows the content, pulling user and service parameters through a JavaScript
 * bridge named NATIVE. initView reads the intent extras, lets the selected doctor in signParam
 * override them, starts both loads and then opens the page. The presenter's callbacks fill the
 * prices, team name, banner and share URL, which share() reads later. The bridge's call answers
 * only while the current page matches the service page, and showDoc passes a doctor id to the main
 * thread to open that doctor's detail.
 */
package com.obsavan.ui.familydoctor.view.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.favorite.WechatFavorite;

import com.obsavan.R;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.base.view.BaseActivity;
import com.obsavan.ui.chronicdiseaseservicemvp.entity.CDServiceEntity;
import com.obsavan.ui.familydoctor.entity.FDSignParam;
import com.obsavan.ui.familydoctor.entity.FamilyDocInfo;
import com.obsavan.ui.familydoctor.entity.FamilyDocServiceEvent;
import com.obsavan.ui.familydoctor.presenter.ServicePresenter;
import com.obsavan.ui.familydoctor.view.callback.ServiceView;
import com.rentaria.api.rxjava.ApiConstants;
import com.rentaria.rxbus.RxBus;
import com.rentaria.util.sp.SPUtils;
import com.google.gson.Gson;
import com.utils.LocationUtils;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.family_doctor_service_activity)
public class FamilyDocServiceDetailActivity extends BaseActivity implements ServiceView {

    @ViewById
    View appBarLayout;
    @ViewById
    WebView webView;
    @ViewById
    TextView titleView;
    @ViewById
    TextView freeView;
    @ViewById
    TextView originalMoneyView;
    @ViewById
    TextView moneyView;
    @ViewById
    ImageView rightImage;

    private ServicePresenter presenter;
    private FamilyDocInfo docInfo;//签约时使用
    private FDSignParam signParam;
    private String serviceId;
    private String teamId;
    private String serviceName;
    private boolean fromInput;
    private String orderType;
    private String orderNo;

    /**
     * These start empty so that share() has values even if the presenter has not answered yet.
     */
    private String shareUrl = "";
    private String teamName = "";
    private String bannerUrl = "";
    /**
     * Coordinates of 0 mean no location fix; call() sends them as empty strings.
     */
    private double originalPrice, payPrice, latitude = 0, longitude = 0;
    /**
     * Written by onPageStarted on the UI thread and read by bridge methods, which WebView runs on
     * a background thread.
     */
    private volatile String pageUrl;

    private boolean isTrustedPage() {
        Uri page = Uri.parse(pageUrl == null ? "" : pageUrl);
        Uri base = Uri.parse(ApiConstants.getRequestUrl("medcare/dest/client/service/serviceUser.html"));
        return base.getHost() != null && base.getHost().equalsIgnoreCase(page.getHost())
                && TextUtils.equals(base.getScheme(), page.getScheme()) && base.getPort() == page.getPort();
    }


    /**
     * Created on the main thread, so handleMessage runs there; showDoc posts code 1 with a doctor
     * id in obj, and the handler opens that doctor's detail.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                bundle = new Bundle();
                bundle.putSerializable("INTENT_DOC_ID", (String) msg.obj);
                Navigator.toFamilyDocDetail(activity, bundle);
            }
        }
    };

    @AfterViews
    void initView() {
        rightImage.setVisibility(View.VISIBLE);
        rightImage.setImageResource(R.mipmap.icon_fx_w);
        setStatusBarPadding(appBarLayout);
        presenter = new ServicePresenter(activity, this);
        //获取地理位置
        Location location = LocationUtils.getInstance(activity).showLocation();
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }

        fromInput = getIntent().getBooleanExtra("INTENT_FROM_INPUT", false);
        serviceId = getIntent().getStringExtra("INTENT_SERVICE_ID");
        serviceName = getIntent().getStringExtra("INTENT_SERVICE_NAME");
        teamId = getIntent().getStringExtra("INTENT_TEAM_ID");
        docInfo = (FamilyDocInfo) getIntent().getSerializableExtra("INTENT_DOC_INFO");
        orderType = getIntent().getStringExtra("INTENT_ORDER_TYPE");
        orderNo = getIntent().getStringExtra("INTENT_ORDER_NO");
        signParam = (FDSignParam) getIntent().getSerializableExtra("INTENT_FD_PARAM");


        // The selected doctor in signParam wins over the separate extras for service id, name and
        // team id.
        if (signParam != null && signParam.getSelectDoc() != null) {
            serviceId = signParam.getSelectDoc().getServiceId();
            serviceName = signParam.getSelectDoc().getServiceName();
            teamId = signParam.getSelectDoc().getFamilyDoctorTeamId();
        }

        // Both requests need the final serviceId and teamId, so they must come after the override
        // above.
        presenter.loadServiceDetail(serviceId, teamId);
        presenter.loadShareUrl(serviceId, teamId);
        titleView.setText(serviceName);
        // The page loads last; its call() then reads the serviceId, teamId and coordinates already
        // set above.
        initWebView();
    }

    @Click(R.id.rl_left)
    void onBackClick() {
        activityUtils.finishActivity(this);
    }

    @Click({R.id.ll_right, R.id.iv_right})
    void onShareClick() {
        share();
    }

    /**
     * Builds the share panel from the fields that showService and showMessage fill. Before those
     * callbacks arrive, the team text and link are empty.
     */
    private void share() {
        OnekeyShare oks = new OnekeyShare();
//关闭sso授权
        oks.disableSSOWhenAuthorize();
        oks.setTitle(serviceName);
        oks.setTitleUrl(shareUrl);
        oks.setText(getString(R.string.team_name) + teamName);
        // The fallback image path is stored back into bannerUrl, so later shares reuse it until
        // showService replaces it.
        if (TextUtils.isEmpty(bannerUrl)) {
            bannerUrl = "resources/share/share_icon.png?server=image";
        }
        oks.setImageUrl(ApiConstants.getStaticResourceUrl(bannerUrl));
        oks.setUrl(shareUrl);
        oks.setSiteUrl(shareUrl);
        oks.addHiddenPlatform(WechatFavorite.NAME);
// 启动分享GUI
        oks.show(this);
    }

    /**
     * Three outcomes. When opened from an input screen, it posts the service id on RxBus and
     * closes. With both orderNo and orderType set, it opens the signing page, which needs
     * signParam. Otherwise it opens the sign form, which needs docInfo. If the needed object is
     * null, nothing happens.
     */
    @Click(R.id.tv_free)
    void onOrderClick() {
        if (fromInput) {
            RxBus.getDefault().post(new FamilyDocServiceEvent(serviceId));
            activityUtils.finishActivity();
        } else {
            bundle = new Bundle();
            if (!TextUtils.isEmpty(orderNo) && !TextUtils.isEmpty(orderType)) {
                if (signParam != null) {
                    bundle.putSerializable("INTENT_FD_PARAM", signParam);
                    bundle.putSerializable("INTENT_ORDER_TYPE", orderType);
                    bundle.putSerializable("INTENT_ORDER_NO", orderNo);
                    Navigator.toFamilyDocSign(activity, bundle);
                }

            } else {
                if (docInfo != null) {
                    bundle.putSerializable("INTENT_DOC_ID", docInfo.getDocId());
                    bundle.putSerializable("INTENT_DOC_NAME", docInfo.getDocName());
                    bundle.putSerializable("INTENT_TEAM_ID", teamId);
                    bundle.putSerializable("INTENT_SERVICE_ID", serviceId);
                    bundle.putSerializable("INTENT_ORDER_TYPE", orderType);
                    bundle.putSerializable("INTENT_ORDER_NO", orderNo);
                    Navigator.toFamilyDocSignForm(activity, bundle);
                }
            }
        }
    }

    private void initWebView() {
        webView.requestFocusFromTouch();

        WebSettings settings = webView.getSettings();
        // The bridge is added before the first loadUrl so that the page script can find NATIVE on
        // its first load.
        webView.addJavascriptInterface(new ServiceDetailJsBridge(this), "NATIVE");
        settings.setJavaScriptEnabled(true);
        settings.setAppCacheEnabled(true);
        // A cached copy is served when present, even if stale, and the network is used only when
        // nothing is cached.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Runs for each navigation, redirects included, so isTrustedPage always checks the
                // page that is loading now.
                pageUrl = url;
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
        webView.loadUrl(ApiConstants.getRequestUrl("medcare/dest/client/service/serviceUser.html"));
    }

    @Override
    public void showService(CDServiceEntity service) {
        // A null service leaves every view and field as it was.
        if (service != null) {
            originalPrice = service.getOriginalPrice();
            payPrice = service.getPayPrice();
            teamName = service.getTeamName();
            bannerUrl = service.getBanner();
            // payPrice is joined to a string before formatting, so 120 shows as "120.0"; the
            // result is rendered as HTML.
            moneyView.setText(Html.fromHtml(String.format(activity.getString(R.string.money_yuan_year), payPrice + "", service.getUnitl())));
            originalMoneyView.setText(service.showPrice());
            originalMoneyView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
            // Text from the server wins. Without it, a paid service shows the not-free label, and
            // a free one keeps the text from the layout.
            if (!TextUtils.isEmpty(service.getFreeText())) {
                freeView.setText(service.getFreeText());
            } else {
                if (payPrice > 0)
                    freeView.setText(getString(R.string.not_free_appointment));
            }

        }
    }

    @Override
    public void showMessage(String url) {
        shareUrl = url;
    }

    /**
     * An inner class so that it can read the activity's ids, coordinates and pageUrl directly.
     */
    class ServiceDetailJsBridge {
        Context context;

        public ServiceDetailJsBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public String call() {
            if (!isTrustedPage()) {
                return null;
            }
            userInfo = SPUtils.getUserInfo(context);
            String token = SPUtils.getDatas(activity, "other_file",
                    Context.MODE_PRIVATE, "Access-token");
            String json = null;
            if (userInfo != null) {
                Map<String, Object> maps = new HashMap<>();
                maps.put("token", token);
                maps.put("userId", userInfo.userId);
                maps.put("roleType", "2001");
                maps.put("serviceId", serviceId);
                maps.put("teamId", teamId);
                maps.put("share", 0);
                // Example: a longitude of 0 is sent as "", and 113.2 is sent as the number 113.2.
                maps.put("longitude", longitude == 0 ? "" : longitude);
                maps.put("latitude", latitude == 0 ? "" : latitude);
                Log.e(tag, "call: serviceId=" + serviceId + ", teamId=" + teamId);
                json = new Gson().toJson(maps);
            }
            return json;
        }

        @JavascriptInterface
        public void showDoc(String id) {
            Message m = new Message();
            m.what = 1;
            m.obj = id;
            handler.sendMessage(m);
        }
    }
}
