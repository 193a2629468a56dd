/*
 * Loads the hospital and doctor lists. showProgress fetches hospitals with buildParams(2),
 * hideProgress fetches hospital names without parameters, and showEmpty fetches a doctor page with
 * buildParams(1). Each result returns through its own collaborator callback.
 */
package com.obsavan.ui.question_im_mvp.presenter;

import com.obsavan.ui.question_im_mvp.QuestionModel;
import com.obsavan.ui.question_im_mvp.contract.DoctorListContract;
import com.obsavan.ui.question_im_mvp.entity.HospitalV3;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.api.rxjava.SubscriberOnNextListener;
import com.rentaria.base.entityv2.BaseListEntityV2;
import com.rentaria.base.entityv2.BasePagerListEntityV2;
import com.rentaria.util.Utils;

import java.util.Map;

public class QuestionListPresenter implements DoctorListContract.View2 {

	private DoctorListContract.Presenter view;
	private QuestionModel api;

	public QuestionListPresenter(DoctorListContract.Presenter view) {
		this.view = view;
		this.view.setPresenter(this);
		api = new QuestionModel();
	}

	@Override
	public void onAction() {

	}

	/*
	加载提问医院列表
	 */
	@Override
	public void showProgress() {
		// The parameters are built before the request starts, so they reflect the collaborator's
		// state at the moment showProgress is called.
		Map<String, Object> params = view.buildParams(2);
		api.loadAppointmentHospitals(new BaseSubscriber<>(Utils.context, new SubscriberOnNextListener() {
			@Override
			public void onNext(Object o) {
				view.onHospitalsLoaded((BaseListEntityV2) o);
			}
		}), params);
	}

	/*
	加载所有的可提问医院名称
	 */
	@Override
	public void hideProgress() {
		// No parameters are passed, so every call makes the same request with no caller-supplied
		// filter.
		api.loadHospitals(new BaseSubscriber<BaseListEntityV2<HospitalV3>>(Utils.context, new SubscriberOnNextListener() {
			@Override
			public void onNext(Object o) {
				view.onHospitalNamesLoaded((BaseListEntityV2) o);
			}
		}));
	}

	@Override
	public void showEmpty() {
		Map<String, Object> params = view.buildParams(1);
		api.loadDoctorPage(new BaseSubscriber<>(Utils.context, new SubscriberOnNextListener() {
			@Override
			public void onNext(Object o) {
				view.onDoctorsLoaded((BasePagerListEntityV2) o);
			}
		}), params);
	}

}
