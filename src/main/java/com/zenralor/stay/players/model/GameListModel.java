/*
 * Holds the display data for one entry in a list of games: its game type, two name strings, icon,
 * text colours, normal and pressed backgrounds, the game's total level count and the player's
 * passed level count. Every field is public and also has a getter and setter, so callers can
 * change an entry either way.
 */
package com.zenralor.stay.players.model;

import com.zenralor.stay.players.view.helper.GameType;

public class GameListModel {
    public GameType itemType;
    public String gameName;
    public String gameNamePy;
    public int ivIcon;
    public int totalGameLevel; //游戏总关卡数
    public int userPassLevel;//玩家已通过游戏关卡数
    public int textColorName;//游戏名称的颜色
    public int textColorNamePy;//游戏拼音的颜色
    public int bgNormal;//普通背景
    public int bgPress;//选中背景

    /**
     * Takes everything except totalGameLevel and userPassLevel, which stay 0 until their setters
     * run or the public fields are assigned.
     */
    public GameListModel(GameType itemType, String gameName, String gameNamePy, int ivIcon, int textColorName, int textColorNamePy, int bgNormal, int bgPress) {
        this.itemType = itemType;
        this.gameName = gameName;
        this.gameNamePy = gameNamePy;
        this.ivIcon = ivIcon;
        this.textColorName = textColorName;
        this.textColorNamePy = textColorNamePy;
        this.bgNormal = bgNormal;
        this.bgPress = bgPress;
    }

    public GameType getItemType() {
        return itemType;
    }

    public void setItemType(GameType itemType) {
        this.itemType = itemType;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getGameNamePy() {
        return gameNamePy;
    }

    public void setGameNamePy(String gameNamePy) {
        this.gameNamePy = gameNamePy;
    }

    public int getIvIcon() {
        return ivIcon;
    }

    public void setIvIcon(int ivIcon) {
        this.ivIcon = ivIcon;
    }

    public int getTotalGameLevel() {
        return totalGameLevel;
    }

    public void setTotalGameLevel(int totalGameLevel) {
        this.totalGameLevel = totalGameLevel;
    }

    /**
     * Reads 0 for an entry whose passed count was never set, the same value as a player with no
     * passed levels.
     */
    public int getUserPassLevel() {
        return userPassLevel;
    }

    public void setUserPassLevel(int userPassLevel) {
        this.userPassLevel = userPassLevel;
    }

    public int getTextColorName() {
        return textColorName;
    }

    public void setTextColorName(int textColorName) {
        this.textColorName = textColorName;
    }

    public int getTextColorNamePy() {
        return textColorNamePy;
    }

    public void setTextColorNamePy(int textColorNamePy) {
        this.textColorNamePy = textColorNamePy;
    }

    public int getBgNormal() {
        return bgNormal;
    }

    public void setBgNormal(int bgNormal) {
        this.bgNormal = bgNormal;
    }

    public int getBgPress() {
        return bgPress;
    }

    public void setBgPress(int bgPress) {
        this.bgPress = bgPress;
    }

    /**
     * Lists every field in declaration order, including the two level counts.
     */
    @Override
    public String toString() {
        return "GameListModel{" +
                "itemType=" + itemType +
                ", gameName='" + gameName + '\'' +
                ", gameNamePy='" + gameNamePy + '\'' +
                ", ivIcon=" + ivIcon +
                ", totalGameLevel=" + totalGameLevel +
                ", userPassLevel=" + userPassLevel +
                ", textColorName=" + textColorName +
                ", textColorNamePy=" + textColorNamePy +
                ", bgNormal=" + bgNormal +
                ", bgPress=" + bgPress +
                '}';
    }
}
