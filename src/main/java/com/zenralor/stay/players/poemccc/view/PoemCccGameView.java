/*
 * A scrolling puzzle view that lays a poem out as a grid of character cells, hides a random set of
 * non-punctuation characters, and lets the player refill them by tapping shuffled answer tiles in
 * a grid below. setPoemData drives everything: it rebuilds the cell grid through initLayout, gives
 * each cell its correct character, picks or restores the hidden positions, selects a starting
 * cell, then builds the answer list and answer grid. The selected cell is tracked by curRow and
 * curCol. A tile tap goes through selectAnswer into setAnswer, which places the character, checks
 * the sentence, notifies the GameListener and moves the selection on. Each cell's state, correct
 * text, grid coordinates and placed answer live in the PoemCccWordTag kept as the view's tag,
 * which PoemCccViewHelper reads and writes.
 */
package com.zenralor.stay.players.poemccc.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanrivel.pub.util.common.CollectionUtils;
import com.lanrivel.pub.util.common.Logger;
import com.lanrivel.pub.util.common.RandomUtil;
import com.lanrivel.pub.util.common.StringUtils;
import com.lanrivel.pub.util.common.ToastUtil;
import com.lanrivel.pub.util.screen.ScreenUtil;
import com.lanrivel.pub.util.sound.SoundPlayer;
import com.lanrivel.pub.utils.view.TextSizeUtil;
import com.github.a.a.e;
import com.zenralor.stay.R;
import com.zenralor.stay.players.config.OtherGamePrefs;
import com.zenralor.stay.players.poemccc.model.PoemCCC;
import com.zenralor.stay.players.poemccc.model.PoemCccAnswer;
import com.zenralor.stay.players.poemccc.view.adapter.CccAnswerAdapter;
import com.zenralor.stay.ui.view.widget.MyGridView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import me.grantland.widget.AutofitTextView;

public class PoemCccGameView extends ScrollView {
    public static final int MAX_TEXT_LENGTH = 60;
    private static final String LOG_TAG = PoemCccGameView.class.getSimpleName();
    /**
     * Preference key prefix with the poem id appended. Its value is the '#'-joined cellViewList
     * indices of the hidden cells, so reloading the same poem hides the same cells until
     * completion clears it.
     */
    public static final String CUR_TEXT_CACHE_KEY = "cur_poemccc_gametext";
    public PoemCCC poem;//当前诗
    public List<String> poemSentences;//诗句
    private Context context;//上下文
    private Activity activity;
    private SoundPlayer soundPlayer;

    private RelativeLayout contentLayout;//内容布局引用
    private RelativeLayout titleContainer;//标题布局引用

    //宽度
    private int maxWidth;

    /**
     * Every generated view takes its id from this counter. RelativeLayout rules such as BELOW and
     * RIGHT_OF refer to these ids, so they must differ among siblings. initLayout never resets it,
     * so ids keep rising across poems.
     */
    private int nextViewId = 10000; //viewId 生成基数

    /**
     * This default and the column default only size the first cellViews array; initLayout
     * overwrites both from the sentences.
     */
    public int rowCount = 10;  //格子行数

    public int columnCount = 11;  //格子列数
    public int cellGap = 0;  //格子间隔
    public int verticalMargin = 5;  //诗句行间隔
    public int cellPadding = 0;  //文本边距
    public int extraOffset = 0;//格子内字体偏移量

    TextView titleView, subtitleView;//标题、副标题
    /**
     * Grid coordinates of the selected cell. getCurTextView, setAnswer and showHint all act on
     * this cell, so it must lie inside the current grid before an answer is placed.
     */
    public int curRow, curCol;

    private MyGridView answerGrid;//表格
    private List<PoemCccAnswer> answers;
    private CccAnswerAdapter answerAdapter;
    /**
     * Replaced in initLayout by an array of exactly rowCount by columnCount.
     */
    public TextView[][] cellViews = new TextView[rowCount][columnCount + 1];

    /**
     * Cells that hold a poem character, in reading order row by row. The cached hidden positions
     * are indices into this list, and isAllCorrect walks it.
     */
    private List<TextView> cellViewList = new ArrayList<>();

    private GameListener gameListener;//游戏回调

    public void setGameListener(GameListener gameListener) {
        this.gameListener = gameListener;
    }

    /**
     * All three constructors end in initialize, so the context and sounds are ready however the
     * view is inflated.
     */
    public PoemCccGameView(Context context) {
        super(context);
        initialize(context);
    }

    public PoemCccGameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public PoemCccGameView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    private void initialize(final Context context) {
        this.context = context;
        // Both clips are loaded here, so the play helpers below only pass a resource id.
        soundPlayer = new SoundPlayer(context, R.raw.click, R.raw.answerright);
    }

    private void playClickSound() {
        soundPlayer.play(R.raw.click);
    }

    private void playRightSound() {
        soundPlayer.play(R.raw.answerright);
    }

    /**
     * 设置内容数据
     */
    public void setPoemData(PoemCCC poem, String author, String dynasty, int maxTextNum) {
        // A null poem leaves the view and its state untouched.
        if (poem == null) {
            return;
        }
        this.poem = poem;
        // Cleared before the fill loop so that list indices start at 0 again and line up with the
        // cached indices.
        cellViewList.clear();
        poemSentences = poem.getPoemSentences();
        Logger.debug(LOG_TAG + "  poemSentences=" + poemSentences);
        // Must follow the poemSentences assignment, because initLayout sizes the grid from the
        // sentences and also creates the titleView and subtitleView used next.
        initLayout();
        titleView.setText(author);
        subtitleView.setText(dynasty);
        int rowCount = poemSentences.size();
        //遍历二维数组赋值
        int currentRowIndex = 0;//格子行
        int hasDataTextViewCount = 0;//非标点文字计数

        // Each sentence fills one grid row from the left, and cells past its end keep the
        // INVISIBLE state. For example, sentences of 7 and 5 characters give a 2 by 7 grid with
        // two invisible cells at the end of the second row.
        for (int index = 0; index < rowCount; index++) {//遍历诗句
            String itemSenten = poemSentences.get(index);
            char[] itemChars = itemSenten.toCharArray();
            int cloum = itemChars.length;
            Logger.debug(LOG_TAG + " setData textRow=" + currentRowIndex + " cloum=" + columnCount + " charsLength=" + cloum + " itemSenten=" + itemSenten);
            for (int row = 0; row < cloum; row++) {//遍历每行诗句
                if (currentRowIndex >= cellViews.length || row >= columnCount) {
                    Logger.error("setData 遍历每行诗句 index exception");
                    break;
                }
                TextView cell = cellViews[currentRowIndex][row];
                String rightAnswer = Character.toString(itemChars[row]);
                PoemCccViewHelper.setState(PoemCccViewHelper.State.NORMAL, cell);
                PoemCccViewHelper.setRightText(cell, rightAnswer);

                // Final copies of the loop values are captured so each listener reports its own
                // cell's row and column.
                final int position = row, index_poemindex = currentRowIndex;
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onCellClick(v, index_poemindex, position);
                    }
                });

                cellViewList.add(cell);
                // Punctuation cells still go into cellViewList but are not counted, so the number
                // of cells to hide is based only on real characters.
                if (!StringUtils.isPunctuation(TextUtils.isEmpty(rightAnswer) ? ' ' : rightAnswer.charAt(0))) {
                    hasDataTextViewCount++;
                }
            }
            currentRowIndex++;
        }
        Logger.debug(LOG_TAG + " setData realyTextNum=" + hasDataTextViewCount + " hasDataTextViews=" + cellViewList.size());
        int gameSize = PoemCccViewHelper.calcTextSize(hasDataTextViewCount, maxTextNum);
        List<TextView> gameViews = new ArrayList<>();//游戏Views
        List<String> gameTexts = new ArrayList<>();//游戏文本
        String gameText = OtherGamePrefs.getValue(context, CUR_TEXT_CACHE_KEY + poem.getPoemId(), String.class, "");
        // The cached string splits into index strings, for example "3#7#12" gives "3", "7" and
        // "12"; an empty cache starts an empty list.
        List<String> gameTextList = TextUtils.isEmpty(gameText) ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(gameText.split("#")));
        //填充gameTextList
        while (gameTextList.size() < gameSize) {
            int randomPosition = RandomUtil.nextInt(0, cellViewList.size());
            String rightAnswer = PoemCccViewHelper.getRightText(cellViewList.get(randomPosition));
            char ch = TextUtils.isEmpty(rightAnswer) ? ' ' : rightAnswer.charAt(0);
            boolean isPunctuation = StringUtils.isPunctuation(ch);
            if (!gameTextList.contains(String.valueOf(randomPosition)) && !isPunctuation) {
                gameTextList.add(randomPosition + "");
            }
        }
        String tempGameText = "";
        // Hidden cells go to the INPUT state and their indices are rebuilt into tempGameText in
        // ascending order. Every other cell shows its correct text in the NORMAL state.
        for (int i = 0; i < cellViewList.size(); i++) {
            TextView textView = cellViewList.get(i);
            if (gameTextList.contains(String.valueOf(i))) {
                gameViews.add(textView);
                gameTexts.add(PoemCccViewHelper.getRightText(textView));
                PoemCccViewHelper.setState(PoemCccViewHelper.State.INPUT, textView);
                tempGameText += (TextUtils.isEmpty(tempGameText) ? "" : "#") + String.valueOf(i);
            } else {
                textView.setText(PoemCccViewHelper.getRightText(textView));
                PoemCccViewHelper.setState(PoemCccViewHelper.State.NORMAL, textView);
            }
        }
        //缓存gameText
        OtherGamePrefs.putValue(context, CUR_TEXT_CACHE_KEY + poem.getPoemId(), tempGameText);
        Logger.debug(LOG_TAG + " setData gameSize=" + gameSize + " gameTexts=" + gameTexts.size() + " hasDataTextViews=" + cellViewList.size());

        Collections.shuffle(gameTexts);// 用于打乱List的顺序
        invalidate();//强制该View重绘
        requestLayout();
        TextView selectView = null;
        // Rows are scanned top to bottom and each row from its last column back, so the first row
        // containing an INPUT cell gives its rightmost one. For example, if row 0 hides columns 1
        // and 4, column 4 becomes the selected cell.
        for (int x = 0; x < cellViews.length; x++) {
            for (int i = cellViews[x].length - 1; i >= 0; i--) {
                TextView textView = cellViews[x][i];
                PoemCccWordTag poemCccWordTag = ((PoemCccWordTag) textView.getTag());
                if (poemCccWordTag != null && poemCccWordTag.state == PoemCccViewHelper.State.INPUT) {
                    if (selectView == null) {
                        selectView = textView;
                        setCurPosition(poemCccWordTag.getIndex(), poemCccWordTag.getPosition());
                        poemCccWordTag.setState(PoemCccViewHelper.State.SELECTED);
                        PoemCccViewHelper.setState(PoemCccViewHelper.State.SELECTED, cellViews[poemCccWordTag.getIndex()][poemCccWordTag.getPosition()]);
                        break;
                    }
                }
            }
            if (selectView != null) {
                break;
            }
        }
        // One answer per hidden cell, carrying that cell's correct character. After the shuffle
        // the positions are reassigned so that each answer's position equals its index in answers;
        // selectAnswer, setAnswer and onCellClick rely on this when they index answers by
        // position.
        answers = new ArrayList<>();
        int position = 0;
        for (int i = 0; i < gameViews.size(); i++) {
            PoemCccWordTag wordTag = PoemCccViewHelper.getWordTag(gameViews.get(i));
            PoemCccAnswer answerModel = new PoemCccAnswer(position, wordTag.getRightText(), true);
            answers.add(answerModel);
            position++;
        }
        Collections.shuffle(answers);
        //重新设置position值
        for (int i = 0; i < answers.size(); i++) {
            answers.get(i).setPosition(i);
        }
        // The answer grid is built only now because its column count depends on how many answers
        // exist.
        initAnswerView();
        refreshAnswers();
        // Posted so that it runs after the answer grid is laid out and its visible positions are
        // known. If the last visible position falls short of the final tile, a toast asks the
        // player to scroll for more.
        answerGrid.post(new Runnable() {
            @Override
            public void run() {
                if (answerGrid.getLastVisiblePosition() < answerAdapter.getCount() - 1) {
                    ToastUtil.show(context, "答案文字未显示完全，上下滑动答案查看更多文字");
                }
                //动画演示
                for (int i = answerGrid.getFirstVisiblePosition(); i <= answerGrid.getLastVisiblePosition(); i++) {
                    View v = answerGrid.getChildAt(i);
                    if (v != null) {
                        e.a(new View[]{v}).a(1000L).C().g();
                    }
                }
            }
        });
        PoemCccViewHelper.animateWords(cellViews, this);
    }


    private void setCurPosition(int x, int y) {
        curRow = x;
        curCol = y;
    }

    /**
     * Rebuilds the whole view tree from scratch, and it reads poemSentences, which must be set
     * first. maxWidth is 60% of the screen width on large screens and 92% otherwise; on a 1080 px
     * screen that is not large, it is 993 px.
     */
    public void initLayout() {
        removeAllViews();
        boolean isLargeScale = ScreenUtil.isLargeScreen(context);
        int[] screenSize = {ScreenUtil.getScreenWidth(context), ScreenUtil.getScreenHeight(context)};
        //大屏幕是屏幕宽度的60%，小屏幕 92%
        maxWidth = isLargeScale ? screenSize[0] * 60 / 100 : (int) (screenSize[0] * 0.92);
        //整体布局
        contentLayout = new RelativeLayout(context);
        // contentLayout holds the title container, which also holds the cell grid, and the answer
        // grid that initAnswerView adds later.
        addView(contentLayout);
        //标题栏容器
        RelativeLayout.LayoutParams titleContainerLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleContainerLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
        titleContainer = new RelativeLayout(context);
        titleContainer.setId(nextViewId++);
        titleContainer.setGravity(Gravity.CENTER);
        titleContainer.setLayoutParams(titleContainerLP);
        contentLayout.addView(titleContainer);
        //标题
        titleView = getNameTextView();
        RelativeLayout.LayoutParams titleLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
        titleView.setLayoutParams(titleLP);
        TextSizeUtil.setTextSize(titleView, 26);
        titleContainer.addView(titleView);
        //副标题
        subtitleView = getNameTextView();
        TextSizeUtil.setTextSize(subtitleView, 16);
        RelativeLayout.LayoutParams subtitleLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        subtitleLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
        subtitleLP.addRule(RelativeLayout.BELOW, titleView.getId());
        subtitleLP.topMargin = (int) (screenSize[1] * 0.005);
        subtitleView.setLayoutParams(subtitleLP);
        titleContainer.addView(subtitleView);
        //游戏布局
        RelativeLayout.LayoutParams gameLP = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        RelativeLayout gameContainer = new RelativeLayout(context);
        gameContainer.setId(nextViewId++);
        // The cell grid sits below the subtitle inside titleContainer, so anything placed below
        // titleContainer lands under the poem.
        gameLP.addRule(RelativeLayout.BELOW, subtitleView.getId());
        gameLP.topMargin = (int) (screenSize[1] * 0.03);
        gameContainer.setLayoutParams(gameLP);
        titleContainer.addView(gameContainer);
        // Columns equal the length of the longest sentence, and rows equal the sentence count.
        columnCount = 0;
        rowCount = poemSentences.size();
        for (String s : poemSentences) {
            if (s.length() > columnCount) {
                columnCount = s.length();
            }
        }
        Logger.debug(LOG_TAG + "initView2 row=" + rowCount + " cloum=" + columnCount);
        cellViews = new TextView[rowCount][columnCount];
        cellPadding = 0;//文本边距
        cellGap = 0;//列距
        // The cell side is a twelfth of maxWidth, whatever columnCount is. With zero padding and
        // gaps, 993 / 12 gives 82 px.
        int itemWidth = (maxWidth - cellPadding * 2 - cellGap * 11) / 12;
        Logger.debug(LOG_TAG + "initView itemWidth=" + itemWidth + " itemHeight=" + itemWidth + " cloum=" + columnCount + " row=" + rowCount);

        for (int i = 0; i < rowCount; i++) {
            for (int j = 0; j < columnCount; j++) {
                TextView rowTextView = getTextView();
                cellViews[i][j] = rowTextView;
                PoemCccWordTag poemCccWordTag = new PoemCccWordTag();
                poemCccWordTag.index = i;
                poemCccWordTag.position = j;
                poemCccWordTag.state = PoemCccViewHelper.State.INVISIBLE;
                rowTextView.setTag(poemCccWordTag);
                // The first cell has no rules and anchors the grid at the top left.
                if (i == 0 && j == 0) {
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(itemWidth, itemWidth);
                    rowTextView.setLayoutParams(lp);
                    gameContainer.addView(rowTextView);
                    continue;
                }
                // Because j stays below columnCount, this test holds only for j equal to 0. Each
                // later row therefore starts below the first cell of the row above, verticalMargin
                // apart.
                if (j % columnCount == 0) {
                    //每行第一个格子放在上一行第一个格子下方
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(itemWidth, itemWidth);
                    layoutParams.addRule(RelativeLayout.BELOW, cellViews[i - 1][0].getId());
                    layoutParams.addRule(RelativeLayout.ALIGN_LEFT, cellViews[i - 1][0].getId());
                    layoutParams.topMargin = verticalMargin;

                    rowTextView.setLayoutParams(layoutParams);
                    gameContainer.addView(rowTextView);
                    continue;
                }
                // Every other cell chains to the right of its left neighbour, top-aligned with it,
                // cellGap apart.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(itemWidth, itemWidth);
                layoutParams.addRule(RelativeLayout.RIGHT_OF, cellViews[i][j - 1].getId());
                layoutParams.addRule(RelativeLayout.ALIGN_TOP, cellViews[i][j - 1].getId());
                layoutParams.leftMargin = cellGap;

                rowTextView.setLayoutParams(layoutParams);
                gameContainer.addView(rowTextView);
            }
        }
    }

    /**
     * Up to 8 answers use 4 columns, 9 to 10 use 5, 11 to 12 use 6, and more use 7. Each column
     * takes 10% of maxWidth for the tile plus 4% for spacing; with maxWidth 993 and 6 answers,
     * that is 4 columns of 99 + 39, so the grid is 552 px wide.
     */
    private void initAnswerView() {
        int screenHeight = ScreenUtil.getScreenHeight(context);
        int ansSize = CollectionUtils.isEmpty(answers) ? 0 : answers.size();
        //根据答案数量，算出合适的列数
        int mSpace = (int) (maxWidth * 0.04);
        int mWidth = (int) (maxWidth * 0.1);
        int columns = 4;
        if (ansSize > 8 && ansSize <= 10)
            columns = 5;
        else if (ansSize > 10 && ansSize <= 12)
            columns = 6;
        else if (ansSize > 12)
            columns = 7;
        int viewWidth = columns * mWidth + columns * mSpace;
        Logger.error("initAnswerView ansSize=" + ansSize + " space=" + mSpace + "  itemWH=" + mWidth + "  viewWidth=" + viewWidth);
        answerGrid = new MyGridView(context);
        answerGrid.setNumColumns(columns);
        answerGrid.setGravity(Gravity.CENTER);
        answerGrid.setId(nextViewId++);
        answerGrid.setVerticalSpacing(mSpace);

        // The grid is centred below titleContainer, which holds the poem, with a top gap of 8% of
        // the screen height.
        RelativeLayout.LayoutParams answerParams = new RelativeLayout.LayoutParams(viewWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
        answerParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        answerParams.addRule(RelativeLayout.BELOW, titleContainer.getId());
        answerParams.topMargin = (int) (screenHeight * 0.08);
        answerGrid.setLayoutParams(answerParams);
        contentLayout.addView(answerGrid);
        answerAdapter = new CccAnswerAdapter(context, answers);
        answerAdapter.setItemSize(mWidth, mWidth);
        answerGrid.setAdapter(answerAdapter);
        // The adapter is built on answers itself, so the tapped position is passed straight to
        // selectAnswer as an index into that list.
        answerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                playClickSound();
                selectAnswer(position);
            }
        });
    }

    /**
     * 刷新答案
     */
    public void refreshAnswers() {
        // Hands the current list to the adapter so changed isVisible flags show on the tiles.
        answerAdapter.setAnswers(answers);
    }

    /**
     * Builds the bold, centred, black title and subtitle views. Each gets a fresh id so that the
     * subtitle's BELOW rule can point at the title.
     */
    private TextView getNameTextView() {
        TextView textView = new TextView(context);
        textView.setId(nextViewId++);
        textView.setGravity(Gravity.CENTER);
        textView.setText("");
        textView.setTextColor(Color.BLACK);
        textView.setTypeface(null, Typeface.BOLD);
        TextSizeUtil.setTextSize(textView, 22);
        return textView;
    }

    /**
     * Grid cells start empty, invisible and neither clickable nor focusable. setPoemData later
     * assigns their states and click listeners.
     */
    private TextView getTextView() {
        TextView textView = new AutofitTextView(context);
        textView.setId(nextViewId++);
        textView.setClickable(false);
        textView.setFocusable(false);
        textView.setVisibility(View.INVISIBLE);
        PoemCccViewHelper.setState(PoemCccViewHelper.State.INVISIBLE, textView);
        textView.setGravity(Gravity.CENTER);
        textView.setText("");
        textView.setTextColor(Color.BLACK);
        textView.setTypeface(null, Typeface.BOLD);
        TextSizeUtil.setTextSize(textView, 24);
        return textView;
    }

    /**
     * 选择答案
     */
    private void selectAnswer(int position) {
        // setAnswer places the tile in the selected cell; the tile is then hidden from the grid.
        setAnswer(answers.get(position));
        answers.get(position).isVisible = false;
        refreshAnswers();
    }

    /**
     * The stored activity is used only as the context for the toasts in showHint.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * 设置答案
     *
     * @param answer 选择的答案
     */
    public void setAnswer(PoemCccAnswer answer) {
        // Any cell already holding this same answer, matched by position, is emptied first, so one
        // tile never fills two cells.
        TextView textView = getCurTextView();
        PoemCccWordTag poemCccWordTag = PoemCccViewHelper.getWordTag(textView);
        //如果选中答案在别的位置
        for (int i = 0; i < cellViews.length; i++) {
            for (int j = 0; j < cellViews[i].length; j++) {
                PoemCccWordTag wordTag = (PoemCccWordTag) cellViews[i][j].getTag();
                if (wordTag != null && wordTag.answer != null && wordTag.answer.position == answer.position) {
                    wordTag.answer = null;
                    cellViews[i][j].setTag(wordTag);
                    cellViews[i][j].setText("");
                    Logger.debug(LOG_TAG, LOG_TAG + " setAnswer 去除之前view设置了该答案的tag");
                }
            }
        }
        //如果当前view有点击填词,则显示之前选的答案
        if (!TextUtils.isEmpty(textView.getText().toString()) && poemCccWordTag.getAnswer() != null) {
            PoemCccAnswer oldSelectAnswer = poemCccWordTag.getAnswer();
            if (oldSelectAnswer != null && !TextUtils.isEmpty(oldSelectAnswer.text)) {
                answers.get(oldSelectAnswer.position).isVisible = true;
            }
        }
        answers.get(answer.position).isVisible = false;
        refreshAnswers();

        poemCccWordTag.answer = answer;
        textView.setTag(poemCccWordTag);
        textView.setText(answer.text);
        // Checks the sentence around the selected cell; a result of 0 means it is answered
        // correctly, which plays the success sound.
        int currentSentenState = PoemCccViewHelper.checkAnswer(curRow, curCol, cellViews);
        Logger.debug(LOG_TAG, LOG_TAG + " 当前句回答状态： " + currentSentenState);
        if (currentSentenState == 0) {
            playRightSound();
        }
        if (gameListener != null) {
            gameListener.onProgress(currentSentenState);
        }
        // The completion callback and the cache reset both run only when a listener is set.
        // Clearing the cache makes the next load pick new hidden positions.
        boolean isNext = isAllCorrect();
        if (gameListener != null && isNext) {
            Logger.debug(LOG_TAG, LOG_TAG + " 回调全部回答正确 ");
            playRightSound();
            gameListener.onCompleted();
            //删除缓存
            OtherGamePrefs.putValue(context,CUR_TEXT_CACHE_KEY + poem.getPoemId(), "");
        }
        // Moves the selection on unless the puzzle has just been completed.
        setNextFocusItem(isNext);
    }

    /**
     * A cell is fillable when its state is not NORMAL, INVISIBLE or RIGHT. The first pass selects
     * the first empty fillable cell in reading order; if there is none, the second pass selects
     * the first fillable cell whose text differs from its correct character. If neither pass finds
     * a cell, the selection does not change.
     */
    private void setNextFocusItem(boolean isNext) {
        if (isNext) {
            return;
        }

        for (int i = 0; i < cellViews.length; i++) {
            for (int j = 0; j < cellViews[i].length; j++) {
                TextView tempTextView = cellViews[i][j];
                if (tempTextView.getTag() != null) {
                    PoemCccWordTag poemCccWordTag = PoemCccViewHelper.getWordTag(tempTextView);
                    if (poemCccWordTag.state != PoemCccViewHelper.State.NORMAL && poemCccWordTag.state != PoemCccViewHelper.State.INVISIBLE && poemCccWordTag.state != PoemCccViewHelper.State.RIGHT) {
                        String resultString = tempTextView.getText().toString();
                        if (TextUtils.isEmpty(resultString)) {
                            setCurSelectView(tempTextView);
                            return;
                        }
                    }
                }
            }
        }

        for (int i = 0; i < cellViews.length; i++) {
            for (int j = 0; j < cellViews[i].length; j++) {
                TextView tempTextView = cellViews[i][j];
                PoemCccWordTag poemCccWordTag = PoemCccViewHelper.getWordTag(tempTextView);
                if (poemCccWordTag.state != PoemCccViewHelper.State.NORMAL && poemCccWordTag.state != PoemCccViewHelper.State.INVISIBLE && poemCccWordTag.state != PoemCccViewHelper.State.RIGHT) {
                    String resultString = tempTextView.getText().toString();
                    if (!resultString.equals(poemCccWordTag.getRightText())) {
                        setCurSelectView(tempTextView);
                        return;
                    }
                }
            }
        }
    }

    /**
     * 获取当前选中textview
     */
    public TextView getCurTextView() {
        // There is no bounds check here; curRow and curCol must lie inside the current cellViews
        // array.
        return cellViews[curRow][curCol];
    }

    /**
     * 获取回答列表
     */
    public List<PoemCccAnswer> getAnswerList() {
        return answers;
    }

    /**
     * 为当前选中格子填入正确答案
     */
    public String showHint() {
        // Returns the character placed in the selected cell, or null with a toast when there is no
        // correct text or the cell is already right.
        TextView curSelectTextView = getCurTextView();
        String curSelectText = curSelectTextView.getText().toString();
        PoemCccWordTag poemCCCWordTag = PoemCccViewHelper.getWordTag(curSelectTextView);
        if (poemCCCWordTag == null || poemCCCWordTag.getRightText() == null) {
            ToastUtil.show(activity, "当前无法提示");
            return null;
        }
        String rightText = poemCCCWordTag.getRightText();
        if (rightText.equals(curSelectText)) {
            ToastUtil.show(activity, "当前选中答案已正确，请重新选中要提示的位置");
            return null;
        }
        List<PoemCccAnswer> answerList = getAnswerList();
        int i = 0;
        // Prefers an unused answer with matching text. Only if none remains is one already placed
        // in another cell taken, and setAnswer then empties that other cell.
        int match = -1;
        // The first match is kept unless a later tile with the same text is unused while the kept
        // one is placed. For example, with the correct character on tiles 2 (placed) and 5
        // (unused), tile 5 is chosen.
        for (; i < answerList.size(); i++) {
            PoemCccAnswer answer = answerList.get(i);
            if (answer.getText().equals(rightText) && (match < 0 || (answer.isVisible && !answerList.get(match).isVisible))) {
                match = i;
            }
        }
        if (match >= 0) {
            setAnswer(answerList.get(match));
            answerList.get(match).isVisible = false;
            refreshAnswers();
            // Writing the text again after setAnswer makes the cell show the correct character.
            curSelectTextView.setText(rightText);
            return rightText;
        }
        return null;
    }

    /**
     * 点击格子
     */
    private void onCellClick(View v, int index, int position) {
        // Cells in the RIGHT, NORMAL or INVISIBLE state ignore taps. Any other cell is emptied and
        // selected, and its placed tile, if any, returns to the answer grid.
        TextView clickTextView = (TextView) v;
        PoemCccViewHelper.State type = PoemCccViewHelper.getState(clickTextView);
        if (type == PoemCccViewHelper.State.RIGHT || type == PoemCccViewHelper.State.NORMAL) {
            Logger.debug(LOG_TAG, LOG_TAG + " doItemOnClick点击 " + "以正确 " + "");
            return;
        }
        if (type == PoemCccViewHelper.State.INVISIBLE) {
            Logger.debug(LOG_TAG, LOG_TAG + " doItemOnClick点击 " + "以正确 " + "");
            return;
        }
        PoemCccWordTag poemCccWordTag = (PoemCccWordTag) clickTextView.getTag();
        if (!TextUtils.isEmpty(clickTextView.getText())) {
            clickTextView.setText("");//清空该当前选中格子的文字，设置到答案列表
        }
        setCurSelectView(clickTextView);
        setCurPosition(poemCccWordTag.getIndex(), poemCccWordTag.getPosition());
        playClickSound();
        Logger.debug(LOG_TAG, LOG_TAG + " doItemOnClick点击 " + index + " " + position + " " + clickTextView.getText());
        PoemCccAnswer answer = poemCccWordTag.getAnswer();
        if (answer != null) {
            // The tag keeps its answer reference here, and only the tile's visibility is restored.
            answers.get(answer.position).isVisible = true;
            refreshAnswers();
        }
    }


    /**
     * 设置当前选中view
     */
    public void setCurSelectView(TextView selectView) {
        // The previously selected cell returns to INPUT unless it is RIGHT. This also happens when
        // the same cell is selected again, and that cell then ends in SELECTED.
        TextView curSelectView = getCurTextView();
        if (curSelectView != null) {
            PoemCccWordTag poemCccWordTag = PoemCccViewHelper.getWordTag(curSelectView);
            //设置选中view之前的状态
            if (poemCccWordTag == null || poemCccWordTag.getState() == null || poemCccWordTag.getState() != PoemCccViewHelper.State.RIGHT) {
                //需要重新输入的项
                PoemCccViewHelper.setState(PoemCccViewHelper.State.INPUT, curSelectView);
            }
        }
        PoemCccWordTag poemCccWordTag = PoemCccViewHelper.getWordTag(selectView);
        if (poemCccWordTag == null) {
            Logger.error(LOG_TAG + " setCurSelectView no tag exception");
            return;
        }
        // The coordinates come from the tag, so they always match the cell that was actually
        // chosen.
        curRow = poemCccWordTag.index;
        curCol = poemCccWordTag.position;
        //设置新选中view的状态
        PoemCccViewHelper.setState(PoemCccViewHelper.State.SELECTED, selectView);
    }


    /**
     * 判断是否全部回答正确
     */
    public boolean isAllCorrect() {
        // Any INPUT cell means the puzzle is unfinished. Only SELECTED cells have their text
        // compared: an empty one fails, one without a correct text is skipped, and a mismatch
        // fails. Cells in any other state are not examined.
        for (TextView tempTextView : cellViewList) {
            PoemCccViewHelper.State state = PoemCccViewHelper.getState(tempTextView);
            if (state == PoemCccViewHelper.State.INPUT) {//还有格子没输入
                return false;
            }
            if (state != PoemCccViewHelper.State.SELECTED) {
                continue;
            }
            String tempString = tempTextView.getText().toString();
            PoemCccWordTag poemCccWordTag1 = PoemCccViewHelper.getWordTag(tempTextView);
            if (TextUtils.isEmpty(tempString)) {
                return false;
            }
            if (TextUtils.isEmpty(poemCccWordTag1.getRightText())) {//没有正确答案时跳过
                continue;
            }
            if (!tempString.equals(poemCccWordTag1.getRightText())) {//回答错误
                return false;
            }
        }
        return true;
    }


    /**
     * GameView回调
     */
    public interface GameListener {
        /**
         * 当前句回答状态回调
         *
         * @param state 0 回答正确
         */
        void onProgress(int state);


        /**
         * 回答全部正确
         */
        void onCompleted();
    }
}
