/*
 * Holds one word with its pinyin and the book, unit and text it belongs to, plus a stroke count, a
 * study time and a studied flag. Constructors and the setKewenUnitBookInfo overloads fill it from
 * summary, favorite, text and other ZcWord records, and it moves between components as a
 * Parcelable.
 */
package com.zenralor.stay.study.cdictionary.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenralor.stay.study.cdictionary.model.db.ZcFavoriteInfo;
import com.zenralor.stay.study.cdictionary.model.db.ZcKewen;
import com.zenralor.stay.study.cdictionary.model.db.ZcSummary;
import com.zenralor.stay.study.cdictionary.model.db.ZcText;

public class ZcWord implements Parcelable{
	public  String mWord;
	public  String mWordPinyin;
	public  int mBookId;

	//课文
	public  int mUnitNumber;
	public  String mUnitName;
	public  int mKewenId;
	public  String mKewenNumber;
	public  String mKewenName;
	public  long mKewenStudyTime;
	//笔画数
	public int mBihuashu;
	//学习过
	public boolean mUnitStudied;

	public ZcWord() {}

	public ZcWord(String word) {
		mWord = word;
	}

	/**
	 * Only the word and pinyin come from a summary phrase, so every location field stays at 0 or
	 * null.
	 */
	public ZcWord(ZcSummary.SummaryCizu summaryCizu) {
		mWord = summaryCizu.cizu;
		mWordPinyin = summaryCizu.pinyin;
	}

	/**
	 * Copies the location fields but not the study time, studied flag or stroke count, which keep
	 * their defaults.
	 */
	public ZcWord(ZcFavoriteInfo.FavoriteWord word) {
		this.mWord = word.word;
		this.mWordPinyin = word.pinyin;
		this.mBookId = word.bookId;
		this.mKewenId = word.kewenId;
		this.mKewenNumber = word.kewenNumber;
		this.mKewenName = word.kewenName;
		this.mUnitNumber = word.unitNumber;
		this.mUnitName = word.unitName;
	}

	/**
	 * Each setKewenUnitBookInfo overload overwrites the same six location fields (text id, number
	 * and name, unit name and number, book id). It leaves the word, pinyin, stroke count and study
	 * state untouched, so a word can be moved to another text and keep its own data.
	 */
	public void setKewenUnitBookInfo(ZcKewen kewen) {
		mKewenId = kewen.mKewenId;
		mKewenNumber = kewen.mKewenNumber;
		mKewenName = kewen.mKewenName;
		mUnitName = kewen.mUnitName;
		mUnitNumber = kewen.mUnitNumber;
		mBookId = kewen.mBookId;
	}

	public void setKewenUnitBookInfo(ZcText text) {
		mKewenId = text.id;
		mKewenNumber = text.lession;
		mKewenName = text.name;
		mUnitName = text.unit;
		mUnitNumber = text.unitNumber;
		mBookId = text.bookId;
	}

	public void setKewenUnitBookInfo(ZcWord word) {
		mKewenId = word.mKewenId;
		mKewenNumber = word.mKewenNumber;
		mKewenName = word.mKewenName;
		mUnitName = word.mUnitName;
		mUnitNumber = word.mUnitNumber;
		mBookId = word.mBookId;
	}

    /**
     * Reads in exactly the order writeToParcel writes, with the stroke count last, after the
     * studied flag. A new field has to be added at the same position on both sides.
     */
    public static final Creator<ZcWord> CREATOR = new Creator<ZcWord>() {
        @Override
        public ZcWord createFromParcel(Parcel source) {
            ZcWord word = new ZcWord();
            word.mWord = source.readString();
            word.mWordPinyin = source.readString();
            word.mBookId = source.readInt();
            word.mUnitNumber = source.readInt();
            word.mUnitName = source.readString();
            word.mKewenId = source.readInt();
            word.mKewenNumber = source.readString();
            word.mKewenName = source.readString();
            word.mKewenStudyTime = source.readLong();
            // The studied flag is sent as 1 or 0, and any positive int reads back as true.
            if (source.readInt() > 0) {
                word.mUnitStudied = true;
            } else {
                word.mUnitStudied = false;
            }
			word.mBihuashu = source.readInt();
            return word;
        }

        @Override
        public ZcWord[] newArray(int size) {
            return new ZcWord[size];
        }
    };

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mWord);
		dest.writeString(mWordPinyin);
		dest.writeInt(mBookId);
		dest.writeInt(mUnitNumber);
		dest.writeString(mUnitName);
		dest.writeInt(mKewenId);
		dest.writeString(mKewenNumber);
		dest.writeString(mKewenName);
		dest.writeLong(mKewenStudyTime);
		if (mUnitStudied) {
			dest.writeInt(1);
		} else  {
			dest.writeInt(0);
		}
		dest.writeInt(mBihuashu);
	}

	@Override
	public String toString() {
		return "Word{" +
				"mBihuashu=" + mBihuashu +
				", mBookId=" + mBookId +
				", mKewenId=" + mKewenId +
				", mKewenName='" + mKewenName + '\'' +
				", mKewenNumber='" + mKewenNumber + '\'' +
				", mKewenStudyTime=" + mKewenStudyTime +
				", mUnitName='" + mUnitName + '\'' +
				", mUnitNumber=" + mUnitNumber +
				", mUnitStudied=" + mUnitStudied +
				", mWord='" + mWord + '\'' +
				", mWordPinyin='" + mWordPinyin + '\'' +
				'}';
	}
}
