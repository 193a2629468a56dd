/*
 * Empty marker event; CaseListFragment listens for it on RxBus and reloads its first page.
 */
package com.obsavan.ui.casemanagementmvp.entity;

public class AddCaseEvent {
}
