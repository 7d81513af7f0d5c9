/*
 * Runs a human-versus-robot idiom-chain game: startGame builds the self and robot players, and
 * each beginRound picks the start character, looks up the idioms that can follow it and, in host
 * mode, schedules the robot answers and the round end on the handler. Human and robot submissions
 * go through recordUserIdiom, then onAnswerRecorded and storeAnswer, into userAnswers for the
 * current round. finishRound chooses a best answer, copies the round into userAnswerMap and
 * historyAnswers, and either queues the next round 5 s later or shows the no-answer screen. All
 * timing goes through one Handler, so callbacks run on that handler's looper thread.
 */
package com.zenralor.stay.control.duizhan.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lanrivel.pub.util.common.CollectionUtils;
import com.lanrivel.pub.util.common.Logger;
import com.lanrivel.pub.util.common.RandomUtil;
import com.lanrivel.pub.util.common.ToastUtil;
import com.zenralor.stay.base.mvp.BaseActivityPresenter;
import com.zenralor.stay.base.mvp.BasePresenterView;
import com.zenralor.stay.classify.moreidiom.model.MoreIdiomInfo;
import com.zenralor.stay.control.duizhan.model.DZQaInfo;
import com.zenralor.stay.control.duizhan.model.DZRoomInfo;
import com.zenralor.stay.control.duizhan.model.DZUserInfo;
import com.zenralor.stay.control.duizhan.model.DuiZhanModel;
import com.zenralor.stay.control.duizhan.model.MimcDzUserAnswer;
import com.zenralor.stay.control.duizhan.model.MimcDzUserAnswerInfos;
import com.zenralor.stay.control.duizhan.util.DZInfosCenter;
import com.zenralor.stay.control.duizhan.util.IdiomChainHelper;
import com.zenralor.stay.util.aumeng.UmengGameStats;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 人机对战成语接龙
 */
public class DuiZhanQaPresenter2 extends BaseActivityPresenter {

    /**
     * What codes for the three robot answer timers; each robot's timer re-arms itself after every
     * answer until cancelRobotTimers removes it.
     */
    private static final int MSG_ROBOT_ONE = 10001;
    private static final int MSG_ROBOT_TWO = 10002;
    private static final int MSG_ROBOT_THREE = 10003;
    /**
     * 轮结束
     */
    public static final int MSG_END_ROUND = 101;
    /**
     * 延迟下一个
     */
    public static final int MSG_SHOW_NEXT_IDIOM = 102;
    /**
     * Kept so getQaView can rebuild the view through resolveView when the base presenter has none.
     */
    public DZRobotActivity activity;

    public DuiZhanQaPresenter2(DZRobotActivity activity) {
        this.activity = activity;
    }

    @Override
    public BasePresenterView getView() {
        return getQaView();
    }

    /**
     * Falls back to resolveView(activity) when the base view is null; it can still return null if
     * activity is null too, and every view call in this class goes through here.
     */
    public DuiZhanQaView getQaView() {
        DuiZhanQaView mView = (DuiZhanQaView) super.getView();
        if (mView == null) {
            Logger.debug(TAG + " getmView  异常处理******前 activity=" + activity + "  view=" + mView);
            if (activity != null) {
                mView = (DuiZhanQaView) resolveView(activity);
            }
            Logger.debug(TAG + " getmView  异常处理******后 activity=" + activity + "  view=" + mView);
        }
        return mView;
    }

    /**
     * 机器人数量
     */
    public int playerCount = 1;
    /**
     * 难度等级  简单  1 ，中等 2 ，困难 3。 当前默认简单 1
     */
    public int difficulty = 1;
    /**
     * 轮时长，单位 秒
     */
    public long roundSeconds;
    /**
     * 游戏模式 0 成语接龙 1 限时成语接龙
     */
    public int gameMode = 0;
    /**
     * 房间信息
     */
    public DZRoomInfo roomInfo;
    /**
     * 玩家ID 列表
     */
    public List<String> userIdList;
    /**
     * 用户信息
     */
    public DZUserInfo selfUser;
    /**
     * 机器 1 信息
     */
    public DZUserInfo robotUserOne;
    /**
     * 机器 2 信息
     */
    public DZUserInfo robotUserTwo;
    /**
     * 机器 3 信息
     */
    public DZUserInfo robotUserThree;
    /**
     * 是否是用户主机模式
     */
    public boolean hostMode;

    /**
     * Static, so every presenter instance shares these bounds; startGame overwrites them on each
     * game, and getRobotAnswerWaitTime reads them.
     */
    public static int minWaitSeconds = 10;
    public static int maxWaitSeconds = 20;
    /**
     * Set when a host-mode round starts its timers; not read within this class.
     */
    public static long roundStartTime = 0;

    /**
     * 打印TAG
     */
    public static final String TAG = "DZQAActivityPs";
    /**
     * Needs DZInfosCenter.currentRoom to be set before the call, because the room's user list is
     * written at the end. playerCount and difficulty must already be set here, and roundSeconds
     * too when gameMode is 1.
     */
    public void startGame(boolean hostMode) {
        roomInfo = DZInfosCenter.currentRoom;
        this.hostMode = hostMode;
        // In timed mode the robot delay window scales with round length. Example: difficulty 3,
        // roundSeconds 60 gives min = max(15, 24) = 24 and max = max(29, 48) = 48 seconds.
        if (gameMode == 1) {
            //根据难度和轮时长调整机器人答题等待区间
            if (difficulty == 3) {
                // The Math.max floors keep the window at least 5 s wide even for short rounds;
                // with roundSeconds 20, min is 15 and max is 20.
                minWaitSeconds = Math.max(15, (int) (roundSeconds * 0.4));
                maxWaitSeconds = Math.max((minWaitSeconds + 5), (int) (roundSeconds * 0.8));
            } else if (difficulty == 2) {
                minWaitSeconds = Math.max(20, (int) (roundSeconds * 0.5));
                maxWaitSeconds = Math.max((minWaitSeconds + 5), (int) (roundSeconds * 0.9));
            } else {
                minWaitSeconds = Math.max(25, (int) (roundSeconds * 0.6));
                maxWaitSeconds = Math.max((minWaitSeconds + 5), (int) (roundSeconds));
            }
        } else {
            //根据难度和机器人数量调整机器人答题等待区间
            if (difficulty == 3) {
                // In untimed mode the window widens with robot count. Example: difficulty 1 with 2
                // robots gives min 12 and max 36 seconds.
                minWaitSeconds = 6 + (1 * playerCount);
                maxWaitSeconds = 20 + (3 * playerCount);
            } else if (difficulty == 2) {
                minWaitSeconds = 8 + (1 * playerCount);
                maxWaitSeconds = 25 + (3 * playerCount);
            } else {
                minWaitSeconds = 10 + (1 * playerCount);
                maxWaitSeconds = 30 + (3 * playerCount);
            }
        }
        // The self user always comes first in userIdList, followed by robots in order; this list
        // is then written both to roomInfo and to DZInfosCenter.currentRoom.
        userIdList = new ArrayList<>();
        selfUser = DZInfosCenter.buildSelfUserInfo(hostMode);
        userIdList.add(selfUser.getUserId());
        DZInfosCenter.putUserInfo(selfUser);

        robotUserOne = DZInfosCenter.buildRobotUserInfo(1);
        userIdList.add(robotUserOne.getUserId());
        DZInfosCenter.putUserInfo(robotUserOne);

        // Robot fields for counts not reached keep whatever value they already had.
        if (playerCount >= 2) {
            //大于等于两个机器
            robotUserTwo = DZInfosCenter.buildRobotUserInfo(2);
            userIdList.add(robotUserTwo.getUserId());
            DZInfosCenter.putUserInfo(robotUserTwo);
        }
        if (playerCount >= 3) {
            //三个机器
            robotUserThree = DZInfosCenter.buildRobotUserInfo(4);
            userIdList.add(robotUserThree.getUserId());
            DZInfosCenter.putUserInfo(robotUserThree);
        }
        roomInfo.setUserIdList(userIdList);
        DZInfosCenter.currentRoom.setUserIdList(userIdList);
        //最后切换UI 刷新数据
        getQaView().refreshPlayers();
    }

    /**
     * Removes every pending handler message, so no robot answer, round end or next round fires
     * after the screen goes away, then clears the shared room.
     */
    public void release() {
        handler.removeMessages(MSG_END_ROUND);
        handler.removeMessages(MSG_SHOW_NEXT_IDIOM);
        cancelRobotTimers();
        DZInfosCenter.clearCurrentRoom();
    }

    /**
     * Reassigned in beginRound to the number of finished rounds, so the first round is 0 even
     * though the field starts at 1.
     */
    public int roundIndex = 1;
    /**
     * 当前题目信息
     */
    public DZQaInfo qaInfo;
    /**
     * 当前字符
     */
    public String startChar;
    /**
     * 题目
     */
    public String question;
    /**
     * 本轮用户的答案
     */
    public List<MimcDzUserAnswer> userAnswers;
    /***
     * 可接的成语
     */
    private List<MoreIdiomInfo> candidateIdioms;
    /**
     * 可接数目
     */
    public int candidateCount;
    /**
     * 历次最佳答案，最新的在最前
     */
    public List<MimcDzUserAnswer> historyAnswers;
    /**
     * 成语
     *
     * @param question 问题
     * @param curChar  开始字符
     */
    public void beginRound(String question, final String curChar) {
        this.question = question;
        this.startChar = curChar;
        // An empty start character becomes a random one; a whole idiom passed in is cut down to
        // its last character so startsWith checks in storeAnswer use a single character.
        if (TextUtils.isEmpty(startChar)) {
            startChar = IdiomChainHelper.randomChar();
        } else if (startChar.length() > 1) {
            startChar = IdiomChainHelper.lastChar(startChar);
        }
        if (historyAnswers == null) {
            historyAnswers = new ArrayList<>();
        }
        // historyAnswers gains one entry per finished round that had an answer, so its size is the
        // index of this round.
        roundIndex = historyAnswers.size();
        qaInfo = new DZQaInfo(question, startChar, roundIndex);
        qaInfo.setAllRightAnswers(historyAnswers);
        //寻找可选的成语
        candidateIdioms = IdiomChainHelper.findIdioms(startChar);
        candidateCount = candidateIdioms == null ? 0 : candidateIdioms.size();
        getQaView().refreshRound();

        DuiZhanModel dzModel = new DuiZhanModel();
        dzModel.dzMsgType = 20;
        dzModel.dzRoomInfo = roomInfo;
        dzModel.senderUserInfo = selfUser;
        dzModel.dzQaInfo = qaInfo;
        // Robot timers left over from the last round are cleared before new ones are set, so a
        // robot never answers twice from old timers.
        cancelRobotTimers();
        // Only the host schedules robots and the round end; otherwise no timers are started here.
        if (hostMode) {
            //主机模式-启动机器人答题和回合结束的定时
            handler.sendEmptyMessageDelayed(MSG_ROBOT_ONE, getRobotAnswerWaitTime() + 1 * 1000);
            if (playerCount >= 2) {
                handler.sendEmptyMessageDelayed(MSG_ROBOT_TWO, getRobotAnswerWaitTime() + 5 * 1000);
            }
            if (playerCount >= 3) {
                handler.sendEmptyMessageDelayed(MSG_ROBOT_THREE, getRobotAnswerWaitTime() + 8 * 1000);
            }
            // The round end fires after roundSeconds; in timed mode onAnswerRecorded may move it
            // to 3 s after the first answer.
            handler.sendEmptyMessageDelayed(MSG_END_ROUND, roundSeconds * 1000L);
            roundStartTime = System.currentTimeMillis();
        }
        // Cleared after the timers are set so the new round's answers start empty; storeAnswer
        // creates the list on the first valid answer.
        userAnswers = null;
        getQaView().showRound(this.question, startChar);
    }

    public void cancelRobotTimers() {
        handler.removeMessages(MSG_ROBOT_ONE);
        handler.removeMessages(MSG_ROBOT_TWO);
        handler.removeMessages(MSG_ROBOT_THREE);
    }




    /**
     * 处理下一题、回合结束和机器人定时答题
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs on the looper that the Handler was created on, so every state change here
            // happens on that single thread.
            switch (msg.what) {
                // Starts the next round from the idiom that finishRound stored in msg.obj; its
                // last character becomes the new start character.
                case MSG_SHOW_NEXT_IDIOM:
                    /*** 异步响应 */
                    beginRound((String) msg.obj, IdiomChainHelper.lastChar((String) msg.obj));
                    handler.removeMessages(MSG_SHOW_NEXT_IDIOM);
                    break;
                case MSG_END_ROUND:
                    /*** 主机回合结束。*/
                    handler.removeMessages(MSG_END_ROUND);
                    finishRound();
                    break;
                // A robot picks a random candidate idiom, which may already be taken;
                // recordUserIdiom then drops it without a toast. The timer re-arms itself only
                // while candidates exist.
                case MSG_ROBOT_ONE: {
                    if (!CollectionUtils.isEmpty(candidateIdioms)) {
                        int rangeIndex = RandomUtil.randomInt(0, candidateIdioms.size());
                        String answerIdiom = candidateIdioms.get(rangeIndex).getIdiom();
                        recordUserIdiom(robotUserOne, answerIdiom);
                        getQaView().showAnswer(robotUserOne.getUserId(), answerIdiom);
                        // Re-arms with a plain random wait and no offset, so later robot answers
                        // come every min to max seconds until the round ends.
                        handler.sendEmptyMessageDelayed(MSG_ROBOT_ONE, getRobotAnswerWaitTime());
                    }
                }
                break;
                case MSG_ROBOT_TWO: {
                    if (!CollectionUtils.isEmpty(candidateIdioms)) {
                        int rangeIndex = RandomUtil.randomInt(0, candidateIdioms.size());
                        String answerIdiom = candidateIdioms.get(rangeIndex).getIdiom();
                        recordUserIdiom(robotUserTwo, answerIdiom);
                        getQaView().showAnswer(robotUserTwo.getUserId(), answerIdiom);
                        handler.sendEmptyMessageDelayed(MSG_ROBOT_TWO, getRobotAnswerWaitTime());
                    }
                }
                break;
                case MSG_ROBOT_THREE: {
                    if (!CollectionUtils.isEmpty(candidateIdioms)) {
                        int rangeIndex = RandomUtil.randomInt(0, candidateIdioms.size());
                        String answerIdiom = candidateIdioms.get(rangeIndex).getIdiom();
                        recordUserIdiom(robotUserThree, answerIdiom);
                        getQaView().showAnswer(robotUserThree.getUserId(), answerIdiom);
                        handler.sendEmptyMessageDelayed(MSG_ROBOT_THREE, getRobotAnswerWaitTime());
                    }
                }
                break;
            }
        }
    };

    /**
     * 记录用户或机器人接龙
     *
     * @param sendUser 接龙用户
     * @param putIdiom 接龙成语
     */
    public void recordUserIdiom(final DZUserInfo sendUser, final String putIdiom) {
        //先检查是否接过。已经接过。则不处理
        boolean hasUserIdiom = false;
        // Scans every player's accepted idioms this round; any match means the idiom is taken,
        // whoever took it.
        if (!CollectionUtils.isEmpty(userAnswers)) {
            for (MimcDzUserAnswer putAnswer : userAnswers) {
                if (!CollectionUtils.isEmpty(putAnswer.getUserAnswerList()) && putAnswer.getUserAnswerList().contains(putIdiom)) {
                    hasUserIdiom = true;
                }
            }
        }
        // Taken idioms are dropped here, before any stats or storage; only a human gets a toast.
        if (hasUserIdiom) {
            //提示。真人提示
            if (!sendUser.isRobot()) {
                ToastUtil.show(getQaView().getActivity(), putIdiom + "已经被接过了");
            }
            return;
        }

        UmengGameStats.reportFunctionPair("dz_idiomJieLong", "人机_提交成语数", false);
        //更新答案信息
        MimcDzUserAnswer userAnswer = new MimcDzUserAnswer(question, roundIndex, "" + DZInfosCenter.currentRoom.getId(), putIdiom, sendUser);
        new MimcDzUserAnswerInfos(21, userAnswer);
        //同一用户对同一题目重复接同一成语时提示
        if (hasDuplicateChain(userAnswer.getDzUserInfo().getUserId(), userAnswer.getQuestion(), putIdiom)) {
            String tipsMsg = "【" + question + "—>" + putIdiom + "】本次挑战您已经接过，若您是最佳答案则不再统计正确数目";
            if (!sendUser.isRobot()) {
                ToastUtil.showLong(getQaView().getActivity(), tipsMsg);
            }
        }
        // The timestamp is what timed mode ranks on in finishRound, so it must be set before
        // onAnswerRecorded.
        userAnswer.setUserAnswerTime(System.currentTimeMillis());
        // Recording is a chain: storeAnswer may reject the answer, then this method may move or
        // trigger the round end.
        onAnswerRecorded(userAnswer);
    }

    public void onAnswerRecorded(MimcDzUserAnswer userAnswer) {
        //首先存储用户接龙答案
        storeAnswer(userAnswer);
        // Still null means storeAnswer rejected the only answer so far, so there is nothing to
        // count.
        if (userAnswers == null) {
            return;
        }
        //如果是限时模式，第一个答案后3秒结束本轮
        if (gameMode == 1) {
            // Only the first accepted answer moves the round end to 3 s later; later answers do
            // not push it back again.
            if (userAnswers.size() == 1) {
                handler.removeMessages(DuiZhanQaPresenter2.MSG_END_ROUND);
                handler.sendEmptyMessageDelayed(DuiZhanQaPresenter2.MSG_END_ROUND, 3 * 1000);
            }
        }
        // Sums idioms over all players; once it reaches candidateCount nothing is left to chain.
        // Example: 3 candidates, player A has 2 and B has 1, 2 + 1 = 3 ends the round now. With 0
        // candidates, the first accepted answer ends it at once.
        int alreadyJLIdiomNum = 0;
        for (MimcDzUserAnswer putAnswer : userAnswers) {
            if (putAnswer.getUserAnswerList() != null) {
                alreadyJLIdiomNum += putAnswer.getUserAnswerList().size();
            }
        }
        Logger.debug(TAG + " leaderHanleUserAnswer alreadyJLIdiomNum=" + alreadyJLIdiomNum + "  canJLIdiomNum=" + candidateCount);
        if (alreadyJLIdiomNum >= candidateCount) {
            handler.removeMessages(DuiZhanQaPresenter2.MSG_END_ROUND);
            finishRound();
        }
    }

    /**
     * 存储用户答案
     *
     * @param putAnswer 接龙回答
     */
    protected void storeAnswer(MimcDzUserAnswer putAnswer) {
        // The answer list is set to the single idiom before validation, so even a rejected answer
        // object carries it.
        String putIdiom = putAnswer.getUserAnswer();
        List<String> utils = new ArrayList<>();
        utils.add(putIdiom);
        putAnswer.setUserAnswerList(utils);
        // Answers not starting with the current start character are dropped without any message.
        if (!putIdiom.startsWith(startChar)) {
            Logger.debug(TAG + " leaderHanleUserAnswer error curStartFont=" + startChar + "  putIdiom=" + putIdiom);
            //过滤不是以当前字开头的答案
            return;
        }
        // The first valid answer of the round creates the list.
        if (CollectionUtils.isEmpty(userAnswers)) {
            userAnswers = new ArrayList<>();
            userAnswers.add(putAnswer);
            Logger.debug(TAG + " leaderHanleUserAnswer 第一个直接put=" + putAnswer);
        } else {
            // Two checks in one pass: whether anyone already holds this idiom, and whether this
            // user already has an entry to append to.
            boolean idiomHasDuplicate = false;
            MimcDzUserAnswer disUserAnswer = null;
            for (MimcDzUserAnswer userAnswer : userAnswers) {
                if (!CollectionUtils.isEmpty(userAnswer.getUserAnswerList()) && userAnswer.getUserAnswerList().contains(putIdiom)) {
                    idiomHasDuplicate = true;
                    Logger.debug(TAG + " leaderHanleUserAnswer 答案已经有人提交了 putIdiom=" + putIdiom + "  user=" + userAnswer.getDzUserInfo().getName());
                }
                if (userAnswer.getDzUserInfo().getUserId().equals(putAnswer.getDzUserInfo().getUserId())) {
                    disUserAnswer = userAnswer;
                }
            }
            // A taken idiom is silently ignored; otherwise it either becomes the user's first
            // entry this round or is appended to the user's existing list, keeping one entry per
            // user.
            if (!idiomHasDuplicate) {
                if (disUserAnswer == null) {
                    userAnswers.add(putAnswer);
                    Logger.debug(TAG + " leaderHanleUserAnswer 用户历史为空，直接加入=" + putAnswer);
                } else {
                    List<String> beforeList = disUserAnswer.getUserAnswerList();
                    if (beforeList == null) {
                        beforeList = new ArrayList<>();
                    }
                    beforeList.add(putIdiom);
                    for (MimcDzUserAnswer userAnswer : userAnswers) {
                        if (userAnswer.getDzUserInfo().getUserId().equals(putAnswer.getDzUserInfo().getUserId())) {
                            userAnswer.setUserAnswerList(beforeList);
                            Logger.debug(TAG + " leaderHanleUserAnswer 用户有历史，修改更新=" + beforeList);
                        }
                    }
                }
            }
        }
    }

    /**
     * 结束轮
     */
    public void finishRound() {
        // Stops robot timers first so no robot answers land while results show or between rounds.
        cancelRobotTimers();
        if (CollectionUtils.isEmpty(userAnswers)) {
            notifyNoAnswer();
        } else {
            List<String> allAnswers = new ArrayList<>();
            String userId;
            MimcDzUserAnswer bestUserAnswer = null;
            // Timed mode picks the earliest answer time; count mode picks the longest idiom list.
            // Ties keep the earlier entry in userAnswers, which is in first-answer order.
            if (gameMode == 1) {
                //时间优先。更少时间
                for (MimcDzUserAnswer curAnswer : userAnswers) {
                    if (bestUserAnswer == null) {
                        bestUserAnswer = curAnswer;
                    } else {
                        if (bestUserAnswer.getUserAnswerTime() > curAnswer.getUserAnswerTime()) {
                            bestUserAnswer = curAnswer;
                        }
                    }
                    if (curAnswer.getUserAnswerSize() > 0) {
                        allAnswers.addAll(curAnswer.getUserAnswerList());
                    }
                }
                userId = bestUserAnswer.getDzUserInfo().userId;
            } else {
                //数量优先
                for (MimcDzUserAnswer curAnswer : userAnswers) {
                    if (bestUserAnswer == null) {
                        bestUserAnswer = curAnswer;
                    } else {
                        if (curAnswer.getUserAnswerSize() > bestUserAnswer.getUserAnswerSize()) {
                            bestUserAnswer = curAnswer;
                        }
                    }
                    if (curAnswer.getUserAnswerSize() > 0) {
                        allAnswers.addAll(curAnswer.getUserAnswerList());
                    }
                }
                userId = bestUserAnswer.getDzUserInfo().userId;
            }
            Logger.info(TAG + " SetBestAnswer 最佳答案：" + bestUserAnswer.getUserAnswerList() + "  " + bestUserAnswer.getDzUserInfo().getName());
            //组织答案结构
            saveAnswers(userAnswers);
            getQaView().showBestAnswer(userAnswers, userId);
            if (historyAnswers == null) {
                historyAnswers = new ArrayList<>();
            }
            //优先从最佳答案中找可以继续接龙的成语
            String forNextIdiom = null;
            boolean hasNext;
            // The next idiom must have at least one follower by hasChainIdiom(idiom, 2), tried
            // first in the best answer's list and then in every accepted idiom.
            for (String idiom : bestUserAnswer.getUserAnswerList()) {
                hasNext = IdiomChainHelper.hasChainIdiom(idiom, 2);
                Logger.info(TAG + " SetBestAnswer 从最佳中找 hasNext=" + hasNext + "  idiom=" + idiom);
                if (hasNext) {
                    forNextIdiom = idiom;
                    break;
                }
            }
            if (TextUtils.isEmpty(forNextIdiom)) {
                //再从所有答案中找
                for (String idiom : allAnswers) {
                    hasNext = IdiomChainHelper.hasChainIdiom(idiom, 2);
                    if (hasNext) {
                        forNextIdiom = idiom;
                        Logger.info(TAG + " SetBestAnswer 从所有中找 forNextIdiom=" + forNextIdiom);
                        break;
                    }
                }
            }
            //无论如何加进历史
            historyAnswers.add(0, bestUserAnswer);
            // A chainable idiom starts the next round 5 s later through MSG_SHOW_NEXT_IDIOM;
            // otherwise the game stops on the best answer's idiom.
            if (!TextUtils.isEmpty(forNextIdiom)) {
                Message message = handler.obtainMessage(MSG_SHOW_NEXT_IDIOM);
                message.obj = forNextIdiom;
                handler.sendMessageDelayed(message, 5 * 1000);
            } else {
                getQaView().showNoAnswer(bestUserAnswer.getUserAnswer());
            }
        }
    }

    /**
     * 通知没有答案
     */
    public void notifyNoAnswer() {
        // Shows the round's question because no one gave an accepted answer.
        getQaView().showNoAnswer(question);
    }

    /**
     * 机器人答题的随机等待时间，单位 毫秒
     */

    private int getRobotAnswerWaitTime() {
        // Seconds are drawn between the static bounds set in startGame and converted to
        // milliseconds.
        int time = RandomUtil.randomInt(minWaitSeconds, maxWaitSeconds) * 1000;
        Logger.info(TAG + " getRobotAnswerWaitTime Time==" + time + "  min=" + minWaitSeconds + "  max=" + maxWaitSeconds);
        return time;
    }

    /**
     * 每个用户历次的答案，按用户ID存储
     */
    public Map<String, List<MimcDzUserAnswer>> userAnswerMap = new HashMap<>();

    /**
     * 存储用户答案到用户上。
     *
     * @param saveAnswers 本轮的答案
     */
    public void saveAnswers(List<MimcDzUserAnswer> saveAnswers) {
        // Called once per finished round; each answer is appended to its user's list in the map.
        if (CollectionUtils.isEmpty(saveAnswers)) {
            return;
        }
        if (userAnswerMap == null) {
            userAnswerMap = new HashMap<>();
        }
        for (MimcDzUserAnswer answer : saveAnswers) {
            String curUserId = answer.getDzUserInfo().getUserId();
            // getUserAnswers may return a new list that is not in the map yet, so the put below is
            // what stores it.
            List<MimcDzUserAnswer> answers = getUserAnswers(curUserId);
            answers.add(answer);
            userAnswerMap.put(curUserId, answers);
        }
        getQaView().refreshPlayers();
    }

    /**
     * Never returns null; a missing or empty entry yields a fresh empty list that the map does not
     * hold.
     */
    public List<MimcDzUserAnswer> getUserAnswers(String userId) {
        List<MimcDzUserAnswer> userAnswers = userAnswerMap.get(userId);
        if (CollectionUtils.isEmpty(userAnswers)) {
            userAnswers = new ArrayList<>();
        }
        return userAnswers;
    }

    /**
     * 判断用户是否已对同一题目接过同一成语
     *
     * @param putAnswer   用户ID
     * @param curQuestion 当前题目
     * @param putIdiom    接龙成语
     * @return 是否重复接龙
     */
    public boolean hasDuplicateChain(String putAnswer, String curQuestion, String putIdiom) {
        // Builds question-plus-idiom keys from this user's saved rounds only; the current round is
        // not in the map until finishRound calls saveAnswers.
        boolean isRepeat = false;
        List<MimcDzUserAnswer> userAnswers = getUserAnswers(putAnswer);
        if (!CollectionUtils.isEmpty(userAnswers)) {
            List<String> oldAnswers = new ArrayList<>();
            for (MimcDzUserAnswer userAnswer : userAnswers) {
                if (userAnswer.getUserAnswerSize() > 0) {
                    for (String answer : userAnswer.getUserAnswerList()) {
                        oldAnswers.add(userAnswer.getQuestion() + answer);
                    }
                }
            }
            // Example: question "ABCD" and idiom "DEFG" make the key "ABCDDEFG"; it matches only
            // if that same pair was saved before for this user.
            isRepeat = oldAnswers.contains(curQuestion + putIdiom);
        }
        Logger.info(TAG + " isRepeatJieLong  是否重复接龙=" + isRepeat);
        return isRepeat;
    }

    /***
     * 获取用户正确的结果，重复接龙不计
     * @param putAnswer 用户ID
     * @return 正确数目
     */
    public int getUserRightNum(String putAnswer) {
        // Counts distinct question-plus-idiom pairs over all saved rounds. Example: rounds saved
        // as Q1→[X] and later Q1→[X, Y] count 2, because the second X is dropped.
        int size = 0;
        List<MimcDzUserAnswer> userAnswers = getUserAnswers(putAnswer);
        if (!CollectionUtils.isEmpty(userAnswers)) {
            List<String> oldAnswers = new ArrayList<>();

            for (MimcDzUserAnswer answer : userAnswers) {
                if (!CollectionUtils.isEmpty(answer.getUserAnswerList())) {
                    for (String curAnswerStr : answer.getUserAnswerList()) {
                        String filterValue = answer.getQuestion() + curAnswerStr;
                        if (!oldAnswers.contains(filterValue)) {
                            oldAnswers.add(filterValue);
                            size++;
                        } else {
                            Logger.info(TAG + " getUserRightNum  排除重复接龙=" + filterValue);
                        }
                    }
                }
            }
        }
        Logger.info(TAG + " getUserRightNum  size=" + size);
        return size;
    }
}
