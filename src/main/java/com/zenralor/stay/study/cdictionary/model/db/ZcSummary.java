package com.zenralor.stay.study.cdictionary.model.db;

/**
 * 单字某一读音下的词语列表，ciku数据库summary表的一行。以“@”开头的词为成语
 */
public class ZcSummary {
    public int id;
    public String zi;
    public String ziPinyin;
    public SummaryCizu[] cizuArr;

    public static class SummaryCizu {
        public String cizu;
        public String pinyin;
        public int type;        // 年级分类，大于0
    }
}
