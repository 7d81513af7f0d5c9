package com.zenralor.stay.study.cdictionary.model.db;

/**
 * 词语，ciku数据库cizu表的一行。pinyin、tongyici、fanyici以“#”分隔
 */
public class ZcCiZu {
    public int id;
    public String ci;
    public int type;            // 1 词语，2 成语
    public String pinyin;
    public String tongyici;     // 同义词
    public String fanyici;      // 反义词

    public int getId() {
        return id;
    }

    public String getPinyin() {
        return pinyin;
    }
}
