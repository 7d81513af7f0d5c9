/*
 * Splits text at a fixed set of full-width and half-width punctuation marks, and tests whether a
 * string is exactly one of those marks.
 */
package com.zenralor.stay.study.poemdata.helper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;

/**
 * 类说明：根据标点分割词组或句子
 */
public class PunctuationSplitter {

    /**
     * 根据标点，分割词
     *
     * @param originPhrase 原词或句
     * @param needStamp    是否添加标点到list中
     *
     * @return list
     */
    public static List<String> splitPhrases(String originPhrase, boolean needStamp) {
        List<String> list = new ArrayList<>();
        // With needStamp true, each mark comes back as its own token: "春眠，不觉" gives [春眠, ，, 不觉].
        // With needStamp false it gives [春眠, 不觉].
        StringTokenizer st = new StringTokenizer(originPhrase, "，。？；！、：;,∶．︑", needStamp);
        while (st.hasMoreElements()) {
            Object o = st.nextElement();
            String value = (String) o;
            if (value.length() > 0) {
                list.add(value);
            }
        }
        return list;
    }

    /**
     * 判断字符串是否标点
     */
    public static boolean isPunctuation(String x){
        // This is the same set as the delimiters of splitPhrases. Only a single mark matches, so
        // "，，" returns false.
        final List<String> stamps = Arrays.asList("，", "。", "？", "；", "！", "、", "：", ";", ",", "∶", "．", "︑");
        return stamps.contains(x);
    }
}
