/*
 * Bean for one idiom record: a numeric id and randomId, the idiom text, its pronunciation,
 * explanation, provenance, starting initial and level. It offers plain accessors and a toString
 * that prints all eight fields. The public constants hold key names. Each one after IDIOM_LIB has
 * the exact camel-case spelling of the field it is named after. For example, STANDING_INITIAL is
 * "standingInitial".
 */
package com.zenralor.stay.modelocal.idiom;

/**
 * 成语信息
 *
 */
public class IdiomInfo {
    /**
     * The only constant whose value matches none of this class's fields.
     */
    public static final String IDIOM_LIB ="idiomLib";
    public static final String ID = "id";
    public static final String RANDOM_ID = "randomId";
    public static final String IDIOM ="idiom";
    public static final String PRONOUNCE ="pronounce";
    public static final String EXPLAIN ="explain";
    public static final String PROVENANCE ="provenance";
    public static final String STANDING_INITIAL ="standingInitial";
    public static final String LEVEL ="level";

    /**
     * Both ids are ints that stay 0 until set. Nothing here requires randomId to differ from id or
     * to be unique.
     */
    private int id;
    private int randomId;
    private String idiom;
    //读音
    private String pronounce;
    private String explain;
    private String provenance;
    //开头首字母
    private String standingInitial;
    //等级
    private int level;

    /**
     * Returns 0 for a record whose id was never set, so 0 cannot be told apart from a real id of
     * 0.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRandomId() {
        return randomId;
    }

    public void setRandomId(int randomId) {
        this.randomId = randomId;
    }

    public String getIdiom() {
        return idiom;
    }

    public void setIdiom(String idiom) {
        this.idiom = idiom;
    }

    public String getPronounce() {
        return pronounce;
    }

    public void setPronounce(String pronounce) {
        this.pronounce = pronounce;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public String getProvenance() {
        return provenance;
    }

    public void setProvenance(String provenance) {
        this.provenance = provenance;
    }

    public String getStandingInitial() {
        return standingInitial;
    }

    /**
     * Stores the string as given. Nothing checks that it matches the first letter of the idiom's
     * pronunciation.
     */
    public void setStandingInitial(String standingInitial) {
        this.standingInitial = standingInitial;
    }

    public int getLevel() {
        return level;
    }

    /**
     * No range check: any int, negative or 0, is kept as the level.
     */
    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public String toString() {
        return "IdiomInfo{" +
                "id=" + id +
                ", randomId=" + randomId +
                ", idiom='" + idiom + '\'' +
                ", pronounce='" + pronounce + '\'' +
                ", explain='" + explain + '\'' +
                ", provenance='" + provenance + '\'' +
                ", standingInitial='" + standingInitial + '\'' +
                ", level=" + level +
                '}';
    }
}
