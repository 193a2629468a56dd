/*
 * Pairs a like flag with a list of QAInfoV3 entries; getList hands out the stored list itself.
 */
package com.obsavan.ui.question_im_mvp.entity;

import java.util.List;

public class QAListInfoV3 {
    private boolean like;
    private List<QAInfoV3> list;

    public boolean isLike() {
        return like;
    }

    public List<QAInfoV3> getList() {
        return list;
    }
}
