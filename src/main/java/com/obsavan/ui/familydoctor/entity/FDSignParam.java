/*
 * Holds the parameters for a family-doctor signing as two parts: the chosen doctor, team and
 * service in SelectDoc, and the person signing in SignUser. The outer object only stores one of
 * each through plain getters and setters with no checks, so either part stays null until it is
 * set. Both parts are non-static inner classes, so each instance is tied to an enclosing
 * FDSignParam and must be built from one, as in param.new SelectDoc(). All three classes implement
 * Serializable, so the whole object can be passed as one serialized value.
 */
package com.obsavan.ui.familydoctor.entity;

import java.io.Serializable;

/**
 * @Description: 家签的时候需要的参数
 */
public class FDSignParam implements Serializable {
    /**
     * Null until setSelectDoc is called; the getter returns the same reference that was set, so
     * changes made through it show in this object.
     */
    private SelectDoc selectDoc;
    private SignUser signUser;

    public SelectDoc getSelectDoc() {
        return selectDoc;
    }

    public void setSelectDoc(SelectDoc selectDoc) {
        this.selectDoc = selectDoc;
    }

    public SignUser getSignUser() {
        return signUser;
    }

    public void setSignUser(SignUser signUser) {
        this.signUser = signUser;
    }

    /**
     * The doctor side of a signing: hospital, doctor, team and service ids, plus the service,
     * doctor and team names. Every field is a String that is stored without validation.
     */
    public class SelectDoc implements Serializable {
        private String hospitalId;
        private String docId;
        private String familyDoctorTeamId;
        private String serviceId;
        private String serviceName;
        private String signDoctorName;
        private String teamName;

        public String getHospitalId() {
            return hospitalId;
        }

        public void setHospitalId(String hospitalId) {
            this.hospitalId = hospitalId;
        }

        public String getDocId() {
            return docId;
        }

        public void setDocId(String docId) {
            this.docId = docId;
        }

        public String getFamilyDoctorTeamId() {
            return familyDoctorTeamId;
        }

        public void setFamilyDoctorTeamId(String familyDoctorTeamId) {
            this.familyDoctorTeamId = familyDoctorTeamId;
        }

        public String getServiceId() {
            return serviceId;
        }

        public void setServiceId(String serviceId) {
            this.serviceId = serviceId;
        }

        public String getServiceName() {
            return serviceName;
        }

        public void setServiceName(String serviceName) {
            this.serviceName = serviceName;
        }

        public String getSignDoctorName() {
            return signDoctorName;
        }

        public void setSignDoctorName(String signDoctorName) {
            this.signDoctorName = signDoctorName;
        }

        public String getTeamName() {
            return teamName;
        }

        public void setTeamName(String teamName) {
            this.teamName = teamName;
        }
    }

    /**
     * Details of the user who signs, each stored as an unchecked String. Because the class is
     * serializable, these values travel wherever the parent object is serialized.
     */
    public class SignUser implements Serializable {
        private String familyAddress;
        private String userClassify;
        private String userId;
        private String userIdcard;
        private String userLinkphone;
        private String userName;

        public String getFamilyAddress() {
            return familyAddress;
        }

        public void setFamilyAddress(String familyAddress) {
            this.familyAddress = familyAddress;
        }

        public String getUserClassify() {
            return userClassify;
        }

        public void setUserClassify(String userClassify) {
            this.userClassify = userClassify;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserIdcard() {
            return userIdcard;
        }

        public void setUserIdcard(String userIdcard) {
            this.userIdcard = userIdcard;
        }

        public String getUserLinkphone() {
            return userLinkphone;
        }

        public void setUserLinkphone(String userLinkphone) {
            this.userLinkphone = userLinkphone;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }
}
