/*
 * One calendar entry: ids, a code, date and time strings, a title, a diamond count, a status, a
 * task type and a JSON string. Only status and the playing flag can change after construction.
 */
package com.obsavan.ui.calender_mvp.entity;

public class CalenderInfo {
    private String code;
    private String dataId;
    /**
     * Raw JSON kept as text; this class never parses it.
     */
    private String dataJson;
    private String date;
    private String dateAndWeek;
    private int diamond;
    private String id;
    private int status;
    private int taskType;
    private String time;
    private String title;
    private boolean playing;

    public CalenderInfo() {
    }

    /**
     * Builds an entry that holds only the date-and-week text and has task type 111. Every other
     * field stays null, zero or false.
     */
    public CalenderInfo(String dateAndWeek) {
        this.dateAndWeek = dateAndWeek;
        this.taskType = 111;
    }

    public String getCode() {
        return code;
    }

    public String getDataId() {
        return dataId;
    }

    public String getDataJson() {
        return dataJson;
    }

    public String getDate() {
        return date;
    }

    public String getDateAndWeek() {
        return dateAndWeek;
    }

    public int getDiamond() {
        return diamond;
    }

    public String getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTaskType() {
        return taskType;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }
}
