/*
 * Callbacks a view implements to receive a paged list of medication plans, a paged list of family
 * connections, and a call to hide loading.
 */
package com.obsavan.ui.ccmimvp.view.callback;

import com.obsavan.ui.ccmimvp.entity.CcmiData;
import com.obsavan.ui.connection_family_mvp.entity.ConnFamilyListData;
import com.rentaria.base.entityv2.BasePagerListEntityV2;

public interface CcmiListView {
    void showCcmiList(BasePagerListEntityV2<CcmiData> ds);

    void showConnFamilyList(BasePagerListEntityV2<ConnFamilyListData> data);

    void dismissLoading();
}
