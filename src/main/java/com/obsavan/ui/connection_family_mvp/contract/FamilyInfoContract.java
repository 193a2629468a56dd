/*
 * Pairs the relative details screen with a presenter whose inherited onAction sends
 * getRequestParams and hands the object entity holding FamilyInfo to showFamilyInfo.
 */
package com.obsavan.ui.connection_family_mvp.contract;

import com.obsavan.ui.base.mvp.ActionHandler;
import com.obsavan.ui.base.mvp.ActionListener;
import com.obsavan.ui.connection_family_mvp.entity.FamilyInfo;
import com.rentaria.base.entityv2.BaseObjEntityV2;

import java.util.HashMap;

public interface FamilyInfoContract {
    interface Presenter extends ActionListener {

    }

    interface View2 extends ActionHandler<Presenter> {

        HashMap<String, Object> getRequestParams();

        void showFamilyInfo(BaseObjEntityV2<FamilyInfo> t);

    }
}
