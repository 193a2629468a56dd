/*
 * Callback through which a screen receives one page of DoctorInfo records wrapped in
 * BasePagerListEntityV2.
 */
package com.obsavan.ui.loginmvp.view.callback;

import com.obsavan.ui.loginmvp.entity.DoctorInfo;
import com.rentaria.base.entityv2.BasePagerListEntityV2;

public interface DoctorListView {
    void onDoctorListLoaded(BasePagerListEntityV2<DoctorInfo> data);
}
