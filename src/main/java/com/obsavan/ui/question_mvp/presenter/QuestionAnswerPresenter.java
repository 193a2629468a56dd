/*
 * Loads a doctor's question history and a question's answer list into a QuestionHistoryView
 * through QuestionController. Both requests report null to the view on an empty reply or an error,
 * so the view handles a single empty case instead of separate failure paths.
 */
package com.obsavan.ui.question_mvp.presenter;

import android.content.Context;

import com.obsavan.ui.question_mvp.QuestionController;
import com.obsavan.ui.question_mvp.view.contract.QuestionHistoryView;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.api.rxjava.SubscriberOnErrorListener;
import com.rentaria.api.rxjava.SubscriberOnNextListener;
import com.rentaria.base.entityv2.BaseListEntityV2;
import com.rentaria.base.entityv2.BasePagerListEntityV2;
import com.rentaria.base.rx.BasePresenterV2;
import com.rentaria.util.param.ParamUtils;

import java.util.HashMap;
import java.util.Map;

public class QuestionAnswerPresenter extends BasePresenterV2 {
    private QuestionHistoryView view;
    private QuestionController api;

    public QuestionAnswerPresenter(Context context, QuestionHistoryView view) {
        super(context);
        this.view = view;
        api = new QuestionController();
    }

    /**
     * The argument is sent as docId, while userId is the base presenter's current user. This map
     * goes through ParamUtils.convertParam, unlike the raw map the answer list sends.
     */
    public void loadDocQuestions(String userId) {
        Map<String, Object> map = new HashMap<>();
        map.put("docId", userId);
        map.put("userId", mUser.userId);
        api.loadQuestionHistory(new BaseSubscriber<>(context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object o) {
                BaseListEntityV2 entity = (BaseListEntityV2) o;
                if (entity == null || entity.getMessage() == null) {
                    view.showHistory(null);
                    return;
                }
                view.showHistory(entity.getMessage());
            }
        }, new SubscriberOnErrorListener() {
            @Override
            public void onError(Object o) {
                view.showHistory(null);
            }
        }), ParamUtils.convertParam(map));
    }

    /**
     * Requests one page of answers; page and pageSize are sent unchanged, and the question id goes
     * under the key question_id.
     */
    public void loadQuestionAnswers(int page, int pageSize, String questionId) {
        Map<String, Object> map = new HashMap<>();
        map.put("question_id", questionId);
        map.put("page", page);
        map.put("pageSize", pageSize);
        api.loadComments(new BaseSubscriber<>(context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object o) {
                BasePagerListEntityV2 entity = (BasePagerListEntityV2) o;
                if (entity == null || entity.getMessage() == null) {
                    view.showCommentList(null);
                    return;
                }
                // Only the page's list reaches the view, and paging data such as a next-page flag
                // is dropped here, so the caller decides when to ask for more.
                view.showCommentList(entity.getMessage().getList());
            }
        }, new SubscriberOnErrorListener() {
            @Override
            public void onError(Object o) {
                view.showCommentList(null);
            }
        }), map);
    }
}
