package com.obsavan.ui.casemanagementmvp.entity;

/**
 * Constant keys for each quick-record document type. The values are plain strings, so each one
 * must stay distinct from the others.
 */
public interface AppCaseType {

    /**
     * 便捷病历
     * 检查报告
     */
    String TYPE_CHECK = "type_check";

    /**
     * 便捷病历
     * 会诊详情
     */
    String TYPE_DISCUSS = "type_discuss";

    /**
     * 便捷病历
     * 手术通知单
     */
    String TYPE_TELL = "type_tell";

    /**
     * 便捷病历
     * 手术记录单
     */
    String TYPE_PROGRAMME = "type_programme";

    /**
     * 便捷病历
     * 出院小结
     */
    String TYPE_DIAGNOSIS = "type_diagnosis";

    /**
     * 便捷病历
     * 体检报告单
     */
    String TYPE_MEDICAL_EXAMINATION_REPORT = "type_medical_examination_report";
    /**
     * 便捷病历
     * 其他单
     */
    String TYPE_OTHER = "type_other";
}
