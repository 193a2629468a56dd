/*
 * Sends a doctor search through LoginModel and gives the paged BasePagerListEntityV2 reply
 * straight to the DoctorListView. The parameters first pass through the ParamUtils instance
 * converter.
 */
package com.obsavan.ui.loginmvp.presenter;

import com.obsavan.ui.loginmvp.LoginModel;
import com.obsavan.ui.loginmvp.entity.DoctorInfo;
import com.obsavan.ui.loginmvp.view.callback.DoctorListView;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.api.rxjava.SubscriberOnNextListener;
import com.rentaria.base.entityv2.BasePagerListEntityV2;
import com.rentaria.util.Utils;
import com.rentaria.util.param.ParamUtils;

import java.util.HashMap;

public class DoctorSearchPresenter {

    private DoctorListView view;
    private LoginModel api ;

    public DoctorSearchPresenter(DoctorListView view) {
        this.view = view ;
        this.api = new LoginModel() ;
    }

    public void searchDoctors(HashMap<String,Object> map){
        // Only a success listener is passed, so any failure handling is left to BaseSubscriber.
        api.getDoctorList(new BaseSubscriber<BasePagerListEntityV2<DoctorInfo>>(
                Utils.context,new SubscriberOnNextListener(){
            @Override
            public void onNext(Object response) {
                view.onDoctorListLoaded((BasePagerListEntityV2) response);
            }
        }), ParamUtils.getInstance().convertParam(map));
    }
}
