package com.zenralor.stay.players.idiomjielong.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrivel.pub.util.common.Logger;
import com.lanrivel.pub.util.screen.ScreenUtil;
import com.lanrivel.pub.util.sound.SoundPlayer;
import com.lanrivel.pub.util.view.TextStyleUtil;
import com.zenralor.stay.R;
import com.zenralor.stay.players.idiomjielong.model.IdiomJieLong;
import com.zenralor.stay.players.idiomjielong.model.IdiomJieLongAnswer;
import com.zenralor.stay.players.idiomjielong.model.IdiomJieLongLevel;
import com.zenralor.stay.players.idiomjielong.model.IdiomJieLongPosition;

import java.util.ArrayList;
import java.util.List;

/**
 * 成语接龙的格子。每个格子的 tag：id_tag_rowx/id_tag_cloumy 为格子的行列，id_tag_righttext 为正确的字，
 * id_tag_idiom 为经过该格子的成语，id_tag_chainanswer 为玩家放入的答案。隐藏的字可点击，显示的字不可点击。
 */
public class JieLongGameView extends RelativeLayout {

    private static final String TAG = "JieLongGameView";

    private Context context;
    private int nextViewId = 20000;
    // 当前游戏中的行数和列数
    public int rowCount = 10;
    public int columnCount = 10;
    // 格子高度比宽度少的比例
    public float offsetRatio = 0.0f;

    public TextView[][] textViews = new TextView[rowCount][columnCount];
    //选中
    public int curRow;
    public int curColumn;

    private IdiomJieLongLevel level;
    private SoundPlayer clickSound;
    private ChainListener listener;

    public JieLongGameView(Context context) {
        super(context);
        this.context = context;
    }

    public JieLongGameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public JieLongGameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * 按屏幕宽度铺满 rowCount × columnCount 个格子
     */
    public void init() {
        clickSound = new SoundPlayer(context, R.raw.click);
        int screenWidth = ScreenUtil.getScreenWidth(context);
        int width = (ScreenUtil.isTablet(context) ? screenWidth * 70 : screenWidth * 92) / 100;
        int spacing = (int) getResources().getDimension(R.dimen.d1);
        int itemWidth = (width - spacing * (columnCount - 1)) / columnCount;
        int itemHeight = itemWidth - (int) (itemWidth * offsetRatio);
        int marginLeft = (screenWidth - width) / 2;
        for (int row = 0; row < rowCount; row++) {
            for (int col = 0; col < columnCount; col++) {
                TextView textView = getTextView();
                textViews[row][col] = textView;
                textView.setTag(R.id.id_tag_rowx, row);
                textView.setTag(R.id.id_tag_cloumy, col);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
                if (row == 0 && col == 0) {
                    lp.leftMargin = marginLeft;
                } else if (col == 0) {
                    lp.addRule(RelativeLayout.BELOW, textViews[row - 1][0].getId());
                    lp.addRule(RelativeLayout.ALIGN_LEFT, textViews[row - 1][0].getId());
                    lp.topMargin = spacing;
                } else {
                    lp.addRule(RelativeLayout.RIGHT_OF, textViews[row][col - 1].getId());
                    lp.addRule(RelativeLayout.ALIGN_TOP, textViews[row][col - 1].getId());
                    lp.leftMargin = spacing;
                }
                textView.setLayoutParams(lp);
                addView(textView);
            }
        }
    }

    // 重置格子布局
    public void resetGrid(int rowCount, int columnCount) {
        this.rowCount = rowCount;
        this.columnCount = columnCount;
        textViews = new TextView[rowCount][columnCount];
        removeAllViews();
        init();
    }

    /**
     * 关卡数据的行从下往上数，格子的行从上往下数
     */
    public int convertRowX(int rowX) {
        return rowCount - 1 - rowX;
    }

    public TextView getCurTextView() {
        return textViews[curRow][curColumn];
    }

    public void setChainListener(ChainListener listener) {
        this.listener = listener;
    }

    public void setData(IdiomJieLongLevel level) {
        this.level = level;
        for (int row = 0; row < rowCount; row++) {
            for (int col = 0; col < columnCount; col++) {
                TextView tv = textViews[row][col];
                tv.setText("");
                tv.setOnClickListener(null);
                tv.setClickable(false);
                tv.setVisibility(INVISIBLE);
                tv.setTag(R.id.id_tag_righttext, null);
                tv.setTag(R.id.id_tag_idiom, null);
                tv.setTag(R.id.id_tag_chainanswer, null);
            }
        }
        for (IdiomJieLong idiom : level.getIdioms()) {
            for (IdiomJieLongPosition pos : idiom.getPositions()) {
                final int row = convertRowX(pos.getRowX());
                final int col = pos.getCloumnY();
                TextView tv = textViews[row][col];
                List<IdiomJieLong> cellIdioms = getCellIdioms(tv);
                if (cellIdioms == null) {
                    cellIdioms = new ArrayList<>();
                    tv.setTag(R.id.id_tag_idiom, cellIdioms);
                }
                cellIdioms.add(idiom);
                tv.setTag(R.id.id_tag_righttext, pos.getText());
                tv.setVisibility(VISIBLE);
                if (pos.isVisible()) {
                    tv.setText(pos.getText());
                } else if (!tv.isClickable()) {
                    tv.setClickable(true);
                    tv.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onCellClick((TextView) v, row, col);
                        }
                    });
                }
            }
        }
        // 默认选中第一个要填的格子
        TextView first = findCell(true);
        if (first != null) {
            curRow = (int) first.getTag(R.id.id_tag_rowx);
            curColumn = (int) first.getTag(R.id.id_tag_cloumy);
        }
        refreshCells();
    }

    /**
     * 点击已填的格子，答案退回答案区（由监听处理），该格变为选中
     */
    private void onCellClick(TextView tv, int row, int col) {
        clickSound.play(R.raw.click);
        if (listener != null) {
            listener.onCellClick(tv, row, col);
        }
        tv.setText("");
        tv.setTag(R.id.id_tag_chainanswer, null);
        curRow = row;
        curColumn = col;
        refreshCells();
    }

    /**
     * 把答案放进选中的格子，同一答案若已在别的格子则从那里移走
     */
    public void setAnswer(IdiomJieLongAnswer answer) {
        for (int row = 0; row < rowCount; row++) {
            for (int col = 0; col < columnCount; col++) {
                IdiomJieLongAnswer placed = (IdiomJieLongAnswer) textViews[row][col].getTag(R.id.id_tag_chainanswer);
                if (placed != null && placed.position == answer.position) {
                    textViews[row][col].setTag(R.id.id_tag_chainanswer, null);
                    textViews[row][col].setText("");
                }
            }
        }
        TextView tv = getCurTextView();
        tv.setTag(R.id.id_tag_chainanswer, answer);
        tv.setText(answer.text);
        Logger.debug(TAG + " setAnswer row=" + curRow + " column=" + curColumn + " answer=" + answer);

        List<IdiomJieLong> completed = new ArrayList<>();
        List<IdiomJieLong> cellIdioms = getCellIdioms(tv);
        if (cellIdioms != null) {
            for (IdiomJieLong idiom : cellIdioms) {
                if (isIdiomRight(idiom)) {
                    completed.add(idiom);
                }
            }
        }
        if (listener != null && completed.size() > 0) {
            listener.onIdiomComplete(completed);
        }
        if (isAllRight()) {
            refreshCells();
            if (listener != null) {
                listener.onLevelComplete();
            }
            return;
        }
        // 选中下一个空格，没有空格则选中填错的格子
        TextView next = findCell(true);
        if (next == null) {
            next = findCell(false);
        }
        if (next != null) {
            curRow = (int) next.getTag(R.id.id_tag_rowx);
            curColumn = (int) next.getTag(R.id.id_tag_cloumy);
        }
        refreshCells();
    }

    public boolean isAllRight() {
        for (IdiomJieLong idiom : level.getIdioms()) {
            if (!isIdiomRight(idiom)) {
                return false;
            }
        }
        return true;
    }

    private boolean isIdiomRight(IdiomJieLong idiom) {
        for (IdiomJieLongPosition pos : idiom.getPositions()) {
            if (!pos.getText().equals(textViews[convertRowX(pos.getRowX())][pos.getCloumnY()].getText().toString())) {
                return false;
            }
        }
        return true;
    }

    /**
     * 按行找第一个要填的格子：empty 为 true 找空格，否则找填错的格子
     */
    private TextView findCell(boolean empty) {
        for (int row = 0; row < rowCount; row++) {
            for (int col = 0; col < columnCount; col++) {
                TextView tv = textViews[row][col];
                if (!tv.isClickable()) {
                    continue;
                }
                String text = tv.getText().toString();
                if (empty ? TextUtils.isEmpty(text) : !text.equals(tv.getTag(R.id.id_tag_righttext))) {
                    return tv;
                }
            }
        }
        return null;
    }

    /**
     * 背景：选中、所在成语已拼对、显示的字、待填
     */
    private void refreshCells() {
        for (int row = 0; row < rowCount; row++) {
            for (int col = 0; col < columnCount; col++) {
                TextView tv = textViews[row][col];
                List<IdiomJieLong> cellIdioms = getCellIdioms(tv);
                if (cellIdioms == null) {
                    tv.setBackgroundColor(Color.TRANSPARENT);
                    continue;
                }
                boolean isRight = false;
                for (IdiomJieLong idiom : cellIdioms) {
                    isRight = isRight || isIdiomRight(idiom);
                }
                if (tv.isClickable() && row == curRow && col == curColumn && !isRight) {
                    tv.setBackgroundResource(R.drawable.pccbg_ques_word_select);
                } else if (isRight) {
                    tv.setBackgroundResource(R.drawable.shape_choice_ans_right);
                } else if (!tv.isClickable()) {
                    tv.setBackgroundResource(R.drawable.icbg_itemclear_state_normal);
                } else {
                    tv.setBackgroundResource(R.drawable.pccbg_ques_word_normal);
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private List<IdiomJieLong> getCellIdioms(TextView tv) {
        return (List<IdiomJieLong>) tv.getTag(R.id.id_tag_idiom);
    }

    private TextView getTextView() {
        TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.item_big_game, null);
        textView.setId(nextViewId++);
        textView.setClickable(false);
        textView.setFocusable(false);
        textView.setVisibility(INVISIBLE);
        textView.setText("");
        TextStyleUtil.applyStyle(textView);
        return textView;
    }

    public interface ChainListener {

        void onCellClick(View v, int x, int y);

        void onIdiomComplete(List<IdiomJieLong> idioms);

        void onLevelComplete();
    }
}
