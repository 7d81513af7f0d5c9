package com.zenralor.stay.study.poemdata.model;

/**
 * 朝代
 */
public class ChaoDai extends ClassifyItem {
}
