package com.velnezo.im.entity;

/**
 * The remote extension of a chat message: the question the message belongs to.
 */
public class RecontactExtras {
    private String questionId;

    public String getQuestionId() {
        return questionId;
    }
}
