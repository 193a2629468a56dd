/*
 * Submits a rating and review for an appointment and tells the ActionListener when the server
 * accepts it. submitComment copies hospital, section, doctor and order identifiers from the
 * Patient, adds the star score, review text and a trimmed label, and picks the new status from the
 * patient's current one. The map is converted with ParamUtils and sent through AppointmentModel
 * with a BaseSubscriber; only a NORMAL reply code triggers onAction.
 */
package com.obsavan.ui.appointmentmvp.presenter;

import android.content.Context;

import com.obsavan.ui.appointmentmvp.AppointmentModel;
import com.obsavan.ui.appointmentmvp.entity.Patient;
import com.obsavan.ui.appointmentmvp.status.AppointmentStatus;
import com.obsavan.ui.appointmentmvp.view_general.callback.ActionListener;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.api.rxjava.SubscriberOnNextListener;
import com.rentaria.base.entityv1.User;
import com.rentaria.base.entityv2.BaseEntityV2;
import com.rentaria.servercode.old.ServerCode;
import com.rentaria.util.param.ParamUtils;
import com.rentaria.util.sp.SPUtils;

import java.util.HashMap;
import java.util.Map;

public class CommentPresenter {

    private AppointmentModel model;
    private ActionListener view;
    private Context context;
    private User user;

    public CommentPresenter(Context context, ActionListener view) {
        this.context = context;
        this.view = view;
        // Stored user captured at construction; submitComment reads the stored user again for
        // userId instead of using this field.
        this.user = SPUtils.getUserInfo(context);
        this.model = new AppointmentModel();
    }

    //评论接口
    public void submitComment(Patient patient, int score, String lable, String content) {
        Map<String, Object> pairsMap = new HashMap<>();
        // Drops the label's last character, so a label of length 5 sends its first 4 characters;
        // an empty label sends an empty string, and the length check avoids substring(0, -1).
        pairsMap.put("type", lable.length() > 0 ? lable.substring(0, lable.length() - 1) : "");
        pairsMap.put("appId", patient.getAppId());
        pairsMap.put("userId", SPUtils.getUserInfo(context).userId);//申请人
        pairsMap.put("userType", "type_user");
        pairsMap.put("appUserId", patient.getAppUserId());//受益人
        pairsMap.put("appUserType", "type_user");
        pairsMap.put("docId", patient.getDoctorId());

        // foreignId is always blank and hospType is fixed here, whatever hospital the patient
        // record names.
        pairsMap.put("foreignId", "");
        pairsMap.put("docName", patient.getDocName());
        pairsMap.put("hospId", patient.getHospId());
        pairsMap.put("hospType", "type_cddermyy");
        pairsMap.put("hospName", patient.getHospName());
        pairsMap.put("hospAddress", patient.getHospAddress());
        pairsMap.put("secId", patient.getSectionId());
        pairsMap.put("secName", patient.getSectionName());
        pairsMap.put("star", score);
        pairsMap.put("description", content);
        // A patient whose status code equals COMPLETE_TREATMENT_NO_MEDICAL_RECORDS moves to
        // COMMENT_NO_MEDICAL_RECORDS; every other status moves to COMMENT_HAVE_MEDICAL_RECORDS.
        pairsMap.put("status",patient.getStatus() == AppointmentStatus.COMPLETE_TREATMENT_NO_MEDICAL_RECORDS.code ? AppointmentStatus.COMMENT_NO_MEDICAL_RECORDS.code : AppointmentStatus.COMMENT_HAVE_MEDICAL_RECORDS.code);
        pairsMap.put("orderId", patient.getOrderId());

        model.deleteOrder(new BaseSubscriber<>(context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object o) {
                //o为BaseEntityV2
                BaseEntityV2 p = (BaseEntityV2) o;
                // Only a NORMAL server code counts as success; any other code leaves the view
                // untouched, and no error listener is attached.
                if (p.getCode().intValue() == ServerCode.NORMAL.code) {
                    view.onAction();
                }
            }
        }), ParamUtils.convertParam(pairsMap));
    }


}
