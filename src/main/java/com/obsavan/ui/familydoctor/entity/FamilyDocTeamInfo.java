/*
 * A team with its id, its name and a list of TeamInfo members. Each member carries name, first
 * name, head image, member type, patient count, sex and user id.
 */
package com.obsavan.ui.familydoctor.entity;

import java.util.List;

public class FamilyDocTeamInfo {
    private String id;
    /**
     * getTeamMembers returns this reference directly, so it is null when unset.
     */
    private List<TeamInfo> teamMembers;
    private String teamName;

    public String getId() {
        return id;
    }

    public List<TeamInfo> getTeamMembers() {
        return teamMembers;
    }

    public String getTeamName() {
        return teamName;
    }

    /**
     * setFirstName is the only setter, so firstName is the one member field callers can overwrite
     * after the object is filled.
     */
    public static class TeamInfo {
        private String firstName;
        private String headImg;
        private String memberType;
        private String name;
        /**
         * patientNum is 0 when unset.
         */
        private int patientNum;
        private String sex;
        private String userId;

        public String getFirstName() {
            return firstName;
        }

        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        public String getUserId() {
            return userId;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getMemberType() {
            return memberType;
        }

        public String getName() {
            return name;
        }

        public int getPatientNum() {
            return patientNum;
        }

        public String getSex() {
            return sex;
        }
    }
}
