/*
 * Receives a loaded doctor and toggles the submit control and progress indicator.
 */
package com.obsavan.ui.mydoctormvp.view.callback;

import com.obsavan.ui.question_im_mvp.entity.DoctorInfo;

public interface DoctorDetailView {

    void onDoctorLoaded(DoctorInfo doctorInfo);

    void setSubmitEnabled(boolean enabled);

    void setProgressVisible(boolean visible);
}
