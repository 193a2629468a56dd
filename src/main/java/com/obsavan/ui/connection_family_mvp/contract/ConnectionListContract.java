/*
 * Defines the MVP pair for the relatives connection list screen. The view supplies request
 * parameters and receives the results. The presenter runs four requests: the new-application list,
 * the accepted list, delete and update.
 */
package com.obsavan.ui.connection_family_mvp.contract;

import com.obsavan.ui.base.mvp.ActionHandler;
import com.obsavan.ui.base.mvp.ActionListener;
import com.obsavan.ui.connection_family_mvp.entity.ConnAgreeFamData;
import com.obsavan.ui.connection_family_mvp.entity.ConnFamilyListData;
import com.rentaria.base.entityv2.BaseEntityV2;
import com.rentaria.base.entityv2.BasePagerListEntityV2;

import java.util.HashMap;

public interface ConnectionListContract {
    interface Presenter extends ActionListener {

        void loadFamilyList();

        void loadAgreeList();

        void deleteRelative();

        void updateRelative();

    }

    interface View2 extends ActionHandler<Presenter> {

        /**
         * The presenter asks with type 1 for the family list, 2 for the accepted list, 3 for
         * delete and 4 for update.
         */
        HashMap<String, Object> getRequestParams(int type);

        void onFamilyListLoaded(BasePagerListEntityV2<ConnFamilyListData> list);

        void onAgreeListLoaded(BasePagerListEntityV2<ConnAgreeFamData> list);

        void onRelativeDeleted(BaseEntityV2 t);

        void onRelativeUpdated(BaseEntityV2 t);

    }
}
