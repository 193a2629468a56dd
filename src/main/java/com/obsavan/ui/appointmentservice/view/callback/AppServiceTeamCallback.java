package com.obsavan.ui.appointmentservice.view.callback;

import com.obsavan.ui.appointmentservice.entity.AppServiceTeam;

/**
 * -团队详情服务团队回调接口
 */

public interface AppServiceTeamCallback {
    /**
     * Receives the team that was created; implementations decide what to do with it.
     */
    public void onTeamCreated(AppServiceTeam team);
}
