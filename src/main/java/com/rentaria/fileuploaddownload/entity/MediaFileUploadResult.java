/*
 * Deserialized description of one uploaded voice clip with read-only getters. Every field,
 * including duration, size and bit rate, is kept as the text the server sent, so callers parse
 * numbers themselves.
 */
package com.rentaria.fileuploaddownload.entity;

import java.io.Serializable;

/**
 * One stored voice clip and what the server read from it.
 */
public class MediaFileUploadResult implements Serializable {
    private String realPath;
    private String visualPath;
    /**
     * No setter or constructor assigns these fields; they get values only from deserialization and
     * stay null when the answer omits them.
     */
    private String duration;
    private String size;
    private String format;
    private String bitRate;
    private String channels;
    private String decoder;
    private String samplingRate;

    public String getRealPath() {
        return realPath;
    }

    public String getVisualPath() {
        return visualPath;
    }

    public String getDuration() {
        return duration;
    }

    public String getSize() {
        return size;
    }

    public String getFormat() {
        return format;
    }

    public String getBitRate() {
        return bitRate;
    }

    public String getChannels() {
        return channels;
    }

    public String getDecoder() {
        return decoder;
    }

    public String getSamplingRate() {
        return samplingRate;
    }
}
