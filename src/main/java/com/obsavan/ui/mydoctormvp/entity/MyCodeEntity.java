/*
 * Groups four private string fields; the class declares no methods.
 */
package com.obsavan.ui.mydoctormvp.entity;

public class MyCodeEntity {
    private String name;
    private String sex;
    private String height;
    private String id;
}
