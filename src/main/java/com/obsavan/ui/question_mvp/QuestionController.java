/*
 * Turns screen requests into network calls. Most public methods convert the caller's parameter map
 * with ParamUtils.convertParam, call one endpoint of QuestionApi, AccountApi or DoctorApi, and
 * hand the resulting Observable and the caller's subscriber to apiExecutor.toSubscribe. Results
 * and errors reach the caller only through that subscriber, and the controller keeps no state
 * between calls. Several method names differ from the endpoint they hit, so go by the endpoint
 * when changing behavior.
 */
package com.obsavan.ui.question_mvp;

import com.obsavan.ui.doctormvp.api.DoctorApi;
import com.obsavan.ui.doctormvp.entity.SendDiamondsInfo;
import com.obsavan.ui.myaccountmvp.api.AccountApi;
import com.obsavan.ui.myaccountmvp.entity.UserAccountInfo;
import com.obsavan.ui.question_mvp.api.QuestionApi;
import com.obsavan.ui.question_mvp.entity.Comments;
import com.obsavan.ui.question_mvp.entity.QuestionDetail;
import com.obsavan.ui.question_mvp.entity.QuestionEntity;
import com.obsavan.ui.question_mvp.entity.QuestionHistory;
import com.obsavan.ui.question_mvp.entity.QuestionListEntity;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.base.entityv2.BaseEntityV2;
import com.rentaria.base.entityv2.BaseListEntityV2;
import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.rentaria.base.entityv2.BasePagerListEntityV2;
import com.rentaria.base.rx.BaseController;
import com.rentaria.util.param.ParamUtils;

import java.util.Map;

import rx.Observable;

public class QuestionController extends BaseController {

  public QuestionApi getQuestionApi() {
    // The model key selects which API manager builds the QuestionApi client.
    return getApiManagerByModel("question", QuestionApi.class);
  }

  private DoctorApi getDoctorApi() {
    // DoctorApi and AccountApi are both built under the "account" key.
    return getApiManagerByModel("account", DoctorApi.class);
  }

  private AccountApi getAccountApi() {
    return getApiManagerByModel("account", AccountApi.class);
  }

  public void loadQuestion(BaseSubscriber<BaseObjEntityV2<QuestionEntity>> subscriber, Map<String, Object> map) {
    // Despite its name, this sends the submitQuestion request.
    apiExecutor.toSubscribe(getQuestionApi().submitQuestion(ParamUtils.convertParam(map)), subscriber);
  }

  public void loadAccountInfo(BaseSubscriber<BaseObjEntityV2<UserAccountInfo.AccountInfo>> subscriber,
      Map<String, Object> map) {
    // The raw Observable type means the compiler does not check the subscriber's element type
    // against this endpoint.
    Observable rxObservable = getAccountApi().fetchAccountDetail(ParamUtils.convertParam(map));
    apiExecutor.toSubscribe(rxObservable, subscriber);
  }

  public void loadQuestionDetail(BaseSubscriber<BaseObjEntityV2<QuestionDetail>> subscriber, Map<String, Object> map) {
    apiExecutor.toSubscribe(getQuestionApi().getQuestionDetail(ParamUtils.convertParam(map)), subscriber);
  }

  public void submitQuestion(BaseSubscriber<BaseEntityV2> subscriber, Map<String, Object> map) {
    // Calls the submitAnswer endpoint, not a question endpoint.
    apiExecutor.toSubscribe(getQuestionApi().submitAnswer(ParamUtils.convertParam(map)), subscriber);
  }

  public void loadComments(BaseSubscriber<BasePagerListEntityV2<Comments>> subscriber, Map<String, Object> map) {
    apiExecutor.toSubscribe(getQuestionApi().getAnswerList(ParamUtils.convertParam(map)), subscriber);
  }

  public void updateQuestionStatus(BaseSubscriber<BaseEntityV2> subscriber, Map<String, Object> map) {
    // Status updates go through the adoptAnswer endpoint.
    apiExecutor.toSubscribe(getQuestionApi().adoptAnswer(ParamUtils.convertParam(map)), subscriber);
  }

  public void loadQuestionList(BaseSubscriber<BasePagerListEntityV2<QuestionListEntity>> subscriber,
      Map<String, Object> map) {
    apiExecutor.toSubscribe(getQuestionApi().getQuestionList(ParamUtils.convertParam(map)), subscriber);
  }

  public void sendDiamonds(BaseSubscriber<BaseObjEntityV2<SendDiamondsInfo>> subscriber, Map<String, Object> map) {
    // The only call routed through DoctorApi.
    apiExecutor.toSubscribe(getDoctorApi().saveDiamonds(ParamUtils.convertParam(map)), subscriber);
  }

  public void submitFeedback(BaseSubscriber<BaseEntityV2> subscriber, Map<String, Object> map) {
    // Feedback is sent through the checkQuestion endpoint.
    apiExecutor.toSubscribe(getQuestionApi().checkQuestion(ParamUtils.convertParam(map)), subscriber);
  }

  /** Passes the parameters to the API without converting them. */
  public void loadQuestionHistory(BaseSubscriber<BaseListEntityV2<QuestionHistory>> subscriber, Map<String, Object> map) {
    // Raw Observable again, so the BaseListEntityV2 type is not checked at compile time.
    Observable rxObservable = getQuestionApi().getPrivateHistory(map);
    apiExecutor.toSubscribe(rxObservable, subscriber);
  }
}
