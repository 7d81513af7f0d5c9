/*
 * Runs a fill-in-the-phrase quiz: one phrase of a quote is blanked out, a row of answer slots is
 * built for it, and a grid of shuffled candidate characters supplies the letters. showPoem drives
 * setup in order: setQuestion picks the hidden phrase, then buildAnswerWords builds the
 * candidates, then fillAnswerSlots builds the slots. Afterwards the slots and the candidate list
 * share state. Each slot's tags hold its correct character and the index of the candidate placed
 * in it, and each candidate's hidden flag marks it as used. Every change re-feeds the list to the
 * adapter, and the listener hears about taps and about a fully filled row.
 */
package com.zenralor.stay.players.poemjieju.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentRelativeLayout;

import com.lanrivel.pub.annotation.BindView;
import com.lanrivel.pub.annotation.OnClick;
import com.lanrivel.pub.inject.ViewBinder;
import com.lanrivel.pub.prefs.PrefsStore;
import com.lanrivel.pub.util.common.Logger;
import com.lanrivel.pub.util.common.RandomUtil;
import com.lanrivel.pub.util.common.StringUtils;
import com.lanrivel.pub.util.screen.ScreenUtil;
import com.lanrivel.pub.util.sound.SoundPlayer;
import com.lanrivel.pub.util.view.TextStyleUtil;
import com.github.a.a.e;
import com.zenralor.stay.R;
import com.zenralor.stay.players.view.helper.ImgGuessWordAdapter;
import com.zenralor.stay.study.poemdata.helper.PunctuationSplitter;
import com.zenralor.stay.study.poemdata.model.Mingju;
import com.zenralor.stay.util.appstore.AppStoreUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class JieJuGameView extends RelativeLayout {

    private static final String TAG = "JieJuGameView";

    public final static int LAYOUT_PERCENT = 60;
    /**
     * Target number of candidate cells; answer characters come first, and extra words and filler
     * characters top the list up to this count.
     */
    public final static int ANSWER_SIZE = 18;

    /**
     * Filler characters, cycled when the extra words run out; any that also occur in the answer
     * are skipped.
     */
    public static final String[] FILLER_CHARS = {
            "之", "乎", "者", "也", "一", "天", "上", "下", "不", "心", "三", "人", "中", "山", "水", "岂", "大", "有", "无", "月"
    };

    /**
     * Preference file and per-poem key prefix that remember which phrase was hidden, so a poem
     * asks the same phrase when shown again.
     */
    private static final String CACHE_NAME = "gamecache_jieju";
    private static final String CACHE_KEY_PREFIX = "gamecache_jieju_";

    private Context context;

    private GameListener listener;

    private SoundPlayer soundPlayer;
    @BindView(R.id.rl_question)
    RelativeLayout questionContainer;
    @BindView(R.id.tv_question)
    TextView questionView;
    @BindView(R.id.rl_answer)
    RelativeLayout answerContainer;
    @BindView(R.id.gv_option)
    GridView optionGrid;
    @BindView(R.id.rl_btn_help)
    RelativeLayout helpButton;
    @BindView(R.id.rl_btn_free)
    RelativeLayout freeButton;
    @BindView(R.id.rl_btn_tishi)
    RelativeLayout hintButton;

    private ImgGuessWordAdapter optionAdapter;

    private int slotWidth;
    private int slotHeight;
    /**
     * One TextView per answer character, in order. At most one is selected, and the selected one
     * is where the next candidate goes.
     */
    private TextView[] answerViews;

    public Mingju currentPoem;
    /**
     * The hidden phrase. setQuestion sets it, and buildAnswerWords and fillAnswerSlots both read
     * it, so setQuestion must run first.
     */
    String answerLine = "";
    public List<String> extraWords;


    /**
     * 候选字列表
     */
    public List<ImgGuessWordAdapter.WordItem2> wordItems;
    public static final String SIGN_PREFIX = "sign:";

    public JieJuGameView(Context context) {
        super(context);
        initView(context);
    }

    public JieJuGameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public JieJuGameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setGameCallBack(GameListener listener) {
        this.listener = listener;
    }

    /**
     * Runs from every constructor, so the views are bound and optionAdapter exists before showPoem
     * or buildAnswerWords can use optionAdapter to create items.
     */
    private void initView(Context context) {
        this.context = context;

        View layout = LayoutInflater.from(context).inflate(R.layout.view_poem_jieju_game, this, true);
        ViewBinder.bind(this, layout);

        int screenWidth = ScreenUtil.getScreenWidth(context);
        if (ScreenUtil.isLargeScreen(context)) {
            int layoutWidth = screenWidth * LAYOUT_PERCENT / 100;
            ((PercentRelativeLayout.LayoutParams) questionContainer.getLayoutParams())
                    .getPercentLayoutInfo().widthPercent = 0.462f;
            questionContainer.requestLayout();
        }

        hintButton.setVisibility(AppStoreUtil.isShowGameFunc() ? VISIBLE : GONE);

        // wordItems is still null here; the real list reaches the adapter through setWords in
        // showPoem.
        optionAdapter = new ImgGuessWordAdapter(context, wordItems);
        optionGrid.setAdapter(optionAdapter);
        optionGrid.setOnItemClickListener((parent, itemView, position, id) -> {
            onOptionClick(parent, itemView, position, id);
        });

        soundPlayer = new SoundPlayer(context,
                R.raw.click,
                R.raw.answerright,
                R.raw.money);

    }
    // 处理 gameview 下部"候选"按键的事件
    // 将选中选项的文字填写到当前选中的答案框中
    private void onOptionClick(AdapterView parent, View itemView, int position, long id) {
        // The grid position indexes wordItems directly, because the adapter is given this same
        // list.
        ImgGuessWordAdapter.WordItem2 item = wordItems.get(position); // 获取选中的候选字
        fillWord(item, position, itemView); // 向答案框填入字符

        if (listener != null) {
            listener.onWordSelected(item, itemView, position);
        }
    }

    // 选中第一个未选中的空框，都不空时选中最后一个框
    private void selectNextEmptySlot() {
        // With no slots there is nothing to select.
        if (answerViews == null || answerViews.length <= 0) {
            return;
        }
        boolean lastSelected = false;
        for (int i = 0; i < answerViews.length; i++) {
            String text = answerViews[i].getText().toString();
            // The last slot is selected whenever no earlier slot was chosen, even if it is filled,
            // so some slot is always left selected.
            if (i == answerViews.length - 1 && !lastSelected) {
                updateSlotStyle(answerViews[i], true);
            } else if (TextUtils.isEmpty(text) && !answerViews[i].isSelected() && !lastSelected) {
                updateSlotStyle(answerViews[i], true);
                lastSelected = true;
            } else {
                updateSlotStyle(answerViews[i], false);
            }
        }
    }

    public RelativeLayout getBtnAnswer() {
        return freeButton;
    }

    /**
     * 显示新的诗句问题
     */
    public void showPoem(Mingju quiz, List<String> extraWords) {
        // Also clears the question text before setQuestion rebuilds it.
        currentPoem = quiz;
        this.extraWords = extraWords;
        questionView.setText("");

        setQuestion(quiz.getContent()); // 设置问题
        buildAnswerWords(); // build answers
        fillAnswerSlots(); // 填写答案的框
        setSelectedUserAnswer(0); // userAnswer select

        optionAdapter.setWords(wordItems);  //  填写 选项单元格

        // Posted to the grid's queue so it runs after the grid has laid out its cells; before
        // that, the grid has no child views to pass to the calls.
        postShowAnswer();
    }

    private void setQuestion(String content) {
        List<String> array = PunctuationSplitter.splitPhrases(content, false); // 将诗句拆分成一个 array
        // A single phrase without punctuation splits hides its first five characters. This needs
        // at least five characters, or substring throws.
        if (array.size() == 1) {
            answerLine = content.substring(0, 5);
            String text = "__ __ __ __ __  " + content.substring(5, content.length());
            questionView.setText(text);
        } else {
            String key = CACHE_KEY_PREFIX + currentPoem.getPoemId();
            // A stored position is reused only if it still fits the current phrase count;
            // otherwise a new one is drawn and saved under this poem's id.
            int startPos = PrefsStore.get(context, CACHE_NAME, key, Integer.class, -1);
            if (startPos < 0 || startPos >= array.size()) {
                startPos = RandomUtil.nextInt(0, array.size());
                PrefsStore.put(context, CACHE_NAME, key, startPos);
            }
            answerLine = array.get(startPos); // 不同位置的答案出题目

            // The second split keeps punctuation, so the text can be rebuilt with its marks while
            // the chosen phrase is still matched by equality.
            array = PunctuationSplitter.splitPhrases(content, true); // 重新拆分，保留标点

            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < array.size(); i++) {
                String line = array.get(i);
                // Shown phrases are spaced out with two spaces after each character, and the
                // hidden phrase becomes one "___ " per character, so a five-character phrase
                // becomes five blanks.
                if (!answerLine.equals(line)) {
                    for (int j = 0; j < line.length(); j++) {
                        builder.append(String.valueOf(line.charAt(j)));
                        builder.append("  ");
                    }
                } else {
                    for (int j = 0; j < answerLine.length(); j++) {
                        builder.append("___ ");
                    }
                }
                // A line break follows each punctuation element except the last, so each
                // punctuated phrase ends its own line.
                if (!(i == array.size() - 1) && PunctuationSplitter.isPunctuation(line)) {
                    builder.append("\n");
                }
            }

            questionView.setText(builder.toString());
        }

    }

    private void fillAnswerSlots() {
        answerContainer.removeAllViews(); // 清除旧的答案框
        if (currentPoem == null
                || TextUtils.isEmpty(answerLine)) {
            return;
        }

        int parentWidth = ScreenUtil.getScreenWidth(getContext());
        // At least 9 columns are assumed, so short answers do not get huge slots. On a 1080px
        // screen a 7-character answer gives 120px square slots, and a 12-character one gives 70px,
        // since slots shrink so that slots plus padding fit the width.
        // Padding is int(1080 * 0.02) = 21px.
        int padding = (int) (parentWidth * 0.02);
        slotWidth = Math.min(parentWidth / Math.max(answerLine.length(), 9),
                (parentWidth - padding * (answerLine.length() - 1)) / answerLine.length());
        slotHeight = slotWidth;

        LayoutInflater inflater = LayoutInflater.from(context);

        List<String> words = StringUtils.toCharList(answerLine); // 将答案的内容拆分成单字
        final int size = words.size();
        answerViews = new TextView[size]; // TextView array
        for (int i = 0; i < answerViews.length; i++) {
            View view = inflater.inflate(R.layout.plitem_imgguess_useranswer, null);
            TextView tv = view.findViewById(R.id.tv_word);
            tv.setClickable(true);
            // 这两个id是为了给选词布局相对布局，第一个View
            int firstId = 100000 + i;
            // The slot's TextView gets its own id, separate from the container's, so the RIGHT_OF
            // rule below, which refers to container ids, chains each slot to the one before it.
            int secondId = 100000 - i;
            view.setId(firstId);
            tv.setId(secondId);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(slotWidth, slotHeight);

            // The first slot keeps the default position; each later one sits to the right of the
            // previous one with the computed gap.
            if (i > 0) {
                params.addRule(RelativeLayout.RIGHT_OF, firstId - 1);
                params.leftMargin = padding;
            }
            view.setLayoutParams(params);
            TextStyleUtil.applyStyle(tv);
            answerViews[i] = tv;
            // The correct character is stored on the slot so that autoFillOne and isAnswerCorrect
            // can compare against it without looking at answerLine again.
            tv.setTag(R.id.id_guessgame_righttext1, words.get(i));
            final int index = i;
            // The slot's own handler runs first, so the listener sees the slot already selected
            // and any returned candidate already visible again.
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAnswerSlotClick(index);
                    if (listener != null) {
                        listener.onAnswerClick(v, index);
                    }
                }
            });
            answerContainer.addView(view);
        }
    }

    private void postShowAnswer() {
        optionGrid.post(() -> {
            playShowAnswerAnimation();
        });
    }

    /**
     * The answer slots and the option cells currently visible each get the same e call chain with
     * argument 1000.
     */
    private void playShowAnswerAnimation() {
        if (answerViews != null && answerViews.length > 0) {
            for (TextView userAnswer : answerViews) {
                if (userAnswer != null) {
                    e.a(userAnswer).a(1000).C().g();
                }
            }
        }
        // getChildAt uses positions relative to the first visible cell, so each adapter position
        // is offset by getFirstVisiblePosition.
        for (int i = optionGrid.getFirstVisiblePosition(); i <= optionGrid.getLastVisiblePosition(); i++) {
            View optionView = optionGrid.getChildAt(i - optionGrid.getFirstVisiblePosition());
            if (optionView == null) {
                Logger.warn("showAnserAnimation view is null");
            } else {
                e.a(optionView).a(1000).C().g();
            }
        }
    }

    /**
     * Tapping a filled slot empties it and shows its candidate again. The wordspos tag was set
     * when the slot was filled, and the (Integer) cast relies on that.
     */
    private void onAnswerSlotClick(int pos) {
        // 将 上部框选中，下部 候选字框也相应的改变
        TextView tv = answerViews[pos]; // 单元格
        String answer = tv.getText().toString(); // 获取框中的文字
        setSelectedUserAnswer(pos);
        if (!TextUtils.isEmpty(answer)) { // 如果内容不为空
            // restore word
            tv.setText("");
            int wordsPos = (Integer) tv.getTag(R.id.id_guessgame_wordspos);
            ImgGuessWordAdapter.WordItem2 item = wordItems.get(wordsPos); // 对应的候选字
            item.hidden = false;
            // update gridview
            optionAdapter.setWords(wordItems);
        }
    }

    /**
     * Puts a candidate into the selected slot. If that slot already held a character, its
     * candidate is shown again first, so the two are swapped rather than losing a character.
     */
    private void fillWord(ImgGuessWordAdapter.WordItem2 item, int tag, View itemView) {
        TextView view = getSelectedUserAnswer(); // 选中的上方框的 textview
        if (!TextUtils.isEmpty(view.getText().toString())) { // 如果不为空，则将框中原来的字还原到选项中
            if (view.getTag(R.id.id_guessgame_wordspos) != null) {
                int select = (int) view.getTag(R.id.id_guessgame_wordspos);
                wordItems.get(select).hidden = false;
            }
        }

        view.setText(item.text); // 将选中的 选项文字 填写到 答案框中
        // 选中框 保存下方选项框的位置，便于再次点击还原到 candidate 区域
        view.setTag(R.id.id_guessgame_wordspos, tag);
        // The next slot is chosen after the text is set, so the slot just filled is no longer
        // empty and is passed over.
        selectNextEmptySlot(); // 选择下一个空框
        // update words adapter
        wordItems.get(tag).hidden = true; // 设置候选框 隐藏为 true
        optionAdapter.setWords(wordItems);
        notifyAnswerState(); // 通知答案状态
    }

    /**
     * 自动解出1个字
     */
    public ImgGuessWordAdapter.WordItem2 autoFillOne() {
        // Returns the candidate that was used, or null when nothing could be placed, for example
        // when every slot already holds its correct character.
        ImgGuessWordAdapter.WordItem2 clickItem = null;
        TextView tv = null;
        int selectedPos = -1;

        tv = getSelectedUserAnswer(); // 选中
        if (tv != null) {
            String s = tv.getText().toString();
            String right = (String) tv.getTag(R.id.id_guessgame_righttext1);
            // A selected slot that is empty or wrong becomes the target. If it is already correct,
            // tv is cleared so the loop below picks the first empty or wrong slot.
            if (TextUtils.isEmpty(s) || !s.equals(right)) {
            } else {
                tv = null;
            }
        }

        if (tv == null) {   // 选中的框已答对时，找第一个未答对的框
            for (int i = 0; i < answerViews.length; i++) {
                String text = answerViews[i].getText().toString();
                String right = (String) answerViews[i].getTag(R.id.id_guessgame_righttext1);
                if (TextUtils.isEmpty(text) || !text.equals(right)) {
                    selectedPos = i;
                    tv = answerViews[i];
                    break;
                }
            }
        }

        if (tv != null) {
            String right = (String) tv.getTag(R.id.id_guessgame_righttext1); // 正确答案

            // Whatever wrong character the target held is sent back to the candidates before the
            // correct one is looked for.
            if (!TextUtils.isEmpty(tv.getText().toString()) && tv.getTag(R.id.id_guessgame_wordspos) != null) {
                int select = (int) tv.getTag(R.id.id_guessgame_wordspos);
                wordItems.get(select).hidden = false;
            }
            tv.setText("");

            // The first visible candidate whose text equals the correct character is placed in the
            // target and hidden.
            for (int i = 0; i < wordItems.size(); i++) {
                ImgGuessWordAdapter.WordItem2 item = wordItems.get(i);
                if (!item.hidden && item.text.equals(right)) {
                    tv.setText(right);
                    wordItems.get(i).hidden = true;
                    tv.setTag(R.id.id_guessgame_wordspos, i);
                    clickItem = item;
                    break;
                }
            }
            if (clickItem == null) {
                // 正确的字已被填在别的错误位置上，移过来
                for (int i = 0; i < answerViews.length; i++) {
                    final TextView child = answerViews[i];
                    String text = child.getText().toString();
                    // Example: the answer is 白日依山尽, slot 0 holds 日 and slot 1 is the target. If no
                    // visible 日 is left, the 日 in slot 0 does not match its own correct 白. It is
                    // moved to slot 1, and the same candidate index is kept.
                    if (!TextUtils.isEmpty(text) && text.equals(right) && !text.equals(child.getTag(R.id.id_guessgame_righttext1))) {
                        child.setText("");
                        int wordsPos = (Integer) child.getTag(R.id.id_guessgame_wordspos);
                        tv.setText(right);
                        wordItems.get(wordsPos).hidden = true;
                        clickItem = wordItems.get(wordsPos);
                        tv.setTag(R.id.id_guessgame_wordspos, wordsPos);
                        break;
                    }
                }
            }
        }

        // Only the fallback search sets selectedPos. In that case the filled slot stays selected;
        // otherwise selection moves to the next empty slot.
        if (selectedPos >= 0) {
            setSelectedUserAnswer(selectedPos);
        } else {
            selectNextEmptySlot();
        }
        optionAdapter.setWords(wordItems);
        notifyAnswerState();

        return clickItem;
    }

    /**
     * Reports only when no slot is empty, passing whether the row is right; a partly filled row
     * raises no callback.
     */
    private void notifyAnswerState() {
        boolean isAllDone = true;
        for (TextView answer : answerViews) {
            if (TextUtils.isEmpty(answer.getText().toString())) {
                isAllDone = false;
            }
        }
        boolean isRight = isAnswerCorrect();
        if (listener != null && isAllDone) {
            listener.onAnswerStateChanged(isRight);
        }
    }

    /**
     * Returns false when there are no slots. Otherwise every slot must hold exactly its stored
     * character after trimming, and the check stops at the first mismatch.
     */
    public boolean isAnswerCorrect() {
        boolean isRight = false;
        if (answerViews != null && answerViews.length > 0) {
            for (TextView child : answerViews) {
                String rightText = (String) child.getTag(R.id.id_guessgame_righttext1);
                String childText = child.getText().toString();
                if (TextUtils.isEmpty(childText) || !rightText.equals(childText.trim())) {
                    isRight = false;
                    break;
                }
                isRight = true;
            }
        }
        return isRight;
    }

    /**
     * If no slot is selected, the first slot is selected and returned, so callers need at least
     * one slot to exist.
     */
    public TextView getSelectedUserAnswer() {
        if (answerViews != null && answerViews.length > 0) {
            for (int i = 0; i < answerViews.length; i++) {
                if (answerViews[i].isSelected()) {
                    return answerViews[i];
                }
            }
        }

        setSelectedUserAnswer(0);
        return answerViews[0];
    }

    /**
     * Selects the slot at the given index and clears all others; an index outside the array leaves
     * every slot unselected.
     */
    public void setSelectedUserAnswer(int select) {
        if (answerViews != null && answerViews.length > 0) {
            for (int i = 0; i < answerViews.length; i++) {
                updateSlotStyle(answerViews[i], i == select);
            }
        }
    }

    private void updateSlotStyle(TextView view, boolean select) {
        view.setSelected(select);
        view.setBackgroundResource(select ? R.drawable.bt_userans_select : R.drawable.bt_userans_text);
    }


    /**
     * Builds the candidate list in place, so the same list object stays shared with the adapter
     * across questions.
     */
    public List<ImgGuessWordAdapter.WordItem2> buildAnswerWords() {
        if (wordItems == null) {
            wordItems = new ArrayList<>();
        }
        wordItems.clear();

        if (currentPoem == null
                || TextUtils.isEmpty(answerLine)) {
            return wordItems;
        }

        // Each answer character becomes its own candidate, so a character that appears twice in
        // the answer gets two cells.
        List<String> answerWords = StringUtils.toCharList(answerLine);
        // 将 答案的文字一个个 装入 options 数组
        for (String word : answerWords) {
            if (TextUtils.isEmpty(word)) {
                continue;
            }
            wordItems.add(optionAdapter.new WordItem2(word, false));
        }

        Logger.info(TAG + " updateAnswerWords1 "
                + wordItems.size() + " answerWords " + wordItems);

        // 从额外词语里补充候选选项
        int size = extraWords.size();
        // Extra words are added in order until the count reaches ANSWER_SIZE, skipping any that
        // occur in the answer. For example, a 7-character answer plus 5 usable extra words gives
        // 12 candidates, and 6 fillers bring it to 18. An answer of 18 or more characters gets no
        // extras.
        for (int i = 0; wordItems.size() < ANSWER_SIZE && i < size; i++) {
            String word = extraWords.get(i);
            if (answerWords == null || !answerWords.contains(word)) {
                wordItems.add(optionAdapter.new WordItem2(word, false));
            }
        }

        // 用常用字补足
        int j = 0;
        // Fillers wrap around to the start of FILLER_CHARS until the target count is reached.
        while (wordItems.size() < ANSWER_SIZE) {
            if (j >= FILLER_CHARS.length) {
                j = 0;
            }
            String word = FILLER_CHARS[j];
            if (answerWords == null || !answerWords.contains(word)) {
                wordItems.add(optionAdapter.new WordItem2(FILLER_CHARS[j], false));
            }
            j++;
        }
        Logger.info(TAG + " updateAnswerWords "
                + wordItems.size() + " answerWords " + wordItems);

        // random
        Collections.shuffle(wordItems);
        return wordItems;
    }

    @OnClick({
            R.id.rl_btn_tishi,
            R.id.rl_btn_free,
            R.id.rl_btn_help
    })
    public void onButtonClick(View view) {
        // Each button forwards to one listener callback; with no listener set, taps do nothing.
        switch (view.getId()) {
            case R.id.rl_btn_help:
                if (listener != null) {
                    listener.onHelp();
                }

                break;
            case R.id.rl_btn_free:
                if (listener != null) {
                    listener.onFree();
                }
                break;
            case R.id.rl_btn_tishi:
                if (listener != null) {
                    listener.onHint();
                }
                break;
            default:
        }
    }

    private void playClickSound() {
        soundPlayer.play(R.raw.click);
    }

    private void playRightSound() {
        soundPlayer.play(R.raw.answerright);
    }

    private void playMoneySound() {
        // Uses the same flag that controls whether the hint button is shown.
        if (AppStoreUtil.isShowGameFunc()) {
            soundPlayer.play(R.raw.money);
        }
    }

    /**
     * Callbacks to the host. onWordSelected and onAnswerClick fire after this view has updated its
     * own slots and candidates, and onAnswerStateChanged fires only when every slot is filled.
     */
    public interface GameListener {
        void onAnswerClick(View view, int pos);

        void onWordSelected(ImgGuessWordAdapter.WordItem2 item, View itemView, int position);

        void onAnswerStateChanged(boolean isRight);

        void onHelp();

        void onHint();

        void onFree();
    }

}
