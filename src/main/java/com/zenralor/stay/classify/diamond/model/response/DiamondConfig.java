package com.zenralor.stay.classify.diamond.model.response;

/**
 * 邀请奖励配置
 */
public class DiamondConfig {
    private double awardRatio;
    private int invitationCodeAward;

    public double getAwardRatio() {
        return awardRatio;
    }

    public int getInvitationCodeAward() {
        return invitationCodeAward;
    }
}
