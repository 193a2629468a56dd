/*
 * A diary entry with content, content type, creation time, id, type, voice length and voice URL,
 * plus a playing flag.
 */
package com.obsavan.ui.healthdiary.entity;

public class HealthDiaryEntity {
    private String content;
    private String contentType;
    private String createTime;
    private String id;
    private String type;
    /**
     * voiceLength is an int whose unit this class does not fix.
     */
    private int voiceLength;
    private String voiceUrl;
    /**
     * The only field callers can change, through setPlaying, so a playing state can be tracked per
     * entry without touching its other values.
     */
    private boolean playing;

    public String getContent() {
        return content;
    }

    public String getContentType() {
        return contentType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public int getVoiceLength() {
        return voiceLength;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }
}
