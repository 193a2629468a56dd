package com.obsavan.ui.question_im_mvp.entity;

import java.io.Serializable;

/**
 * The question part of a question detail (DetailObject); nothing reads its fields.
 */
public class Question implements Serializable {
}
