/*
 * Callback that receives a team's hospital data as one TeamHospInfo.
 */
package com.obsavan.ui.familydoctor.view.callback;

import com.obsavan.ui.familydoctor.entity.TeamHospInfo;

public interface TeamHospListener {
    void showTeamHosp(TeamHospInfo info);
}
