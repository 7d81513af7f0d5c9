package com.zenralor.stay.classify.diamond.model.response;

import java.util.List;

/**
 * 提交邀请码结果：钻石信息和任务
 */
public class InvitationCodeResult extends BaseDiamondOutput {
    private DiamondInfo masonryInfo;
    private List<DMEarnTaskInfo> taskInfos;

    public DiamondInfo getMasonryInfo() {
        return masonryInfo;
    }

    public List<DMEarnTaskInfo> getTaskInfos() {
        return taskInfos;
    }
}
