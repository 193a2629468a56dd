/*
 * Callback a view implements to receive a list of ACS manager entries.
 */
package com.obsavan.ui.acs.view.callback;

import com.obsavan.ui.acs.entity.ACSManagerListEntity;

import java.util.List;

public interface ManagerListView {


    void showManagerList(List<ACSManagerListEntity> list);

}
