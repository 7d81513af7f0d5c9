package com.zenralor.stay.control.duizhan;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.zenralor.stay.activity.userinfo.AccountScreens.waitUntil;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.lanrivel.pub.callback.HttpCallback;
import com.xiaomi.mimc.common.MIMCConstant;
import com.xiaomi.mimc.i;
import com.xiaomi.mimc.k;
import com.zenralor.stay.TestStartConfig;
import com.zenralor.stay.GridLabels;
import com.zenralor.stay.R;
import com.zenralor.stay.control.duizhan.activity.DZJLGongDaActivity;
import com.zenralor.stay.control.duizhan.activity.DZQDActivity;
import com.zenralor.stay.control.duizhan.activity.DZRobotActivity;
import com.zenralor.stay.control.duizhan.activity.DZRoomListActivity;
import com.zenralor.stay.control.duizhan.model.DZOperateRoomInfo;
import com.zenralor.stay.control.duizhan.model.DZRoomInfo;
import com.zenralor.stay.control.duizhan.model.DZUserInfo;
import com.zenralor.stay.control.duizhan.model.DuiZhanModel;
import com.zenralor.stay.control.duizhan.model.MimcDzUserAnswer;
import com.zenralor.stay.control.duizhan.model.MimcDzUserAnswerInfos;
import com.zenralor.stay.control.duizhan.msg.DZMessageSender;
import com.zenralor.stay.control.duizhan.util.DZConfig;
import com.zenralor.stay.control.duizhan.util.DZInfosCenter;
import com.zenralor.stay.control.duizhan.view.DZQAJieLongView;
import com.zenralor.stay.control.mimc.model.MimcPayload;
import com.zenralor.stay.control.mimc.model.MimcPayloadUser;
import com.zenralor.stay.control.mimc.util.MimcManager;
import com.zenralor.stay.server.json.MimcPayloadSerializer;
import com.zenralor.stay.server.server.ServerUtil;
import com.zenralor.stay.standin.server.StayServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;

/** The live battle against the server stand-in (rooms, tokens) and the MIMC stand-in's relay. */
@RunWith(RobolectricTestRunner.class)
public class DuiZhanTest {

    private k peer;

    @Before
    public void setUp() throws Exception {
        StayServerStandIn.start(8800);
    }

    @After
    public void tearDown() {
        MimcManager.mimcLogout();
        if (peer != null) {
            peer.d();
        }
        DZInfosCenter.clearCurrentRoom();
        DZInfosCenter.leaderUserId = null;
        StayServerStandIn.stop();
        TestStartConfig.reset();
    }

    @Test
    public void roomListShowsTheServersRoomsAndAFullRoomOpensTheQuickAnsweringScreen() {
        // the start config files list positions 0-2 as 共答 rooms, 3-5 as 抢答 rooms
        TestStartConfig.load();
        // rooms 1 (共答) and 4 (抢答) have 5 of their 6 seats taken
        for (int n = 1; n <= 10; n++) {
            CountDownLatch joined = new CountDownLatch(1);
            ServerUtil.dzJoinRoom("other-" + n, n <= 5 ? "1" : "4", new HttpCallback<DZOperateRoomInfo>() {
                @Override
                public void onSuccess(DZOperateRoomInfo data) {
                    joined.countDown();
                }

                @Override
                public void onFailed(String code, String msg) {
                }
            });
            waitUntil(() -> joined.getCount() == 0);
        }
        DZRoomListActivity list = Robolectric.buildActivity(DZRoomListActivity.class).setup().get();
        GridView qiangda = list.findViewById(R.id.gv_room_qiangda);
        waitUntil(() -> qiangda.getAdapter().getCount() == 3);
        ListAdapter duoda = ((GridView) list.findViewById(R.id.gv_room_duoda)).getAdapter();
        assertEquals(3, duoda.getCount());
        View sharedRow = duoda.getView(0, null, qiangda);
        assertEquals("1书院", ((TextView) sharedRow.findViewById(R.id.tv_room_name)).getText().toString());
        sharedRow.findViewById(R.id.btn_join_room).performClick();
        waitUntil(() -> shadowOf(list).peekNextStartedActivity() != null);
        assertEquals(DZJLGongDaActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

        int position = 0;
        while (((DZRoomInfo) qiangda.getAdapter().getItem(position)).getId() != 4) {
            position++;
        }
        View row = qiangda.getAdapter().getView(position, null, qiangda);
        assertEquals("加入(5/6)", ((TextView) row.findViewById(R.id.btn_join_room)).getText().toString());
        row.findViewById(R.id.btn_join_room).performClick();
        waitUntil(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent game = shadowOf(list).getNextStartedActivity();
        assertEquals(DZQDActivity.class.getName(), game.getComponent().getClassName());
        assertTrue(game.getBooleanExtra(DZConfig.KEY_IS_LEADER, false));

        // whoever fills the room leads it: the screen shows its own player first
        DZQDActivity screen = Robolectric.buildActivity(DZQDActivity.class, game).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_tip_me1).getVisibility());
    }

    @Test
    public void roomNamesAndJoinButtonsFitTheirCells() {
        DZConfig.stageTimeConfig = "gd=0T2#qd=3T5";
        DZRoomListActivity list = Robolectric.buildActivity(DZRoomListActivity.class).setup().get();
        GridView qiangda = list.findViewById(R.id.gv_room_qiangda);
        waitUntil(() -> qiangda.getChildCount() == 3);
        GridLabels.assertWhole(qiangda);
        GridLabels.assertWhole(list.findViewById(R.id.gv_room_duoda));
    }

    @Test
    public void sharedAnsweringShowsAnotherUsersIdiomAndRefusesAWrongChain() {
        MimcManager.mimcLogin();
        waitUntil(() -> MimcManager.getClient().X() == MIMCConstant.OnlineStatus.ONLINE);
        String me = DZInfosCenter.getDzUserId();
        peer = k.a(0L, "peer-1", "", "");
        peer.a((i) () -> MimcManager.getToken());
        peer.a();
        waitUntil(() -> peer.X() == MIMCConstant.OnlineStatus.ONLINE);

        DZJLGongDaActivity game = openSharedGameAsLeader();
        DZRoomInfo room = DZInfosCenter.currentRoom;

        // the other user reports in; with everyone there the leader sets the first character
        DZUserInfo peerInfo = new DZUserInfo("对手", 0, "peer-1", "");
        DuiZhanModel joined = new DuiZhanModel();
        joined.dzMsgType = 11;
        joined.senderUserInfo = peerInfo;
        joined.dzRoomInfo = room;
        peerSends(me, "type_duizhan", joined, "m1");
        waitUntil(() -> DZInfosCenter.getUserInfo("peer-1") != null && ShadowDialog.getLatestDialog() != null);
        idle();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edt_Idiom)).setText("一");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();

        MimcDzUserAnswerInfos answer = new MimcDzUserAnswerInfos(21, new MimcDzUserAnswer("一", 0, "2", "一心一意", peerInfo));
        answer.curRoomId = 2;
        peerSends(me, "type_duizhan_answer", answer, "m2");
        TextView peerAnswer = game.findViewById(R.id.tv_userans_2);
        waitUntil(() -> "一心一意".contentEquals(peerAnswer.getText()));

        DZQAJieLongView input = game.findViewById(R.id.view_idom_jielong);
        input.idiomInput.setText("意气风发");
        input.submitButton.performClick();
        idle();
        assertEquals("您输入的成语不是以一开头的哟", ShadowToast.getTextOfLatestToast());
        assertNotEquals(View.VISIBLE, game.findViewById(R.id.tv_userans_1).getVisibility());
    }

    @Test
    public void robotAnswersAfterThePlayerAndTheGameEndsWithTheScores() {
        DZRoomInfo room = new DZRoomInfo();
        room.id = 1001;
        DZInfosCenter.currentRoom = room;
        DZRobotActivity game = Robolectric.buildActivity(DZRobotActivity.class).setup().get();
        // one robot, 90 seconds a round
        ShadowDialog.getLatestDialog().findViewById(R.id.rdb_qatime_5).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edt_Idiom)).setText("一");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();

        DZQAJieLongView input = game.findViewById(R.id.view_idom_jielong);
        input.idiomInput.setText("心一意");
        input.submitButton.performClick();
        assertEquals("一心一意", ((TextView) game.findViewById(R.id.tv_userans_1)).getText().toString());
        TextView robotAnswer = game.findViewById(R.id.tv_userans_2);
        assertNotEquals(View.VISIBLE, robotAnswer.getVisibility());
        for (int s = 0; s < 40 && robotAnswer.getVisibility() != View.VISIBLE; s++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertTrue(robotAnswer.getText().toString().startsWith("一"));

        // the round ends, then the player leaves: the game-over panel holds the scores
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(90));
        game.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        assertTrue(game.gameOverDialog.isShowing());
        assertTrue(((TextView) game.gameOverDialog.findViewById(R.id.tv_user_name_1)).getText().toString().startsWith("【我】"));
        assertEquals("接龙数：1", ((TextView) game.gameOverDialog.findViewById(R.id.tv_user_desc_1)).getText().toString());
    }

    @Test
    public void aLeadersMessageWithoutNextPlayerFromAnotherUserKeepsTheGameOpen() {
        DZJLGongDaActivity game = openSharedGameAsLeader();
        DZUserInfo sender = new DZUserInfo("对手", 0, "peer-1", "");
        sender.setLeader(true);
        game.sendBroadcast(new Intent("com.zenralor.stay.MimcChatMSG")
                .putExtra(DZMessageSender.KEY_DZ_MSG_TYPE, 40).putExtra(DZMessageSender.KEY_SENDER_USER_INFO, sender));
        idle();
        assertFalse(game.isFinishing());
    }

    private static DZJLGongDaActivity openSharedGameAsLeader() {
        DZRoomInfo room = new DZRoomInfo();
        room.id = 2;
        // the leader has left the server's room before starting, so the list holds the others
        room.setUserIdList(Collections.singletonList("peer-1"));
        DZInfosCenter.currentRoom = room;
        return Robolectric.buildActivity(DZJLGongDaActivity.class,
                new Intent().putExtra(DZConfig.KEY_IS_LEADER, true)).setup().get();
    }

    /** The other device sends a battle message through the relay, as DZMessageSender builds it. */
    private void peerSends(String to, String type, Object content, String msgId) {
        MimcPayload payload = new MimcPayload(MimcPayloadSerializer.toJson(content), new MimcPayloadUser("peer-1", false, "对手", ""));
        payload.setMyMsgId(msgId + System.nanoTime());
        assertTrue(peer.b(to, MimcPayloadSerializer.toJson(payload).getBytes(StandardCharsets.UTF_8), type) != null);
    }

    private static void idle() {
        shadowOf(getMainLooper()).idle();
        try {
            Thread.sleep(25);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
