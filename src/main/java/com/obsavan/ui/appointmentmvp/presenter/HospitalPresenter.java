/*
 * Fetches hospital data for a view: a paged hospital list filtered by location and by the current
 * user, and a short list of top entries. The user is read from shared preferences once in the
 * constructor and reused by every request. Each request goes through AppointmentModel with its
 * query map converted by ParamUtils. A response reaches the view through HospitalView callbacks
 * only after its null and emptiness checks pass.
 */
package com.obsavan.ui.appointmentmvp.presenter;

import android.content.Context;

import com.obsavan.ui.appointmentmvp.AppointmentModel;
import com.obsavan.ui.appointmentmvp.entity.eneityoffline.HospitalInfo;
import com.obsavan.ui.appointmentmvp.view_general.callback.HospitalView;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.api.rxjava.SubscriberOnErrorListener;
import com.rentaria.api.rxjava.SubscriberOnNextListener;
import com.rentaria.base.entityv1.User;
import com.rentaria.base.entityv2.BaseListEntityV2;
import com.rentaria.base.entityv2.BasePagerListEntityV2;
import com.rentaria.util.LogUtils;
import com.rentaria.util.Utils;
import com.rentaria.util.param.ParamUtils;
import com.rentaria.util.sp.SPUtils;

import java.util.HashMap;
import java.util.Map;

public class HospitalPresenter {

    private Context context;
    private User user;
    private HospitalView view;
    private AppointmentModel api;

    public HospitalPresenter(Context context, HospitalView view) {
        this.view = view;
        this.context = context;
        // Read only once, here. loadHospitalPage dereferences user, so user must be non-null
        // before that runs, and this instance never sees a user stored later.
        user = SPUtils.getUserInfo(context);
        api = new AppointmentModel();

    }

    public void loadHospitalPage(int pageNum, int pageSize, double lat, double lng) {
        Map<String, Object> queryMap = new HashMap<>();
        queryMap.put("current_page", pageNum);
        queryMap.put("page_size", pageSize);
        // Province, city and area are always sent as empty strings, so no region value ever goes
        // out with the request.
        queryMap.put("province", "");
        queryMap.put("city", "");
        queryMap.put("area", "");
        queryMap.put("common_status", user.useStatus);
        // A coordinate of exactly 0 is sent as an empty string instead of a number: lat 0.0 with
        // lng 104.5 sends lat "" and lng 104.5.
        queryMap.put("lat", lat == 0 ? "" : lat);
        queryMap.put("lng", lng == 0 ? "" : lng);
        queryMap.put("client_user_id", user.userId);
        LogUtils.e(queryMap);
        api.queryHospitalInfos(new BaseSubscriber<BasePagerListEntityV2<HospitalInfo>>(context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object o) {
                BasePagerListEntityV2<HospitalInfo> body = (BasePagerListEntityV2<HospitalInfo>) o;
                // An empty or missing page triggers no callback, so the view keeps whatever it
                // showed before; isHasNextPage is passed on for paging.
                if (body != null && body.getMessage() != null && body.getMessage().getList() != null && body.getMessage().getList().size() > 0) {

                    view.showHospitalList(body.getMessage().getList(), body.getMessage().isHasNextPage());
                }
            }
        }, new SubscriberOnErrorListener() {
            @Override
            public void onError(Object o) {

            }
        }), ParamUtils.convertParam(queryMap));
    }

    public void loadTopHospitals(){
        Map<String, Object> queryMap = new HashMap<>();
        queryMap.put("limit", 10);
        // Uses the global Utils.context instead of the context given to the constructor; the
        // request asks for at most 10 entries.
        api.queryMedcaers(new BaseSubscriber<>(Utils.context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object o) {
                BaseListEntityV2 body = (BaseListEntityV2) o;
                if (body != null && body.getMessage() != null&& body.getMessage().size()>0) {
                    view.showMedcareList(body.getMessage());
                }
            }
        }, new SubscriberOnErrorListener() {
            @Override
            public void onError(Object o) {
            }
        }), ParamUtils.convertParam(queryMap));
    }



}
