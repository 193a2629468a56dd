package com.rentaria.fileuploaddownload.download;

/**
 * Download callbacks, all on the main thread: onStart, updateProgress while reading, then onNext
 * with the finished download and onComplete, or onError.
 */
public abstract class HttpProgressOnNextListener<T> {
    public abstract void onNext(T t);

    public abstract void onStart();

    public abstract void onComplete();

    public abstract void updateProgress(long readLength, long countLength);

    public void onError(Throwable e) {
    }
}
