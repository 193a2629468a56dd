package com.rentaria.fileuploaddownload.download;

/**
 * One download: where it is saved, its address (absolute, or relative to the server), and who
 * hears about it.
 */
public class DownInfo {
    private String savePath;
    private String url;
    private HttpProgressOnNextListener listener;

    public DownInfo(String savePath, String url, HttpProgressOnNextListener listener) {
        this.savePath = savePath;
        this.url = url;
        this.listener = listener;
    }

    public String getSavePath() {
        return savePath;
    }

    public String getUrl() {
        return url;
    }

    public HttpProgressOnNextListener getListener() {
        return listener;
    }
}
