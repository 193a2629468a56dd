/*
 * Loads one page of the current user's own questions and passes it to the list view. The
 * constructor keeps the view and creates the QuestionController that performs the request.
 * loadQuestionList builds the parameter map and hands it to the controller with a subscriber. When
 * a response arrives, the subscriber unpacks the page and calls view.showQuestions with the total
 * count, the rows and the next-page flag.
 */
package com.obsavan.ui.question_mvp.presenter;

import android.content.Context;
import android.util.Log;

import com.obsavan.ui.question_mvp.QuestionController;
import com.obsavan.ui.question_mvp.entity.QuestionListEntity;
import com.obsavan.ui.question_mvp.view.contract.QuestionListView;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.api.rxjava.SubscriberOnNextListener;
import com.rentaria.base.entityv2.BasePagerListEntityV2;
import com.rentaria.base.rx.BasePresenterV2;

import java.util.HashMap;
import java.util.Map;

public class QuestionMainPresenter extends BasePresenterV2 {
    private QuestionController model;
    private QuestionListView view;

    public QuestionMainPresenter(Context context, QuestionListView view) {
        super(context);
        this.view = view;
        model = new QuestionController();
    }

    public void loadQuestionList(int page, int pageSize) {
        Map<String, Object> pMap = new HashMap<>();
        // mUser comes from BasePresenterV2. The two fixed strings that follow ask only for
        // questions belonging to this user.
        pMap.put("userId", mUser.userId);
        pMap.put("userType", "type_user");
        pMap.put("queryType", "type_mine");
        pMap.put("page", page);
        pMap.put("pageSize", pageSize);
        // Logs the whole parameter map, including userId, as JSON at error level on every call.
        Log.e("QuestionMainPresenter", "getQuestionList: " + gson.toJson(pMap));
        model.loadQuestionList(new BaseSubscriber<>(context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object o) {
                // The unchecked cast is verified only for the raw BasePagerListEntityV2 type, so a
                // different response class throws ClassCastException here.
                BasePagerListEntityV2<QuestionListEntity> entity = (BasePagerListEntityV2<QuestionListEntity>) o;
                // When the response or its message is null, the view is not called at all, so it
                // gets no update for this page.
                if (entity != null && entity.getMessage() != null) {
                    view.showQuestions(entity.getMessage().getAllRow(), entity.getMessage().getList(), entity.getMessage().isHasNextPage());
                }
            }
        }), pMap);
    }
}
