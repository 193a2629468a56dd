/*
 * Callbacks for a registration screen: an IMAIP object, a validation code, an error code, and
 * separate success and failure results, both carrying RegisterInfo in a BaseEntity.
 */
package com.obsavan.ui.loginmvp.view.callback;

import com.obsavan.ui.loginmvp.entity.RegisterInfo;
import com.obsavan.ui.loginmvp.entity.ValidateCode;
import com.rentaria.base.entityv1.BaseEntity;
import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.velnezo.im.entity.IMAIP;

public interface RegisterView {
    void onImAipLoaded(BaseObjEntityV2<IMAIP> jsonObject);
    void onValidateCodeLoaded(ValidateCode data);
    void onErrorCode(int code);
    void onRegisterResult(BaseEntity<RegisterInfo> result);
    void onRegisterFailed(BaseEntity<RegisterInfo> result);

}
