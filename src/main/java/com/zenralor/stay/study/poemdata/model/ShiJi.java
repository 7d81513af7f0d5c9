package com.zenralor.stay.study.poemdata.model;

/**
 * 诗集
 */
public class ShiJi extends ClassifyItem {
}
