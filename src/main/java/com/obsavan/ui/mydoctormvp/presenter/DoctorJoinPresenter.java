/*
 * Drives the doctor detail view: loading one doctor, checking whether the user follows a doctor,
 * and saving a join. The user is read from SPUtils once in the constructor and supplies userId for
 * the follow check and the join. Each request goes to MyDoctorModel with a BaseSubscriber on the
 * given context, whose listeners turn success and failure into DoctorDetailView calls, and
 * parameters pass through ParamUtils.convertParam first.
 */
package com.obsavan.ui.mydoctormvp.presenter;

import android.content.Context;

import com.obsavan.ui.mydoctormvp.MyDoctorModel;
import com.obsavan.ui.mydoctormvp.entity.CodeDoc;
import com.obsavan.ui.mydoctormvp.view.callback.DoctorDetailView;
import com.obsavan.ui.question_im_mvp.entity.DoctorInfo;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.api.rxjava.SubscriberOnErrorListener;
import com.rentaria.api.rxjava.SubscriberOnNextListener;
import com.rentaria.base.entityv1.User;
import com.rentaria.base.entityv2.BaseEntityV2;
import com.rentaria.base.entityv2.BaseListEntityV2;
import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.rentaria.util.param.ParamUtils;
import com.rentaria.util.sp.SPUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class DoctorJoinPresenter {

    private DoctorDetailView view;
    private MyDoctorModel model;
    private Context context;
    /**
     * Captured at construction, so a later change to the stored user info is not seen by this
     * presenter.
     */
    private User user;

    public DoctorJoinPresenter(Context context, DoctorDetailView view) {
        this.context = context;
        this.view = view;
        this.model = new MyDoctorModel();
        this.user = SPUtils.getUserInfo(context);
    }

    public void loadDoctorDetail(String docId) {
        Map<String, Object> param = new HashMap<>();
        param.put("userId", docId);
        model.loadDoctorDetail(new BaseSubscriber<BaseObjEntityV2<DoctorInfo>>(context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object t) {
                BaseObjEntityV2 result = (BaseObjEntityV2) t;
                // The message is cast to DoctorInfo; on error the view gets null instead, so
                // onDoctorLoaded has to accept null.
                view.onDoctorLoaded((DoctorInfo) result.getMessage());
            }
        }, new SubscriberOnErrorListener() {
            @Override
            public void onError(Object e) {
                view.onDoctorLoaded(null);
            }
        }), ParamUtils.convertParam(param));
    }

    public void checkIsFollowed(CodeDoc doctor) {
        Map<String, Object> param = new HashMap<>();
        param.put("userId", user.userId);
        // The doctor id is docId when present, otherwise userId; a CodeDoc with docId null and
        // userId "42" sends docId "42".
        if(null == doctor.getDocId()) {
            param.put("docId", doctor.getUserId());
        } else {
            param.put("docId", doctor.getDocId());
        }
        model.checkJoin(new BaseSubscriber<BaseListEntityV2<Integer>>(context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object t) {
                BaseListEntityV2 result = (BaseListEntityV2) t;
                // Only the first element counts: 1 enables submit, while 0, a negative value or
                // any error disables it. An empty list makes get(0) throw inside onNext.
                if(((Integer) result.getMessage().get(0)).intValue() > 0) {
                    view.setSubmitEnabled(true);
                } else {
                    view.setSubmitEnabled(false);
                }
            }
        }, new SubscriberOnErrorListener() {
            @Override
            public void onError(Object e) {
                view.setSubmitEnabled(false);
            }
        }), ParamUtils.convertParam(param));
    }

    public void submitJoin(DoctorInfo doctor, CodeDoc doc) {
        Map<String, Object> param = new HashMap<>();
        // Without a CodeDoc, the join is built from DoctorInfo with type "type_qrcode", a short
        // random seq and the section and hospital fields; with one, only docId, userId and the
        // CodeDoc's type are sent.
        if(null == doc) {
            param.put("docId", doctor.getUserId());
            param.put("userId", user.userId);
            // Takes the first four characters of a random int. For example, 123456789 gives "1234"
            // and -1234567 gives "-123". An int with fewer than four characters, such as 7, is
            // sent whole.
            String seq = String.valueOf(new Random().nextInt());
            param.put("seq", seq.substring(0, Math.min(4, seq.length())));
            param.put("sectionId", doctor.getSectionId());
            param.put("content", doctor.getSection());
            param.put("hospId", doctor.getHospitalId());
            param.put("hospName", doctor.getHospital());
            param.put("type", "type_qrcode");
        } else {
            param.put("docId", doc.getDocId());
            param.put("userId", user.userId);
            param.put("type", doc.getType());
        }
        model.saveJoin(new BaseSubscriber<BaseEntityV2>(context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object o) {
                // Success makes the progress view visible and failure hides it; no other view call
                // follows the save.
                view.setProgressVisible(true);
            }
        }, new SubscriberOnErrorListener() {
            @Override
            public void onError(Object o) {
                view.setProgressVisible(false);
            }
        }), ParamUtils.convertParam(param));
    }

}
