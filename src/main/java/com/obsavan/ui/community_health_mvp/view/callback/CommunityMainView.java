/*
 * Callbacks through which the hospital list screen gets a page of hospitals, the area choices, or
 * a location failure.
 */
package com.obsavan.ui.community_health_mvp.view.callback;

import com.obsavan.ui.community_health_mvp.entity.AreaEntity;
import com.obsavan.ui.community_health_mvp.entity.CommunityHosp;

import java.util.List;

public interface CommunityMainView {
    void showHospitals(Integer total, List<CommunityHosp> hospitals, boolean hasNext);
    void showAreas(List<AreaEntity> areas);
    void showLocationError();
}
