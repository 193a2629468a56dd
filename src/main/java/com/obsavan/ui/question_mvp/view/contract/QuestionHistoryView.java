/*
 * View callbacks that deliver a list of question history entries and a list of comments.
 */
package com.obsavan.ui.question_mvp.view.contract;

import com.obsavan.ui.question_mvp.entity.Comments;
import com.obsavan.ui.question_mvp.entity.QuestionHistory;

import java.util.List;

public interface QuestionHistoryView {

    void showHistory(List<QuestionHistory> list);

    void showCommentList(List<Comments> list);
}
