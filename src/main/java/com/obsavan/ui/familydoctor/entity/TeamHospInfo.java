/*
 * A team name plus its members grouped by hospital. detailGroupByHospital holds one
 * TeamHospMemberInfo per group, each with a hospital name, latitude, longitude and a list of
 * TeamMembersBean. Data nests from team, to hospital group, to member.
 */
package com.obsavan.ui.familydoctor.entity;

import java.util.List;

public class TeamHospInfo {
    /**
     * The getter returns this list reference directly, so it is null when unset and callers must
     * null-check before iterating.
     */
    private List<TeamHospMemberInfo> detailGroupByHospital;
    private String teamName;

    public List<TeamHospMemberInfo> getDetailGroupByHospital() {
        return detailGroupByHospital;
    }

    public String getTeamName() {
        return teamName;
    }

    /**
     * One hospital group. Its coordinates are doubles that default to 0.0 when unset, which cannot
     * be told apart from a real zero.
     */
    public static class TeamHospMemberInfo {
        private String hospitalName;
        private double latitude;
        private double longitude;
        private List<TeamMembersBean> teamMembers;

        public String getHospitalName() {
            return hospitalName;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public List<TeamMembersBean> getTeamMembers() {
            return teamMembers;
        }

        /**
         * One member: adept, first name, name, head image, hospital name, job title, member type,
         * patient count, score, section, sex and user id.
         */
        public static class TeamMembersBean {
            private String adept;
            private String firstName;
            private String headImg;
            private String hospName;
            private String jobTitle;
            private String memberType;
            private String name;
            private int patientNum;
            /**
             * score is a string, unlike the int patientNum, so callers must parse it before any
             * numeric comparison.
             */
            private String score;
            private String section;
            private String sex;
            private String userId;

            public String getAdept() {
                return adept;
            }

            public String getFirstName() {
                return firstName;
            }

            /**
             * The only setter in this file: firstName can be rewritten after filling, while every
             * other field stays read-only.
             */
            public void setFirstName(String firstName) {
                this.firstName = firstName;
            }

            public String getHeadImg() {
                return headImg;
            }

            public String getHospName() {
                return hospName;
            }

            public String getJobTitle() {
                return jobTitle;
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

            public String getScore() {
                return score;
            }

            public String getSection() {
                return section;
            }

            public String getSex() {
                return sex;
            }

            public String getUserId() {
                return userId;
            }
        }
    }
}
