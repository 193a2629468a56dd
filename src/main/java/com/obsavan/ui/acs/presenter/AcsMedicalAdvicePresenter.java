/*
 * Loads a list of news items for a NewsListView through AcsController and hands the result back to
 * that view. Each call builds a fresh BaseSubscriber bound to the context and routes both success
 * and failure to showNews.
 */
package com.obsavan.ui.acs.presenter;

import android.content.Context;

import com.obsavan.ui.acs.AcsController;
import com.obsavan.ui.acs.view.callback.NewsListView;
import com.obsavan.ui.homemvp.entity.News;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.api.rxjava.SubscriberOnErrorListener;
import com.rentaria.api.rxjava.SubscriberOnNextListener;
import com.rentaria.base.entityv1.BaseEntity;
import com.rentaria.base.entityv1.BaseListEntity;

import java.util.Map;

public class AcsMedicalAdvicePresenter {

    private Context context;
    private NewsListView view;
    private AcsController repository;

    public AcsMedicalAdvicePresenter(Context context, NewsListView view) {
        this.context = context;
        this.view = view;
        this.repository = new AcsController();
    }

    public void loadMedicalAdvice(Map<String, Object> param) {
        BaseSubscriber<BaseEntity<BaseListEntity<News>>> subscriber = new BaseSubscriber<BaseEntity<BaseListEntity<News>>>(
                context, new SubscriberOnNextListener<BaseEntity<BaseListEntity<News>>>() {
            @Override
            public void onNext(BaseEntity<BaseListEntity<News>> news) {
                view.showNews(news);
            }
        }, new SubscriberOnErrorListener() {
            @Override
            public void onError(Object o) {
                // Failure reports null instead of skipping the call, so the view must treat null
                // as its error or empty state.
                view.showNews(null);
            }
        });
        // The map goes to the controller as given, without the ParamUtils.convertParam step that
        // the other two presenters apply.
        repository.loadNews(subscriber, param);
    }

}
