/*
 * Declares the Retrofit endpoints for questions, answers, adoption, checks and private history.
 * Each method posts the caller's map as form-encoded fields to a relative path. It returns an
 * RxJava Observable that emits the server's wrapped reply: BaseObjEntityV2 for one object,
 * BasePagerListEntityV2 for a page, BaseListEntityV2 for a plain list, and BaseEntityV2 where only
 * the result code matters.
 */
package com.obsavan.ui.question_mvp.api;

import com.obsavan.ui.question_mvp.entity.Comments;
import com.obsavan.ui.question_mvp.entity.QuestionDetail;
import com.obsavan.ui.question_mvp.entity.QuestionEntity;
import com.obsavan.ui.question_mvp.entity.QuestionHistory;
import com.obsavan.ui.question_mvp.entity.QuestionListEntity;
import com.rentaria.base.entityv2.BaseEntityV2;
import com.rentaria.base.entityv2.BaseListEntityV2;
import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.rentaria.base.entityv2.BasePagerListEntityV2;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface QuestionApi {

    /**
     * 提交问题
     */
    @FormUrlEncoded
    @POST("system/new/question/question/submit")
    Observable<BaseObjEntityV2<QuestionEntity>> submitQuestion(@FieldMap Map<String, Object> map);

    /**
     * 问题详情
     */
    @FormUrlEncoded
    @POST("new/question/answer/info")
    Observable<BaseObjEntityV2<QuestionDetail>> getQuestionDetail(@FieldMap Map<String, Object> map);

    /**
     * 提交回答和评论
     */
    @FormUrlEncoded
    @POST("system/new/question/answer/submit")
    Observable<BaseEntityV2> submitAnswer(@FieldMap Map<String, Object> map);

    /**
     * 评论列表
     */
    @FormUrlEncoded
    @POST("new/question/answer/list")
    Observable<BasePagerListEntityV2<Comments>> getAnswerList(@FieldMap Map<String, Object> map);

    /**
     * 采纳
     */
    @FormUrlEncoded
    @POST("system/new/question/question/adopt")
    Observable<BaseEntityV2> adoptAnswer(@FieldMap Map<String, Object> map);

    /**
     * 问题列表
     */
    @FormUrlEncoded
    @POST("system/new/question/list")
    Observable<BasePagerListEntityV2<QuestionListEntity>> getQuestionList(@FieldMap Map<String, Object> map);

    /**
     * 问题检测
     */
    @FormUrlEncoded
    @POST("system/new/question/check")
    Observable<BaseEntityV2> checkQuestion(@FieldMap Map<String, Object> map);

    /**
     * 历史记录 私密问答
     */
    @FormUrlEncoded
    @POST("system/private/question/histroy")
    Observable<BaseListEntityV2<QuestionHistory>> getPrivateHistory(@FieldMap Map<String, Object> map);
}
