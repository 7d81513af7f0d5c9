/*
 * Holds the state of one square of a sudoku grid in public fields that also have getters and
 * setters, so both paths read and write the same values. toIntArray turns the used-number list
 * into a primitive array, and toString prints every field for logging.
 */
package com.zenralor.stay.players.ogshudu.board.view;

import java.util.List;

/**
 * 数独里面的每个方格
 */
public class ShuDuItem {
    //坐标（列）
    public int column;

    //坐标（行）
    public int row;

    //填入的数字
    public int inputNumber;

    /**
     * Stored and printed like the other numbers, but nothing in this class compares it with
     * inputNumber.
     */
    public int rightNumber;

    //初始化的数字
    public int initNumber;

    //这里锁定标志指的是，方块是否已经确定填入数字正确。
    public boolean lockIsRight;

    //草稿区的数字
    public List<Integer> draftNumbers;

    //已使用的数字
    public List<Integer> usedNumbers;

    // 返回int[]的方法
    public int[] toIntArray() {
        // A null list gives a zero-length array, so callers always get an array back and never
        // null; for [3, 7] the length is 2.
        int[] result = new int[usedNumbers == null ? 0 : usedNumbers.size()]; // 初始化数组长度
        if (usedNumbers == null || usedNumbers.size() == 0) {
            return result; // 返回空数组
        }
        for (int i = 0; i < result.length; i++) {
            // Each Integer is unboxed in list order, so [3, 7] becomes {3, 7}; a null element in
            // the list throws NullPointerException here.
            result[i] = usedNumbers.get(i); // 从Integer集合中提取int值
        }
        return result;
    }

    public int getColumn() {
        return column;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public List<Integer> getUsedNumbers() {
        return usedNumbers;
    }

    /**
     * The list is kept by reference, so later changes to the caller's list appear in usedNumbers
     * and in toIntArray.
     */
    public void setUsedNumbers(List<Integer> usedNumbers) {
        this.usedNumbers = usedNumbers;
    }

    public int getInputNumber() {
        return inputNumber;
    }

    public void setInputNumber(int inputNumber) {
        this.inputNumber = inputNumber;
    }

    public int getRightNumber() {
        return rightNumber;
    }

    public void setRightNumber(int rightNumber) {
        this.rightNumber = rightNumber;
    }

    public int getInitNumber() {
        return initNumber;
    }

    public void setInitNumber(int initNumber) {
        this.initNumber = initNumber;
    }

    public List<Integer> getDraftNumbers() {
        return draftNumbers;
    }

    public void setDraftNumbers(List<Integer> draftNumbers) {
        this.draftNumbers = draftNumbers;
    }

    public boolean isLockIsRight() {
        return lockIsRight;
    }

    public void setLockIsRight(boolean lockIsRight) {
        this.lockIsRight = lockIsRight;
    }

    @Override
    public String toString() {
        // The labels ixColum and jyRow differ from the field names column and row, so anything
        // that reads this output must match these labels.
        return "ShuDuItem{" +
                "ixColum=" + column +
                ", jyRow=" + row +
                ", inputNumber=" + inputNumber +
                ", rightNumber=" + rightNumber +
                ", initNumber=" + initNumber +
                ", lockIsRight=" + lockIsRight +
                ", draftNumbers=" + draftNumbers +
                ", usedNumbers=" + usedNumbers +
                '}';
    }


}
