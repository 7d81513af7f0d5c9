/*
 * Holds guide-related constants and builds the numbered rules text that ShuDuGuideActivity shows
 * in its rules dialog.
 */
package com.zenralor.stay.players.ogshudu.puzzle;

public class GuideTexts {

    public static final String KEY_HAS_SHOW_GUIDE = "key_hasshow_guide";
    public static final int guideVersion = 1;
    public static final boolean enableGuide = false;

    public static final boolean showHint = false;

    /**
     * Joins heading and body lines, each starting with a newline, so the result also begins with
     * one. The pre-incremented counter numbers the headings 1 to 5 in order; the fifth heading
     * carries only its number and a colon.
     */
    public static String getRuleText() {
        String message = "";
        int index = 0;
        message += "\n" + (++index) + "、棋盘介绍：";
        message += "\n———数独的棋盘是一个 9x9 的网格，这个大网格又被划分成 9 个 3x3 的小网格，也称为“宫”。";
        message += "\n" + (++index) + "、完成规则：";
        message += "\n———点击选中无数字空格子，选择下方数字，使得行、列、宫(粗线隔开的3X3格子)都由不重复的1-9组成，所有格子填入数字即可完成。";
        message += "\n" + (++index) + "、页面介绍：";
        message += "\n———A、填入的数字变为绿色代表该数字所在行、列、宫至少有一条件全对，";
        message += "\n———B、当选中框可填数字在2个以下时候，下方答案会把其余数字置灰不可点击，";
        message += "\n———C、当遇到红色格子时候代表前面因有数字填错，该格子以无数字可填。";
        message += "\n" + (++index) + "、笔记功能：";
        message += "\n———点击‘笔记’可自己在空格子标记。";
        message += "\n———点击‘自动标记’可自动标记格子可填数字(强烈推荐使用：可一目了然实施看到所有格子可填入数字)。";
        message += "\n" + (++index) + "：";
        message += "\n———点击‘提示’会扣除一点学币换取提示正确答案。";

        return message;
    }


}
