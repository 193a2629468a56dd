// Stand-in for the NetEase NIM SDK (its native code can't load on the JVM, and it only talks to the
// vendor's servers): an IM user's profile; extension is the JSON the app
// attached to the account.
package com.netease.nimlib.sdk.uinfo.model;

public class NimUserInfo {
    private final String account;
    private final String name;
    private final String extension;

    public NimUserInfo(String account, String name, String extension) {
        this.account = account;
        this.name = name;
        this.extension = extension;
    }

    public String getAccount() {
        return account;
    }

    public String getName() {
        return name;
    }

    public String getExtension() {
        return extension;
    }
}
