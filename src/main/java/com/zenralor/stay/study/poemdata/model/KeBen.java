package com.zenralor.stay.study.poemdata.model;

/**
 * 课本
 */
public class KeBen extends ClassifyItem {
}
