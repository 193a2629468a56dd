/*
 * Sends a voucher-count gift to a doctor and reads one configuration entry. Both requests build a
 * String-keyed map, log it as JSON through the inherited gson, convert it with ParamUtils and pass
 * it with a BaseSubscriber on Utils.context to DoctorController. The view is called only when the
 * response code equals ServerCode.NORMAL, so other codes produce no callback from this class.
 */
package com.obsavan.ui.doctormvp.presenter;

import android.content.Context;
import android.util.Log;

import com.obsavan.ui.appointmentmvp.entity.eneityoffline.DoctorInfo;
import com.obsavan.ui.doctormvp.DoctorController;
import com.obsavan.ui.doctormvp.entity.SendDiamondsInfo;
import com.obsavan.ui.doctormvp.view.callback.DiamondsView;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.api.rxjava.SubscriberOnNextListener;
import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.rentaria.base.rx.BasePresenterV2;
import com.rentaria.servercode.old.ServerCode;
import com.rentaria.util.Utils;
import com.rentaria.util.param.ParamUtils;

import java.util.HashMap;
import java.util.Map;

public class DiamondsPresenter extends BasePresenterV2 {
    DiamondsView view;
    DoctorController doctorController;

    public DiamondsPresenter(Context context, DiamondsView view) {
        super(context);
        this.view = view;
        doctorController = new DoctorController();
    }

    /**
     * 送钻石
     */
    public void sendDiamonds(DoctorInfo info, boolean isPay, double payMoney, int num, String remark) {
        // These three values are fixed for every send; only the sender, doctor, amount and remark
        // vary.
        Map<String, Object> param = new HashMap<>();
        param.put("type", "type_out");
        param.put("chargeType", "type_voucher");
        param.put("businessType", "type_give_doc");

        // mUser comes from BasePresenterV2 and supplies the sender's id, name and account. It must
        // be non-null when this runs, or the dereference throws.
        param.put("userId", mUser.userId);
        param.put("userType", "type_user");
        param.put("userName", mUser.realName);
        param.put("payNeed", isPay ? "pay_need_yes" : "pay_need_no");
        // num is sent as the voucher count regardless of isPay.
        param.put("tradeVoucher", num);

        param.put("docName", info.getName());
        param.put("remark", remark);
        param.put("docId", info.getUserId());
        param.put("docType", "type_doc");
        // When isPay is false both money fields are sent as empty strings, so the map mixes Double
        // and String values. For example, isPay true with payMoney 6.0 sends 6.0 twice; false
        // sends "" twice.
        param.put("realPayMoney", isPay ? payMoney : "");
        param.put("payMoney", isPay ? payMoney : "");
        param.put("userAccount", mUser.account);
        param.put("docAccount", info.getAccount());
        param.put("hospId", info.getHospitalId());
        param.put("hospName", info.getHospital());
        param.put("secId", info.getSectionId());
        param.put("secName", info.getSection());

        Log.e("DiamondsPresenter", "sendDiamons: " + gson.toJson(param));
        doctorController.sendDiamonds(new BaseSubscriber<BaseObjEntityV2<SendDiamondsInfo>>(Utils.context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object o) {
                BaseObjEntityV2<SendDiamondsInfo> t = (BaseObjEntityV2<SendDiamondsInfo>) o;
                // The cast and getCode().intValue() assume a non-null response with a non-null
                // code. A null in either place throws.
                if (t.getCode().intValue() == ServerCode.NORMAL.code) {
                    view.onSendResult(t);
                }
            }
        }), com.rentaria.util.param.ParamUtils.getInstance().convertParam(param));
    }

    public void loadSetInfo() {
        Map<String, Object> param = new HashMap<>();
        // This is the only key sent, so the response is selected by this type value alone.
        param.put("type", "type_unit_money");
        Log.e("DiamondsPresenter", "loadSetInfo: " + gson.toJson(param));
        doctorController.getConfigDetail(new BaseSubscriber<>(Utils.context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object o) {
                BaseObjEntityV2 t = (BaseObjEntityV2) o;
                if (t.getCode().intValue() == ServerCode.NORMAL.code) {
                    // The raw BaseObjEntityV2 is passed on unchanged, leaving the view to read its
                    // message type.
                    view.onSetInfoLoaded(t);
                }
            }
        }), ParamUtils.convertParam(param));
    }
}
