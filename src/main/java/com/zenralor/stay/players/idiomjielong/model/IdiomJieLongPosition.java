package com.zenralor.stay.players.idiomjielong.model;

import java.io.Serializable;

/**
 * 成语中一个字的位置，由 Gson 从关卡 JSON 解出，字段名即 JSON 的键。
 * rowX 为行（0 为最下面一行，显示时由 JieLongGameView.convertRowX 换算），cloumnY 为列（从左到右）
 */
public class IdiomJieLongPosition implements Serializable {

    public int rowX;
    public int cloumnY;
    /**
     * 该位置的字
     */
    public String text;
    /**
     * 是否直接显示，不显示的字放进答案区
     */
    public boolean isVisible;

    public int getRowX() {
        return rowX;
    }

    public int getCloumnY() {
        return cloumnY;
    }

    public String getText() {
        return text;
    }

    public boolean isVisible() {
        return isVisible;
    }

    @Override
    public String toString() {
        return "ChainPosition{" +
                "rowX=" + rowX +
                ", cloumnY=" + cloumnY +
                ", text='" + text + '\'' +
                ", isVisible=" + isVisible +
                '}';
    }
}
