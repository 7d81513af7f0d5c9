package com.zenralor.stay.study.poemdata.model;

/**
 * 类型
 */
public class FenLei extends ClassifyItem {
}
