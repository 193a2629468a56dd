package com.obsavan.ui.usermvp.view.view.interfaces;

import com.rentaria.softwareupdate.bean.VersionInfoV2;

/**
 * Complaint screen callbacks. MyCenterComplainActivity leaves showVersionInfo and onLoggedOut
 * empty.
 */
public interface ComplainView {
    public void showVersionInfo(final VersionInfoV2 info);

    public void showComplainResult(String msg, boolean isSuccess);

    public void onLoggedOut();
}
