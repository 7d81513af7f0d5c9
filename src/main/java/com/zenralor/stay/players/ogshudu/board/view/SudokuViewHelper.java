/*
 * Holds a 9x9 Sudoku board of ShuDuItem cells indexed [column][row], built from a question digit
 * string and an optional answer digit string. loadBoard parses the strings, places each cell, then
 * runs updateCandidates. For every cell, updateCandidates collects the non-zero numbers already
 * entered in its row, column and 3x3 box, and as a side effect marks any row, column or box whose
 * entries all match the answer as locked right. setValueAndRefresh changes one entry and
 * recomputes all 81 cells, while fillNotes writes the numbers 1 to 9 absent from getCandidates
 * into empty cells as notes. getCellX and getCellY turn a size value into drawing offsets.
 */
package com.zenralor.stay.players.ogshudu.board.view;

import android.text.TextUtils;

import com.lanrivel.pub.util.common.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SudokuViewHelper {

    private static final String TAG = "SuDuViewHelper";
    /**
     * Indexed cells[column][row] with both indices 0 to 8; loadBoard replaces the whole array, so
     * a reference to the old array no longer reflects the board after a load.
     */
    public ShuDuItem[][] cells;

    public SudokuViewHelper() {
        cells = new ShuDuItem[9][9];
    }

    public void loadBoard(String question, String defAnswer) {
        // The question must supply all 81 cells, since updateCandidates next reads every position
        // of this new array.
        this.cells = new ShuDuItem[9][9];
        ShuDuItem[] shuDuItems = parseBoard(question,defAnswer);
        for (int k = 0; k < shuDuItems.length; k++) {
            ShuDuItem shuDuItem = shuDuItems[k];
            // Each item carries the column and row set during parsing, so placement follows those
            // fields rather than array order; index 10 lands at column 1, row 1.
            cells[shuDuItem.column][shuDuItem.row] = shuDuItems[k];
        }
        updateCandidates();
    }

    // 计算每个格子已使用的数字
    public void updateCandidates() {
        // Every one of the 81 cells is recomputed on each call, and each calculateUsedNumbers call
        // can also set lock flags on whole rows, columns and boxes.
        for (int column = 0; column < 9; column++) {
            for (int row = 0; row < 9; row++) {
                ShuDuItem cell = getCell(column, row);
                List<Integer> usedNumberList = calculateUsedNumbers(column, row);
                cell.setUsedNumbers(usedNumberList);
            }
        }
    }


    protected int[] getCandidates(int column, int row) {
        ShuDuItem obj = getCell(column, row);
        return obj.toIntArray();
    }

    /**
     * Returns the numbers 1 to 9 missing from getCandidates, in ascending order, and a null or
     * empty array yields all nine; for example, candidates {2,7} give 1,3,4,5,6,8,9.
     */
    protected List<Integer> getAvailableNumbers(int column, int row) {
        List<Integer> availableNumberList = new ArrayList<Integer>();
        int[] candidates = getCandidates(column, row);
        if (candidates == null || candidates.length == 0) {
            for (int k = 1; k <= 9; k++) {
                availableNumberList.add(k);
            }
            return availableNumberList;
        }
        for (int k = 1; k <= 9; k++) {
            boolean b = false;
            for (int i = 0; i < candidates.length; i++) {
                if (candidates[i] == k) {
                    b = true;
                    break;
                }
            }
            if (!b) availableNumberList.add(k);
        }
        return availableNumberList;
    }

    /**
     * The list holds each distinct non-zero entry once, in the order met (row first, then column,
     * then box), with contains() dropping repeats, so it never exceeds nine values.
     */
    private List<Integer> calculateUsedNumbers(int ixColumn, int jyRow) {
        List<Integer> usedNumbers = new ArrayList<>();
        int value;

        // 横向
        for (int column = 0; column < 9; column++) {
            value = getValue(column, jyRow);
            if (value == 0) continue;
            if (!usedNumbers.contains(value)) usedNumbers.add(value);
        }
        // 纵向
        for (int row = 0; row < 9; row++) {
            value = getValue(ixColumn, row);
            if (value == 0) continue;
            if (!usedNumbers.contains(value)) usedNumbers.add(value);
        }
        // 九宫格
        int ixStart = (ixColumn / 3) * 3;
        int jyStart = (jyRow / 3) * 3;
        for (int column = ixStart; column < ixStart + 3; column++) {
            for (int row = jyStart; row < jyStart + 3; row++) {
                value = getValue(column, row);
                if (value == 0) continue;
                if (!usedNumbers.contains(value)) usedNumbers.add(value);
            }
        }

        //检测列有没有填完
        boolean isShuDuRowRight = true;
        for (int column = 0; column < 9; column++) {
            ShuDuItem shuDuItem = getCell(column, jyRow);
            // A cell passes only if its entry is above zero and equal to its answer; when
            // loadBoard got an empty answer every rightNumber is 0, so no row, column or box can
            // ever pass.
            if (shuDuItem.inputNumber <= 0 || shuDuItem.rightNumber != shuDuItem.inputNumber) {
                isShuDuRowRight = false;
                break;
            }
        }
        if (isShuDuRowRight) {
            //全部填对了;
            for (int k = 0; k < 9; k++) {
                ShuDuItem shuDuItem = getCell(k, jyRow);
                shuDuItem.setLockIsRight(true);
                setCell(k, jyRow, shuDuItem);
            }
        }

        //检测行有没有填完
        boolean isShuDuColRight = true;
        for (int k = 0; k < 9; k++) {
            ShuDuItem shuDuItem = getCell(ixColumn, k);
            if (shuDuItem.inputNumber <= 0 || shuDuItem.rightNumber != shuDuItem.inputNumber) {
                isShuDuColRight = false;
                break;
            }
        }
        if (isShuDuColRight) {
            //全部填对了;
            for (int k = 0; k < 9; k++) {
                ShuDuItem shuDuItem = getCell(ixColumn, k);
                shuDuItem.setLockIsRight(true);
                setCell(ixColumn, k, shuDuItem);
            }
        }


        //检测宫有没有填完
        boolean isShuDuGongRight = true;

        // The break leaves only the inner loop, but once the flag is false nothing sets it back,
        // so the outcome is the same as stopping outright.
        for (int k = ixStart; k < ixStart + 3; k++) {
            for (int l = jyStart; l < jyStart + 3; l++) {
                ShuDuItem shuDuItem = getCell(k, l);
                if (shuDuItem.inputNumber <= 0 || shuDuItem.rightNumber != shuDuItem.inputNumber) {
                    isShuDuGongRight = false;
                    break;
                }
            }
        }
        if (isShuDuGongRight) {
            //全部填对了;
            for (int k = ixStart; k < ixStart + 3; k++) {
                for (int l = jyStart; l < jyStart + 3; l++) {
                    ShuDuItem shuDuItem = getCell(k, l);
                    shuDuItem.setLockIsRight(true);
                    setCell(k, l, shuDuItem);
                }
            }
        }


        Logger.log(TAG + " calculateUsedNumbers ixColumn=" + ixColumn +
                "  jyRow=" + jyRow + "  usedNumberList=" + joinNumbers(usedNumbers, ""));
        return usedNumbers;
    }


    // 自动填充笔记
    public void fillNotes() {
        for (int column = 0; column < 9; column++) {
            for (int row = 0; row < 9; row++) {
                ShuDuItem shuDuItem = getCell(column, row);
                // Only cells with neither a given nor an entered number get notes; filled cells
                // keep their draft numbers untouched.
                if (shuDuItem.initNumber <= 0 && shuDuItem.inputNumber <= 0) {
                    List<Integer> availableNumbers = getAvailableNumbers(column, row);
                    shuDuItem.setDraftNumbers(availableNumbers);
                    setCell(column, row, shuDuItem);
                }
            }
        }
    }

    /**
     * Appends the separator after every element, the last included, so [3,5,9] with a comma gives
     * 3,5,9, and with an empty separator gives 359; null or empty input gives an empty string.
     */
    public static String joinNumbers(List<Integer> list, String separator) {

        StringBuilder builder = new StringBuilder();
        if (list == null || list.size() == 0) return "";

        Iterator<Integer> iterator = list.iterator();
        while (iterator.hasNext()) {
            builder.append(iterator.next() + "");
            builder.append(separator);
        }
        return builder.toString();
    }


    private ShuDuItem[] parseBoard(String fromSuDuInitString, String defAnswerChatArray) {
        return parseShuDuDataString(fromSuDuInitString, defAnswerChatArray);

    }

    /**
     * Concatenates values with no separator, so {1,0,2} gives 102 and multi-digit values run
     * together.
     */
    public static String joinDigits(int[] array) {
        StringBuilder builder = new StringBuilder();
        for (int num : array) {
            builder.append(num);
        }
        String result = builder.toString();
        return result;
    }


    /**
     * Character i maps to column i % 9 and row i / 9, so the strings are read row by row, and
     * subtracting 48, the code of '0', turns digit characters into 0 to 9. An empty answer string
     * gives every cell a right number of 0. Both the initial and the input number start at the
     * given digit, where 0 marks a blank.
     */
    public static ShuDuItem[] parseShuDuDataString(String fromSuDuInitString, String defAnswerChatArray) {
        int[] intShuDuInitArray = new int[fromSuDuInitString.length()];
        int[] intAnswerChatArray = new int[defAnswerChatArray.length()];
        Logger.log(TAG + "parseShuDuDataString fromSuDuInitString = " + intShuDuInitArray.length + "  question=" + fromSuDuInitString);
        Logger.log(TAG + "parseShuDuDataString defAnswerChatArray = " + intShuDuInitArray.length + "  defAnswer=" + defAnswerChatArray);

        ShuDuItem[] shuDuItems = new ShuDuItem[intShuDuInitArray.length];
        for (int i = 0; i < intShuDuInitArray.length; i++) {
            int init = fromSuDuInitString.charAt(i) - 48;
            int answer = TextUtils.isEmpty(defAnswerChatArray) ? 0 : defAnswerChatArray.charAt(i) - 48;
            ShuDuItem shuDuItem = new ShuDuItem();
            shuDuItem.setInputNumber(init);
            shuDuItem.setInitNumber(init);
            shuDuItem.setRightNumber(answer);
            int column = i % 9;
            int row = i / 9;
            shuDuItem.setColumn(column);
            shuDuItem.setRow(row);
            shuDuItems[i] = shuDuItem;
            Logger.log("SuDu fromSuDuInitString " + i + "*****" + shuDuItem.toString());

        }


        return shuDuItems;
    }

    public String getCellText(int column, int row) {
        int val = getValue(column, row);
        // Zero or negative entries show as an empty string, so blank cells draw no text.
        if (val <= 0) return "";
        else return String.valueOf(val);
    }

    private int getValue(int column, int row) {
        return getCell(column, row).inputNumber;
    }


    public ShuDuItem getCell(int column, int row) {
        return cells[column][row];
    }

    private void setValue(int column, int row, int n) {
        ShuDuItem obj = getCell(column, row);
        obj.setInputNumber(n);
    }


    public void setCell(int column, int row, ShuDuItem obj) {
        cells[column][row] = obj;
    }

    // 设置单元格数值并刷新候选数字
    protected boolean setValueAndRefresh(int i, int j, int n) {
        // Refreshes the whole board rather than only the affected row, column and box, and always
        // reports true.
        setValue(i, j, n);
        updateCandidates();
        return true;
    }


    /**
     * ds is a third of space. x starts from space*row plus half of ds, then shifts by ds for
     * column 2, 5 or 8 and by 2*ds for 3, 6 or 9; for example, space 90, row 1 and column 5 give
     * 90 + 15 + 30 = 135.
     */
    public float getCellX(int column, int row, float space) {
        float ds = space / 3f;
        float x = space * row + ds / 2;
        if (column == 2 || column == 5 || column == 8) {
            x += ds;
        } else if (column == 3 || column == 6 || column == 9) {
            x += ds * 2;
        }
        return x;
    }

    /**
     * y is space*row + ds, plus ds for column 4 to 6 and 2*ds for 7 to 9; for example, space 90,
     * row 1 and column 5 give 90 + 30 + 30 = 150, and columns below 4 add nothing.
     */
    public float getCellY(int column, int row, float space) {
        float ds = space / 3f;
        float y = space * row + ds;
        if (column == 4 || column == 5 || column == 6) {
            y += ds;
        } else if (column == 7 || column == 8 || column == 9) {
            y += ds * 2;
        }
        return y;
    }

}
