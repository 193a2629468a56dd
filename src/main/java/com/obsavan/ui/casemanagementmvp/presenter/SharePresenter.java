/*
 * Fetches a share record for a user and hands the returned message string to ShareUrlView as the
 * share URL. Both success and error paths call showShareUrl; the error path passes null, so the
 * view must handle a null URL. A null response on the success path produces no callback at all.
 */
package com.obsavan.ui.casemanagementmvp.presenter;

import android.content.Context;

import com.obsavan.ui.casemanagementmvp.CaseModel;
import com.obsavan.ui.casemanagementmvp.entity.ShareUrlResult;
import com.obsavan.ui.casemanagementmvp.view.callback.ShareUrlView;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.api.rxjava.SubscriberOnErrorListener;
import com.rentaria.api.rxjava.SubscriberOnNextListener;
import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.rentaria.base.rx.BasePresenterV2;

import java.util.HashMap;
import java.util.Map;

public class SharePresenter extends BasePresenterV2{
    private ShareUrlView view;
    private CaseModel model;
    public SharePresenter(Context context, ShareUrlView view){
       super(context);
       this.view = view;
       model = new CaseModel();
    }

    public void loadShareUrl(String userId) {
        Map<String, Object> queryVo = new HashMap<>();
        queryVo.put("userId", userId);
        queryVo.put("docId", "");
        queryVo.put("sharePlatform", "");
        // mUser is inherited from BasePresenterV2 and supplies the sharing user's id; the userId
        // argument is the subject being shared.
        queryVo.put("shareUserId", mUser.userId);
        // Unlike the other case presenters, this map is sent as built, without ParamUtils
        // conversion. It uses the constructor context.
        model.getShareRecord(new BaseSubscriber<BaseObjEntityV2<ShareUrlResult>>(context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object response) {
                BaseObjEntityV2<ShareUrlResult> result = (BaseObjEntityV2<ShareUrlResult>) response;
                // getMessage is passed as the URL, so the link is read from the envelope's message
                // field rather than from the ShareUrlResult payload.
                if (result != null)
                    view.showShareUrl(result.getMessage());
            }
        }, new SubscriberOnErrorListener() {
            @Override
            public void onError(Object error) {
                view.showShareUrl(null);
            }
        }), queryVo);
    }
}
