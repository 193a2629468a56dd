/*
 * Callback delivering one page of doctor comments, the total count and whether more pages follow.
 */
package com.obsavan.ui.doctormvp.view.callback;

import com.obsavan.ui.doctormvp.entity.DoctorComment;

import java.util.List;

public interface DoctorCommentView {

    void showComments(List<DoctorComment> comments, int totalSize, boolean hasNext);

}
