/*
 * Callback delivering a page of VisitCardInfo with a hasMore flag, plus a separate int count.
 */
package com.obsavan.ui.appointmentmvp.view_general.callback;

import com.obsavan.ui.appointmentmvp.entity.VisitCardInfo;

import java.util.List;

public interface VisitCardView {
    void showVisitCards(List<VisitCardInfo> cards, boolean hasMore);

    void showCount(int count);
}
