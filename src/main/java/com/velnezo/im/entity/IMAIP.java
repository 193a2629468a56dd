package com.velnezo.im.entity;

/**
 * The user's IM account as the server hands it out: the account id and the token to log in with.
 */
public class IMAIP {
    private String accountId;
    private String easeToken;

    public String getAccountId() {
        return accountId;
    }

    public String getEaseToken() {
        return easeToken;
    }
}
