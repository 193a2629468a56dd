/*
 * Feeds RelationDoctorView from MyDoctorModel with section names, pages of related doctors and a
 * relation update. Each request uses a BaseSubscriber on Utils.context whose listener casts the
 * response for the view. Section and doctor page results reach the view only with code
 * ServerCode.NORMAL, while the update result is passed on whatever its code. No error listener is
 * given, so this presenter makes no view call on failure.
 */
package com.obsavan.ui.mydoctormvp.presenter;

import com.obsavan.ui.mydoctormvp.MyDoctorModel;
import com.obsavan.ui.mydoctormvp.entity.RelationDoctor;
import com.obsavan.ui.mydoctormvp.view.callback.RelationDoctorView;
import com.obsavan.ui.question_im_mvp.entity.HospitalV3;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.api.rxjava.SubscriberOnNextListener;
import com.rentaria.base.entityv2.BaseListEntityV2;
import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.rentaria.base.entityv2.BasePagerListEntityV2;
import com.rentaria.servercode.old.ServerCode;
import com.rentaria.util.Utils;
import com.rentaria.util.param.ParamUtils;

import java.util.HashMap;

public class DoctorSearchPresenter {

	private RelationDoctorView view;
	private MyDoctorModel model;
	
	public DoctorSearchPresenter(RelationDoctorView view) {
		this.view = view;
		this.model = new MyDoctorModel();
	}

	/**
	 * The section list reaches the view only when the code equals ServerCode.NORMAL.
	 */
	public void loadSectionNames() {
		model.loadSections(new BaseSubscriber<BaseListEntityV2<HospitalV3>>(Utils.context, new SubscriberOnNextListener() {
			@Override
			public void onNext(Object t) {
				BaseListEntityV2 entity = (BaseListEntityV2) t;
				if(ServerCode.NORMAL.code == entity.getCode().intValue()) {
					view.onSectionListResult(entity);
				}
			}
		}));
	}
	
	public void loadDoctorPage(HashMap<String, Object> params) {
		// Page parameters go through ParamUtils.convertParam before the model call.
		model.loadRelationDoctors(new BaseSubscriber<BasePagerListEntityV2<RelationDoctor>>(Utils.context, new SubscriberOnNextListener() {
			@Override
			public void onNext(Object t) {
				BasePagerListEntityV2 entity = (BasePagerListEntityV2) t;
				if(ServerCode.NORMAL.code == entity.getCode().intValue()) {
					view.onRelationDoctorsResult(entity);
				}
			}
		}), ParamUtils.getInstance().convertParam(params));
	}
	
	public void removeDoctors(HashMap<String, Object> params) {
		// Calls the model's setRelationDoctor and hands the result to onObjectResult without
		// checking its code.
		model.setRelationDoctor(new BaseSubscriber<BaseObjEntityV2>(Utils.context, new SubscriberOnNextListener() {
			@Override
			public void onNext(Object t) {
				view.onObjectResult((BaseObjEntityV2) t);
			}
		}), ParamUtils.getInstance().convertParam(params));
	}

}
