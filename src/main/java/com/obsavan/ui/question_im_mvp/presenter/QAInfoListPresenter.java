/*
 * Loads the question list. showEmpty passes the collaborator's parameters to
 * QuestionModel.loadQuestionPage, and the page returns through onQuestionsLoaded. The constructor
 * registers this object with setPresenter and creates the model, so it must run first.
 */
package com.obsavan.ui.question_im_mvp.presenter;

import com.obsavan.ui.question_im_mvp.QuestionModel;
import com.obsavan.ui.question_im_mvp.contract.MyQuestionListContract;
import com.obsavan.ui.question_im_mvp.entity.QAInfoV3;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.api.rxjava.SubscriberOnNextListener;
import com.rentaria.base.entityv2.BasePagerListEntityV2;
import com.rentaria.util.Utils;

public class QAInfoListPresenter implements MyQuestionListContract.View2 {

	private MyQuestionListContract.Presenter view;
	private QuestionModel api;

	public QAInfoListPresenter(MyQuestionListContract.Presenter view) {
		this.view = view;
		this.view.setPresenter(this);
		api = new QuestionModel();

	}

	@Override
	public void onAction() {

	}

	/*
	加载问题列表
	 */
	@Override
	public void showEmpty() {
		api.loadQuestionPage(new BaseSubscriber<BasePagerListEntityV2<QAInfoV3>>(Utils.context,
				new SubscriberOnNextListener() {
			@Override
			public void onNext(Object o) {
				// The raw BasePagerListEntityV2 is passed on, so the QAInfoV3 element type is not
				// checked at this point.
				view.onQuestionsLoaded((BasePagerListEntityV2) o);
			}
		}), view.buildParams());
	}

}
