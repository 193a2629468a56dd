/*
 * Pairs the relative confirmation screen with a presenter that sends an SMS or adds the relative;
 * getRequestParams gets type 1 for the SMS and type 2 for the add.
 */
package com.obsavan.ui.connection_family_mvp.contract;

import com.obsavan.ui.base.mvp.ActionHandler;
import com.obsavan.ui.base.mvp.ActionListener;
import com.rentaria.base.entityv2.BaseEntityV2;

import java.util.HashMap;

public interface FamilyRelativeContract {
    interface Presenter extends ActionListener {

        void sendSms();

    }

    interface View2 extends ActionHandler<Presenter> {

        HashMap<String, Object> getRequestParams(int type);

        void onRelativeAdded(BaseEntityV2 t);

        void onSmsSent(BaseEntityV2 t);

    }
}
