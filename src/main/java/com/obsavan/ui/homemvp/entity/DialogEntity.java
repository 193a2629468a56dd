/*
 * Holds only a public id field, read and written directly without accessors.
 */
package com.obsavan.ui.homemvp.entity;

public class DialogEntity{

    public String id; //订单id
}
