/*
 * Callback contract for showing a list of body health entries and refreshing that list.
 */
package com.obsavan.ui.homemvp.view.contract;

import com.obsavan.ui.homemvp.entity.BodyHealthData;
import com.rentaria.base.entityv2.BaseListEntityV2;

public interface BodyHealthView {
    public void showBodyHealthList(BaseListEntityV2<BodyHealthData> healthData);
    public void refresh();
}
