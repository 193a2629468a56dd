/*
 * Runs a question search. onRefreshComplete sends the collaborator's parameters to
 * QuestionModel.loadQuestionPage, the same call QAInfoListPresenter makes, so in the shown code
 * only the parameters distinguish a search from the list.
 */
package com.obsavan.ui.question_im_mvp.presenter;

import com.obsavan.ui.question_im_mvp.QuestionModel;
import com.obsavan.ui.question_im_mvp.contract.QuestionListContract;
import com.obsavan.ui.question_im_mvp.entity.QAInfoV3;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.api.rxjava.SubscriberOnNextListener;
import com.rentaria.base.entityv2.BasePagerListEntityV2;
import com.rentaria.util.Utils;

public class QAInfoSearchPresenter implements QuestionListContract.View2 {

	private QuestionListContract.Presenter view;
	private QuestionModel api;

	public QAInfoSearchPresenter(QuestionListContract.Presenter view) {
		this.view = view;
		this.view.setPresenter(this);
		api = new QuestionModel();

	}

	@Override
	public void onAction() {

	}

	/*
	加载搜索列表
	 */
	@Override
	public void onRefreshComplete() {
		api.loadQuestionPage(new BaseSubscriber<BasePagerListEntityV2<QAInfoV3>>(Utils.context,
				new SubscriberOnNextListener() {
			@Override
			public void onNext(Object o) {
				// The cast is unchecked, so a result of another type fails here with a
				// ClassCastException.
				view.onQuestionsLoaded((BasePagerListEntityV2) o);
			}
		}), view.buildParams());
	}

}
