/*
 * Callbacks a screen implements to receive each step of a login flow: messages, the user and user
 * details, face data, a validation code, access settings, error codes, and a request to hide the
 * loading indicator.
 */
package com.obsavan.ui.loginmvp.view.callback;

import com.obsavan.ui.loginmvp.entity.ACSManagerEntity;
import com.obsavan.ui.loginmvp.entity.FaceEntity;
import com.obsavan.ui.loginmvp.entity.ValidateCode;
import com.rentaria.base.entityv1.User;
import com.rentaria.base.entityv2.BaseObjEntityV2;

public interface LoginFlowView {
    void onMessage(String msg);
    void onUserLoaded(User user);
    void onUserInfoLoaded(BaseObjEntityV2<User> data);
    void onFaceLoaded(BaseObjEntityV2<FaceEntity> data);
    void onValidateCodeLoaded(ValidateCode data);
    void onAcsManagerLoaded(ACSManagerEntity data);
    void onErrorCode(int  code);
    void hideLoading();

}
