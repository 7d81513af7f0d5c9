package com.zenralor.stay.classify.diamond.model.response;

import java.util.List;

/**
 * 钻石菜单：钻石信息、邀请配置、任务、兑换和会员天数
 */
public class DiamondMenuResult extends BaseDiamondOutput {
    private DiamondInfo masonryInfo;
    private DiamondConfig masonryConfig;
    private List<DMEarnTaskInfo> taskInfos;
    private List<DMConvertInfo> convertInfos;
    private int vipDay;

    public DiamondInfo getMasonryInfo() {
        return masonryInfo;
    }

    public void setMasonryInfo(DiamondInfo masonryInfo) {
        this.masonryInfo = masonryInfo;
    }

    public DiamondConfig getMasonryConfig() {
        return masonryConfig;
    }

    public List<DMEarnTaskInfo> getTaskInfos() {
        return taskInfos;
    }

    public void setTaskInfos(List<DMEarnTaskInfo> taskInfos) {
        this.taskInfos = taskInfos;
    }

    public List<DMConvertInfo> getConvertInfos() {
        return convertInfos;
    }

    public void setConvertInfos(List<DMConvertInfo> convertInfos) {
        this.convertInfos = convertInfos;
    }

    public int getVipDay() {
        return vipDay;
    }

    public void setVipDay(int vipDay) {
        this.vipDay = vipDay;
    }
}
