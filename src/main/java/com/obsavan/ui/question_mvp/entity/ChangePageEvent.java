/*
 * Wraps a single page number that is fixed when the instance is built.
 */
package com.obsavan.ui.question_mvp.entity;

public class ChangePageEvent {
    private int pageNum;

    public int getPageNum() {
        return pageNum;
    }

    public ChangePageEvent(int pageNum) {
       this.pageNum = pageNum;
    }
}
