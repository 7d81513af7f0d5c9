package com.zenralor.stay.players.poemccc.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 诗词猜猜的一关：对应诗库中的一首诗，content 为诗的正文
 */
public class PoemCCC {
    private int id;
    private String poemId;
    private String content;

    public void setId(int id) {
        this.id = id;
    }

    public String getPoemId() {
        return poemId;
    }

    public void setPoemId(String poemId) {
        this.poemId = poemId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * 正文按句拆分，每句带着句末的标点，一句占游戏格子的一行
     */
    public List<String> getPoemSentences() {
        List<String> sentences = new ArrayList<>();
        StringBuilder sentence = new StringBuilder();
        for (char c : content.toCharArray()) {
            if (Character.isWhitespace(c)) {
                continue;
            }
            sentence.append(c);
            if ("，。？！；".indexOf(c) >= 0) {
                sentences.add(sentence.toString());
                sentence.setLength(0);
            }
        }
        if (sentence.length() > 0) {
            sentences.add(sentence.toString());
        }
        return sentences;
    }
}
