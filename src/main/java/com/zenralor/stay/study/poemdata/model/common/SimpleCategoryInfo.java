package com.zenralor.stay.study.poemdata.model.common;

import java.util.List;

/**
 * 诗集目录的一个分类及其古诗
 */
public class SimpleCategoryInfo {
    private String name;
    private List<SimplePoemInfo> poemInfoList;

    public SimpleCategoryInfo(String name, List<SimplePoemInfo> poemInfoList) {
        this.name = name;
        this.poemInfoList = poemInfoList;
    }

    public String getName() {
        return name;
    }

    public List<SimplePoemInfo> getPoemInfoList() {
        return poemInfoList;
    }
}
