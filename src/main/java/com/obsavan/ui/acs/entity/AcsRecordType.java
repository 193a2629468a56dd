/*
 * Holds string constants for the ACS screens: record-type codes written as upper-case identifiers,
 * and follow-up period labels written as display text.
 */
package com.obsavan.ui.acs.entity;

/**
 * Fields in an interface are implicitly public static final, so the repeated modifiers add
 * nothing, and a class that implements it can use the names unqualified.
 */
public interface AcsRecordType {
    public static final String TYPE_FIRST_INFO = "FIRST_MEDICAL_CONTACT_INFO";//首次医疗接触信息
    public static final String TYPE_OPERATION_INFO = "OPERATION_INFO";//手术情况单
    public static final String TYPE_PRIMARY_DIAGNOSIS = "TENTATIVE_DIAGNOSIS";//初步诊断
    public static final String TYPE_RISK_EVALUATION = "BEFORE_DISCHARGE_RISK_ASSESSMENT";//出院前危险分层
    public static final String TYPE_ASSIST_CHECK = "ACCESSORY_EXAMINATION";//辅助检查
    public static final String TYPE_ATTACK_INFO = "ONSET_INFO";//发病相关信息
    public static final String TYPE_FOLLOW_UP = "AFTERDISCHARGE_FLOWUP";//出院后随访记录单
    public static final String TYPE_ARBACEI = "ARBACEI";//ARB/ACEI
    public static final String TYPE_STATINS = "STATINS";//他汀
    public static final String TYPE_STIZUZHIJI = "STIZUZHIJI";//受体阻滞剂
    public static final String TYPE_ANTIPLATELET = "ANTIPLATELET";//抗血小板药物

    /**
     * The PERIOD_ values are readable labels, not codes, so any comparison against them must match
     * the exact characters; PERIOD_0 is the yearly label that follows the twelve-month one.
     */
    public static final String PERIOD_1 = "出院后一个月";
    public static final String PERIOD_3 = "出院后三个月";
    public static final String PERIOD_6 = "出院后六个月";
    public static final String PERIOD_12 = "出院后12个月";
    public static final String PERIOD_0 = "出院后每年";

}
