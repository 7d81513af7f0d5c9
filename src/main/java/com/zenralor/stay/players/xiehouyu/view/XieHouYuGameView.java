package com.zenralor.stay.players.xiehouyu.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrivel.pub.annotation.BindView;
import com.lanrivel.pub.annotation.OnClick;
import com.lanrivel.pub.inject.ViewBinder;
import com.lanrivel.pub.util.common.StringUtils;
import com.zenralor.stay.R;
import com.zenralor.stay.players.view.ImgGuessGameView;
import com.zenralor.stay.players.view.helper.ImgGuessWordAdapter;
import com.zenralor.stay.players.view.helper.ImgGuessWordAdapter.WordItem2;
import com.zenralor.stay.players.xiehouyu.model.XieHouYuModel;
import com.zenralor.stay.players.xiehouyu.util.XieHouYuAnswerUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 歇后语答题面板：上半句、后半句的填字格（标点与谐音提示直接显示）、候选字
 */
public class XieHouYuGameView extends RelativeLayout {

    @BindView(id = R.id.tv_question)
    TextView questionText;
    @BindView(id = R.id.rl_answer)
    LinearLayout answerLayout;
    @BindView(id = R.id.gv_option)
    GridView optionGrid;
    @BindView(id = R.id.btn_answer)
    Button answerButton;

    private GameCallBack gameCallBack;
    private ImgGuessWordAdapter wordAdapter;
    private List<WordItem2> wordItems = new ArrayList<>();
    /** 填字格，及每格放入的候选字位置 */
    private List<TextView> slotViews = new ArrayList<>();
    private List<String> rightWords = new ArrayList<>();
    private List<Integer> slotWordPos = new ArrayList<>();

    public interface GameCallBack {
        void onAnswerResult(boolean isRight);

        void onWordClick(WordItem2 item, View view, int position);

        void onAnswerSlotClick(View view, int position);

        void onShare();

        void onHint();

        void onVideoAd();
    }

    public XieHouYuGameView(Context context) {
        super(context);
        initView(context);
    }

    public XieHouYuGameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.plview_xiehouyu_game, this, true);
        ViewBinder.bind(this, rootView);
        wordAdapter = new ImgGuessWordAdapter(context, wordItems);
        optionGrid.setAdapter(wordAdapter);
        optionGrid.setOnItemClickListener((parent, view, position, id) -> onWordClick(view, position));
    }

    public void setGameCallBack(GameCallBack callBack) {
        this.gameCallBack = callBack;
    }

    public Button getBtnAnswer() {
        return answerButton;
    }

    @OnClick(ids = {R.id.btn_tishi, R.id.btn_help, R.id.btn_answer})
    public void onButtonClick(View view) {
        if (gameCallBack == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_tishi:
                gameCallBack.onHint();
                break;
            case R.id.btn_help:
                gameCallBack.onShare();
                break;
            case R.id.btn_answer:
                gameCallBack.onVideoAd();
                break;
        }
    }

    /**
     * words 为候选字（含答案字），不足时用 ImgGuessGameView 的补位字补到 maxWordCount 个
     */
    public void setQuestion(XieHouYuModel model, List<String> words) {
        questionText.setText(model.getQuestion() + "——");
        List<String> answerChars = StringUtils.splitToChars(model.getAnswer());
        boolean[] fillMask = XieHouYuAnswerUtil.getFillMask(model);

        answerLayout.removeAllViews();
        slotViews.clear();
        rightWords.clear();
        slotWordPos.clear();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < answerChars.size(); i++) {
            if (!fillMask[i]) {
                TextView shown = new TextView(getContext());
                shown.setText(answerChars.get(i));
                shown.setTextSize(18);
                answerLayout.addView(shown);
                continue;
            }
            View slotRoot = inflater.inflate(R.layout.plitem_imgguess_useranswer, answerLayout, false);
            TextView slot = slotRoot.findViewById(R.id.tv_word);
            final int index = slotViews.size();
            slot.setOnClickListener(v -> onSlotClick(v, index));
            slotViews.add(slot);
            rightWords.add(answerChars.get(i));
            slotWordPos.add(-1);
            answerLayout.addView(slotRoot);
        }

        wordItems.clear();
        List<String> pool = new ArrayList<>(words);
        for (int i = 0; pool.size() < ImgGuessGameView.maxWordCount && i < ImgGuessGameView.fillerChars.length; i++) {
            if (!pool.contains(ImgGuessGameView.fillerChars[i])) {
                pool.add(ImgGuessGameView.fillerChars[i]);
            }
        }
        for (String word : pool) {
            wordItems.add(wordAdapter.new WordItem2(word, false));
        }
        Collections.shuffle(wordItems);
        wordAdapter.setWords(wordItems);
    }

    private void onWordClick(View view, int position) {
        WordItem2 item = wordItems.get(position);
        int slot = slotWordPos.indexOf(-1);
        if (item.hidden || slot < 0) {
            return;
        }
        placeWord(slot, position);
        if (gameCallBack != null) {
            gameCallBack.onWordClick(item, view, position);
        }
        checkComplete();
    }

    private void onSlotClick(View view, int index) {
        clearSlot(index);
        wordAdapter.setWords(wordItems);
        if (gameCallBack != null) {
            gameCallBack.onAnswerSlotClick(view, index);
        }
    }

    private void placeWord(int slot, int wordPos) {
        wordItems.get(wordPos).hidden = true;
        slotWordPos.set(slot, wordPos);
        slotViews.get(slot).setText(wordItems.get(wordPos).text);
        wordAdapter.setWords(wordItems);
    }

    private void clearSlot(int slot) {
        int wordPos = slotWordPos.get(slot);
        if (wordPos >= 0) {
            wordItems.get(wordPos).hidden = false;
        }
        slotWordPos.set(slot, -1);
        slotViews.get(slot).setText("");
    }

    private void checkComplete() {
        if (!slotWordPos.contains(-1) && gameCallBack != null) {
            gameCallBack.onAnswerResult(isAnswerRight());
        }
    }

    public boolean isAnswerRight() {
        if (slotViews.isEmpty()) {
            return false;
        }
        for (int i = 0; i < slotViews.size(); i++) {
            if (!rightWords.get(i).equals(slotViews.get(i).getText().toString())) {
                return false;
            }
        }
        return true;
    }

    /**
     * 在第一个空格或错格放入正确的字（该字都已放在别的错格时从那里取回），返回用到的候选字，没有时返回 null
     */
    public WordItem2 revealOneAnswer() {
        for (int i = 0; i < slotViews.size(); i++) {
            String right = rightWords.get(i);
            if (right.equals(slotViews.get(i).getText().toString())) {
                continue;
            }
            clearSlot(i);
            int pos = findFreeWord(right);
            for (int j = 0; pos < 0 && j < slotViews.size(); j++) {
                String text = slotViews.get(j).getText().toString();
                if (text.equals(right) && !text.equals(rightWords.get(j))) {
                    clearSlot(j);
                    pos = findFreeWord(right);
                }
            }
            if (pos < 0) {
                wordAdapter.setWords(wordItems);
                return null;
            }
            placeWord(i, pos);
            checkComplete();
            return wordItems.get(pos);
        }
        return null;
    }

    private int findFreeWord(String word) {
        for (int pos = 0; pos < wordItems.size(); pos++) {
            if (!wordItems.get(pos).hidden && TextUtils.equals(wordItems.get(pos).text, word)) {
                return pos;
            }
        }
        return -1;
    }
}
