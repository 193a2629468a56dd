/*
 * Pairs a question-detail presenter, which builds parameters from a question id, receives the
 * loaded QAListInfoV3 and offers like and check actions by answer or question id, with a view
 * showing progress and empty states.
 */
package com.obsavan.ui.question_im_mvp.contract;

import com.obsavan.ui.base.mvp.ActionHandler;
import com.obsavan.ui.base.mvp.ActionListener;
import com.obsavan.ui.question_im_mvp.entity.QAListInfoV3;
import com.rentaria.base.entityv2.BaseObjEntityV2;

import java.util.Map;

public interface QaDetailContract {

    interface Presenter extends ActionHandler<View2> {
        Map<String, Object> buildParams(int questionId);
        void onDetailLoaded(BaseObjEntityV2<QAListInfoV3> info);
        void likeQuestion(int answerId);
        void checkQuestion(int questionId);

    }
    interface View2 extends ActionListener {
        void showProgress();
        void hideProgress();
        void showEmpty();
    }
}
