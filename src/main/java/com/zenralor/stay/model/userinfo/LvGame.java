/*
 * Pairs a game key with a two-part level, a big level and a small level inside it, with accessors
 * and a toString.
 */
package com.zenralor.stay.model.userinfo;

/**
 * 单个游戏的等级
 *
 */
public class LvGame {

    /**
     * 游戏名
     */
    public String gameKey;

    /**
     * 大等级
     */
    public int bigLevel = 1;

    /**
     * 小等级
     */
    public int smallLevel = 0;

    /**
     * This is the only constructor and it sets all three fields, so the initializers 1 and 0 are
     * overwritten on every construction. It checks no values: a null key or a negative level is
     * stored as given.
     */
    public LvGame(String gameKey, int bigLevel, int smallLevel) {
        this.gameKey = gameKey;
        this.bigLevel = bigLevel;
        this.smallLevel = smallLevel;
    }

    public String getGameKey() {
        return gameKey;
    }

    public void setGameKey(String gameKey) {
        this.gameKey = gameKey;
    }

    public int getBigLevel() {
        return bigLevel;
    }

    public void setBigLevel(int bigLevel) {
        this.bigLevel = bigLevel;
    }

    public int getSmallLevel() {
        return smallLevel;
    }

    public void setSmallLevel(int smallLevel) {
        this.smallLevel = smallLevel;
    }

    @Override
    public String toString() {
        return "LvGame{" +
                "gameKey='" + gameKey + '\'' +
                ", bigLevel=" + bigLevel +
                ", smallLevel=" + smallLevel +
                '}';
    }
}
