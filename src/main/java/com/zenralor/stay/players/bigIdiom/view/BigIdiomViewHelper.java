package com.zenralor.stay.players.bigIdiom.view;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenralor.stay.R;
import com.zenralor.stay.players.bigIdiom.model.WordItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 成语拼字格子的工具：cells[x][y]，x 从左到右，y=0 为最下面一行；横向成语从左往右读，竖向成语从上往下读
 */
public class BigIdiomViewHelper {

    public enum State {
        DISABLE,//不在关卡中的格子
        SHOW,//直接显示的字
        INPUT,//待填的格子
        SELECT,//选中的格子
        RIGHT//所在成语已拼对
    }

    /**
     * 设置格子的显示状态，有 tag 的格子同时记录状态
     */
    public static void applyState(State state, TextView tv) {
        CellTag tag = getCellTag(tv);
        if (tag != null) {
            tag.setState(state);
        }
        switch (state) {
            case SHOW:
                tv.setBackgroundResource(R.drawable.icbg_itemclear_state_normal);
                break;
            case INPUT:
                tv.setBackgroundResource(R.drawable.pccbg_ques_word_normal);
                break;
            case SELECT:
                tv.setBackgroundResource(R.drawable.pccbg_ques_word_select);
                break;
            case RIGHT:
                tv.setBackgroundResource(R.drawable.shape_choice_ans_right);
                break;
            default:
                tv.setBackgroundColor(Color.TRANSPARENT);
                break;
        }
    }

    /**
     * 不在关卡中的格子隐藏
     */
    public static void bindCells(TextView[][] cells, BigIdiomGameView gameView) {
        for (TextView[] column : cells) {
            for (TextView cell : column) {
                cell.setVisibility(getCellTag(cell) == null ? View.INVISIBLE : View.VISIBLE);
            }
        }
    }

    public static CellTag getCellTag(TextView tv) {
        if (tv != null && tv.getTag() instanceof CellTag) {
            return (CellTag) tv.getTag();
        }
        return null;
    }

    /**
     * 取出关卡中所有横向和竖向的成语（连续两个及以上的字）
     */
    public static List<String> extractIdioms(List<WordItem> items) {
        Map<String, String> grid = new HashMap<>();
        for (WordItem item : items) {
            grid.put(item.xPos + "," + item.yPos, item.text);
        }
        List<String> idioms = new ArrayList<>();
        for (WordItem item : items) {
            int x = item.xPos;
            int y = item.yPos;
            //横向成语的第一个字
            if (!grid.containsKey((x - 1) + "," + y) && grid.containsKey((x + 1) + "," + y)) {
                StringBuilder sb = new StringBuilder();
                for (int i = x; grid.containsKey(i + "," + y); i++) {
                    sb.append(grid.get(i + "," + y));
                }
                idioms.add(sb.toString());
            }
            //竖向成语的第一个字
            if (!grid.containsKey(x + "," + (y + 1)) && grid.containsKey(x + "," + (y - 1))) {
                StringBuilder sb = new StringBuilder();
                for (int j = y; grid.containsKey(x + "," + j); j--) {
                    sb.append(grid.get(x + "," + j));
                }
                idioms.add(sb.toString());
            }
        }
        return idioms;
    }

    /**
     * 横向返回成语第一个字的 x，竖向返回成语第一个字（最上面）的 y
     */
    public static int getStartIndex(boolean isHorizontal, int x, int y, TextView[][] cells) {
        if (isHorizontal) {
            int i = x;
            while (i > 0 && getCellTag(cells[i - 1][y]) != null) {
                i--;
            }
            return i;
        }
        int j = y;
        while (j < cells[x].length - 1 && getCellTag(cells[x][j + 1]) != null) {
            j++;
        }
        return j;
    }

    /**
     * 选中格子所在横向成语的正确文字，不成成语时为空
     */
    public static String getHorizontalText(int x, int y, TextView[][] cells) {
        return getCorrectText(getRun(true, x, y, cells));
    }

    public static String getVerticalText(int x, int y, TextView[][] cells) {
        return getCorrectText(getRun(false, x, y, cells));
    }

    /**
     * 返回格子所在横向、竖向已填满的文字，并刷新这两条成语上格子的拼对状态
     */
    public static List<String> getIdiomTexts(int x, int y, TextView[][] cells) {
        List<String> texts = new ArrayList<>();
        for (List<TextView> run : Arrays.asList(getRun(true, x, y, cells), getRun(false, x, y, cells))) {
            StringBuilder sb = new StringBuilder();
            boolean isFilled = run.size() > 1;
            for (TextView tv : run) {
                isFilled = isFilled && !TextUtils.isEmpty(tv.getText());
                sb.append(tv.getText().toString());
            }
            if (isFilled) {
                texts.add(sb.toString());
            }
            for (TextView tv : run) {
                refreshRightState(tv, cells);
            }
        }
        return texts;
    }

    private static void refreshRightState(TextView tv, TextView[][] cells) {
        CellTag tag = getCellTag(tv);
        int x = tag.cell.xPos;
        int y = tag.cell.yPos;
        if (isRunRight(getRun(true, x, y, cells)) || isRunRight(getRun(false, x, y, cells))) {
            applyState(State.RIGHT, tv);
        } else if (tag.getState() == State.RIGHT) {
            applyState(tag.isShow ? State.SHOW : State.INPUT, tv);
        }
    }

    private static boolean isRunRight(List<TextView> run) {
        if (run.size() < 2) {
            return false;
        }
        for (TextView tv : run) {
            String c = tv.getText().toString();
            if (TextUtils.isEmpty(c) || !c.equals(getCellTag(tv).getCorrectAnswer().text)) {
                return false;
            }
        }
        return true;
    }

    private static String getCorrectText(List<TextView> run) {
        if (run.size() < 2) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (TextView tv : run) {
            sb.append(getCellTag(tv).getCorrectAnswer().text);
        }
        return sb.toString();
    }

    /**
     * 格子所在的一条成语（连续有 tag 的格子），按阅读顺序
     */
    private static List<TextView> getRun(boolean isHorizontal, int x, int y, TextView[][] cells) {
        List<TextView> run = new ArrayList<>();
        if (getCellTag(cells[x][y]) == null) {
            return run;
        }
        int start = getStartIndex(isHorizontal, x, y, cells);
        if (isHorizontal) {
            for (int i = start; i < cells.length && getCellTag(cells[i][y]) != null; i++) {
                run.add(cells[i][y]);
            }
        } else {
            for (int j = start; j >= 0 && getCellTag(cells[x][j]) != null; j--) {
                run.add(cells[x][j]);
            }
        }
        return run;
    }
}
