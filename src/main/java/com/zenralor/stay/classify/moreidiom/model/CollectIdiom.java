/*
 * Holds one collected idiom record: its own id, the idiom's id, name and standing initial, an id
 * and name for each of three category levels, and a collection time as a long. The fields are
 * public and also have getter and setter pairs, so both styles of access read and write the same
 * state. No checks are made on any value, and unset strings stay null. toString prints every field
 * in order and renders collecttime through TimeFormatter instead of as a raw number.
 */
package com.zenralor.stay.classify.moreidiom.model;

import com.lanrivel.pub.util.common.TimeFormatter;

public class CollectIdiom {

    public int id;
    public int idiomId;
    public String idiomName;
    public String standingInitial;
    public int cat1id;
    public String cat1name;
    public int cat2id;
    public String cat2name;
    public int cat3id;
    public String cat3name;
    /**
     * Defaults to zero until set; its value reaches a readable form only through TimeFormatter in
     * toString.
     */
    public long collecttime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIdiomId() {
        return idiomId;
    }

    public void setIdiomId(int idiomId) {
        this.idiomId = idiomId;
    }

    public String getIdiomName() {
        return idiomName;
    }

    public void setIdiomName(String idiomName) {
        this.idiomName = idiomName;
    }

    public String getStandingInitial() {
        return standingInitial;
    }

    public void setStandingInitial(String standingInitial) {
        this.standingInitial = standingInitial;
    }

    public int getCat1id() {
        return cat1id;
    }

    public void setCat1id(int cat1id) {
        this.cat1id = cat1id;
    }

    public String getCat1name() {
        return cat1name;
    }

    public void setCat1name(String cat1name) {
        this.cat1name = cat1name;
    }

    public int getCat2id() {
        return cat2id;
    }

    public void setCat2id(int cat2id) {
        this.cat2id = cat2id;
    }

    public String getCat2name() {
        return cat2name;
    }

    public void setCat2name(String cat2name) {
        this.cat2name = cat2name;
    }

    public int getCat3id() {
        return cat3id;
    }

    public void setCat3id(int cat3id) {
        this.cat3id = cat3id;
    }

    public String getCat3name() {
        return cat3name;
    }

    public void setCat3name(String cat3name) {
        this.cat3name = cat3name;
    }

    public long getCollecttime() {
        return collecttime;
    }

    public void setCollecttime(long collecttime) {
        this.collecttime = collecttime;
    }

    @Override
    public String toString() {
        // Strings are quoted and may print as null; the ints are printed raw, while collecttime
        // goes through TimeFormatter.
        return "CollectIdiom{" +
                "id=" + id +
                ", idiomId=" + idiomId +
                ", idiomName='" + idiomName + '\'' +
                ", standingInitial='" + standingInitial + '\'' +
                ", cat1id=" + cat1id +
                ", cat1name='" + cat1name + '\'' +
                ", cat2id=" + cat2id +
                ", cat2name='" + cat2name + '\'' +
                ", cat3id=" + cat3id +
                ", cat3name='" + cat3name + '\'' +
                ", collecttime=" + TimeFormatter.formatTime(collecttime) +
                '}';
    }
}
