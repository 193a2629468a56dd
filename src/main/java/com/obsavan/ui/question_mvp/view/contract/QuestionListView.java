/*
 * Delivers one page of questions, a total count and a more-pages flag; QuestionMainActivityMvp
 * implements it.
 */
package com.obsavan.ui.question_mvp.view.contract;

import com.obsavan.ui.question_mvp.entity.QuestionListEntity;

import java.util.List;

public interface QuestionListView {

    void showQuestions(Integer totalNum, List<QuestionListEntity> QuestionList, boolean hasMore);
}
