/*
 * Loads a page of question history. onRefreshComplete takes parameters from the collaborator,
 * QuestionModel.loadPagedQuestions fetches the page, and the page returns through
 * onQuestionsLoaded. The constructor registers this object via setPresenter and must run before
 * any load.
 */
package com.obsavan.ui.question_im_mvp.presenter;

import com.obsavan.ui.question_im_mvp.QuestionModel;
import com.obsavan.ui.question_im_mvp.contract.QuestionPageContract;
import com.obsavan.ui.question_im_mvp.entity.QAInfoV3;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.api.rxjava.SubscriberOnNextListener;
import com.rentaria.base.entityv2.BasePagerListEntityV2;
import com.rentaria.util.Utils;

public class QAInfoHistoryPresenter implements QuestionPageContract.View2 {

	private QuestionPageContract.Presenter view;
	private QuestionModel api;

	public QAInfoHistoryPresenter(QuestionPageContract.Presenter view) {
		this.view = view;
		this.view.setPresenter(this);
		api = new QuestionModel();

	}

	@Override
	public void onAction() {

	}

	/*
	加载历史问题
	 */
	@Override
	public void onRefreshComplete() {
		api.loadPagedQuestions(new BaseSubscriber<BasePagerListEntityV2<QAInfoV3>>(Utils.context,
				new SubscriberOnNextListener() {
			@Override
			public void onNext(Object o) {
				// The subscriber is given only an onNext listener; unlike CodeCheckPresenter, no
				// error listener is registered.
				view.onQuestionsLoaded((BasePagerListEntityV2) o);
			}
		}), view.buildParams());
	}

}
