package com.zenralor.stay.players.bigIdiom.model;

/**
 * 答案区的一个字，gameX/gameY 为它在格子中的正确位置
 */
public class BigIdiomAnswer {

    public int position;
    public String text;
    public boolean isVisible = true;
    public int gameX;
    public int gameY;

    public BigIdiomAnswer(int position, String text, boolean isVisible, int gameX, int gameY) {
        this.position = position;
        this.text = text;
        this.isVisible = isVisible;
        this.gameX = gameX;
        this.gameY = gameY;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public String toString() {
        return "BigIdiomAnswer{" +
                "position=" + position +
                ", text='" + text + '\'' +
                ", isVisible=" + isVisible +
                ", gameX=" + gameX +
                ", gameY=" + gameY +
                '}';
    }
}
