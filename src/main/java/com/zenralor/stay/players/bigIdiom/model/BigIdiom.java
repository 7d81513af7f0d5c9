/*
 * Plain data holder that pairs an idiom's name with its IdiomInfo; fields are public and also
 * reachable through getters and setters, and BigIdiomLevel matches idioms by the name field.
 */
package com.zenralor.stay.players.bigIdiom.model;

import com.zenralor.stay.modelocal.idiom.IdiomInfo;

/**
 * 单个成语
 */

public class BigIdiom   {

    public   String name;

    public IdiomInfo idiomInfo;

    public BigIdiom() {
    }

    public BigIdiom(String name, IdiomInfo idiomInfo) {
        this.name = name;
        this.idiomInfo = idiomInfo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public IdiomInfo getIdiomInfo() {
        return idiomInfo;
    }

    public void setIdiomInfo(IdiomInfo idiomInfo) {
        this.idiomInfo = idiomInfo;
    }

    @Override
    public String toString() {
        // Prints both fields, using IdiomInfo's own toString for the second.
        return "BigIdiom{" +
                "name='" + name + '\'' +
                ", idiomInfo=" + idiomInfo +
                '}';
    }
}
