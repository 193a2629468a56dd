/*
 * Serializable holder for one order's number, process type and a set of integer state values, with
 * a plain getter and setter for each field and no logic between them.
 */
package com.obsavan.ui.appointmentmvp.entity;

import java.io.Serializable;

public class OrderData implements Serializable {

    /**
     * Kept as a String, the same type that PayPresenter.loadPayDetail sends under the key
     * processType.
     */
    private String processType;
    /**
     * Every int field starts at 0 until its setter runs, so 0 cannot be told apart from a value
     * that was never set.
     */
    private int treatmentStatus;
    private int medicalStatus;
    private int appStatus;
    /**
     * 订单号
     */
    private String order_no;
    /**
     * The per-step state fields below are independent ints; nothing in this class ties them to
     * each other or to is_finish.
     */
    private int wait_doctor_state;
    private int see_doctor_state;
    private int pay_fees_state;
    /**
     * has_report is an int like the others, not a boolean, so any value is stored as given, not
     * only 0 or 1.
     */
    private int has_report;
    private int report_state;
    private int get_medicine_state;
    private int is_finish;

    public String getProcessType() {
        return processType;
    }

    public void setProcessType(String processType) {
        this.processType = processType;
    }

    public int getTreatmentStatus() {
        return treatmentStatus;
    }

    public void setTreatmentStatus(int treatmentStatus) {
        this.treatmentStatus = treatmentStatus;
    }

    public int getMedicalStatus() {
        return medicalStatus;
    }

    public void setMedicalStatus(int medicalStatus) {
        this.medicalStatus = medicalStatus;
    }

    public int getAppStatus() {
        return appStatus;
    }

    public void setAppStatus(int appStatus) {
        this.appStatus = appStatus;
    }

    /**
     * Accessor names copy the field names exactly, underscores included, so renaming a field means
     * renaming its getter and setter along with it.
     */
    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public int getWait_doctor_state() {
        return wait_doctor_state;
    }

    public void setWait_doctor_state(int wait_doctor_state) {
        this.wait_doctor_state = wait_doctor_state;
    }

    public int getSee_doctor_state() {
        return see_doctor_state;
    }

    public void setSee_doctor_state(int see_doctor_state) {
        this.see_doctor_state = see_doctor_state;
    }

    public int getPay_fees_state() {
        return pay_fees_state;
    }

    public void setPay_fees_state(int pay_fees_state) {
        this.pay_fees_state = pay_fees_state;
    }

    public int getHas_report() {
        return has_report;
    }

    public void setHas_report(int has_report) {
        this.has_report = has_report;
    }

    public int getReport_state() {
        return report_state;
    }

    public void setReport_state(int report_state) {
        this.report_state = report_state;
    }

    public int getGet_medicine_state() {
        return get_medicine_state;
    }

    public void setGet_medicine_state(int get_medicine_state) {
        this.get_medicine_state = get_medicine_state;
    }

    public int getIs_finish() {
        return is_finish;
    }

    public void setIs_finish(int is_finish) {
        this.is_finish = is_finish;
    }
}
