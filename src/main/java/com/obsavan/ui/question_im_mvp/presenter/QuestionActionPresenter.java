/*
 * Drives three actions on one question through QuestionModel, each with parameters from the
 * collaborator's buildParams. showProgress loads the detail with buildParams(1), hideProgress
 * closes the question with buildParams(2), and showEmpty evaluates it with buildParams(3). The
 * integer tells the collaborator which parameter set to build, so these numbers must stay matched
 * to their calls.
 */
package com.obsavan.ui.question_im_mvp.presenter;

import com.obsavan.ui.question_im_mvp.QuestionModel;
import com.obsavan.ui.question_im_mvp.contract.QaDetailContract;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.api.rxjava.SubscriberOnErrorListener;
import com.rentaria.api.rxjava.SubscriberOnNextListener;
import com.rentaria.base.entityv2.BaseEntityV2;
import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.rentaria.util.Utils;

public class QuestionActionPresenter implements QaDetailContract.View2 {

	private QaDetailContract.Presenter view;
	private QuestionModel api;

	public QuestionActionPresenter(QaDetailContract.Presenter view) {
		this.view = view;
		this.view.setPresenter(this);
		api = new QuestionModel();
	}

	@Override
	public void onAction() {

	}

	/*
	加载问题详情
	 */
	@Override
	public void showProgress() {
		api.loadQuestionDetail(new BaseSubscriber<>(Utils.context, new SubscriberOnNextListener() {
			@Override
			public void onNext(Object o) {
				BaseObjEntityV2 entity = (BaseObjEntityV2) o;
				// The detail request has no error listener, so onDetailLoaded is called only from
				// onNext.
				view.onDetailLoaded(entity);
			}
		}), view.buildParams(1));
	}

	/*
	关闭问题
	 */
	@Override
	public void hideProgress() {
		api.closeQuestion(new BaseSubscriber<>(Utils.context, new SubscriberOnNextListener() {
			@Override
			public void onNext(Object o) {
				BaseEntityV2 fcv = (BaseEntityV2) o;
				// Closing reports only the response code, and it does so through likeQuestion on
				// both success and error.
				view.likeQuestion(fcv.getCode());
			}
		}, new SubscriberOnErrorListener() {
			@Override
			public void onError(Object o) {
				BaseEntityV2 fcv = (BaseEntityV2) o;
				view.likeQuestion(fcv.getCode());
			}
		}), view.buildParams(2));
	}

	/*
	评价问题
	 */
	@Override
	public void showEmpty() {
		api.evaluateQuestion(new BaseSubscriber<>(Utils.context, new SubscriberOnNextListener() {
			@Override
			public void onNext(Object o) {
				BaseEntityV2 fcv = (BaseEntityV2) o;
				// Evaluation likewise reduces both success and error to a code passed to
				// checkQuestion.
				view.checkQuestion(fcv.getCode());
			}
		}, new SubscriberOnErrorListener() {
			@Override
			public void onError(Object o) {
				BaseEntityV2 fcv = (BaseEntityV2) o;
				view.checkQuestion(fcv.getCode());
			}
		}), view.buildParams(3));
	}

}
