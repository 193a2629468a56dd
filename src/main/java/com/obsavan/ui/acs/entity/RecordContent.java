/*
 * Carries the content of one ACS record as a mutable bean. Every value except period is a String,
 * and each has a getter and setter that store or return it unchanged. Nothing is validated,
 * defaulted or derived, so callers get back exactly what was set, and unset strings stay null.
 */
package com.obsavan.ui.acs.entity;

import java.io.Serializable;

/**
 * Serializable lets an instance be put into a Bundle or Intent extra. Because no serialVersionUID
 * is declared, the runtime computes one from the class shape, so adding, removing or renaming a
 * field makes earlier serialized copies unreadable.
 */
public class RecordContent implements Serializable{
    private String vitalSigns;//生命体征
    /**
     * CTnT, CTni and Killip keep an upper-case first letter as field names. Their setters assign
     * them without this because each parameter name differs from its field only in case.
     */
    private String CTnT;
    private String CTni;
    private String Killip;
    private String address;
    private String breathe;
    private String operationName;
    /**
     * Measurements such as bloodPressure, pulse, breathe and heartRate are plain strings. A value
     * like 120/80 is kept verbatim and is never checked as a number.
     */
    private String bloodPressure;//血压
    private String docName;
    private String serumCreatinine;
    private String diseaseAddress;
    private String result;
    private String pulse;
    /**
     * Each field ending in Other is a separate string beside its base field. Nothing here links
     * addressOther to address, so setting one never clears or changes the other.
     */
    private String addressOther;
    private String measures;
    private String firstEcgPic;
    private String patientsToOther;
    private String vitalSignsOther;//生命体征其他
    /**
     * reportTime, firstEcgQzTime, operationTime and time are strings too. Their date format is
     * whatever the caller stores, and no parsing happens here.
     */
    private String reportTime;
    private String firstEcgQzTime;
    private String evaluatingSeverityOther;//评估危险等级其他
    private String patientsTo;
    private String evaluatingSeverity;
    private String operationTime;
    private String heartRate;
    /**
     * period is the only primitive field. An unset period reads as 0 instead of null, so 0 cannot
     * be told apart from a missing value.
     */
    private int period;//时间间隔
    private String flowUpTableStructureId;
    /**
     * id and flowUpTableStructureId are opaque strings here. The class defines no equals or
     * hashCode, so matching records by these ids is left to other code.
     */
    private String id;
    private String resultOther;
    private String time;

    public String getResultOther() {
        return resultOther;
    }

    public void setResultOther(String resultOther) {
        this.resultOther = resultOther;
    }

    public String getPatientsToOther() {
        return patientsToOther;
    }

    public void setPatientsToOther(String patientsToOther) {
        this.patientsToOther = patientsToOther;
    }

    public String getAddressOther() {
        return addressOther;
    }

    public void setAddressOther(String addressOther) {
        this.addressOther = addressOther;
    }

    public String getOperationTime() {
        return operationTime;
    }

    public void setOperationTime(String operationTime) {
        this.operationTime = operationTime;
    }

    public String getOperationName() {
        return operationName;
    }

    public void setOperationName(String operationName) {
        this.operationName = operationName;
    }

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEvaluatingSeverityOther() {
        return evaluatingSeverityOther;
    }

    public void setEvaluatingSeverityOther(String evaluatingSeverityOther) {
        this.evaluatingSeverityOther = evaluatingSeverityOther;
    }

    public String getVitalSignsOther() {
        return vitalSignsOther;
    }

    public void setVitalSignsOther(String vitalSignsOther) {
        this.vitalSignsOther = vitalSignsOther;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDiseaseAddress() {
        return diseaseAddress;
    }

    public void setDiseaseAddress(String diseaseAddress) {
        this.diseaseAddress = diseaseAddress;
    }

    public String getEvaluatingSeverity() {
        return evaluatingSeverity;
    }

    public void setEvaluatingSeverity(String evaluatingSeverity) {
        this.evaluatingSeverity = evaluatingSeverity;
    }

    public String getVitalSigns() {
        return vitalSigns;
    }

    public void setVitalSigns(String vitalSigns) {
        this.vitalSigns = vitalSigns;
    }

    public String getKillip() {
        return Killip;
    }

    /**
     * Writing killip into Killip relies on the case difference. Renaming the parameter to Killip
     * would shadow the field and turn this into a self-assignment that stores nothing.
     */
    public void setKillip(String killip) {
        Killip = killip;
    }

    public String getBreathe() {
        return breathe;
    }

    public void setBreathe(String breathe) {
        this.breathe = breathe;
    }

    public String getPulse() {
        return pulse;
    }

    public void setPulse(String pulse) {
        this.pulse = pulse;
    }

    public String getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(String heartRate) {
        this.heartRate = heartRate;
    }

    public String getBloodPressure() {
        return bloodPressure;
    }

    public void setBloodPressure(String bloodPressure) {
        this.bloodPressure = bloodPressure;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getFirstEcgQzTime() {
        return firstEcgQzTime;
    }

    public void setFirstEcgQzTime(String firstEcgQzTime) {
        this.firstEcgQzTime = firstEcgQzTime;
    }

    public String getFirstEcgPic() {
        return firstEcgPic;
    }

    public void setFirstEcgPic(String firstEcgPic) {
        this.firstEcgPic = firstEcgPic;
    }

    public String getReportTime() {
        return reportTime;
    }

    public void setReportTime(String reportTime) {
        this.reportTime = reportTime;
    }

    public String getCTni() {
        return CTni;
    }

    public void setCTni(String cTni) {
        CTni = cTni;
    }

    public String getCTnT() {
        return CTnT;
    }

    public void setCTnT(String cTnT) {
        CTnT = cTnT;
    }

    public String getSerumCreatinine() {
        return serumCreatinine;
    }

    public void setSerumCreatinine(String serumCreatinine) {
        this.serumCreatinine = serumCreatinine;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMeasures() {
        return measures;
    }

    public void setMeasures(String measures) {
        this.measures = measures;
    }

    public String getPatientsTo() {
        return patientsTo;
    }

    public void setPatientsTo(String patientsTo) {
        this.patientsTo = patientsTo;
    }

    public String getFlowUpTableStructureId() {
        return flowUpTableStructureId;
    }

    public void setFlowUpTableStructureId(String flowUpTableStructureId) {
        this.flowUpTableStructureId = flowUpTableStructureId;
    }

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }
}
