/*
 * An empty class with no fields or methods of its own.
 */
package com.obsavan.ui.appointmentservice.entity;

public class ComplainEntity {
}
