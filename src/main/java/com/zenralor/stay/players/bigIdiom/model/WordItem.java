package com.zenralor.stay.players.bigIdiom.model;

/**
 * 关卡中的一个格子：x 为列（从左到右），y 为行（0 为最下面一行），text 为该格的字，isShow 为是否直接显示
 */
public class WordItem {

    public int xPos;
    public int yPos;
    public String text;
    public boolean isShow;

    public String getText() {
        return text;
    }

    public int getxPos() {
        return xPos;
    }

    public int getyPos() {
        return yPos;
    }
}
