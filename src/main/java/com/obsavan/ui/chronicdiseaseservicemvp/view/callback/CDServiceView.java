/*
 * Callback through which the service detail screen receives the loaded CDServiceEntity wrapped in
 * a BaseObjEntityV2 response.
 */
package com.obsavan.ui.chronicdiseaseservicemvp.view.callback;

import com.obsavan.ui.chronicdiseaseservicemvp.entity.CDServiceEntity;
import com.rentaria.base.entityv2.BaseObjEntityV2;

/**
 * 服务单详情界面回调
 */
public interface CDServiceView {

    void showCDService(BaseObjEntityV2<CDServiceEntity> entity);
}
