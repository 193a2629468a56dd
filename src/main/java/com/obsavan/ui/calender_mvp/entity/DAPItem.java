/*
 * Read-only item of four strings (content, docName, hospName and sectionName), each exposed
 * through a getter only.
 */
package com.obsavan.ui.calender_mvp.entity;

public class DAPItem {
    private String content;
    private String docName;
    private String hospName;
    private String sectionName;

    public String getContent() {
        return content;
    }

    public String getDocName() {
        return docName;
    }

    public String getHospName() {
        return hospName;
    }

    public String getSectionName() {
        return sectionName;
    }
}
