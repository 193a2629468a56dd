/*
 * Callbacks through which GuidePresenter hands results back to a guide screen;
 * GuideFirstActivityMvp implements them and reacts only to showStepSetting.
 */
package com.obsavan.ui.guidev2mvp.view.callback;

import com.obsavan.ui.guidev2mvp.entity.IllnessBase;
import com.obsavan.ui.guidev2mvp.entity.IndexData;
import com.obsavan.ui.guidev2mvp.entity.StepSetting;

import java.util.List;

public interface GuideStepView {
    void showStepSetting(StepSetting setting);

    void showIndexData(List<IndexData> indexDatas);

    void onSaveResult(boolean isSuccess, String message);

    void showIllnessList(List<IllnessBase> datas);

    void onFinish();

}
