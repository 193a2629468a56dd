package com.obsavan.ui.appointmentservice.view.callback;

import com.obsavan.ui.appointmentservice.entity.AppServiceTeam;

/**
 * -团队详情服务团队回调接口
 */

public interface AppServiceTeamCallback {
    /**
     * Receives the team the user chose; implementations decide what selecting it does.
     */
    public void onTeamSelected(AppServiceTeam team);
}
