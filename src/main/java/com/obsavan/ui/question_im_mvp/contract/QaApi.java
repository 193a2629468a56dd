package com.obsavan.ui.question_im_mvp.contract;

import com.obsavan.ui.question_im_mvp.entity.DoctorInfo;
import com.obsavan.ui.question_im_mvp.entity.HospitalV3;
import com.obsavan.ui.question_im_mvp.entity.QAInfoV3;
import com.obsavan.ui.question_im_mvp.entity.QAListInfoV3;
import com.rentaria.base.entityv2.BaseEntityV2;
import com.rentaria.base.entityv2.BaseListEntityV2;
import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.rentaria.base.entityv2.BasePagerListEntityV2;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * 在线问诊相关接口
 */
public interface QaApi {

    //新增问题
    @FormUrlEncoded
    @POST("system/question/submit")
    Observable<BaseEntityV2> submitQuestion(
            @FieldMap Map<String, Object> params
    );

    //回答问题
    @FormUrlEncoded
    @POST("system/question/answer")
    Observable<BaseEntityV2> answerQuestion(
            @FieldMap Map<String, Object> params
    );


    //获取我的问题列表
    @FormUrlEncoded
    @POST("system/question/list")
    Observable<BasePagerListEntityV2<QAInfoV3>> listQuestions(
            @FieldMap Map<String, Object> params
    );


    //获取问题、回答列表
    @FormUrlEncoded
    @POST("system/question/detail")
    Observable<BaseObjEntityV2<QAListInfoV3>> getQuestionDetail(
            @FieldMap Map<String, Object> params
    );


    //点赞/取消点赞
    @FormUrlEncoded
    @POST("system/question/likeOrCancel")
    Observable<BaseEntityV2> likeOrCancel(
            @FieldMap Map<String, Object> params
    );


    //获取专业科室名字列表
    @POST("system/section/name/list")
    Observable<BaseListEntityV2<HospitalV3>> getSectionNames();


    //标记为已读
    @FormUrlEncoded
    @POST("system/question/check")
    Observable<BaseEntityV2> checkQuestion(
            @FieldMap  Map<String, Object> params
    );


    //获取在线咨询医生列表
    @FormUrlEncoded
    @POST("system/hosp/user/page")
    Observable<BasePagerListEntityV2<DoctorInfo>> listDoctors(
            @FieldMap Map<String, Object> params
    );


    //获取医院名称列表
    @GET("system/client/hospital/inform/name/list")
    Observable<BaseListEntityV2<HospitalV3>> listHospitalInforms(
            @QueryMap Map<String,Object> params
    );


    //获取在线咨询医生列表 分页
    @FormUrlEncoded
    @POST("system/hosp/user/page")
    Observable<BasePagerListEntityV2<DoctorInfo>> listDoctorsPage(
            @FieldMap Map<String, Object> params
    );

}
