package com.zenralor.stay.study.poemdata.model;

/**
 * 搜索范围：全部、标题、原文、作者
 */
public enum PoemSearchType {
    ALL, TITLE, YUANWEN, ZUOZHE
}
