/*
 * Holds one level of the chain game as Gson parses it from a decrypted database row: its number, a
 * count and the idioms. Nothing here keeps idiomNum equal to the size of idioms. idioms may be
 * null, which the DAO checks before filling details.
 */
package com.zenralor.stay.players.idiomjielong.model;

import java.io.Serializable;
import java.util.List;

public class IdiomJieLongLevel implements Serializable {

    /**
     * Field initialisers run in the no-argument constructor Gson uses, so a JSON level without
     * this key gets 1.
     */
    public int level = 1;
    public int idiomNum;
    public List<IdiomJieLong> idioms;

    public IdiomJieLongLevel() {
    }

    public IdiomJieLongLevel(int level, int idiomNum, List<IdiomJieLong> idioms) {
        this.level = level;
        this.idiomNum = idiomNum;
        this.idioms = idioms;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getIdiomNum() {
        return idiomNum;
    }

    public void setIdiomNum(int idiomNum) {
        this.idiomNum = idiomNum;
    }

    public List<IdiomJieLong> getIdioms() {
        return idioms;
    }

    public void setIdioms(List<IdiomJieLong> idioms) {
        this.idioms = idioms;
    }

    @Override
    public String toString() {
        return "TableChainLevel{" +
                "level=" + level +
                ", idiomNum=" + idiomNum +
                ", idioms=" + idioms +
                '}';
    }
}
