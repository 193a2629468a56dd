/*
 * Fetches the logged-in user's paged order lists, one for appointment orders and one for check or
 * medical records, and hands each page to an OrderListCallback. Both methods build a map with
 * page, pageSize, the stored user's userId and an order type string. They convert it with
 * ParamUtils and pass it, together with a BaseSubscriber carrying the callbacks, to an
 * AppointmentModel query. When a non-null page with a message arrives, its total row count, item
 * list and has-next flag go to the view; otherwise the view is not called.
 */
package com.obsavan.ui.appointmentmvp.presenter;

import android.content.Context;

import com.obsavan.R;
import com.obsavan.ui.appointmentmvp.AppointmentModel;
import com.obsavan.ui.appointmentmvp.view_online.cdhtyy.callback.OrderListCallback;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.api.rxjava.SubscriberOnErrorListener;
import com.rentaria.api.rxjava.SubscriberOnNextListener;
import com.rentaria.base.entityv1.User;
import com.rentaria.base.entityv2.BasePagerListEntityV2;
import com.rentaria.util.LogUtils;
import com.rentaria.util.param.ParamUtils;
import com.rentaria.util.sp.SPUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Description:预约列表
 */
public class AppointmentListPresenter {

    private AppointmentModel model;
    private OrderListCallback view;
    private Context context;
    /**
     * Read once from stored preferences in the constructor; its userId scopes both list queries,
     * so a later change of the stored user is not seen by this instance.
     */
    private User user;

    public AppointmentListPresenter(Context context, OrderListCallback view) {
        this.context = context;
        this.view = view;
        user = SPUtils.getUserInfo(context);
        model = new AppointmentModel();
    }

    //获取所有预约订单
    public void loadAppointments(int page, int pageSize) {
        Map<String, Object> pairsMap = new HashMap<>();
        // Page number and size go to the server unchanged; the caller decides when to ask for the
        // next page using the has-next flag returned in the reply.
        pairsMap.put("pageSize", pageSize);
        pairsMap.put("page", page);
        pairsMap.put("userId", user.userId);
        pairsMap.put("type", "type_app");//订单类型 type_app 预约      type_check 检查     type_medical 医疗
        model.queryAppOrders(new BaseSubscriber<>(context,
                new SubscriberOnNextListener() {
                    @Override
                    public void onNext(Object o) {
                        //o为BasePagerListEntityV2
                        BasePagerListEntityV2 p = (BasePagerListEntityV2) o;
                        if (p != null && p.getMessage() != null) {
                            // Forwards the total row count, the current page's list and whether
                            // more pages exist, so the view can append rows and stop paging when
                            // the flag is false.
                            view.showAppOrders(p.getMessage().getAllRow(), p.getMessage().getList(), p.getMessage().isHasNextPage());
                        }
                    }
                }, new SubscriberOnErrorListener() {
            @Override
            public void onError(Object o) {

            }
        }), ParamUtils.convertParam(pairsMap));
    }
    // 获取就诊记录列表
    public void loadRecords(int page, int pageSize, String type) {
        Map<String, Object> pairsMap = new HashMap<>();
        pairsMap.put("pageSize", pageSize);
        pairsMap.put("page", page);
        pairsMap.put("userId", user.userId);
        // type must be non-null, since equals is called on it; only the localized check label maps
        // to type_check, and any other text, including an empty one, maps to type_medical.
        pairsMap.put("type", type.equals(context.getResources().getString(R.string.check_one_check)) ? "type_check" : "type_medical");//订单类型 type_app 预约      type_check 检查     type_medical 医疗
        LogUtils.e(pairsMap);
        model.queryCheckOrders(new BaseSubscriber<>(context,
                new SubscriberOnNextListener() {
                    @Override
                    public void onNext(Object o) {
                        //o为BasePagerListEntityV2
                        BasePagerListEntityV2 p = (BasePagerListEntityV2) o;
                        if (p != null && p.getMessage() != null) {
                            // Same unpacking as the appointment list, but routed to
                            // showCheckOrders so the two lists can be shown separately.
                            view.showCheckOrders(p.getMessage().getAllRow(), p.getMessage().getList(), p.getMessage().isHasNextPage());
                        }
                    }
                }, new SubscriberOnErrorListener() {
            @Override
            public void onError(Object o) {

            }
        }), ParamUtils.convertParam(pairsMap));
    }

}
