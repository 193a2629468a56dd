package com.rentaria.videomanager.eneity;

import java.io.Serializable;

/**
 * The newest video of a type: where the server keeps it and its size in bytes.
 */
public class VideoCheck implements Serializable {
    private String videoUrl;
    private long fileSize;

    public String getVideoUrl() {
        return videoUrl;
    }

    public long getFileSize() {
        return fileSize;
    }
}
