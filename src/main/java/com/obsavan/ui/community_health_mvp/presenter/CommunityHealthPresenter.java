/*
 * Turns screen requests for clinic lists, family doctor hospital lists and area lists into form
 * parameter maps. Each map goes through CommunityHealthController with a BaseSubscriber, and the
 * reply is forwarded to CommunityMainView. The user is read from SPUtils once, in the constructor,
 * and reused by both hospital requests, so a user must be stored before the presenter is built,
 * and later changes are not picked up. Each call builds a fresh map and subscriber and keeps no
 * request state, so paging and sorting live with the caller. Both hospital lists end in
 * showHospitals, while area results end in showAreas or showLocationError.
 */
package com.obsavan.ui.community_health_mvp.presenter;

import android.content.Context;

import com.obsavan.ui.community_health_mvp.CommunityHealthController;
import com.obsavan.ui.community_health_mvp.entity.AreaEntity;
import com.obsavan.ui.community_health_mvp.entity.CommunityHosp;
import com.obsavan.ui.community_health_mvp.view.callback.CommunityMainView;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.api.rxjava.SubscriberOnErrorListener;
import com.rentaria.api.rxjava.SubscriberOnNextListener;
import com.rentaria.base.entityv1.User;
import com.rentaria.base.entityv2.BaseListEntityV2;
import com.rentaria.base.entityv2.BasePagerListEntityV2;
import com.rentaria.util.LogUtils;
import com.rentaria.util.param.ParamUtils;
import com.rentaria.util.sp.SPUtils;

import java.util.HashMap;
import java.util.Map;

public class CommunityHealthPresenter {
    private CommunityHealthController model;
    private Context context;
    private CommunityMainView view;
    private User user;

    public CommunityHealthPresenter(Context context, CommunityMainView view) {
        this.context = context;
        this.view = view;
        this.user = SPUtils.getUserInfo(context);
        this.model = new CommunityHealthController();
    }

    /**
     * 获取诊所列表
     *
     * @param page      页码
     * @param pageSize  分页大小
     * @param latitude  纬度
     * @param longitude 经度
     * @param areaId    区域ID
     * @param orderBy   排序选项
     */
    public void loadClinicHospitals(int page, int pageSize, double latitude, double longitude, String areaId, String orderBy) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", user.userId);
        params.put("userType", "type_user");
        params.put("useStatus", user.useStatus);
        // An exact 0 coordinate is sent as an empty string instead of a number. Latitude 0.0
        // becomes "", while 31.2 or -0.5 goes out as is, so a missing fix and the true equator
        // both look unset.
        params.put("longitude", longitude == 0 ? "" : longitude);
        params.put("latitude", latitude == 0 ? "" : latitude);
        params.put("page", page);
        params.put("pageSize", pageSize);
        // Distance, search text and grade are always sent empty for the clinic list. The
        // queryHospType value type_clinic is what separates this request from the family doctor
        // one.
        params.put("distance", "");
        params.put("searchText", "");
        params.put("areaId", areaId);
        params.put("queryHospType", "type_clinic");
        params.put("hospGrade", "");
        params.put("orderBy", orderBy);

        LogUtils.e(params);
        BaseSubscriber subscriber = new BaseSubscriber<BasePagerListEntityV2<CommunityHosp>>(context, new SubscriberOnNextListener<BasePagerListEntityV2<CommunityHosp>>() {
            @Override
            public void onNext(BasePagerListEntityV2<CommunityHosp> result) {
                // A null reply or null message is dropped without telling the view. Otherwise the
                // total row count, the page's items and the next-page flag go to the view in one
                // call.
                if (result != null && result.getMessage() != null) {
                    view.showHospitals(result.getMessage().getAllRow(), result.getMessage().getList(), result.getMessage().isHasNextPage());
                }
            }
        }, new SubscriberOnErrorListener<Object>() {
            @Override
            public void onError(Object error) {
            }
        });

        model.loadHospitals(subscriber, ParamUtils.convertParam(params));
    }

    /**
     * 获取区域列表
     *
     * @param latitude  纬度
     * @param longitude 经度
     */
    public void loadAreas(double latitude, double longitude) {
        Map<String, Object> params = new HashMap<>();
        params.put("longitude", longitude == 0 ? "" : longitude);
        params.put("latitude", latitude == 0 ? "" : latitude);

        LogUtils.e(params);

        // needToast is static, so this write is not limited to the area request, and nothing in
        // this class sets it back.
        BaseSubscriber.needToast = false;
        BaseSubscriber subscriber = new BaseSubscriber<BaseListEntityV2<AreaEntity>>(context, new SubscriberOnNextListener<BaseListEntityV2<AreaEntity>>() {
            @Override
            public void onNext(BaseListEntityV2<AreaEntity> result) {
                // An empty area list is handled like an error: size 0 leads to showLocationError,
                // the same callback onError uses.
                if (result != null && result.getMessage() != null && result.getMessage().size() > 0) {
                    view.showAreas(result.getMessage());
                } else {
                    view.showLocationError();
                }
            }
        }, new SubscriberOnErrorListener<Object>() {
            @Override
            public void onError(Object error) {
                view.showLocationError();
            }
        });

        model.loadAreas(subscriber, ParamUtils.convertParam(params));
    }

    /**
     * Plain listing is a search with empty text, so both go out with one request shape.
     */
    public void loadFamilyDoctorHospitals(int page, int pageSize, double latitude, double longitude, String areacode, String sortByType) {
        searchFamilyDoctorHospitals(page, pageSize, latitude, longitude, areacode, sortByType, "");
    }

    public void searchFamilyDoctorHospitals(int page, int pageSize, double latitude, double longitude, String areacode, String sortByType, String searchText) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", user.userId);
        params.put("userType", "type_user");
        params.put("longitude", longitude == 0 ? "" : longitude);
        params.put("latitude", latitude == 0 ? "" : latitude);
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("searchText", searchText);
        params.put("areaId", areacode);
        params.put("orderBy", sortByType);
        // Unlike the clinic request, this map has no useStatus, distance or hospGrade entries.
        params.put("queryHospType", "type_fd");

        LogUtils.e(params);
        BaseSubscriber subscriber = new BaseSubscriber<BasePagerListEntityV2<CommunityHosp>>(context, new SubscriberOnNextListener<BasePagerListEntityV2<CommunityHosp>>() {
            @Override
            public void onNext(BasePagerListEntityV2<CommunityHosp> result) {
                if (result != null && result.getMessage() != null) {

                    view.showHospitals(result.getMessage().getAllRow(), result.getMessage().getList(), result.getMessage().isHasNextPage());
                }
            }
        }, new SubscriberOnErrorListener<Object>() {
            @Override
            public void onError(Object error) {
            }
        });

        model.loadFamilyDoctorHospitals(subscriber, ParamUtils.convertParam(params));
    }
}
