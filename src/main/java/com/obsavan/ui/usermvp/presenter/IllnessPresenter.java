/*
 * Fetches illness data for an IllnessView through UserApiClient and passes the results back to it:
 * the grouped illness catalogue, the illnesses a user already has, search results, and the outcome
 * of saving a new set. Each method builds one request with its own subscriber, and the view
 * callback runs only from that subscriber. The logged-in user read at construction decides whether
 * loadSelectedIllnesses asks for another user's data, and the last list of existing illnesses is
 * kept in selectedIllnesses.
 */
package com.obsavan.ui.usermvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.obsavan.ui.connection_family_mvp.entity.HaveIllness;
import com.obsavan.ui.connection_family_mvp.entity.IllnessType;
import com.obsavan.ui.connection_family_mvp.entity.IllnessTypeBase;
import com.obsavan.ui.usermvp.UserApiClient;
import com.obsavan.ui.usermvp.entity.ListEntity;
import com.obsavan.ui.usermvp.view.view.interfaces.IllnessView;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.api.rxjava.SubscriberOnErrorListener;
import com.rentaria.api.rxjava.SubscriberOnNextListener;
import com.rentaria.base.entityv1.BaseEntity;
import com.rentaria.base.entityv1.User;
import com.rentaria.base.entityv2.BaseListEntityV2;
import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.rentaria.servercode.old.ServerCode;
import com.rentaria.util.Utils;
import com.rentaria.util.param.ParamUtils;
import com.rentaria.util.sp.SPUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IllnessPresenter {
    private UserApiClient apiClient;
    private Context context;
    private IllnessView view;
    private User user;
    /**
     * Holds the last result of loadSelectedIllnesses; it is replaced with a non-null list on every
     * response or error.
     */
    private  List<HaveIllness> selectedIllnesses;

    public IllnessPresenter(Context context, IllnessView view) {
        this.view = view;
        this.context = context;
        apiClient = new UserApiClient();
        user = SPUtils.getUserInfo(context);
    }

    public void loadIllnessTypes(){
        // Only a non-empty list reaches the view; an empty result or an error leaves the view with
        // no callback at all.
        apiClient.getIllnessTypeBases(new BaseSubscriber<BaseObjEntityV2<ListEntity<IllnessTypeBase>>>(context, new SubscriberOnNextListener<BaseObjEntityV2<ListEntity<IllnessTypeBase>>>() {

            @Override
            public void onNext(BaseObjEntityV2<ListEntity<IllnessTypeBase>> baseEntity) {
                if (baseEntity!=null && baseEntity.getMessage()!=null && baseEntity.getMessage().list!=null && baseEntity.getMessage().list.size()>0){
                    view.showIllnessTypes(baseEntity.getMessage().list);
                }
            }
        }, new SubscriberOnErrorListener() {
            @Override
            public void onError(Object error) {

            }
        }));
    }

    /**
     * When userId is non-empty, a stored user must exist, because its userId is read for the
     * comparison.
     */
    public void loadSelectedIllnesses(String userId){
        Map<String,Object> param = new HashMap<>();
        // Only query another user's illnesses when the id is not the logged-in user's
        if (!TextUtils.isEmpty(userId) && !userId.equals(user.userId))
            param.put("associatedUserId",userId);
        // For the logged-in user the param map stays empty. Every outcome, including a failed
        // response and an error, ends in showHaveIllness with a list that is at least empty.
        apiClient.getHaveIllness(new BaseSubscriber<BaseEntity<List<HaveIllness>>>(Utils.context, new SubscriberOnNextListener<BaseEntity<List<HaveIllness>>>() {

            @Override
            public void onNext(BaseEntity<List<HaveIllness>> baseEntity) {
                if (baseEntity.success){
                    if (baseEntity.message!=null && baseEntity.message.size()>0){
                        selectedIllnesses = baseEntity.message;
                    }else{
                        selectedIllnesses = new ArrayList<>();
                    }
                    view.showHaveIllness(selectedIllnesses);
                }else{
                    selectedIllnesses = new ArrayList<>();
                    view.showHaveIllness(selectedIllnesses);
                }
            }
        }, new SubscriberOnErrorListener() {
            @Override
            public void onError(Object error) {
                selectedIllnesses = new ArrayList<>();
                view.showHaveIllness(selectedIllnesses);
            }
        }),param);
    }

    public void saveIllnesses(Map<String,Object> param){
        apiClient.updateHaveIllnesses(new BaseSubscriber<BaseEntity<String>>(Utils.context, new SubscriberOnNextListener<BaseEntity<String>>() {

            @Override
            public void onNext(BaseEntity<String> baseEntity) {
                // The success flag and server message are passed through unchanged; unlike
                // loadSelectedIllnesses, no error listener is given here.
                view.onIllnessSaved(baseEntity.success,baseEntity.message);
            }
        }), param);
    }

    public void searchIllnesses(Map<String,Object> param){
        // Any loading dialog that is already open is closed before the new search request starts.
        BaseSubscriber.closeCurrentLoadingDialog();
        BaseSubscriber<BaseListEntityV2<IllnessType>> subscriber = new BaseSubscriber<BaseListEntityV2<IllnessType>>(Utils.context, new SubscriberOnNextListener<BaseListEntityV2<IllnessType>>() {

            @Override
            public void onNext(BaseListEntityV2<IllnessType> baseEntity) {
                // Results reach the view only with the NORMAL server code; any other code is
                // dropped with no callback.
                if (baseEntity.getCode() == ServerCode.NORMAL.code){
                    view.showIllnessList(baseEntity.getMessage());
                }
            }
        });
        ParamUtils.getInstance();
        apiClient.getIllnessTypes(subscriber, ParamUtils.convertParam(param));
    }
}
