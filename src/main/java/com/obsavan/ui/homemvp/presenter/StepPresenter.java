/*
 * Reads the user's step history and uploads new step counts for the user held in mUser, which is
 * inherited from BasePresenterV2. Both requests go through HomeRepository with a BaseSubscriber on
 * Utils.context, and the view is called only when the response code equals ServerCode.NORMAL.
 */
package com.obsavan.ui.homemvp.presenter;

import android.content.Context;

import com.obsavan.ui.homemvp.HomeRepository;
import com.obsavan.ui.homemvp.view.contract.BodyHealthView;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.api.rxjava.SubscriberOnErrorListener;
import com.rentaria.api.rxjava.SubscriberOnNextListener;
import com.rentaria.base.entityv2.BaseListEntityV2;
import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.rentaria.base.rx.BasePresenterV2;
import com.rentaria.servercode.old.ServerCode;
import com.rentaria.util.Utils;
import com.rentaria.util.param.ParamUtils;

import java.util.HashMap;
import java.util.Map;

public class StepPresenter extends BasePresenterV2{

    private BodyHealthView view;
    private HomeRepository api;

    public StepPresenter(Context context, BodyHealthView view) {
        super(context);
        this.view = view;
        api = new HomeRepository();
    }

    /**
     * 获取身体数据【步数列表】
     */
    public void loadList() {
        Map<String, Object>map=new HashMap<>();
        map.put("userId",mUser.userId);
        // A non-normal code gives no showBodyHealthList call, and no error listener is set for
        // this request.
        api.getBodyHealthData(new BaseSubscriber(Utils.context, new SubscriberOnNextListener<BaseListEntityV2>() {
            @Override
            public void onNext(BaseListEntityV2 listEntityV2) {
                if (listEntityV2.getCode() == ServerCode.NORMAL.code) {
                    view.showBodyHealthList(listEntityV2);
                }
            }
        }),ParamUtils.convertParam(map));
    }

    /**
     * 上传步数
     * @param stepCount
     */
    public void uploadStepCount(int stepCount) {
        Map<String, Object>map=new HashMap<>();
        // The executeUser fields name the stored user as the one who walked the steps, with the
        // type fixed to type_user.
        map.put("executeUserId",mUser.userId);
        map.put("executeUserType","type_user");
        map.put("currentStepCount",stepCount);
        // A stored weight of 0 is sent as 50. For example, a user with weight 0 uploads 50, while
        // a user with weight 65 uploads 65.
        map.put("weight",mUser.weight == 0?50:mUser.weight);
        map.put("executeUserName",mUser.realName);
        // A normal-code reply calls view.refresh, and the empty error handler gives the view no
        // call when the upload fails.
        api.getSportStep(new BaseSubscriber(Utils.context, new SubscriberOnNextListener<BaseObjEntityV2>() {
            @Override
            public void onNext(BaseObjEntityV2 baseObjEntityV2) {
                if(baseObjEntityV2.getCode() == ServerCode.NORMAL.code) {
                    view.refresh();
                }
            }
        }, new SubscriberOnErrorListener() {
            @Override
            public void onError(Object e) {
            }
        }),ParamUtils.convertParam(map));
    }
}
