/*
 * Adapts message detail entries for a RecyclerView whose last position is always a load-more
 * footer. getItemViewType gives type 257 to the last position and 1 to the rest;
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills the message rows.
 * Each row's next button is shown only for extras types that can lead somewhere. Its click handler
 * switches on that type to open a screen, set a home page index, show a toast or open the ACS
 * dialog, which showAcsDialog keeps in a field so the dialog's cancel button can dismiss it.
 */
package com.obsavan.ui.messagemvp.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.jpush.entity.PushExtraV3;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.base.view.BaseListAdapter;
import com.obsavan.ui.casemanagementmvp.view.activity.CaseDetailActivityMvp;
import com.obsavan.ui.homemvp.view.activity.HomeActivityMvp;
import com.obsavan.ui.messagemvp.entity.FollowInfo;
import com.obsavan.ui.messagemvp.entity.MsgDetailData;
import com.rentaria.api.rxjava.ApiConstants;
import com.rentaria.base.AppManager;
import com.rentaria.util.date.DateUtils;
import com.rentaria.util.sp.SPUtils;
import com.rentaria.widget.ToastDialogV2;
import com.rentaria.widget.ToastUtils;
import com.google.gson.Gson;

import java.util.List;

public class MsgDetailAdapter extends BaseListAdapter<MsgDetailData> {

    /**
     * Holds the most recent dialog built by showAcsDialog; each call replaces it.
     */
    private ToastDialogV2 acsDialog;

    public MsgDetailAdapter(Context context, List<MsgDetailData> list, boolean hasFooter) {
        super(context, list, hasFooter);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than 1 and 257.
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        switch (viewType) {
            case 1: {       //消息条目
                // Inflated without a parent, so the root's layout params are dropped; the next
                // line sets full width and wrapped height instead.
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.msg_detail_list_item_mvp, null);
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                viewHolder = new MsgDetailViewHolder(view);
                break;
            }
            case 257: {     //底部加载更多
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.refresh_footer, null);
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                viewHolder = new LoadMoreViewHolder(view);
                break;
            }
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        // The footer holder fails the instanceof test, so items is read only for message
        // positions.
        if (viewHolder != null && viewHolder instanceof MsgDetailViewHolder) {
            // position indexes items directly, so every message row must come before the footer.
            final MsgDetailData data = items.get(position);
            if (null != data) {
                ((MsgDetailViewHolder) viewHolder).contentView.setText(data.getContent());
                ((MsgDetailViewHolder) viewHolder).timeView.setText(DateUtils.timeAgoV2(data.getTimeStamp()));
                // Both branches below set the button's visibility, so a recycled holder never
                // keeps the state of its previous row. Null extras, or the system, complaint or
                // treatment types, hide the button.
                final PushExtraV3 extras = data.getExras();

                // 系统通知不跳转
                if (null == extras || "type_system".equals(extras.getType())
                        || "type_reservation_complaint".equals(extras.getType())
                        || "type_treatment".equals(extras.getType())) {
                    ((MsgDetailViewHolder) viewHolder).nextButton.setVisibility(View.GONE);
                } else {
                    ((MsgDetailViewHolder) viewHolder).nextButton.setVisibility(View.VISIBLE);
                    ((MsgDetailViewHolder) viewHolder).nextButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // The type is read again at click time. A null or empty type does
                            // nothing, which also keeps the string switch below from receiving
                            // null.
                            if (null == data.getExras() || TextUtils.isEmpty(data.getExras().getType())) {
                                return;
                            }
                            Bundle bundle = new Bundle();
                            // Cases that break without navigating leave the bundle unused.
                            switch (data.getExras().getType()) {
                                case "type_note":                               //我的笔记
                                case "type_circle":                             //圈子
                                case "type_discuss":                            //评论
                                case "type_treatment":                          //治疗中
                                case "type_patient":
                                case "type_sport_ranking":                      //运动打卡排行榜

                                    // The default branch shows the same toast text, and so does
                                    // type_flow_up when its params give no FollowInfo.
                                    ToastUtils.getInstance(context).shortToast("\u6682\u65e0\u8be6\u60c5");
                                    break;
                                // Types in this group end the click without any action.
                                case "type_system":                             //系统消息
                                case "type_reservation_chat":
                                case "type_reservation_complaint":              //投诉建议消息

                                    break;
                                case "type_question":
                                    // An empty id opens the question list; otherwise the id is
                                    // passed as INTENT_QUESTION_ID to the detail screen.
                                    if (TextUtils.isEmpty(extras.getId())) {
                                        Navigator.toQuestionList(context);
                                    } else {
                                        bundle.putSerializable("INTENT_QUESTION_ID", data.getExras().getId());
                                        Navigator.toQuestionDetail(context, bundle);
                                    }
                                    break;
                                case "type_medical":                            //医学知识
                                    Navigator.toMedicalKnowledge(context);

                                    break;
                                case "type_app":                                //预约详情
                                    // getLineType, getHospType and getId must all be non-empty, or
                                    // the click does nothing.
                                    if (TextUtils.isEmpty(data.getExras().getLineType()) || TextUtils.isEmpty(data.getExras().getHospType()) || TextUtils.isEmpty(data.getExras().getId())) {
                                        return;
                                    }
                                    switch (data.getExras().getLineType()) {
                                        case "type_online":         //线上预约
                                            // Online entries navigate only when getHospType is
                                            // type_htyy; any other value does nothing.
                                            if (data.getExras().getHospType().equals("type_htyy")) {
                                                bundle.putSerializable("order_id", extras.getId());
                                                Navigator.toHistoryOrder(context, bundle);
                                            }
                                            break;
                                        case "type_offline":        //线下预约
                                            // Both offline branches put the id under patient_info
                                            // and open the personal page, so getHospType does not
                                            // change the outcome here.
                                            if (data.getExras().getHospType().equals("type_cddermyy")) {
                                                bundle.putSerializable("patient_info", extras.getId());
                                                Navigator.toPersonalPage(context, bundle);
                                            } else {
                                                bundle.putSerializable("patient_info", extras.getId());
                                                Navigator.toPersonalPage(context, bundle);
                                            }
                                            break;
                                    }
                                    break;
                                case "type_family_doctor":  // 记录首页要切换到的页面
                                    // No navigation happens here. The static pendingPageIndex is
                                    // set to 3 when the stored acs_status equals "1", and to 2 for
                                    // any other value, including null.
                                    if ("1".equals(SPUtils.getDatas(context, "acs_status", Context.MODE_PRIVATE, "acs_status"))) {
                                        HomeActivityMvp.pendingPageIndex = 3;
                                    } else {
                                        HomeActivityMvp.pendingPageIndex = 2;
                                    }
                                    break;
                                case "type_trade":                              //订单详情
                                    // Without an id, the order list opens and the click returns
                                    // early; otherwise the id goes under DEAL_ID.
                                    if (TextUtils.isEmpty(extras.getId())) {
                                        Navigator.toOrderList(context);
                                        return;
                                    }
                                    bundle.putSerializable("DEAL_ID", data.getExras().getId());
                                    Navigator.toOrderDetails(context, bundle);
                                    break;
                                case "type_cause_logs":                         //事件记录
                                    // INTENT_CURRENT_ITEM selects the event screen's page: 0 here,
                                    // and 1 for a type_causebook entry without an id.
                                    bundle.putSerializable("INTENT_CURRENT_ITEM", 0);
                                    Navigator.toEvent(context, bundle);
                                    break;
                                case "type_causebook":                          //事件日记
                                    if (TextUtils.isEmpty(extras.getId())) {
                                        bundle.putSerializable("INTENT_CURRENT_ITEM", 1);
                                        Navigator.toEvent(context, bundle);
                                    } else {
                                        // With an id, the case detail screen opens, with
                                        // fromListKey set to true.
                                        bundle.putSerializable("caseId", data.getExras().getId());
                                        bundle.putSerializable(CaseDetailActivityMvp.fromListKey, true);
                                        Navigator.toCaseDetail(context, bundle);
                                    }
                                    break;
                                case "type_acs":                                //acs 开关
                                    // Gson returns null for null params and throws
                                    // JsonSyntaxException for malformed JSON, which propagates out
                                    // of this click handler.
                                    FollowInfo acsInfo = new Gson().fromJson(data.getExras().getParams(), FollowInfo.class);
                                    // Only the two params types below act; any other type, or a
                                    // null one, leaves the click without effect.
                                    if (acsInfo != null && acsInfo.getType() != null) {
                                        if ("acs_drug_therapy_doctor_advice".equals(acsInfo.getType())) {//acs 新增医嘱
                                            Navigator.toDoctorAdvice(context, null);

                                        } else if ("acs_tag_open_or_close".equals(acsInfo.getType())) {
                                            showAcsDialog();
                                        }
                                    }

                                    break;
                                case "type_flow_up":                            //医生随访记录
                                    FollowInfo followInfo = new Gson().fromJson(extras.getParams(), FollowInfo.class);
                                    // A null result, from null or empty params, falls back to the
                                    // toast.
                                    if (followInfo != null) {
                                        bundle.putSerializable("FOLLOW_ID", followInfo.getFlowUpId());
                                        bundle.putSerializable("TABLE_ID", followInfo.getFlowUpTableId());
                                        Navigator.toFollowRecord(context, bundle);
                                    } else {
                                        ToastUtils.getInstance(context).shortToast("\u6682\u65e0\u8be6\u60c5");
                                    }
                                    break;
                                case "type_heathy":
                                    // The id is appended as a query: for id 42, the URL is what
                                    // getH5Url returns for this path, followed by ?id=42.
                                    bundle.putSerializable("web_url", ApiConstants.getH5Url("medcare/view/client/healthEnter/showData.html") + "?id=" + data.getExras().getId());
                                    Navigator.toWebView(context, bundle);

                                    break;
                                case "type_reservation_order":                  //预约详情
                                    // An empty id makes the click do nothing.
                                    if (!TextUtils.isEmpty(data.getExras().getId())) {
                                        bundle.putSerializable("orderNo", data.getExras().getId());
                                        Navigator.toReservationOrderDetail(context, bundle);
                                    }
                                    break;

                                // Any type not listed above, including any other spelling of a
                                // listed type, shows the toast.
                                default:
                                    ToastUtils.getInstance(context).shortToast("\u6682\u65e0\u8be6\u60c5");
                                    break;
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // 最后一项为底部加载更多
        if ((position + 1 == getItemCount())) {
            return 257;
        } else {
            return 1;
        }
    }

    class MsgDetailViewHolder extends RecyclerView.ViewHolder {
        private TextView contentView;
        private TextView timeView;
        /**
         * A TextView that serves as the row's clickable link; onBindViewHolder sets its visibility
         * and listener for each row.
         */
        private TextView nextButton;

        public MsgDetailViewHolder(View itemView) {
            super(itemView);
            contentView = (TextView) itemView.findViewById(R.id.tv_msg);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            nextButton = (TextView) itemView.findViewById(R.id.tv_next);
        }
    }

    private void showAcsDialog() {
        // Stored in acsDialog before show, so the cancel listener can reach it when clicked.
        acsDialog = new ToastDialogV2.Builder()
                .setContext(context)
                .setContainsTitle(ToastDialogV2.TOAST_CONTAIN_TITLE)
                .setBtnStatus(ToastDialogV2.TOAST_MULTIPLE_BTN)
                .setTitle(context.getString(R.string.open_acs))
                .setMessage(context.getString(R.string.open_acs_note))
                .setMainBtnText(context.getString(R.string.confirm))
                .setSecondaryBtnText(context.getString(R.string.cancel))
                .setSecondaryClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (acsDialog != null) {
                            acsDialog.dismiss();
                        }
                    }
                })
                .setMainClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Confirm finishes every activity tracked by AppManager and then opens the
                        // login screen.
                        AppManager.getAppManager().finishAllActivity();
                        Navigator.toLogin(context, null);
                    }
                })
                .create();
        acsDialog.show();
    }
}
