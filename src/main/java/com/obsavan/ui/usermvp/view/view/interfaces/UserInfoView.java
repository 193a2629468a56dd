/*
 * Single callback that receives user info wrapped in a BaseObjEntityV2.
 */
package com.obsavan.ui.usermvp.view.view.interfaces;

import com.obsavan.ui.usermvp.entity.UserInfo;
import com.rentaria.base.entityv2.BaseObjEntityV2;

public interface UserInfoView {
    public void showUserInfo(BaseObjEntityV2<UserInfo> userInfo);
}
