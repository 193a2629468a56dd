/*
 * Implemented by DocSearchListActivityMvp, which passes itself to SearchPresenter; one call
 * delivers results, count, hasMore and keyword.
 */
package com.obsavan.ui.appointmentmvp.view_general.callback;

import com.obsavan.ui.appointmentmvp.entity.eneityoffline.DoctorInfo;

import java.util.List;

public interface DoctorSearchView {
    void showSearchResults(Integer count, List<DoctorInfo> doctors, boolean hasmore, String keyword);
}
