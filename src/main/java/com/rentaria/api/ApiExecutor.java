/*
 * Singleton that builds Retrofit instances through RetrofitProvider and subscribes RxJava
 * observables so their work runs on the io scheduler and results reach the subscriber on the
 * Android main thread. The shorter getRetrofit overloads default uploadNetease and needSign to
 * false. Each call builds a new Retrofit and stores the latest one in the retrofit field.
 */
package com.rentaria.api;

import retrofit2.Retrofit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Desc：service执行者
 */
public class ApiExecutor {
    private Retrofit retrofit;

    private ApiExecutor() {
    }

    /**
     * The holder class delays creating INSTANCE until getInstance first runs, and JVM class
     * initialization creates it once.
     */
    private static class SingletonHolder {
        private static final ApiExecutor INSTANCE = new ApiExecutor();
    }

    public static ApiExecutor getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 返回Retrofit
     *
     * @param serverModelName 服务模块名称
     */
    public Retrofit getRetrofit(String serverModelName, boolean uploadNetease, boolean needSign) {
        return retrofit = RetrofitProvider.RetrofitBuilder.create(serverModelName, uploadNetease, needSign);
    }

    /**
     * 返回Retrofit
     *
     * @param serverModelName 服务模块名称
     */
    public Retrofit getRetrofit(String serverModelName, boolean uploadNetease) {
        return getRetrofit(serverModelName, uploadNetease, false);
    }

    /**
     * 返回Retrofit
     *
     * @param serverModelName 服务模块名称
     */
    public Retrofit getRetrofit(String serverModelName) {
        return getRetrofit(serverModelName, false);
    }

    /**
     * 订阅
     */
    public <T> void toSubscribe(Observable<T> observable, Subscriber<T> subscriber) {
        // RxJava applies the first subscribeOn in a chain, so the observable subscribes on io().
        // observeOn delivers onNext, onError and onCompleted on the main thread.
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.immediate())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);   //执行订阅
    }

}
