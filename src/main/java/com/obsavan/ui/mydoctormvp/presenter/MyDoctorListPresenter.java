/*
 * Loads the current user's family doctors for FamilyDocListView. The user is read from SPUtils
 * once in the constructor, and loadMyDoctors sends that userId through ParamUtils.convertParam to
 * MyDoctorModel.loadFamilyDoctors.
 */
package com.obsavan.ui.mydoctormvp.presenter;

import android.content.Context;

import com.obsavan.ui.mydoctormvp.MyDoctorModel;
import com.obsavan.ui.mydoctormvp.view.callback.FamilyDocListView;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.api.rxjava.SubscriberOnErrorListener;
import com.rentaria.api.rxjava.SubscriberOnNextListener;
import com.rentaria.base.entityv1.User;
import com.rentaria.base.entityv2.BaseListEntityV2;
import com.rentaria.util.param.ParamUtils;
import com.rentaria.util.sp.SPUtils;

import java.util.HashMap;
import java.util.Map;

public class MyDoctorListPresenter {

	private FamilyDocListView view;
	private MyDoctorModel model;
	private Context context;
	private User user;
	
	public MyDoctorListPresenter(Context context, FamilyDocListView view) {
	    this.context = context;
		this.view = view;
        model = new MyDoctorModel();
        // Read once, so a user change after construction still queries the earlier userId.
        user = SPUtils.getUserInfo(context);
	}
	
	public void loadMyDoctors() {
	    Map<String, Object> param = new HashMap<>();
        param.put("userId", user.userId);
        // The subscriber's type argument is inferred from loadFamilyDoctors' parameter.
        model.loadFamilyDoctors(new BaseSubscriber<>(context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object t) {
                BaseListEntityV2 result = (BaseListEntityV2) t;
                // A null result is skipped; otherwise the message list goes to the view unchanged,
                // empty or not.
                if(null != result) {
                    view.onFamilyDocsLoaded(result.getMessage());
                }
            }
        }, new SubscriberOnErrorListener() {
            @Override
            public void onError(Object e) {
                // 加载失败时不做处理
            }
        }), ParamUtils.convertParam(param));
    }

}
