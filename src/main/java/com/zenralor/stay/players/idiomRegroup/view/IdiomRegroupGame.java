/*
 * Android view for the idiom regroup level: showQuestion splits each idiom into characters for the
 * grid pool, tapping a pool character puts it into the selected one of four answer slots, tapping
 * a slot sends its character back, and fillNextAnswer places a correct character as a hint. Each
 * slot holds the placed RegroupWord as its plain tag and the expected character under
 * id_regroup_right, while the pool hides used characters through isShow. Changes end by refreshing
 * the adapter and, once all four slots hold text, reporting the result through GameCallback.
 * showQuestion must run before any selection or hint call.
 */
package com.zenralor.stay.players.idiomRegroup.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.binioter.guideview.GuideBuilder;
import com.lanrivel.pub.annotation.BindView;
import com.lanrivel.pub.annotation.OnClick;
import com.lanrivel.pub.inject.ViewBinder;
import com.lanrivel.pub.util.screen.ScreenUtil;
import com.lanrivel.pub.util.common.StringUtils;
import com.github.a.a.e;
import com.zenralor.stay.R;
import com.zenralor.stay.players.config.LevelConfig;
import com.zenralor.stay.players.config.OtherGamePrefs;
import com.zenralor.stay.players.idiomRegroup.model.IdiomRegroup;
import com.zenralor.stay.players.idiomRegroup.model.RegroupWord;
import com.zenralor.stay.players.view.helper.GameType;
import com.zenralor.stay.ui.guide.GuideTipLayer;
import com.zenralor.stay.util.image.AssetLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc: 重組關卡的文字答案輸入 及 出題
 */

public class IdiomRegroupGame extends RelativeLayout {
	/**
	 * Only true when the stored flag is still true and the user pass level for this game is 1.
	 */
	private boolean showGuide;//显示新手引导
	/**
	 * Filled by getView from grid positions 2, 7, 9 and 12; the index in this list is the guide
	 * step.
	 */
	private List<View> guideViews = new ArrayList<>();//引导的view
	/**
	 * Advanced by the guide callback after each hint until showGuideAt runs past the end of
	 * guideViews.
	 */
	private int guideStep = 0;
	private Context context;
	private Activity activity;
	int screenWidth;
	private GameCallback gameCallback;
	@BindView(R.id.gv_question)
	GridView questionGrid;
	@BindView(R.id.rl_answer)
	RelativeLayout answerLayout;
	@BindView(R.id.tv_ans1)
	TextView answer1;
	@BindView(R.id.tv_ans2)
	TextView answer2;
	@BindView(R.id.tv_ans3)
	TextView answer3;
	@BindView(R.id.tv_ans4)
	TextView answer4;

	/**
	 * Slot i expects the i-th character of the right idiom.
	 */
	private TextView[] answerViews;
	private QuestionAdapter adapter;
	private IdiomRegroup idiomRegroup;
	/**
	 * One entry per idiom character, in idiom then character order; the same list is handed to the
	 * adapter, so setShow changes appear on the next updateWords.
	 */
	private List<RegroupWord> words;


	public IdiomRegroupGame(Context context) {
		super(context);
		init(context);
	}

	public IdiomRegroupGame(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public IdiomRegroupGame(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(final Context context) {
		this.context = context;
		// Defaults to true; showGuideAt stores false once the last step is passed, so the guide
		// runs only until then.
		showGuide = OtherGamePrefs.getValue(context,"key_showguide_idiom_regroup", Boolean.class, true);
		if(showGuide){
			showGuide = LevelConfig.getUserPassLevel(GameType.IdiomRegroup) == 1;
		}
		View roorView = LayoutInflater.from(context).inflate(R.layout.view_idiom_regroup,this,true);
		ViewBinder.bind(this,roorView);

		screenWidth = ScreenUtil.getScreenWidth(context);
		answerViews = new TextView[4];
		answerViews[0] = answer1;
		answerViews[1] = answer2;
		answerViews[2] = answer3;
		answerViews[3] = answer4;

		adapter = new QuestionAdapter(null);
		questionGrid.setAdapter(adapter);
		questionGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes words directly because the adapter shows this same list.
				RegroupWord word = words.get(position);
				// Hidden cells keep their place in the grid and can still be tapped, so they are
				// ignored here.
				if (!word.isShow()) {
					return;
				}
				selectWord(word,position,view);
				if (gameCallback != null) {
					gameCallback.onWordSelected(word,view,position);
				}
			}
		});
	}

	public void setGameCallBack(GameCallback gameCallback) {
		this.gameCallback = gameCallback;
	}

	/**
	 * 放置問題於輸入格中
	 */
	public void showQuestion(Activity activity, IdiomRegroup idiomRegroup) {
		// Kept for the guide overlay.
		this.activity = activity;
		this.idiomRegroup = idiomRegroup;
		// Each call rebuilds the pool with every character visible.
		words = new ArrayList<>();
		for (int i = 0; i < idiomRegroup.getIdioms().size(); i++) {
			String idiom = idiomRegroup.getIdioms().get(i);
			List<String> chars = StringUtils.splitToChars(idiom);
			for (int j = 0; j < chars.size(); j++) {
				String str = chars.get(j);
				RegroupWord word = new RegroupWord(str, i, j, true);
				words.add(word);
			}
		}

		//字庫
		adapter.updateWords(words);

		//正確答案
		List<String> rightChars = StringUtils.splitToChars(idiomRegroup.getRightIdiom());
		// The right idiom must split into at least four characters or get(i) throws.
		for (int i = 0; i < answerViews.length; i++) {
			TextView input = answerViews[i];
			input.setText("");
			input.setTag(null);
			input.setTag(R.id.id_regroup_right,rightChars.get(i));
		}

		postAnimate();
		// With all slots empty, this selects the first slot that is not already selected.
		updateSelection();
	}

	/**
	 * Builds the highlight for one guide step around the given grid cell, with a tip text per
	 * step; the callback's b() places the next correct character through fillNextAnswer and then
	 * calls showGuideAt for the following step.
	 */
	public void showGuide(View view, int step){
		String str = "每个成语选择一个字\n最后组成新的成语\n\n";
		if (step == 0) {
			str = str + "选择‘自’";
		}else if (step == 1) {
			str = str + "选择‘圆’";
		}else if (step == 2) {
			str = str + "选择‘其’";
		}else if (step == 3) {
			str = str + "选择‘说’";
		}
		GuideBuilder builder = new GuideBuilder();
		builder.a(view)
				.a(150)
				.c(20);
		if (step == 0) {
			builder.i(30).j(30);
		}else{
			builder.h(10);
		}
		builder.a(new GuideBuilder.b() {

			@Override
			public void b() {
				fillNextAnswer();

				guideStep ++;
				showGuideAt(guideStep);
			}

			@Override
			public void a() {

			}
		});
		GuideTipLayer layer = new GuideTipLayer();
		layer.setText(str);
		builder.a(layer);
		builder.a().a(activity);
	}

	/**
	 * Past the last collected cell the guide is marked done in prefs; otherwise the tip is posted
	 * through the cell so it is shown outside the adapter's getView call.
	 */
	public void showGuideAt(int index){
		if (index >= guideViews.size() ){
			OtherGamePrefs.putValue(context,"key_showguide_idiom_regroup",false);
			return;
		}
		final View view = guideViews.get(index);
		final int step = index;
		view.post(new Runnable() {
			@Override
			public void run() {
				showGuide(view,step);
			}
		});
	}

	/**
	 * Tapping a slot selects it and, if it holds a character, sends that character back to the
	 * pool.
	 */
	@OnClick({R.id.tv_ans1, R.id.tv_ans2, R.id.tv_ans3, R.id.tv_ans4})
	public void onAnswerClick(View view) {
		switch (view.getId()) {
			case R.id.tv_ans1:
				clearAnswer(0);
				break;
			case R.id.tv_ans2:
				clearAnswer(1);
				break;
			case R.id.tv_ans3:
				clearAnswer(2);
				break;
			case R.id.tv_ans4:
				clearAnswer(3);
				break;
		}
	}

	/**
	 * 将题目中得字填入选择得输入框中
	 */
	private void selectWord(RegroupWord word, int index, View view) {
		// The selected slot, or slot 0 if none is selected.
		TextView target = getSelectedUserAnswer();

		//将目标格子现有的字显示
		if (!TextUtils.isEmpty(target.getText().toString()) && target.getTag() != null) {
			// A filled slot gives its character back to the pool before being overwritten.
			RegroupWord oldWord = (RegroupWord) target.getTag();
			words.get(positionOf(oldWord)).setShow(true);
		}

		//将当前选择的字放进去
		target.setText(word.getText());
		// The updateSelection call that follows moves the selection on to the next empty slot.
		target.setTag(word);

		//处理状态
		updateSelection();

		//隐藏所选的字，格子中同一成语的其它字放回字库并清空格子
		words.get(positionOf(word)).setShow(false);
		// Only one character per idiom may sit in the slots. Example: choosing idiom 1 char 2
		// while slot 3 holds idiom 1 char 0 empties slot 3 and returns that character; the slot
		// just filled matches on textIndex, so it stays.
		for (int i = 0; i < answerViews.length; i++) {
			TextView transform = answerViews[i];
			RegroupWord wordTag = (RegroupWord) transform.getTag();
			if (wordTag != null) {
				if (wordTag.getIdiomIndex() == word.getIdiomIndex() && wordTag.getTextIndex() != word.getTextIndex() ) {
					words.get(positionOf(wordTag)).setShow(true);
					transform.setText("");transform.setTag(null);
				}
			}
		}

		// Redraw the pool, then report if all four slots are filled.
		adapter.updateWords(words);
		notifyAnswerState();
	}

	/**
	 * Hint step that returns the pool word it placed, or null when no slot needed a character or
	 * no usable visible word matched.
	 */
	public RegroupWord fillNextAnswer() {
		TextView target = getSelectedUserAnswer();
		if (target != null) {
			String text =  target.getText().toString();
			String rightText = (String) target.getTag(R.id.id_regroup_right);
			// A selected slot that already shows its expected character is left alone, and the
			// first empty or wrong slot is searched instead.
			if (!TextUtils.isEmpty(text) && text.equals(rightText)) {
				target = null;//当前格子的字 等于正确答案的字，不动
			}
		}

		// Stays -1 unless the search picked the slot, which decides whether selection moves to
		// that slot or is recomputed.
		int index = -1;
		if (target == null) {//当前格子已是正确的字，另找格子
			for (int i = 0; i < answerViews.length; i++) {
				TextView input = answerViews[i];
				String inputText = input.getText().toString();
				String rightText = (String) input.getTag(R.id.id_regroup_right);

				if (TextUtils.isEmpty(inputText) || !inputText.equals(rightText)) {
					//找到一个空的或者不对的格子
					target = input;
					index = i;

					break;
				}
			}
		}

		RegroupWord newRightWord = null;
		if (target != null) {
			String rightAnswer = (String) target.getTag(R.id.id_regroup_right);
			String targetText = target.getText().toString();
			RegroupWord changeWord = (RegroupWord) target.getTag();

			//将格子中的字显示在字库中
			if (!TextUtils.isEmpty(targetText) && changeWord != null) {
				// Whatever the target holds goes back to the pool first.
				words.get(positionOf(changeWord)).setShow(true);
			}

			//先将当前格子原有的字清空
			target.setText("");
			target.setTag(null);

			//将其他格子中不正确的字显示回字库中
			for (int i = 0; i < answerViews.length; i++) {
				TextView transform = answerViews[i];
				String text = transform.getText().toString();
				RegroupWord wordTag = (RegroupWord) transform.getTag();

				//格子中有字，并非正确
				String containput = (String) transform.getTag(R.id.id_regroup_right);

				// Every other slot with a wrong character is emptied too, so the hint leaves only
				// correct characters in the slots.
				if (!TextUtils.isEmpty(text) && wordTag != null && !containput.equals(text)) {
					words.get(positionOf(wordTag)).setShow(true);
					transform.setText("");
					transform.setTag(null);
				}
			}

			// Take the first visible pool word equal to the expected character whose idiom has no
			// word in any slot; a match from an already used idiom is skipped, so the
			// one-per-idiom rule still holds.
			for (int i = 0; i < words.size(); i++) {
				RegroupWord word = words.get(i);
				if (word.isShow() && word.getText().equals(rightAnswer)) {

					boolean isIdiomContainput = false;//判断当前成语中是否包含已有字
					for (int j = 0; j < answerViews.length; j++) {
						TextView transform = answerViews[j];
						RegroupWord wordTag = (RegroupWord) transform.getTag();
						if (wordTag != null && wordTag.getIdiomIndex() == word.getIdiomIndex()) {
							isIdiomContainput = true;
						}
					}
					if (isIdiomContainput) {
						continue;
					}
					target.setText(rightAnswer);
					words.get(i).setShow(false);
					// The slot tag points at the pool word so a later clear or replace can find
					// its grid position.
					target.setTag(word);
					newRightWord = word;
					break;
				}
			}
		}

		if (index >= 0) {
			setSelectedUserAnswer(index);
		} else {
			updateSelection();
		}

		adapter.updateWords(words);
		notifyAnswerState();

		return newRightWord;
	}

	/**
	 * onAnswerComplete fires only when all four slots hold text, reporting whether they spell the
	 * right idiom.
	 */
	private void notifyAnswerState() {
		boolean isAllInput = true;
		for (int i = 0; i < answerViews.length; i++) {
			String text = answerViews[i].getText().toString();
			if (TextUtils.isEmpty(text)) {
				isAllInput = false;
			}
		}
		boolean isRight = isAnswerRight();
		if (gameCallback != null && isAllInput) {//当所有格子都有输入，对结果做验证
			gameCallback.onAnswerComplete(isRight);

		}
	}

	/**
	 * Concatenates the non-empty slot texts in slot order; any empty slot leaves the string
	 * shorter than the right idiom, so it cannot match.
	 */
	public boolean isAnswerRight() {
		boolean isRight = false;
		if (answerViews != null && answerViews.length > 0) {
			String right = "";
			for (int i = 0; i < answerViews.length; i++) {
				String text = answerViews[i].getText().toString();
				if (!TextUtils.isEmpty(text)) {
					right = right + text;
				}
			}
			isRight = right.equals(idiomRegroup.getRightIdiom());

		}
		return isRight;
	}

	/**
	 * 确定字在字库中的位置，idiomIndex为成语的第几个，textIndex为成语的第几个字
	 */
	private int positionOf(RegroupWord word) {
		// Relies on four characters per idiom and on used words being hidden rather than removed:
		// idiom 2, char 1 maps to 2*4+1 = 9.
		return word.getIdiomIndex() * 4 + word.getTextIndex();
	}

	/**
	 * 选择答案的框
	 */
	private void updateSelection() {
		// Selects the first empty slot that is not already selected, or the last slot if no
		// earlier one qualifies; an empty slot that is already selected is skipped. Example: texts
		// filled, empty, empty, empty with none selected selects slot 1; all four filled selects
		// slot 3.
		if (answerViews != null && answerViews.length > 0) {
			boolean hasNull = false;
			for (int i = 0; i < answerViews.length; i++) {
				String text = answerViews[i].getText().toString();
				if (i == answerViews.length -1 && !hasNull) {//最后一个默认选择
					answerViews[i].setSelected(true);
				} else if (TextUtils.isEmpty(text) && !answerViews[i].isSelected() && !hasNull) { //选择最靠近前面的第一个空着的
					hasNull = true;
					answerViews[i].setSelected(true);
				} else {
					answerViews[i].setSelected(false);
				}
			}
		}
	}

	/**
	 * 获取当前选择作答的输入格
	 */
	public TextView getSelectedUserAnswer() {
		if (answerViews != null && answerViews.length > 0) {
			for (int i = 0; i < answerViews.length; i++) {
				if (answerViews[i].isSelected()) {
					return answerViews[i];
				}
			}
		}
		// With no slot selected, fall back to the first slot and select it.
		setSelectedUserAnswer(0);
		return answerViews[0];
	}

	private void postAnimate() {
		// Posted so the animation runs after the grid has had a chance to lay out the new words.
		questionGrid.post(() -> animateViews());
	}

	private void animateViews() {
		if (answerViews != null && answerViews.length > 0) {
			for (TextView input : answerViews) {
				if (input != null) {
					e.a(new View[]{input})
							.a(1000L)
							.C().g();
				}
			}
		}

		for (int i = questionGrid.getFirstVisiblePosition(); i <= questionGrid.getLastVisiblePosition(); i++) {
			View view = questionGrid.getChildAt(i);
			if (view != null){
				e.a(new View[]{view})
						.a(1000L)
						.C().g();
			}
		}
	}

	/**
	 * 清除输入框的输入内容，将文本显示在字库中
	 */
	private void clearAnswer(int index) {
		TextView view = answerViews[index];
		String str = view.getText().toString();
		// The tapped slot becomes the selected one even when empty, so the next pool tap fills it.
		setSelectedUserAnswer(index);

		if (!TextUtils.isEmpty(str)) {
			//该格子中的字显示在字库内
			RegroupWord word = (RegroupWord) view.getTag();
			int position = positionOf(word);
			words.get(position).setShow(true);
			adapter.updateWords(words);
			view.setText("");
			view.setTag(null);//清空
		}

		// Fires for empty slots too.
		if (gameCallback != null) {
			gameCallback.onSlotCleared(view,index);
		}
	}

	/**
	 * At most one slot ends up selected; an index outside 0 to 3 deselects all.
	 */
	public void setSelectedUserAnswer(int index) {
		if (answerViews != null && answerViews.length > 0) {
			for (int i = 0; i < answerViews.length; i++) {
				if (i == index) {
					answerViews[i].setSelected(true);
				} else {
					answerViews[i].setSelected(false);
				}
			}
		}
	}

	/**
	 * 成语字得适配器
	 */
    private class QuestionAdapter extends BaseAdapter {
		private int itemWidth;
		private int itemHeight;
		private List<RegroupWord> words;
		public QuestionAdapter(List<RegroupWord> words) {
			this.words = words;
			// Cells are square: 12% of the screen width, or 0.7 times 12% on a pad; a 1080-pixel
			// phone gets 1080*12/100 = 129 pixels.
			int screenWidth = ScreenUtil.getScreenWidth(context);
            if (ScreenUtil.isPad(context)) {
                itemHeight = itemWidth = (int)(screenWidth * 0.7 * 0.12);
            }else {
                itemHeight = itemWidth = screenWidth * 12 / 100;
            }
		}

		public void updateWords(List<RegroupWord> words) {
			// The view passes its own words list, so hidden flags are read live in getView.
			this.words = words;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return words == null ? 0 : words.size();
		}

		@Override
		public Object getItem(int position) {
			return words == null ? null : words.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.plitem_regroup_question, null);
				convertView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));
				holder = new ViewHolder();
				holder.wordLayout = convertView.findViewById(R.id.rl_word);
				holder.wordView = convertView.findViewById(R.id.tv_word);
				AssetLoader.setBackground(holder.wordView,R.drawable.ic_idiomgame_ans_normal,R.drawable.ic_idiomgame_ans_press);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			RegroupWord word = words.get(position);
			// INVISIBLE keeps the cell's space, so grid positions never shift and positionOf stays
			// valid.
			holder.wordLayout.setVisibility(word.isShow() ? View.VISIBLE : View.INVISIBLE);
			holder.wordView.setText(word.text);

			// Under positionOf, positions 2, 7, 9 and 12 are idiom 0 char 2, idiom 1 char 3, idiom
			// 2 char 1 and idiom 3 char 0; binding position 2 starts the guide at step 0.
			if ((position == 2 || position == 7 || position == 9 || position == 12)
					&& showGuide && !guideViews.contains(convertView)) {
				guideViews.add(convertView);
				if (position == 2) {
					showGuideAt(0);
				}
			}

			return convertView;
		}


		class ViewHolder {
			public RelativeLayout wordLayout;
			public TextView wordView;
		}
	}

	/**
	 * Implemented by the host; each event fires after the view has updated the slots and pool.
	 */
	public interface GameCallback {
		void onSlotCleared(View targetSlot, int slotIndex);
		void onWordSelected(RegroupWord word, View selectWord, int index);
		void onAnswerComplete(boolean isRight);
	}
}
