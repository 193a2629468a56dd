/*
 * Shared string codes sent as statistics request headers: client-type values, module codes and
 * action type codes. HeaderUtil chooses among the client-type and type codes when it builds
 * headers.
 */
package com.rentaria.statistics.enums;

public interface ModelType {
    /**
     * HEADER
     */
    //Header 系统
    String CLIENT_TYPE_USER_H = "type_user";
    /**
     * HeaderUtil sends this instead of type_user when no statistic is stored, or when the stored
     * type is TYPE_APP_TIME_H.
     */
    String CLIENT_TYPE_USER_ALL_H = "type_all";
    //Header 模块
    String MODULE_TYPE_INDEX = "type_index";
    String MODULE_TYPE_HEATHY = "type_heathy";
    String MODULE_TYPE_HEATHY_CALENDAR = "type_heathy_calendar";
    String MODULE_TYPE_HEATHY_TEST = "type_heathy_test";
    String MODULE_TYPE_COMMUNITY = "type_community";
    String MODULE_TYPE_QUESTION = "type_question";
    String MODULE_TYPE_MEDICAL = "type_medical";
    String MODULE_TYPE_MY_ACCOUNT = "type_my_account";

    String MODULE_TYPE_DOC = "type_doc";
    String MODULE_TYPE_BODY_DATA = "type_body_data";
    String MODULE_TYPE_APP = "type_app";
    String MODULE_TYPE_CAUSE_BOOK = "type_cause_book";
    //Header 类型
    String TYPE_APP_H = "type_app";
    String TYPE_TYPE_APP_FREQUENCY_H = "type_app_frequency";
    String TYPE_APP_TIME_H = "type_app_time";
    String TYPE_TYPE_HANDLER_H = "type_handler";
    String TYPE_QUESTION_PUBLIC_H = "type_question_public";
    String TYPE_QUESTION_PRIVATE_H = "type_question_private";
    String TYPE_MEDICAL_H = "type_medical";
    String TYPE_CASE_BOOK_H = "type_case_book";

}
