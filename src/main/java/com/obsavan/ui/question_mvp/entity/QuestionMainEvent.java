/*
 * Has no fields or methods; only its type carries meaning.
 */
package com.obsavan.ui.question_mvp.entity;

public class QuestionMainEvent {
}
