/*
 * View callbacks for a question detail screen: loading state, the detail itself, paged comments
 * with a total and a more flag, and empty or error states.
 */
package com.obsavan.ui.question_mvp.view.contract;

import com.obsavan.ui.question_mvp.entity.Comments;
import com.obsavan.ui.question_mvp.entity.QuestionDetail;

import java.util.List;

/**
 * 问题详情
 */
public interface QuestionDetailView {

    void showLoading();

    void hideLoading();

    void showDetail(QuestionDetail detail);

    void showComments(int allTotal, List<Comments> list, boolean hasMore);

    void showEmpty();

    void showError();
}
