/*
 * Declares no fields or methods, so each instance carries no data.
 */
package com.obsavan.ui.connection_family_mvp.entity;

public class QueryUserIsRegisterData {

}
