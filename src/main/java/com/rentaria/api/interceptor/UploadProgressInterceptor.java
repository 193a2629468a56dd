/*
 * OkHttp interceptor that wraps a request's body in a counting body. While OkHttp writes it, each
 * chunk passing the counting sink reports the running total, the content length, and whether the
 * two are equal, to the ProgressListener. Requests without a body, or with no listener, pass
 * through unchanged.
 */
package com.rentaria.api.interceptor;

import com.rentaria.fileuploaddownload.listener.ProgressListener;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Reports the bytes of a request body as they are sent.
 */
public class UploadProgressInterceptor implements Interceptor {
    private final ProgressListener progressListener;

    public UploadProgressInterceptor(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (progressListener == null || request.body() == null) {
            return chain.proceed(request);
        }
        final RequestBody body = request.body();
        // Type and length are delegated, so headers stay the same as for the wrapped body.
        RequestBody counted = new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return body.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // contentLength is -1 when the length is unknown; then the done flag stays false,
                // since written is never negative.
                final long total = contentLength();
                BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                    long written;

                    @Override
                    public void write(Buffer source, long byteCount) throws IOException {
                        // Writing comes before counting, so a failed write throws before any
                        // progress is reported for that chunk.
                        super.write(source, byteCount);
                        written += byteCount;
                        // A 1000-byte body arriving in chunks of 600 and 400 reports (600, 1000,
                        // false), then (1000, 1000, true).
                        progressListener.onProgress(written, total, written == total);
                    }
                });
                body.writeTo(counting);
                // The wrapping buffer holds bytes until flushed; without this flush the tail of
                // the body would not reach the real sink, and the final progress call would be
                // missing.
                counting.flush();
            }
        };
        return chain.proceed(request.newBuilder().method(request.method(), counted).build());
    }
}
