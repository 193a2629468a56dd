/*
 * Read-only record of one comment: its content, creation time, average score as a double, and the
 * author's name and head image. It also holds a list of replies, and the getter returns that
 * stored list itself.
 */
package com.obsavan.ui.appointmentservice.entity;

import java.util.List;

public class CommentEntity {
    private List<CommentReplies> commentReplies;
    private String content;
    private String createTime;
    private double totalAvgScore;
    private String userHeadImg;
    private String userName;

    public List<CommentReplies> getCommentReplies() {
        return commentReplies;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public double getTotalAvgScore() {
        return totalAvgScore;
    }

    public String getUserHeadImg() {
        return userHeadImg;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * A reply carries only a user name and content, so replies hold no nested replies of their
     * own.
     */
    public static class CommentReplies {
        private String userName;
        private String content;

        public String getUserName() {
            return userName;
        }

        public String getContent() {
            return content;
        }
    }
}
