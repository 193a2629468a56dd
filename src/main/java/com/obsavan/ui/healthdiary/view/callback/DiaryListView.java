/*
 * Callbacks DiaryListPresenter makes to a list screen: a page of diary entries, a successful
 * delete, and the loaded diary type list.
 */
package com.obsavan.ui.healthdiary.view.callback;

import com.obsavan.ui.healthdiary.entity.DiaryTypeEntity;
import com.obsavan.ui.healthdiary.entity.HealthDiaryEntity;
import com.rentaria.base.entityv2.BasePagerListEntityV2;

import java.util.List;

public interface DiaryListView {

    void onDiaryListLoaded(BasePagerListEntityV2<HealthDiaryEntity> result);

    /**
     * DiaryListPresenter only ever passes true here, after a normal server code.
     */
    void onDeleteResult(boolean success);

    void onDiaryTypesLoaded(List<DiaryTypeEntity> result);

}
