/*
 * Read-only snapshot of one service's details: text fields such as address, rules, area, method,
 * time text and suitable people, int flags for collection and status, and three lists of contacts,
 * pictures and prices. Every field has only a getter. The list getters hand back the stored list
 * itself, so a caller that changes a returned list changes this object. The nested classes each
 * describe one list entry, and Contacts is also reused by ServiceOrderEntity.
 */
package com.obsavan.ui.appointmentservice.entity;

import java.util.List;

public class ServiceDetailEntity {
    private String address;
    private String appointmentRule;
    private String area;
    private String bodyName;
    private int collectFlag;
    private List<Contacts> contacts;
    private List<Pics> pics;
    private List<Prices> prices;
    private String serviceDetail;
    private String serviceLogo;
    private String serviceMethod;
    private String serviceName;
    private String serviceTimeText;
    private String serviceType;
    private int status;
    private String suitablePeople;

    public String getAddress() {
        return address;
    }

    public String getAppointmentRule() {
        return appointmentRule;
    }

    public String getArea() {
        return area;
    }

    public String getBodyName() {
        return bodyName;
    }

    public int getCollectFlag() {
        return collectFlag;
    }

    public List<Contacts> getContacts() {
        return contacts;
    }

    public List<Pics> getPics() {
        return pics;
    }

    public List<Prices> getPrices() {
        return prices;
    }

    public String getServiceDetail() {
        return serviceDetail;
    }

    public String getServiceLogo() {
        return serviceLogo;
    }

    public String getServiceMethod() {
        return serviceMethod;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getServiceTimeText() {
        return serviceTimeText;
    }

    public String getServiceType() {
        return serviceType;
    }

    public int getStatus() {
        return status;
    }

    public String getSuitablePeople() {
        return suitablePeople;
    }

    /**
     * Each price entry carries only a double amount; a detail can hold several of them in its
     * prices list.
     */
    public static class Prices {
        private double price;

        public double getPrice() {
            return price;
        }
    }

    /**
     * One contact person. ServiceOrderEntity declares its contacts with this same type, so a field
     * change here affects both records.
     */
    public static class Contacts {
        private String docAccount;
        private String docHeadImg;
        private String docHosppitalName;
        private String docId;
        private String docName;
        private String docSectionName;
        private String jobTitle;

        public String getDocAccount() {
            return docAccount;
        }

        public String getDocHeadImg() {
            return docHeadImg;
        }

        public String getDocHosppitalName() {
            return docHosppitalName;
        }

        public String getDocId() {
            return docId;
        }

        public String getDocName() {
            return docName;
        }

        public String getDocSectionName() {
            return docSectionName;
        }

        public String getJobTitle() {
            return jobTitle;
        }
    }

    /**
     * One picture, given only by its image URL string.
     */
    public static class Pics {
        private String imgUrl;

        public String getImgUrl() {
            return imgUrl;
        }
    }
}
