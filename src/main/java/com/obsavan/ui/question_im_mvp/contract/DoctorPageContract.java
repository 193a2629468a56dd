/*
 * Pairs a presenter that builds the doctor page request parameters and takes each loaded page of
 * DoctorInfo with a view that is told when loading has finished.
 */
package com.obsavan.ui.question_im_mvp.contract;

import com.obsavan.ui.base.mvp.ActionHandler;
import com.obsavan.ui.base.mvp.ActionListener;
import com.obsavan.ui.question_im_mvp.entity.DoctorInfo;
import com.rentaria.base.entityv2.BasePagerListEntityV2;

import java.util.Map;

public interface DoctorPageContract {

    interface Presenter extends ActionHandler<View2> {
        Map<String, Object> buildParams();
        void onDoctorsLoaded(BasePagerListEntityV2<DoctorInfo> data);
    }

    interface View2 extends ActionListener {
        void onLoadComplete();
    }
}
