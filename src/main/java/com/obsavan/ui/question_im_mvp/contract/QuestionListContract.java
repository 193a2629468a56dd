/*
 * Pairs a presenter that builds the request parameters for a question list and takes each loaded
 * page of QAInfoV3 with a view that is told when a refresh has finished.
 */
package com.obsavan.ui.question_im_mvp.contract;

import com.obsavan.ui.base.mvp.ActionHandler;
import com.obsavan.ui.base.mvp.ActionListener;
import com.obsavan.ui.question_im_mvp.entity.QAInfoV3;
import com.rentaria.base.entityv2.BasePagerListEntityV2;

import java.util.Map;

public interface QuestionListContract {

    interface Presenter extends ActionHandler<View2> {
        Map<String, Object> buildParams();
        void onQuestionsLoaded(BasePagerListEntityV2<QAInfoV3> data);

    }
    interface View2 extends ActionListener {
        void onRefreshComplete();

    }

}
