package com.zenralor.stay.study.poemdata.model;

/**
 * 古诗分类方式，getFliterClassify 是查询用的小写名称
 */
public enum ClassifyType {
    CHAODAI, ZUOZHE, LEIXING, SHIJI, JIAOCAI;

    public String getFliterClassify() {
        return name().toLowerCase();
    }

    public static ClassifyType getClassfyType(String fliterClassify) {
        for (ClassifyType type : values()) {
            if (type.getFliterClassify().equals(fliterClassify)) {
                return type;
            }
        }
        return null;
    }
}
