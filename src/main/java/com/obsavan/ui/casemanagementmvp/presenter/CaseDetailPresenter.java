/*
 * Drives a case detail screen. It fetches the case (via the standard or the app endpoint) and its
 * logs through CaseModel, and it saves case items. Every method converts the caller's map with
 * ParamUtils before sending. Each method wraps the call in a BaseSubscriber built on the global
 * Utils.context, with only a success listener. That listener casts the untyped result to the
 * envelope type and forwards it to the matching CaseLogView callback, so errors never reach the
 * view from here.
 */
package com.obsavan.ui.casemanagementmvp.presenter;

import com.obsavan.ui.casemanagementmvp.CaseModel;
import com.obsavan.ui.casemanagementmvp.entity.CaseInfoList;
import com.obsavan.ui.casemanagementmvp.entity.CaseLog;
import com.obsavan.ui.casemanagementmvp.view.callback.CaseLogView;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.api.rxjava.SubscriberOnNextListener;
import com.rentaria.base.entityv2.BaseEntityV2;
import com.rentaria.base.entityv2.BaseListEntityV2;
import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.rentaria.util.Utils;
import com.rentaria.util.param.ParamUtils;

import java.util.Map;

public class CaseDetailPresenter{
    private CaseLogView view;
    private CaseModel model;
    /**
     * A CaseModel is created per presenter instance; the view reference is held for the
     * presenter's lifetime.
     */
    public CaseDetailPresenter(CaseLogView view){
        this.view = view;
        model = new CaseModel();
    }

    /**
     * loadDetail and loadAppDetail both end in showCaseInfo, so the view cannot tell which
     * endpoint answered.
     */
    public void loadDetail(Map<String, Object> queryVo){
        model.getCaseDetail(new BaseSubscriber<BaseObjEntityV2<CaseInfoList>>(Utils.context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object result) {
                // This is an unchecked cast; it relies on the model emitting the same envelope
                // type the subscriber is declared with.
                view.showCaseInfo((BaseObjEntityV2<CaseInfoList>) result);
            }
        }), ParamUtils.getInstance().convertParam(queryVo));
    }

    public void loadAppDetail(Map<String, Object> queryVo){
        model.getCaseAppDetail(new BaseSubscriber<BaseObjEntityV2<CaseInfoList>>(Utils.context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object result) {
                view.showCaseInfo((BaseObjEntityV2<CaseInfoList>) result);
            }
        }), ParamUtils.getInstance().convertParam(queryVo));
    }
    /**
     * Delivers the whole log list at once; no paging parameters are added here.
     */
    public void loadLogs(Map<String, Object> queryVo){
        model.getCaseLogs(new BaseSubscriber<BaseListEntityV2<CaseLog>>(Utils.context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object result) {
                view.showCaseLogs((BaseListEntityV2<CaseLog>) result);
            }
        }), ParamUtils.getInstance().convertParam(queryVo));
    }

    /**
     * The response body is ignored; success only calls onItemSaved.
     */
    public void saveItem(Map<String, Object> queryVo){
        model.saveCaseItem(new BaseSubscriber<BaseEntityV2>(Utils.context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object obj) {
                view.onItemSaved();
            }
        }), ParamUtils.getInstance().convertParam(queryVo));
    }
}
