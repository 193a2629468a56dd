/*
 * Connects a VisitCardView to AppointmentModel for visit cards: each call builds a parameter map,
 * runs the request through a BaseSubscriber bound to the stored context, and hands results back to
 * the view. loadVisitCards passes the page list and its hasNextPage flag on, while
 * updateCardStatus reports the requested status only when the server code is normal. The
 * constructor reads the stored user once and creates its own AppointmentModel.
 */
package com.obsavan.ui.appointmentmvp.presenter;

import android.content.Context;

import com.obsavan.ui.appointmentmvp.AppointmentModel;
import com.obsavan.ui.appointmentmvp.view_general.callback.VisitCardView;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.api.rxjava.SubscriberOnErrorListener;
import com.rentaria.api.rxjava.SubscriberOnNextListener;
import com.rentaria.base.entityv1.User;
import com.rentaria.base.entityv2.BaseEntityV2;
import com.rentaria.base.entityv2.BasePagerListEntityV2;
import com.rentaria.servercode.old.ServerCode;
import com.rentaria.util.param.ParamUtils;
import com.rentaria.util.sp.SPUtils;

import java.util.HashMap;
import java.util.Map;

public class VisitCardPresenter {

    private Context context;
    private User user;
    private VisitCardView view;
    private AppointmentModel api;

    /**
     * Builds a new AppointmentModel per presenter and reads the user from SPUtils at construction,
     * before any request is made.
     */
    public VisitCardPresenter(Context context, VisitCardView view) {
        this.view = view;
        this.context = context;
        user = SPUtils.getUserInfo(context);
        api = new AppointmentModel();
    }

    /**
     * Pages through visit cards with "page" and "pageSize".
     */
    public void loadVisitCards(int pageNum, int pageSize, String userId) {
        // pageNum goes out under the key page, not pageNum.
        Map<String, Object> queryMap = new HashMap<>();
        queryMap.put("pageSize", pageSize);
        queryMap.put("page", pageNum);
        queryMap.put("userId", userId);


        api.queryVisitCards(new BaseSubscriber<>(context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object o) {
                // The listener is untyped, so the Object is cast; a response of another type would
                // throw ClassCastException here.
                BasePagerListEntityV2 body = (BasePagerListEntityV2) o;
                // An empty list still reaches the view, together with its hasNextPage flag.
                if (body != null && body.getMessage() != null) {
                    view.showVisitCards(body.getMessage().getList(), body.getMessage().isHasNextPage());
                }
            }
        }, new SubscriberOnErrorListener() {
            @Override
            public void onError(Object o) {

            }
        }), ParamUtils.convertParam(queryMap));
    }

    /**
     * Sends the request through updateVisitCardStatus, with the status included.
     */
    public void updateCardStatus(int status, String hospId, String userId, String cardId) {
        // cardId goes out under the key id, beside status, hospId and userId.
        Map<String, Object> queryMap = new HashMap<>();
        // status is captured by the anonymous listener below, so it must stay effectively final;
        // reassigning it in this method would not compile.
        queryMap.put("status", status);
        queryMap.put("hospId", hospId);
        queryMap.put("userId", userId);
        queryMap.put("id", cardId);

        api.updateVisitCardStatus(new BaseSubscriber<>(context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object o) {
                // Cast from the untyped listener argument, as in loadVisitCards.
                BaseEntityV2 body = (BaseEntityV2) o;
                // Any code other than normal gives no view callback.
                if (body.getCode().intValue() == ServerCode.NORMAL.code) {
                    // The view gets the status that was requested, not a value read from the
                    // response.
                    view.showCount(status);
                }
            }
        }, new SubscriberOnErrorListener() {
            @Override
            public void onError(Object o) {

            }
        }), ParamUtils.convertParam(queryMap));
    }
}
