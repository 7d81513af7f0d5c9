package com.zenralor.stay.study.cdictionary.model.db;

import com.zenralor.stay.study.cdictionary.model.ZcDictation;

import java.util.ArrayList;
import java.util.List;

/**
 * 课文内容，book数据库text表的一行
 */
public class ZcText {
    // bit i of the search type selects COLUMNS[i]
    private static final String[] COLUMNS = {"_id", "text", "write", "read", "expressions", "type",
            "voice", "grade_id", "term", "press_id", "book_id", "name", "unit", "unit_number",
            "lession", "cizu", "kewenAuthor"};

    public int id;
    public int gradeId;
    public int term;
    public int pressId;
    public int bookId;
    public String name;
    public String kewenAuthor;
    public String unit;
    public int unitNumber;
    public String lession;
    public String lession1;
    public String text;
    public int type;
    public boolean hasVoice;
    public byte[] voice;
    public List<ZcDictation> writeDictationList;
    public List<ZcDictation> readDictationList;
    public List<ZcDictation> expressionsDictationList;
    public List<ZcDictation> ciZuDictationList;

    public static List<String> generateSearchKeyList(long type) {
        List<String> keys = new ArrayList<>();
        for (int i = 0; i < COLUMNS.length; i++) {
            if ((type & (1L << i)) != 0) {
                keys.add(COLUMNS[i]);
            }
        }
        return keys;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setGradeId(int gradeId) {
        this.gradeId = gradeId;
    }

    public void setTerm(int term) {
        this.term = term;
    }

    public void setPressId(int pressId) {
        this.pressId = pressId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setKewenAuthor(String kewenAuthor) {
        this.kewenAuthor = kewenAuthor;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setUnitNumber(int unitNumber) {
        this.unitNumber = unitNumber;
    }

    public void setLession(String lession) {
        this.lession = lession;
    }

    public void setLession1(String lession1) {
        this.lession1 = lession1;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setHasVoice(boolean hasVoice) {
        this.hasVoice = hasVoice;
    }

    public void setVoice(byte[] voice) {
        this.voice = voice;
    }

    public List<ZcDictation> getWriteDictationList() {
        return writeDictationList;
    }

    public void setWriteDictationList(ArrayList<ZcDictation> list) {
        writeDictationList = list;
    }

    public List<ZcDictation> getReadDictationList() {
        return readDictationList;
    }

    public void setReadDictationList(ArrayList<ZcDictation> list) {
        readDictationList = list;
    }

    public void setExpressionsDictationList(ArrayList<ZcDictation> list) {
        expressionsDictationList = list;
    }

    public List<ZcDictation> getCiZuDictationList() {
        return ciZuDictationList;
    }

    public void setCiZuDictationList(ArrayList<ZcDictation> list) {
        ciZuDictationList = list;
    }
}
