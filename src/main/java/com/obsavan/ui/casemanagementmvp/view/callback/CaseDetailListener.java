package com.obsavan.ui.casemanagementmvp.view.callback;

/**
 * Lets the case detail screen ask its host to repeat a failed load.
 */
public interface CaseDetailListener {
    /**
     * Called when the user chooses to try again.
     */
    void onRetry();
}
