/*
 * Shows one question passed in the intent, with its review status, the answering doctor and the
 * reply thread. The asker gets a send bar, and other users get a like row. initView reads the
 * question and calls bindStatus, which picks the visible layouts and, for statuses 2 and 4, calls
 * presenter.showProgress. onDetailLoaded builds the thread list with the question on top. Clicks
 * call the presenter (showEmpty for the like row, hideProgress for send), and buildParams supplies
 * the request map for each code. likeQuestion and checkQuestion apply normal server results to the
 * thread and to the like state.
 */
package com.obsavan.ui.question_im_mvp.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obsavan.R;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.base.view.BaseActivity;
import com.obsavan.ui.question_im_mvp.adapter.QaListAdapter;
import com.obsavan.ui.question_im_mvp.contract.QaDetailContract;
import com.obsavan.ui.question_im_mvp.entity.QAInfoV3;
import com.obsavan.ui.question_im_mvp.entity.QAListInfoV3;
import com.obsavan.ui.question_im_mvp.presenter.QuestionActionPresenter;
import com.rentaria.api.rxjava.ApiConstants;
import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.rentaria.servercode.old.ServerCode;
import com.rentaria.util.sp.SPUtils;
import com.utils.LengthFilter;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.ListIterator;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.question_detail_activity)
public class QuestionDetailActivity extends BaseActivity implements QaDetailContract.Presenter {

    @ViewById
    View appBarLayout;
    @ViewById
    CircleImageView doctorHeader;
    @ViewById
    TextView titleView;
    @ViewById
    TextView doctorNameView;
    @ViewById
    TextView doctorJobView;
    @ViewById
    TextView doctorHospitalView;
    @ViewById
    TextView praiseView;
    @ViewById
    TextView collectView;
    @ViewById
    TextView statusView;
    @ViewById
    TextView contentView;
    @ViewById
    RelativeLayout doctorInfoLayout;
    @ViewById
    RelativeLayout sendMsgLayout;
    @ViewById
    RelativeLayout bottomLayout;
    @ViewById
    EditText sendEditText;
    @ViewById
    LinearLayout waitingLayout;
    @ViewById
    LinearLayout praiseLayout;
    @ViewById
    SwipeRefreshLayout refreshLayout;
    @ViewById
    RecyclerView recyclerView;
    /**
     * Set once from the intent extra. buildParams, onDetailLoaded and onDoctorClick all read it,
     * and it becomes the first entry of the thread.
     */
    private QAInfoV3 question;
    private LinearLayoutManager layoutManager;
    private QaDetailContract.View2 presenter;
    /**
     * Takes the server's value in onDetailLoaded and flips on each normal result in checkQuestion.
     */
    private boolean isLiked = false;
    /**
     * Set by bindStatus and passed to the adapter in onDetailLoaded.
     */
    private boolean isSelfQuestion = false;
    private int likeCount;
    private QaListAdapter adapter;

    @AfterViews
    void initView() {
        setStatusBarPadding(appBarLayout);
        // Created before bindStatus, which may call presenter.showProgress, so the presenter must
        // be set through setPresenter by then.
        new QuestionActionPresenter(this);
        // Turns off the pull-to-refresh gesture.
        refreshLayout.setEnabled(false);
        titleView.setText(R.string.tv_ques_pqt);
        // Loaded before bindStatus, which compares userInfo.userId with the question owner's id.
        userInfo = SPUtils.getUserInfo(context);
        question = (QAInfoV3) getIntent().getSerializableExtra("INTENT_QUESTION_INFO");
        // Requires the INTENT_QUESTION_INFO extra, because bindStatus reads question.getStatus()
        // straight away.
        bindStatus(question);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        // The filter and its message both use 200, the message as a string, so change the two
        // together.
        sendEditText.setFilters(new InputFilter[]{new LengthFilter(200, context, String.format(getString(R.string.you_can_input_most_count), "200"))});
    }

    @Click(R.id.iv_back)
    void onBack() {
        activityUtils.finishActivity(this);
    }

    @Click(R.id.ll_praise)
    void onPraise() {
        presenter.showEmpty();
    }

    @Click(R.id.rl_doctor_info)
    void onDoctorClick() {
        // A fresh Bundle each time. Without an answering doctor id it stays empty, and the doctor
        // page opens without INTENT_DOC_ID.
        bundle = new Bundle();
        if (question != null && !TextUtils.isEmpty(question.getAnwserDoc()))
            bundle.putString("INTENT_DOC_ID", question.getAnwserDoc());
        Navigator.openDoctorDetail(context, bundle);
    }

    @Click(R.id.btn_send)
    void onSendClick() {
        // Only a fully empty box is rejected. The text is not trimmed, so spaces alone pass.
        if (TextUtils.isEmpty(sendEditText.getText().toString())) {
            toastUtils.shortToast(R.string.tv_please_input_question_closely_content);
        } else {
            presenter.hideProgress();
        }
    }

    @Override
    public void setPresenter(@NonNull QaDetailContract.View2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public Map<String, Object> buildParams(int code) {
        Map<String, Object> params = new HashMap<>();
        switch (code) {
            case 1:
                params.put("userId", userInfo.getUserId());
                params.put("userType", "type_user");
                params.put("questionId", question.getId());
                break;
            case 2:
                params.put("questionId", question.getId());
                params.put("userId", userInfo.getUserId());
                params.put("userName", userInfo.getRealName());
                params.put("userType", "type_user");
                params.put("content", sendEditText.getText().toString());
                break;
            case 3:
                params.put("questionId", question.getId());
                params.put("actionType", isLiked ? 2 : 1);
                params.put("userId", userInfo.getUserId());
                params.put("userType", "type_user");
                break;
            default:
                params = null;
                break;
        }
        return params;

    }

    @Override
    public void onDetailLoaded(BaseObjEntityV2<QAListInfoV3> result) {
        // The like flag comes from the result, but the count comes from the question in the
        // intent.
        isLiked = result.getMessage().isLike();
        likeCount = question.getLikeCount();
        showPraiseCount(likeCount);
        // The question is tagged as a user entry and inserted at index 0, so the thread always
        // starts with it.
        question.setUserType("type_user");
        result.getMessage().getList().add(0, question);
        // Every doctor entry takes its head image from the question, so replies show the same
        // picture as the doctor header.
        for (ListIterator<QAInfoV3> iterator = result.getMessage().getList().listIterator(); iterator.hasNext(); ) {
            QAInfoV3 qaInfoV3 = iterator.next();
            if ("type_doc".equals(qaInfoV3.getUserType())) {
                qaInfoV3.setDocHeadImg(question.getDocHeadImg());
            }
        }
        // The adapter is first created here, so likeQuestion needs a prior onDetailLoaded.
        adapter = new QaListAdapter(context, result.getMessage().getList(), false,
                isSelfQuestion, question.getUserGender());
        recyclerView.setAdapter(adapter);
        // Scrolls to the end of the thread; for example, three replies plus the question give a
        // size of 4.
        layoutManager.scrollToPositionWithOffset(result.getMessage().getList().size(), 0);

    }

    @Override
    public void likeQuestion(int code) {
        // On a normal code, the sent text is appended as a user entry with the user's real name,
        // and then the box is cleared. The text is read before setText clears it. Any other code
        // leaves the text in the box.
        if (ServerCode.NORMAL.code == code) {
            adapter.addItem(new QAInfoV3(sendEditText.getText().toString(), userInfo.realName, "type_user"));
            sendEditText.setText("");
            recyclerView.smoothScrollToPosition(adapter.getDataSize());
        }
    }

    @Override
    public void checkQuestion(int code) {
        // Applies a normal like result locally. With isLiked false and likeCount 5, success gives
        // isLiked true and a count of 6, and the next success gives false and 5. Any other code
        // changes nothing.
        if (ServerCode.NORMAL.code == code) {
            isLiked = isLiked ? false : true;
            if (isLiked) {
                likeCount++;
            } else {
                likeCount--;
            }
            showPraiseCount(likeCount);
        }
    }

    private void bindStatus(QAInfoV3 question) {
        // A status outside 1 to 4 changes no views here but still goes through the owner check
        // below.
        switch (question.getStatus()) {
//            情况 1 审核中  2 审核成功  3 审核失败 4 审核成功且被医生回答
            case 1:
                statusView.setText(R.string.tv_question_examining_status);
                contentView.setText(R.string.tv_question_examining);
                statusView.setTextColor(getResources().getColor(R.color.blue_color_v2));
                statusView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.twxq_icon_sh), null, null, null);
                // Under review: the bottom bar and the doctor info are hidden, and the waiting
                // view is shown.
                bottomLayout.setVisibility(View.GONE);
                doctorInfoLayout.setVisibility(View.GONE);
                waitingLayout.setVisibility(View.VISIBLE);
                break;
            case 2:
                doctorInfoLayout.setVisibility(View.GONE);
                waitingLayout.setVisibility(View.GONE);
                // Hides both the doctor info and the waiting view and calls the presenter, as
                // status 4 does.
                presenter.showProgress();
                break;
            case 3:
                statusView.setText(getString(R.string.tv_question_examine_failed_status));
                // The server's fail reason fills the placeholder in the failure message.
                contentView.setText(String.format(getString(R.string.tv_question_examine_failed), question.getFailReason()));
                statusView.setTextColor(getResources().getColor(R.color.red_dark_v2));
                statusView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.twxq_icon_sb), null, null, null);
                bottomLayout.setVisibility(View.GONE);
                doctorInfoLayout.setVisibility(View.GONE);
                waitingLayout.setVisibility(View.VISIBLE);
                break;
            case 4:
                waitingLayout.setVisibility(View.GONE);
                doctorInfoLayout.setVisibility(View.VISIBLE);
                // ApiConstants resolves the image path to a full URL, and the default header shows
                // while the image loads.
                Glide.with(context).load(ApiConstants.getStaticResourceUrl(question.getDocHeadImg()))
                        .placeholder(R.mipmap.doctor_default_header).into(doctorHeader);
                doctorNameView.setText(question.getDocName());
                doctorJobView.setText(question.getDocTitle());
                // Hospital and section are joined with a tab.
                doctorHospitalView.setText(question.getDocHospName() + "\t" + question.getDocSectionName());
                presenter.showProgress();
                break;
        }
        // Owner check: the asker gets the send bar and the "my question" title, and anyone else
        // gets the like row.
        if (userInfo.userId.equals(question.getUserId())) {
            titleView.setText(R.string.tv_my_ques_pqt_);
            sendMsgLayout.setVisibility(View.VISIBLE);
            praiseLayout.setVisibility(View.GONE);
            isSelfQuestion = true;
        } else {
            praiseLayout.setVisibility(View.VISIBLE);
            sendMsgLayout.setVisibility(View.GONE);
            isSelfQuestion = false;
        }
    }

    private void showPraiseCount(int likeCount) {
        // Only the styling depends on isLiked; the count text is formatted from the argument.
        if (isLiked) {
            praiseLayout.setBackground(getResources().getDrawable(R.drawable.blue_bg_180));
            praiseView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.icon_zan_s), null, null, null);
            praiseView.setTextColor(getResources().getColor(R.color.tv_bg_white_s1));
        } else {
            praiseLayout.setBackground(getResources().getDrawable(R.drawable.praise_checked));
            praiseView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.icon_zan_n), null, null, null);
            praiseView.setTextColor(getResources().getColor(R.color.tv_bg_blue_c1));
        }
        praiseView.setText(String.format(context.getString(R.string.tv_praise_count), likeCount));
    }

}
