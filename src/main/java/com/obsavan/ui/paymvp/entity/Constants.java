/*
 * Global WeChat app id, copied from the payment certificate before every WeChat launch.
 */
package com.obsavan.ui.paymvp.entity;

public class Constants {
    public static String WX_APPID = "";

}
