/*
 * Pairs the home screen's presenter and view interfaces. HomeView declares the load actions, such
 * as news, banners, appointments, health tests and services. HomePresenter declares a callback for
 * each result, plus buildRequestParams and onLoadIndex. Most callbacks take the same envelope type
 * that the matching HomeApi method emits. onDynamicList, onServiceListLoaded and
 * onServiceTypesLoaded take bare lists, so the envelope is unwrapped before those three are
 * called.
 */
package com.obsavan.ui.homemvp.contract;

import com.obsavan.ui.appointmentservice.entity.ServiceOrderEntity;
import com.obsavan.ui.appointmentservice.entity.ServiceTypeEntity;
import com.obsavan.ui.base.mvp.ActionHandler;
import com.obsavan.ui.base.mvp.ActionListener;
import com.obsavan.ui.homemvp.entity.AppointmentIndexVo;
import com.obsavan.ui.homemvp.entity.AppointmentServiceListEntity;
import com.obsavan.ui.homemvp.entity.Banner;
import com.obsavan.ui.homemvp.entity.ConsultEntity;
import com.obsavan.ui.homemvp.entity.DialogEntity;
import com.obsavan.ui.homemvp.entity.HealthDynamic;
import com.obsavan.ui.homemvp.entity.HelthData;
import com.obsavan.ui.homemvp.entity.IndexData;
import com.obsavan.ui.homemvp.entity.News;
import com.rentaria.base.entityv1.BaseEntity;
import com.rentaria.base.entityv1.BaseListEntity;
import com.rentaria.base.entityv2.BaseListEntityV2;
import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.rentaria.videomanager.eneity.VideoCheck;
import com.velnezo.im.entity.IMAIP;

import java.util.List;
import java.util.Map;

public interface HomeContract {
    /**
     * The presenter is bound to HomeView through ActionHandler's type parameter.
     */
    public interface HomePresenter extends ActionHandler<HomeView> {
        /**
         * Returns a parameter map of the Map<String, Object> type that the HomeApi form and query
         * methods take.
         */
        Map<String, Object> buildRequestParams(int type);
        void onLoadIndex();
        void onLastServiceOrder(ServiceOrderEntity data);
        void onLastConsult(ConsultEntity data);
        void onGuideStatus(DialogEntity data);
        void onIndexData(BaseEntity<IndexData> data);


        void onBanners(BaseListEntityV2<Banner> data);

        void onMemberInfo(BaseObjEntityV2<IMAIP> data);

        void fetchHealthTests();

        void onNewsLoaded(BaseEntity<BaseListEntity<News>> data);

        void onAppointmentsLoaded(BaseListEntityV2<AppointmentIndexVo> data);

        void onVideoCheck(BaseObjEntityV2<VideoCheck> data);

        /**
         * Gets the bare List<String>, not the BaseObjEntityV2 that fetchHealthDynamicList emits.
         */
        void onDynamicList(List<String> data);

        void onLastHealthData(BaseListEntityV2<HealthDynamic> data);

        /**
         * Takes the unwrapped list rather than the BasePagerListEntityV2 that fetchServiceList
         * emits.
         */
        void onServiceListLoaded(List<AppointmentServiceListEntity> data);

        void onEvaluationsLoaded(BaseListEntityV2<HelthData> data);

        void onServiceTypesLoaded(List<ServiceTypeEntity> data);
    }

    /**
     * The view side of the pair, extending ActionListener.
     */
    public interface HomeView extends ActionListener {
        /**
         * Uses the same page and rows pair that fetchNewsList sends as query parameters.
         */
        void loadNewsList(int page, int rows);
        /**
         * Takes a ready parameter map of the same type that buildRequestParams returns.
         */
        void loadData(Map<String, Object> params);

        void loadBanners();

        void loadAppointments();

        void loadHealthTests();

        void loadHealthDynamics();

        void loadGuide();

        void loadStepCount();

        void loadBasicData();

        void updateBasicData();

        void loadQuotaTabs();

        void loadServiceList();

        void loadServiceTypes();

        void loadLastConsult();
    }
}
