/*
 * Read-only description of a service offer: banner, free text, original and pay prices, team name,
 * the unitl string, and a list of TeamList entries. Each TeamList holds hospital and location data
 * plus a nested list of Doctor entries. showPrice is the only method that computes a value,
 * formatting the original price for display. TeamList and Doctor each have an empty constructor
 * and a field-filling one, so they can be built blank or populated in code.
 */
package com.obsavan.ui.chronicdiseaseservicemvp.entity;

import java.util.List;

public class CDServiceEntity {
    private List<TeamList> teamList;
    private String banner;
    private String freeText;
    /**
     * Prices are doubles, so they carry binary rounding, and string concatenation prints them in
     * Double.toString form.
     */
    private double originalPrice;
    private double payPrice;
    private String teamName;
    private String unitl;

    public String getBanner() {
        return banner;
    }

    public String getFreeText() {
        return freeText;
    }

    public double getOriginalPrice() {
        return originalPrice;
    }

    public double getPayPrice() {
        return payPrice;
    }

    public String getTeamName() {
        return teamName;
    }

    public String getUnitl() {
        return unitl;
    }

    public List<TeamList> getTeamList() {
        return teamList;
    }

    /**
     * Uses originalPrice, not payPrice, and prefixes the ¥ sign to the Double.toString output. For
     * example, 99.0 gives "¥99.0" and 19.5 gives "¥19.5"; there is no fixed two-decimal
     * formatting.
     */
    public String showPrice() {
        return "¥" + originalPrice;
    }

    /**
     * One hospital-side entry with its location. The doctor list passed to the constructor is
     * stored by reference, so later changes to that list show through getDoctorList.
     */
    public static class TeamList {
        private String address;
        private List<Doctor> doctorList;
        private String gradeType;
        private String headImgUrl;
        private String hospName;
        private String hospType;
        private String hospitalId;
        private String jobTitle;
        /**
         * latitude and longitude default to 0.0 when unset, which is indistinguishable from a real
         * zero coordinate.
         */
        private double latitude;
        private String lineType;
        private String logoUrl;
        private double longitude;
        private String realName;
        private String section;
        private int social;
        private String userId;

        /**
         * Leaves every field at its default: null references and 0 for numbers.
         */
        public TeamList() {
        }

        /**
         * Parameter order differs from field order, with hospType first. Only eight of the sixteen
         * fields are set: gradeType, headImgUrl, jobTitle, lineType, realName, section, social and
         * userId keep their defaults.
         */
        public TeamList(String hospType, String hospitalId, String address, String hospName,
                        List<Doctor> doctorList, double latitude, double longitude, String logoUrl) {
            this.hospType = hospType;
            this.hospitalId = hospitalId;
            this.address = address;
            this.hospName = hospName;
            this.doctorList = doctorList;
            this.latitude = latitude;
            this.longitude = longitude;
            this.logoUrl = logoUrl;
        }

        public String getAddress() {
            return address;
        }

        public List<Doctor> getDoctorList() {
            return doctorList;
        }

        public String getGradeType() {
            return gradeType;
        }

        public String getHeadImgUrl() {
            return headImgUrl;
        }

        public String getHospName() {
            return hospName;
        }

        public String getHospType() {
            return hospType;
        }

        public String getHospitalId() {
            return hospitalId;
        }

        public String getJobTitle() {
            return jobTitle;
        }

        public double getLatitude() {
            return latitude;
        }

        public String getLineType() {
            return lineType;
        }

        public String getLogoUrl() {
            return logoUrl;
        }

        public double getLongitude() {
            return longitude;
        }

        public String getRealName() {
            return realName;
        }

        public String getSection() {
            return section;
        }

        public int getSocial() {
            return social;
        }

        public String getUserId() {
            return userId;
        }

        /**
         * One doctor inside a TeamList, holding id, section, name, job title, line type and head
         * image URL.
         */
        public static class Doctor {
            private String docId;
            private String section;
            private String realName;
            private String jobTitle;
            private String lineType;
            private String headImgUrl;

            public Doctor() {
            }

            /**
             * Assigns all six fields in parameter order. All six are Strings, so swapped arguments
             * still compile.
             */
            public Doctor(String docId, String section, String realName, String jobTitle,
                          String lineType, String headImgUrl) {
                this.docId = docId;
                this.section = section;
                this.realName = realName;
                this.jobTitle = jobTitle;
                this.lineType = lineType;
                this.headImgUrl = headImgUrl;
            }

            public String getDocId() {
                return docId;
            }

            public String getSection() {
                return section;
            }

            public String getRealName() {
                return realName;
            }

            public String getJobTitle() {
                return jobTitle;
            }

            public String getLineType() {
                return lineType;
            }

            public String getHeadImgUrl() {
                return headImgUrl;
            }
        }
    }
}
