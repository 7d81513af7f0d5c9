/*
 * Builds a 10 × 10 board of TextView cells with a grid of shuffled answer characters below it, and
 * runs fill-in play on that board. setData places a level's word items on the cells, tags each
 * used cell with a CellTag, and builds the answer list from the hidden items. Tapping a hidden
 * cell selects it, and tapping an answer puts that character into the selected cell through
 * setAnswer. Each placement checks the idioms through the cell, then the whole board, reports to
 * OnIdiomListener and moves focus to the next empty cell. The selection is kept in curX/curY with
 * prevX/prevY, and each answer's position is also its index in answers, which both the cell and
 * answer handling depend on.
 */
package com.zenralor.stay.players.bigIdiom.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrivel.pub.util.common.Logger;
import com.lanrivel.pub.util.common.ToastUtil;
import com.lanrivel.pub.util.screen.ScreenUtil;
import com.lanrivel.pub.util.sound.SoundPlayer;
import com.lanrivel.pub.util.view.TextStyleUtil;
import com.github.a.a.e;
import com.zenralor.stay.MyApplication;
import com.zenralor.stay.R;
import com.zenralor.stay.players.bigIdiom.model.BigIdiom;
import com.zenralor.stay.players.bigIdiom.model.BigIdiomAnswer;
import com.zenralor.stay.players.bigIdiom.model.BigIdiomLevel;
import com.zenralor.stay.players.bigIdiom.model.WordItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Cells are addressed as cells[x][y], where x counts columns from the left and y counts rows from
 * the bottom; every selection, focus and scan method below uses this order.
 */
public class BigIdiomGameView extends RelativeLayout {
    private static final String LOG_TAG = "BigIdiomGameView";
    /**
     * These are shared by all instances, and cells and the layout loops are sized from them when
     * an instance is created. The cell width divides the board width by rows, because rows is the
     * number of cells placed across.
     */
    public static int rows = 10, columns = 10;

    private Context context;
    public int horizontalMargin;
    public int verticalMargin;
    public int spacing = 0;
    /**
     * layoutGrid fills this with the y axis flipped, so cells[x][0] is the bottom row on screen.
     */
    public TextView[][] cells = new TextView[rows][columns];
    private GridView answerGrid;

    /**
     * These hold the current and previous selected cell coordinates and start at 0, so
     * getCurTextView returns cells[0][0] until something is selected. setNextFocusItem compares
     * prevY with curY to pick a direction.
     */
    public int curX, curY, prevX, prevY;
    public BigIdiomLevel level;
    /**
     * This fraction of a cell's width is removed to get its height, which makes cells slightly
     * wider than tall.
     */
    public float ratio = 0.05f;
    private AnswerAdapter answerAdapter;
    /**
     * This stays null until setData builds it. After setData, each answer's position equals its
     * index here, which setAnswer, onCellClick and onAnswerClick rely on when they call
     * answers.get.
     */
    private List<BigIdiomAnswer> answers;

    private RelativeLayout gameGroup;
    /**
     * gameGroup takes the id just below this value and each cell takes the next one, so the ids
     * stay distinct and the RelativeLayout rules can refer to them.
     */
    private int nextViewId = 123456;
    private SoundPlayer soundPlayer;

    /**
     * On tablets, the board and the answer grid both use this share of the screen width.
     */
    public static final int WIDTH_PERCENT = 60;

    public BigIdiomGameView(Context context) {
        super(context);
        init(context);
    }

    public BigIdiomGameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    public BigIdiomGameView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Margins and spacing must be read before layoutGrid runs, because it sizes every cell from
     * them.
     */
    private void init(Context context) {
        this.context = context;
        soundPlayer = new SoundPlayer(context, R.raw.click, R.raw.answerright);
        ScreenUtil.getScreenWidth(context);
        horizontalMargin = (int) getResources().getDimension(R.dimen.d5);
        verticalMargin = (int) getResources().getDimension(R.dimen.d5);
        spacing = (int) getResources().getDimension(R.dimen.d1);

        layoutGrid();
    }


    /**
     * Builds the board and the answer grid once; later levels reuse these same views through
     * setData.
     */
    private void layoutGrid() {
        boolean isPad = ScreenUtil.isPad(context);
        int screenWidth = 0;
        if (isPad) {
            screenWidth = ScreenUtil.getScreenWidth(context) * WIDTH_PERCENT / 100;

        } else {
            screenWidth = ScreenUtil.getScreenWidth(context);
        }
        // For example, with a 1080 px screen, 10 px margins and 2 px spacing: gridWidth = 1060, w
        // = (1060 - 18) / 10 = 104, and h = 104 - (int) 5.2 = 99.
        int gridWidth = screenWidth - 2 * horizontalMargin;
        int w = (gridWidth - (rows - 1) * spacing) / rows;
        int h = w - (int) (ratio * w);

        gameGroup = new RelativeLayout(context);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The group gets an id so that the answer grid can be placed BELOW it.
        gameGroup.setId(nextViewId - 1);
        gameGroup.setLayoutParams(lp);
        addView(gameGroup);

        TextView[][] placeHolder = new TextView[rows][columns];
        // Here i runs across the board and j runs down it. The first cell of each column is placed
        // RIGHT_OF the previous column's top cell, and every other cell goes BELOW the one above
        // it, so each cell depends only on views that were already added.
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < columns; j++) {
                TextView textView = getTextView();
                placeHolder[i][j] = textView;
                // Only the very first cell carries the outer top and left margins; all other cells
                // are positioned relative to it.
                if (i == 0 && j == 0) {
                    RelativeLayout.LayoutParams params = new LayoutParams(w, h);
                    textView.setLayoutParams(params);
                    params.topMargin = verticalMargin;
                    params.leftMargin = horizontalMargin;
                    gameGroup.addView(textView);
                } else if (j == 0) {
                    RelativeLayout.LayoutParams lpa = new LayoutParams(w, h);
                    lpa.addRule(RelativeLayout.RIGHT_OF, placeHolder[i - 1][j].getId());
                    lpa.addRule(RelativeLayout.ALIGN_BOTTOM, placeHolder[i - 1][j].getId());
                    lpa.leftMargin = spacing;
                    textView.setLayoutParams(lpa);
                    gameGroup.addView(textView);
                } else {
                    RelativeLayout.LayoutParams lpa = new LayoutParams(w, h);
                    lpa.addRule(RelativeLayout.BELOW, placeHolder[i][j - 1].getId());
                    lpa.addRule(RelativeLayout.ALIGN_LEFT, placeHolder[i][j - 1].getId());
                    lpa.topMargin = spacing;
                    // j == columns - 1 is the bottom row, which carries the bottom margin.
                    if (j == columns - 1) {
                        lpa.bottomMargin = verticalMargin;
                    }
                    textView.setLayoutParams(lpa);
                    gameGroup.addView(textView);
                }
            }
        }

        // Reverses the row index so that y = 0 is the bottom row and y = columns - 1 is the top;
        // for example, cells[3][0] is placeHolder[3][9].
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < columns; j++) {
                cells[i][j] = placeHolder[i][columns - j - 1];
            }
        }

        answerGrid = new GridView(context);

        // This column count is only a starting value; setAnswerItemSize replaces it for each
        // level.
        int spanX = 8;
        answerGrid.setNumColumns(spanX);
        answerGrid.setGravity(Gravity.CENTER);
        answerGrid.setVerticalSpacing((int) context.getResources().getDimension(R.dimen.d3));
        int ranswerMarginTop = (int) context.getResources().getDimension(R.dimen.d3);
        answerGrid.setPadding(ranswerMarginTop, ranswerMarginTop, ranswerMarginTop, ranswerMarginTop);

        int gridViewWidthtag = ViewGroup.LayoutParams.MATCH_PARENT;
        // On tablets the answer grid matches the board's reduced width instead of filling the
        // parent.
        if (isPad) {
            gridViewWidthtag = screenWidth;
        }
        RelativeLayout.LayoutParams lpb = new LayoutParams(gridViewWidthtag, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpb.addRule(RelativeLayout.BELOW, gameGroup.getId());
        lpb.addRule(CENTER_HORIZONTAL, RelativeLayout.TRUE);
        lpb.topMargin = spacing * 5;
        lpb.leftMargin = 5;
        lpb.rightMargin = 5;
        answerGrid.setLayoutParams(lpb);
        addView(answerGrid);

        // answers has not been assigned at this point; setData later passes the built list to the
        // adapter through refreshAnswers.
        answerAdapter = new AnswerAdapter(context, answers);
        answerGrid.setAdapter(answerAdapter);
        // The clicked adapter position is used directly as an index into answers.
        answerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                playClickSound();
                onAnswerClick(position);
            }
        });
    }

    public RelativeLayout getGameGoupLayout() {
        return gameGroup;
    }


    /**
     * Resets the whole board before drawing the new level, so cells left over from an earlier
     * level become empty, disabled and untagged. A null level, or one with no word items, leaves
     * the board cleared while the previous answers list and selection stay as they were.
     */
    public void setData(BigIdiomLevel level) {
        this.level = level;
        for (int i = 0; i < cells.length; i++) {
            for (int j = 0; j < cells[i].length; j++) {
                cells[i][j].setText("");
                cells[i][j].setClickable(false);
                cells[i][j].setTag(null);
                // Every cell is made visible, including cells no word item uses; those keep the
                // DISABLE state.
                cells[i][j].setVisibility(VISIBLE);
                BigIdiomViewHelper.applyState(BigIdiomViewHelper.State.DISABLE, cells[i][j]);
            }
        }
        if (null == level || null == level.getLevelWrodItems() || level.getLevelWrodItems().size() == 0) {
            return;
        }
        List<WordItem> levelWrodItems = level.getLevelWrodItems();

        TextView focusFirstView = null;
        for (WordItem item : levelWrodItems) {
            // xPos must be within 0..rows-1 and yPos within 0..columns-1, or this lookup throws.
            TextView textView = cells[item.xPos][item.yPos];
            CellTag tag = new CellTag(item);
            boolean isShow = item.isShow;
            textView.setText(isShow ? item.getText() : "");
            BigIdiomViewHelper.applyState(isShow ? BigIdiomViewHelper.State.SHOW : BigIdiomViewHelper.State.INPUT, textView);
            tag.setState((isShow ? BigIdiomViewHelper.State.SHOW : BigIdiomViewHelper.State.INPUT));
            tag.isShow = isShow;
            // Only hidden items become clickable input cells; shown items display their text and
            // take no clicks.
            if (!isShow) {
                textView.setClickable(true);
                textView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onCellClick(view);
                    }
                });
            }
            // The first hidden item in list order starts out selected.
            if (null == focusFirstView && !isShow) {
                focusFirstView = textView;
                saveSelection(item.xPos, item.yPos);
                tag.setState(BigIdiomViewHelper.State.SELECT);
                BigIdiomViewHelper.applyState(BigIdiomViewHelper.State.SELECT, cells[item.xPos][item.yPos]);
            }
            textView.setTag(tag);
        }

        // One answer is made per hidden item, in item order, so the answer grid holds exactly the
        // characters that must be filled in.
        answers = new ArrayList<>();
        int answer_index = 0;
        for (int i = 0; i < levelWrodItems.size(); i++) {
            WordItem item = levelWrodItems.get(i);
            if (!item.isShow) {
                BigIdiomAnswer answer = new BigIdiomAnswer(answer_index, item.text, true, item.getxPos(), item.getyPos());
                answers.add(answer);
                answer_index++;
            }
        }
        // After shuffling, positions are rewritten to the new list index. For three answers
        // shuffled into the order C, A, B, C gets position 0, A gets 1 and B gets 2.
        Collections.shuffle(answers);
        for (int index = 0; index < answers.size(); index++) {
            answers.get(index).setPosition(index);
        }

        setAnswerItemSize(answers.size());
        refreshAnswers();
        // This is posted so that it runs after the grid has laid out its children, when the first
        // and last visible positions are meaningful.
        answerGrid.post(new Runnable() {
            @Override
            public void run() {
                // Shows a toast, in Chinese, saying that not all answer characters fit and the
                // player must scroll the answer grid.
                if (answerGrid.getLastVisiblePosition() < answerAdapter.getCount() - 1) {
                    ToastUtil.showToast(context, "答案文字未显示完全，上下滑动答案查看更多文字");
                }
                int firstPosition = answerGrid.getFirstVisiblePosition();
                int lastPosition = answerGrid.getLastVisiblePosition();
                // getChildAt takes an index relative to the first visible child, hence i -
                // firstPosition; null children are skipped.
                for (int i = firstPosition; i <= lastPosition; i++) {
                    View childView = answerGrid.getChildAt(i - firstPosition);
                    if (childView != null) {
                        e.a(new View[]{childView}).a(1000L).C().g();
                    }
                }
            }
        });

        // This is called last, after every used cell has its tag.
        BigIdiomViewHelper.bindCells(cells, this);
    }

    public List<BigIdiomAnswer> getAnswerList() {
        return answers;
    }

    private void playClickSound() {
        soundPlayer.play(R.raw.click);
    }

    /**
     * Tapping a hidden cell clears it and selects it. The listener is told first, before the text
     * is cleared or the selection moves.
     */
    private void onCellClick(View v) {
        playClickSound();
        if (listener != null) {
            listener.onCellClicked(v);
        }
        TextView textView = (TextView) v;
        CellTag tag = (CellTag) textView.getTag();
        int curX = tag.item.xPos;
        int curY = tag.item.yPos;
        Logger.debug(LOG_TAG, LOG_TAG + " doItemOnClick点击 " + curX + " " + curY + " " + textView.getText());
        if (!TextUtils.isEmpty(textView.getText())) {
            textView.setText("");
        }
        setCurSelectView(textView);
        // setCurSelectView has already saved these coordinates, so this second call sets
        // prevX/prevY equal to curX/curY. The next setNextFocusItem therefore sees prevY == curY
        // and searches horizontally first.
        saveSelection(curX, curY);
        BigIdiomViewHelper.getIdiomTexts(curX, curY, cells);
        // If the cell held a placed answer, that character is shown again in the answer grid.
        BigIdiomAnswer answer = tag.getPlacedAnswer();
        if (null != answer) {
            answers.get(answer.position).isVisible = true;
            refreshAnswers();
        }
    }


    public TextView getCurTextView() {
        return cells[curX][curY];
    }

    /**
     * Shifts the current coordinates into prevX/prevY before storing the new ones.
     */
    private void saveSelection(int curX, int curY) {
        prevX = this.curX;
        prevY = this.curY;

        this.curX = curX;
        this.curY = curY;
    }

    /**
     * Places the answer in the selected cell, which must carry a CellTag. An answer can occupy
     * only one cell, so any cell already holding it is emptied first, and a different answer
     * already in the selected cell goes back to the grid. The idiom check, the completion check
     * and the focus move then run in that order.
     */
    public void setAnswer(BigIdiomAnswer answer) {

        TextView textView = getCurTextView();
        CellTag tag = (CellTag) textView.getTag();

        // Matching is by position, which is unique for each answer after setData. If the selected
        // cell itself already holds this answer, its text is cleared here, so the next check finds
        // it empty and does not show the answer again.
        for (int i = 0; i < cells.length; i++) {
            for (int j = 0; j < cells[i].length; j++) {
                CellTag otherTag = (CellTag) cells[i][j].getTag();
                if (null != otherTag && null != otherTag.placedAnswer) {
                    if (otherTag.placedAnswer.position == answer.position) {
                        otherTag.placedAnswer = null;
                        cells[i][j].setTag(otherTag);
                        cells[i][j].setText("");
                        Logger.debug(LOG_TAG, LOG_TAG + " setAnswer 去除之前view设置了该答案的tag");
                    }
                }
            }
        }

        // This text check comes after the loop above, so only an answer other than the one being
        // placed is made visible again.
        if (!TextUtils.isEmpty(textView.getText().toString()) && null != tag) {
            if (null != tag.getPlacedAnswer()) {
                BigIdiomAnswer oriAnswer = tag.getPlacedAnswer();
                if (null != oriAnswer && !TextUtils.isEmpty(oriAnswer.text)) {
                    answers.get(oriAnswer.position).isVisible = true;
                }
            }
        }
        answers.get(answer.position).isVisible = false;
        refreshAnswers();
        tag.placedAnswer = answer;
        textView.setTag(tag);
        textView.setText(answer.text);
        Logger.debug(LOG_TAG, LOG_TAG + " setAnswer curSelectedX=" + curX + " + curSelectdY=" + curY + " answer=" + answer);

        // Reads the texts running through the selected cell and asks the level which of them are
        // complete idioms; the listener is called only for a non-empty result.
        List<String> selectedIdioms = BigIdiomViewHelper.getIdiomTexts(curX, curY, cells);
        List<BigIdiom> correctIdioms = level.getIdiomByIdiomName(selectedIdioms);
        if (null != listener && null != correctIdioms && correctIdioms.size() > 0) {
            Logger.debug(LOG_TAG, LOG_TAG + " 回调回答正确 " + correctIdioms.size());
            listener.onIdiomsCorrect(correctIdioms);
        }

        // This is checked after the new text is set, so placing the last correct character
        // triggers onAllCorrect.
        boolean allCorrect = isAllCorrect();
        if (null != listener && allCorrect) {
            Logger.debug(LOG_TAG, LOG_TAG + " 回调全部回答正确 ");
            listener.onAllCorrect();
        }


        setNextFocusItem(allCorrect);
    }


    /**
     * Looks only at the horizontal and vertical text through the given cell. Because of the
     * else-if, each idiom is added at most once even if both directions match. The local list
     * shadows the answers field, and a missing level or idiom list gives an empty list.
     */
    public List<BigIdiom> getMatchingIdioms(int curX, int curY) {
        List<BigIdiom> answers = new ArrayList<>();
        if (null == level || null == level.getIdiomPPPList()) {
            return answers;
        }
        String horizontalIdiomItems = BigIdiomViewHelper.getHorizontalText(curX, curY, cells);
        String verticalIdiomItems = BigIdiomViewHelper.getVerticalText(curX, curY, cells);

        for (BigIdiom idiom : level.getIdiomPPPList()) {
            if (!TextUtils.isEmpty(horizontalIdiomItems) && idiom.name.equals(horizontalIdiomItems)) {
                answers.add(idiom);
            } else if (!TextUtils.isEmpty(verticalIdiomItems) && idiom.name.equals(verticalIdiomItems)) {
                answers.add(idiom);
            }
        }
        return answers;
    }


    /**
     * Chooses the next cell to fill. It first continues along the current direction, then tries
     * the other direction, then takes the first empty tagged cell anywhere, then the first tagged
     * cell whose text differs from its correct answer. If all four fail, the selection stays where
     * it is.
     */
    private void setNextFocusItem(boolean isAllCorrect) {
        if (isAllCorrect) {
            return;
        }

        boolean isHorizontal = false;
        // Equal y for the previous and current selection counts as "horizontal" here.
        // moveFocus(true) then walks along x at the current y.
        if (prevY == curY) {
            isHorizontal = true;
        }

        if (moveFocus(isHorizontal)) {
            return;
        }

        boolean isOppositeDirect = !isHorizontal;

        if (moveFocus(isOppositeDirect)) {
            return;
        }
        //从结束的位置往上搜索
        for (int i = 0; i < cells.length; i++) {
            // Columns are scanned left to right, and each column from its top row (highest y)
            // down.
            for (int j = cells[i].length - 1; j >= 0; j--) {
                TextView textView = cells[i][j];
                if (null != textView.getTag() && TextUtils.isEmpty(textView.getText().toString())) {
                    setCurSelectView(textView);
                    return;
                }
            }
        }
        //排查答案不对的textview
        for (int i = 0; i < cells.length; i++) {
            // This scan is reached only when no tagged cell is empty.
            for (int j = 0; j < cells[i].length; j++) {
                TextView textView = cells[i][j];
                CellTag tag = BigIdiomViewHelper.getCellTag(textView);
                if (null != tag && null != tag.getCorrectAnswer() && !textView.getText().toString().equals(tag.getCorrectAnswer().text)) {
                    setCurSelectView(textView);
                    return;
                }
            }
        }
    }


    /**
     * Returns true after selecting an empty tagged cell on one line through the current cell. The
     * walk starts at the index from getStartIndex and stops at the first untagged cell, because
     * that cell ends the word. For example, with tagged cells at x = 2..5 on row curY and x = 3
     * empty, a start index of 2 selects cells[3][curY].
     */
    private boolean moveFocus(boolean isHorizontal) {
        if (isHorizontal) {
            int startX = BigIdiomViewHelper.getStartIndex(true, curX, curY, cells);
            // Walks x rightward, up to the last column at most.
            for (int i = startX; i < rows; i++) {
                if (cells[i][curY].getTag() == null) {
                    break;
                }
                TextView textView = cells[i][curY];
                if (null != textView.getTag() && TextUtils.isEmpty(textView.getText().toString())) {
                    setCurSelectView(textView);
                    return true;
                }
            }
        } else {
            int startY = BigIdiomViewHelper.getStartIndex(false, curX, curY, cells);
            // Walks y downward, which moves down the screen because y = 0 is the bottom row. The
            // loop includes index 0.
            for (int i = startY; i >= 0; i--) {
                if (cells[curX][i].getTag() == null) {
                    break;
                }
                TextView textView = cells[curX][i];
                if (null != textView.getTag() && TextUtils.isEmpty(textView.getText().toString())) {
                    setCurSelectView(textView);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * index is used as a list index, so it relies on the adapter showing answers in list order.
     * When the selected cell has no tag or no correct answer, as with cells[0][0] before any level
     * is loaded, the click is refused with a toast reporting a click error.
     */
    private void onAnswerClick(int index) {
        CellTag tag = BigIdiomViewHelper.getCellTag(getCurTextView());
        if (null != tag && null != tag.getCorrectAnswer()) {
            setAnswer(answers.get(index));
            answers.get(index).isVisible = false;
            refreshAnswers();
            return;
        }
        ToastUtil.showToast(MyApplication.getAppContext(), "点击异常");
    }


    /**
     * Picks the answer grid's column count and item size from the number of answers. Up to 12
     * answers give 6 columns at width/7, 13 to 17 give 6 columns at width/8, 18 to 24 give
     * ceil(count / 3) columns at width/(columns + 1), and over 24 give 9 columns at width/10. Item
     * height is 90% of item width.
     */
    public void setAnswerItemSize(int itemCount) {
        int width = ScreenUtil.getScreenWidth(context);

        if (ScreenUtil.isPad(context)) {
            width = width * WIDTH_PERCENT / 100;
        }
        int distance = width * 11 / 100;

        int spanX = 6;
        int itemWidth = width / 7;
        if (itemCount > 24) {
            spanX = 9;
            itemWidth = width / 10;
        } else if (itemCount <= 12) {
            spanX = 6;
            itemWidth = width / 7;
        } else if (itemCount < 18) {
            spanX = 6;
            itemWidth = width / 8;
        } else {
            // For example, 20 answers give 20 / 3 + 1 = 7 columns; on a 1080 px phone, the item
            // width is 1080 / 8 = 135 and the height is 135 * 90 / 100 = 121.
            if (itemCount % 3 == 0) {
                spanX = itemCount / 3;
            } else {
                spanX = itemCount / 3 + 1;
            }
            itemWidth = width / (spanX + 1);
        }

        answerGrid.setNumColumns(spanX);
        int itemHeight = itemWidth * 90 / 100;
        answerAdapter.setItemSize(itemWidth, itemHeight);
    }


    /**
     * Passes the current list to the adapter so that visibility changes made on answers appear in
     * the grid.
     */
    public void refreshAnswers() {
        answerAdapter.setAnswers(answers);
    }


    /**
     * Moves the highlight from the previously selected cell to curSelectView, and the old cell
     * goes back to INPUT unless its tag state is RIGHT. A view without a tag is logged and not
     * selected, though by then the old cell has already lost its highlight.
     */
    public void setCurSelectView(TextView curSelectView) {
        TextView preTextView = cells[curX][curY];
        if (null != preTextView) {
            CellTag preTag = BigIdiomViewHelper.getCellTag(preTextView);
            if (null == preTag || null == preTag.getState() || preTag.getState() != BigIdiomViewHelper.State.RIGHT) {
                BigIdiomViewHelper.applyState(BigIdiomViewHelper.State.INPUT, preTextView);
            }
        }
        CellTag curTag = BigIdiomViewHelper.getCellTag(curSelectView);
        if (null != curTag) {
            saveSelection(curTag.item.xPos, curTag.item.yPos);
            BigIdiomViewHelper.applyState(BigIdiomViewHelper.State.SELECT, curSelectView);
        } else {
            Logger.error(LOG_TAG + " setCurSelectView no tag exception");
        }
    }


    /**
     * Returns true when every tagged cell has a correct answer and shows exactly its text.
     * Untagged cells are ignored, so a board with no tags at all counts as correct.
     */
    public boolean isAllCorrect() {
        for (int i = 0; i < cells.length; i++) {
            for (int j = 0; j < cells[i].length; j++) {
                TextView textView = cells[i][j];
                CellTag tag = (CellTag) textView.getTag();
                String c = textView.getText().toString();
                if (null != tag && (null == tag.getCorrectAnswer() || TextUtils.isEmpty(c) || !c.equals(tag.getCorrectAnswer().text))) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Each cell gets the next id from nextViewId, which the RelativeLayout rules in layoutGrid
     * refer to. Cells start invisible, unclickable and disabled until setData reveals them.
     */
    private TextView getTextView() {
        TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.item_big_game, null);
        textView.setId(nextViewId++);
        textView.setClickable(false);
        textView.setFocusable(false);
        textView.setVisibility(INVISIBLE);
        textView.setText("");

        TextStyleUtil.applyStyle(textView);
        BigIdiomViewHelper.applyState(BigIdiomViewHelper.State.DISABLE, textView);
        return textView;
    }

    /**
     * The listener is optional; every callback site checks it for null.
     */
    public OnIdiomListener listener;

    public void setIdiomPPPListener(OnIdiomListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks from the board to its host.
     */
    public interface OnIdiomListener {

        /**
         * setAnswer calls this with the non-empty list of idioms completed through the selected
         * cell.
         */
        void onIdiomsCorrect(List<BigIdiom> correctIdioms);

        /**
         * setAnswer calls this once every tagged cell is correct; after that, focus does not move.
         */
        void onAllCorrect();

        /**
         * Called when a hidden cell is tapped, before its text is cleared.
         */
        void onCellClicked(View view);

    }


}
