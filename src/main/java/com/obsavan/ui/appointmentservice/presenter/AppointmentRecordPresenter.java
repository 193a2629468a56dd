/*
 * Looks up the current user's appointment records page by page, and the contacts for a service,
 * reporting both to a ServiceOrderPageView. The user is read once from SPUtils in the constructor
 * and its id goes into every search, so a change of user after construction is not seen.
 * searchAppointments builds its own request map from plain arguments.
 */
package com.obsavan.ui.appointmentservice.presenter;

import android.content.Context;

import com.obsavan.ui.appointmentservice.AppointmentServiceController;
import com.obsavan.ui.appointmentservice.view.callback.ServiceOrderPageView;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.api.rxjava.SubscriberOnErrorListener;
import com.rentaria.api.rxjava.SubscriberOnNextListener;
import com.rentaria.base.entityv1.User;
import com.rentaria.base.entityv2.BaseListEntityV2;
import com.rentaria.base.entityv2.BasePagerListEntityV2;
import com.rentaria.base.rx.BasePresenterV2;
import com.rentaria.util.param.ParamUtils;
import com.rentaria.util.sp.SPUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 预约记录
 */

public class AppointmentRecordPresenter extends BasePresenterV2 {
    private ServiceOrderPageView view;
    private AppointmentServiceController serviceApi;
    /**
     * Cached at construction. searchAppointments calls getUserId on it, so it must not be null by
     * then.
     */
    private User user;

    public AppointmentRecordPresenter(Context context, ServiceOrderPageView view) {
        super(context);
        this.view = view;
        serviceApi = new AppointmentServiceController();
        user = SPUtils.getUserInfo(context);
    }

    public void searchAppointments(String serviceId, String status, String beginTime, String endTime, int page) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("serviceId", serviceId);
        params.put("userId", user.getUserId());
        params.put("status", status);
        params.put("beginTime", beginTime);
        params.put("endTime", endTime);
        params.put("page", page);
        // The page size is fixed at 5 records, so callers choose only the page number.
        params.put("pageSize", 5);
        serviceApi.getServiceOrders(new BaseSubscriber<>(context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object obj) {
                BasePagerListEntityV2 entity = (BasePagerListEntityV2) obj;
                // A missing entity or message, and any failure, all report (null, false), which
                // tells the view there is no next page. A present message passes its list, which
                // may itself be null, together with its hasNextPage flag.
                if (entity != null && entity.getMessage() != null) {
                    view.onOrdersLoaded(entity.getMessage().getList(), entity.getMessage().isHasNextPage());
                } else {
                    view.onOrdersLoaded(null, false);
                }
            }
        }, new SubscriberOnErrorListener() {
            @Override
            public void onError(Object error) {
                view.onOrdersLoaded(null, false);
            }
        }), ParamUtils.convertParam(params));
    }

    public void loadContacts(String serviceId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("serviceId", serviceId);
        serviceApi.getContacts(new BaseSubscriber<>(context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object obj) {
                BaseListEntityV2 entity = (BaseListEntityV2) obj;
                // The message goes to the view as it is. No error listener is passed, so a failed
                // request gives no callback.
                if (entity != null && entity.getMessage() != null) {
                    view.onContactsLoaded(entity.getMessage());
                } else {
                    view.onContactsLoaded(null);
                }
            }
        }), ParamUtils.convertParam(params));
    }
}
