/*
 * Holds one character tile of the answer grid, which JieLongAnswerAdapter displays. isVisible
 * starts true; when it is false the adapter makes the tile's container invisible but keeps its
 * grid cell.
 */
package com.zenralor.stay.players.idiomjielong.model;

/**
 * 成语答案
 */
public class IdiomJieLongAnswer {

    /**
     * 索引
     */
    public int position;
    /**
     * 答案字符文本
     */
    public String text;
    /**
     * 是否可见
     */
    public boolean isVisible = true;
    /** idiomRowX : 成语是x轴的（一共4个成语，4行，为了方便确定是哪一行可以通过这个属性获得）*/
    public int idiomRowX;
    /** cloumnY : 填词区域中，y轴的成语下标（很重要）为了方便确定是哪个字符。*/
    public int cloumnY;

    @Override
    public String toString() {
        return "ChainAnswer{" +
                "position=" + position +
                ", text='" + text + '\'' +
                ", isVisible=" + isVisible +
                ", idiomRowX=" + idiomRowX +
                ", cloumnY=" + cloumnY +
                '}';
    }
}
