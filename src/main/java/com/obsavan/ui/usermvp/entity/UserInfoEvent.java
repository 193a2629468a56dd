/*
 * Empty class with no fields or methods, so an instance carries no data.
 */
package com.obsavan.ui.usermvp.entity;

public class UserInfoEvent {

}
