/*
 * Wraps the remote question, dictionary and appointment services for the question screens. Each
 * load or submit method gets a QaApi instance under a service key through getService and builds
 * the request observable. It then hands that observable and the caller's subscriber to the
 * inherited adapter, so results reach the caller only through the subscriber. Most methods first
 * pass the parameter map through ParamUtils.convertParam; loadHospitals takes no parameters, and
 * loadAppointmentHospitals passes its map as given.
 */
package com.obsavan.ui.question_im_mvp;

import com.obsavan.ui.base.mvp.ApiServiceCache;
import com.obsavan.ui.question_im_mvp.contract.QaApi;
import com.obsavan.ui.question_im_mvp.entity.DoctorInfo;
import com.obsavan.ui.question_im_mvp.entity.HospitalV3;
import com.obsavan.ui.question_im_mvp.entity.QAInfoV3;
import com.obsavan.ui.question_im_mvp.entity.QAListInfoV3;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.base.entityv2.BaseEntityV2;
import com.rentaria.base.entityv2.BaseListEntityV2;
import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.rentaria.base.entityv2.BasePagerListEntityV2;
import com.rentaria.util.param.ParamUtils;

import java.util.Map;

/**
 * 问答
 */

public class QuestionModel extends ApiServiceCache {
    /**
     * 问答的服务
     *
     * @return
     */
    public QaApi getQuestionService() {
        // The key "question" selects which service getService returns; all three getters ask for
        // the same QaApi interface, so only the key differs between them.
        return getService("question", QaApi.class);
    }

    /**
     * 字典的服务
     *
     * @return
     */
    public QaApi getDictionaryService() {
        return getService("dictionary", QaApi.class);
    }

    /**
     * 预约排班的服务
     *
     * @return
     */
    public QaApi getAppointmentService() {
        return getService("appointment", QaApi.class);
    }

    /**
     * 获取提问页面请求数据
     *
     * @param subscriber
     */
    public void loadQuestionPage(BaseSubscriber<BasePagerListEntityV2<QAInfoV3>> subscriber, Map<String, Object> params) {
        // Same request as loadPagedQuestions: both call listQuestions with the converted map, so
        // only the entries the caller puts in the map tell a page load from a search.
        adapter.toSubscribe(getQuestionService().listQuestions(ParamUtils.convertParam(params)), subscriber);
    }

    /**
     * 提交问诊
     * @param subscriber
     * @param params
     */
    public void submitQuestion(BaseSubscriber<BaseEntityV2> subscriber, Map<String, Object> params) {
        adapter.toSubscribe(getQuestionService().submitQuestion(ParamUtils.convertParam(params)), subscriber);
    }

    /**
     * 问题列表（搜索）
     *
     * @param params
     * @param subscriber
     */
    public void loadPagedQuestions(BaseSubscriber<BasePagerListEntityV2<QAInfoV3>> subscriber,Map<String, Object> params){
        adapter.toSubscribe(getQuestionService().listQuestions(ParamUtils.convertParam(params)), subscriber);
    }

    /**
     * （我的）医生列表
     *
     * @param params
     * @param subscriber
     */
    public void loadDoctorPage (
            BaseSubscriber<BasePagerListEntityV2<DoctorInfo>> subscriber, Map<String, Object> params) {
        adapter.toSubscribe(getAppointmentService().listDoctors(ParamUtils.convertParam(params)), subscriber);
}

    /**
     * 科室列表
     *
     * @param subscriber
     */
    public void loadHospitals(BaseSubscriber<BaseListEntityV2<HospitalV3>> subscriber) {
        // Takes no parameters; the section names come from the dictionary service, not from the
        // appointment service that loadAppointmentHospitals uses.
        adapter.toSubscribe(getDictionaryService().getSectionNames(), subscriber);
    }
    /**
     * 排班科室列表
     *
     * @param subscriber
     */
    public void loadAppointmentHospitals(BaseSubscriber<BaseListEntityV2<HospitalV3>> subscriber, Map<String, Object> params) {
        // The map reaches listHospitalInforms as given, with no ParamUtils.convertParam step.
        adapter.toSubscribe(getAppointmentService().listHospitalInforms(params), subscriber);
    }
    /**
     * 问题详情
     *
     * @param subscriber
     */
    public void loadQuestionDetail(BaseSubscriber<BaseObjEntityV2<QAListInfoV3>> subscriber, Map<String,Object> params) {
        adapter.toSubscribe(getQuestionService().getQuestionDetail(ParamUtils.convertParam(params)), subscriber);
    }
    /**
     * 关闭问题
     *
     * @param subscriber
     */
    public void closeQuestion(BaseSubscriber<BaseEntityV2> subscriber, Map<String, Object> params) {
        // Goes through answerQuestion on the question service; the subscriber gets only a
        // BaseEntityV2, with no question data.
        adapter.toSubscribe(getQuestionService().answerQuestion(ParamUtils.convertParam(params)), subscriber);
    }
    /**
     * @param subscriber
     */
    public void evaluateQuestion(BaseSubscriber<BaseEntityV2> subscriber, Map<String, Object> params) {
        // Uses the question service's likeOrCancel call with the converted map; the subscriber
        // gets a plain BaseEntityV2.
        adapter.toSubscribe(getQuestionService().likeOrCancel(ParamUtils.convertParam(params)), subscriber);
    }

    /****预约user*******/
    /**
     * 医生列表
     * @param subscriber
     */
    public void loadAppointableDoctors(BaseSubscriber<BasePagerListEntityV2<DoctorInfo>> subscriber, Map<String, Object> params) {
        // Calls listDoctorsPage, while loadDoctorPage on the same appointment service calls
        // listDoctors; both deliver a paged DoctorInfo list.
        adapter.toSubscribe(getAppointmentService().listDoctorsPage(ParamUtils.convertParam(params)), subscriber);
    }

}
