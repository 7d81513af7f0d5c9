/*
 * Runs a word-guessing puzzle: a question area shows text and/or a picture, a row of answer cells
 * holds the player's guess, and a 21-tile grid offers the pieces to place. bindQuestion builds and
 * shuffles the tile list from the answers, the candidate words and the filler characters, creates
 * one cell per piece of the first answer, and loads the question. Tapping a tile writes it into
 * the selected cell and hides the tile. Tapping a cell empties it and shows its tile again, and
 * autoFillAnswer places one right piece. Each cell's tags link it to its right pieces and to its
 * tile's index in wordItems, the list the adapter redraws after every change. bindQuestion must
 * run before any filling call, since those read answerViews.
 */
package com.zenralor.stay.players.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentLayoutHelper;
import androidx.percentlayout.widget.PercentRelativeLayout;

import com.lanrivel.pub.annotation.BindView;
import com.lanrivel.pub.annotation.OnClick;
import com.lanrivel.pub.inject.ViewBinder;
import com.lanrivel.pub.util.common.Logger;
import com.lanrivel.pub.util.common.StringUtils;
import com.lanrivel.pub.util.screen.ScreenUtil;
import com.lanrivel.pub.util.view.PaintUtil;
import com.github.a.a.e;
import com.zenralor.stay.R;
import com.zenralor.stay.players.view.helper.ImgGuessModel;
import com.zenralor.stay.players.view.helper.ImgGuessWordAdapter;
import com.zenralor.stay.players.view.helper.ImgGuessWordAdapter.WordItem2;
import com.zenralor.stay.util.appstore.AppStoreUtil;
import com.zenralor.stay.util.image.AssetLoader;
import com.zenralor.stay.util.image.ImageLoader2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A RelativeLayout that inflates its own content and forwards player actions to a GameListener.
 */
public class ImgGuessGameView extends RelativeLayout {

    private static final String logTag = "ImgGuessGameView";

    @BindView(id = R.id.rl_question)
    RelativeLayout questionLayout;
    @BindView(id = R.id.rl_question_in)
    RelativeLayout questionInnerLayout;
    @BindView(id = R.id.iv_question)
    public ImageView questionImage;
    @BindView(id = R.id.tv_question)
    TextView questionText;
    @BindView(id = R.id.rl_answer)
    RelativeLayout answerLayout;
    @BindView(id = R.id.gv_option)
    GridView optionGrid;
    @BindView(id = R.id.btn_help)
    Button helpButton;
    @BindView(id = R.id.btn_answer)
    Button answerButton;
    @BindView(id = R.id.btn_tishi)
    public Button tipButton;

    /**
     * Receives every callback; each call site checks it for null, so the view works without one.
     */
    private GameListener gameListener;
    public ImgGuessModel question;
    /**
     * Tile list shown by the grid; a tile's hidden flag is true while its text sits in some cell,
     * and cells remember tiles by their index here, so the list must not be reordered between
     * bindQuestion calls.
     */
    public List<WordItem2> wordItems;
    /**
     * One TextView per piece of answer1, in answer order; rebuilt by buildAnswerViews.
     */
    private TextView[] answerViews;
    private int answerWidth;
    private int answerHeight;
    private ImgGuessWordAdapter wordAdapter;
    /**
     * Extra words used to pad the grid after the answer pieces, before falling back to
     * fillerChars.
     */
    public List<String> candidateWords;

    private Context context;

    /**
     * Grid size that buildWordItems pads up to; an answer with more pieces than this is kept
     * whole, and no padding is added.
     */
    public static final int maxWordCount = 21;
    /**
     * Image-question prefix that makes bindQuestion decode an asset bitmap itself instead of
     * handing the URL to ImageLoader2.
     */
    public static final String signPrefix = "sign:";

    /**
     * Padding pieces, cycled from the start when candidateWords run out; any that appear in
     * answer1 are skipped.
     */
    public static final String[] fillerChars = {"左", "右", "东", "西", "一", "三", "上", "下", "不", "心", "才", "人", "目", "山", "水", "色", "大", "天", "花", "月"};

    /**
     * Callbacks fire after the view has updated its own state. On a tile tap, onAnswerComplete can
     * therefore fire before onWordSelected, because fillAnswer checks completion first.
     */
    public interface GameListener {
        void onAnswerViewClick(View answerView, int position);

        void onWordSelected(WordItem2 item, View clickView, int position);

        void onAnswerComplete(boolean isCorrect);

        void onHelpClick();

        void onTipClick();

        void onAnswerClick();
    }


    public void setGameCallBack(GameListener listener) {
        this.gameListener = listener;
    }

    public ImgGuessGameView(Context context) {
        super(context);
        initView(context);
    }

    public ImgGuessGameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ImgGuessGameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;

        // Inflating with attachToRoot true puts the layout under this view, so ViewBinder can then
        // fill the @BindView fields from it.
        View rootView = LayoutInflater.from(context).inflate(R.layout.plview_imgguess_game, this, true);
        ViewBinder.bind(this, rootView);

        // Cell side is 11% of the usable width, which is 70% of the screen on large screens. For
        // example, a 1080 px screen gives 1080*11/100 = 118 px, or 756*11/100 = 83 px when large.
        int answerWidthPixels = ScreenUtil.getScreenWidth(context);
        if (ScreenUtil.isLargeScreen(context)) {
            answerWidthPixels = answerWidthPixels * 70 / 100;
        }

        if (ScreenUtil.isLargeScreen(context)) {
            // The cast requires questionLayout's parent to be a PercentRelativeLayout;
            // requestLayout makes the 0.54 width take effect.
            PercentRelativeLayout.LayoutParams questionParams = (PercentRelativeLayout.LayoutParams) questionLayout.getLayoutParams();
            questionParams.getPercentLayoutInfo().widthPercent = 0.54f;
            questionLayout.requestLayout();
        }

        int width = answerWidthPixels * 11 / 100;

        answerWidth = width;
        answerHeight = width;


        // wordItems is still unset at this point; the real list reaches the adapter through
        // setWords once bindQuestion runs.
        wordAdapter = new ImgGuessWordAdapter(context, wordItems);
        optionGrid.setAdapter(wordAdapter);

        optionGrid.setOnItemClickListener((parent, view, position, id) -> onWordItemClick(parent, view, position, id));

        // The help button stays INVISIBLE rather than GONE, so it keeps its space in the layout,
        // while the tip button is removed entirely.
        helpButton.setVisibility(AppStoreUtil.isHelpEnabled() ? VISIBLE : INVISIBLE);

        AssetLoader.setBackground(questionLayout, R.drawable.bg_imggame_out);
        tipButton.setVisibility(AppStoreUtil.isTipEnabled() ? VISIBLE : GONE);
    }

    /**
     * Fills the selected cell first, then notifies the listener with the tapped tile and its grid
     * position.
     */
    private void onWordItemClick(AdapterView parent, View view, int position, long id) {
        WordItem2 item = wordItems.get(position);
        fillAnswer(item, position, view);
        if (gameListener != null) {
            gameListener.onWordSelected(item, view, position);
        }
    }

    /**
     * A negative widthPercent, heightPercent or aspectRatio leaves that setting as it was.
     */
    public void setQuestionLayoutPercent(float widthPercent, float heightPercent, float aspectRatio) {
        // The cast requires questionLayout to sit in a PercentRelativeLayout; requestLayout
        // applies the changed percentages.
        PercentRelativeLayout.LayoutParams questionParams = (PercentRelativeLayout.LayoutParams) questionLayout.getLayoutParams();
        PercentLayoutHelper.PercentLayoutInfo questionInfo = questionParams.getPercentLayoutInfo();
        if (widthPercent >= 0) {
            questionInfo.widthPercent = widthPercent;
        }
        if (aspectRatio >= 0) {
            questionInfo.aspectRatio = aspectRatio;
        }
        if (heightPercent >= 0) {
            questionInfo.heightPercent = heightPercent;
        }
        questionLayout.requestLayout();
    }

    /**
     * Same rule as setQuestionLayoutPercent but for the image: a negative argument keeps that
     * setting, and the image's parent must be a PercentRelativeLayout.
     */
    public void setQuestionImagePercent(float widthPercent, float heightPercent, float aspectRatio) {
        PercentRelativeLayout.LayoutParams questionParams = (PercentRelativeLayout.LayoutParams) questionImage.getLayoutParams();
        PercentLayoutHelper.PercentLayoutInfo questionInfo = questionParams.getPercentLayoutInfo();
        if (widthPercent >= 0) {
            questionInfo.widthPercent = widthPercent;
        }
        if (aspectRatio >= 0) {
            questionInfo.aspectRatio = aspectRatio;
        }
        if (heightPercent >= 0) {
            questionInfo.heightPercent = heightPercent;
        }
        questionImage.requestLayout();
    }

    /**
     * Selects the first empty cell that is not already selected and deselects all the others; if
     * none is found before the last cell, the last one is selected. With cells [X, "", ""], cell 1
     * is selected; with all cells filled, the last is selected, so the next tile replaces it.
     */
    private void selectFirstEmptyAnswer() {
        if (answerViews != null && answerViews.length > 0) {
            boolean selectFound = false;
            for (int i = 0; i < answerViews.length; i++) {
                String answer = answerViews[i].getText().toString();
                // The last cell is the fallback and is selected whether or not it is empty, once
                // no earlier choice was made.
                if (i == answerViews.length - 1 && !selectFound) {
                    answerViews[i].setSelected(true);
                    continue;
                }
                // An empty cell that is already selected is passed over. With [""(selected), ""],
                // the selection moves to cell 1.
                if (TextUtils.isEmpty(answer) && !answerViews[i].isSelected() && !selectFound) {
                    answerViews[i].setSelected(true);
                    selectFound = true;
                    continue;
                }
                answerViews[i].setSelected(false);
            }
        }
    }

    @OnClick(ids = {R.id.btn_help, R.id.btn_answer, R.id.btn_tishi})
    public void onButtonClick(View view) {

        // Each button only forwards to the listener; nothing in the view changes here.
        switch (view.getId()) {
            case R.id.btn_help://求助
            {
                if (gameListener != null) {
                    gameListener.onHelpClick();
                }
            }
            break;
            case R.id.btn_answer://答案
            {
                if (gameListener != null) {
                    gameListener.onAnswerClick();
                }
            }
            break;
            case R.id.btn_tishi://提示
            {
                if (gameListener != null) {
                    gameListener.onTipClick();
                }
            }
            break;
        }
    }

    public Button getBtnAnswer() {
        return answerButton;
    }

    public ImageView getIvQuestion() {
        return questionImage;
    }

    /**
     * Order matters here. Tiles are built before the cells, the selection goes to cell 0 once the
     * cells exist, and the adapter gets the new list before the posted call runs on the laid-out
     * grid.
     */
    public void bindQuestion(ImgGuessModel gameImg, List<String> candidateWords) {
        this.question = gameImg;
        this.candidateWords = candidateWords;

        buildWordItems();
        buildAnswerViews();
        setSelectedUserAnswer(0);
        wordAdapter.setWords(wordItems);
        scheduleAnswerAnimation();

        // Clearing first stops the previous question's picture or text from showing while the new
        // one loads.
        questionImage.setImageBitmap(null);
        questionText.setText("");

        if (!TextUtils.isEmpty(question.stringQuestion)) {
            questionText.setVisibility(View.VISIBLE);
            questionText.setText(question.stringQuestion);
        } else {
            questionText.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(question.imageQuestion)) {
            questionImage.setVisibility(View.VISIBLE);
            String imgUrl = gameImg.imageQuestion;
            if (!TextUtils.isEmpty(imgUrl) && imgUrl.startsWith(signPrefix)) {
                int assertIndex = imgUrl.lastIndexOf("assets://");
                String assertUrl = imgUrl.substring(assertIndex + "assets://".length(), imgUrl.length());
                Logger.debug("assertUrl==" + assertUrl + "  url=" + imgUrl);
                Bitmap signBitmap = AssetLoader.loadBitmap(context, assertUrl);
                questionImage.setImageBitmap(signBitmap);
            } else {
                if (imgUrl.startsWith("assets://")) {
                    imgUrl = imgUrl.replace("assets://", "file:///android_asset/");
                }

                ImageLoader2.load(context, imgUrl, questionImage
                        , false, false);
            }
        } else {
            questionImage.setVisibility(View.GONE);
        }

    }

    private void scheduleAnswerAnimation() {
        // Posting defers the work until the grid has laid out its new children.
        optionGrid.post(() -> playAnswerAnimation());
    }

    /**
     * Applies the same call chain with 1000 to every answer cell and then to every visible grid
     * child.
     */
    private void playAnswerAnimation() {
        long timeBetMills = 1000;
        if (answerViews != null && answerViews.length > 0) {
            for (TextView view : answerViews) {
                if (view == null) {
                    continue;
                }
                e.a(new View[]{view}).a((long) timeBetMills).C().g();
            }
        }
        int first = optionGrid.getFirstVisiblePosition();
        int end = optionGrid.getLastVisiblePosition();
        for (int i = first; i <= end; i++) {
            // Grid children are indexed from the first visible position, hence i - first; a
            // missing child is logged and skipped.
            View view = optionGrid.getChildAt(i - first);
            if (view == null) {
                Logger.warn("showAnserAnimation view is null");
                continue;
            }
            e.a(new View[]{view}).a((long) timeBetMills).C().g();
        }
    }

    /**
     * Cells are chained left to right: each root gets id 100000+i and is placed RIGHT_OF the
     * previous root with a d15 margin. When answer1 is empty, it returns after clearing the
     * layout, leaving answerViews as it was.
     */
    private void buildAnswerViews() {
        answerLayout.removeAllViews();

        if (question == null || TextUtils.isEmpty(question.getAnswer1())) {
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        List<String> list1 = StringUtils.splitToList(question.getAnswer1());
        List<String> list2 = StringUtils.splitToList(question.getAnswer2());
        int size = list1.size();
        answerViews = new TextView[size];

        for (int i = 0; i < size; i++) {
            View rootView = inflater.inflate(R.layout.plitem_imgguess_useranswer, null);
            TextView tvWord = rootView.findViewById(R.id.tv_word);

            tvWord.setClickable(true);

            //设置ID，方便设置位置（在前面，或者后面）
            int answerId = 100000 + i;
            rootView.setId(answerId);
            tvWord.setId(100000 - i);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(answerWidth, answerHeight);

            if (i > 0) {
                //参照物设置为前一个View
                params.addRule(RelativeLayout.RIGHT_OF, answerId - 1);
                params.leftMargin = (int) getResources().getDimension(R.dimen.d15);
            }
            rootView.setLayoutParams(params);

            PaintUtil.applyTextStyle(tvWord);
            answerViews[i] = tvWord;

            String answerItem1 = list1.get(i);
            // righttext1 holds the answer1 piece for this cell; righttext2 is set only where
            // answer2 has a piece at the same index, so a shorter answer2 leaves later cells
            // without it.
            tvWord.setTag(R.id.id_guessgame_righttext1, answerItem1);

            if (list2 != null && list2.size() > i) {
                String answerItem2 = list2.get(i);
                tvWord.setTag(R.id.id_guessgame_righttext2, answerItem2);
            }

            final int index = i;
            // A tap empties the cell and selects it, so the next tile tapped goes into this cell.
            tvWord.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearAnswerAt(index);

                    if (gameListener != null) {
                        gameListener.onAnswerViewClick(v, index);
                    }
                }
            });
            answerLayout.addView(rootView);
        }
    }

    /**
     * Selects the cell and, if it held text, empties it and un-hides the tile recorded in its
     * wordspos tag. The tag is left in place and is read only while the cell has text.
     */
    private void clearAnswerAt(int index) {

        TextView answerView = answerViews[index];

        String answerText = answerView.getText().toString();

        setSelectedUserAnswer(index);

        if (!TextUtils.isEmpty(answerText)) {
            answerView.setText("");
            int wordPos = (Integer) answerView.getTag(R.id.id_guessgame_wordspos);
            ImgGuessWordAdapter.WordItem2 wordItem = wordItems.get(wordPos);
            wordItem.hidden = false;

            wordAdapter.setWords(wordItems);
        }
    }


    /**
     * Writes the tile into the selected cell and records its grid index. A tile already in that
     * cell is returned to the grid first, so a replaced word reappears.
     */
    private void fillAnswer(WordItem2 item, int index, View view) {

        TextView userAnswerView = getSelectedUserAnswer();
        String userAnswerText = userAnswerView.getText().toString();
        Object wordPosObject = userAnswerView.getTag(R.id.id_guessgame_wordspos);
        if (!TextUtils.isEmpty(userAnswerText)) {
            if (wordPosObject != null) {
                int wordPos = (Integer) wordPosObject;
                ImgGuessWordAdapter.WordItem2 wordItem0 = wordItems.get(wordPos);
                wordItem0.hidden = false;
            }
        }

        userAnswerView.setText(item.text);
        userAnswerView.setTag(R.id.id_guessgame_wordspos, index);


        // The selection moves on before completion is checked, so a full answer leaves the last
        // cell selected.
        selectFirstEmptyAnswer();

        WordItem2 itemT = wordItems.get(index);
        itemT.hidden = true;
        wordAdapter.setWords(wordItems);

        checkAnswerComplete();
    }

    /**
     * Places one right answer1 piece and returns the tile used, or null when nothing could be
     * placed. The target is the selected cell unless that cell already holds its right piece; in
     * that case, the first empty or wrong cell in order is used instead.
     */
    public WordItem2 autoFillAnswer() {
        WordItem2 hintItem = null;
        TextView unrightAnswerView = getSelectedUserAnswer();
        if (unrightAnswerView != null) {
            String answerText = unrightAnswerView.getText().toString();
            String rightText = (String) unrightAnswerView.getTag(R.id.id_guessgame_righttext1);
            if (!TextUtils.isEmpty(answerText) && answerText.equals(rightText)) {
                unrightAnswerView = null;
            }
        }

        int pos = -1;
        if (unrightAnswerView == null) {
            for (int i = 0; i < answerViews.length; i++) {
                TextView answerView = answerViews[i];
                String answerText = answerView.getText().toString();
                String rightText = (String) answerView.getTag(R.id.id_guessgame_righttext1);
                if (TextUtils.isEmpty(answerText) || !answerText.equals(rightText)) {
                    unrightAnswerView = answerView;
                    pos = i;
                    break;
                }
            }
        }

        // The target's current tile is released and the cell emptied, then the first visible tile
        // with the right text is taken.
        if (unrightAnswerView != null) {
            String resetText = (String) unrightAnswerView.getTag(R.id.id_guessgame_righttext1);
            Object posObj = unrightAnswerView.getTag(R.id.id_guessgame_wordspos);
            if (posObj != null && !TextUtils.isEmpty(unrightAnswerView.getText())) {
                int wordPos = (Integer) posObj;
                ImgGuessWordAdapter.WordItem2 wordItem0 = wordItems.get(wordPos);
                wordItem0.hidden = false;
            }
            unrightAnswerView.setText("");
            for (int i = 0; i < wordItems.size(); i++) {

                ImgGuessWordAdapter.WordItem2 item = wordItems.get(i);

                if (!item.hidden && item.text.equals(resetText)) {
                    unrightAnswerView.setText(resetText);
                    wordItems.get(i).hidden = true;
                    unrightAnswerView.setTag(R.id.id_guessgame_wordspos, i);
                    hintItem = item;
                    break;
                }
            }
            // With no visible copy left, the piece is taken from another cell holding it in the
            // wrong place. For example, with the right answer "AB" and cells ["B","A"] and cell 0
            // selected, cell 1 is emptied and cell 0 gets "A" with cell 1's tile index.
            if (hintItem == null) {
                for (int i = 0; i < answerViews.length; i++) {
                    TextView answerView = answerViews[i];
                    String answerText = answerView.getText().toString();
                    String rightText = (String) answerView.getTag(R.id.id_guessgame_righttext1);

                    if (TextUtils.isEmpty(answerText) || !answerText.equals(resetText)) {
                        continue;
                    }
                    if (answerText.equals(rightText)) {
                        continue;
                    }
                    answerView.setText("");
                    Object objPos = answerView.getTag(R.id.id_guessgame_wordspos);
                    int answerPos = (Integer) objPos;
                    unrightAnswerView.setText(resetText);
                    wordItems.get(answerPos).hidden = true;
                    unrightAnswerView.setTag(R.id.id_guessgame_wordspos, answerPos);
                    hintItem = wordItems.get(answerPos);
                    break;
                }
            }
        }


        // pos is set only when the target came from the scan; that cell then stays selected.
        // Otherwise the selection moves to the first empty cell.
        if (pos >= 0) {
            setSelectedUserAnswer(pos);
        } else {
            selectFirstEmptyAnswer();
        }
        wordAdapter.setWords(wordItems);
        checkAnswerComplete();

        return hintItem;
    }

    /**
     * Reports only when every cell has text, passing whether the result matches either answer. An
     * incomplete row gives no callback.
     */
    private void checkAnswerComplete() {
        boolean isComplete = true;
        boolean isCorrect = false;

        for (TextView answerView : answerViews) {
            if (TextUtils.isEmpty(answerView.getText().toString())) {
                isComplete = false;
                break;
            }
        }

        isCorrect = isAllAnswersCorrect();

        if (gameListener != null && isComplete) {
            gameListener.onAnswerComplete(isCorrect);
        }
    }

    /**
     * Returns true when every cell's trimmed text equals its answer1 piece or, failing that, its
     * answer2 piece. No cells means false.
     */
    public boolean isAllAnswersCorrect() {
        boolean isCorrect = false;

        if (answerViews != null && answerViews.length > 0) {
            for (TextView answerView : answerViews) {
                String rightAnswer = (String) answerView.getTag(R.id.id_guessgame_righttext1);
                String userAnswer = answerView.getText().toString();
                if (TextUtils.isEmpty(userAnswer) || !rightAnswer.equals(userAnswer.trim())) {
                    isCorrect = false;
                    break;
                }
                isCorrect = true;
            }
            if (!isCorrect && !TextUtils.isEmpty(question.getAnswer2())) {
                boolean answer2Correct = false;
                for (TextView answerView : answerViews) {
                    String rightAnswer = (String) answerView.getTag(R.id.id_guessgame_righttext2);
                    String userAnswer = answerView.getText().toString();
                    // Comparing from the user text side lets a cell without a righttext2 tag
                    // simply count as wrong.
                    if (TextUtils.isEmpty(userAnswer) || !userAnswer.trim().equals(rightAnswer)) {
                        answer2Correct = false;
                        break;
                    }
                    answer2Correct = true;
                }
                isCorrect = answer2Correct;
            }
        }

        return isCorrect;
    }

    /**
     * Needs at least one cell. If none is selected, cell 0 is selected and returned.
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
     * Tile order before shuffling: answer1 pieces, then answer2 pieces not in answer1, then
     * candidate words not in answer1 up to 21, then fillers. For example, 2 answer pieces, 1 extra
     * answer2 piece and 10 candidates give 13, and 8 fillers bring it to 21.
     */
    public List<WordItem2> buildWordItems() {
        if (wordItems == null) {
            wordItems = new ArrayList<>();
        }
        wordItems.clear();

        if (question == null) {
            return wordItems;
        }

        List<String> answerWords = null;

        if (!TextUtils.isEmpty(question.getAnswer1())) {

            answerWords = StringUtils.splitToList(question.getAnswer1());

            for (String word : answerWords) {

                if (!TextUtils.isEmpty(word)) {
                    // WordItem2 is an inner class of the adapter, so wordAdapter must already
                    // exist, which initView ensures.
                    WordItem2 item = wordAdapter.new WordItem2(word, false);
                    wordItems.add(item);
                }

            }

            Logger.debug(logTag + " updateAnswerWords1 " + wordItems.size() + " answerWords " + wordItems);

            if (!TextUtils.isEmpty(question.getAnswer2())) {
                List<String> answers2 = StringUtils.splitToList(question.getAnswer2());
                for (String word : answers2) {
                    if (!TextUtils.isEmpty(word) && !answerWords.contains(word)) {
                        WordItem2 item = wordAdapter.new WordItem2(word, false);
                        wordItems.add(item);
                    }
                }

                Logger.debug(logTag + " updateAnswerWords2 " + wordItems.size() + " answerWords " + wordItems);
            }
        }

        // candidateWords must be set before this runs; bindQuestion assigns it first.
        int qequestionWordCount = candidateWords.size();

        for (int i = 0; wordItems.size() < maxWordCount && i < qequestionWordCount; i++) {
            String word = candidateWords.get(i);
            if (answerWords == null || !answerWords.contains(word)) {
                WordItem2 item = wordAdapter.new WordItem2(word, false);
                wordItems.add(item);
            }
        }

        int fillIndex = 0;
        while (wordItems.size() < maxWordCount) {

            if (fillIndex >= fillerChars.length) {
                fillIndex = 0;
            }
            String word = fillerChars[fillIndex];
            if (answerWords == null || !answerWords.contains(word)) {

                WordItem2 item = wordAdapter.new WordItem2(fillerChars[fillIndex], false);
                wordItems.add(item);
            }
            fillIndex++;
        }


        Logger.debug(logTag + " updateAnswerWords " + wordItems.size() + " answerWords " + wordItems);

        // Shuffling hides which tiles belong to the answer; the cells store indices into this
        // order from now on.
        Collections.shuffle(this.wordItems);
        return wordItems;
    }

}
