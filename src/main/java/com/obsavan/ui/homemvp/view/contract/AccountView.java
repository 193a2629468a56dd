/*
 * Callback contract for a screen that displays a user's account information wrapped in
 * BaseObjEntityV2.
 */
package com.obsavan.ui.homemvp.view.contract;

import com.obsavan.ui.myaccountmvp.entity.UserAccountInfo;
import com.rentaria.base.entityv2.BaseObjEntityV2;

public interface AccountView {
    public void showAccountInfo(BaseObjEntityV2<UserAccountInfo.AccountInfo> entity);
}
