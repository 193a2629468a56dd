/*
 * Pairs a presenter that builds request parameters and receives a plain BaseEntityV2 result with a
 * view that can show progress.
 */
package com.obsavan.ui.question_im_mvp.contract;

import com.obsavan.ui.base.mvp.ActionHandler;
import com.obsavan.ui.base.mvp.ActionListener;
import com.rentaria.base.entityv2.BaseEntityV2;

import java.util.Map;

public interface SimpleEntityContract {

    interface Presenter extends ActionHandler<View2> {
        Map<String, Object> buildParams();
        void onSubmitResult(BaseEntityV2 result);
    }

    interface View2 extends ActionListener {
        void showProgress();
    }
}
