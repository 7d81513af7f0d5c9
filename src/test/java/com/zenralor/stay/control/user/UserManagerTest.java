package com.zenralor.stay.control.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenralor.stay.TestUsers;
import com.zenralor.stay.control.service.UserInfoService;
import com.zenralor.stay.players.view.helper.GameType;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserManagerTest {

    /** Drops what UserManager holds in memory, as a new process would start without it. */
    private static void restart() throws Exception {
        TestUsers.newUser();
    }

    @Before
    public void setUp() throws Exception {
        restart();
        UserInfoService.setDataChanged(false);
    }

    @Test
    public void creditsAndProgressSurviveRestart() throws Exception {
        UserManager.addGold(120);
        UserManager.saveProgress(GameType.IdiomQA, 5, 3, 2);
        UserManager.savePass(GameType.BigIdiom, 0, 7, 0);
        assertTrue(UserInfoService.isDataChanged());

        restart();

        assertEquals(125, UserManager.getGold());
        assertEquals(3, UserManager.getLevel(GameType.IdiomQA));
        assertEquals(2, UserManager.getQuestionIndex(GameType.IdiomQA));
        assertEquals(7, UserManager.getPassLevel(GameType.BigIdiom.getName()));
        // a game never played starts at level 1, question 0
        assertEquals(1, UserManager.getCurrentLevel(GameType.PoemCCC));
        assertEquals(0, UserManager.getSmallLevel(GameType.PoemCCC));
    }

    @Test
    public void spendingStopsAtZeroButAWrongAnswerPenaltyIsKept() throws Exception {
        UserManager.addGold(30);
        UserManager.addCredit(-50);
        assertEquals(0, UserManager.getCredit());

        UserManager.addGold(20);
        UserManager.saveProgress(GameType.QABaiKe, -50, 1, 4);
        restart();
        assertEquals(-30, UserManager.getBalance());
        assertEquals(4, UserManager.getQuestionIndex(GameType.QABaiKe));
    }
}
