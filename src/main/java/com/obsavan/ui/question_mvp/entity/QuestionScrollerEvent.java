/*
 * Holds a single direction flag, up, fixed when the instance is constructed.
 */
package com.obsavan.ui.question_mvp.entity;

public class QuestionScrollerEvent {
    private boolean up;

    public boolean isUp() {
        return up;
    }

    public QuestionScrollerEvent(boolean up) {
       this.up = up;
    }
}
