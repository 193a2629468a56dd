/*
 * Callback that gives a view the result of a share-link request.
 */
package com.obsavan.ui.casemanagementmvp.view.callback;

import com.obsavan.ui.casemanagementmvp.entity.ShareUrlResult;

public interface ShareUrlView {

    void showShareUrl(ShareUrlResult shareUrlResult);

}
