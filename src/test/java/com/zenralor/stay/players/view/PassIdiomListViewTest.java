package com.zenralor.stay.players.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.zenralor.stay.R;
import com.zenralor.stay.control.config.VideoAdConfig;
import com.zenralor.stay.players.config.FanBeiUtil;
import com.zenralor.stay.players.view.helper.GameType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PassIdiomListViewTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final PassIdiomListView view = new PassIdiomListView(activity);
    private final List<String> calls = new ArrayList<>();
    private final PassIdiomListView.ResultListener listener = new PassIdiomListView.ResultListener() {
        public void onShare() { calls.add("share"); }
        public void onBack() { calls.add("back"); }
        public void onNext() { calls.add("next"); }
        public void onDouble() { calls.add("double"); }
    };

    @After
    public void tearDown() {
        VideoAdConfig.fbDayLimit = 50;
    }

    private String text(int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void buttonsReachTheListenerThroughTheirPinnedIds() {
        view.showResult(activity, GameType.IdiomJieLong, 3, Arrays.asList("守株待兔", "画蛇添足"), 15, listener);
        view.updateDoubleReward(true, true);
        assertEquals(View.VISIBLE, view.findViewById(R.id.rl_btn_double).getVisibility());
        assertEquals("点击奖励加倍观看完视频可再领10学分", text(R.id.tv_double_tip));

        view.findViewById(R.id.rl_btn_double).performClick();
        view.findViewById(R.id.btn_share).performClick();
        view.findViewById(R.id.tv_double_tip).performClick();
        assertTrue(view.isShowing());
        view.findViewById(R.id.btn_next).performClick();
        assertFalse(view.isShowing());
        view.findViewById(R.id.btn_back).performClick();
        assertEquals(Arrays.asList("double", "share", "next", "back"), calls);
    }

    @Test
    public void noDoubleOfferForAReplayOrPastTheDailyCap() {
        view.showResult(activity, GameType.IdiomJieLong, 3, Arrays.asList("守株待兔"), 0, listener);
        view.updateDoubleReward(true, true);
        assertEquals("恭喜再次答对第3题", text(R.id.tv_title));
        assertEquals(View.GONE, view.findViewById(R.id.rl_gold).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.rl_btn_double).getVisibility());

        VideoAdConfig.fbDayLimit = 0;
        FanBeiUtil.addUsedTestNum();
        view.showResult(activity, GameType.IdiomJieLong, 4, Arrays.asList("守株待兔"), 15, listener);
        view.updateDoubleReward(true, true);
        assertEquals(View.GONE, view.findViewById(R.id.rl_btn_double).getVisibility());
        assertEquals("今日视频奖励次数已达最大值，今日不可加倍了哟", text(R.id.tv_double_tip));
    }
}
