/*
 * Implemented by a view to receive each response a presenter obtains.
 */
package com.obsavan.ui.mydoctormvp.view.callback;

import com.obsavan.ui.mydoctormvp.entity.RelationDoctor;
import com.obsavan.ui.question_im_mvp.entity.HospitalV3;
import com.rentaria.base.entityv2.BaseListEntityV2;
import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.rentaria.base.entityv2.BasePagerListEntityV2;

/**
 * Callbacks for paged related-doctor results, single object results and section lists.
 */
public interface RelationDoctorView {

    /**
     * The result is a paged wrapper, so one call delivers a single page of related doctors.
     */
    void onRelationDoctorsResult(BasePagerListEntityV2<RelationDoctor> result);

    /**
     * Raw BaseObjEntityV2, so the payload type is not fixed by this callback.
     */
    void onObjectResult(BaseObjEntityV2 result);

    void onSectionListResult(BaseListEntityV2<HospitalV3> result);
}
