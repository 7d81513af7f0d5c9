/*
 * Wraps one ZcWord (mWordInfo) with an array of further ZcWord entries so it can travel through
 * Android Parcels or Java serialization. The parcel carries only mWordInfo's word, pinyin, book,
 * text, unit and study fields, in the fixed order that writeToParcel writes them and CREATOR reads
 * them back.
 */
package com.zenralor.stay.study.cdictionary.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenralor.stay.study.cdictionary.model.db.ZcFavoriteInfo;

import java.io.Serializable;
import java.util.Arrays;

public class ZcDictation implements Parcelable, Serializable{
	public ZcWord [] mCizuArr;
	public ZcWord mWordInfo;

	/**
	 * Rebuilds through the no-arg constructor, so mWordInfo already exists to be filled and
	 * mCizuArr comes back as an empty array. Reads must keep writeToParcel's exact order and
	 * types, or every later field shifts.
	 */
	public static final Creator<ZcDictation> CREATOR = new Creator<ZcDictation>() {
		@Override
		public ZcDictation createFromParcel(Parcel source) {
			ZcDictation word = new ZcDictation();
            word.mWordInfo.mWord = source.readString();
			word.mWordInfo.mWordPinyin = source.readString();
			word.mWordInfo.mBookId = source.readInt();
			word.mWordInfo.mKewenId = source.readInt();
			word.mWordInfo.mKewenName = source.readString();
			word.mWordInfo.mKewenNumber = source.readString();
			word.mWordInfo.mKewenStudyTime = source.readLong();
			word.mWordInfo.mUnitNumber = source.readInt();
			word.mWordInfo.mUnitName = source.readString();
            // The studied flag travels as an int, 1 for true and 0 for false; any positive value
            // reads back as true.
            if (source.readInt() > 0) {
                word.mWordInfo.mUnitStudied = true;
            } else {
                word.mWordInfo.mUnitStudied = false;
            }
			return word;
		}

		@Override
		public ZcDictation[] newArray(int size) {
			return new ZcDictation[size];
		}
	};

	public ZcDictation() {
		mWordInfo = new ZcWord();
		// Every constructor starts mCizuArr as an empty array, not null, so callers can iterate it
		// without a check.
		mCizuArr = new ZcWord[0];
	}

	public ZcDictation(ZcWord word) {
		mWordInfo = word;
		mCizuArr = new ZcWord[0];
	}

	public ZcDictation(ZcFavoriteInfo.FavoriteWord word) {
		mWordInfo = new ZcWord(word);
		mCizuArr = new ZcWord[0];
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Text fields are written before unit fields here, which is not ZcWord's own parcel order,
		// so neither CREATOR can read the other's parcel.
		dest.writeString(mWordInfo.mWord);
        dest.writeString(mWordInfo.mWordPinyin);
        dest.writeInt(mWordInfo.mBookId);
        dest.writeInt(mWordInfo.mKewenId);
        dest.writeString(mWordInfo.mKewenName);
        dest.writeString(mWordInfo.mKewenNumber);
        dest.writeLong(mWordInfo.mKewenStudyTime);
        dest.writeInt(mWordInfo.mUnitNumber);
        dest.writeString(mWordInfo.mUnitName);
        if (mWordInfo.mUnitStudied) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
        }
	}

	@Override
	public String toString() {
		return "Dictation{" +
				"mCizuArr=" + Arrays.toString(mCizuArr) +
				", mWordInfo=" + mWordInfo +
				'}';
	}
}
