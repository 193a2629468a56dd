/*
 * Runs a paged text search through the doctor schedule query. It passes the total row count, the
 * page list, the has-next flag and the original search text to the view. The user cached in the
 * constructor supplies common_status and userId for every search.
 */
package com.obsavan.ui.appointmentmvp.presenter;

import android.content.Context;

import com.obsavan.ui.appointmentmvp.AppointmentModel;
import com.obsavan.ui.appointmentmvp.view_general.callback.DoctorSearchView;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.api.rxjava.SubscriberOnErrorListener;
import com.rentaria.api.rxjava.SubscriberOnNextListener;
import com.rentaria.base.entityv1.User;
import com.rentaria.base.entityv2.BasePagerListEntityV2;
import com.rentaria.util.param.ParamUtils;
import com.rentaria.util.sp.SPUtils;

import java.util.HashMap;
import java.util.Map;

public class SearchPresenter {

    private Context context;
    private User user;
    private DoctorSearchView view;
    private AppointmentModel api;

    public SearchPresenter(Context context, DoctorSearchView view) {
        this.context = context;
        this.view = view;
        user = SPUtils.getUserInfo(context);
        api = new AppointmentModel();
    }

    public void searchHospitals(int pageNum, int pageSize, String searchText) {
        Map<String, Object> queryMap = new HashMap<>();
        queryMap.put("searchText", searchText);
        // The paging keys here are page and pageSize, not the current_page and page_size keys that
        // HospitalPresenter sends.
        queryMap.put("page", pageNum);
        queryMap.put("pageSize", pageSize);
        // hospId, sectionId and city are always empty strings, so the search text is the only
        // filter value supplied.
        queryMap.put("hospId", "");
        queryMap.put("sectionId", "");
        queryMap.put("city", "");
        queryMap.put("common_status", user.useStatus);
        queryMap.put("userId", user.userId);
        api.queryDoctorSchedule(new BaseSubscriber<>(context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object o) {
                BasePagerListEntityV2 body = (BasePagerListEntityV2) o;
                // Only the body and message are null-checked, so the view is called even for a
                // search with no hits, and searchText is passed back with the results.
                if (body != null && body.getMessage() != null) {
                    view.showSearchResults(body.getMessage().getAllRow(), body.getMessage().getList(), body.getMessage().isHasNextPage(), searchText);
                }
            }
        }, new SubscriberOnErrorListener() {
            @Override
            public void onError(Object o) {

            }
        }), ParamUtils.convertParam(queryMap));
    }
}
