/*
 * Loads a page of doctors. onLoadComplete sends the collaborator's parameters to
 * QuestionModel.loadAppointableDoctors and returns the page through onDoctorsLoaded. The
 * constructor registers this object with setPresenter and creates the model, so it must run first.
 */
package com.obsavan.ui.question_im_mvp.presenter;

import com.obsavan.ui.question_im_mvp.QuestionModel;
import com.obsavan.ui.question_im_mvp.contract.DoctorPageContract;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.api.rxjava.SubscriberOnNextListener;
import com.rentaria.base.entityv2.BasePagerListEntityV2;
import com.rentaria.util.Utils;

public class QuestionPagePresenter implements DoctorPageContract.View2 {

	private DoctorPageContract.Presenter view;
	private QuestionModel api;

	public QuestionPagePresenter(DoctorPageContract.Presenter view) {
		this.view = view;
		this.view.setPresenter(this);
		api = new QuestionModel();
	}

	@Override
	public void onAction() {

	}

	/*
	加载可提问医生列表
	 */
	@Override
	public void onLoadComplete() {
		api.loadAppointableDoctors(new BaseSubscriber<>(Utils.context, new SubscriberOnNextListener() {
			@Override
			public void onNext(Object o) {
				view.onDoctorsLoaded((BasePagerListEntityV2) o);
			}
		}), view.buildParams());
	}

}
