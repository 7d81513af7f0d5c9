package com.zenralor.stay.players.idiomQA.model;

/**
 * 成语答题的题型：表情、谜语用选字作答，错字、拼音用选项作答
 */
public enum QAType {
    biaoqing,
    miyu,
    error,
    pinyin
}
