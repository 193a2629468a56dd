/*
 * Bundles a question id, a numeric status and a type string, all fixed at construction and
 * read-only.
 */
package com.obsavan.ui.question_mvp.entity;

public class QuestionId {
    private String questionId;
    private int status;
    private String type;

    public String getQuestionId() {
        return questionId;
    }

    public int getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    /**
     * Nothing is validated: null ids or type strings are stored as given.
     */
    public QuestionId(String questionId, int status, String type) {
       this.questionId = questionId;
       this.status = status;
       this.type = type;
    }
}
