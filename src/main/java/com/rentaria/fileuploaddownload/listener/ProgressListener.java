package com.rentaria.fileuploaddownload.listener;

public interface ProgressListener {
    /**
     * @param current bytes sent so far
     * @param total   bytes to send, -1 when unknown
     * @param done    the whole body has been sent, or the upload failed
     */
    void onProgress(long current, long total, boolean done);
}
