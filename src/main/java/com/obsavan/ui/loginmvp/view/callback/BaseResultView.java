/*
 * Callback for a screen that receives a single BaseEntity result from a request.
 */
package com.obsavan.ui.loginmvp.view.callback;

import com.rentaria.base.entityv1.BaseEntity;

public interface BaseResultView {
    void onBaseResult(BaseEntity data);
}
