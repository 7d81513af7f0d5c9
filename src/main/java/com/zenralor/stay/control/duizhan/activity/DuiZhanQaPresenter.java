/*
 * Runs one multiplayer idiom-chain match on both the leader and the member side. The leader sends
 * room info, waits for players to report in, then issues questions whose answers must begin with a
 * given start character. Members send their answers to the leader and to each other. The leader
 * collects valid answers, picks the earliest by answer time, broadcasts the result, records it per
 * user and schedules the next question from the winning idiom. Two Handlers drive the timing, and
 * state is shared between these fields and DZInfosCenter statics; start must run first because it
 * fills roomInfo, userIds and selfInfo.
 */
package com.zenralor.stay.control.duizhan.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lanrivel.pub.util.common.CollectionUtils;
import com.lanrivel.pub.util.common.Logger;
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
import com.zenralor.stay.control.duizhan.msg.DZMessageSender;
import com.zenralor.stay.control.duizhan.util.DZInfosCenter;
import com.zenralor.stay.control.duizhan.util.IdiomChainHelper;
import com.zenralor.stay.util.aumeng.UmengGameStats;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DuiZhanQaPresenter extends BaseActivityPresenter {
    public static final String TAG = "DZQAActivityPs";

    public DZQDActivity activity;

    public DZRoomInfo roomInfo;  // 房间的信息
    public List<String> userIds; // 房间所有玩家id
    public DZUserInfo selfInfo; //包含自己的设备信息
    public boolean isLeader;

    public long startTime = 0;//发送roomInfo的初始时间
    /**
     * Built with the no-argument Handler constructor, so it posts to the creating thread's Looper;
     * it only reacts to MSG_CHECK_START, and checkCanStart re-posts that message until the game
     * starts.
     */
    public Handler checkStartHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_CHECK_START:
                    checkCanStart();
                    break;
            }
        }
    };
    public static final int MSG_CHECK_START = 2101;

    public DuiZhanQaPresenter(DZQDActivity activity) {
        this.activity = activity;
    }

    @Override
    public BasePresenterView getBaseView() {
        return getView();
    }

    /**
     * Falls back to obtainView(activity) when the base presenter has no view attached; the result
     * is still null when activity is null as well.
     */
    public DuiZhanQaView getView() {
        DuiZhanQaView view = (DuiZhanQaView) super.getBaseView();
        if ((view == null)) {
            Logger.info(TAG + " getmView  异常处理******前 activity=" + activity + "  view=" + view);
            if (activity != null) {
                view = (DuiZhanQaView) obtainView(activity);
            }
            Logger.info(TAG + " getmView  异常处理******后 activity=" + activity + "  view=" + view);
        }
        return view;
    }

    // -------------------------------  初始化用户信息  -------------------------------
    public void start(boolean leader) {
        // DZInfosCenter.currentRoom must already be set, since getUserIdList is called on it
        // directly.
        roomInfo = DZInfosCenter.currentRoom;
        isLeader = leader;
        userIds = roomInfo.getUserIdList();
        selfInfo = DZInfosCenter.buildSelfUserInfo(leader);  // 队员/队长信息
        // Registering self first means allUserInfos counts the local player toward the readiness
        // check in checkCanStart.
        DZInfosCenter.putUserInfo(selfInfo);
        if (isLeader) {
            // A-1-1 start
            startTime = System.currentTimeMillis();
            // The first readiness check fires 3 s after start; startTime is the reference for the
            // 3 s resend and 5 s give-up thresholds in checkCanStart.
            checkStartHandler.sendEmptyMessageDelayed(MSG_CHECK_START, 3000);
            DZInfosCenter.leaderUserId = selfInfo.getUserId();
            // The loop covers every id in the room, the leader's own included.
            for (String userId : userIds) {
                // 每人发送 roomInfo
                sendRoomInfo(userId);
            }
        }
    }

    /**
     * Each call builds a fresh model carrying the leader's self info and the room, sent with type
     * 10 and the flag false.
     */
    private void sendRoomInfo(String userId) {
        DuiZhanModel modelA = new DuiZhanModel();
        modelA.dzMsgType = 10;  //房间信息
        modelA.senderUserInfo = selfInfo;
        modelA.dzRoomInfo = roomInfo;
        DZMessageSender.sendDuiZhanModel(userId, modelA,false);  // 房间信息
    }

    /**
     * Starts once the registered user count reaches the room size, or once 5 s have passed since
     * startTime, however many are missing. Between 3 s and 5 s it re-sends room info to each user
     * with no stored info; otherwise it re-checks every 1 s. Example: a room of 4 with 2
     * registered at 3.5 s resends to the 2 missing and checks again at 4.5 s; if nobody else
     * joins, the 5.5 s check starts the game with 2 missing.
     */
    public void checkCanStart() {
        boolean isStartGame = false;
        if (CollectionUtils.isEmpty(DZInfosCenter.allUserInfos)) {
            // 无用户信息
            isStartGame = false;
        } else {
            int joinedUserSize = DZInfosCenter.allUserInfos.size();
            if (joinedUserSize >= userIds.size()) {
                isStartGame = true;
                Logger.info(TAG + " A-2-3CheckCanStart allUserInfos enough，start game");
            } else {
                long distence = System.currentTimeMillis() - startTime;
                Logger.info(TAG + " A-2-3CheckCanStart joinedUserSize=" + joinedUserSize + "  needSize=" + userIds.size() + "  distence=" + distence);
                if (distence >= 5000) {
                    Logger.info(TAG + " A-2-3CheckCanStart time out ,start game " + (userIds.size() - DZInfosCenter.allUserInfos.size()));
                    isStartGame = true;
                } else {
                    if (distence > 3000) {
                        // 重发roomInfo
                        for (String userId : userIds) {
                            DZUserInfo info = DZInfosCenter.getUserInfo(userId);
                            if (info == null) {
                                // The local player's own id is re-registered with selfInfo instead
                                // of being sent a message.
                                if (userId.equals(DZInfosCenter.getDzUserId())) { // 队长的userId
                                    DZInfosCenter.putUserInfo(selfInfo);
                                } else {
                                    sendRoomInfo(userId);  // A-1-1 房间信息
                                }
                                Logger.debug(TAG + " A-2-3CheckCanStart 重发 noMsgUserId=" + userId);
                            }
                        }
                    }
                }
            }
        }
        Logger.info(TAG + " A-2-3CheckCanStartis StartGame=" + isStartGame);
        if (isStartGame) {
            // Removing queued checks stops the 1 s polling before the view is told to start.
            checkStartHandler.removeMessages(MSG_CHECK_START);
            getView().showNoAnswer(null);
        } else {
            checkStartHandler.sendEmptyMessageDelayed(MSG_CHECK_START, 1000);
        }
    }

    /**
     * Sends type 31, with the current allUserInfos collection attached, to every id in the room,
     * the sender included.
     */
    public void broadcastUserInfos(){
        DuiZhanModel modelB = new DuiZhanModel();
        modelB.dzMsgType = 31;
        modelB.senderUserInfo = selfInfo;
        modelB.dzRoomInfo = roomInfo;
        modelB.allUserInfos = DZInfosCenter.allUserInfos; //队员信息
        for (String userId : userIds) {
            DZMessageSender.sendDuiZhanModel(userId, modelB,true);  // TYPE31  房主发送队员信息
        }
    }

    /**
     * 出题，队长会广播给其他人
     */
    public void startQuestion(String question, String startFont) {
        // Normalises the start character: an empty value becomes a random character, and a
        // multi-character value is cut to its last character, so a four-character idiom yields
        // only its final character.
        this.currentQuestion = question;
        if (TextUtils.isEmpty(startFont)) {
            startFont = IdiomChainHelper.randomChar();
        } else if (startFont.length() > 1) {
            startFont = IdiomChainHelper.lastChar(startFont);
        }
        this.currentStartFont = startFont;
        if (allRightAnswers == null) {
            allRightAnswers = new ArrayList<>();
        }
        // questionIndex equals the number of winning answers so far, so the first question gets 0
        // and each resolved round raises it by one, overwriting the field's initial 1.
        questionIndex = allRightAnswers.size();
        qaInfo = new DZQaInfo(currentQuestion, startFont, questionIndex);
        qaInfo.setAllRightAnswers(allRightAnswers);

        List<MoreIdiomInfo> moreIdioms = IdiomChainHelper.findIdioms(startFont);
        // candidateCount is 0 when the lookup returns null; it is set before refreshRound so the
        // view can read it.
        candidateCount = moreIdioms == null ? 0 : moreIdioms.size();
        getView().refreshRound();

        DuiZhanModel modelC = new DuiZhanModel();
        modelC.dzMsgType = 20;
        modelC.dzRoomInfo = roomInfo;
        modelC.senderUserInfo = selfInfo;
        modelC.dzQaInfo = qaInfo;
        // Only the leader sends the question (type 20) to the others and arms the 90 s answer
        // timeout; elsewhere this method just updates local state and the view.
        if (isLeader){
            for (String userId : userIds) {
                if (!userId.equals(selfInfo.getUserId())) {
                    // 房主发送
                    DZMessageSender.sendDuiZhanModel(userId, modelC,true);  // TYPE20  题目信息
                }
            }
            // 开启答题超时计时
            timeoutHandler.sendEmptyMessageDelayed(MSG_ANSWER_TIMEOUT, 90000L);
            questionStartTime = System.currentTimeMillis();
        }
        // Clearing these opens a new answer window; leaderHandleAnswer drops every answer while
        // answersResolved is true.
        pendingAnswers = null;
        answersResolved = false;
        // 展示题目
        getView().showRound(currentQuestion, startFont);
    }

    /**
     * 提交答案、广播答案  B-1-2
     */
    public void submitAnswer(String answer) {
        // The repeat toast only warns; the answer is still submitted. The leader stamps the time
        // locally and handles the answer directly, while a member sends it as type 21 to the
        // leader; both then pass it to the remaining players.
        UmengGameStats.reportFunctionPair("dz_idiomJieLong","抢答_提交成语数",false);
        MimcDzUserAnswer mimcDzUserAnswer = new MimcDzUserAnswer(currentQuestion, questionIndex, DZInfosCenter.currentRoom.getId() + "", answer, selfInfo);
        MimcDzUserAnswerInfos dzAns = new MimcDzUserAnswerInfos(21, mimcDzUserAnswer);
        // 重复接龙Toast提示
        if (isRepeatAnswer(mimcDzUserAnswer)) {
            String repeatMsg = "【" + currentQuestion + "—>" + answer + "】本次挑战您已经接过，若您是最佳答案则不再统计正确数目";
            ToastUtil.show(getView().getActivity(), repeatMsg);
        }
        if (isLeader) {
            // 队长答题
            mimcDzUserAnswer.setUserAnswerTime(System.currentTimeMillis());
            leaderHandleAnswer(mimcDzUserAnswer);
        } else {
            // B-1-2
            DZMessageSender.sendQaAnswerModel(DZInfosCenter.leaderUserId, dzAns,true);  // TYPE21 答案
        }
        // B-1-3  广播答案给除自己和队长以外的队员
        broadcastAnswer(dzAns);
    }

    private void broadcastAnswer(MimcDzUserAnswerInfos dzAns) {
        for (String uid : userIds) {
            // The leader is skipped because it has already received the answer or is the sender.
            if (!uid.equals(selfInfo.getUserId()) && !uid.equals(DZInfosCenter.leaderUserId)) {
                DZMessageSender.sendQaAnswerModel(uid, dzAns,false);// TYPE21 答案
            }
        }
    }

    // -------------------------------  退出房间  -------------------------------
    public void handleLeaderExit(){
        // On the leader, a pending next question is started at once from allRightAnswers.get(0),
        // the newest winner, and its delayed message is cancelled. A new leader is then elected,
        // every other player gets type 40, carrying the new id when one exists, and only then does
        // this instance step down.
        String newLeaderId = "";
        if (isLeader) {
            // Q-6-5 队长退出  选择新队长 广播
            // 在选队长之前展示下一题
            String nextQuestion = timeoutHandler.hasMessages(MSG_NEXT_QUESTION) && !CollectionUtils.isEmpty(allRightAnswers) ? allRightAnswers.get(0).userAnswer : null;
            Logger.debug(TAG + " noticeOtherMeExist 队长退出 " + nextQuestion);
            if (!TextUtils.isEmpty(nextQuestion)) {
                Logger.debug(TAG + " noticeOtherMeExist 队长退出 下一题提前开始 " + nextQuestion);
                startQuestion(nextQuestion, IdiomChainHelper.lastChar(nextQuestion));
                timeoutHandler.removeMessages(MSG_NEXT_QUESTION);
            }
            // 队长退出  选择新队长 广播
            newLeaderId = electNewLeader();
        }
        // 通知队员队长退出
        for (String userId : userIds) {
            if (!userId.equals(selfInfo.getUserId())) {
                DuiZhanModel modelQ = new DuiZhanModel();
                modelQ.dzMsgType = 40;
                modelQ.dzRoomInfo = roomInfo;
                modelQ.senderUserInfo = selfInfo;
                modelQ.dzQaInfo = qaInfo;
                if (isLeader && !TextUtils.isEmpty(newLeaderId)) {
                    // 队长 Q-6-5-1  一个人下线，其他人收到广播之后，如果这个人是队长，那得改变队长  newLeaderId
                    modelQ.extraStringInfos = newLeaderId;
                }
                DZMessageSender.sendDuiZhanModel(userId, modelQ,false);  // TOPY40  队长退出 或 队员退出
            }
        }
        // 更换队长
        if (isLeader && !TextUtils.isEmpty(newLeaderId)) {
            // Stepping down comes after the notification loop because that loop attaches
            // newLeaderId only while isLeader is still true.
            isLeader = false;
            DZInfosCenter.setLeaderUserId(newLeaderId);
        }
    }

    // Q-6-5 队长退出  选择新队长
    public String electNewLeader() {
        // Takes the first online user in allUserInfos order other than self. If there is none it
        // returns an empty string, no type 12 messages go out, and handleLeaderExit keeps isLeader
        // unchanged.
        DZUserInfo next = null;
        // Q-6-5  选择新队长string
        for (DZUserInfo info : DZInfosCenter.allUserInfos) {
            if (info.isOnLine() && !info.getUserId().equals(selfInfo.getUserId())) {
                next = info;
                break;
            }
        }
        String newLeaderId = "";
        if (next != null) {
            newLeaderId = next.getUserId();
            Logger.info(TAG + " noticeOtherUpdateLeader 更换队长 next=" + next.getName() + "  " + newLeaderId);
            for (String userId : userIds) {
                if (!userId.equals(selfInfo.getUserId())) {
                    DuiZhanModel modelR = new DuiZhanModel();
                    modelR.dzMsgType = 12;
                    modelR.dzRoomInfo = roomInfo;
                    modelR.senderUserInfo = selfInfo;
                    modelR.dzQaInfo = qaInfo;
                    modelR.extraStringInfos = newLeaderId;
                    DZMessageSender.sendDuiZhanModel(userId, modelR,true);  // TYPE12 更换队长
                }
            }
        } else {
            Logger.info(TAG + " noticeOtherUpdateLeader 更换队长 next=null");
        }
        return newLeaderId;
    }

    // -------------------------------  队长处理答案 -------------------------------
    public String currentQuestion;   // 题目
    public String currentStartFont;  // 起始字符
    /**
     * Winning answers, newest first; its size drives questionIndex.
     */
    public List<MimcDzUserAnswer> allRightAnswers;// 所有正确接龙
    public int candidateCount; // 由题目产生的成语个数
    public int questionIndex = 1;// 用于展示进行到第几题
    public DZQaInfo qaInfo;

    /**
     * Valid answers for the current question; null or empty means the 3 s window has not yet been
     * armed.
     */
    public List<MimcDzUserAnswer> pendingAnswers;
    private boolean answersResolved;// 本题已选出最佳答案
    public static final int MSG_ANSWER_TIMEOUT = 101;
    public static final int MSG_NEXT_QUESTION = 102;
    /**
     * Static, so every presenter instance shares it; it is set when the leader issues a question.
     */
    public static long questionStartTime;
    public Handler timeoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_ANSWER_TIMEOUT:
                    timeoutHandler.removeMessages(MSG_ANSWER_TIMEOUT);
                    resolveAnswers();
                    break;
                case MSG_NEXT_QUESTION:
                    // obj carries the winning idiom set in resolveAnswers; its last character
                    // becomes the next start character.
                    String userAnswer = ((String) msg.obj);
                    String lastChar = IdiomChainHelper.lastChar(userAnswer);
                    startQuestion(userAnswer, lastChar);
                    timeoutHandler.removeMessages(MSG_NEXT_QUESTION);
                    break;
                default:
                    break;
            }
        }
    };

    // 队长  处理答案  所有人都答完会进入 resolveAnswers
    public void leaderHandleAnswer(MimcDzUserAnswer mimcDzUserAnswer) {
        // The answer must start with currentStartFont and the round must still be open, or it is
        // dropped without starting any timer. The first accepted answer replaces the 90 s timeout
        // with a 3 s window; later ones just join. Example: with 3 players, valid answers at t and
        // t+1 s resolve at t+3 s, while a third at t+2 s resolves at once.
        String userIdiom = mimcDzUserAnswer.getUserAnswer();
        // 答案合法的处理  B-1-5
        if (!userIdiom.startsWith(currentStartFont)) {
            Logger.info(TAG + " leaderHanleUserAnswer error curStartFont=" + currentStartFont + "  userIdiom=" + userIdiom);
            return;
        }
        // 本题已出结果，等待下一题
        if (answersResolved) {
            return;
        }
        // 答案合法的处理  B-1-5
        if (CollectionUtils.isEmpty(pendingAnswers)) {
            pendingAnswers = new ArrayList<>();
            // 答案合法启动第一个答案 3s  倒计时
            timeoutHandler.removeMessages(MSG_ANSWER_TIMEOUT);
            timeoutHandler.sendEmptyMessageDelayed(MSG_ANSWER_TIMEOUT, 3000L);
        }
        // 答案合法的处理 B-1-5
        pendingAnswers.add(mimcDzUserAnswer);
        // Reaching the room size ends the window early instead of waiting out the timer.
        if (pendingAnswers.size() >= userIds.size()) {
            // 答案满了  B-1-6
            timeoutHandler.removeMessages(MSG_ANSWER_TIMEOUT);
            resolveAnswers();
        }
    }

    // 最早提交的答案即最佳答案，广播结果  B-4-1
    public void resolveAnswers() {
        // With no pending answers, the current question is shown as unanswered. Otherwise the
        // answer with the smallest time wins, the round is marked resolved, the winner is recorded
        // and shown, and type 22 with all pending answers and the winner's id goes to the others.
        // The next question is then scheduled in 5 s, or the view is told no chain continues from
        // the winning idiom.
        if (CollectionUtils.isEmpty(pendingAnswers)) {
            resolveNoAnswer();
            UmengGameStats.reportFunctionPair("dz_idiomJieLong","抢答_成语无人接",false);
        } else {
            // 有人接  最快答案 B-4-1
            MimcDzUserAnswer bestAnswer = null;
            for (MimcDzUserAnswer answer : pendingAnswers) {
                // The strict comparison keeps the first-listed answer among equal times.
                if (bestAnswer == null || bestAnswer.getUserAnswerTime() > answer.getUserAnswerTime()) {
                    bestAnswer = answer;
                }
            }
            answersResolved = true;
            String bestAnswerUserId = bestAnswer.getDzUserInfo().userId;
            Logger.debug(TAG + " 最佳答案：" + bestAnswer.getUserAnswer() + "  " + bestAnswer.getDzUserInfo().getName());
            recordAnswer(bestAnswer);
            // UI显示最佳答案  B-4-1
            getView().showBestAnswer(pendingAnswers, bestAnswerUserId);
            MimcDzUserAnswerInfos modelResultInfos = new MimcDzUserAnswerInfos(22, pendingAnswers, bestAnswerUserId);
            // 发送结果到各个用户  B-4-1
            for (String userId : userIds) {
                if (!userId.equals(selfInfo.getUserId())) {
                    DZMessageSender.sendQaAnswerModel(userId, modelResultInfos,true);  // TYPE22 结果
                }
            }
            // 开始下一题
            String nextQuestion = bestAnswer.userAnswer;
            if (allRightAnswers == null) {
                allRightAnswers = new ArrayList<>();
            }
            // Inserting at index 0 keeps the newest winner first, which handleLeaderExit reads as
            // the next question.
            allRightAnswers.add(0, bestAnswer);
            boolean hasIdomChain = IdiomChainHelper.hasChainIdiom(nextQuestion, 1);
            UmengGameStats.reportFunctionPair("dz_idiomJieLong","抢答_接龙过关数",false);
            if (hasIdomChain) {
                // 进入下一题
                Message msg = timeoutHandler.obtainMessage(MSG_NEXT_QUESTION);
                msg.obj = (Object) nextQuestion;
                // 下一题倒计时  B-5-1
                timeoutHandler.sendMessageDelayed(msg, 5000L);
            } else {
                UmengGameStats.reportFunctionPair("dz_idiomJieLong","抢答_成语无可接",false);
                // 展示进入血战阶段
                getView().showNoAnswer(nextQuestion);
            }
        }
    }

    public void resolveNoAnswer() {
        // 无人接，展示当前题目无人接龙
        getView().showNoAnswer(currentQuestion);
    }

    /**
     * Skips a null answer or one without user info. The answer is added to that user's list unless
     * the same question and answer pair is already there. The list is then stored back, which is
     * needed because getUserAnswers hands out an unstored new list for users with no wins.
     */
    public void recordAnswer(MimcDzUserAnswer answer) {
        if (answer == null || answer.getDzUserInfo() == null) {
            return;
        }
        if (userAnswersMap == null) {
            userAnswersMap = new HashMap<>();
        }
        String userId = answer.getDzUserInfo().getUserId();
        List<MimcDzUserAnswer> userAnswers = getUserAnswers(userId);
        // 判断重复接龙
        if (!isRepeatAnswer(answer)) {
            userAnswers.add(answer);
        }
        userAnswersMap.put(userId, userAnswers);
        // 刷新列表显示
        getView().refreshPlayers();
    }

    /**
     * Maps each user id to that user's recorded winning answers; countUserAnswers reads it for
     * scores.
     */
    public Map<String, List<MimcDzUserAnswer>> userAnswersMap = new HashMap<>();  // 用户id <--> 答案列表

    // 获取用户所有答案 用户id 列表
    public List<MimcDzUserAnswer> getUserAnswers(String userId) {
        // Never returns null: a missing or empty entry yields a new empty list that is not in the
        // map, so adding to it has no lasting effect unless it is put back.
        List<MimcDzUserAnswer> answers = userAnswersMap.get(userId);
        if (CollectionUtils.isEmpty(answers)) {
            answers = new ArrayList<>();
        }
        return answers;
    }

    public boolean isRepeatAnswer(MimcDzUserAnswer answer) {
        // Builds a key from the question followed by the answer, so question "AB" with answer "CD"
        // gives "ABCD", and compares it with the same key of each recorded win of that user;
        // pending answers are not checked.
        boolean isRepeat = false;
        List<MimcDzUserAnswer> temp = getUserAnswers(answer.getDzUserInfo().getUserId());
        if (!CollectionUtils.isEmpty(temp)) {
            String answerStr = answer.getQuestion() + answer.getUserAnswer();
            for (MimcDzUserAnswer item : temp) {
                String itemStr = item.getQuestion() + item.getUserAnswer();
                if (answerStr.equals(itemStr)) {
                    isRepeat = true;
                }
            }
        }
        Logger.debug(TAG + " isRepeatJieLong  是否重复接龙=" + isRepeat);
        return isRepeat;
    }

    // 获取用户接龙成功数
    public int countUserAnswers(String userId) {
        // Equals the user's distinct recorded wins, since recordAnswer skips repeated question and
        // answer pairs.
        return getUserAnswers(userId).size();
    }
}
