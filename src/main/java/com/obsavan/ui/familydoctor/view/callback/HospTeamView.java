/*
 * Callback through which the hospital detail screen receives its team list and its hospital info.
 */
package com.obsavan.ui.familydoctor.view.callback;

import com.obsavan.ui.familydoctor.entity.FamilyDocTeamInfo;
import com.obsavan.ui.familydoctor.entity.HospInfo;

import java.util.List;

public interface HospTeamView {
    void showTeams(List<FamilyDocTeamInfo> infos);
    void showHospInfo(HospInfo info);
}
