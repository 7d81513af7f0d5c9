/*
 * A grid view for a game where the shuffled characters of four-character idioms are spread over
 * cells and the player taps four cells to spell an idiom. The grid must be built first, through
 * resetGrid or initView. setData then places each round's characters, wires the clicks and plays
 * an entry animation. Each tap runs through onItemClick, which keeps the pending picks in
 * selectedViews, checks four picks against the round's idioms and then the dictionary, marks
 * matches RIGHT and reports to the GameListener. Cell appearance comes from IdiomClearGameHelper,
 * and showAnswer reveals a hint through delayed Handler messages.
 */
package com.zenralor.stay.players.idiomclear.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrivel.pub.util.sound.SoundPlayer;
import com.lanrivel.pub.util.common.Logger;
import com.lanrivel.pub.util.common.ToastUtil;
import com.lanrivel.pub.core.widget.ViewStyleUtil;
import com.zenralor.stay.R;
import com.zenralor.stay.players.idiomclear.model.IdiomClear;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class IdiomClearGameView extends RelativeLayout {

    private static final String TAG = "IdiomClearGameView";

    private Context context;
    /**
     * Ids given to new cells; each cell needs its own id so the RelativeLayout rules in initView
     * can point at its neighbours. The counter keeps rising across resetGrid calls.
     */
    private int nextViewId = 10000;
    // 当前游戏中的行数和列数
    public int rowCount = 8;
    public int columnCount = 8;
    // 当前格子间空隙
    public int itemSpacing = 0;
    // 当前格子对于边沿的间距
    public int marginLeft = 0;
    /**
     * Stays 0 unless set from outside; initView uses it as the top margin of the first cell, and
     * every other cell is positioned from that one.
     */
    public int marginTop = 0;

    // 格子
    public TextView[][] textViews = new TextView[rowCount][columnCount];
    private SoundPlayer clickSound; // 按钮点击音效

    //成语
    public List<IdiomClear> idioms = new ArrayList<>();
    /**
     * A wider word list, consulted only when four picks spell no remaining round idiom exactly;
     * see removeRepeatAnswer.
     */
    public List<IdiomClear> dictionaryIdioms = new ArrayList<>();
    //已经正确的
    public List<IdiomClear> rightIdioms = new ArrayList<>();

    //选中
    public int curRow;
    /**
     * Together with curRow, this is the cell of the latest tap, read back by getCurTextView.
     */
    public int curColumn;

    /**
     * Cells that received a character this round, in placement order; showAnswer and
     * isGameComplete look only at these.
     */
    private List<TextView> itemViews = new ArrayList<>();
    /**
     * Cells picked so far toward the next word, in tap order; that order decides the spelled
     * string.
     */
    List<TextView> selectedViews = new ArrayList<>();

    public IdiomClearGameView(Context context) {
        super(context);
        init(context);
    }

    public IdiomClearGameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public IdiomClearGameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Shared by all three constructors; the grid itself is not built here, so initView or
     * resetGrid must run before setData.
     */
    private void init(Context context) {
        this.context = context;
        //点击音效
        clickSound = new SoundPlayer(context, R.raw.click);
    }


    /**
     * Adds rowCount x columnCount new cells to the existing children without removing anything
     * first; resetGrid does the removal before calling this.
     */
    public void initView() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();
        int imageWidth;
        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        this.measure(width, h);
        int maxWidth = this.getMeasuredWidth();
        // The measured width is replaced by the screen width less twice the d2 dimension, and the
        // grid is fitted into that width.
        maxWidth = screenWidth - (int) context.getResources().getDimension(R.dimen.d2) * 2;
        marginLeft = screenWidth * 8 / 100;//左右间距
        int viewMarginLeft = (maxWidth - marginLeft * 2) / columnCount;
        // The spacing is negative, 30% of the pitch, so each cell is drawn wider than the step
        // between cells and overlaps its neighbour. Worked example with a 1080 px screen and d2 at
        // 20 px: width 1040, marginLeft 86, pitch (1040-172)/8 = 108, spacing 3240/-100 = -32
        // (integer division truncates toward zero), cell width 108+32 = 140. Cells start 108 px
        // apart and overlap by 32 px.
        itemSpacing = (viewMarginLeft * 30) / -100;
        imageWidth = viewMarginLeft - itemSpacing;
        // Cells are square.
        int imageHeight = 1 * imageWidth;
        Logger.debug("initView***" + " width=" + width + " screenWidth=" + screenWidth + " viewWidth=" + maxWidth + " itemWidth=" + imageWidth + " itemHeight=" + imageHeight);
        Logger.debug("initView***" + " viewMarginLeft=" + marginLeft + " space=" + itemSpacing + " cloum=" + columnCount);
        for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
            for (int colIndex = 0; colIndex < columnCount; colIndex++) {
                TextView textView = getTextView();
                textViews[rowIndex][colIndex] = textView;
                textView.setTag(R.id.id_tag_rowx, rowIndex);
                textView.setTag(R.id.id_tag_cloumy, colIndex);
                // Only the first cell is placed by absolute margins. Its left margin adds half the
                // negative spacing, which shifts it left by half the overlap.
                if (rowIndex == 0 && colIndex == 0) {
                    //为第一个内容框设置规则：
                    RelativeLayout.LayoutParams textViewLayout = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
                    textView.setLayoutParams(textViewLayout);
                    textViewLayout.topMargin = marginTop;
                    textViewLayout.leftMargin = marginLeft + itemSpacing / 2;
                    addView(textView);
                } else if (colIndex % columnCount == 0) {
                    // colIndex % columnCount is zero only in column 0, so this branch places the
                    // first cell of each later row: below the first cell of the row above and
                    // left-aligned with it.
                    RelativeLayout.LayoutParams textViewLayout = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
                    textViewLayout.addRule(RelativeLayout.BELOW, textViews[rowIndex - 1][0].getId());// 上一行第一个格子的Id
                    textViewLayout.addRule(RelativeLayout.ALIGN_LEFT, textViews[rowIndex - 1][0].getId());
                    textViewLayout.topMargin = itemSpacing;
                    textView.setLayoutParams(textViewLayout);
                    addView(textView);
                } else {
                    // Each other cell sits right of its left neighbour with top edges aligned; the
                    // negative leftMargin produces the overlap.
                    RelativeLayout.LayoutParams textViewLayout = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
                    textViewLayout.addRule(RelativeLayout.RIGHT_OF, textViews[rowIndex][colIndex - 1].getId()); // 左边一个格子的Id
                    textViewLayout.addRule(RelativeLayout.ALIGN_TOP, textViews[rowIndex][colIndex - 1].getId());
                    textViewLayout.leftMargin = itemSpacing;
                    textView.setLayoutParams(textViewLayout);
                    addView(textView);
                }
            }
        }
    }


    private TextView getTextView() {
        // Inflated with a null parent, so the layout_ attributes of the XML root are ignored and
        // initView supplies its own LayoutParams.
        TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.ictextview_idiom_clear, null);
        textView.setId(nextViewId++);

        textView.setClickable(false);
        textView.setFocusable(false);
        // Cells start invisible, unclickable and blank; their later look comes from
        // IdiomClearGameHelper.applyState.
        textView.setVisibility(View.INVISIBLE);
        textView.setText("");

        ViewStyleUtil.applyStyle(textView);
        IdiomClearGameHelper.applyState(IdiomClearGameHelper.IdiomXxState.NONE, textView);
        return textView;
    }


    private Activity activity;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    //已经正确的
    public List<IdiomClear> getRightIdioms() {
        // Returns the live list, not a copy; it gains one idiom per match and setData empties it.
        return rightIdioms;
    }

    // 重置格子布局
    public void resetGrid(int rowCount, int columnCount) {
        this.rowCount = rowCount;
        this.columnCount = columnCount;
        // Array.newInstance with two lengths gives a rowCount by columnCount array of nulls, and
        // initView fills every slot.
        textViews = (TextView[][]) Array.newInstance(TextView.class, rowCount, this.columnCount);
        // 移除旧View
        removeAllViews();
        // 重新构建布局
        initView();
    }

    public TextView getCurTextView() {
        // Before the first tap curRow and curColumn are 0, so this returns the top-left cell.
        return textViews[curRow][curColumn];
    }

    /**
     * 设置本局的成语，打乱后铺到格子上
     *
     * @param idioms           本局的成语
     * @param dictionaryIdioms 字典
     */
    public void setData(List<IdiomClear> idioms, List<IdiomClear> dictionaryIdioms) {
        // Null or empty input leaves the previous round as it was.
        if (idioms == null || idioms.isEmpty()) {
            return;
        }
        // The old lists are emptied in place before being swapped for the caller's. After the
        // swap, matched idioms are removed directly from the list the caller passed in.
        this.idioms.clear();
        this.dictionaryIdioms.clear();
        itemViews.clear();
        rightIdioms.clear();

        this.idioms = idioms;
        this.dictionaryIdioms = dictionaryIdioms;
        // 清除旧内容
        for (int row = 0; row < textViews.length; row++) {
            for (int col = 0; col < textViews[row].length; col++) {
                textViews[row][col].setText("");
                textViews[row][col].setClickable(false);
                textViews[row][col].setTag(R.id.id_tag_idiom, null);
                textViews[row][col].setTag(R.id.id_tag_righttext, null);
                IdiomClearGameHelper.applyState(IdiomClearGameHelper.IdiomXxState.NONE, textViews[row][col]);
            }
        }
        // 生成所有字
        List<String> allChars = new ArrayList<>();
        // Each character of each idiom becomes one cell.
        for (IdiomClear idiom : this.idioms) {
            for (char c : idiom.getIdiom().toCharArray()) {
                allChars.add(String.valueOf(c));
            }
        }
        Collections.shuffle(allChars);
        //乱序
        Collections.shuffle(allChars);
        int curIndex = 0;
        int rowMax;
        // This is the number of grid lines needed, rounded up.
        int lineCharCount = allChars.size() % columnCount == 0 ? allChars.size() / columnCount : allChars.size() / columnCount + 1;
        //剩下的行数/2
        int firstTextLine = (this.rowCount - lineCharCount) / 2;
        // Fewer than four lines are centred vertically; four or more are pushed to the bottom
        // rows. On 8x8, 3 idioms give 12 characters, 2 lines, first row (8-2)/2 = 3. 8 idioms give
        // 32 characters, 4 lines, first row 8-4 = 4, filling rows 4 to 7.
        if (lineCharCount < 4) {
            if (this.rowCount - firstTextLine < lineCharCount) {
                firstTextLine = firstTextLine - 1;
            }
        } else {
            firstTextLine = (this.rowCount - lineCharCount);
        }
        // The clamp makes a block with more lines than rows start at row 0. The characters must
        // still fit in rowCount x columnCount for the row index below to stay inside the array.
        firstTextLine = firstTextLine < 0 ? 0 : firstTextLine;
        Logger.debug(TAG + " setData 设置数据 " + allChars.size() + " firstTextLine=" + firstTextLine);
        rowMax = firstTextLine;
        for (String c : allChars) {
            // curIndex is reset at each row end, so curIndex / columnCount is always 0 and row
            // equals rowMax.
            int row = curIndex / columnCount + rowMax;
            int col = curIndex % columnCount;
            TextView textView = textViews[row][col];
            textView.setText(c);
            IdiomClearGameHelper.applyState(IdiomClearGameHelper.IdiomXxState.NORMAL, textView);
            // The captured row and column tell onItemClick which cell was tapped without reading
            // the tags.
            final int finalRow = row;
            final int finalCol = col;
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(v, finalRow, finalCol);
                }
            });
            itemViews.add(textView);
            // 填满一行后换到下一行
            if (curIndex < this.columnCount - 1) {
                curIndex++;
            } else {
                curIndex = 0;
                rowMax += 1;
            }
        }
        //开始动画
        Logger.debug(TAG + " setData 开始动画 ");
        // 动画效果
        for (int i = 0; i < itemViews.size(); i++) {
            TextView view = itemViews.get(i);
            TranslateAnimation anim;
            // Odd-indexed cells start offset by minus their own position plus this view's, i.e.
            // from the origin of this view's parent; even ones start offset by this view's right
            // and bottom. Each starts 50 ms after the previous one, so with 32 cells the last
            // starts at 1550 ms and settles at 2550 ms.
            if (i % 2 != 0) {
                anim = new TranslateAnimation(-view.getLeft() - getLeft(), 0, -view.getTop() - getTop(), 0);
            } else {
                anim = new TranslateAnimation(getRight(), 0, getBottom(), 0);
            }
            anim.setDuration(1000);
            anim.setStartOffset(i * 50);
            // With fillAfter false, each cell shows at its layout position once its animation
            // ends.
            anim.setFillAfter(false);
            view.startAnimation(anim);
        }
    }

    /**
     * x is the row and y the column.
     */
    private void onItemClick(View view, int x, int y) {
        this.curRow = x;
        this.curColumn = y;
        TextView SelectedView = (TextView) view;
        // 播放按钮点击音效
        playClickSound();
        // The listener hears every tap, including taps on solved cells, before any state check.
        if (listener != null) {
            listener.onItemClicked(view, x, y);
        }
        Logger.debug(TAG, TAG + " doItemOnClick点击 " + x + " " + y + " " + SelectedView.getText());
        //取消
        if (IdiomClearGameHelper.getState(SelectedView) == IdiomClearGameHelper.IdiomXxState.SELECTED) {
            IdiomClearGameHelper.applyState(IdiomClearGameHelper.IdiomXxState.NORMAL, SelectedView);
            selectedViews.remove(SelectedView);
            Logger.debug(TAG, TAG + " doItemOnClick点击 取消选中 size=" + selectedViews.size());
            return;
        }
        // Solved cells cannot be picked again.
        if (IdiomClearGameHelper.getState(SelectedView) == IdiomClearGameHelper.IdiomXxState.RIGHT) {
            return;
        }
        //第一次加入
        if (!selectedViews.contains(SelectedView)) {
            selectedViews.add(SelectedView);
        }
        //少于4
        if (selectedViews.size() < 4) {
            // With fewer than four picks, the cell is only highlighted.
            IdiomClearGameHelper.applyState(IdiomClearGameHelper.IdiomXxState.SELECTED, SelectedView);
            Logger.debug(TAG, TAG + " doItemOnClick点击 还不足构成成语 size=" + selectedViews.size());
            return;
        }
        IdiomClearGameHelper.applyState(IdiomClearGameHelper.IdiomXxState.SELECTED, SelectedView);
        // A fifth pick resets the whole selection to NORMAL.
        if (selectedViews.size() > 4) {
            for (TextView selectedView : selectedViews) {
                IdiomClearGameHelper.applyState(IdiomClearGameHelper.IdiomXxState.NORMAL, selectedView);
            }
            selectedViews.clear();
            Logger.debug(TAG, TAG + " doItemOnClick点击选中个数异常 size=" + selectedViews.size());
            return;
        }
        // The word is spelled in tap order, so the right four cells tapped out of order give a
        // different string.
        String selectedAnswer = selectedViews.get(0).getText().toString().trim() + selectedViews.get(1).getText().toString().trim() + selectedViews.get(2).getText().toString().trim();
        selectedAnswer += selectedViews.get(3).getText().toString().trim();
        boolean isRightAnswer = false;
        IdiomClear rightIdiom = null;
        // Breaking right after remove keeps the loop from advancing again, which would throw
        // ConcurrentModificationException.
        for (IdiomClear kebIdioms : idioms) {
            if (selectedAnswer.equals(kebIdioms.getIdiom())) {
                isRightAnswer = true;
                rightIdiom = kebIdioms;
                idioms.remove(kebIdioms);
                break;
            }
        }
        Logger.debug(TAG, TAG + " doItemOnClick 选中成语 selectedAnswer=" + selectedAnswer + " isRightAnswer=" + isRightAnswer);
        // Falls back to the dictionary, which can credit a round idiom spelled with the same
        // characters.
        if (!isRightAnswer) {
            rightIdiom = removeRepeatAnswer(selectedAnswer);
            isRightAnswer = rightIdiom != null;
        }
        for (TextView selectedView : selectedViews) {
            IdiomClearGameHelper.applyState(isRightAnswer ? IdiomClearGameHelper.IdiomXxState.RIGHT : IdiomClearGameHelper.IdiomXxState.NORMAL, selectedView);
        }
        // The copy is taken before markSelectedRight empties selectedViews, so the listener
        // receives the four matched cells.
        List<TextView> matchedViews = new ArrayList<>(selectedViews);
        if (isRightAnswer) {
            markSelectedRight(0);
        } else {
            selectedViews.clear();
            ToastUtil.show(context, "答案错误，请按顺序选择成语 ");
        }
        // The idiom is added to rightIdioms only when a listener is set.
        if (isRightAnswer && listener != null) {
            rightIdioms.add(rightIdiom);
            listener.onIdiomMatched(matchedViews, rightIdiom);
        }
        // 检查游戏是否完成
        if (isGameComplete()) {
            if (listener != null) {
                listener.onGameComplete();
            }
        }
    }

    /**
     * 播放按钮点击音效
     */
    private void playClickSound() {
        clickSound.play(R.raw.click);
    }


    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the view. Message codes 1 to 4 identify which character of the hint is being revealed, and
     * each one turns its cell to SHOWANSWER.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1 || msg.what == 2 || msg.what == 3 || msg.what == 4) {
                TextView textView = (TextView) msg.obj;
                IdiomClearGameHelper.applyState(IdiomClearGameHelper.IdiomXxState.SHOWANSWER, textView);
            }
        }
    };

    public void showAnswer(IdiomClear item) {
        // Only four-character idioms can be hinted; anything else returns without effect.
        if (item == null || itemViews == null || TextUtils.isEmpty(item.getIdiom()) || item.getIdiom().length() != 4) {
            return;
        }
        char[] idiomArray = item.getIdiom().toCharArray();
        boolean char1IsOpen = false;
        boolean char2IsOpen = false;
        boolean char3IsOpen = false;
        boolean char4IsOpen = false;
        // Cells are scanned in placement order. Each character claims the first cell with that
        // text that is neither solved nor already hinted, and the continue statements stop one
        // cell from serving two positions. Reveals are staggered at 0, 400, 800 and 1200 ms.
        // Hinted cells are skipped, so a repeat call for the same idiom uses other cells with the
        // same characters, if any remain.
        for (TextView itemView : itemViews) {
            if (IdiomClearGameHelper.getState(itemView) == IdiomClearGameHelper.IdiomXxState.RIGHT) {
                continue;
            }
            String text = itemView.getText().toString();
            Logger.debug("showAnswer text=" + text + " " + idiomArray[0] + " " + text.equals(idiomArray[0] + ""));
            if (!char1IsOpen && text.equals(idiomArray[0] + "") && IdiomClearGameHelper.getState(itemView) != IdiomClearGameHelper.IdiomXxState.SHOWANSWER) {
                char1IsOpen = true;
                Message msg1 = handler.obtainMessage(1);
                msg1.obj = itemView;
                handler.sendMessage(msg1);
                continue;
            }
            if (!char2IsOpen && text.equals(idiomArray[1] + "") && IdiomClearGameHelper.getState(itemView) != IdiomClearGameHelper.IdiomXxState.SHOWANSWER) {
                char2IsOpen = true;
                Message msg1 = handler.obtainMessage(2);
                msg1.obj = itemView;
                handler.sendMessageDelayed(msg1, 400);
                continue;
            }
            if (!char3IsOpen && text.equals(idiomArray[2] + "") && IdiomClearGameHelper.getState(itemView) != IdiomClearGameHelper.IdiomXxState.SHOWANSWER) {
                char3IsOpen = true;
                Message msg1 = handler.obtainMessage(3);
                msg1.obj = itemView;
                handler.sendMessageDelayed(msg1, 800);
                continue;
            }
            if (!char4IsOpen && text.equals(idiomArray[3] + "") && IdiomClearGameHelper.getState(itemView) != IdiomClearGameHelper.IdiomXxState.SHOWANSWER) {
                char4IsOpen = true;
                Message msg1 = handler.obtainMessage(4);
                msg1.obj = itemView;
                handler.sendMessageDelayed(msg1, 1200);
            }
        }
    }

    // 检查游戏完成条件
    public boolean isGameComplete() {
        // Returns true when every placed cell is RIGHT, and also when no cell was placed.
        for (TextView view : itemViews) {
            if (IdiomClearGameHelper.getState(view) != IdiomClearGameHelper.IdiomXxState.RIGHT) {
                return false;
            }
        }
        return true;
    }

    /**
     * Credits a dictionary word. If the picked string is in dictionaryIdioms, the first remaining
     * round idiom whose characters all appear among the picks is removed from idioms and returned,
     * so the picked cells are accepted for it.
     */
    private IdiomClear removeRepeatAnswer(String selectedAnswer) {
        //可用的词库成语
        IdiomClear reptExist = null;
        if (dictionaryIdioms != null && dictionaryIdioms.size() > 0) {
            Iterator<IdiomClear> iterator = dictionaryIdioms.iterator();
            while (iterator.hasNext()) {
                IdiomClear kebInfoItem = iterator.next();
                String reptItem = kebInfoItem.getIdiom();
                if (selectedAnswer.equals(reptItem)) {
                    reptExist = kebInfoItem;
                    break;
                }
            }
        }
        if (reptExist != null) {
            char[] selectedChars = selectedAnswer.toCharArray();
            List<Character> selectedList = new ArrayList<>();
            for (Character selectedChar : selectedChars) {
                selectedList.add(selectedChar);
            }
            //判断idioms里面是否有，有就移除
            IdiomClear removeItemView = null;
            for (IdiomClear infoItem : idioms) {
                //查找
                String idiomXxxName = infoItem.getIdiom();
                char[] idiomXxxChars = idiomXxxName.toCharArray();
                boolean isExist = true;
                // Only presence is tested, not counts: a round idiom AABC is covered by the picks
                // ABCD.
                for (char idiomXxxChar : idiomXxxChars) {
                    if (!selectedList.contains(idiomXxxChar)) {
                        isExist = false;
                    }
                }
                if (isExist) {
                    removeItemView = infoItem;
                    break;
                }
            }
            if (removeItemView != null) {
                idioms.remove(removeItemView);
                Logger.debug(TAG + " removeRepeatAnswer repeat=" + selectedAnswer + " idiomXxxName=" + removeItemView.getIdiom());
            }
            // Returns the credited round idiom, or null when the picked word covers none of them.
            return removeItemView;
        }
        return null;
    }

    /**
     * Marks each picked cell RIGHT and empties the selection, so the next tap starts a new word.
     */
    private void markSelectedRight(int selectedRight) {
        for (TextView selectedView : selectedViews) {
            IdiomClearGameHelper.applyState(IdiomClearGameHelper.IdiomXxState.RIGHT, selectedView);
        }
        selectedViews.clear();
    }

    public List<IdiomClear> getIdioms() {
        // Returns the live list of idioms not yet matched this round.
        return idioms;
    }

    public GameListener listener;

    /**
     * onItemClicked fires on every tap, onIdiomMatched receives a copy of the four matched cells,
     * and onGameComplete fires after the pick that leaves every placed cell RIGHT.
     */
    public interface GameListener {
        void onGameComplete();

        void onItemClicked(View v, int x, int y);

        void onIdiomMatched(List<TextView> selectedViews, IdiomClear rightIdiom);
    }

    /**
     * 设置游戏监听
     *
     * @param listener 监听接口
     */
    public void setXxlGameListener(GameListener listener) {
        // Passing null silences all callbacks and also stops matches from being recorded in
        // rightIdioms.
        this.listener = listener;
    }
}
