/*
 * Holds one idiom of a chain level and is filled by Gson from the level's decrypted JSON. The
 * public field names therefore act as the JSON keys, and renaming one stops it from being read.
 * pronounce and mean are overwritten afterwards by IdiomJieLongDao.fillPronounceAndMean when the
 * dictionary has an entry with the same name.
 */
package com.zenralor.stay.players.idiomjielong.model;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class IdiomJieLong implements Serializable {

    /**
     * 关卡
     */
    public int level;
    /**
     * 当前关卡下的第几个成语
     */
    public int sequence;
    /**
     * 题目的位置
     */
    public IdiomJieLongPosition[] positions;
    /**
     * 解疑的成语
     */
    public String name;
    /**
     * 成语的发音
     */
    public String pronounce;
    /**
     * 成语的释义
     */
    public String mean;
    /**
     * 该成语中可见的位置
     */
    public List<Integer> visablePos;
    /**
     * 该成语的原始成语(没有隐藏字的成语)
     */
    public String ori;

    /**
     * Gson uses this no-argument constructor, so fields missing from the JSON keep Java defaults:
     * 0 for ints and null for the rest.
     */
    public IdiomJieLong() {
    }

    /**
     * Stores the passed array and list by reference, so later changes the caller makes to them
     * show through this object.
     */
    public IdiomJieLong(int level, int sequence, IdiomJieLongPosition[] positions, String name, String pronounce, String mean, List<Integer> visablePos, String ori) {
        this.level = level;
        this.sequence = sequence;
        this.positions = positions;
        this.name = name;
        this.pronounce = pronounce;
        this.mean = mean;
        this.visablePos = visablePos;
        this.ori = ori;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMean() {
        return mean;
    }

    public void setMean(String mean) {
        this.mean = mean;
    }

    public List<Integer> getVisablePos() {
        return visablePos;
    }

    public void setVisablePos(List<Integer> visablePos) {
        this.visablePos = visablePos;
    }

    public String getOri() {
        return ori;
    }

    public void setOri(String ori) {
        this.ori = ori;
    }

    public IdiomJieLongPosition[] getPositions() {
        return positions;
    }

    public void setPositions(IdiomJieLongPosition[] positions) {
        this.positions = positions;
    }

    public String getPronounce() {
        return pronounce;
    }

    public void setPronounce(String pronounce) {
        this.pronounce = pronounce;
    }

    @Override
    public String toString() {
        // The label reads TableChainIdiom rather than the class name, which matters when searching
        // logs.
        return "TableChainIdiom{" +
                "level=" + level +
                ", sequence=" + sequence +
                ", positions=" + Arrays.toString(positions) +
                ", name='" + name + '\'' +
                ", pronounce='" + pronounce + '\'' +
                ", mean='" + mean + '\'' +
                ", visablePos=" + visablePos +
                ", ori='" + ori + '\'' +
                '}';
    }
}
