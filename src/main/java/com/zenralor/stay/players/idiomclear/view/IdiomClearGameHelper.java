/*
 * Drives the look of the letter tiles in the idiom-clear game by tagging each TextView with an
 * IdiomXxState and styling it from that state. applyState writes the state tag that getState reads
 * back, and isTextCorrect compares the shown text with a right-answer string stored under a
 * separate tag.
 */
package com.zenralor.stay.players.idiomclear.view;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenralor.stay.R;

public class IdiomClearGameHelper {

    public enum IdiomXxState {
        NONE,
        NORMAL,
        SELECTED,//被选中的
        RIGHT,//拼对的
        SHOW,//显示的
        INPUT,
        SELECT,
        DISABLE,
        SHOWANSWER//显示提示
    }

    public static int COLOR_GRAY = Color.GRAY;
    public static int COLOR_WHITE = Color.WHITE;
    public static int COLOR_BLACK = Color.BLACK;

    /**
     * The state tag is always stored first, but only NONE, NORMAL, RIGHT, SELECTED and SHOWANSWER
     * change the view; SHOW, INPUT, SELECT and DISABLE leave visibility, clickability and
     * background as they were.
     */
    public static void applyState(IdiomXxState state, TextView tv) {
        tv.setTag(R.id.id_tag_state, state);
        if (state == IdiomXxState.NONE) {
            tv.setVisibility(View.INVISIBLE);
        } else if (state == IdiomXxState.NORMAL) {
            tv.setVisibility(View.VISIBLE);
            tv.setClickable(true);
            tv.setBackgroundResource(R.drawable.icbg_itemclear_state_normal);
        } else if (state == IdiomXxState.RIGHT) {
            tv.setVisibility(View.INVISIBLE);
            tv.setClickable(false);
            tv.setBackgroundResource(R.drawable.icbg_itemclear_state_select);
        } else if (state == IdiomXxState.SELECTED) {
            tv.setVisibility(View.VISIBLE);
            tv.setClickable(true);
            tv.setBackgroundResource(R.drawable.icbg_itemclear_state_select);
        } else if (state == IdiomXxState.SHOWANSWER) {
            tv.setVisibility(View.VISIBLE);
            tv.setClickable(true);
            tv.setBackgroundResource(R.drawable.icbg_itemclear_state_tishi);
        }
    }

    public static IdiomXxState getState(TextView tv) {
        // Returns null for a view that never went through applyState.
        return (IdiomXxState) tv.getTag(R.id.id_tag_state);
    }


    /**
     * Empty shown text is never correct; for example shown "a" with right text "a" gives true,
     * while a view with no right-text tag gives false.
     */
    public static boolean isTextCorrect(TextView tv) {
        String rightText = (String) tv.getTag(R.id.id_tag_righttext);
        String showText = tv.getText().toString();
        return !TextUtils.isEmpty(showText) && showText.equals(rightText);
    }


}
