package com.zenralor.stay.study.cdictionary.model.db;

import com.zenralor.stay.study.cdictionary.model.ZcDictation;

import java.util.List;

/**
 * 课文
 */
public class ZcKewen {
    public int mBookId;
    public int mKewenId;
    public String mKewenName;
    public String mKewenNumber;
    public String mUnitName;
    public int mUnitNumber;
    public long mTime;
    public String mKewenText;
    public int mTypography;
    public boolean mIsVoice;
    public List<ZcDictation> mKewenListWrites;
    public List<ZcDictation> mKewenListReads;
    public List<ZcDictation> mKewenListExpressions;
    public List<ZcDictation> mKewenListCizus;

    public ZcKewen() {
    }

    public ZcKewen(ZcText text) {
        mBookId = text.bookId;
        mKewenId = text.id;
        mKewenName = text.name;
        mKewenNumber = text.lession;
        mUnitName = text.unit;
        mUnitNumber = text.unitNumber;
        mKewenText = text.text;
        mTypography = text.type;
        mIsVoice = text.hasVoice;
        mKewenListWrites = text.writeDictationList;
        mKewenListReads = text.readDictationList;
        mKewenListExpressions = text.expressionsDictationList;
        mKewenListCizus = text.ciZuDictationList;
    }
}
