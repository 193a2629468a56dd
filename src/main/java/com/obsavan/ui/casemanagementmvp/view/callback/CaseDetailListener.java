package com.obsavan.ui.casemanagementmvp.view.callback;

/**
 * Tells the add-case screen that its case was saved.
 */
public interface CaseDetailListener {
    /**
     * Called after a successful save.
     */
    void onCaseSaved();
}
