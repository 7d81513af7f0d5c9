package com.zenralor.stay.players.xiehouyu.util;

import android.text.TextUtils;

import com.lanrivel.pub.util.common.StringUtils;
import com.zenralor.stay.players.xiehouyu.model.XieHouYuModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 歇后语答案拆分：需要填写的字与直接显示的字（标点、括号里的谐音提示等）
 */
public class XieHouYuAnswerUtil {

    /**
     * 需要玩家填写的字：hide 的文字，hide 为空时为答案中除标点外的文字
     */
    public static List<String> getAnswerWords(XieHouYuModel model) {
        String source = TextUtils.isEmpty(model.getHide()) ? model.getAnswer() : model.getHide();
        List<String> words = new ArrayList<>();
        for (String word : StringUtils.splitToChars(source)) {
            if (!TextUtils.isEmpty(word) && !isPunctuation(word)) {
                words.add(word);
            }
        }
        return words;
    }

    /**
     * 答案中直接显示、不需填写的字，按答案顺序
     */
    public static List<String> getFilterWords(XieHouYuModel model) {
        List<String> filterWords = new ArrayList<>();
        List<String> chars = StringUtils.splitToChars(model.getAnswer());
        boolean[] mask = getFillMask(model);
        for (int i = 0; i < chars.size(); i++) {
            String word = chars.get(i);
            if (!TextUtils.isEmpty(word) && !mask[i]) {
                filterWords.add(word);
            }
        }
        return filterWords;
    }

    /**
     * 答案中第 index 个字是否由玩家填写（hide 中的字按顺序从答案里取一次）
     */
    public static boolean[] getFillMask(XieHouYuModel model) {
        List<String> chars = StringUtils.splitToChars(model.getAnswer());
        List<String> answerWords = getAnswerWords(model);
        boolean[] mask = new boolean[chars.size()];
        int next = 0;
        for (int i = 0; i < chars.size() && next < answerWords.size(); i++) {
            if (chars.get(i).equals(answerWords.get(next))) {
                mask[i] = true;
                next++;
            }
        }
        return mask;
    }

    private static boolean isAnswerWord(XieHouYuModel model, String word) {
        return getAnswerWords(model).contains(word);
    }

    private static boolean isPunctuation(String word) {
        return word.length() == 1 && StringUtils.isPunctuation(word.charAt(0));
    }
}
