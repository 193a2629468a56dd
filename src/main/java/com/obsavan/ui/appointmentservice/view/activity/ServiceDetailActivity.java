/*
 * Service detail screen. It reads the service id and name from the intent and asks
 * ServiceDetailPresenter for the detail, the first page of comments and an account setting,
 * filling views as each callback arrives. Request bodies come from buildParams, keyed by a small
 * request code. The collect button sends a collect or cancel request depending on the collected
 * flag, which onDetailLoaded and the collect callbacks keep in sync. Any CollectEntity posted on
 * RxBus triggers a fresh detail load. Other taps share the service, open the complaint, comment
 * list or appointment screens, or toggle the contact panel.
 */
package com.obsavan.ui.appointmentservice.view.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.favorite.WechatFavorite;

import com.obsavan.R;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.appointmentservice.adapter.CommentAdapter;
import com.obsavan.ui.appointmentservice.adapter.ConnectPersonAdapter;
import com.obsavan.ui.appointmentservice.adapter.ContactsAdapter;
import com.obsavan.ui.appointmentservice.presenter.ServiceDetailPresenter;
import com.obsavan.ui.appointmentservice.presenter.TeamCreatePresenter;
import com.obsavan.ui.appointmentservice.entity.AppServiceTeam;
import com.obsavan.ui.appointmentservice.entity.CollectEntity;
import com.obsavan.ui.appointmentservice.entity.CommentEntity;
import com.obsavan.ui.appointmentservice.entity.ServiceDetailEntity;
import com.obsavan.ui.appointmentservice.view.callback.AppServiceTeamCallback;
import com.obsavan.ui.appointmentservice.view.callback.ServiceDetailView;
import com.obsavan.ui.base.view.BaseActivity;
import com.obsavan.ui.myaccountmvp.entity.UserAccountInfo;
import com.obsavan.widget.RecycleViewScroll;
import com.rentaria.api.rxjava.ApiConstants;
import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.rentaria.rxbus.RxBus;
import com.rentaria.util.LogUtils;
import com.rentaria.util.Utils;
import com.rentaria.util.sp.SPUtils;
import com.velnezo.im.uikit.NimUIKit;
import com.utils.ImageManager;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 服务详情
 */

@EActivity(R.layout.service_detail_activity)
public class ServiceDetailActivity extends BaseActivity implements AppServiceTeamCallback, ServiceDetailView {

    private ServiceDetailPresenter detailPresenter;
    public TeamCreatePresenter teamPresenter;

    @ViewById
    TextView priceText;
    @ViewById
    TextView titleText;
    @ViewById
    TextView infoText;
    @ViewById
    TextView serviceNameText;
    @ViewById
    TextView totalPriceText;
    @ViewById
    TextView serviceTypeText;
    @ViewById
    TextView addressText;
    @ViewById
    TextView areaText;
    @ViewById
    TextView serviceDetailText;
    @ViewById
    TextView bodyNameText;
    @ViewById
    TextView serviceTimeText;
    @ViewById
    TextView serviceMethodText;
    @ViewById
    TextView appointmentRuleText;
    @ViewById
    TextView suitablePeopleText;
    @ViewById
    TextView collectButton;
    @ViewById
    TextView noCommentText;
    @ViewById
    ImageView shareButton;
    @ViewById
    Banner banner;
    @ViewById
    RecycleViewScroll contactsList;
    @ViewById
    RecycleViewScroll commentsList;
    @ViewById
    LinearLayout reservationBar;
    @ViewById
    LinearLayout connectDocPanel;
    @ViewById
    LinearLayout closedBar;
    @ViewById
    RecyclerView doctorsList;
    @ViewById
    View toolbar;
    @ViewById
    RelativeLayout bottomLayout;

    /**
     * Mirrors the detail's collect flag; onActionClick reads it to choose between the collect and
     * cancel requests.
     */
    private boolean collected;
    /**
     * shareText and shareLogo are filled in onDetailLoaded and read by share, which substitutes a
     * fixed path when the logo is empty.
     */
    private String shareText;
    private String shareLogo;
    private String serviceName;
    private String serviceId;
    private List<ServiceDetailEntity.Contacts> contacts;
    /**
     * Multiplier for the total price: 2 until onSetInfoLoaded replaces it with the account's
     * voucher count.
     */
    private int voucherCount = 2;

    /**
     * userInfo, serviceId and serviceName are set before any buildParams call, since codes 1, 3
     * and 4 read them.
     */
    @AfterViews
    void initView() {
        setStatusBarPadding(toolbar);
        userInfo = SPUtils.getUserInfo(context);
        serviceId = getIntent().getStringExtra("service_id");
        serviceName = getIntent().getStringExtra("service_NAME");
        detailPresenter = new ServiceDetailPresenter(context, this);
        teamPresenter = new TeamCreatePresenter(context, this);
        // Code 5 requests the account setting whose reply sets voucherCount; this reply and the
        // detail arrive in no fixed order, so the first total may use the default 2.
        detailPresenter.loadAccountInfo(buildParams(5));
        shareButton.setVisibility(View.VISIBLE);
        shareButton.setImageResource(R.mipmap.icon_fx_w);
        titleText.setText(serviceName);
        // the layout's check / prescription views (and its back arrow) have no use here
        for (int unused : new int[] {R.id.iv_back, R.id.btn_refresh, R.id.btn_next, R.id.iv_process_1_3, R.id.iv_process_2_3, R.id.iv_process_3_3,
                R.id.tv_status_3_1, R.id.tv_status_3_2, R.id.tv_status_3_3, R.id.tv_status, R.id.tv_shuld_do, R.id.tv_pay_money_address, R.id.tv_wramprompt, R.id.rl_pay_money}) {
            findViewById(unused).setVisibility(View.GONE);
        }

        initBanner();

        // The banner is set up first so that showBanner can later update it with the detail's
        // pictures.
        detailPresenter.loadServiceDetail(buildParams(1));
        detailPresenter.loadComments(buildParams(2));

        // Only layout managers are set here; adapters are attached when data arrives.
        contactsList.setLayoutManager(new LinearLayoutManager(context));
        commentsList.setLayoutManager(new LinearLayoutManager(context));
        doctorsList.setLayoutManager(new LinearLayoutManager(context));

        // Any CollectEntity event reloads the whole detail, which resets collected and the button
        // icon from the server's flag.
        subscription = RxBus.getDefault().toObservable(CollectEntity.class).
                subscribe(new Action1() {
            @Override
            public void call(Object event) {
                onCollectChanged((CollectEntity) event);
            }

            public void onCollectChanged(CollectEntity collectEntity) {
                detailPresenter.loadServiceDetail(buildParams(1));
            }
        });
    }


    /**
     * Request codes: 1 is the detail (id, userId); 2 is a comment page (serviceId, page, pageSize
     * 3); 3 is collect (user and service ids and names); 4 is cancel collect (userId, serviceId);
     * 5 is the account setting. Code 5 returns before logging, and an unknown code yields an empty
     * map.
     */
    private Map<String, Object> buildParams(int type) {
        Map<String, Object> params = new HashMap<>();
        switch (type) {
            case 1:
                params.put("id", serviceId);
                params.put("userId", userInfo.userId);
                break;
            case 2:
                params.put("serviceId", serviceId);
                params.put("page", page);
                params.put("pageSize", 3);
                break;
            case 3:
                params.put("userId", userInfo.userId);
                params.put("userName", userInfo.realName);
                params.put("serviceId", serviceId);
                params.put("serviceName", serviceName);
                break;
            case 4:
                params.put("userId", userInfo.userId);
                params.put("serviceId", serviceId);
                break;
            case 5:
                params.put("type", "type_unit_money");
                return params;
        }
        LogUtils.e(params);
        return params;
    }


    /**
     * The collect case only sends a request; the icon and flag change later in onCollected or
     * onCollectCancelled.
     */
    @Click({R.id.tv_cancel, R.id.rl_left, R.id.ll_right, R.id.tv_complain, R.id.tv_collect, R.id.tv_see_all, R.id.tv_connect_doc, R.id.tv_appointment_immediately})
    void onActionClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                connectDocPanel.setVisibility(View.GONE);
                break;
            case R.id.rl_left:
                appManager.finishActivity();
                break;
            case R.id.ll_right:
                share();
                break;
            case R.id.tv_complain:
                // bundle is recreated in each navigating case, so no key carries over from an
                // earlier tap.
                bundle = new Bundle();
                bundle.putSerializable("come_from", true);
                bundle.putSerializable("service_id", serviceId);
                bundle.putSerializable("service_NAME", serviceName);
                Navigator.goComplain(context, bundle);
                break;
            case R.id.tv_collect:
                if (collected) {
                    detailPresenter.cancelCollectService(buildParams(4));
                } else {
                    detailPresenter.collectService(buildParams(3));
                }
                break;
            case R.id.tv_see_all:
                bundle = new Bundle();
                bundle.putSerializable("service_id", serviceId);
                bundle.putSerializable("service_NAME",serviceName);
                Navigator.goCommentList(context, bundle);
                break;
            case R.id.tv_connect_doc:
                connectDocPanel.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_appointment_immediately:
                bundle = new Bundle();
                bundle.putSerializable("service_id", serviceId);
                Navigator.goAppointment(context, bundle);
                break;
        }
    }

    private void share() {
        // The share link is chosen by ApiConstants.isDebug and ends with the service id.
        String shareUrl = "";
        if(!ApiConstants.isDebug) {
            shareUrl = "http://share.example/medcare/dest/client/reservationShare/index.html?id=" + serviceId;
        }else {
            shareUrl = "http://10.2.2.2/medcare/dest/client/reservationShare/index.html?id=" + serviceId;
        }
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle(serviceName);
        oks.setTitleUrl(shareUrl);
        // shareText stays null until the detail has loaded.
        oks.setText(shareText);
        // The fallback is written back into shareLogo, and either value becomes a full URL through
        // getStaticResourceUrl.
        if(TextUtils.isEmpty(shareLogo)){
            shareLogo = "resources/share/share_icon.png?server=image";
        }
        oks.setImageUrl(ApiConstants.getStaticResourceUrl(shareLogo));
        oks.setUrl(shareUrl);
        oks.setSiteUrl(shareUrl);
        // WeChat favorites is hidden from the platform list.
        oks.addHiddenPlatform(WechatFavorite.NAME);
        oks.show(this);
    }

    private void initBanner() {
        // The banner starts with no images, and its loader casts each entry to String, so any list
        // given to update must hold URL strings.
        banner.setImages(new ArrayList())
                .setImageLoader(new com.youth.banner.loader.ImageLoader() {
                    @Override
                    public void displayImage(Context context, Object path, View imageView) {
                        loadImage(context, path, (ImageView) imageView);
                    }

                    public void loadImage(Context context, Object path, ImageView imageView) {
                        ImageManager.loadImageDetail(context, (String) path, imageView, R.mipmap.banner_default);
                    }
                }).
                start();
    }

    private void showBanner(List<ServiceDetailEntity.Pics> pics) {
        List<String> imageUrls = new ArrayList<>();
        if (pics != null && pics.size() >= 1) {
            for (int i = 0; i < pics.size(); i++) {
                // Relative picture paths become full URLs through getStaticResourceUrl.
                imageUrls.add(ApiConstants.getStaticResourceUrl(pics.get(i).getImgUrl()));
            }
        } else {
            imageUrls.add(Uri.parse("android.resource://" + Utils.context.getPackageName() + "/" + getResources().getDrawable(R.mipmap.banner_default)).toString());
        }
        banner.update(imageUrls);
    }

    @Override
    public void onDetailLoaded(ServiceDetailEntity entity) {
        // A null entity leaves every view untouched.
        if (entity != null) {
            // The banner is updated only when there are pictures; otherwise it keeps its initial
            // state.
            if (entity.getPics() != null && entity.getPics().size() > 0) {
                showBanner(entity.getPics());
            }
            contacts = entity.getContacts();
            shareLogo = entity.getServiceLogo();
            // doctorsList gets an adapter even when contacts is null or empty, unlike contactsList
            // below.
            doctorsList.setAdapter(new ContactsAdapter(context, entity.getContacts(), false));
            serviceNameText.setText(serviceName);
            if (entity.getPrices() != null && entity.getPrices().size() > 0) {
                // Only the first price entry is shown.
                priceText.setText("¥" + getString(R.string.space) + entity.getPrices().get(0).getPrice());
                // The int cast applies to the price alone before multiplying: a price of 99.5 with
                // voucherCount 2 shows 198.
                totalPriceText.setText("" + ((int) (entity.getPrices().get(0).getPrice()) * voucherCount));
            }

            if(entity.getContacts() != null && entity.getContacts().size() > 0) {
                ConnectPersonAdapter contactAdapter = new ConnectPersonAdapter(context, entity.getContacts(), false, entity.getServiceName(),entity.getServiceLogo());
                contactsList.setAdapter(contactAdapter);
            }
            areaText.setText(entity.getArea());
            addressText.setText(entity.getAddress());
            shareText = entity.getServiceDetail();
            serviceDetailText.setText(entity.getServiceDetail());
            bodyNameText.setText(entity.getBodyName());
            serviceTimeText.setText(entity.getServiceTimeText());
            serviceMethodText.setText(entity.getServiceMethod());
            appointmentRuleText.setText(entity.getAppointmentRule());
            suitablePeopleText.setText(entity.getSuitablePeople());
            serviceTypeText.setText(entity.getServiceType());

            // Flag value 1 means collected, and any other value shows the plain icon; setBounds is
            // needed because setCompoundDrawables draws with the bounds the drawable already has.
            if (entity.getCollectFlag() == 1) {
                collected = true;
                Drawable drawable = getResources().getDrawable(R.mipmap.icon_sc_s);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                collectButton.setCompoundDrawables(null, drawable, null, null);
            } else {
                collected = false;
                Drawable drawable = getResources().getDrawable(R.mipmap.icon_sc);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                collectButton.setCompoundDrawables(null, drawable, null, null);
            }

            // Status 3 (on sale) shows the reservation bar with sharing. Any other status shows the
            // closed bar and hides share with INVISIBLE, which keeps its space.
            if (entity.getStatus() == 3) {
                reservationBar.setVisibility(View.VISIBLE);
                closedBar.setVisibility(View.GONE);
                shareButton.setVisibility(View.VISIBLE);
            } else {
                reservationBar.setVisibility(View.GONE);
                closedBar.setVisibility(View.VISIBLE);
                shareButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onCommentsLoaded(List<CommentEntity> comments) {
        // With no comments, no adapter is set and noCommentText keeps its layout visibility.
        if (comments != null && comments.size() > 0) {
            noCommentText.setVisibility(View.GONE);
            CommentAdapter commentAdapter = new CommentAdapter(context, comments, false, false);
            commentsList.setAdapter(commentAdapter);
        }
    }

    /**
     * Runs after a successful collect request and sets the flag, so the next tap sends a cancel.
     */
    @Override
    public void onCollected() {
        toastUtils.shortToast(getString(R.string.collect_success));
        collected = true;
        Drawable drawable = getResources().getDrawable(R.mipmap.icon_sc_s);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        collectButton.setCompoundDrawables(null, drawable, null, null);
    }

    @Override
    public void onCollectCancelled() {
        toastUtils.shortToast(getString(R.string.cancel_collect_success));
        collected = false;
        Drawable drawable = getResources().getDrawable(R.mipmap.icon_sc);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        collectButton.setCompoundDrawables(null, drawable, null, null);
    }

    @Override
    public void onSetInfoLoaded(BaseObjEntityV2<UserAccountInfo.SetInfo> entity) {
        // Stores the account's voucher count for this screen's total and also in SPUtils.
        voucherCount = entity.getMessage().getVoucherCount();
        SPUtils.saveRate(context, voucherCount);
    }

    @Override
    public void onTeamCreated(AppServiceTeam team) {
        // A null team is ignored; otherwise the team chat opens by its tid.
        if (team != null) {
            NimUIKit.startTeamSession(context, team.getTid());
        }
    }
}
