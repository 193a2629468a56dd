/*
 * Callbacks for a validation-code step: the code, an error code, a generic result, and completion.
 */
package com.obsavan.ui.loginmvp.view.callback;

import com.obsavan.ui.loginmvp.entity.ValidateCode;
import com.rentaria.base.entityv1.BaseEntity;

public interface ValidateCodeView {
    void onValidateCodeLoaded(ValidateCode data);
    void onErrorCode (int errorCode);
    void onBaseResult(BaseEntity result);
    void onComplete();
}
