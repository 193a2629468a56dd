package com.obsavan.ui.loginmvp.view.callback;

import com.obsavan.ui.loginmvp.entity.ACSManagerEntity;
import com.rentaria.base.entityv1.BaseEntity;
import com.rentaria.base.entityv1.User;

public interface LoginView {
    void onMessage(String msg);
    /**
     * LaunchActivityMvpV3 treats onAcsManagerLoaded as granted access and onLoginFailed as no
     * access.
     */
    void onUserLoaded(User user);
    void onAcsManagerLoaded(ACSManagerEntity data);
    void onLoginFailed(BaseEntity result);
}
