/*
 * Callbacks HealthDiaryPresenter makes to the edit screen: the save response, a failed save
 * request, and the loaded diary type list.
 */
package com.obsavan.ui.healthdiary.view.callback;

import com.obsavan.ui.healthdiary.entity.DiaryTypeEntity;
import com.obsavan.ui.healthdiary.entity.HealthDiaryEntity;
import com.rentaria.base.entityv2.BaseObjEntityV2;

import java.util.List;

public interface DiaryEditView {

    void onDiarySaved(BaseObjEntityV2<HealthDiaryEntity> result);

    void onRequestFailed();

    void onDiaryTypesLoaded(List<DiaryTypeEntity> result);

}
