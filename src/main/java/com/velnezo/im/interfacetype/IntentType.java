/*
 * Shared string keys for extras passed between screens. Sender and receiver must use the same
 * constant, as the follow-up view holder does with FOLLOW_ID and TABLE_ID.
 */
package com.velnezo.im.interfacetype;

public interface IntentType {
    String INTENT_SEND_DIAMONDS = "INTENT_SEND_DIAMONDS";
    String INTENT_FROM_QUESTION = "INTENT_FROM_QUESTION";
    String INTENT_QUESTION_ID = "INTENT_QUESTION_ID";
    String INTENT_QUESTION_INFO = "INTENT_QUESTION_INFO";
    String INTENT_USER_ID = "INTENT_USER_ID";
    String INTENT_DOC_ID = "INTENT_DOC_ID";
    String INTENT_DOC_ACCOUNT = "INTENT_DOC_ACCOUNT";
    String INTENT_DOCTOR_ID = "intent_doctor_id";

    // 随访的ID
    String FOLLOW_ID = "FOLLOW_ID";
    // 随访表的ID
    String TABLE_ID = "TABLE_ID";

}
