/*
 * Data for one regroup question: an id, the idiom the player must assemble, and the idioms whose
 * characters make up the pick-from pool.
 */
package com.zenralor.stay.players.idiomRegroup.model;

import java.util.List;

/**
 * Desc: 重組關卡得model
 */
public class IdiomRegroup {
	public int id;//題目編號
	public String rightIdiom;//正確的成語
	/**
	 * Each idiom must split into four characters, because the game view computes grid positions as
	 * idiom index times four.
	 */
	public List<String> idioms;//题目

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getRightIdiom() {
		return rightIdiom;
	}

	public void setRightIdiom(String rightIdiom) {
		this.rightIdiom = rightIdiom;
	}

	public List<String> getIdioms() {
		return idioms;
	}

	public void setIdioms(List<String> idioms) {
		this.idioms = idioms;
	}

	@Override
	public String toString() {
		return "IdiomRegroup{" +
				"id=" + id +
				", rightIdiom='" + rightIdiom + '\'' +
				", idioms=" + idioms +
				'}';
	}
}
