/*
 * Moves the image across its PercentRelativeLayout parent by rewriting its start and top margins
 * every 100 ms. startFly stores the clamped start point and the end point and replaces any running
 * Timer. Each timer tick posts MSG_MOVE to handler, so updatePosition changes the layout on the
 * handler's thread rather than the timer's. stopFly cancels the timer, and startFly then creates a
 * fresh one because a cancelled Timer cannot schedule again.
 */
package com.zenralor.stay.players.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.percentlayout.widget.PercentRelativeLayout;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("AppCompatCustomView")
public class FlyImage extends ImageView {
    private AnimationDrawable animation;
    private int startX;
    private int startY;
    private int endX;
    private int endY;
    private float currentX;
    private float currentY;
    private float nextX;
    private float nextY;
    private Timer timer = new Timer();
    private static final int MSG_MOVE = 1001;
    private static final int MOVE_INTERVAL_MS = 100;

    public FlyImage(Context context) {
        super(context);
    }

    public FlyImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlyImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startFly(int startX, int endX, int startY, int endY) {
        this.startX = startX < 0 ? 0 : startX;
        this.currentX = this.startX;
        this.startY = startY < 0 ? 0 : startY;
        this.currentY = this.startY;
        this.endX = endX;
        this.endY = endY;

        // Cancels the timer made by the field initializer or by a previous flight before a new one
        // is created below.
        stopFly();
        if (timer == null) {
            timer = new Timer();
        }
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(MSG_MOVE);
            }
        }, 0, MOVE_INTERVAL_MS);
    }

    public void stopFly() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    // Moves right by 3px per tick with a small vertical jitter; restarts from the left edge at endX
    private void updatePosition() {

        // Example starting at 10 with endX 19: 10, 13, 16, 19, and since 19 equals endX the next
        // position is 0. With endX 20 the image reaches 22; the next tick clamps to 20 and resets
        // to 0. A reset uses 0 for X but startY for Y.
        if (currentX > endX) {
            currentX = endX;
        } else {
            nextX = currentX + 3;
        }
        nextY = currentY + (float) (Math.random() * 4 - 2);
        // The Y bounds are checked on the current value, so one tick may land slightly past endY
        // or below 0 before it is pulled back.
        if (currentY > endY) {
            nextY = endY;
        } else if (currentY < 0) {
            nextY = 0;
        }
        if (currentX == endX) {
            currentX = nextX = 0;
            currentY = nextY = startY;
        }
        currentX = nextX;
        currentY = nextY;
        // The cast requires the view to sit in a PercentRelativeLayout.
        PercentRelativeLayout.LayoutParams params = (PercentRelativeLayout.LayoutParams) this.getLayoutParams();
        params.setMarginStart((int) nextX);
        params.topMargin = (int) nextY;
        this.setLayoutParams(params);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_MOVE:
                    updatePosition();
                    break;
                default:
                    break;
            }
        }
    };
}
