/*
 * Callback through which a view receives a list of medical advice entries to show.
 */
package com.obsavan.ui.acs.view.callback;

import com.obsavan.ui.acs.entity.MedicalAdviceEntity;

import java.util.List;

public interface MedicalAdviceView {

    void showMedicalAdvice(List<MedicalAdviceEntity> list);
}
