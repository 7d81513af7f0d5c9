package com.zenralor.stay.study.cdictionary.model.db;

import com.zenralor.stay.study.cdictionary.model.ZcWord;

/**
 * 收藏
 */
public class ZcFavoriteInfo {

    /**
     * 收藏的字词，favorite_word表的一行
     */
    public static class FavoriteWord {
        public int id;
        public int bookId;
        public String word;
        public String pinyin;
        public long time;
        public int type;
        public int kewenId;
        public String kewenNumber;
        public int unitNumber;
        public String unitName;
        public String kewenName;

        public FavoriteWord() {
        }

        public FavoriteWord(ZcWord info, int type, long time) {
            this.word = info.mWord;
            this.pinyin = info.mWordPinyin;
            this.bookId = info.mBookId;
            this.kewenId = info.mKewenId;
            this.kewenNumber = info.mKewenNumber;
            this.kewenName = info.mKewenName;
            this.unitNumber = info.mUnitNumber;
            this.unitName = info.mUnitName;
            this.type = type;
            this.time = time;
        }
    }
}
