/*
 * Empty marker event, posted on RxBus after a diary entry saves.
 */
package com.obsavan.ui.healthdiary.entity;

public class AddDiaryEvent {

}
