/*
 * Fetches doctor pages, hospital type lists and the full hospital list for the general appointment
 * screen, and hands each non-empty result to a DoctorListView. Each method builds a parameter map
 * and passes it, with a BaseSubscriber, to one AppointmentModel query. The subscriber's onNext
 * forwards the payload to the view, and every error handler does nothing. The User read from
 * shared preferences in the constructor supplies the status and id sent with requests, so it
 * reflects whoever was logged in when the presenter was built.
 */
package com.obsavan.ui.appointmentmvp.presenter;

import android.content.Context;

import com.obsavan.R;
import com.obsavan.ui.appointmentmvp.AppointmentModel;
import com.obsavan.ui.appointmentmvp.entity.eneityoffline.Hospital;
import com.obsavan.ui.appointmentmvp.view_general.callback.DoctorListView;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.api.rxjava.SubscriberOnErrorListener;
import com.rentaria.api.rxjava.SubscriberOnNextListener;
import com.rentaria.base.entityv1.User;
import com.rentaria.base.entityv2.BaseListEntityV2;
import com.rentaria.base.entityv2.BasePagerListEntityV2;
import com.rentaria.util.LogUtils;
import com.rentaria.util.param.ParamUtils;
import com.rentaria.util.sp.SPUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GeneralAppointmentPresenter {

    private Context context;
    private AppointmentModel api;
    /**
     * User snapshot taken once in the constructor; its useStatus and userId are sent with the
     * doctor query, and useStatus with the hospital-type query.
     */
    private User user;
    private DoctorListView view;

    public GeneralAppointmentPresenter(Context context, DoctorListView view) {
        this.context = context;
        this.view = view;
        user = SPUtils.getUserInfo(context);
        api = new AppointmentModel();
    }

    /**
     * 加载医生列表信息
     *
     * @param page       第几页
     * @param pageSize   分页大小
     * @param hospitalId 医院id
     * @param sectionId  科室id
     */
    public void loadAppointmentPage(int page, int pageSize, String hospitalId, String sectionId) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("hospId", hospitalId);
        params.put("sectionId", sectionId);
        params.put("city", "");
        params.put("common_status", user.useStatus);
        params.put("userId", user.userId);
        LogUtils.e(params);
        // The map goes through ParamUtils.convertParam before the call, unlike
        // loadAppointmentTypes, which passes its map unconverted.
        api.queryDoctorInfos(new BaseSubscriber(context, new SubscriberOnNextListener<BasePagerListEntityV2>() {
            @Override
            public void onNext(BasePagerListEntityV2 doctorListEntity) {
                // A null body or null message ends silently and leaves the view unchanged; an
                // empty doctor list is not filtered out and still reaches showDoctors.
                if (doctorListEntity == null || doctorListEntity.getMessage() == null) {
                    return;
                }

                // Passes the total row count, this page's rows and the has-next flag, so the view
                // gets both the rows and the paging state in one call.
                view.showDoctors(doctorListEntity.getMessage().getAllRow(), doctorListEntity.getMessage().getList(), doctorListEntity.getMessage().isHasNextPage());
            }
        }, new SubscriberOnErrorListener() {
            @Override
            public void onError(Object o) {

            }
        }), ParamUtils.convertParam(params));
    }

    /**
     * 加载医院类型信息
     */
    public void loadAppointmentTypes() {
        // Only common_status is sent, and this map reaches queryHospitals as is, without
        // ParamUtils.convertParam.
        Map<String, Object> params = new HashMap<>();
        params.put("common_status", user.useStatus);
        api.queryHospitals(new BaseSubscriber(context, new SubscriberOnNextListener<BaseListEntityV2>() {
            @Override
            public void onNext(BaseListEntityV2 hospitalTypeBaseListV2) {
                // Null bodies, null lists and empty lists all return early, so showHospitals is
                // called only with at least one entry.
                if (hospitalTypeBaseListV2 == null || hospitalTypeBaseListV2.getMessage() == null ||
                        hospitalTypeBaseListV2.getMessage().size() <= 0) {
                    return;
                }

                view.showHospitals(hospitalTypeBaseListV2.getMessage());
            }
        }, new SubscriberOnErrorListener() {
            @Override
            public void onError(Object o) {

            }
        }), params);
    }

    /**
     * 加载医院信息
     */
    public void loadHospitalList() {
        // No parameters are sent; this subscriber is typed to BaseListEntityV2<Hospital>, so the
        // items arrive as Hospital objects.
        api.queryAllHospitals(new BaseSubscriber<BaseListEntityV2<Hospital>>(context, new SubscriberOnNextListener<BaseListEntityV2<Hospital>>() {
            @Override
            public void onNext(BaseListEntityV2<Hospital> entity) {
                if (entity == null || entity.getMessage() == null || entity.getMessage().size() <= 0) {
                    return;
                }
                // Builds a new list with a synthetic entry first, labelled with the all-section
                // string resource, followed by the server's hospitals in their original order; for
                // example 3 returned hospitals give a list of 4 with the synthetic entry at index
                // 0.
                List<Hospital> hospitalList = new ArrayList<>();
                //首项为“全部”
                hospitalList.add(new Hospital("", context.getString(R.string.tv_all_section)));
                for (Hospital hospital : entity.getMessage()) {
                    hospitalList.add(hospital);
                }

                view.showMedcares(hospitalList);
            }
        }, new SubscriberOnErrorListener() {
            @Override
            public void onError(Object o) {

            }
        }));
    }
}
