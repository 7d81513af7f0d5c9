package com.zenralor.stay.players.view;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.GridView;

import com.zenralor.stay.R;
import com.zenralor.stay.players.view.helper.ImgGuessWordAdapter;

import java.time.Duration;

/** Answers an ImgGuessGameView question by tapping its character grid, as a player does. */
public final class ImgGuessPicks {

    private ImgGuessPicks() {
    }

    /** Taps free grid words: the given characters, or wrong ones when text is null. */
    public static void pick(ImgGuessGameView gameView, String text) {
        GridView grid = gameView.findViewById(R.id.gv_option);
        String answer = gameView.question.getAnswer1();
        for (int n = 0; n < answer.length(); n++) {
            for (int i = 0; i < gameView.wordItems.size(); i++) {
                ImgGuessWordAdapter.WordItem2 item = gameView.wordItems.get(i);
                boolean wanted = text != null ? item.text.equals(text.substring(n, n + 1)) : !answer.contains(item.text);
                if (!item.hidden && wanted) {
                    grid.performItemClick(null, i, i);
                    break;
                }
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
