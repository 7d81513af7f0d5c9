package com.zenralor.stay.players.bigIdiom.view;

import com.zenralor.stay.players.bigIdiom.model.BigIdiomAnswer;
import com.zenralor.stay.players.bigIdiom.model.WordItem;

/**
 * 关卡格子的 tag：cell 和 item 是同一个格子数据，placedAnswer 为玩家放入的答案
 */
public class CellTag {

    public WordItem cell;
    public WordItem item;
    public boolean isShow;
    public BigIdiomAnswer placedAnswer;
    private BigIdiomViewHelper.State state;

    public CellTag(WordItem item) {
        this.cell = item;
        this.item = item;
        this.isShow = item.isShow;
    }

    public WordItem getCell() {
        return cell;
    }

    /**
     * 正确答案就是格子本身的字
     */
    public WordItem getCorrectAnswer() {
        return cell;
    }

    public BigIdiomAnswer getPlacedAnswer() {
        return placedAnswer;
    }

    public BigIdiomViewHelper.State getState() {
        return state;
    }

    public void setState(BigIdiomViewHelper.State state) {
        this.state = state;
    }
}
