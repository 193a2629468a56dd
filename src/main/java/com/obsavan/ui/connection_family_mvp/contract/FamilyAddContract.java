/*
 * Pairs the add-relative screen with a presenter whose inherited onAction submits the map from
 * getRequestParams and reports the reply through onRelativeSaved.
 */
package com.obsavan.ui.connection_family_mvp.contract;

import com.obsavan.ui.base.mvp.ActionHandler;
import com.obsavan.ui.base.mvp.ActionListener;
import com.rentaria.base.entityv2.BaseEntityV2;

import java.util.HashMap;

public interface FamilyAddContract {
    interface Presenter extends ActionListener {

    }

    interface View2 extends ActionHandler<Presenter> {

        HashMap<String, Object> getRequestParams();

        void onRelativeSaved(BaseEntityV2 t);

    }
}
