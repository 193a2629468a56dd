/*
 * Health data screen: a WebView chart page, a horizontal list of quota titles, a family-member
 * picker, and a toggle between portrait and landscape. initViews reads the user and intent extras,
 * creates the presenter and loads the page, then asks for the intro dialog and the relatives list.
 * The presenter answers through showBodyDataTitles and showFamilyList. loadWebPage stores the
 * chosen quota, sets panel visibility through uiHandler and registers a new NATIVE bridge whose
 * call() returns JSON built from these fields. The static needRefresh flag and RxBus HealthRefresh
 * events come from the add-data screen and trigger reloads.
 */
package com.obsavan.ui.homemvp.view.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.appointmentmvp.presenter.OfflineBookingPresenter;
import com.obsavan.ui.base.view.BaseFragmentActivity;
import com.obsavan.ui.connection_family_mvp.entity.AssociatedUser;
import com.obsavan.ui.connection_family_mvp.entity.ConnFamilyListData;
import com.obsavan.ui.connection_family_mvp.entity.ConnectFamilyEvent;
import com.obsavan.ui.homemvp.HomeRepository;
import com.obsavan.ui.homemvp.adapter.BodyDataAdapter;
import com.obsavan.ui.homemvp.entity.BodyDataListTitle;
import com.obsavan.ui.homemvp.entity.DialogEntity;
import com.obsavan.ui.homemvp.entity.HealthRefresh;
import com.obsavan.ui.homemvp.presenter.RelativePresenter;
import com.obsavan.ui.homemvp.view.contract.FamilyListView;
import com.obsavan.ui.homemvp.view.fragment.HomeFragment;
import com.obsavan.ui.homemvp.view.fragment.MyAccountFragment;
import com.obsavan.widget.dialog.SelectUserDialog;
import com.obsavan.widget.dialogfragment.HealthDataIntroDialog;
import com.obsavan.widget.move.DragFloatActionButton;
import com.rentaria.api.rxjava.ApiConstants;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.api.rxjava.SubscriberOnErrorListener;
import com.rentaria.api.rxjava.SubscriberOnNextListener;
import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.rentaria.rxbus.RxBus;
import com.rentaria.util.HeaderUtil;
import com.rentaria.util.LogUtils;
import com.rentaria.util.Utils;
import com.rentaria.util.param.ParamUtils;
import com.rentaria.util.sp.SPUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import rx.functions.Action1;

@EActivity(R.layout.health_data_info_activity_new)
public class HealthDataInfoActivity extends BaseFragmentActivity implements FamilyListView {
    @ViewById
    TextView titleView;
    @ViewById
    TextView subTitleView;
    @ViewById
    WebView webView;
    @ViewById
    LinearLayout portraitLayout;
    @ViewById
    LinearLayout bottomLayout;
    @ViewById
    Button submitButton;
    @ViewById
    DragFloatActionButton floatButton;
    @ViewById
    TextView settingsText;
    @ViewById
    RecyclerView recyclerView;
    /**
     * Recreated on every showBodyDataTitles callback.
     */
    private BodyDataAdapter adapter;
    /**
     * quotaId and quotaName hold the quota last passed to loadWebPage; both are null for the
     * overview page.
     */
    private String quotaId;
    private String quotaName;
    /**
     * Titles with duplicate quotaIds removed. In portrait an extra leading item is added, so
     * indexes differ by one between orientations.
     */
    private List<BodyDataListTitle> titleList;
    /**
     * Built by showSelectUserDialog, either lazily on first click or again after each family-list
     * load.
     */
    private Dialog familyDialog;
    //是否显示悬浮球判断
    private boolean showPanel;
    //是否横屏
    private boolean landscape;
    //历史卷标轴标记
    private int scrollPosition = 0;
    //是否需要刷新
    public static boolean needRefresh;
    private static boolean needReload;
    //服务人家list
    private List<AssociatedUser> familyList = new ArrayList<>();
    //当前人的userId
    private String currentUserId = null;
    //当前人的userName
    private String baseName = null;
    /**
     * Horizontal layout manager shared by scrollToItem and showBodyDataTitles.
     */
    private LinearLayoutManager layoutManager;
    /**
     * The selected member's id. An empty value, or the logged-in user's own id, means the
     * logged-in user.
     */
    private String memberId;
    /**
     * Set by the page through modifyTbale and sent back as ext in later call() results.
     */
    private String extJson;
    private String code;
    private RelativePresenter healthPresenter;
    private OfflineBookingPresenter appointmentPresenter;
    private String taskId;
    //当前页面的host
    private volatile String pageHost;

    /**
     * Same host check as in the add-data screen, but against the data-motion page's host. It is
     * false until a page has started.
     */
    private boolean isAppPage() {
        String appHost = Uri.parse(ApiConstants.getH5Url("medcare/dest/client/newHealthEnter/showDataMotion.html")).getHost();
        return appHost != null && appHost.equalsIgnoreCase(pageHost);
    }


    @AfterViews
    void initViews() {
        // Created before loadDataMotionPage, because loadWebPage ends by scrolling with this
        // layout manager.
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        userInfo = SPUtils.getUserInfo(context);
        currentUserId = userInfo.getUserId();
        settingsText.setText("设置");
        baseName = getIntent().getStringExtra("base_name");

        // getExtras() is null when no extras were passed; code and taskId then stay null.
        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            code = bundle.getString("code");
            taskId = bundle.getString("taskid");
        }
        // Falls back to the logged-in user's real name for the title.
        if (TextUtils.isEmpty(baseName)) {
            baseName = userInfo.realName;
        }
        // A missing base_id becomes an empty string, which the bridge treats as the logged-in
        // user.
        if (memberId == null) {
            memberId = getIntent().getStringExtra("base_id") != null ? getIntent().getStringExtra("base_id") : "";
        }
        titleView.setText(String.format(getString(R.string.current_select_user), baseName));
        titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.down_user), null);
        //网页加载
        loadDataMotionPage();

        // Shown independently of the page load; the server decides whether a dialog appears.
        showHealthIntroDialog();

        // healthPresenter is created inside loadDataMotionPage, so that call must come before this
        // one.
        healthPresenter.loadRelatives(pageIndex, pageSize);
        // Each HealthRefresh posted on RxBus reloads the current page. The subscription is kept in
        // the inherited field.
        subscription = RxBus.getDefault().toObservable(HealthRefresh.class)

                .subscribe(new Action1<HealthRefresh>() {

                    @Override
                    public void call(HealthRefresh healthRefresh) {
                        onHealthRefresh(healthRefresh);
                    }

                    public void onHealthRefresh(HealthRefresh healthRefresh) {
                        webView.reload();
                    }
                });

    }

    /**
     * Creates a new presenter on every call, requests titles for currentUserId and loads the
     * overview page: no quota, panel hidden, position 0.
     */
    private void loadDataMotionPage() {
        healthPresenter = new RelativePresenter(context, this);
        healthPresenter.loadListByUserId(currentUserId);
        loadWebPage(null, ApiConstants.getH5Url("medcare/dest/client/newHealthEnter/showDataMotion.html"),
                false, null, 0);
    }

    /**
     * Requests the intro dialog for the body-data module with the logged-in user's id.
     */
    public void showHealthIntroDialog() {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", SPUtils.getUserInfo(Utils.context).getUserId());
        map.put("userType", "type_user");
        map.put("moduleType", "type_body_data");
        map.put("clientType", "type_user");

        // Clears the class-level needToast flag before this request.
        BaseSubscriber.needToast = false;
        new HomeRepository().getDialog(new BaseSubscriber<>(Utils.context,
                new SubscriberOnNextListener<BaseObjEntityV2>() {
                    @Override
                    public void onNext(BaseObjEntityV2 dialogEntityBaseObjEntityV2) {
                        // The dialog appears only when the response's DialogEntity has a non-null
                        // id. The URL template with %s and the id are passed together.
                        if (((DialogEntity) dialogEntityBaseObjEntityV2.getMessage()).id != null) {
                            String url = ApiConstants.getH5Url("medcare/dest/client/clientModules/index.html?id=%s");
                            HealthDataIntroDialog.getInstance(url, ((DialogEntity) dialogEntityBaseObjEntityV2.getMessage()).id, getString(R.string.health_model)).show(getSupportFragmentManager(), "");
                        }
                    }
                },
                new SubscriberOnErrorListener() {
                    // Errors are ignored, so a failed request simply shows no dialog.
                    @Override
                    public void onError(Object o) {

                    }
                }
        ), ParamUtils.convertParam(map));
    }


    @Click(R.id.bt_add_data)
    void onAddDataClick() {
        Bundle bundle = new Bundle();
        bundle.putString("quotaId", quotaId);
        bundle.putString("quotaName", quotaName);
        // memberId is sent only when it names someone other than the logged-in user. Example:
        // memberId equal to userInfo.userId gives "".
        bundle.putString("memberId", memberId != null && !memberId.equals(userInfo.userId) ? memberId : "");
        bundle.putString("code", code != null ? code : "");
        bundle.putString("taskid", taskId != null ? taskId : "");
        Navigator.goHealthDataAdd(context, bundle);
    }

    /**
     * needRefresh is set by the add-data screen's addSave or by onSelectMemberClick. The page
     * reloads once and the flag is cleared.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (needRefresh) {
            loadDataMotionPage();
            needRefresh = false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK updates memberId, from the returned data's memberId extra. Other result
        // codes are ignored.
        switch (resultCode) {
            case RESULT_OK:
                memberId = data.getStringExtra("memberId");
                break;
        }
    }

    @Click(R.id.tv_edit)
    void onSelectMemberClick() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("memberId", memberId);
        // Set before leaving, so onRestart reloads the page when the user comes back.
        needRefresh = true;
        Navigator.goHealthDataSetting(this, bundle);
    }


    @Click(R.id.tv_name)
    void onUserSwitchClick() {
        // Builds the dialog on first use if showFamilyList has not already built it.
        if (familyDialog == null) {
            showSelectUserDialog();
        }
        if (!familyDialog.isShowing()) {
            familyDialog.show();
        }
    }

    /**
     * Each call replaces familyDialog with a new dialog built from the current familyList.
     */
    private void showSelectUserDialog() {
    /*创建选择对应家庭成员的对话框*/
        LogUtils.e("familys", new Gson().toJson(familyList));
        familyDialog = new SelectUserDialog.Builder().setContext(context)
                .setTitle("请选择用户")
                .setLineCount(2)
                .setFamilys(familyList)
                .setAuClickableListener(new SelectUserDialog.Builder.OnItemClick() {
                    @Override
                    public void onClick(AssociatedUser associatedUser) {
                        // Compares by reference, so only the tapped entry is marked selected.
                        for (AssociatedUser associatedUser1 : familyList) {
                            if (associatedUser1 == associatedUser) {
                                associatedUser1.isSelect = true;
                            } else {
                                associatedUser1.isSelect = false;
                            }
                        }
                        // An entry without a clientUserId stands for the logged-in user.
                        if (associatedUser.clientUserId != null && !TextUtils.isEmpty(associatedUser.clientUserId)) {
                            memberId = associatedUser.clientUserId;
                            currentUserId = memberId;
                        } else {
                            memberId = userInfo.userId;
                            currentUserId = userInfo.userId;
                        }
                        // Switching member resets to the overview page at position 0, then updates
                        // the title and reloads titles for the new user.
                        loadWebPage(null, ApiConstants.getH5Url("medcare/dest/client/newHealthEnter/showDataMotion.html"),
                                false, null, 0);
                        titleView.setText(String.format(getString(R.string.current_select_user), associatedUser.remarkName));
                        healthPresenter.loadListByUserId(currentUserId);
                    }
                })

                .create();
    }


    //加载页面
    public void loadWebPage(String quotaId, String url, boolean showPanel, String quotaName, int position) {
        // These fields are read later by uiHandler, scrollToItem and the bridge.
        scrollPosition = position;
        this.quotaId = quotaId;
        this.quotaName = quotaName;
        this.showPanel = showPanel;
        // Portrait with panel sends 0 (bottom bar and float button shown). Landscape with panel
        // sends 3 (float button only). No panel sends 1 (both hidden).
        if (showPanel && !landscape) {
            uiHandler.sendEmptyMessage(0);
        } else if (showPanel && landscape) {
            uiHandler.sendEmptyMessage(3);
        } else {
            uiHandler.sendEmptyMessage(1);
        }
        webView.requestFocusFromTouch();
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);//设置js
        webSettings.setBlockNetworkImage(false);
        // A new bridge carrying this quota is registered before loadUrl, so the page loaded next
        // receives this quotaId and quotaName.
        webView.addJavascriptInterface(new HealthDataInfoJsInterface(this, quotaId, quotaName), "NATIVE");
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String pageUrl, Bitmap favicon) {
                pageHost = Uri.parse(pageUrl).getHost();
                super.onPageStarted(view, pageUrl, favicon);
            }
        });
        webView.setWebChromeClient(new WebChromeClient());
        // An empty url keeps the current page, but still updates visibility, the bridge and the
        // scroll.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        scrollToItem(layoutManager, recyclerView, scrollPosition);
    }

    // 滚动到指定位置
    public static void scrollToItem(LinearLayoutManager layoutManager,
                                    RecyclerView recyclerView, int targetItem) {
        //判断rv当先要滑入位置与当前页面显示的第一个位置和最后一个位置之间关系，使其达到平滑滑入的效果

        int firstItem = layoutManager.findFirstVisibleItemPosition();
        int lastItem = layoutManager.findLastVisibleItemPosition();

        // Example: with items 3 to 7 visible, target 4 scrolls to 3 and target 8 scrolls to 9,
        // which leaves a neighbour in view. Target 10 is beyond last+1, so nothing scrolls.
        if (targetItem <= firstItem + 1) { // 将当前位置显示在第2个位置
            recyclerView.scrollToPosition(targetItem - 1);
        } else if (targetItem <= lastItem + 1) { //将当前位置显示在倒数第2个位置
            recyclerView.scrollToPosition(targetItem + 1);
        }

    }

    /**
     * 刷新
     */
    private Handler uiHandler = new Handler(new Handler.Callback() {
        // Runs on the main thread. Message 0, 1 and 3 set panel visibility; message 2 scrolls to
        // scrollPosition.
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    bottomLayout.setVisibility(View.VISIBLE);
                    floatButton.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    bottomLayout.setVisibility(View.GONE);
                    floatButton.setVisibility(View.GONE);
                    break;
                // Sent with a delay after a rotation, so the scroll happens once the list has laid
                // out again.
                case 2:
                    recyclerView.scrollToPosition(scrollPosition);
                    break;
                case 3:
                    bottomLayout.setVisibility(View.GONE);
                    floatButton.setVisibility(View.VISIBLE);
                    break;
            }
            return false;
        }
    });

    /**
     * Keeps the quota it was created with. memberId, extJson, userInfo and titleList are read live
     * from the activity at call time.
     */
    class HealthDataInfoJsInterface {
        private String quotaId;
        private String quotaName;
        private Context context;

        public HealthDataInfoJsInterface(Context context, String quotaId, String quotaName) {
            this.context = context;
            this.quotaId = quotaId;
            this.quotaName = quotaName;
        }

        /**
         * 页面的显示
         */
        @JavascriptInterface
        public String call() {
            // Pages from another host get "{}", with no token or ids.
            if (!isAppPage()) {
                return "{}";
            }
            Map<String, Object> jsCallMotionData = new HashMap<>();
            // quotaId, quotaName and ext keys are left out when their values are null.
            if (quotaId != null) {
                jsCallMotionData.put("quotaId", quotaId);
            }
            if (quotaName != null) {
                jsCallMotionData.put("quotaName", quotaName);
            }
            if (extJson != null) {
                jsCallMotionData.put("ext", extJson);
            }
            jsCallMotionData.put("token", SPUtils.getDatas(context, "other_file", Context.MODE_PRIVATE, "Access-token"));
            jsCallMotionData.put("userId", userInfo.userId);
            // Same member rule as the add-data button: the logged-in user's own id, or null, is
            // sent as "".
            jsCallMotionData.put("memberId", memberId != null && !memberId.equals(userInfo.userId) ? memberId : "");
            // The key name depends on the title at scrollPosition. A null quotaId gives roleType;
            // otherwise role_type. The value is the integer 2001. titleList must be loaded and
            // scrollPosition must be in range.
            if (titleList.get(scrollPosition).getQuotaId() == null) {
                jsCallMotionData.put("roleType", 2001);
            } else {
                jsCallMotionData.put("role_type", 2001);
            }
            jsCallMotionData.put("header", gson.toJson(HeaderUtil.getHeaders()));
            jsCallMotionData.put("type", "type_user");

            return gson.toJson(jsCallMotionData);
        }


        /**
         * 跳转详情
         */
        @JavascriptInterface
        public void saveSeeAll() {
            Bundle bundle = new Bundle();
            bundle.putString("code", getIntent().getStringExtra("code") != null ? getIntent().getStringExtra("code") : "");
            bundle.putString("taskid", getIntent().getStringExtra("taskid") != null ? getIntent().getStringExtra("taskid") : "");
            bundle.putString("quotaId", quotaId);
            bundle.putString("memberId", memberId != null ? memberId : "");
            Navigator.goHealthDataSeeAll(HealthDataInfoActivity.this, bundle);
        }

        /**
         * 跳转详情
         */
        @JavascriptInterface
        public void SeeAll() {
            Bundle bundle = new Bundle();
            bundle.putString("code", code != null ? code : "");
            bundle.putString("taskid", taskId != null ? taskId : "");
            bundle.putString("quotaId", quotaId);
            bundle.putString("memberId", memberId != null ? memberId : "");
            bundle.putString("quotaName", quotaName);
            Navigator.goHealthDataSeeAll(HealthDataInfoActivity.this, bundle);
        }

        /**
         * 表格计划修改
         */
        @JavascriptInterface
        public void modifyTbale(String ext) {
            // Stored before navigating, so later call() results from this activity include it as
            // ext.
            extJson = ext;
            Bundle bundle = new Bundle();
            bundle.putString("quotaId", quotaId);
            bundle.putString("quotaName", quotaName);
            bundle.putString("ext", extJson);
            bundle.putString("memberId", memberId != null ? memberId : "");
            Navigator.goHealthDataModify(HealthDataInfoActivity.this, bundle);
        }
    }

    //查询服务人的列表
    @Override
    public void showFamilyList(List<ConnFamilyListData> familyList) {
        // The list is cleared first, so a repeated callback does not duplicate entries. Only
        // status 2 or 0 is kept.
        this.familyList.clear();
        for (ConnFamilyListData family : familyList) {
            if (family.getStatus() == 2 || family.getStatus() == 0) {
                this.familyList.add(ConnFamilyListData.toAU(family));
            } else {
                continue;
            }
        }
        // With a memberId set, every entry whose clientUserId matches is marked. Without one, only
        // the first entry is checked: it is marked if its clientUserId is empty, and then the loop
        // stops.
        for (AssociatedUser au : this.familyList) {
            if (!TextUtils.isEmpty(memberId)) {
                if (!TextUtils.isEmpty(au.clientUserId) && au.clientUserId.equals(memberId)) {
                    au.isSelect = true;
                }
            } else {
                if (TextUtils.isEmpty(au.clientUserId)) {
                    au.isSelect = true;
                }
                break;
            }
        }
        // Rebuilds the dialog so it shows the newly loaded list.
        showSelectUserDialog();

    }

    //查询标题集合
    @Override
    public void showBodyDataTitles(List<BodyDataListTitle> titles) {
        // Keeps the first occurrence of each quotaId. j runs from the end, so a removal never
        // shifts an index still to be checked. Example: A,B,A,C,B becomes A,B,C.
        titleList = titles;
        for (int i = 0; i < titleList.size() - 1; i++) {
            for (int j = titleList.size() - 1; j > i; j--) {
                if (titleList.get(j).getQuotaId().equals(titleList.get(i).getQuotaId())) {
                    //有重复移除多余的重复值
                    titleList.remove(j);
                }
            }
        }
        // In portrait a leading title item is added, shifting every quota index up by one. The
        // rotation handler depends on this when it adjusts scrollPosition.
        if (!landscape) {
            BodyDataListTitle bodyDataListTitle = new BodyDataListTitle(true, null,
                    context.getResources().getString(R.string.health_data_title_move));
            titleList.add(0, bodyDataListTitle);
        }
        // Restores the previous position before the layout manager is attached to the list.
        layoutManager.scrollToPositionWithOffset(scrollPosition, 0);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new BodyDataAdapter(this, titleList, false);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }


    @Click(R.id.iv_back)
    void onBackClick() {
        // Before closing, notifies family listeners and marks HomeFragment and MyAccountFragment
        // to reload.
        RxBus.getDefault().post(new ConnectFamilyEvent());
        HomeFragment.dynamicDirty = true;
        MyAccountFragment.needReload = true;
        appManager.finishActivity(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Re-initialises the float button for the new screen before the superclass handles the
        // change.
        floatButton.init(context);
        super.onConfigurationChanged(newConfig);
    }


    /**
     * 切换屏幕方向
     */
    @Click({R.id.btn_fab, R.id.btn_left, R.id.btn_right})
    void onFloatButtonClick(View view) {
        switch (view.getId()) {
            case R.id.btn_fab:
                // Toggles based on the current orientation. Only btn_fab has a case, so btn_left
                // and btn_right clicks do nothing here.
                if (this.getResources().getConfiguration().orientation
                        == Configuration.ORIENTATION_PORTRAIT) {
                    portraitLayout.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.GONE);
                    landscape = true;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    floatButton.init(context);
                    floatButton.setImageResource(R.mipmap.btn_tcqp);
                    // Landscape drops the leading title item, so the index moves down by one,
                    // never below 0. Example: 3 becomes 2, 0 stays 0.
                    scrollPosition = Math.max(scrollPosition - 1, 0);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    portraitLayout.setVisibility(View.VISIBLE);
                    landscape = false;
                    floatButton.init(context);
                    floatButton.setImageResource(R.mipmap.btn_qpck);
                    // Portrait adds the leading item back, so the index moves up by one.
                    scrollPosition = scrollPosition + 1;
                }
                webView.reload();
                // Keeps titleList in step with the scrollPosition change above, then refreshes the
                // adapter.
                if (landscape) {
                    //需要移除传入的点Item
                    titleList.remove(0);
                    uiHandler.sendEmptyMessage(3);
                } else {
                    //往外首位添加一个Item
                    BodyDataListTitle bodyDataListTitle = new BodyDataListTitle(false, null,
                            context.getResources().getString(R.string.health_data_title_move));
                    titleList.add(0, bodyDataListTitle);
                    uiHandler.sendEmptyMessage(0);
                }
                adapter.notifyDataSetChanged();
                // Scrolls to the adjusted position 500 ms later, after the rotation and list
                // update have settled.
                uiHandler.sendEmptyMessageDelayed(2, 500);
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needReload) {
            appointmentPresenter.loadFamilyList(pageIndex, pageSize);
            needReload = false;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In landscape the back key is consumed and does nothing, so the float button is the only
        // way back to portrait.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (landscape) {
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
