package com.obsavan.ui.mydoctormvp.view.callback;

import com.obsavan.ui.question_im_mvp.entity.DoctorInfo;
import com.obsavan.ui.question_im_mvp.entity.HospitalV3;
import com.rentaria.base.entityv2.BaseEntityV2;
import com.rentaria.base.entityv2.BaseListEntityV2;
import com.rentaria.base.entityv2.BasePagerListEntityV2;

/**
 * Callbacks for paged doctor results, hospital and section lists and plain entity results.
 */
public interface DoctorHospitalView {

    void onDoctorsResult(BasePagerListEntityV2<DoctorInfo> result);

    void onHospitalsResult(BaseListEntityV2<HospitalV3> result);

    void onEntityResult(BaseEntityV2 result);

    void onSectionsLoaded(BaseListEntityV2<HospitalV3> result);
}
