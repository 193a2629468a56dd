/*
 * Doctor profile screen that shows basic info, score, vouchers, comments and services, and routes
 * to the intro, detail, comment list, profile completion and appointment screens. initViews reads
 * the intent extras. With no IM account it asks DoctorPresenter for info, comments, services and
 * account data by doctor id. With an IM account it first resolves the account to a doctor id
 * through the NIM user service and then issues the same four requests. The presenter answers
 * through the DoctorInfoView methods, which fill the views. showDoctorInfo stores doctorInfo;
 * until it arrives, the intro and detail clicks do nothing and appointment navigation is skipped.
 */
package com.obsavan.ui.doctormvp.view.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.appointmentmvp.entity.eneityoffline.DoctorInfo;
import com.obsavan.ui.base.view.BaseActivity;
import com.obsavan.ui.doctormvp.adapter.CommentAdapter;
import com.obsavan.ui.doctormvp.adapter.ServiceAdapter;
import com.obsavan.ui.doctormvp.presenter.DoctorPresenter;
import com.obsavan.ui.doctormvp.entity.DoctorComment;
import com.obsavan.ui.doctormvp.entity.ServiceEntity;
import com.obsavan.ui.doctormvp.view.callback.DoctorInfoView;
import com.obsavan.ui.familydoctor.entity.FamilyDocInfo;
import com.obsavan.ui.myaccountmvp.entity.UserAccountInfo;
import com.obsavan.widget.RatingBarView;
import com.rentaria.api.rxjava.ApiConstants;
import com.rentaria.util.LogUtils;
import com.rentaria.util.sp.SPUtils;
import com.rentaria.widget.ToastDialogV2;
import com.velnezo.im.entity.IMAI;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.utils.ImageManager;
import com.utils.NumberUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * @Description: 医生信息模块Activity
 */
@EActivity(R.layout.doctor_info_activity_v3)
public class DoctorInfoActivityMvp extends BaseActivity implements DoctorInfoView {

    @ViewById
    CircleImageView avatarView;
    @ViewById
    View appBarLayout;
    @ViewById
    TextView nameView;
    @ViewById
    TextView jobTitleView;
    @ViewById
    TextView hospitalView;
    @ViewById
    TextView scoreView;
    @ViewById
    TextView voucherView;
    @ViewById
    TextView tagView;
    @ViewById
    TextView introView;
    @ViewById
    TextView commentNumView;
    @ViewById
    TextView allCommentsButton;
    @ViewById
    TextView noCommentView;
    @ViewById
    TextView socialView;
    @ViewById
    TextView treatmentNumView;
    @ViewById
    TextView serviceTitleView;
    @ViewById
    Button appointButton;
    @ViewById
    Button questionButton;
    @ViewById
    ImageView expandIcon;
    @ViewById
    RatingBarView ratingBar;
    @ViewById
    RecyclerView commentList;
    @ViewById
    RecyclerView serviceList;
    @ViewById
    RelativeLayout gradeLayout;
    @ViewById
    LinearLayout serviceLayout;
    /**
     * Rebuilt in showDoctorInfo from the doctor's user id, hospital id and name; null until a
     * doctor has been shown.
     */
    public FamilyDocInfo familyDocInfo;
    /**
     * Doctor id from the intent, or the user id from the IM account extension when the screen is
     * opened by IM account.
     */
    private String docId;
    /**
     * IM account; when non-empty, the doctor is looked up through NIM instead of by docId.
     */
    private String docAccount;
    private DoctorInfo doctorInfo;

    private DoctorPresenter presenter;

    /**
     * Both flags default to false when the extra is absent.
     */
    private boolean fromAppointment;
    private boolean fromQuestion;

    /**
     * Kept in a field so the dialog's own button listeners can dismiss it.
     */
    private ToastDialogV2 dialog = null;

    private CommentAdapter commentAdapter;

    /**
     * Parsed from the NIM user's extension JSON; supplies the doctor id on the IM path.
     */
    private IMAI imAccountInfo;

    /**
     * 初始化
     */
    @AfterViews
    void initViews() {
        setStatusBarPadding(appBarLayout);
        // 接收参数
        docId = getIntent().getStringExtra("INTENT_DOC_ID");
        docAccount = getIntent().getStringExtra("INTENT_DOC_ACCOUNT");
        fromAppointment = getIntent().getBooleanExtra("INTENT_FROM_APPOINTMENT", false);
        fromQuestion = getIntent().getBooleanExtra("INTENT_FROM_QUESTION", false);

        // Hides the appointment button when opened from the appointment flow, and the question
        // button when opened from the question flow.
        appointButton.setVisibility(fromAppointment ? View.GONE : View.VISIBLE);
        questionButton.setVisibility(fromQuestion ? View.GONE : View.VISIBLE);

        presenter = new DoctorPresenter(context, this);

        commentList.setLayoutManager(new LinearLayoutManager(context));
        // Services scroll horizontally, while comments use a vertical list.
        serviceList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

        // An empty or missing IM account means docId is used directly. The four loads are
        // independent, and each answers through its own view method.
        if (TextUtils.isEmpty(docAccount)) {
            presenter.loadDoctorInfo(docId);
            presenter.loadDoctorComments(docId);
            presenter.loadDoctorServices(docId);
            presenter.loadAccountInfo(docId);
        } else {
            loadDoctorByImId();
        }

    }

    /**
     * 通过IM账号查询医生信息
     */
    private void loadDoctorByImId() {
        UserService userService = NIMClient.getService(UserService.class);
        // The one-element array is a mutable holder the anonymous callback can write to, since
        // captured locals must be final.
        final NimUserInfo[] userInfos = new NimUserInfo[1];
        final List<String> accountIds = new ArrayList<>(1);
        accountIds.add(docAccount);
        userService.fetchUserInfo(accountIds)
                .setCallback(new RequestCallback<List<NimUserInfo>>() {
                    @Override
                    public void onSuccess(List<NimUserInfo> param) {
                        handleUserInfo(param);
                    }

                    // On failure or exception a message is shown and the screen closes.
                    @Override
                    public void onFailed(int code) {
                        toastUtils.shortToast(R.string.tv_we_can_not_get_doctor_info);
                        appManager.finishActivity();
                    }

                    @Override
                    public void onException(Throwable exception) {
                        toastUtils.shortToast(R.string.tv_we_can_not_get_doctor_info);
                        appManager.finishActivity();
                    }

                    public void handleUserInfo(List<NimUserInfo> param) {
                        // Only the first returned user is used. If it has no extension, or the
                        // extension yields no user id, nothing is loaded and the screen stays open
                        // with no message.
                        if (param != null && param.size() != 0) {
                            userInfos[0] = param.get(0);
                            if (userInfos[0] != null && !TextUtils.isEmpty(userInfos[0].getExtension())) {
                                imAccountInfo = gson.fromJson(userInfos[0].getExtension(), IMAI.class);
                            }
                            
                            // 获取成员信息
                            if (imAccountInfo != null) {
                                // docId is overwritten here, so later clicks such as the comment
                                // list use the resolved id.
                                docId = imAccountInfo.getUserId();
                                if (!TextUtils.isEmpty(docId)) {
                                    presenter.loadDoctorInfo(docId);
                                    presenter.loadDoctorComments(docId);
                                    presenter.loadDoctorServices(docId);
                                    presenter.loadAccountInfo(docId);
                                }
                            }
                        } else {
                            // 找不到用户的信息
                            toastUtils.shortToast(R.string.tv_we_can_not_get_doctor_info);
                            // Closes the screen when the lookup returns no users.
                            appManager.finishActivity();
                        }
                    }
                });
    }

    /**
     * 医生简介点击事件
     */
    @Click(R.id.layout_info)
    void onInfoClick() {
        if (doctorInfo != null) {
            // dataBundle is an inherited field, replaced on each click.
            dataBundle = new Bundle();
            dataBundle.putSerializable("INTENT_DOC_INFO", doctorInfo);
            Navigator.toDoctorIntro(context, dataBundle);
        }
    }

    /**
     * 返回
     */
    @Click(R.id.iv_back)
    void onBackClick() {
        appManager.finishActivity(this);
    }

    /**
     * 医生详情点击事件
     */
    @Click(R.id.btn_detail)
    void onDetailClick() {
        if (doctorInfo != null) {
            dataBundle = new Bundle();
            // The detail screen receives the doctor under the DOC_INTO key, while the intro screen
            // uses INTENT_DOC_INFO.
            dataBundle.putSerializable("DOC_INTO", doctorInfo);
            Navigator.toDoctorDetail(context, dataBundle);
        }
    }

    /**
     * 约诊点击事件
     */
    @Click(R.id.btn_appoint)
    void onAppointClick() {
        // 判断个人信息是否已经完善
        if(TextUtils.isEmpty(SPUtils.getUserInfo(context).idCard)){
            // An empty stored id card counts as an incomplete profile. A two-button dialog offers
            // to complete it, and the method returns without any appointment navigation.
            dialog = new ToastDialogV2.Builder()
                    .setContext(context)
                    .setBtnStatus(ToastDialogV2.TOAST_MULTIPLE_BTN)
                    .setContainsTitle(ToastDialogV2.TOAST_CONTAIN_TITLE)
                    .setTitle(context.getString(R.string.tv_finish_id_info))
                    .setMessage(context.getString(R.string.tv_just_go_to_finish_your_info))
                    .setSecondaryBtnText(context.getString(R.string.tv_wait_for_a_mint))
                    .setMainBtnText(context.getString(R.string.tv_go_to_finish))
                    .setSecondaryClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    })
                    .setMainClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // Dismisses before opening the profile completion screen.
                            Navigator.toCompleteUserInfo(context);
                        }
                    })
                    .create();
            if(!dialog.isShowing()){
                dialog.show();
            }
            return;
        }

        Bundle bundle = new Bundle();
        if (doctorInfo != null && doctorInfo.getLineType() != null) {
            // A null getLineType() never reaches this switch, which would throw
            // NullPointerException on it. Unmatched types do nothing. For both cases getHospType()
            // must also be non-null.
            switch (doctorInfo.getLineType()) {
                // Offline doctors go to offline appointment with the diToDiV2 result in both
                // branches, whatever their hospital type.
                case "type_offline":
                    if (doctorInfo.getHospType().equals("type_cddermyy")) {
                        bundle.putSerializable("INTENT_DOCTOR_INFORMATION", DoctorInfo.diToDiV2(doctorInfo));
                        Navigator.toOfflineAppointment(context, bundle);
                    } else {
                        bundle.putSerializable("INTENT_DOCTOR_INFORMATION", DoctorInfo.diToDiV2(doctorInfo));
                        Navigator.toOfflineAppointment(context, bundle);
                    }
                    break;
                case "type_online":
                    // Online doctors go to online appointment only when their hospital type is
                    // type_htyy; any other hospital type leads nowhere.
                    if (doctorInfo.getHospType().equals("type_htyy")) {
                        bundle.putSerializable("INTENT_DOCTOR_INFORMATION", DoctorInfo.diToDiV2(doctorInfo));
                        Navigator.toOnlineAppointment(context, bundle);
                    }
                    break;
            }
        }
    }

    /**
     * 简介折叠收起
     */
    @Click(R.id.iv_expand_icon)
    void onExpandClick() {
        // Tag 17 means the intro is expanded and 18 means collapsed, and a click flips the state.
        // A null tag (no doctor shown yet) ignores the click. Example: with tag 18, the tag
        // becomes 17 and maxLines is raised to the current line count, showing the whole intro.
        if (expandIcon.getTag() != null) {
            switch ((int) expandIcon.getTag()) {
                case 17:
                    // 收起
                    expandIcon.setTag(18);
                    introView.setMaxLines(2);
                    expandIcon.setImageResource(R.mipmap.icon_zhankai);
                    break;
                case 18:
                    // 展开
                    expandIcon.setTag(17);
                    introView.setMaxLines(introView.getLineCount());
                    expandIcon.setImageResource(R.mipmap.icon_shouqi);
                    break;
            }
        }
    }

    /**
     * 患者评价
     */
    @Click(R.id.tv_comment)
    void onCommentsClick() {
        Bundle bundle = new Bundle();
        // Passes docId under the same key DoctorCommentListActivity reads from its intent; on the
        // IM path this is the resolved id.
        bundle.putSerializable("INTENT_DOCTOR_ID", docId);
        Navigator.toDoctorCommentList(context, bundle);
    }

    @Override
    public void showDoctorInfo(DoctorInfo doctorInfo) {
        if (doctorInfo != null) {
            // 医生基本信息
            this.doctorInfo = doctorInfo;
            // Rebuilt on every call, so it always matches the most recently shown doctor.
            familyDocInfo = new FamilyDocInfo(doctorInfo.getUserId(), doctorInfo.getHospId(), doctorInfo.getName());

            ImageManager.loadUrlImageDoc(context, ApiConstants.getStaticResourceUrl(doctorInfo.getHeadImg()), avatarView, doctorInfo.getDocSex());
            nameView.setText(doctorInfo.getName());
            jobTitleView.setText(doctorInfo.getJobTitle());
            // Hospital line is the hospital name plus a tab and the section when both exist; with
            // only a section it is the section, and with neither it is an empty string.
            hospitalView.setText(TextUtils.isEmpty(doctorInfo.getHospName()) ? (TextUtils.isEmpty(doctorInfo.getSection()) ? "" : doctorInfo.getSection()) : doctorInfo.getHospName() + (TextUtils.isEmpty(doctorInfo.getSection()) ? "" : "\t" + doctorInfo.getSection()));
            tagView.setText(doctorInfo.getTag());
            introView.setText(TextUtils.isEmpty(doctorInfo.getIntro()) ? "" : doctorInfo.getIntro());

            // Every load starts collapsed (tag 18). The toggle icon shows only when the intro's
            // line count exceeds the current max lines.
            expandIcon.setTag(18);
            if (introView.getLineCount() > introView.getMaxLines()) {
                expandIcon.setVisibility(View.VISIBLE);
            } else {
                expandIcon.setVisibility(View.GONE);
            }

            // 看诊量等信息
            if (TextUtils.isEmpty(doctorInfo.getGradeType())) {
                socialView.setVisibility(View.GONE);
                gradeLayout.setVisibility(View.GONE);
            } else {
                switch (doctorInfo.getGradeType()) {
                    case "type_hosp":
                        socialView.setVisibility(View.GONE);
                        gradeLayout.setVisibility(View.GONE);
                        break;
                    case "type_clinic":
                        gradeLayout.setVisibility(View.VISIBLE);
                        treatmentNumView.setText(doctorInfo.getTreamentNum() + "");
                        socialView.setVisibility(doctorInfo.getSocial() == 1 ? View.VISIBLE : View.GONE);
                        break;
                    default:
                        socialView.setVisibility(View.GONE);
                        gradeLayout.setVisibility(View.GONE);
                        break;
                }
            }

            // 评分
            scoreView.setText((doctorInfo.getEvaluateCount() > 0 ? NumberUtils.formatDoubleVal("#.#", Double.valueOf(doctorInfo.getEvaluateScore()).doubleValue() / Double.valueOf(doctorInfo.getEvaluateCount()).doubleValue()) : 5) + "分");
            // Score text above is the total score divided by the evaluation count, formatted with
            // "#.#"; for example, 46 over 10 gives "4.6分". With no evaluations both the text and
            // the stars default to 5, so the division never sees a zero count. The stars get the
            // plain quotient of the two getters.
            ratingBar.setClickable(false);
            ratingBar.setStar(doctorInfo.getEvaluateCount() > 0 ? (doctorInfo.getEvaluateScore() / doctorInfo.getEvaluateCount()) : 5, true);
        }
    }

    @Override
    public void showComments(List<DoctorComment> commentList, boolean hasNext) {
        // The parameter commentList shadows the RecyclerView field, which is reached as
        // this.commentList below. A null or empty list shows the no-comment label; otherwise the
        // all-comments button appears only when more comments exist.
        if (commentList != null && commentList.size() > 0) {
            noCommentView.setVisibility(View.GONE);
            if (hasNext) {
                allCommentsButton.setVisibility(View.VISIBLE);
            } else {
                allCommentsButton.setVisibility(View.GONE);
            }
            // A new adapter is built per response and gets docId, which may be the IM-resolved id.
            commentAdapter = new CommentAdapter(context, commentList, hasNext);
            commentAdapter.setDoctorId(docId);
            this.commentList.setAdapter(commentAdapter);
        } else {
            allCommentsButton.setVisibility(View.GONE);
            noCommentView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showAccountInfo(UserAccountInfo.AccountInfo accountInfo) {
        if (accountInfo != null) {
            // Available vouchers are total minus spent; for example, 10 and 3 give "7". A null
            // account shows "0".
            voucherView.setText((accountInfo.getTotalVoucher() - accountInfo.getExpenditureVoucher()) + "");
        } else {
            voucherView.setText("0");
        }
    }

    @Override
    public void showServices(List<ServiceEntity> serviceEntityList) {
        // Logs the whole list as JSON at error level on every call.
        LogUtils.e("List<ServiceEntity>", gson.toJson(serviceEntityList));

        if (serviceEntityList != null && serviceEntityList.size() > 0) {
            serviceLayout.setVisibility(View.VISIBLE);
            serviceTitleView.setVisibility(View.VISIBLE);
            // ServiceAdapter gets the false flag and docId. The layout and title are always shown
            // or hidden together.
            serviceList.setAdapter(new ServiceAdapter(context, serviceEntityList, false, docId));
        } else {
            serviceLayout.setVisibility(View.GONE);
            serviceTitleView.setVisibility(View.GONE);
        }
    }

}
