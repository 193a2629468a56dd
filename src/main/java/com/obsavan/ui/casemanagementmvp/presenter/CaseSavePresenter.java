/*
 * Sends a whole case record to the save endpoint through CaseModel and tells the
 * CaseDetailListener when the save succeeds.
 */
package com.obsavan.ui.casemanagementmvp.presenter;

import com.obsavan.ui.casemanagementmvp.CaseModel;
import com.obsavan.ui.casemanagementmvp.view.callback.CaseDetailListener;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.api.rxjava.SubscriberOnNextListener;
import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.rentaria.util.Utils;
import com.rentaria.util.param.ParamUtils;

import java.util.Map;

public class CaseSavePresenter{
    private CaseDetailListener view;
    private CaseModel model;
    /**
     * The view is kept so the success callback can reach it after the asynchronous request
     * returns.
     */
    public CaseSavePresenter(CaseDetailListener view){
       this.view = view;
        model = new CaseModel();
    }

    /**
     * The map goes through ParamUtils before sending; no error listener is given, so onCaseSaved
     * runs only on a successful result.
     */
    public void save(Map<String, Object> queryVo){
        model.saveCase(new BaseSubscriber<BaseObjEntityV2>(Utils.context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object result) {
               // The result is not inspected; any successful emission counts as saved.
               view.onCaseSaved();
            }
        }), ParamUtils.getInstance().convertParam(queryVo));
    }
}
