/*
 * Read-only profile of a community doctor: evaluation count and score, head image, job title,
 * name, section, sex, tag, treamentNum, user id and a familyDoc flag.
 */
package com.obsavan.ui.community_health_mvp.entity;

public class CommunityDocInfo {
    private int evaluateCount;
    /**
     * evaluateScore is an int, so a fractional score cannot be held here.
     */
    private int evaluateScore;
    private String headImg;
    private String jobTitle;
    private String name;
    private String section;
    private String sex;
    private String tag;
    private String treamentNum;
    private String userId;
    /**
     * Read through isFamilyDoc and false when unset.
     */
    private boolean familyDoc;

    public int getEvaluateCount() {
        return evaluateCount;
    }

    public int getEvaluateScore() {
        return evaluateScore;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public String getName() {
        return name;
    }

    public String getSection() {
        return section;
    }

    public String getSex() {
        return sex;
    }

    public String getTag() {
        return tag;
    }

    public String getTreamentNum() {
        return treamentNum;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isFamilyDoc() {
        return familyDoc;
    }
}
