/*
 * Searches nearby service organisations using text, location, ordering and paging arguments, and
 * passes each page to a ServiceOrgView with a flag for whether another page exists. The request
 * also carries useStatus from mUser. This class does not declare that field, so it comes from
 * BasePresenterV2 and must be non-null before searching.
 */
package com.obsavan.ui.appointmentservice.presenter;

import android.content.Context;

import com.obsavan.ui.appointmentservice.AppointmentServiceController;
import com.obsavan.ui.appointmentservice.view.callback.ServiceOrgView;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.api.rxjava.SubscriberOnNextListener;
import com.rentaria.base.entityv2.BasePagerListEntityV2;
import com.rentaria.base.rx.BasePresenterV2;
import com.rentaria.util.param.ParamUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 附近服务
 */

public class NearbyServicePresenter extends BasePresenterV2 {
    private ServiceOrgView view;
    private AppointmentServiceController serviceApi;

    public NearbyServicePresenter(Context context, ServiceOrgView view) {
        super(context);
        this.view = view;
        serviceApi = new AppointmentServiceController();
    }

    /**
     * Longitude and latitude travel as strings exactly as given, and paging is left entirely to
     * the caller through page and pageSize.
     */
    public void searchNearbyServices(String searchText, String country, String street, String longitude, String latitude,
                                     String orderBy, int page, int pageSize) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("searchText", searchText);
        params.put("country", country);
        params.put("street", street);
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        params.put("orderBy", orderBy);
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("useStatus", mUser.useStatus);
        serviceApi.getServiceOrgs(new BaseSubscriber<>(context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object obj) {
                BasePagerListEntityV2 entity = (BasePagerListEntityV2) obj;
                // Only a non-null entity with a message reaches the view. Otherwise, and on
                // failure (no error listener is given), onOrgsLoaded is never called.
                if (entity != null && entity.getMessage() != null) {
                    view.onOrgsLoaded(entity.getMessage().getList(), entity.getMessage().isHasNextPage());
                }
            }
        }), ParamUtils.convertParam(params));
    }
}
