package com.zenralor.stay.players.config;

import static org.junit.Assert.assertEquals;

import com.zenralor.stay.control.config.VideoAdConfig;
import com.zenralor.stay.players.view.helper.GameType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GoldRulesTest {

    @After
    public void tearDown() {
        VideoAdConfig.fbDayLimit = 50;
    }

    @Test
    public void passRewardGrowsWithTheLevelAndTheVideoPaysAMultiple() {
        // IdiomJieLong: level / 4 + 5, capped at 80
        assertEquals(15, GoldRules.calcGoldReward(GameType.IdiomJieLong, 40, false));
        assertEquals(80, GoldRules.calcGoldReward(GameType.IdiomJieLong, 4000, false));
        // the video part: fbShowCount (4) less 2 for IdiomJieLong's enum position, 4 for IdiomRegroup
        assertEquals(30, GoldRules.calcGoldReward(GameType.IdiomJieLong, 40, true));
        assertEquals(20, GoldRules.calcGoldReward(GameType.IdiomRegroup, 40, true));
    }

    @Test
    public void hintPriceGrowsWithTheLevelAndDropsForVipAndPastTheDailyDoubleCap() {
        // 20 + min(level × 2 / 5, 90)
        assertEquals(28, GoldRules.getMinusGold(GameType.IdiomJieLong, 20));
        assertEquals(110, GoldRules.getMinusGold(GameType.IdiomJieLong, 1000));
        // picture idioms weigh a level 5 times
        assertEquals(40, GoldRules.getMinusGold(GameType.IdiomImgGuess, 10));
        // VIP pays vipGoldPeriod (10) percent
        assertEquals(11, GoldRules.calcMinusGold(GameType.IdiomJieLong, 1000, true));

        // past the day's double-reward cap the level part is halved (noFbBapCount 50)
        VideoAdConfig.fbDayLimit = 0;
        FanBeiUtil.addUsedTestNum();
        assertEquals(65, GoldRules.getMinusGold(GameType.IdiomJieLong, 1000));
    }
}
