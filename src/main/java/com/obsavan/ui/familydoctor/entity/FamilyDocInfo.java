/*
 * Carries a doctor's id, hospital id and name as one serializable value. The constructor takes all
 * three up front, but the setters let each one be replaced later, and nothing checks for null or
 * empty values.
 */
package com.obsavan.ui.familydoctor.entity;

import java.io.Serializable;

public class FamilyDocInfo implements Serializable {
    private String docId;
    private String hospId;
    private String docName;

    public FamilyDocInfo(String docId, String hospId, String docName) {
        this.docId = docId;
        this.hospId = hospId;
        this.docName = docName;
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getHospId() {
        return hospId;
    }

    public void setHospId(String hospId) {
        this.hospId = hospId;
    }

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }
}
