/*
 * Sends pictures or a voice clip as multipart requests and hands the parsed answer to a completion
 * listener on the main thread. Pictures are first packed into one gzip archive by ImageUtils on an
 * IO thread, then posted through a Retrofit built with the progress listener. Voice clips go
 * through the executor's shared Retrofit. The constructor used decides which listener is set and
 * leaves the other null, so an instance must be used with the matching upload method. Both paths
 * end in ResultSubscriber, which turns any failure into an answer with code -1.
 */
package com.rentaria.fileuploaddownload.upload;

import android.content.Context;

import com.rentaria.api.ApiExecutor;
import com.rentaria.api.RetrofitProvider;
import com.rentaria.base.entityv2.BaseListEntityV2;
import com.rentaria.fileuploaddownload.ImageUtils;
import com.rentaria.fileuploaddownload.entity.ImageFileUploadResult;
import com.rentaria.fileuploaddownload.entity.MediaFileUploadResult;
import com.rentaria.fileuploaddownload.listener.ImageFileUploadCompleteListener;
import com.rentaria.fileuploaddownload.listener.MediaFileUploadCompleteListener;
import com.rentaria.fileuploaddownload.listener.ProgressListener;
import com.rentaria.util.LogUtils;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Uploads pictures (packed into one tar.gz) or a voice clip to the core module:
 * POST core/file/upload/image and core/file/upload/media, multipart part "file".
 */
public class Upload {
    private static final String SERVER_MODEL = "core";

    /**
     * Paths are relative to the core module's base URL; both answers carry a list of stored files.
     */
    interface UploadApi {
        @Multipart
        @POST("file/upload/image")
        Observable<BaseListEntityV2<ImageFileUploadResult>> uploadImages(@Part MultipartBody.Part file, @Part("uploadNetease") RequestBody uploadNetease);

        @Multipart
        @POST("file/upload/media")
        Observable<BaseListEntityV2<MediaFileUploadResult>> uploadMedia(@Part MultipartBody.Part file);
    }

    private Context context;
    private ProgressListener progressListener;
    private ImageFileUploadCompleteListener imageListener;
    private MediaFileUploadCompleteListener mediaListener;

    /**
     * For picture uploads; mediaListener stays null here.
     */
    public Upload(Context context, ProgressListener progressListener, ImageFileUploadCompleteListener imageListener) {
        this.context = context;
        this.progressListener = progressListener;
        this.imageListener = imageListener;
    }

    /**
     * For voice uploads; progressListener stays null, so a failed voice upload reports no end of
     * progress.
     */
    public Upload(Context context, MediaFileUploadCompleteListener mediaListener) {
        this.context = context;
        this.mediaListener = mediaListener;
    }

    public void uploadTarImage(File[] files) {
        uploadTarImage(files, false);
    }

    /**
     * @param uploadNetease also hand the pictures to the chat server
     */
    public void uploadTarImage(final File[] files, final boolean uploadNetease) {
        // This Retrofit is created anew on every call and is given progressListener, unlike
        // uploadMedia, which uses the executor's Retrofit.
        final UploadApi api = RetrofitProvider.RetrofitBuilder.createWithProgress(SERVER_MODEL, progressListener).create(UploadApi.class);
        Observable.just(files)
                .map(new Func1<File[], File>() {
                    @Override
                    public File call(File[] images) {
                        // Packing runs on the IO thread because subscribeOn applies to the whole
                        // chain; an exception while packing reaches onError just as a failed
                        // request does.
                        return new File(ImageUtils.tarImageFile(context, images));
                    }
                })
                .flatMap(new Func1<File, Observable<BaseListEntityV2<ImageFileUploadResult>>>() {
                    @Override
                    public Observable<BaseListEntityV2<ImageFileUploadResult>> call(File tarGz) {
                        // The uploadNetease flag is sent as a plain-text part holding "true" or
                        // "false".
                        return api.uploadImages(part(tarGz, "application/gzip"),
                                RequestBody.create(MediaType.parse("text/plain"), String.valueOf(uploadNetease)));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<BaseListEntityV2<ImageFileUploadResult>>() {
                    @Override
                    void deliver(BaseListEntityV2<ImageFileUploadResult> result) {
                        imageListener.onCompleted(result);
                    }
                });
    }

    public void uploadMedia(File file) {
        UploadApi api = ApiExecutor.getInstance().getRetrofit(SERVER_MODEL).create(UploadApi.class);
        api.uploadMedia(part(file, "audio/*"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<BaseListEntityV2<MediaFileUploadResult>>() {
                    @Override
                    void deliver(BaseListEntityV2<MediaFileUploadResult> result) {
                        mediaListener.onCompleted(result);
                    }
                });
    }

    private static MultipartBody.Part part(File file, String type) {
        // Every upload uses the form field "file" and the file's own name; OkHttp reads the file's
        // bytes when the request body is written.
        return MultipartBody.Part.createFormData("file", file.getName(), RequestBody.create(MediaType.parse(type), file));
    }

    /**
     * Delivers the answer; when the upload failed, ends the progress and delivers a failed answer
     * (code -1, success false, no message).
     */
    private abstract class ResultSubscriber<T extends BaseListEntityV2> extends Subscriber<T> {
        abstract void deliver(T result);

        @Override
        public void onNext(T result) {
            deliver(result);
        }

        @Override
        public void onCompleted() {
        }

        /**
         * Ends the progress with done=true and an unknown total, then delivers a failed answer
         * instead of an exception, so listeners only ever see onCompleted.
         */
        @Override
        public void onError(Throwable e) {
            LogUtils.e(e);
            if (progressListener != null) {
                progressListener.onProgress(0, -1, true);
            }
            // The failure has code -1, success false by default and a null message; the unchecked
            // cast holds because both uses bind T to a BaseListEntityV2 type.
            BaseListEntityV2 failure = new BaseListEntityV2();
            failure.code = -1;
            deliver((T) failure);
        }
    }
}
