/*
 * Keeps each puzzle cell's state on its TextView's tag as a PoemCccWordTag, and turns a State into
 * the cell's visibility, clickability, text color and background. getWordTag always returns a tag:
 * it makes a new one when the view has no tag or one of another type. Each setter reads the tag,
 * changes fields and writes it back with setTag, which is what attaches a newly made tag.
 * checkAnswer reads these tags across one row, compares each edited cell's text with its right
 * text, and turns a fully correct row RIGHT.
 */
package com.zenralor.stay.players.poemccc.view;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lanrivel.pub.util.common.Logger;
import com.lanrivel.pub.util.common.ToastUtil;
import com.github.a.a.e;
import com.zenralor.stay.MyApplication;
import com.zenralor.stay.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PoemCccViewHelper {

	public enum State {
		INVISIBLE, NORMAL, RIGHT, INPUT, SELECTED,
	};

	public static final int RESULT_OK = 0;
	public static final int RESULT_BLANK = 11;
	public static final int RESULT_WRONG = 12;
	
	/**
	 * Mutable statics, so a change here alters the color of every cell styled afterwards.
	 */
	public static int normalTextColor = Color.BLACK;
	public static int rightTextColor = Color.parseColor("#7fdf44");

	/**
	 * 每个个字的状态设置
	 * 
	 * @param state
	 * @param view
	 */
	public static void setState(State state, TextView view) {
		// The tag may be newly made and not yet on the view; the setTag below attaches it before
		// any styling.
		PoemCccWordTag tag = getWordTag(view);
		tag.state = state;

		view.setTag(tag);
		Logger.log("setTextState*******state=" + state);
		// INVISIBLE only hides the view and leaves clickability, color and background as they
		// were; a null state is stored but changes no styling.
		if (state == State.INVISIBLE)// 隐藏样式
		{
			view.setVisibility(View.INVISIBLE);
		} else if (state == State.NORMAL)// 常态字体样式
		{
			view.setClickable(false);
			view.setTextColor(normalTextColor);
			view.setVisibility(View.VISIBLE);
			view.setBackgroundColor(Color.TRANSPARENT);
		} else if (state == State.RIGHT)// 回答正确复显样式
		{
			view.setClickable(false);
			view.setTextColor(rightTextColor);
			view.setVisibility(View.VISIBLE);
			view.setBackgroundColor(Color.TRANSPARENT);
		} else if (state == State.SELECTED)// 选中样式
		{
			view.setClickable(true);
			view.setTextColor(normalTextColor);
			view.setVisibility(View.VISIBLE);
			view.setBackgroundResource(R.drawable.pccbg_ques_word_select);
		} else if (state == State.INPUT)// 未选中样式
		{
			view.setClickable(true);
			view.setTextColor(normalTextColor);
			view.setVisibility(View.VISIBLE);
			view.setBackgroundResource(R.drawable.pccbg_ques_word_normal);
		}
	}

	public static State getState(TextView view) {
		return getWordTag(view).state;
	}

	public static String getRightText(TextView view) {
		return getWordTag(view).rightText;
	}

	/**
	 * 计算句子中字体大小的一个方案
	 * 
	 * @param maxMarginBetweenWords
	 * @param length
	 * @return
	 */
	public static int calcTextSize(int maxMarginBetweenWords, int length) {
		// 10 is the result for lengths 41 to 60; the margin is read only for lengths over 100.
		int res = 10;
		if (length <= 5) {
			res = length + 1;
		} else if (length <= 10) {
			res = 6;
		} else if (length <= 20) {
			res = 7;
		} else if (length <= 40) {
			res = 8;
		} else if (length <= 60) {
			// keeps the default size
		} else if (length <= 80) {
			res = 12;
		} else if (length <= 100) {
			res = 14;
		} else if (length <= 120) {
			// The min caps the size at the margin, and the max can push it past the cap for wide
			// margins: length 130, margin 40 gives min(17,40)=17, then max(17, 40*55/100=22)=22.
			res = Math.min(16, maxMarginBetweenWords);
			res = Math.max(res, maxMarginBetweenWords * 50 / 100);
		} else if (length <= 140) {
			res = Math.min(17, maxMarginBetweenWords);
			res = Math.max(res, maxMarginBetweenWords * 55 / 100);
		} else if (length <= 160) {
			res = Math.min(18, maxMarginBetweenWords);
			res = Math.max(res, maxMarginBetweenWords * 60 / 100);
		} else if (length <= 180) {
			res = Math.min(19, maxMarginBetweenWords);
			res = Math.max(res, maxMarginBetweenWords * 65 / 100);
		} else {
			res = Math.min(20, maxMarginBetweenWords);
			res = Math.max(res, maxMarginBetweenWords * 70 / 100);
		}

		return res;
	}
	
	public static PoemCccWordTag getWordTag(TextView view) {
		PoemCccWordTag tag = null;
		try {
			// A tag of another type throws ClassCastException here; it is caught and replaced by a
			// new tag, so that cell's tag is overwritten on its next setTag.
			tag = (PoemCccWordTag) view.getTag();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		if (tag == null) {
			tag = new PoemCccWordTag();
		}

		return tag;
	}

	public static void setRightText(TextView view, String rightText) {
		PoemCccWordTag tag = getWordTag(view);

		tag.rightText = rightText;

		view.setTag(tag);
	}
	
	public static void setWordState(TextView view, State state)
	{
		PoemCccWordTag tag = getWordTag(view);

		tag.state = state;

		view.setTag(tag);
	}
	
	public static void setWordTag(TextView  view, int index, int position, boolean answered, String rightText)
	{
		PoemCccWordTag tag = getWordTag(view);
		
		tag.index = index;
		tag.position = position;
		tag.answered = answered;
		tag.rightText = rightText;
		
		view.setTag(tag);
	}
	
	public static void setWordTagWithState(TextView  view, int index, int position, boolean answered, String rightText, State state)
	{
		PoemCccWordTag tag = getWordTag(view);
		tag.index = index;
		tag.position = position;
		tag.answered = answered;
		tag.rightText = rightText;
		tag.state = state;

		view.setTag(tag);
	}
	
	public static void animateWords(TextView[][] views, View animateLayout)
	{
		for (int i = 0; i < views.length; i++) {
			for (int j = 0; j < views[i].length; j++)
			{
				TextView view = views[i][j];
				view.setVisibility(TextView.VISIBLE);
				e.a(new View[]{view}).a(1000L).C().g();
			}
		}
	}
	
	/**
	 * @param line 指定行的答案检查
	 * @param col 列
	 * @param answerViews 答案的单元格
	 * @return RESULT_BLANK,RESULT_WRONG,RESULT_OK
	 */
	public static int checkAnswer(int line, int col, TextView[][] answerViews)
	{
		// The checked cell is set SELECTED first, so it is always one of the edited cells gathered
		// below.
		int result = RESULT_OK;
		PoemCccViewHelper.setState(PoemCccViewHelper.State.SELECTED, answerViews[line][col]);
		List<TextView> views = Arrays.asList(answerViews[line]);
		List<TextView> editedViews = new ArrayList<TextView>();
		TextView cellView;
		PoemCccViewHelper.State cellState;
		for (int i = 0; i < views.size(); i++) {
			cellView = views.get(i);
			cellState = getState(cellView);
			// RIGHT cells are kept, so earlier correct words are rechecked together with the new
			// input.
			if (cellState == PoemCccViewHelper.State.INPUT || cellState == PoemCccViewHelper.State.RIGHT || cellState == PoemCccViewHelper.State.SELECTED) {
				editedViews.add(cellView);
			}
		}
		
		int canditeGridsLen = editedViews.size();
		
		boolean isBlank = false;
		// Only the selected cell is editable, so a wrong or empty answer there counts as blank,
		// not wrong.
		if (canditeGridsLen == 1) {
			isBlank = true;
		}
		
		boolean allRight = true;
		boolean allFilled = true;
		String curWord;
		PoemCccWordTag tag;
		
		for (TextView view : editedViews) {
			tag = getWordTag(view);
			curWord = view.getText().toString();
			Logger.log("checkRightAndSetState text=" + curWord + "   right=" + tag.getRightText());

			// TextUtils.isEmpty is true for null or "", so an empty cell is wrong and clears
			// allFilled; a cell whose right text is "" can never count as right.
			if (!TextUtils.isEmpty(curWord) && curWord.equals(tag.getRightText())) {
				//hi bro, well done
			}else{
				allRight = false;
				if (TextUtils.isEmpty(curWord)) {
					allFilled = false;
				}
			}
		}
		
		// Example: a row with one RIGHT cell and one correctly filled SELECTED cell turns both
		// RIGHT and returns RESULT_OK.
		if (allRight) {
			for (TextView view : editedViews) 
			{
				PoemCccViewHelper.setState(PoemCccViewHelper.State.RIGHT, view);
				PoemCccViewHelper.setWordState(view, PoemCccViewHelper.State.RIGHT);
			}
		}
		
		if (!allRight) {
			if (isBlank) {
				result = RESULT_BLANK;
			} else {
				result = RESULT_WRONG;
			}
		}
		// The toast shows only when every edited cell has text and at least one differs; a row
		// with empty cells returns RESULT_WRONG without it.
		if (result == RESULT_WRONG && allFilled) {
			ToastUtil.show(MyApplication.getContext(), "本句有错误答案，请检查");
		}
		
		return result;
	}
}
