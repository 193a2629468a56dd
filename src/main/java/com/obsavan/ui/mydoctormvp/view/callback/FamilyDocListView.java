/*
 * Receives the loaded list of family doctor entries for display.
 */
package com.obsavan.ui.mydoctormvp.view.callback;

import com.obsavan.ui.mydoctormvp.entity.FamilyDocInfo;

import java.util.List;

public interface FamilyDocListView {
    void onFamilyDocsLoaded(List<FamilyDocInfo> data);
}
