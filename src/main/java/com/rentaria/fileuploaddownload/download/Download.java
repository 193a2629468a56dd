/*
 * Downloads one file per call to a local path on an IO thread and reports to the listener on the
 * main thread. startDown calls onStart on the caller's thread. save then streams the HTTP body
 * into a ".part" file beside the target, posts the running byte count through the main-thread
 * handler, and moves the finished file into place. After that the listener gets onNext and
 * onComplete, or onError. One shared OkHttpClient with the header interceptor serves every
 * download.
 */
package com.rentaria.fileuploaddownload.download;

import android.os.Handler;
import android.os.Looper;

import com.rentaria.api.interceptor.HeaderInterceptor;
import com.rentaria.api.rxjava.ApiConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Fetches files to the device. A relative address is read from the server.
 */
public class Download {
    private static Download instance;
    private final OkHttpClient client;
    /**
     * Bound to the main looper so updateProgress runs on the main thread, even though save runs on
     * an IO thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Download() {
        client = new OkHttpClient.Builder()
                .connectTimeout(30L, TimeUnit.SECONDS)
                .readTimeout(60L, TimeUnit.SECONDS)
                .addInterceptor(new HeaderInterceptor())
                .build();
    }

    public static synchronized Download getInstance() {
        if (instance == null) {
            instance = new Download();
        }
        return instance;
    }

    @SuppressWarnings("unchecked")
    public void startDown(final DownInfo info) {
        final HttpProgressOnNextListener listener = info.getListener();
        if (listener != null) {
            // onStart runs synchronously on the calling thread, before any work is scheduled.
            listener.onStart();
        }
        // fromCallable emits the DownInfo only after save returns, so onNext means the file is
        // complete; an exception thrown by save reaches onError instead.
        Observable.fromCallable(new Callable<DownInfo>() {
            @Override
            public DownInfo call() throws Exception {
                save(info);
                return info;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DownInfo>() {
                    @Override
                    public void onNext(DownInfo downInfo) {
                        if (listener != null) {
                            listener.onNext(downInfo);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        if (listener != null) {
                            listener.onComplete();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (listener != null) {
                            listener.onError(e);
                        }
                    }
                });
    }

    private void save(DownInfo info) throws IOException {
        // An address that does not start with "http" (which also covers "https") is resolved
        // through ApiConstants.getStaticResourceUrl.
        String url = info.getUrl().startsWith("http") ? info.getUrl() : ApiConstants.getStaticResourceUrl(info.getUrl());
        Response response = client.newCall(new Request.Builder().url(url).build()).execute();
        ResponseBody body = response.body();
        try {
            // A non-2xx status or a missing body fails the download before any file is created.
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code() + " " + url);
            }
            // contentLength is -1 when the server sends no length, and is passed on unchanged as
            // the total.
            final long total = body.contentLength();
            File target = new File(info.getSavePath());
            // Writing into a ".part" sibling leaves an existing target intact until the whole body
            // has been read.
            File part = new File(target.getPath() + ".part");
            if (target.getParentFile() != null) {
                target.getParentFile().mkdirs();
            }
            InputStream in = body.byteStream();
            OutputStream out = new FileOutputStream(part);
            try {
                byte[] buffer = new byte[8192];
                long read = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    read += n;
                    // Progress is posted after each read of at most 8192 bytes; reads of 8192,
                    // 8192 and 3616 bytes for a 20000-byte body post 8192, 16384 and 20000.
                    postProgress(info.getListener(), read, total);
                }
            } finally {
                out.close();
            }
            // An existing target is deleted before the rename; if the delete or the rename fails,
            // the download ends in onError.
            if (target.exists() && !target.delete() || !part.renameTo(target)) {
                throw new IOException("cannot write " + target);
            }
        } finally {
            // Closing the response releases the connection whether saving succeeded or threw.
            response.close();
        }
    }

    private void postProgress(final HttpProgressOnNextListener listener, final long read, final long total) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.updateProgress(read, total);
            }
        });
    }
}
