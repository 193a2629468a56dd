/*
 * Callback contract for a screen that receives a list of connected family members and a list of
 * body data titles.
 */
package com.obsavan.ui.homemvp.view.contract;

import com.obsavan.ui.connection_family_mvp.entity.ConnFamilyListData;
import com.obsavan.ui.homemvp.entity.BodyDataListTitle;

import java.util.List;

public interface FamilyListView {
    void showFamilyList(List<ConnFamilyListData> familyList);
    void showBodyDataTitles(List<BodyDataListTitle> titleList);
}
