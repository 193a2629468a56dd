/*
 * Issues the diary network requests. Each public method builds an rx Observable from a
 * HealthDiaryApi looked up by model name, then hands it and the caller's subscriber to
 * apiExecutor.toSubscribe. The methods return nothing, so results reach the caller only through
 * that subscriber. Three methods use the note model and getDiaryTypes uses the dictionary model.
 * The param map goes to the API call unchanged, so callers must build the request keys themselves.
 */
package com.obsavan.ui.healthdiary;

import com.obsavan.ui.healthdiary.api.HealthDiaryApi;
import com.obsavan.ui.healthdiary.entity.DiaryTypeEntity;
import com.obsavan.ui.healthdiary.entity.HealthDiaryEntity;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.base.entityv2.BaseListEntityV2;
import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.rentaria.base.entityv2.BasePagerListEntityV2;
import com.rentaria.base.rx.BaseController;

import java.util.HashMap;

import rx.Observable;

public class HealthDiaryController extends BaseController {

    /**
     * Looks up the note-model API on every call instead of keeping it in a field.
     */
    private HealthDiaryApi noteApi() {
        return getApiManagerByModel("note", HealthDiaryApi.class);
    }

    private HealthDiaryApi dictionaryApi() {
        return getApiManagerByModel("dictionary", HealthDiaryApi.class);
    }

    public void getDiaryPage(BaseSubscriber<BasePagerListEntityV2<HealthDiaryEntity>> subscriber, HashMap<String, Object> param) {
        Observable<BasePagerListEntityV2<HealthDiaryEntity>> observable = noteApi().fetchDiaryList(param);
        apiExecutor.toSubscribe(observable, subscriber);
    }

    public void getDiaryDetail(BaseSubscriber<BaseObjEntityV2<HealthDiaryEntity>> subscriber, HashMap<String, Object> param) {
        Observable<BaseObjEntityV2<HealthDiaryEntity>> observable = noteApi().saveDiary(param);
        apiExecutor.toSubscribe(observable, subscriber);
    }

    public void getDiaryList(BaseSubscriber<BaseListEntityV2<HealthDiaryEntity>> subscriber, HashMap<String, Object> param) {
        Observable<BaseListEntityV2<HealthDiaryEntity>> observable = noteApi().deleteDiary(param);
        apiExecutor.toSubscribe(observable, subscriber);
    }

    public void getDiaryTypes(BaseSubscriber<BaseListEntityV2<DiaryTypeEntity>> subscriber, HashMap<String, Object> param) {
        Observable<BaseListEntityV2<DiaryTypeEntity>> observable = dictionaryApi().fetchDiaryTypes(param);
        apiExecutor.toSubscribe(observable, subscriber);
    }
}
