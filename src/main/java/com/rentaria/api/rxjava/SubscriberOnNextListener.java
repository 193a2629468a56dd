/*
 * Callback interface with one method that receives a single value of type T.
 */
package com.rentaria.api.rxjava;

public interface SubscriberOnNextListener<T> {
    void onNext(T t);
}
