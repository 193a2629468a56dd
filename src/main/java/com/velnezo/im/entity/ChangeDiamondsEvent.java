package com.velnezo.im.entity;

/**
 * Posted on RxBus when the user's diamond balance changed (a diamond given in chat, a question
 * paid); the account screen re-reads the stored user.
 */
public class ChangeDiamondsEvent {
}
