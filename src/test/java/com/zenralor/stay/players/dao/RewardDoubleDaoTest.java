package com.zenralor.stay.players.dao;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zenralor.stay.players.view.helper.GameType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class RewardDoubleDaoTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Drops the singleton, which holds the database of an earlier sandbox or process. */
    private static void restart() throws Exception {
        Field instance = RewardDoubleDao.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Before
    public void setUp() throws Exception {
        restart();
    }

    @Test
    public void doubleRewardIsRecordedPerGameLevelAndQuestion() throws Exception {
        RewardDoubleDao dao = RewardDoubleDao.getInstance(context);
        assertFalse(dao.isReward(GameType.IdiomJieLong, 12, 0));
        dao.saveReward(GameType.IdiomJieLong, 12, 0);
        assertTrue(dao.isReward(GameType.IdiomJieLong, 12, 0));
        assertFalse(dao.isReward(GameType.IdiomJieLong, 13, 0));
        assertFalse(dao.isReward(GameType.IdiomJieLong, 12, 1));
        assertFalse(dao.isReward(GameType.BigIdiom, 12, 0));

        // kept in rewardFB.db
        restart();
        assertTrue(RewardDoubleDao.getInstance(context).isReward(GameType.IdiomJieLong, 12, 0));
        assertTrue(context.getDatabasePath("rewardFB.db").exists());
    }
}
