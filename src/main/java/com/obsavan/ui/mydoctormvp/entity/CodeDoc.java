/*
 * Holds a user id, a doctor id, a type and an int doc_or_pat. Only userId and type can be changed
 * after the object is filled.
 */
package com.obsavan.ui.mydoctormvp.entity;

public class CodeDoc {
    private String userId;
    private String docId;
    private String type;
    /**
     * An int, so it reads 0 when never set.
     */
    private int doc_or_pat;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDocId() {
        return docId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getDoc_or_pat() {
        return doc_or_pat;
    }
}
