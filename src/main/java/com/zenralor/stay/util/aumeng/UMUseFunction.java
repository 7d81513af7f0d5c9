/*
 * Enumerates tracked feature uses for analytics, each constant carrying a label string, and looks
 * constants up by that label.
 */
package com.zenralor.stay.util.aumeng;

/**
 * 该文件功能：
 * 统计使用功能
 */
public enum UMUseFunction {
    //$$$$$$$$$$$$$$$$$$$$$$$$$大搜索$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$
    CDIC_SEARCH(""),

    //$$$$$$$$$$$$$$$$$$$$$$$$$成语闯关$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$
    GS_CJ_TS300(""),
    GS_CJ_GS300(""),
    GS_CJ_XX300(""),
    GS_CJ_CZ300(""),
    GS_CJ_GZ300(""),

    //$$$$$$$$$$$$$$$$$$$$$$$$$$细分成语类型$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$
    GS_DATA_chaoDai(""),//remark 朝代
    GS_DATA_zuoZhe(""),//remark 作者
    GS_DATA_shiJi(""),
    GS_DATA_lieXing(""),
    GS_DATA_doSearch(""),

    //$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$成语详情$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$
    GS_DETAIL_tuiJian(""),//remark 推荐成语
    GS_DETAIL_zuJi(""),//remark 历史足迹
    GS_DETAIL_shouChang(""),//remark 收藏的成语


    ;
    private String label;

    UMUseFunction(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Scans values() in declaration order and returns the first constant whose label equals the
     * argument, so where labels repeat only the earliest constant is reachable; a null or
     * unmatched label returns null.
     */
    public static UMUseFunction fromLabel(String label) {
        for (UMUseFunction item : UMUseFunction.values()) {
            if (item.getLabel().equals(label)) {
                return item;
            }
        }
        return null;
    }
}
