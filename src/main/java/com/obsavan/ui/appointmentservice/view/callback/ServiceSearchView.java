/*
 * Delivers a search result as one entity and the search history as a list of strings.
 */
package com.obsavan.ui.appointmentservice.view.callback;

import com.obsavan.ui.appointmentservice.entity.ServiceSearchEntity;

import java.util.ArrayList;

/**
 * <服务视图>
 *
 */

public interface ServiceSearchView {
    public void onSearchResult(ServiceSearchEntity searchEntity);
    public void onHistoryLoaded(ArrayList<String> searchHistory);
}
