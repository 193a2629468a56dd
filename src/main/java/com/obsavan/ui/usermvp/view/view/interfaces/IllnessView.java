/*
 * Callbacks a presenter uses to hand illness data to a selection screen. IllnessCheckedActivityV2
 * chains showHaveIllness into loading the types.
 */
package com.obsavan.ui.usermvp.view.view.interfaces;

import com.obsavan.ui.connection_family_mvp.entity.HaveIllness;
import com.obsavan.ui.connection_family_mvp.entity.IllnessType;
import com.obsavan.ui.connection_family_mvp.entity.IllnessTypeBase;

import java.util.List;

public interface IllnessView {
    public void showIllnessList(List<IllnessType> illnessList);
    public void showIllnessTypes(List<IllnessTypeBase> illnessTypes);
    public void showHaveIllness(List<HaveIllness> haveIllnesses);

    public void onIllnessSaved(boolean isSuccess, String message);
}
