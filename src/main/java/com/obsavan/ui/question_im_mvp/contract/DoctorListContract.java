/*
 * Defines the presenter and view roles for a doctor list screen: the presenter builds request
 * parameters for a given request type and receives loaded hospitals, a page of doctors and
 * hospital names, while the view toggles progress and shows an empty state.
 */
package com.obsavan.ui.question_im_mvp.contract;

import com.obsavan.ui.base.mvp.ActionHandler;
import com.obsavan.ui.base.mvp.ActionListener;
import com.obsavan.ui.question_im_mvp.entity.DoctorInfo;
import com.obsavan.ui.question_im_mvp.entity.HospitalV3;
import com.rentaria.base.entityv2.BaseListEntityV2;
import com.rentaria.base.entityv2.BasePagerListEntityV2;

import java.util.Map;

public interface DoctorListContract {

    interface Presenter extends ActionHandler<View2> {
        Map<String, Object> buildParams(int reqType);
        void onHospitalsLoaded(BaseListEntityV2<HospitalV3> info);
        void onDoctorsLoaded(BasePagerListEntityV2<DoctorInfo> info);
        void onHospitalNamesLoaded(BaseListEntityV2<HospitalV3> info);
    }
    interface View2 extends ActionListener {
        void showProgress();
        void hideProgress();
        void showEmpty();
    }
}
