/*
 * One service as shown in a list: provider name and type, ids, price and score as doubles, logo,
 * name, detail and an int status. Only the select flag can change after creation; every other
 * field is read-only.
 */
package com.obsavan.ui.appointmentservice.entity;

public class ServiceEntity {
    private String bodyName;
    private String bodyType;
    /**
     * Kept as a String rather than a number, so a caller must parse it before doing arithmetic.
     */
    private String commentNum;
    /**
     * Both id and serviceId are separate strings, and nothing in this class links the two.
     */
    private String id;
    private double price;
    private double score;
    private String serviceDetail;
    private String serviceId;
    private String serviceLogo;
    private String serviceName;
    private int status;
    private boolean select;

    public String getBodyName() {
        return bodyName;
    }

    public String getBodyType() {
        return bodyType;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public String getId() {
        return id;
    }

    public double getPrice() {
        return price;
    }

    public double getScore() {
        return score;
    }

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

    public int getStatus() {
        return status;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
