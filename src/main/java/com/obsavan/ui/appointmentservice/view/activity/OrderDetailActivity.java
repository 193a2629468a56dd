/*
 * Shows one appointment order, fetched by its order number, and offers the action that fits its
 * status: cancel with a chosen reason, book again, or rate the service. init reads orderNo and
 * service_id from the intent, creates both presenters and requests the order. onResume requests it
 * again, and so does onOrderUpdated after a cancel. onOrderLoaded copies serviceId, serviceName,
 * status, serviceStatus and failReason into fields that onActionClick and buildParams read later,
 * then fills the views and styles the status panel through updateStateView. The bottom button
 * therefore acts on the status of the last loaded order, not on anything in the intent.
 */
package com.obsavan.ui.appointmentservice.view.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.appointmentservice.adapter.ConnectPersonAdapter;
import com.obsavan.ui.appointmentservice.presenter.ServiceOrderPresenter;
import com.obsavan.ui.appointmentservice.presenter.TeamCreatePresenter;
import com.obsavan.ui.appointmentservice.entity.AppServiceTeam;
import com.obsavan.ui.appointmentservice.entity.ServiceOrderEntity;
import com.obsavan.ui.appointmentservice.entity.SingleEntity;
import com.obsavan.ui.appointmentservice.view.callback.AppServiceTeamCallback;
import com.obsavan.ui.appointmentservice.view.callback.ServiceOrderView;
import com.obsavan.ui.base.view.BaseActivity;
import com.obsavan.widget.AppServiceRefuseOrCanclePupwindow;
import com.obsavan.widget.RecycleViewScroll;
import com.rentaria.api.rxjava.ApiConstants;
import com.rentaria.util.ImageManager;
import com.rentaria.util.LogUtils;
import com.rentaria.util.sp.SPUtils;
import com.velnezo.im.uikit.NimUIKit;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * @description 预约详情
 */
@EActivity(R.layout.order_detail_activity)
public class OrderDetailActivity extends BaseActivity implements AppServiceTeamCallback,ServiceOrderView {
    @ViewById
    TextView priceText;
    @ViewById
    TextView titleText;
    @ViewById
    TextView addressText;
    @ViewById
    TextView dateText;
    @ViewById
    TextView diamondText;
    @ViewById
    TextView remarkText;
    @ViewById
    TextView serviceNameText;
    @ViewById
    TextView serviceDetailText;
    @ViewById
    TextView bottomButton;
    @ViewById
    TextView stateNoteText;
    @ViewById
    TextView stateText;
    @ViewById
    ImageView logoImage;
    @ViewById
    Banner banner;
    @ViewById
    RecycleViewScroll contactList;
    @ViewById
    LinearLayout stateLayout;
    @ViewById
    View appBarLayout;//状态栏

    /**
     * Starts as the intent extra and is replaced by the loaded order's service id, so the
     * complaint, rebook and evaluate screens get the server's value.
     */
    private String serviceId;
    /**
     * Only the value 3 lets an order in status 3 or 4 be booked again; any other value, including
     * the initial 0, shows the sold-out toast instead.
     */
    private int serviceStatus;
    /**
     * Holds either the reason picked in the cancel popup or the one returned with the order; a
     * loaded order with a null reason leaves the earlier value in place, and statuses 3 and 4 show
     * it as their note.
     */
    private String failReason;
    /**
     * Order status from the last load, 0 until the first one arrives; a bottom-button click while
     * it is 0 or outside 1 to 7 matches no case and does nothing.
     */
    private int status;
    private String serviceName;
    private String orderNo;
    private ServiceOrderPresenter orderPresenter;
    /**
     * Created with this activity as its callback; onTeamCreated opens a team chat for the team it
     * reports.
     */
    public TeamCreatePresenter teamPresenter;

    // This method is called just after the Activity has been created and all Views injected
    @AfterViews
    void init() {
        setStatusBarPadding(appBarLayout);
        titleText.setText(getString(R.string.order_detail_title));
        // Must be read here, before any cancel can be sent, because buildParams(2) reads userId
        // from it.
        userInfo = SPUtils.getUserInfo(context);
        // orderNo comes only from the intent and is never replaced, so every load and every cancel
        // targets the same order.
        orderNo = getIntent().getStringExtra("orderNo");
        serviceId = getIntent().getStringExtra("service_id");
        orderPresenter = new ServiceOrderPresenter(context, this);
        teamPresenter = new TeamCreatePresenter(context, this);
        // onResume repeats this request each time the screen comes back to the front, so the
        // status is current again after the evaluate or complaint screens close.
        orderPresenter.loadOrder(buildParams(1));
        contactList.setLayoutManager(new LinearLayoutManager(context));
    }

    @Override
    protected void onResume() {
        super.onResume();
        orderPresenter.loadOrder(buildParams(1));
    }

    /**
     * The subclass's onViewChanged ties these three ids to this method; for tv_bottom the action
     * depends on the status of the last loaded order.
     */
    @Click({R.id.rl_left, R.id.tv_complain, R.id.tv_bottom})
    void onActionClick(View v) {
        switch (v.getId()) {
            case R.id.rl_left:
                ActivityUtils.finishActivity();
                break;
            case R.id.tv_complain:
                //投诉
                bundle = new Bundle();
                // come_from is the boolean false here, while the evaluate screen passes the
                // integer 3 under the same key to its next screen.
                bundle.putSerializable("come_from", false);
                bundle.putSerializable("service_id", serviceId);
                bundle.putSerializable("service_NAME", serviceName);
                Navigator.startComplain(context, bundle);
                break;
            case R.id.tv_bottom:
                // Worked case: an order loaded with status 2 shows the cancel text, and a click
                // here opens the reason popup. buildParams(2) then asks for status 4, and once a
                // reload returns 4 the same button offers rebooking.
                switch (status) {
                    case 1:
                    case 2:
                        /**取消预约*/
                        List<SingleEntity> list = new ArrayList<>();
                        list.add(new SingleEntity(getString(R.string.cancel_appointment_reason_1)));
                        list.add(new SingleEntity(getString(R.string.cancel_appointment_reason_2)));
                        list.add(new SingleEntity(getString(R.string.cancel_appointment_reason_3)));
                        list.add(new SingleEntity(getString(R.string.cancel_appointment_reason_4)));
                        list.add(new SingleEntity(getString(R.string.cancel_appointment_reason_5)));
                        // The popup is anchored to bottomButton. The selected text must be stored
                        // in failReason before the request, because buildParams(2) copies it into
                        // the request body.
                        AppServiceRefuseOrCanclePupwindow.showPupWindow(context, getString(R.string.cancel_reason), list, bottomButton, new AppServiceRefuseOrCanclePupwindow.SignSelect() {
                            @Override
                            public void signSelected(String menuItem) {
                                failReason = menuItem;
                                orderPresenter.cancelOrder(buildParams(2));
                            }
                        });
                        break;
                    case 3:
                    case 4:
                        /**重新预约:审核失败和已取消的订单可以重新预约*/
                        //如果服务上架则可预约
                        if (serviceStatus == 3) {
                            bundle = new Bundle();
                            bundle.putSerializable("service_id", serviceId);
                            // After opening the appointment screen for serviceId, this detail
                            // screen is closed by its subclass, so pressing back does not return
                            // to the old order.
                            Navigator.startServiceAppointment(context, bundle);
                            ActivityUtils.finishActivity(OrderDetailActivity_.class);
                        } else {
                            //如果已下架则不能去预约
                            ToastUtils2.shortToast(R.string.service_is_sold_out);
                        }
                        break;
                    case 5:
                    case 6:
                    case 7:
                        /**
                         * 已就诊可以评论:
                         * 已经逾期可以评论
                         * 已经完成可以评论
                         * */
                        bundle = new Bundle();
                        bundle.putSerializable("service_id", serviceId);
                        bundle.putSerializable("orderNo", orderNo);
                        Navigator.startServiceEvaluate(context, bundle);
                        break;
                }
                break;
        }
    }


    /**
     * who selects the request. 1 builds the detail query with only orderNo, 2 builds the cancel
     * request, and any other value returns an empty map. The map is logged before it is returned.
     */
    private Map<String, Object> buildParams(int who) {
        Map<String, Object> map = new HashMap<>();
        switch (who) {
            case 1:
                //获取预约详情
                map.put("orderNo", orderNo);
                break;
            case 2:
                //取消预约
                map.put("orderNo", orderNo);
                // The cancel is sent as a change to status 4, the value updateStateView shows with
                // the already_cancel text.
                map.put("status", 4);
                map.put("userId", userInfo.userId);
                map.put("userType", "type_user");
                map.put("failReason", failReason);
                break;
        }
        LogUtils.e(map);
        return map;
    }

    /**
     * Maps statuses 1 to 7 to a panel background, a title, a note, and a bottom-button text and
     * colour; any other value leaves the views unchanged. Statuses 1 and 2 offer cancelling, 3 and
     * 4 offer rebooking with failReason as the note, and 5 to 7 offer evaluating.
     */
    private void updateStateView(int status) {
        switch (status) {
            case 1:
                stateLayout.setBackground(getResources().getDrawable(R.drawable.tv_gray_bg_10));
                stateText.setText(getString(R.string.not_sure));
                stateNoteText.setText(getString(R.string.not_sure_note));
                bottomButton.setText(getString(R.string.tv_cancel_appointment_now));
                bottomButton.setBackground(getResources().getDrawable(R.drawable.btn_orange_bg_180));
                break;
            case 2:
                stateLayout.setBackground(getResources().getDrawable(R.drawable.tv_blue_bg_10));
                stateText.setText(getString(R.string.already_appointment));
                stateNoteText.setText(getString(R.string.already_appointment_note));
                bottomButton.setText(getString(R.string.tv_cancel_appointment_now));
                bottomButton.setBackground(getResources().getDrawable(R.drawable.btn_orange_bg_180));
                break;
            case 3:
                stateLayout.setBackground(getResources().getDrawable(R.drawable.tv_s6_bg_10));
                stateText.setText(getString(R.string.already_refuse));
                stateNoteText.setText(failReason);
                bottomButton.setText(getString(R.string.re_appointment));
                bottomButton.setBackground(getResources().getDrawable(R.drawable.btn_blue_bg_180));
                break;
            case 4:
                stateLayout.setBackground(getResources().getDrawable(R.drawable.tv_s6_bg_10));
                stateText.setText(getString(R.string.already_cancel));
                stateNoteText.setText(failReason);
                bottomButton.setText(getString(R.string.re_appointment));
                bottomButton.setBackground(getResources().getDrawable(R.drawable.btn_blue_bg_180));
                break;
            case 5:
                stateLayout.setBackground(getResources().getDrawable(R.drawable.tv_yellow_bg_10));
                stateText.setText(getString(R.string.already_time));
                stateNoteText.setText(getString(R.string.already_come_time_note));
                bottomButton.setText(getString(R.string.evaluate_service));
                bottomButton.setBackground(getResources().getDrawable(R.drawable.btn_blue_bg_180));
                break;
            case 6:
                stateLayout.setBackground(getResources().getDrawable(R.drawable.tv_gray_bg_10));
                stateText.setText(getString(R.string.already_finish));
                stateNoteText.setText(getString(R.string.already_sure_note));
                bottomButton.setText(getString(R.string.evaluate_service));
                bottomButton.setBackground(getResources().getDrawable(R.drawable.btn_blue_bg_180));
                break;
            case 7:
                stateLayout.setBackground(getResources().getDrawable(R.drawable.tv_orenge_red_bg_10));
                stateText.setText(getString(R.string.already_overdue));
                stateNoteText.setText(getString(R.string.already_over_time_note));
                bottomButton.setText(getString(R.string.evaluate_service));
                bottomButton.setBackground(getResources().getDrawable(R.drawable.btn_blue_bg_180));
                break;
        }
    }

    @Override
    public void onOrderLoaded(ServiceOrderEntity entity) {
        // A null entity changes nothing, so the screen keeps whatever it showed before.
        if (entity != null) {
            this.serviceId = entity.getServiceId();
            serviceName = entity.getServiceName();
            status = entity.getStatus();
            serviceStatus = entity.getServiceStatus();
            if (entity.getFailReason() != null) {
                failReason = entity.getFailReason();
            }

            // The adapter is replaced only when contacts exist; a null or empty list keeps the
            // list that was shown before.
            if (entity.getContacts() != null && entity.getContacts().size() > 0) {
                ConnectPersonAdapter adapter = new ConnectPersonAdapter(context, entity.getContacts(), false, entity.getServiceName(), entity.getServiceLogo());
                contactList.setAdapter(adapter);
            }
            // A comment flag of 1 hides the bottom button whatever the status, so no action is
            // offered at all.
            if (entity.getCommentFlag() == 1) {
                bottomButton.setVisibility(View.GONE);
            } else {
                bottomButton.setVisibility(View.VISIBLE);
            }
            // failReason was updated just above, so statuses 3 and 4 show the reason from this
            // load when it has one.
            updateStateView(entity.getStatus());
            serviceNameText.setText(entity.getServiceName());
            serviceDetailText.setText(entity.getServiceDetail());
            addressText.setText(entity.getServiceAddress());
            remarkText.setText(TextUtils.isEmpty(entity.getRemark()) ? getString(R.string.have_not_data) : entity.getRemark());
            dateText.setText(entity.getServiceDate() + " " + entity.getServiceTime());
            serviceDetailText.setText(entity.getServiceDetail());
            ImageManager.loadUrlHead(context, ApiConstants.getStaticResourceUrl(entity.getServiceLogo()), logoImage, R.mipmap.mr_fw);
            // A negative price shows 0 in both fields. Otherwise the cast binds before the
            // multiplication, so the price is cut to an int first and then multiplied by the
            // stored rate: a price of 12.5 with a rate of 10 gives 12 * 10 = 120.
            if (entity.getServicePrice() >= 0) {
                priceText.setText(getString(R.string.rmb) + entity.getServicePrice());
                diamondText.setText((int) entity.getServicePrice() * SPUtils.getRate(context) + "");
            } else {
                priceText.setText(getString(R.string.rmb) + 0);
                diamondText.setText("0");
            }

        }
    }

    /**
     * A cancelled order is requested again straight away, so the screen shows its new status.
     */
    @Override
    public void onOrderUpdated() {
        orderPresenter.loadOrder(buildParams(1));
    }

    @Override
    public void onTeamCreated(AppServiceTeam team) {
        // Opens the team chat by the team's tid; a null team is ignored.
        if (team != null) {
            NimUIKit.startTeamSession(context, team.getTid());
        }
    }
}
