// Stand-in for the NetEase NIM SDK (its native code can't load on the JVM, and it only talks to the
// vendor's servers): the result callback of an SDK request.
package com.netease.nimlib.sdk;

public interface RequestCallback<T> {
    void onSuccess(T param);

    void onFailed(int code);

    void onException(Throwable exception);
}
