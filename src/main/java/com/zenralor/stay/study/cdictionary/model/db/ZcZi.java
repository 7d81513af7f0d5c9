package com.zenralor.stay.study.cdictionary.model.db;

import java.util.ArrayList;
import java.util.List;

/**
 * 单字，zidian数据库zi表的一行；_id为该字的字符编码
 */
public class ZcZi {
    // bit i of the search type selects COLUMNS[i]
    private static final String[] COLUMNS = {"_id", "zi", "fzi", "py", "zipin", "pinyin", "wubi",
            "cangjie", "zhengma", "sijiao", "bushou", "jiegou", "zongbihua", "buwaibihua",
            "bishunbianhao", "chaizibishun"};

    public int id;
    public String zi;
    public String fzi;          // 繁体
    public String py;           // 不带声调的拼音
    public int zipin;           // 字频
    public String pinyin;       // 带声调的拼音，多音字以“#”分隔
    public String wubi;
    public String cangjie;
    public String zhengma;
    public String sijiao;
    public String bushou;       // 部首
    public int jiegou;          // 结构 1..9
    public int zongbihua;       // 总笔画
    public int buwaibihua;      // 部外笔画
    public String bishunbianhao;    // 笔顺编号
    public String chaizibishun;

    public static List<String> generateSearchKeyList(long type) {
        List<String> keys = new ArrayList<>();
        for (int i = 0; i < COLUMNS.length; i++) {
            if ((type & (1L << i)) != 0) {
                keys.add(COLUMNS[i]);
            }
        }
        return keys;
    }
}
