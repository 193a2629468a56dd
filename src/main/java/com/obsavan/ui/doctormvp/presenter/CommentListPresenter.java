/*
 * Builds the query map for one comment page, passes it with a BaseSubscriber to
 * DoctorController.getCommentPage, and sends the page contents, total row count and next-page flag
 * to DoctorCommentView.
 */
package com.obsavan.ui.doctormvp.presenter;

import android.content.Context;

import com.obsavan.ui.doctormvp.DoctorController;
import com.obsavan.ui.doctormvp.entity.DoctorComment;
import com.obsavan.ui.doctormvp.view.callback.DoctorCommentView;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.api.rxjava.SubscriberOnErrorListener;
import com.rentaria.api.rxjava.SubscriberOnNextListener;
import com.rentaria.base.entityv2.BasePagerListEntityV2;
import com.rentaria.util.param.ParamUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads one page of a doctor's comments. Every outcome ends in exactly one showComments call, and
 * a null result or message, or an error, gives (null, 0, false).
 */
public class CommentListPresenter {
    private Context context;
    private DoctorCommentView view;
    private DoctorController doctorController;

    public CommentListPresenter(Context context, DoctorCommentView view) {
        this.context = context;
        this.view = view;
        doctorController = new DoctorController();
    }

    /**
     * pageIndex goes out under the key "page" unchanged. No range check is made on either number.
     */
    public void loadComments(String docId, int pageIndex, int pageSize) {
        Map<String, Object> params = new HashMap<>();
        params.put("docId", docId);
        params.put("pageSize", pageSize);
        params.put("page", pageIndex);
        BaseSubscriber.closeCurrentLoadingDialog();
        doctorController.getCommentPage(new BaseSubscriber<>(context,
                        new SubscriberOnNextListener() {
                            @Override
                            public void onNext(Object o) {
                                // Short-circuit evaluation means the cast runs only when o is
                                // non-null. A non-null result of another type would throw
                                // ClassCastException here.
                                if (o == null || ((BasePagerListEntityV2<DoctorComment>) o).getMessage() == null) {
                                    view.showComments(null, 0, false);
                                } else {
                                    BasePagerListEntityV2<DoctorComment> result = (BasePagerListEntityV2<DoctorComment>) o;
                                    // The list inside the message is not null-checked, so a
                                    // missing list reaches the view as null together with the
                                    // server's row count.
                                    view.showComments(result.getMessage().getList(), result.getMessage().getAllRow(), result.getMessage().isHasNextPage());
                                }
                            }
                        }, new SubscriberOnErrorListener() {
                    @Override
                    public void onError(Object o) {
                        view.showComments(null, 0, false);
                    }
                }),
                ParamUtils.convertParam(params));
    }
}
