/*
 * Callback that receives either one CDServiceEntity to show or a message string.
 */
package com.obsavan.ui.familydoctor.view.callback;

import com.obsavan.ui.chronicdiseaseservicemvp.entity.CDServiceEntity;

public interface ServiceView {
    void showService(CDServiceEntity service);
    void showMessage(String message);
}
