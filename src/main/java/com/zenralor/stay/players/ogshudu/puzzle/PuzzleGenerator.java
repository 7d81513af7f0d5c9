/*
 * Creates Sudoku puzzles by first filling a random valid 9x9 solution with backtracking and then
 * blanking a level-dependent number of cells. generate must run its steps in this order: choose
 * the hole count, build and record the full answer, and only then punch holes into the same grid.
 * The grid, holeCount, question and answer are instance state shared by these steps and
 * overwritten on every call. Both strings are 81 digits in row-major order, and 0 marks a blank
 * cell in the question.
 */
package com.zenralor.stay.players.ogshudu.puzzle;

import com.lanrivel.pub.util.common.Logger;
import com.lanrivel.pub.util.common.RandomUtil;
import com.zenralor.stay.players.ogshudu.model.ShuDuQa;

import java.util.Random;

public class PuzzleGenerator {
    public static String QUESTION_PREFIX = "SuDuTiMu ";
    private static final int GRID_SIZE = 9;
    public String question;
    public String answer;
    private int[][] grid;
    public int holeCount = 40;

    /**
     * A new zeroed grid on each call lets one instance be reused. The answer is captured before
     * removeCells blanks cells, so the two strings come from the same solution.
     */
    public ShuDuQa generate(int level, int levelType) {
        grid = new int[GRID_SIZE][GRID_SIZE];
        computeHoles(level, levelType);
        buildAnswer();
        removeCells(holeCount);
        Logger.info(QUESTION_PREFIX + "question===" + question);
        Logger.info(QUESTION_PREFIX + "answer===" + answer);

        ShuDuQa qa = new ShuDuQa();
        qa.setQuestion(question);
        qa.setRightAnswer(answer);
        qa.setLevel(level);
        qa.setHardType(levelType);
        return qa;
    }

    /**
     * Captures the filled grid as 81 row-major digits. The search starts from an empty grid, where
     * a complete solution always exists, so every digit is 1 to 9.
     */
    public void buildAnswer() {
        fillFrom(0, 0);
        answer = "";
        for (int i = 0; i < GRID_SIZE; i++) {
            for (int j = 0; j < GRID_SIZE; j++) {
                answer += grid[i][j];
            }
        }
    }

    // 回溯填充
    private boolean fillFrom(int row, int col) {
        // Cells are filled row by row: after column 8 the search moves to column 0 of the next
        // row, and passing row 8 means every cell is set.
        if (row == GRID_SIZE) return true;
        if (col == GRID_SIZE) return fillFrom(row + 1, 0);

        Random random = new Random();
        int[] nums = new int[GRID_SIZE];
        for (int i = 0; i < GRID_SIZE; i++) nums[i] = i + 1;
        // Trying 1 to 9 in a fresh random order at each cell is what makes each generated solution
        // differ.
        shuffle(nums, random);

        for (int num : nums) {
            if (isValid(row, col, num)) {
                grid[row][col] = num;
                if (fillFrom(row, col + 1)) return true;
                // Resetting to 0 before trying the next number matters, because isValid reads this
                // cell and a leftover value would block valid choices for later cells.
                grid[row][col] = 0;
            }
        }
        return false;
    }

    /**
     * The cell being tested always holds 0 at this point, so it never conflicts with itself.
     */
    private boolean isValid(int row, int col, int num) {
        for (int i = 0; i < GRID_SIZE; i++) {
            if (grid[row][i] == num || grid[i][col] == num) return false;
        }
        // Rounds down to the top-left corner of the 3x3 box; for example row 5 gives 5 - 2 = 3, so
        // rows 3 to 5 are checked.
        int startRow = row - row % 3;
        int startCol = col - col % 3;
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                if (grid[startRow + i][startCol + j] == num) return false;
            }
        }
        return true;
    }

    private void shuffle(int[] array, Random random) {
        // Fisher-Yates: each position i swaps with a random index from 0 to i, so each ordering is
        // equally likely.
        for (int i = array.length - 1; i > 0; i--) {
            int index = random.nextInt(i + 1);
            int temp = array[index];
            array[index] = array[i];
            array[i] = temp;
        }
    }

    // 按洞数移除
    private void removeCells(int holes) {
        Random random = new Random();
        while (holes > 0) {
            int i = random.nextInt(GRID_SIZE);
            int j = random.nextInt(GRID_SIZE);
            if (grid[i][j] != 0) {
                grid[i][j] = 0;
                holes--;
            }
        }

        question = "";
        for (int i = 0; i < GRID_SIZE; i++) {
            for (int j = 0; j < GRID_SIZE; j++) {
                question += grid[i][j];
            }
        }
    }

    /**
     * Logs the grid as nine lines of nine digits, prefixed by msg.
     */
    public void printGrid(String msg) {
        StringBuilder sb = new StringBuilder();
        StringBuilder sb2 = new StringBuilder();
        for (int i = 0; i < GRID_SIZE; i++) {
            for (int j = 0; j < GRID_SIZE; j++) {
                sb.append("" + grid[i][j]);
                sb2.append("" + grid[i][j]);
            }
            sb.append("\n");
        }
        Logger.debug(msg + "  " + GRID_SIZE + "Line===\n" + sb.toString());
    }

    /**
     * Every branch assigns holeCount, so the field's initial 40 never survives a generate call.
     * Types 1 to 4 use inclusive upper bounds (level <= 10), while any other type uses exclusive
     * ones (level < 10). For example, level 10 falls in the first band for type 1 (30, 35) but in
     * the second band for other types (25, 35). More holes means fewer given digits.
     */
    private void computeHoles(int level, int levelType) { //空洞的数量
        if (levelType == 1) {
            if (level <= 10) {
                holeCount = RandomUtil.randomInt(30, 35);
            } else if (level <= 20) {
                holeCount = RandomUtil.randomInt(33, 38);
            } else {
                holeCount = RandomUtil.randomInt(34, 42);
            }
        } else if (levelType == 2) {
            if (level <= 10) {
                holeCount = RandomUtil.randomInt(38, 42);
            } else if (level <= 20) {
                holeCount = RandomUtil.randomInt(38, 45);
            } else {
                // For example, type 2 at level 25 passes neither the <= 10 nor the <= 20 test and
                // lands here.
                holeCount = RandomUtil.randomInt(42, 47);
            }
        } else if (levelType == 3) {
            if (level <= 10) {
                holeCount = RandomUtil.randomInt(43, 50);
            } else if (level <= 30) {
                holeCount = RandomUtil.randomInt(45, 52);
            } else {
                holeCount = RandomUtil.randomInt(47, 53);
            }
        } else if (levelType == 4) {
            if (level <= 10) {
                holeCount = RandomUtil.randomInt(50, 55);
            } else if (level <= 100) {
                holeCount = RandomUtil.randomInt(55, 60);
            } else if (level <= 500) {
                holeCount = RandomUtil.randomInt(55, 63);
            } else {
                holeCount = RandomUtil.randomInt(57, 65);
            }
        } else {
            if (level < 10) {
                holeCount = RandomUtil.randomInt(20, 25);
            } else if (level < 20) {
                holeCount = RandomUtil.randomInt(25, 35);
            } else if (level < 50) {
                holeCount = RandomUtil.randomInt(30, 35);
            } else if (level < 100) {
                holeCount = RandomUtil.randomInt(35, 40);
            } else if (level < 300) {
                holeCount = RandomUtil.randomInt(35, 45);
            } else if (level < 500) {
                holeCount = RandomUtil.randomInt(38, 48);
            } else if (level < 1000) {
                holeCount = RandomUtil.randomInt(40, 50);
            } else if (level < 1500) {
                holeCount = RandomUtil.randomInt(42, 52);
            } else if (level < 2000) {
                holeCount = RandomUtil.randomInt(44, 54);
            } else if (level < 2500) {
                holeCount = RandomUtil.randomInt(45, 54);
            } else if (level < 3000) {
                holeCount = RandomUtil.randomInt(47, 57);
            } else if (level < 3500) {
                holeCount = RandomUtil.randomInt(50, 60);
            } else if (level < 4000) {
                holeCount = RandomUtil.randomInt(55, 62);
            } else {
                holeCount = RandomUtil.randomInt(55, 65);
            }
        }
    }
}
