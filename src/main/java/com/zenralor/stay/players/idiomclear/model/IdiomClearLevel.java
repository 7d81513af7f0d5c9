/*
 * Holds one idiom-clear level as IdiomClearDatabase fills it: the grade, the level number, the
 * de-duplicated idiom list and the repeat idiom list. Fields are public and are also reached
 * through plain getters and setters.
 */
package com.zenralor.stay.players.idiomclear.model;

import java.util.List;

/**
 * 用于包装的Xxx实体类
 */
public class IdiomClearLevel {
    /**
     * 成语等级
     */
    public int grade;
    /**
     * 关数
     */
    public int level;
    /**
     * 成语列表
     */
    public List<IdiomClear> idiomXxls;
    /**
     * 重复成语列表
     */
    public List<IdiomClear> repeatIdiomXxls;

    public IdiomClearLevel() {
    }

    /**
     * Stores the given lists by reference, so later changes made by the caller show through this
     * object.
     */
    public IdiomClearLevel(int grade, int level, List<IdiomClear> idiomXxls, List<IdiomClear> repeatIdiomXxls) {
        this.grade = grade;
        this.level = level;
        this.idiomXxls = idiomXxls;
        this.repeatIdiomXxls = repeatIdiomXxls;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public List<IdiomClear> getIdiomXxls() {
        return idiomXxls;
    }

    /**
     * Keeps the caller's list itself; IdiomClearDatabase passes the list it has just refilled from
     * its de-duplicating map.
     */
    public void setIdiomXxls(List<IdiomClear> idiomXxls) {
        this.idiomXxls = idiomXxls;
    }

    public List<IdiomClear> getRepeatIdiomXxls() {
        return repeatIdiomXxls;
    }

    public void setRepeatIdiomXxls(List<IdiomClear> repeatIdiomXxls) {
        this.repeatIdiomXxls = repeatIdiomXxls;
    }

    @Override
    public String toString() {
        // Prints grade, level and both lists, each list through its own toString.
        return "IdiomXxxLevel{" +
                "grade=" + grade +
                ", level=" + level +
                ", idiomXxls=" + idiomXxls +
                ", repeatIdiomXxls=" + repeatIdiomXxls +
                '}';
    }
}
