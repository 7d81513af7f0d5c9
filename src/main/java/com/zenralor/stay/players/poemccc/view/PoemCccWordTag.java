/*
 * Holds the data of one puzzle cell and is kept as that cell's TextView tag: its index, position,
 * answered flag, expected text, State and owning answer. PoemCccViewHelper reads and writes the
 * public fields directly, not through the accessors.
 */
package com.zenralor.stay.players.poemccc.view;

import com.zenralor.stay.players.poemccc.model.PoemCccAnswer;

/**
 * 文字Tag
 */
public class PoemCccWordTag {
	public int index;
	/**
	 * Null until set, so getState on a newly made tag returns null.
	 */
	public PoemCccViewHelper.State state;
	public int position; // 该空的位置
	public boolean answered = false;

	/**
	 * Starts as "" rather than null, and checkAnswer compares the cell's text with it.
	 */
	public String rightText = ""; // 正确答案

	public PoemCccAnswer answer;// 所属的答案

	public PoemCccWordTag() {
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public boolean isAnswered() {
		return answered;
	}

	public void setAnswered(boolean answered) {
		this.answered = answered;
	}

	public String getRightText() {
		return rightText;
	}

	public void setRightText(String rightText) {
		this.rightText = rightText;
	}

	public PoemCccAnswer getAnswer() {
		return answer;
	}

	public void setAnswer(PoemCccAnswer answer) {
		this.answer = answer;
	}

	public PoemCccViewHelper.State getState() {
		return state;
	}

	public void setState(PoemCccViewHelper.State state) {
		this.state = state;
	}

}
