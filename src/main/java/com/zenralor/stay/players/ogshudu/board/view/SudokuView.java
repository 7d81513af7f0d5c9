/*
 * Draws a 9×9 Sudoku board and turns touches, d-pad moves and digit keys into cell selection and
 * entries. All cell data lives in the SudokuViewHelper held in board. This view only tracks the
 * selected cell, the cell size and the two draft-mode flags. Input flows from onTouchEvent,
 * onKeyDown or doAnswerClick into board, and then back out through SudokuListener callbacks for
 * selection, candidate lists, taps on locked cells and completion. setPuzzle must run before any
 * touch or draw, because every handler reads cells from board. onDraw repaints the whole board in
 * fixed layers, each painting over the last.
 */
package com.zenralor.stay.players.ogshudu.board.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.lanrivel.pub.util.screen.ScreenUtil;
import com.lanrivel.pub.util.common.Logger;
import com.lanrivel.pub.util.common.ToastUtil;
import com.zenralor.stay.R;

import java.util.ArrayList;
import java.util.List;

/**
 * ShuDu View
 */
@SuppressLint("DrawAllocation")
public class SudokuView extends View {
    private static final String LOG_TAG = "SuDoActivity__";
    /**
     * Screen area of the selected cell, reused across calls; selectCell and onSizeChanged keep it
     * in step with selectedX, selectedY and the cell size.
     */
    private final Rect selectionRect = new Rect();
    /**
     * Bundle keys used by onSaveInstanceState and read back by onRestoreInstanceState; both sides
     * must use the same keys.
     */
    private static final String KEY_VIEW_STATE = "viewState";
    private static final String KEY_SEL_X = "selX";
    private static final String KEY_SEL_Y = "selY";

    /**
     * Android only saves and restores a view's instance state when the view has an id, so this id
     * is what lets the selection survive recreation.
     */
    private static final int VIEW_ID = 42;

    /**
     * Cell size in pixels, set in onSizeChanged to a ninth of the shorter side; it stays 0 until
     * the first layout, so touch and draw math needs a layout first.
     */
    private float itemWidth;
    private float itemHeight;
    /**
     * Selected column (selectedX) and row (selectedY), always clamped to 0..8 by selectCell.
     */
    private int selectedX;
    private int selectedY;
    /**
     * Static, so it is shared by every instance; each call to init overwrites it with 1.1dp in
     * pixels for all boards.
     */
    public static int lineWidth = 2;

    /**
     * Holds every cell and computes candidates; all reads and writes of cell data go through it.
     */
    public SudokuViewHelper board;

    //用于记录题目和答案
    public String initialData;
    public String solutionData;


    private Activity activity;

    public SudokuListener listener;
    /**
     * When on, digit taps toggle pencil notes instead of entering a value. Drafts are drawn when
     * either flag is on.
     */
    public boolean draftMode = false;
    /**
     * When on, the board's notes are refilled through clearCandidates after each entry or erase.
     */
    public boolean autoDraftMode = false;

    /**
     * Creates a fresh board and recomputes the shared line width from this view's display density.
     */
    private void init() {
        board = new SudokuViewHelper();

        lineWidth = dpToPx(getContext(), 1.1F);
    }


    /**
     * Needs a non-null listener, because touch, entry and candidate refresh call it without a null
     * check.
     */
    public SudokuView(Activity context, SudokuListener listener) {
        super(context);
        this.activity = context;
        this.listener = listener;
        init();
        setFocusable(true);
        setFocusableInTouchMode(true);
        setId(VIEW_ID);
    }

    /**
     * Loads the puzzle into board before refreshCandidates, so the candidates sent to the listener
     * belong to the new puzzle.
     */
    public void setPuzzle(String initialData, String solutionData) {
        this.initialData = initialData;
        this.solutionData = solutionData;
        board.loadBoard(initialData, solutionData);
        invalidate();

        //新题目生成 候选值也需要重置
        refreshCandidates();
    }

    /**
     * 切换草稿模式
     */
    public void toggleDraftMode() {
        // Re-checking the selected cell resends its candidates to the listener, so the keypad
        // updates together with the mode change.
        draftMode = !draftMode;
        checkCell(selectedX, selectedY);
        invalidate();
        Logger.log(LOG_TAG + " updateDraftModel isDraftState=" + draftMode);
    }

    public void toggleAutoDraftMode() {
        autoDraftMode = !autoDraftMode;
        checkCell(selectedX, selectedY);
        // Switching auto mode either way refills the board's notes through clearCandidates.
        clearCandidates();
        invalidate();
        Logger.log(LOG_TAG + " updateDraftModel isDraftAutoState=" + autoDraftMode);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = ScreenUtil.getScreenWidth(getContext());
        int height = ScreenUtil.getScreenHeight(getContext());
        int min = Math.min(width, height);
        int max = width > height ? width : height;
        int l = 95;
        float ratio = (float) max / min;
        if (ratio < 1.5F) {
            l = 78;
        } else if (ratio < 1.8F) {
            l = 88;
        }

        // Integer math truncates: 1536×78/100 = 1198.08 becomes 1198.
        min = min * l / 100;
        setMeasuredDimension(min, min);
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. For example, 1.1dp at density
     * 2.0 is 2.2+0.5 = 2.7, which becomes 2.
     */
    public int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    protected void onSizeChanged(int viewWidth, int viewHeight, int oldw, int oldh) {
        Log.d(LOG_TAG, "onSizeChanged:viewWidth=" + viewWidth + ",viewHeight=" + viewHeight);
        Log.d(LOG_TAG, "onSizeChanged:oldw=" + oldw + ",oldh=" + oldh);

        // Both sizes use the shorter side, so cells stay square. For example, a 950-pixel view
        // gives 950/9 ≈ 105.6 pixels per cell.
        itemWidth = Math.min(viewWidth, viewHeight) / 9f;
        itemHeight = Math.min(viewWidth, viewHeight) / 9f;


        // The selection rect is in pixels, so it must be recomputed whenever the cell size
        // changes.
        computeCellRect(selectedX, selectedY, selectionRect);
        Log.d(LOG_TAG, "onSizeChanged:itemWidth" + itemWidth + ",itemHeight" + itemHeight);
        super.onSizeChanged(viewWidth, viewHeight, oldw, oldh);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        Log.d(LOG_TAG, "onSavedInstanceState");
        Bundle saveState = new Bundle();
        saveState.putInt(KEY_SEL_X, selectedX);
        saveState.putInt(KEY_SEL_Y, selectedY);
        saveState.putParcelable(KEY_VIEW_STATE, superState);
        return saveState;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        Log.d(LOG_TAG, "onRestoreInstanceState");
        Bundle saveState = (Bundle) state;
        selectCell(saveState.getInt(KEY_SEL_X), saveState.getInt(KEY_SEL_Y));
        Parcelable superState = saveState.getParcelable(KEY_VIEW_STATE);
        super.onRestoreInstanceState(superState);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the initial press selects a cell; moves and releases go to the default handling.
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            return super.onTouchEvent(event);
        }
        // Pixel position divided by cell size gives the index. For example, x=250 with 105.6-pixel
        // cells gives column 2. selectCell clamps the result, so touches past the grid edge land
        // on cell 8.
        selectCell((int) (event.getX() / itemWidth), (int) (event.getY() / itemHeight));
        checkCell(selectedX, selectedY);
        listener.onCellSelected(selectedX, selectedY);
        Log.d(LOG_TAG, "onTouchEvent:x" + selectedX + ",y" + selectedY);
        return true;
    }

    /**
     * Returns the cell at the current selection straight from board; later edits to the returned
     * object are written back with setCell.
     */
    public ShuDuItem getCurItemModel() {
        return board.getCell(selectedX, selectedY);
    }

    public ShuDuItem getCell(int x, int y) {
        return board.getCell(x, y);
    }

    public void setCell(int x, int y, ShuDuItem item) {
        board.setCell(x, y, item);
    }

    /**
     * Asks board to store the value; a false return leaves the board unchanged and shows a toast
     * instead. The auto-draft refill, the locked-cell callback and the completion check run
     * whether or not the value was accepted.
     */
    public void setSelectAnswer(int tile) {
        Log.d(LOG_TAG, "selectedTile:invalid:" + tile);
        if (board.setValueAndRefresh(selectedX, selectedY, tile)) {
            invalidate();
        } else {
            Log.d(LOG_TAG, "setSelectAnswer:invalid " + tile);
            ToastUtil.show(getContext(), "当前位置不可填入数字" + tile);
        }
        if (autoDraftMode) {
            clearCandidates();
        }

        // Fires onFixedCellTapped when the selected cell is flagged lockIsRight after the attempt.
        if (getCell(selectedX, selectedY).lockIsRight) {
            listener.onFixedCellTapped(selectedX, selectedY);
        }

        if (isPuzzleComplete()) {
            listener.onPuzzleSolved();
        }

    }


    /**
     * 选择指定坐标位置
     *
     * @param x
     * @param y
     */
    private void selectCell(int x, int y) {
        // Marks the old selection area dirty before moving it and the new area after, so both
        // cells are redrawn.
        invalidate(selectionRect);
        selectedX = Math.min(Math.max(x, 0), 8);
        selectedY = Math.min(Math.max(y, 0), 8);
        computeCellRect(selectedX, selectedY, selectionRect);
        invalidate(selectionRect);
    }

    /**
     * 计算每个数独格子的范围
     *
     * @param x
     * @param y
     * @param rect
     */
    private void computeCellRect(int x, int y, Rect rect) {
        // Maps a column and row to pixels. For example, column 2, row 1 with 100-pixel cells gives
        // (200, 100, 300, 200).
        rect.set((int) (x * itemWidth), (int) (y * itemHeight), (int) (x * itemWidth + itemWidth),
                (int) (y * itemHeight + itemHeight));
    }


    /**
     * Warns when the cell's int array has exactly nine entries and nothing is entered in it. It
     * then always resends candidates for the selected cell, not for the x and y passed in.
     */
    public void checkCell(int x, int y) {
        final ShuDuItem model = getCell(x, y);
        if (model == null) {
            return;
        }
        int[] cellPossibles = model.toIntArray();
        int len = cellPossibles == null ? 0 : cellPossibles.length;
        if (len == 9 && model.getInputNumber() <= 0) {
            ToastUtil.show(getContext(), "由于前期错误，该空格暂无可填入数字");
        }
        refreshCandidates();
    }

    /**
     * Reads candidates from board. For a given cell it sends all nine digits instead, so the
     * keypad is not limited there. Unlike checkCell, it assumes the selected cell is non-null.
     */
    public void refreshCandidates() {
        // Prepare the array of cell possibles
        int[] cellPossibles = board.getCandidates(selectedX, selectedY);
        ShuDuItem cell = getCell(selectedX, selectedY);
        if (cell.getInitNumber() > 0) {
            cellPossibles = new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9};
        }
        listener.onCandidatesChanged(cellPossibles);
    }

    /**
     * 点击数字输入
     * @param clickNumber 所输入数字
     * @param isAllowFill 是否允许输入
     */
    public void doAnswerClick(int clickNumber, boolean isAllowFill){
        // Given cells ignore all digit taps, in both draft and normal mode.
        ShuDuItem curItem = getCurItemModel();
        if(curItem.getInitNumber() > 0){ //如果本身是题目数字
            Logger.log(LOG_TAG + "doAnswerClick 当前选择为题目数字");
            return;
        }

        Logger.log(LOG_TAG + "doAnswerClick isDraftState=" + draftMode + "  clickNumber=" + clickNumber);

        if (draftMode) {//草稿模式
            // Notes can only be edited while the cell has no entered value.
            if (curItem.getInputNumber() <= 0) {
                List<Integer> allTmpNumbers = curItem.getDraftNumbers();
                if(allTmpNumbers == null){
                    allTmpNumbers = new ArrayList<>();
                }
                if(allTmpNumbers.contains(clickNumber)){
                    // The Integer cast selects remove(Object), so the digit is removed by value.
                    // Without it, remove(int) would remove by position: for example, digit 9 in a
                    // three-note list would throw.
                    allTmpNumbers.remove((Integer) clickNumber);
                } else {
                    allTmpNumbers.add(clickNumber);
                }

                curItem.setDraftNumbers(allTmpNumbers);
                board.setCell(selectedX, selectedY, curItem);
                invalidate();
                refreshCandidates();
            } else {
                Logger.log(LOG_TAG + "doAnswerClick 草稿模式下方框已有数字");
            }
        } else { //非草稿模式
            // isAllowFill comes from the caller; when it is false, nothing is written and only a
            // notice is shown.
            if(!isAllowFill){
                //不允许操作
                ToastUtil.show(getContext(), "温馨提示：该数字已被其他位置使用");
            } else {
                setSelectAnswer(clickNumber);
            }
        }
    }

    /**
     * Delegates to board.fillNotes; all note filling happens in the helper.
     */
    public void clearCandidates(){
        board.fillNotes();
    }


    /**
     * 判断是否填充完成
     *
     * @return 完成数>=81返回true
     */
    public boolean isPuzzleComplete() {
        int hasNumCount = 0;
        for (int x = 0; x < 9; x++) {
            for (int y = 0; y < 9; y++) {
                ShuDuItem item = board.getCell(x, y);
                if (item.getInputNumber() > 0) {
                    hasNumCount++;
                }
            }
        }
        boolean isAllRight = hasNumCount >= 81;
        Logger.log(LOG_TAG + " isAllRight=" + isAllRight + " hasNumber=" + hasNumCount);
        return isAllRight;
    }

    /************************************** Draw ********************************************/


    @Override
    protected void onDraw(Canvas canvas) {
        Paint backgroundPaint = new Paint();
        backgroundPaint.setColor(getResources().getColor(R.color.puzzle_background));
        // The background height adds two line widths so the bottom border area is covered too.
        canvas.drawRect(0, 0, getWidth(), itemHeight * 9 + lineWidth * 2, backgroundPaint);
        drawHighlights(canvas);
        drawUnfillableCells(canvas);
        drawEmptyCells(canvas);
        drawSameNumbers(canvas);
        drawNumbers(canvas);

        // Draw the selection...
        Paint selectionPaint = new Paint();
        selectionPaint.setColor(getResources().getColor(R.color.puzzle_selected));
        canvas.drawRect(selectionRect, selectionPaint);

        //Draw the boundaries...
        drawGrid(canvas);
    }

    /**
     * Shades every other cell holding the same entered value as the selected cell. It does nothing
     * when the selected cell is empty. Cells are compared by their row and column fields, so the
     * selected cell itself is skipped.
     */
    private void drawSameNumbers(Canvas canvas) {
        Rect r = new Rect();
        Paint paint = new Paint();
        int col = getResources().getColor(R.color.sdboxcolor_select_number);
        ShuDuItem selItem = getCurItemModel();
        if(selItem.getInputNumber() <= 0){
            return;
        }
        for (int x = 0; x < 9; x++) {
            for (int y = 0; y < 9; y++) {
                ShuDuItem item = board.getCell(x, y);
                int num = item.getInputNumber();
                if (num > 0) {
                    if(item.getColumn() != selItem.getColumn()
                            || item.getRow() != selItem.getRow()){
                        if(num == selItem.getInputNumber()){
                            computeCellRect(x, y, r);
                            paint.setColor(col);
                            canvas.drawRect(r, paint);
                        }
                    }
                }
            }
        }
    }

    /**
     * Paints every cell with no entered value, so this layer covers any earlier fill on those
     * cells.
     */
    private void drawEmptyCells(Canvas canvas) {
        Rect r = new Rect();
        Paint paint = new Paint();

        for (int x = 0; x < 9; x++) {
            for (int y = 0; y < 9; y++) {
                ShuDuItem item = board.getCell(x, y);
                if (item.getInputNumber() <= 0) {
                    computeCellRect(x, y, r);

                    paint.setColor(getResources().getColor(R.color.sdboxcolor_empty_number));
                    canvas.drawRect(r, paint);
                }
            }
        }
    }

    /**
     * Draws all the numbers into their correct positions
     *
     * @param canvas The view's canvas
     */
    private void drawNumbers(Canvas canvas) {
        int col_init = getResources().getColor(R.color.sdnumtxtcolor_init);
        int col_input = getResources().getColor(R.color.sdnumtxtcolor_input);
        int col_right = getResources().getColor(R.color.sdnumtxtcolor_right);
        getResources().getColor(R.color.sdnumtxtcolor_wrong);
        getResources().getColor(R.color.sdnumtxtcolor_draft);
        int col_white = getResources().getColor(R.color.white);
        int col = 0;
        ShuDuItem selItem = getCurItemModel();

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(col_init);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(itemHeight * 0.55f);
        paint.setTextScaleX(itemWidth / itemHeight);
        paint.setTextAlign(Paint.Align.CENTER);

        // Centre text horizontally and vertically
        Paint.FontMetrics fm = paint.getFontMetrics();
        float textX = itemWidth / 2f;
        // FontMetrics ascent is negative, so subtracting half of ascent+descent moves the baseline
        // down to centre the glyphs. For example, a 105-pixel cell with ascent -32 and descent 8
        // gives 52.5+12 = 64.5.
        float textY = itemHeight / 2f - (fm.ascent + fm.descent) / 2f;

        for (int x = 0; x < 9; x++) {
            for (int y = 0; y < 9; y++) {
                ShuDuItem item = board.getCell(x, y);

                // A cell shows a digit when it has a given or an entered value. The text drawn is
                // always getInputNumber(), even for given cells.
                if (item.initNumber > 0 || item.inputNumber > 0) {
                    col = col_init;
                    // Colour priority: a matching number in another cell is white, then a given
                    // uses the initial colour, then lockIsRight uses the right colour, and any
                    // other entry uses the input colour.
                    if (selItem.inputNumber > 0 && selItem.inputNumber == item.inputNumber ) {
                        if(selItem.column != item.column || selItem.row != item.row){
                            col = col_white; //与所选格子数字相同的其他格子用白色显示
                        }
                    } else if(item.initNumber > 0){
                        col = col_init; //题目数据
                    } else {
                        if(item.inputNumber > 0 && item.lockIsRight){//正确数据
                            col = col_right;
                        } else {//其他输入数据
                            col = col_input;
                        }
                    }
                    paint.setColor(col);
                    canvas.drawText("" + item.getInputNumber(), (x * itemWidth + textX), (y * itemHeight + textY),
                            paint);

                } else if(draftMode || autoDraftMode){//画草稿
                    if(item.getDraftNumbers() != null && item.getDraftNumbers().size() > 0){
                        Paint paintTmp = new Paint(Paint.ANTI_ALIAS_FLAG);
                        paintTmp.setColor(col_init);
                        paintTmp.setStyle(Paint.Style.FILL);
                        paintTmp.setTextSize((itemHeight/3f) * 1.0f);
                        paintTmp.setTextScaleX(itemWidth / itemHeight);
                        paintTmp.setTextAlign(Paint.Align.CENTER);

                        for(int draftNumber: item.getDraftNumbers()){
                            float draftX = board.getCellX(draftNumber, x, itemWidth);
                            float draftY = board.getCellY(draftNumber, y, itemHeight);
                            Logger.log("drawdraft" + " draftX=" + draftX + "  draftY=" + draftY + "  draftNumber=" + draftNumber);
                            canvas.drawText(draftNumber + "", draftX, draftY, paintTmp);
                        }
                    }
                }
            }
        }
    }

    /**
     * 擦除当前选中的数字
     */
    public void eraseCell() {
        ShuDuItem item = getCurItemModel();
        if(item.initNumber > 0){
            ToastUtil.show(getContext(), "题目数据不可擦除");
        } else {
            if(item.getInputNumber() > 0){
                item.setInputNumber(0);
            } else {
                item.setDraftNumbers(null);
            }
            board.setCell(selectedX, selectedY, item);
            board.updateCandidates();
            if (autoDraftMode) {
                clearCandidates();
            }
            invalidate();
        }
    }

    /**
     * Shades the selected row and column, leaving out the selected cell, and then the selected 3×3
     * box. Cells of the box that share the selected row or column are skipped because those loops
     * already painted them.
     */
    private void drawHighlights(Canvas canvas) {
        Paint highlight = new Paint();
        int color = getResources().getColor(R.color.curwork_bgcolor);
        Rect r = new Rect();

        for (int x = 0; x < 9; x++) {
            if (x != selectedX) {
                computeCellRect(x, selectedY, r);
                highlight.setColor(color);
                canvas.drawRect(r, highlight);
            }
        }
        for (int y = 0; y < 9; y++) {
            if (y != selectedY) {
                computeCellRect(selectedX, y, r);
                highlight.setColor(color);
                canvas.drawRect(r, highlight);
            }
        }
        int xStart, xEnd, yStart, yEnd;
        // Box bounds come from the selected index. For example, 4 gives 3..5 and 7 gives 6..8.
        xStart = selectedX < 3 ? 0 : selectedX >= 6 ? 6 : 3;
        xEnd = selectedX < 3 ? 2 : selectedX >= 6 ? 8 : 5;

        yStart = selectedY < 3 ? 0 : selectedY >= 6 ? 6 : 3;
        yEnd = selectedY < 3 ? 2 : selectedY < 6 ? 5 : 8;
        for (int x = xStart; x <= xEnd; x++) {
            for (int y = yStart; y <= yEnd; y++) {
                if (x != selectedX && y != selectedY) {
                    computeCellRect(x, y, r);
                    highlight.setColor(color);
                    canvas.drawRect(r, highlight);
                }
            }
        }
    }

    /**
     * 绘制棋盘网格线及边界线
     *
     * @param canvas
     */
    private void drawGrid(Canvas canvas) {
        Paint dark = new Paint();

        dark.setStrokeWidth(lineWidth);
        dark.setColor(getResources().getColor(R.color.puzzle_dark));
        Paint light = new Paint();
        light.setStrokeWidth(lineWidth);
        light.setColor(getResources().getColor(R.color.puzzle_light));
        // Draw the minor grid lines
        for (int i = 1; i < 9; i++) {
            canvas.drawLine(0, i * itemHeight, getWidth(), i * itemHeight, light);
            canvas.drawLine(0, i * itemHeight + lineWidth, getWidth(), i * itemHeight + lineWidth, light);
            canvas.drawLine(i * itemWidth, 0, i * itemWidth, itemHeight * 9, light);
            canvas.drawLine(i * itemWidth + lineWidth, 0, i * itemWidth + lineWidth, itemHeight * 9, light);
        }

        canvas.drawLine(1, 1, getWidth(), 1, dark);
        canvas.drawLine(1, 1, 1, itemHeight * 9 + lineWidth, dark);
        // The right and bottom borders are pulled in by lineWidth plus a few pixels so the strokes
        // stay inside the drawn area.
        canvas.drawLine(itemWidth * 9 - lineWidth - 3, 0, itemWidth * 9 - lineWidth - 3, itemHeight * 9, dark);
        canvas.drawLine(0, itemHeight * 9 - lineWidth - 1, itemHeight * 9, itemHeight * 9 - lineWidth - 1, dark);

        for (int i = 3; i < 9; i += 3) {
            canvas.drawLine(0, i * itemHeight, getWidth(), i * itemHeight, dark);
            canvas.drawLine(0, i * itemHeight + 1, getWidth(), i * itemHeight + 1, dark);
            canvas.drawLine(0, i * itemHeight + 2, getWidth(), i * itemHeight + 2, dark);
            canvas.drawLine(i * itemWidth, 0, i * itemWidth, itemHeight * 9, dark);
            canvas.drawLine(i * itemWidth + 1, 0, i * itemWidth + 1, itemHeight * 9, dark);
            canvas.drawLine(i * itemWidth + 2, 0, i * itemWidth + 2, itemHeight * 9, dark);
        }
    }


    /**
     * 同一行列小宫格内无可选数字的单元格背景填充为另一颜色：
     *
     * @param canvas
     */
    private void drawUnfillableCells(Canvas canvas) {
        Rect r = new Rect();
        Paint paint = new Paint();
        int col_none = getResources().getColor(R.color.suboxcolor_no_number);
        getResources().getColor(R.color.suboxcolor_1_number);
        getResources().getColor(R.color.suboxcolor_2_number);

        for (int x = 0; x < 9; x++) {
            for (int y = 0; y < 9; y++) {
                //无任何数据数独格子才填充背景色
                ShuDuItem item = board.getCell(x, y);
                if (item.getInitNumber() > 0 || (item.getInputNumber() > 0 && item.getInputNumber() == item.getRightNumber())) {
                    continue;
                }
                int len = 0;
                List<Integer> numbers = board.getAvailableNumbers(x, y);
                len = numbers == null ? 0 : numbers.size();

                if (len <= 0 && item.getInputNumber() <= 0) {
                    computeCellRect(x, y, r);
                    paint.setColor(col_none);
                    canvas.drawRect(r, paint);
                }
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d(LOG_TAG, "onKeyDown:keycode=" + keyCode + ",event=" + event);
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                selectCell(selectedX, selectedY - 1);
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                selectCell(selectedX, selectedY + 1);
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                selectCell(selectedX - 1, selectedY);
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                selectCell(selectedX + 1, selectedY);
                break;
            case KeyEvent.KEYCODE_0:
            case KeyEvent.KEYCODE_SPACE:
                setSelectAnswer(0);
                break;
            case KeyEvent.KEYCODE_1:
                setSelectAnswer(1);
                break;
            case KeyEvent.KEYCODE_2:
                setSelectAnswer(2);
                break;
            case KeyEvent.KEYCODE_3:
                setSelectAnswer(3);
                break;
            case KeyEvent.KEYCODE_4:
                setSelectAnswer(4);
                break;
            case KeyEvent.KEYCODE_5:
                setSelectAnswer(5);
                break;
            case KeyEvent.KEYCODE_6:
                setSelectAnswer(6);
                break;
            case KeyEvent.KEYCODE_7:
                setSelectAnswer(7);
                break;
            case KeyEvent.KEYCODE_8:
                setSelectAnswer(8);
                break;
            case KeyEvent.KEYCODE_9:
                setSelectAnswer(9);
                break;
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                // Enter and centre refresh the selected cell's check and candidates, then
                // deliberately fall through so the parent view also handles the key.
                checkCell(selectedX, selectedY);
                // 继续交给父类处理
            default:
                return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    /**
     * 该接口用于回调游戏的结果, 及点击固定值的事件
     */
    public interface SudokuListener {
        /**
         * 回调解答结果，所有格子均已填入数字
         */
        void onPuzzleSolved();

        /**
         * Called by setSelectAnswer after an entry attempt when the selected cell is flagged
         * lockIsRight.
         */
        void onFixedCellTapped(int x, int y);

        /**
         * 回调点开的单元格
         * @param x x 坐标
         * @param y y 坐标
         */
        void onCellSelected(int x, int y);

        /**
         * 回调可选的数字
         *
         * @param values
         */
        void onCandidatesChanged(int[] values);
    }
}
