/*
 * One character in the pool grid, remembering which idiom and which of its characters it came from
 * so its grid position can be recomputed later.
 */
package com.zenralor.stay.players.idiomRegroup.model;

/**
 * Desc: 重組遊戲下方的文字實體
 */
public class RegroupWord {
	public String text;
	public int idiomIndex; //第幾個成語
	public int textIndex;//幾個字
	/**
	 * False while the character sits in an answer slot; the grid keeps the cell but hides its
	 * content, so positions never shift.
	 */
	public boolean isShow;
	public RegroupWord(String text, int idiomIndex, int textIndex, boolean isShow) {
		this.text = text;
		this.idiomIndex = idiomIndex;
		this.textIndex = textIndex;
		this.isShow = isShow;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public int getIdiomIndex() {
		return idiomIndex;
	}

	public void setIdiomIndex(int idiomIndex) {
		this.idiomIndex = idiomIndex;
	}

	public int getTextIndex() {
		return textIndex;
	}

	public void setTextIndex(int textIndex) {
		this.textIndex = textIndex;
	}

	public boolean isShow() {
		return isShow;
	}

	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}

	@Override
	public String toString() {
		return "RegroupWord{" +
				"text='" + text + '\'' +
				", idiomIndex=" + idiomIndex +
				", textIndex=" + textIndex +
				", isShow=" + isShow +
				'}';
	}
}
