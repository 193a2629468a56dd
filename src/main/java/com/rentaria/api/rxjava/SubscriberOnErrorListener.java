package com.rentaria.api.rxjava;

/**
 * Gets the failed answer (a BaseEntity whose success is false; not a LoginFailEntity, which goes
 * to UnifiedReceiver), or, when the request itself failed, a BaseEntity with success false and the
 * error text as message.
 */
public interface SubscriberOnErrorListener<T> {
    void onError(T t);
}
