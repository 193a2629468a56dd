/*
 * Loads service detail for a CDServiceView. loadServiceDetail converts the map with
 * ParamUtils.convertParam and passes it to CDServiceController.requestServiceDetail with a
 * BaseSubscriber, whose listener hands the result to view.showCDService.
 */
package com.obsavan.ui.chronicdiseaseservicemvp.presenter;

import android.content.Context;

import com.obsavan.ui.chronicdiseaseservicemvp.CDServiceController;
import com.obsavan.ui.chronicdiseaseservicemvp.view.callback.CDServiceView;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.api.rxjava.SubscriberOnNextListener;
import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.rentaria.util.param.ParamUtils;

import java.util.Map;

public class ShareUrlPresenter {
    private CDServiceController apiClient;

    private Context context;
    private  CDServiceView  view;

    public ShareUrlPresenter(Context context, CDServiceView view){
        this.context = context;
        this.view = view;
        apiClient = new CDServiceController();
    }

    public void loadServiceDetail(Map<String,Object> map){
        apiClient.requestServiceDetail(new BaseSubscriber(context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object o) {
                BaseObjEntityV2 baseObjEntity = (BaseObjEntityV2)o;
                // Only a response with a non-null message reaches the view, and it passes on the
                // whole entity, not just its message. Otherwise the view gets no call at all.
                if (baseObjEntity.getMessage() != null ){
                    view.showCDService(baseObjEntity);
                }

            }
        }),ParamUtils.convertParam(map));
    }

}
