/*
 * Serializable holder for a question id, a diamond amount, an int flag for document submission, a
 * document id and a submitting user id. One of four constructors fills it, and plain accessors
 * read or change it afterwards.
 */
package com.rentaria.base.entityv1;

import java.io.Serializable;

public class P2pParamInfo implements Serializable {
    private String questionId;
    private int sendDiamonds;
    private int isDocSubmit;
    private String docId;
    private String  submitUserId;

    /**
     * Only the diamond amount and the flag are set here. questionId, docId and submitUserId stay
     * null until their setters are called.
     */
    public  P2pParamInfo(int sendDiamonds,int  isDocSubmit){
        this.sendDiamonds = sendDiamonds;
        this.isDocSubmit = isDocSubmit;
    }

    public  P2pParamInfo(String  questionId,int sendDiamonds,int  isDocSubmit){
        this.questionId = questionId;
        this.sendDiamonds = sendDiamonds;
        this.isDocSubmit = isDocSubmit;
    }

    /**
     * This is the only constructor that sets submitUserId. The four-argument one below leaves it
     * null.
     */
    public  P2pParamInfo(String  questionId,int sendDiamonds,int  isDocSubmit,String  docId,String  submitUserId){
        this.questionId = questionId;
        this.sendDiamonds = sendDiamonds;
        this.isDocSubmit = isDocSubmit;
        this.docId = docId;
        this.submitUserId = submitUserId;
    }


    public  P2pParamInfo(String  questionId,int sendDiamonds,int  isDocSubmit, String  docId){
        this.questionId = questionId;
        this.sendDiamonds = sendDiamonds;
        this.isDocSubmit = isDocSubmit;
        this.docId = docId;
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getSubmitUserId() {
        return submitUserId;
    }

    public void setSubmitUserId(String submitUserId) {
        this.submitUserId = submitUserId;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public int getSendDiamonds() {
        return sendDiamonds;
    }

    public void setSendDiamonds(int sendDiamonds) {
        this.sendDiamonds = sendDiamonds;
    }

    public int getIsDocSubmit() {
        return isDocSubmit;
    }

    public void setIsDocSubmit(int isDocSubmit) {
        this.isDocSubmit = isDocSubmit;
    }
}
