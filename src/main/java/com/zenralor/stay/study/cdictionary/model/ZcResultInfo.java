/*
 * Serializable pairing of a ZcWord with an int type, a position and a favorite flag.
 */
package com.zenralor.stay.study.cdictionary.model;

import java.io.Serializable;

public class ZcResultInfo implements Serializable{
	public int type;
	public ZcWord word;
	public int position;
	public boolean isFavorite;

	public ZcResultInfo() {
	}

	/**
	 * position and isFavorite keep their defaults, 0 and false, until a caller sets them.
	 */
	public ZcResultInfo(ZcWord info, int type) {
		this.type = type;
		word = info;
	}

	@Override
	public String toString() {
		return "ResultInfo{" +
				"type=" + type +
				", word=" + word +
				", position=" + position +
				", isFavorite=" + isFavorite +
				'}';
	}
}
