/*
 * Connects DoctorHospitalView to MyDoctorModel for adding doctors. Each method hands the model a
 * BaseSubscriber built on the static Utils.context, and its listener casts the response and passes
 * it to a single view callback. loadDoctorPage forwards a page only when its code equals
 * ServerCode.NORMAL, while hospital and section lists and the add result reach the view whatever
 * their code. Parameters go through ParamUtils.convertParam, except in loadHospitalNames, which
 * passes its map to the model unchanged.
 */
package com.obsavan.ui.mydoctormvp.presenter;

import com.obsavan.ui.mydoctormvp.MyDoctorModel;
import com.obsavan.ui.mydoctormvp.view.callback.DoctorHospitalView;
import com.obsavan.ui.question_im_mvp.entity.DoctorInfo;
import com.obsavan.ui.question_im_mvp.entity.HospitalV3;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.api.rxjava.SubscriberOnErrorListener;
import com.rentaria.api.rxjava.SubscriberOnNextListener;
import com.rentaria.base.entityv2.BaseEntityV2;
import com.rentaria.base.entityv2.BaseListEntityV2;
import com.rentaria.base.entityv2.BasePagerListEntityV2;
import com.rentaria.servercode.old.ServerCode;
import com.rentaria.util.Utils;
import com.rentaria.util.param.ParamUtils;

import java.util.Map;

public class AddDoctorPresenter {

	private DoctorHospitalView view;
	private MyDoctorModel model;
	
	public AddDoctorPresenter(DoctorHospitalView view) {
		this.view = view;
		this.model = new MyDoctorModel();
	}

	public void loadHospitalNames(Map<String, Object> params) {
		model.loadHospitalListByMap(new BaseSubscriber<BaseListEntityV2<HospitalV3>>(Utils.context, new SubscriberOnNextListener() {
			@Override
			public void onNext(Object t) {
				// No code check here: the raw list response goes straight to the view.
				view.onHospitalsResult((BaseListEntityV2) t);
			}
		}), params);
	}
	
	/**
	 * Unfiltered section list with no request parameters.
	 */
	public void loadSections() {
		model.loadSections(new BaseSubscriber<BaseListEntityV2<HospitalV3>>(Utils.context, new SubscriberOnNextListener() {
			@Override
			public void onNext(Object t) {
				// Like hospital names, and unlike loadDoctorPage, the section list is passed on
				// without checking its code.
				view.onSectionsLoaded((BaseListEntityV2) t);
			}
		}));
	}
	
	public void loadDoctorPage(Map<String, Object> params) {
        model.loadDoctorPage(new BaseSubscriber<BasePagerListEntityV2<DoctorInfo>>(Utils.context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object t) {
                BasePagerListEntityV2 entity = (BasePagerListEntityV2) t;
                // Any other code is dropped with no callback, so the view hears nothing for that
                // page.
                if(ServerCode.NORMAL.code == entity.getCode().intValue()) {
                    view.onDoctorsResult(entity);
                }
            }
        }), ParamUtils.getInstance().convertParam(params));
    }

    public void submitDoctorAdd(Map<String, Object> params) {
        model.saveJoin(new BaseSubscriber<BaseEntityV2>(Utils.context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object t) {
                view.onEntityResult((BaseEntityV2) t);
            }
        }, new SubscriberOnErrorListener() {
            @Override
            public void onError(Object e) {
                // Failures reach onEntityResult too, which needs the error object to be a
                // BaseEntityV2 for the cast to succeed.
                view.onEntityResult((BaseEntityV2) e);
            }
        }), ParamUtils.getInstance().convertParam(params));
    }

}
