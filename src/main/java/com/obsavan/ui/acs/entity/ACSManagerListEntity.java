/*
 * Holds one record of a manager list as read-only data: its id and type, the id of the user who
 * added it plus that user's profile, and a RecordContent. No setters exist, so unset fields read
 * as null.
 */
package com.obsavan.ui.acs.entity;

public class ACSManagerListEntity {
    private String id;
    private String recordType;
    private String recordAddUserId;
    private RecordUser recordAddUser;
    private RecordContent recordContent;

    /**
     * Static nested, so other entities such as MedicalAdviceEntity's hospitalUser reuse it without
     * an enclosing instance.
     */
    public static class RecordUser {
        private String name;
        private String hospName;
        private String section;
        private String jobTitle;

        public String getName() {
            return name;
        }

        public String getHospName() {
            return hospName;
        }

        public String getSection() {
            return section;
        }

        public String getJobTitle() {
            return jobTitle;
        }
    }

    public String getId() {
        return id;
    }

    public String getRecordType() {
        return recordType;
    }

    public String getRecordAddUserId() {
        return recordAddUserId;
    }

    public RecordUser getRecordAddUser() {
        return recordAddUser;
    }

    public RecordContent getRecordContent() {
        return recordContent;
    }
}
