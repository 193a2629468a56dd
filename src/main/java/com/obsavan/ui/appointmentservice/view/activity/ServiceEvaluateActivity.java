/*
 * Screen that lists a service's comments and lets the user share the service, collect or uncollect
 * it, open a contact panel, or go to reservation. initViews reads the service id and name from the
 * intent, creates a ServiceDetailPresenter and requests both the service detail and the comment
 * list. The presenter answers through the ServiceDetailView callbacks, which show or hide the
 * bottom bar and share icon, set the collect icon and isCollect, and fill the two lists. Every
 * request's parameters come from buildParams, where an integer code selects the key set. isCollect
 * decides whether a collect click sends a collect request or a cancel request.
 */
package com.obsavan.ui.appointmentservice.view.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.favorite.WechatFavorite;

import com.obsavan.R;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.appointmentservice.adapter.ContactsAdapter;
import com.obsavan.ui.appointmentservice.adapter.CommentAdapter;
import com.obsavan.ui.appointmentservice.entity.CollectEntity;
import com.obsavan.ui.appointmentservice.entity.CommentEntity;
import com.obsavan.ui.appointmentservice.entity.ServiceDetailEntity;
import com.obsavan.ui.appointmentservice.presenter.ServiceDetailPresenter;
import com.obsavan.ui.appointmentservice.view.callback.ServiceDetailView;
import com.obsavan.ui.base.view.BaseActivity;
import com.obsavan.ui.myaccountmvp.entity.UserAccountInfo;
import com.rentaria.api.rxjava.ApiConstants;
import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.rentaria.rxbus.RxBus;
import com.rentaria.util.LogUtils;
import com.rentaria.util.sp.SPUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 服务评价
 */
@EActivity(R.layout.service_evaluate_activity)
public class ServiceEvaluateActivity extends BaseActivity implements ServiceDetailView {

    @ViewById
    TextView tv_title;
    @ViewById
    TextView tv_collect;

    @ViewById
    ImageView iv_right;

    @ViewById
    LinearLayout ll_choose_doctor;
    @ViewById
    LinearLayout ll_bottom;

    @ViewById
    RecyclerView rvs_service_evaluate;
    @ViewById
    RecyclerView rvs_choose_doctor;
    @ViewById
    View app_bar_layout;
    @ViewById
    RelativeLayout rl_none_data;

    /**
     * True when the service is collected. It is set from the detail's collectFlag and by the
     * collect and cancel responses, and read by the collect click.
     */
    private boolean isCollect;
    private ServiceDetailPresenter presenter;
    /**
     * Comes from the "service_id" extra and is used in every parameter set, in the share URL and
     * in the reservation extras.
     */
    private String serviceId;
    private String serviceName;

    @AfterViews
    void initViews() {
        setStatusBarPadding(app_bar_layout);
        iv_right.setVisibility(View.VISIBLE);
        iv_right.setImageResource(R.mipmap.icon_fx_w);
        tv_title.setText(R.string.evalaution);

        // These must be assigned before the buildParams calls below: codes 1 and 2 read serviceId,
        // and code 1 also reads userInfo.userId.
        serviceId = getIntent().getStringExtra("service_id");
        serviceName = getIntent().getStringExtra("service_NAME");
        userInfo = SPUtils.getUserInfo(context);

        presenter = new ServiceDetailPresenter(context, this);
        presenter.loadServiceDetail(buildParams(1));
        //评论列表
        presenter.loadComments(buildParams(2));

        // The lists only get layout managers here; their adapters are attached later in
        // onDetailLoaded and onCommentsLoaded.
        rvs_service_evaluate.setLayoutManager(new LinearLayoutManager(context));
        rvs_choose_doctor.setLayoutManager(new LinearLayoutManager(context));
    }


    /**
     * Code 1 gives id and userId for the detail; code 2 gives serviceId, page and pageSize for
     * comments; code 3 gives userId, userName, serviceId and serviceName for collecting; code 4
     * gives userId and serviceId for cancelling. Any other code yields an empty map. For example,
     * code 4 with serviceId "S1" gives {userId: current user's id, serviceId: "S1"}.
     */
    private Map<String, Object> buildParams(int requestCode) {
        Map<String, Object> params = new HashMap<>();
        switch (requestCode) {
            case 1:
                params.put("id", serviceId);
                params.put("userId", userInfo.userId);
                break;
            case 2:
                params.put("serviceId", serviceId);
                params.put("page", page);
                params.put("pageSize", pageSize);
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
        }
        // Each parameter map is logged before it is returned.
        LogUtils.e(params);
        return params;
    }

    @Click(value = {R.id.rl_left, R.id.ll_right, R.id.tv_collect, R.id.tv_connect_doc, R.id.tv_appointment_immediately, R.id.tv_cancel})
    void handleClick(View view) {
        // The cases match the six ids in the @Click annotation one to one; a click from any other
        // view falls through and does nothing.
        switch (view.getId()) {
            case R.id.tv_cancel:
                ll_choose_doctor.setVisibility(View.GONE);
                break;
            case R.id.ll_right:
                share();
                break;
            case R.id.rl_left:
                appManager.finishActivity();
                break;
            case R.id.tv_collect:
                //收藏
                if (isCollect) {
                    presenter.cancelCollectService(buildParams(4));
                } else {
                    presenter.collectService(buildParams(3));
                }
                break;
            case R.id.tv_connect_doc:
                showDoctorPanel();
                break;
            case R.id.tv_appointment_immediately:
                // A new Bundle is created on each click and holds only the service id under
                // "service_id" before being handed to Navigator.openReservation.
                extras = new Bundle();
                extras.putSerializable("service_id", serviceId);
                Navigator.openReservation(context, extras);
                break;
        }
    }

    /**
     * Builds a OnekeyShare dialog titled with the service name. The title URL, URL and site URL
     * are all the same share page, the text is empty, a fixed icon is used, and WechatFavorite is
     * hidden from the platform list.
     */
    private void share() {
        // The share page on the server, with the service id appended; a null serviceId gives "id=null".
        String url = ApiConstants.getH5Url("medcare/dest/client/reservationShare/index.html?id=" + serviceId);
        OnekeyShare share = new OnekeyShare();
        // 关闭sso授权
        share.disableSSOWhenAuthorize();
        // 标题
        share.setTitle(serviceName);
        share.setTitleUrl(url);
        share.setText("");
        share.setImageUrl(ApiConstants.getStaticResourceUrl("resources/share/share_icon.png?server=image"));
        share.setUrl(url);
        share.setSiteUrl(url);
        //隐藏微信收藏
        share.addHiddenPlatform(WechatFavorite.NAME);
        // 启动分享GUI
        share.show(this);
    }

    public void showDoctorPanel() {
        ll_choose_doctor.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDetailLoaded(ServiceDetailEntity entity) {
        if (entity != null) {
            if (entity.getStatus() == 3) {
                ll_bottom.setVisibility(View.VISIBLE);
                iv_right.setVisibility(View.VISIBLE);
            } else {
                ll_bottom.setVisibility(View.GONE);
                iv_right.setVisibility(View.INVISIBLE);
            }
            //显示收藏的图片
            if (entity.getCollectFlag() == 1) {
                isCollect = true;
                Drawable drawable = getResources().getDrawable(R.mipmap.icon_sc_s);
                // setCompoundDrawables draws a drawable only within its bounds, so the bounds are
                // first set to the drawable's minimum width and height.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_collect.setCompoundDrawables(null, drawable, null, null);
            } else {
                isCollect = false;
                Drawable drawable = getResources().getDrawable(R.mipmap.icon_sc);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_collect.setCompoundDrawables(null, drawable, null, null);
            }
            //联系人列表
            rvs_choose_doctor.setAdapter(new ContactsAdapter(context, entity.getContacts(), false));
        }
    }

    @Override
    public void onCommentsLoaded(List<CommentEntity> entities) {
        // Only a non-null list hides the no-data layout and installs an adapter. Each call
        // replaces the adapter with a new CommentAdapter rather than appending to it. A null list
        // changes nothing.
        if(entities != null){
            //有数据的情况
            rl_none_data.setVisibility(View.GONE);
            CommentAdapter adapter = new CommentAdapter(context, entities, false, true);
            rvs_service_evaluate.setAdapter(adapter);
        }

    }

    @Override
    public void onSetInfoLoaded(BaseObjEntityV2<UserAccountInfo.SetInfo> entity) {
    }

    @Override
    public void onCollected() {
        toastUtils.shortToast(getString(R.string.collect_success));
        isCollect = true;
        Drawable drawable = getResources().getDrawable(R.mipmap.icon_sc_s);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_collect.setCompoundDrawables(null, drawable, null, null);
        // Posts a CollectEntity so RxBus subscribers can react. onCollectCancelled posts the same
        // event type.
        RxBus.getDefault().post(new CollectEntity());
    }

    @Override
    public void onCollectCancelled() {
        toastUtils.shortToast(getString(R.string.cancel_collect_success));
        isCollect = false;
        Drawable drawable = getResources().getDrawable(R.mipmap.icon_sc);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_collect.setCompoundDrawables(null, drawable, null, null);
        RxBus.getDefault().post(new CollectEntity());
    }

}
