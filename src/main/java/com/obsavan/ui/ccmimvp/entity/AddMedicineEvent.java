package com.obsavan.ui.ccmimvp.entity;

/**
 * 添加药品
 */

public class AddMedicineEvent {
}
