/*
 * Holds one hospital visit card: card number and type, hospital id and name, the patient's
 * identity card number and type, a patient code and a status. Beside these read-only values it
 * keeps an ischecked flag, the only field with a setter.
 */
package com.obsavan.ui.appointmentmvp.entity;

public class VisitCardInfo {
    private String cardNo;
    private String cardType;
    private String hospId;
    private String hospName;
    private String id;
    private String patientIdentityCardNumber;
    /**
     * Int type code here, while cardType above is a String.
     */
    private int patientIdentityCardType;
    private String patientcode;
    private int status;
    private boolean ischecked;

    public String getCardNo() {
        return cardNo;
    }

    public String getCardType() {
        return cardType;
    }

    public String getHospId() {
        return hospId;
    }

    public String getHospName() {
        return hospName;
    }

    public String getId() {
        return id;
    }

    public String getPatientIdentityCardNumber() {
        return patientIdentityCardNumber;
    }

    public int getPatientIdentityCardType() {
        return patientIdentityCardType;
    }

    public String getPatientcode() {
        return patientcode;
    }

    public int getStatus() {
        return status;
    }

    public void setIschecked(boolean ischecked) {
        this.ischecked = ischecked;
    }

    public boolean ischecked() {
        return ischecked;
    }
}
