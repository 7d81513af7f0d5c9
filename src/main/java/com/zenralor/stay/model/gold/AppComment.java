package com.zenralor.stay.model.gold;

/**
 * 好评任务
 */
public class AppComment {
    private boolean canComment;
    private boolean commented;
    private int commentAward;

    public boolean isCanComment() {
        return canComment;
    }

    public boolean isCommented() {
        return commented;
    }

    public int getCommentAward() {
        return commentAward;
    }
}
