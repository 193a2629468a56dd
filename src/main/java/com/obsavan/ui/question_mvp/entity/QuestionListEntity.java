/*
 * Holds one question-list row: question text and state, reward, submitter, assigned doctor and
 * answer summary. There are no constructors or setters, so every field keeps its Java default
 * (null, 0 or false) unless it is filled by something other than this class's methods.
 */
package com.obsavan.ui.question_mvp.entity;

import java.util.List;

public class QuestionListEntity {
    private String questionId;
    private String questionType;
    private String content;
    private long createTime;
    private int status;
    /**
     * status and answerStatus are separate int codes; nothing in this class relates one to the
     * other.
     */
    private int answerStatus;
    private int rewardDiamond;
    /**
     * A doctor-submitted flag is stored as an int, unlike read, which is a real boolean.
     */
    private int isDocSubmit;
    private String submitUserId;
    private String docId;
    private String docName;
    private String docAccid;
    /**
     * Doctor head images are a list of strings, not a single URL like docName is a single name.
     */
    private List<String> docHeadImag;
    private String answerDoc;
    /**
     * answerDocNum is a count that is kept apart from the answerDoc string, and nothing here keeps
     * the two in step.
     */
    private int answerDocNum;
    private boolean read;

    public String getQuestionId() {
        return questionId;
    }

    public String getQuestionType() {
        return questionType;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getStatus() {
        return status;
    }

    public int getAnswerStatus() {
        return answerStatus;
    }

    public int getRewardDiamond() {
        return rewardDiamond;
    }

    public int getIsDocSubmit() {
        return isDocSubmit;
    }

    public String getSubmitUserId() {
        return submitUserId;
    }

    public String getDocId() {
        return docId;
    }

    public String getDocName() {
        return docName;
    }

    public String getDocAccid() {
        return docAccid;
    }

    public List<String> getDocHeadImag() {
        return docHeadImag;
    }

    public String getAnswerDoc() {
        return answerDoc;
    }

    public int getAnswerDocNum() {
        return answerDocNum;
    }

    public boolean isRead() {
        return read;
    }
}
