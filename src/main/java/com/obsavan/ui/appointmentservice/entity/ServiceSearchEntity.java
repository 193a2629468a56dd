/*
 * Result of a search, split into a hospital list and a service list. Nothing in the class
 * initializes either list, so a caller should check each for null before iterating.
 */
package com.obsavan.ui.appointmentservice.entity;

import java.util.List;

public class ServiceSearchEntity {
    private List<HospListBean> hospList;
    private List<ServiceListBean> serviceList;

    public List<HospListBean> getHospList() {
        return hospList;
    }

    public List<ServiceListBean> getServiceList() {
        return serviceList;
    }

    /**
     * A hospital hit carries only its id and name.
     */
    public static class HospListBean {
        private String hospitalId;
        private String hospitalName;

        public String getHospitalId() {
            return hospitalId;
        }

        public String getHospitalName() {
            return hospitalName;
        }
    }

    /**
     * A service hit carries only id, name, logo and detail, a subset of the fields ServiceEntity
     * holds.
     */
    public static class ServiceListBean {
        private String serviceDetail;
        private String serviceId;
        private String serviceLogo;
        private String serviceName;

        public String getServiceDetail() {
            return serviceDetail;
        }

        public String getServiceId() {
            return serviceId;
        }

        public String getServiceLogo() {
            return serviceLogo;
        }

        public String getServiceName() {
            return serviceName;
        }
    }
}
