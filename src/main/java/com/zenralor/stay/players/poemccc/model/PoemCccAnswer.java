package com.zenralor.stay.players.poemccc.model;

/**
 * 答案区的一个字
 */
public class PoemCccAnswer {

    public int position;
    public String text;
    public boolean isVisible = true;

    public PoemCccAnswer(int position, String text, boolean isVisible) {
        this.position = position;
        this.text = text;
        this.isVisible = isVisible;
    }

    public String getText() {
        return text;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
