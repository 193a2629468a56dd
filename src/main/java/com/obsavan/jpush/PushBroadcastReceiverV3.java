/*
 * Opens an app screen when the user taps a JPush notification. onReceive matches the broadcast
 * action and acts only on the notification-opened action, handing the intent extras to
 * routeNotification; the other branches do nothing. routeNotification reads the EXTRA_EXTRA JSON
 * string, unwraps it through Extra into a PushExtraV3, and picks a target activity from its type
 * (and, for type_app, from its line and hospital types). It puts any ids into a Bundle and starts
 * the activity as a new task. Missing or empty payloads fall back to the home screen, and
 * unrecognised types fall back to the message list.
 */
package com.obsavan.jpush;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.obsavan.jpush.entity.Extra;
import com.obsavan.jpush.entity.PushExtraV3;
import com.obsavan.ui.acs.view.activity.TreatDeviceActivity_;
import com.obsavan.ui.appointmentmvp.view_offline.activity.AppointmentDetailOfflineActivityMvp_;
import com.obsavan.ui.appointmentmvp.view_online.cdhtyy.activity.AppointMentDetailOnlineActivityMvp_;
import com.obsavan.ui.casemanagementmvp.view.activity.CaseDetailActivityMvp;
import com.obsavan.ui.casemanagementmvp.view.activity.CaseDetailActivityMvp_;
import com.obsavan.ui.casemanagementmvp.view.activity.CaseMainActivityMvp_;
import com.obsavan.ui.ccmimvp.view.activity.CCMIMainActivityMvp_;
import com.obsavan.ui.homemvp.view.activity.HealthDataInfoActivity_;
import com.obsavan.ui.homemvp.view.activity.HomeActivityMvp_;
import com.obsavan.ui.loginmvp.view.activity.LoginActivityMvp_;
import com.obsavan.ui.messagemvp.entity.FollowInfo;
import com.obsavan.ui.messagemvp.view.activity.MsgListActivityMvp_;
import com.obsavan.ui.myaccountmvp.view.activity.DealDetailActivityMvp_;
import com.obsavan.ui.myaccountmvp.view.activity.MyAccountMainActivityMvp_;
import com.obsavan.ui.question_mvp.view.activity.FollowUpWebActivity_;
import com.obsavan.ui.question_mvp.view.activity.QuestionDetailActivityMvp_;
import com.obsavan.ui.question_mvp.view.activity.QuestionMainActivityMvp_;
import com.rentaria.api.rxjava.ApiConstants;
import com.google.gson.Gson;

/**
 * 极光消息推送
 */

public class PushBroadcastReceiverV3 extends BroadcastReceiver {

    /**
     * Looked up from the context on the first broadcast this instance handles and reused after
     * that.
     */
    private NotificationManager notificationManager;
    private final String      tag = getClass().getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        // Extras of the broadcast, passed to routeNotification, which reads the payload string
        // from them.
        Bundle bundle = intent.getExtras();
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        // Each branch calls equals on the action constant, so a null action matches none of them
        // and nothing happens.
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            // 接受Registration ID 消息
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            // 接受到推送下来的自定义消息
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            // 接受到推送下来的通知
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            // 用户点击打开了通知
            routeNotification(context, bundle);
        }
    }

    /**
     * 路由通知栏信息
     */
    private void routeNotification(Context context, Bundle bundle) {
        // The payload is JSON whose extra key holds another JSON document as a string, hence two
        // parses: Gson fills Extra, and Extra.getExtra parses that inner string into PushExtraV3.
        // An empty or absent payload skips parsing and opens the home screen.
        String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
        // Shared by every case below; only the branches that put values into it attach it to their
        // intent.
        Bundle  b  = new Bundle();
        // Stays null when no branch picks a screen, and the null check at the end then starts
        // nothing.
        Intent intent = null;
        if (!TextUtils.isEmpty(extra)) {
            Gson       gson      = new Gson();
            // getExtra returns null when the inner string is empty, which leads to the home screen
            // further down.
            PushExtraV3 pushExtra = gson.fromJson(extra, Extra.class).getExtra();
            if (pushExtra != null) {
                // A payload without a type opens the home screen, not the message list that
                // unknown types get.
                if (TextUtils.isEmpty(pushExtra.getType())) {
                    intent = new Intent(context, HomeActivityMvp_.class);
                } else {
                    switch (pushExtra.getType()) {
                        case "type_app":
                            // A detail screen needs the line type, the id and the hospital type
                            // together; if any one is empty, the message list opens instead.
                            if (TextUtils.isEmpty(pushExtra.getLineType()) || TextUtils.isEmpty(pushExtra.getId()) || TextUtils.isEmpty(pushExtra.getHospType())) {
                                intent = new Intent(context, MsgListActivityMvp_.class);
                                break;
                            }
                            // A line type other than type_online or type_offline matches no case,
                            // leaving intent null.
                            switch (pushExtra.getLineType()) {
                                // An online notification has a screen only for hospital type
                                // type_htyy; with any other hospital type, intent stays null and
                                // tapping opens nothing.
                                case "type_online":
                                    if (pushExtra.getHospType().equals("type_htyy")) {
                                        b.putSerializable("order_id", pushExtra.getId());
                                        intent = new Intent(context, AppointMentDetailOnlineActivityMvp_.class);
                                    }
                                    break;
                                // Offline notifications open the offline detail screen with the id
                                // under patient_info, whatever the hospital type.
                                case "type_offline":
                                    if (pushExtra.getHospType().equals("type_cddermyy")) {
                                        b.putSerializable("patient_info", pushExtra.getId());
                                        intent = new Intent(context, AppointmentDetailOfflineActivityMvp_.class);
                                    } else {
                                        b.putSerializable("patient_info", pushExtra.getId());
                                        intent = new Intent(context, AppointmentDetailOfflineActivityMvp_.class);
                                    }
                                    break;
                            }
                            // Extras are attached only when a screen was chosen, because an
                            // unmatched line or hospital type leaves intent null.
                            if (intent != null) {
                                intent.putExtras(b);
                            }
                            break;
                        // With an id, the question detail screen opens and receives the id under
                        // INTENT_QUESTION_ID; without one, the question list opens.
                        case "type_question": //问答详情页
                            if (TextUtils.isEmpty(pushExtra.getId())) {
                                intent = new Intent(context, QuestionMainActivityMvp_.class);
                            } else {
                                b.putSerializable("INTENT_QUESTION_ID", pushExtra.getId());
                                intent = new Intent(context, QuestionDetailActivityMvp_.class);
                                intent.putExtras(b);
                            }
                            break;
                        case "type_circle":
                            intent = new Intent(context, MsgListActivityMvp_.class);
                            break;
                        case "type_heathy": //健康数据
                            // Both the id and the url must be non-empty; the page address is built
                            // from a fixed H5 path plus the id, for example getH5Url of the
                            // showData.html path followed by ?id=7 for id 7.
                            if (TextUtils.isEmpty(pushExtra.getId()) || TextUtils.isEmpty(pushExtra.getUrl())) {
                                intent = new Intent(context, HomeActivityMvp_.class);
                            } else {
                                b.putSerializable("web_url", ApiConstants.getH5Url("medcare/view/client/healthEnter/showData.html") + "?id=" + pushExtra.getId());
                                intent = new Intent(context, HealthDataInfoActivity_.class);
                                intent.putExtras(b);
                            }
                            break;
                        case "type_trade":  //交易明细
                            // With an id, the deal detail screen opens and receives the id under
                            // DEAL_ID; otherwise the account main screen opens.
                            if (TextUtils.isEmpty(pushExtra.getId())) {
                                intent = new Intent(context, MyAccountMainActivityMvp_.class);
                            } else {
                                b.putSerializable("DEAL_ID", pushExtra.getId());
                                intent = new Intent(context, DealDetailActivityMvp_.class);
                                intent.putExtras(b);
                            }
                            break;
                        // The types from here through type_family_doctor, and type_note, all open
                        // the message list, just as the default branch does.
                        case "type_discuss":
                            intent = new Intent(context, MsgListActivityMvp_.class);
                            break;
                        case "type_patient":
                            intent = new Intent(context, MsgListActivityMvp_.class);
                            break;
                        case "type_referral":
                            intent = new Intent(context, MsgListActivityMvp_.class);
                            break;
                        case "type_treatment":
                            intent = new Intent(context, MsgListActivityMvp_.class);
                            break;
                        case "type_sport_ranking":
                            intent = new Intent(context, MsgListActivityMvp_.class);
                            break;
                        case "type_system":
                            intent = new Intent(context, MsgListActivityMvp_.class);
                            break;
                        case "type_family_doctor":
                            intent = new Intent(context, MsgListActivityMvp_.class);
                            break;
                        // type_medical is the only type routed to the CCMI main screen.
                        case "type_medical":
                            intent = new Intent(context, CCMIMainActivityMvp_.class);
                            break;
                        case "type_note":
                            intent = new Intent(context, MsgListActivityMvp_.class);
                            break;
                        case "type_cause_logs":
                            // Always passes 0 under INTENT_CURRENT_ITEM to the case main screen.
                            b.putSerializable("INTENT_CURRENT_ITEM", 0);
                            intent = new Intent(context, CaseMainActivityMvp_.class);
                            intent.putExtras(b);
                            break;
                        case "type_causebook": //病例
                            if (TextUtils.isEmpty(pushExtra.getId())) {
                                intent = new Intent(context, MsgListActivityMvp_.class);
                            }else {
                                // The case id goes under caseId, with the flag under fromListKey
                                // set to true alongside it.
                                b.putSerializable("caseId", pushExtra.getId());
                                b.putSerializable(CaseDetailActivityMvp.fromListKey, true);
                                intent = new Intent(context, CaseDetailActivityMvp_.class);
                                intent.putExtras(b);
                            }
                            break;
                        case "type_flow_up": //随访
                            Gson     tGson         = new Gson();
                            // params is a second JSON string inside the payload; Gson returns null
                            // for a null or empty string, and that sends the user to the message
                            // list instead of the follow-up page.
                            FollowInfo followCause = tGson.fromJson(pushExtra.getParams(), FollowInfo.class);
                            if (followCause != null) {
                                // The follow-up page receives the flow-up id under FOLLOW_ID and
                                // the table id under TABLE_ID.
                                b.putSerializable("FOLLOW_ID", followCause.getFlowUpId());
                                b.putSerializable("TABLE_ID", followCause.getFlowUpTableId());
                                intent = new Intent(context, FollowUpWebActivity_.class);
                                intent.putExtras(b);
                            } else {
                                intent = new Intent(context, MsgListActivityMvp_.class);
                            }
                            break;
                        case "type_acs": //ACS
                            //json解析格式
                            Gson     pGson         = new Gson();
                            FollowInfo followPush = pGson.fromJson(pushExtra.getParams(), FollowInfo.class);
                            // Unlike the other types, an ACS payload whose params do not parse or
                            // carry no type returns at once, so no screen opens.
                            if (followPush == null || followPush.getType() == null) {
                                return;
                            }else {
                                // Only two ACS subtypes have screens, and any other value leaves
                                // intent null; for example, acs_tag_open_or_close opens the login
                                // screen.
                                switch (followPush.getType()){
                                    case "acs_drug_therapy_doctor_advice":
                                        intent = new Intent(context , TreatDeviceActivity_.class);
                                        break;
                                    case "acs_tag_open_or_close":
                                        intent = new Intent(context , LoginActivityMvp_.class);
                                        break;
                                }
                            }
                            break;
                        // Any type not listed above opens the message list.
                        default:
                            intent = new Intent(context, MsgListActivityMvp_.class);
                            break;
                    }
                }
            } else {
                intent = new Intent(context, HomeActivityMvp_.class);
            }
        } else {
            intent = new Intent(context, HomeActivityMvp_.class);
        }
        // An activity started from a receiver's context rather than from an activity needs
        // FLAG_ACTIVITY_NEW_TASK; setFlags replaces any flags already on the intent.
        if(intent != null){
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
