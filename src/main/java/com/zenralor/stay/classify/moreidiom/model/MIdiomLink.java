/*
 * Pairs a type id with an idiom id as a plain value object; its toString labels the output
 * MoreIdiomLink rather than the class's own name.
 */
package com.zenralor.stay.classify.moreidiom.model;

public class MIdiomLink {

    private int typeId;
    private int idiomId;

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public int getIdiomId() {
        return idiomId;
    }

    public void setIdiomId(int idiomId) {
        this.idiomId = idiomId;
    }

    @Override
    public String toString() {
        return "MoreIdiomLink{" +
                "typeId=" + typeId +
                ", idiomId=" + idiomId +
                '}';
    }
}
