/*
 * Carries no data; MyDoctorListFragment reloads its first doctor page whenever one arrives on
 * RxBus.
 */
package com.obsavan.ui.mydoctormvp.entity;

public class AddDoctorEvent {
}
