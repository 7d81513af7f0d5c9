package com.zenralor.stay.classify.diamond.model.response;

import java.util.List;

/**
 * 兑换结果：兑换后的钻石信息、兑换项和会员天数
 */
public class DoConvertResult extends BaseDiamondOutput {
    private DiamondInfo masonryInfo;
    private List<DMConvertInfo> convertInfos;
    private int vipDay;

    public DiamondInfo getMasonryInfo() {
        return masonryInfo;
    }

    public List<DMConvertInfo> getConvertInfos() {
        return convertInfos;
    }

    public int getVipDay() {
        return vipDay;
    }
}
