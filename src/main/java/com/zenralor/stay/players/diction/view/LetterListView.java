/*
 * Draws a vertical A–Z index on a canvas and reports the letter under the finger. The height minus
 * a 20 px margin is split into 26 equal whole-pixel slots. Each letter is centred across the width
 * and drawn with its baseline at the bottom of its slot, and the selected letter is drawn bold in
 * another colour. Touches are handled in dispatchTouchEvent: down and move map y to a slot and
 * notify the listener only when the slot changes, and up clears the selection and the shaded
 * background.
 */
package com.zenralor.stay.players.diction.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lanrivel.pub.util.screen.ScreenUtil;

/**
 * 汉字词典A-Z右侧自定义组件
 */
public class LetterListView extends View {
    private LetterListView.OnTouchingLetterChangedListener listener;

    String[] letters = { "A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
            "U", "V", "W", "X", "Y", "Z" };
    /**
     * -1 means no letter is selected, so no letter is highlighted and the first touch always
     * counts as a change.
     */
    int selectedIndex = -1;
    Paint paint;
    /**
     * True from down until up; while set, onDraw shades the background.
     */
    boolean touching = false;

    public LetterListView(Context context) {
        super(context);
        paint = new Paint();
    }

    public LetterListView(Context context,AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
    }

    public LetterListView(Context context,
                              AttributeSet attrs,
                              int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (touching) {
            canvas.drawColor(Color.parseColor("#10000000"));
        }

        // The same 20 px margin dispatchTouchEvent subtracts, which keeps touch slots aligned with
        // the drawn letters.
        int pd = 20;
        int height = getHeight() - pd;
        int width = getWidth();
        // Integer division leaves any remainder unused at the bottom; a height of 540 gives 520 /
        // 26 = 20 px per slot.
        int singleHeight = height / letters.length;

        for (int i = 0; i < letters.length; i++) {
            paint.setColor(Color.parseColor("#58778F"));
            int textSize = ScreenUtil.dpToPx(getContext(), 14.0F);
            paint.setTextSize(textSize);
            paint.setAntiAlias(true);
            if (i == selectedIndex) {
                paint.setColor(Color.parseColor("#3399ff"));
                paint.setFakeBoldText(true);
            }

            float xPos = width / 2 - paint.measureText(letters[i]) / 2;
            // The baseline sits at the bottom of slot i: with 20 px slots, "A" is drawn at y = 20
            // and "B" at y = 40.
            float yPos = singleHeight * i + singleHeight ;
            canvas.drawText(letters[i], xPos, yPos, paint);
            // The reset clears the colour and bold set above, so the next letter starts from
            // defaults; size and anti-aliasing are set again on each pass.
            paint.reset();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float y = event.getY();
        int oldSelectedIndex = selectedIndex;
        // The slot is the one onDraw uses: the height minus the 20 px reserved at the bottom,
        // split into whole-pixel slots. For example, y = 260 on a height of 540 gives index 13,
        // "N". A finger outside the letters gives an index below 0 or at or above 26.
        int index = (int) (y / ((getHeight() - 20) / letters.length));

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                touching = true;
                // Fires only when the slot changes, so dragging within one letter does not repeat
                // the callback. Without a listener the selection does not move either.
                if (oldSelectedIndex != index) {
                    if (listener != null && index >= 0 && index < letters.length) {
                        listener.onTouchingLetterChanged(letters[index]);
                        selectedIndex = index;
                        invalidate();
                    }
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (oldSelectedIndex != index) {
                    if (listener != null && index >= 0 && index < letters.length) {
                        listener.onTouchingLetterChanged(letters[index]);
                        selectedIndex = index;
                        invalidate();
                    }
                }
                break;
            }
            // Clears the highlight and shading, so a redraw shows the idle index.
            case MotionEvent.ACTION_UP:
                touching = false;
                selectedIndex = -1;
                invalidate();
                break;
        }

        // Returning true without calling super consumes every event here, so onTouchEvent and any
        // click listener on this view are not reached through this path.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener){
        this.listener = listener;
    }

    /**
     * 汉字词典A-Z右侧自定义组件事件
     */
    public interface OnTouchingLetterChangedListener{
        /**
         * Called with one of the letters "A" to "Z" each time the touched slot changes to a
         * letter.
         */
        public void onTouchingLetterChanged(String letter);
    }
}
