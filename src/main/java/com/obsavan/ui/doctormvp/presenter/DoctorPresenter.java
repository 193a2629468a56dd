/*
 * Each load method builds a parameter map, converts it with the ParamUtils instance taken in the
 * constructor, and starts one DoctorController request with a BaseSubscriber bound to the
 * constructor's context. Results go to DoctorInfoView. The methods share only the view, controller
 * and paramUtils and keep no request state, so they can be called in any order and independently.
 */
package com.obsavan.ui.doctormvp.presenter;

import android.content.Context;

import com.obsavan.ui.appointmentmvp.entity.eneityoffline.DoctorInfo;
import com.obsavan.ui.doctormvp.DoctorController;
import com.obsavan.ui.doctormvp.entity.DoctorComment;
import com.obsavan.ui.doctormvp.entity.ServiceEntity;
import com.obsavan.ui.doctormvp.view.callback.DoctorInfoView;
import com.obsavan.ui.myaccountmvp.entity.UserAccountInfo;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.api.rxjava.SubscriberOnErrorListener;
import com.rentaria.api.rxjava.SubscriberOnNextListener;
import com.rentaria.base.entityv2.BaseListEntityV2;
import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.rentaria.base.entityv2.BasePagerListEntityV2;
import com.rentaria.util.param.ParamUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the doctor detail screen: account, profile, a short comment preview and recommended
 * services. Each request reports to the view on failure as well, except loadDoctorServices.
 */
public class DoctorPresenter {
    private Context context;
    private DoctorInfoView view;
    private DoctorController doctorController;
    private ParamUtils paramUtils;

    public DoctorPresenter(Context context, DoctorInfoView view) {
        this.context = context;
        this.view = view;
        doctorController = new DoctorController();
        paramUtils = ParamUtils.getInstance();
    }

    public void loadAccountInfo(String userId) {

        final Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        // The account lookup is made with the doctor user type, so userId must be a doctor's id.
        params.put("userType", "type_doc");
        doctorController.getAccountRank(new BaseSubscriber<>(context,
                        new SubscriberOnNextListener() {
                            @Override
                            public void onNext(Object o) {
                                // Neither the result nor its message is null-checked. A null
                                // response throws here, and a null message reaches showAccountInfo
                                // as null, which is the same call the error path makes.
                                BaseObjEntityV2<UserAccountInfo.AccountInfo> result = (BaseObjEntityV2<UserAccountInfo.AccountInfo>) o;
                                view.showAccountInfo(result.getMessage());
                            }
                        }, new SubscriberOnErrorListener() {
                    @Override
                    public void onError(Object o) {
                        view.showAccountInfo(null);
                    }
                }),
                paramUtils.convertParam(params));
    }

    public void loadDoctorInfo(String userId) {
        final Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        doctorController.getDoctorDetail(new BaseSubscriber<>(context,
                        new SubscriberOnNextListener() {
                            @Override
                            public void onNext(Object o) {
                                BaseObjEntityV2<DoctorInfo> entityV2 = (BaseObjEntityV2<DoctorInfo>) o;
                                // On a null response, a null message or an error, this method
                                // calls showAccountInfo(null). showDoctorInfo is called only with
                                // a non-null DoctorInfo.
                                if (entityV2 == null || entityV2.getMessage() == null) {
                                    view.showAccountInfo(null);
                                } else {
                                    view.showDoctorInfo(entityV2.getMessage());
                                }
                            }
                        }, new SubscriberOnErrorListener() {
                    @Override
                    public void onError(Object o) {
                        view.showAccountInfo(null);
                    }
                }),
                paramUtils.convertParam(params));
    }

    public void loadDoctorComments(String docId) {
        Map<String, Object> params = new HashMap<>();
        params.put("docId", docId);
        // The preview always asks for the first page of three comments. The two-argument
        // showComments carries no total count, unlike the paged comment presenter.
        params.put("pageSize", 3);
        params.put("page", 1);

        doctorController.getCommentPage(new BaseSubscriber<>(context,
                        new SubscriberOnNextListener() {
                            @Override
                            public void onNext(Object o) {
                                BasePagerListEntityV2<DoctorComment> result = (BasePagerListEntityV2<DoctorComment>) o;
                                // Both result and getMessage() are null-checked here.
                                if (result != null && result.getMessage() != null)
                                    view.showComments(result.getMessage().getList(), result.getMessage().isHasNextPage());
                                else
                                    view.showComments(null, false);
                            }
                        }, new SubscriberOnErrorListener() {
                    @Override
                    public void onError(Object o) {
                        view.showComments(null, false);
                    }
                }),
                paramUtils.convertParam(params));
    }

    public void loadDoctorServices(String docId) {
        Map<String, Object> params = new HashMap<>();
        params.put("docId", docId);
        // Only an onNext listener is given, so the result of a failed request is left to
        // BaseSubscriber.
        doctorController.getRecommendServices(new BaseSubscriber<>(context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object o) {
                BaseListEntityV2<ServiceEntity> result = (BaseListEntityV2<ServiceEntity>) o;
                // Only the wrapper is checked. A null getMessage() is forwarded as is, which gives
                // the view the same null as the else branch.
                if (result != null) {
                    view.showServices(result.getMessage());
                } else {
                    view.showServices(null);
                }
            }
        }),
                paramUtils.convertParam(params));
    }

}
