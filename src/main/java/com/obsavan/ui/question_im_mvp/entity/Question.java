package com.obsavan.ui.question_im_mvp.entity;

public class Question {
}
