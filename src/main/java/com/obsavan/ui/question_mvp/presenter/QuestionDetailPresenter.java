/*
 * Drives the question detail screen: it loads the detail and pages of answers, adopts an answer,
 * posts an answer or reply, sends a thanks voucher to an answerer and checks the question's
 * status. Each request builds a form map from its arguments and the base presenter's mUser, then
 * runs on a new QuestionController. Only results with a non-null message or a normal server code
 * are forwarded to the QuestionDetailView, while loadQuestionStatus reports only errors.
 */
package com.obsavan.ui.question_mvp.presenter;

import android.content.Context;
import android.util.Log;

import com.obsavan.ui.question_mvp.QuestionController;
import com.obsavan.ui.question_mvp.entity.Comments;
import com.obsavan.ui.question_mvp.entity.QuestionDetail;
import com.obsavan.ui.question_mvp.view.contract.QuestionDetailView;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.api.rxjava.SubscriberOnErrorListener;
import com.rentaria.api.rxjava.SubscriberOnNextListener;
import com.rentaria.base.entityv2.BaseEntityV2;
import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.rentaria.base.entityv2.BasePagerListEntityV2;
import com.rentaria.base.rx.BasePresenterV2;
import com.rentaria.fileuploaddownload.entity.ImageFileUploadResult;
import com.rentaria.servercode.old.ServerCode;
import com.rentaria.util.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuestionDetailPresenter extends BasePresenterV2 {
    private QuestionDetailView view;

    public QuestionDetailPresenter(Context context, QuestionDetailView view) {
        super(context);
        this.view = view;
    }

    /**
     * 问题详情
     */
    public void loadQuestionDetail(String questionId) {
        // The id is keyed questionId here, but question_id in the answer-list and adopt maps.
        Map<String, Object> map = new HashMap<>();
        map.put("questionId", questionId);
        map.put("userType", "type_user");
        map.put("userId", mUser.userId);
        new QuestionController().loadQuestionDetail(new BaseSubscriber<BaseObjEntityV2<QuestionDetail>>(context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object o) {
                BaseObjEntityV2<QuestionDetail> entity = (BaseObjEntityV2<QuestionDetail>) o;
                if (entity == null || entity.getMessage() == null) return;
                view.showDetail(entity.getMessage());
            }
        }), map);
    }

    /**
     * 问题答复列表
     */
    public void loadAnswerList(int page, int pageSize, String questionId) {
        Map map = new HashMap<>();
        map.put("question_id", questionId);
        map.put("page", page);
        map.put("pageSize", pageSize);
        // Logs the request map as JSON at error level each time a page is requested.
        Log.e("QuestionPresenter", "questionListAnsward: " + gson.toJson(map));
        new QuestionController().loadComments(new BaseSubscriber<BasePagerListEntityV2<Comments>>(context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object o) {
                BasePagerListEntityV2<Comments> entity = (BasePagerListEntityV2<Comments>) o;
                if (entity == null || entity.getMessage() == null) return;
                // The view gets the total row count, this page's answers and whether another page
                // exists.
                view.showComments(entity.getMessage().getAllRow(), entity.getMessage().getList(), entity.getMessage().isHasNextPage());
            }
        }), map);
    }

    /**
     * docId and docType are sent as acceptUserId and acceptUserType, alongside the comment id and
     * question id.
     */
    public void acceptAnswer(String commentId, String questionId, String docId, String docType) {
        Map<String, Object> map = new HashMap<>();
        map.put("commentId", commentId);
        map.put("question_id", questionId);
        map.put("acceptUserId", docId);
        map.put("acceptUserType", docType);
        new QuestionController().updateQuestionStatus(new BaseSubscriber<BaseEntityV2>(context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object o) {
                BaseEntityV2 entity = (BaseEntityV2) o;
                // Success is reported through view.showLoading, and a null reply or a non-normal
                // code leaves the view unchanged.
                if (entity == null || entity.getCode() != ServerCode.NORMAL.code) return;
                view.showLoading();
            }
        }), map);
    }

    /**
     * With a null answer, the post is top-level, and commentId, parentId and the three appoint
     * fields are empty strings. With an answer, it is a reply; for example, replying to comment c7
     * sends both commentId and parentId as c7 and addresses that comment's author through the
     * appoint fields.
     */
    public void sendAnswer(String questionId, Comments answer, String content, List<ImageFileUploadResult> images) {
        Map map = new HashMap<>();
        map.put("commentId", answer == null ? "" : answer.getId());
        map.put("questionId", questionId);
        map.put("answerUserId", mUser.userId);
        map.put("answerUserType", "type_user");
        map.put("content", content);
        map.put("answerSection", "");
        map.put("answerUserName", mUser.realName);
        map.put("answerUserAccount", mUser.account);
        map.put("appointUserId", answer == null ? "" : answer.getAnswerUserId());
        map.put("appointUserName", answer == null ? "" : answer.getAnswerUserName());
        map.put("appointUserType", answer == null ? "" : answer.getAnswerUserType());
        map.put("parentId", answer == null ? "" : answer.getId());
        // Images are serialized to one JSON string, and a null image list sends an empty string.
        map.put("sourceArray", images == null ? "" : gson.toJson(images));
        // The full map, including the user's name and the content, is logged at error level.
        Log.e("QuestionDetail", "sendMsg: " + gson.toJson(map));
        new QuestionController().submitQuestion(new BaseSubscriber<BaseEntityV2>(context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object o) {
                BaseEntityV2 entity = (BaseEntityV2) o;
                if (entity == null || entity.getCode() != ServerCode.NORMAL.code) return;
                // A normal code hides the loading state, and failures leave it as it is.
                view.hideLoading();
            }
        }), map);
    }

    /**
     * Sends a fixed thanks of one voucher to the answer's author, with payNeed set to no and both
     * money fields empty. The answer must be non-null, because its doctor, hospital and section
     * fields are read directly.
     */
    public void giveThanks(Comments answer) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", "type_out");
        map.put("chargeType", "type_voucher");
        map.put("businessType", "type_give_doc");
        map.put("userId", mUser.userId);
        map.put("userType", "type_user");
        map.put("userName", mUser.realName);
        map.put("payNeed", "pay_need_no");
        map.put("tradeVoucher", 1);
        map.put("docName", answer.getAnswerUserName());
        map.put("remark", "感谢");
        map.put("docId", answer.getAnswerUserId());
        map.put("docType", "type_doc");
        map.put("realPayMoney", "");
        map.put("payMoney", "");
        map.put("userAccount", mUser.account);
        map.put("docAccount", answer.getAnswerUserAccount());
        map.put("hospId", answer.getAnswerUserHospId());
        map.put("hospName", answer.getAnswerUserHospName());
        map.put("secId", answer.getAnswerUserSectionId());
        map.put("secName", answer.getAnswerUserSectionName());
        // Uses Utils.context and an untyped subscriber whose reply is read back as
        // BaseObjEntityV2, and only a normal code calls view.showEmpty.
        new QuestionController().sendDiamonds(new BaseSubscriber<>(Utils.context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object o) {
                BaseObjEntityV2<Object> entity = (BaseObjEntityV2<Object>) o;
                if (entity == null || entity.getCode() != ServerCode.NORMAL.code) return;
                view.showEmpty();
            }
        }), map);
    }

    public void loadQuestionStatus(String questionId) {
        Map<String, Object> map = new HashMap<>();
        map.put("questionId", questionId);
        map.put("userId", mUser.userId);
        map.put("userType", "type_user");
        // Any loading dialog still open is closed before the status request starts.
        BaseSubscriber.closeCurrentLoadingDialog();
        // Success is ignored, and only an error reaches the view, through showError.
        new QuestionController().submitFeedback(new BaseSubscriber<BaseEntityV2>(context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object o) {
            }
        }, new SubscriberOnErrorListener() {
            @Override
            public void onError(Object o) {
                view.showError();
            }
        }), map);
    }
}
