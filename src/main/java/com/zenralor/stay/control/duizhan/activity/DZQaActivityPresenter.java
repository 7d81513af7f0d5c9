/*
 * Runs one shared idiom-chain match on the client, where the player who starts the game becomes
 * leader and invites every room member. It then polls until enough members have joined or a
 * timeout passes, and deals questions whose head character every answer must start with. Answers
 * enter through submitAnswer, and the leader gathers them into leaderAnswers through
 * onLeaderAnswer. A round ends when the waitJLMillis deadline fires or the head character's known
 * idioms are all used. finishRound then picks the best answer, stores per-user history in
 * userAnswerMap, broadcasts the result, and queues the next question from an answer that can
 * itself be chained.
 */
package com.zenralor.stay.control.duizhan.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lanrivel.pub.util.common.CollectionUtils;
import com.lanrivel.pub.util.common.Logger;
import com.lanrivel.pub.util.common.ToastUtil;
import com.zenralor.stay.base.mvp.BaseActivityPresenter;
import com.zenralor.stay.classify.moreidiom.model.MoreIdiomInfo;
import com.zenralor.stay.control.duizhan.model.DZQaInfo;
import com.zenralor.stay.control.duizhan.model.DZRoomInfo;
import com.zenralor.stay.control.duizhan.model.DZUserInfo;
import com.zenralor.stay.control.duizhan.model.DuiZhanModel;
import com.zenralor.stay.control.duizhan.model.MimcDzUserAnswer;
import com.zenralor.stay.control.duizhan.model.MimcDzUserAnswerInfos;
import com.zenralor.stay.control.duizhan.msg.DZMessageSender;
import com.zenralor.stay.control.duizhan.util.DZConfig;
import com.zenralor.stay.control.duizhan.util.DZInfosCenter;
import com.zenralor.stay.control.duizhan.util.IdiomChainHelper;
import com.zenralor.stay.util.aumeng.UmengGameStats;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/*
共答接龙的题目与答案处理，帮助activity分担数据逻辑
 */
public class DZQaActivityPresenter extends BaseActivityPresenter{
    public static final String TAG = "DZQAActivityPs";
    /**
     * Set only on the client that starts the game; checkCanStart measures its join wait from this
     * moment.
     */
    public long startTime = 0;
   /**
    * Static, so it is shared by every presenter instance; updated each time the leader deals a
    * question.
    */
   public  static long lastStartTime = 0;
    public boolean isLeader;
    public  DZRoomInfo roomInfo;
    public List<String> userIdList;
    public DZUserInfo selfInfo;

    public static final int MSG_CHECK_START =2101;
    /**
     * Repeats checkCanStart: the first check comes 3000 ms after initRoom, then one every 1000 ms
     * until the game starts.
     */
    public Handler checkStartHandler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what ==MSG_CHECK_START){
                checkCanStart();
            }
        }
    };


    //以下是队长本地控制的参数
    public int roundNo = 1;//当前局数
    /**
     * Keyed by user id and filled only by recordRoundAnswers when a round ends, so answers from
     * the round still open are not in it yet.
     */
    public Map<String ,List<MimcDzUserAnswer>> userAnswerMap = new HashMap<>();//用户答过的历史记录,用来剔除重复答案
    public String question;//当前轮的题目
    public String startChar;//当前轮头字
    public int maxIdiomNum;//可接成语的数量
    public DZQaInfo qaInfo;//jl消息
    /**
     * Answers accepted in the open round, with one entry per user whose idiom list grows;
     * startQuestion resets it to null.
     */
    public List<MimcDzUserAnswer> leaderAnswers;
    /**
     * One entry per finished round that had answers, newest at index 0; its size becomes roundNo
     * in startQuestion.
     */
    public List<MimcDzUserAnswer> allRightAnswers;//每轮的正确答案

    public DZJLGongDaActivity activity;

    public static final int MSG_NEXT_ROUND =101;
    public static final int MSG_NEXT_QUESTION_PRE =102;
    /**
     * Holds the same string as the obj of the queued MSG_NEXT_QUESTION_PRE message, because
     * handleLeaderExit cannot read a queued message; it is read only while hasMessages reports
     * that message.
     */
    private String pendingNextQuestion;//已延迟发送的下一题
    /**
     * MSG_NEXT_ROUND is the leader's answer deadline; MSG_NEXT_QUESTION_PRE carries the next
     * question as its obj.
     */
    public Handler timeoutHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case MSG_NEXT_ROUND:
                    timeoutHandler.removeMessages(MSG_NEXT_ROUND);
                    finishRound();//进入下一轮

                    break;
                case MSG_NEXT_QUESTION_PRE://下一个题目提前开始
                    String question = (String) msg.obj;
                    // The new head character is the last character of the chosen answer, so the
                    // chain continues from it.
                    startQuestion(question,IdiomChainHelper.lastChar((String) msg.obj));
                    timeoutHandler.removeMessages(MSG_NEXT_QUESTION_PRE);
                    break;
            }
        }
    };

    public DZQaActivityPresenter(DZJLGongDaActivity activity){
        this.activity = activity;
    }

    @Override
    public DuiZhanQaView getView() {
        // When the base presenter has no view, one is rebuilt from the activity; with a null
        // activity, null is still returned.
        DuiZhanQaView view =  (DuiZhanQaView) super.getView();
        if(view==null ){
            Logger.d(TAG +" getmView  异常处理******前"+" activity="+activity+"  view="+view);
            if(activity!=null)view=  (DuiZhanQaView) obtainView(activity);
            Logger.d(TAG +" getmView  异常处理******后"+" activity="+activity+"  view="+view);
        }
        return view;
    }

    //**************自己的逻辑

    /*
    A-2   自己是选择队长还是队员根据startGame
     */
    public void initRoom(boolean startGame) {
        // Reads the room from DZInfosCenter, so the shared room must be set before this is called.
        roomInfo = DZInfosCenter.currentRoom;
        isLeader = startGame;
        userIdList = roomInfo.getUserIdList();
        selfInfo = DZInfosCenter.buildSelfUserInfo(startGame);
        // Registering self here makes allUserInfos include this player when checkCanStart counts
        // joined users.
        DZInfosCenter.putUserInfo(selfInfo);
        if(startGame){//开始游戏的人就是队长
            startTime = System.currentTimeMillis();
            checkStartHandler.sendEmptyMessageDelayed(MSG_CHECK_START,3000);
            DZInfosCenter.leaderUserId = selfInfo.getUserId();
            //给每个人发送加入房间消息
            for (String userId:userIdList) {
                sendJoinRequest(userId);
            }
        }
    }

    private void sendJoinRequest(String userId) {
        DuiZhanModel message = new DuiZhanModel();
        // Message type 10, carrying sender and room; the false flag asks for no feedback, as the
        // call's comment says.
        message.dzMsgType = 10;
        message.senderUserInfo = selfInfo;
        message.dzRoomInfo = roomInfo;
        DZMessageSender.sendDuiZhanModel(userId, message ,false);//不需要反馈
    }


    /*
    判断是否开始，管理者读取队列，没有收到的重发，超时直接开始
     */
    public void checkCanStart() {
        boolean isStartGame ;//生强制开打标志
        //取出所有游戏成员X 要和一开始传过来保持一致，和真实在线的X
        if(CollectionUtils.isEmpty(DZInfosCenter.allUserInfos)){//如果里边是空的，肯定是没有收到响应消息
            isStartGame=false;
        }else{
            int joinedUserSize= DZInfosCenter.allUserInfos.size();
            // Example: with 4 ids and 2 joined at 3500 ms, the game does not start and the missing
            // ids get a resend. At 5000 ms or later it starts anyway.
            if(joinedUserSize>=userIdList.size()){
                isStartGame=true;
                Logger.d(TAG + " A-2-3CheckCanStart allUserInfos enough，start game");
            }else {
                long distence = System.currentTimeMillis()-startTime;
                Logger.d(TAG + " A-2-3CheckCanStart joinedUserSize="+joinedUserSize +"  needSize="+userIdList.size() +"  distence="+distence);
                if(distence>=5000){//超过5秒直接开始
                   Logger.d(TAG + " A-2-3CheckCanStart time out ,start game "+(userIdList.size()-DZInfosCenter.allUserInfos.size()));//输出未加入人数
                    isStartGame=true;
                }else{
                    isStartGame = false;
                    //没有强制开始的话，要反馈给未响应的 重复发
                    if(distence>3000){
                        for (String userId:userIdList) {
                            DZUserInfo userInfo = DZInfosCenter.getUserInfo(userId);
                            if(userInfo==null){
                                // If this player's own entry is missing, it is restored locally
                                // instead of sent over the network.
                                if(userId.equals(DZInfosCenter.getDzUserId())){//如果是自己就不用发了，直接放入自己的信息
                                    DZInfosCenter.putUserInfo(selfInfo);
                                }else{
                                    sendJoinRequest(userId);
                                }
                                Logger.w(TAG + " A-2-3CheckCanStart 重发 "+" noMsgUserId="+userId);
                            }
                        }
                    }
                }

            }
        }
        Logger.d(TAG + " A-2-3CheckCanStartis StartGame="+isStartGame);
        if(isStartGame){
            checkStartHandler.removeMessages(MSG_CHECK_START);//取消掉再开始
            // showNoAnswer with null is used only to move the view forward into the game.
            getView().showNoAnswer(null);//无意义 只要跳转
        }else {
            checkStartHandler.sendEmptyMessageDelayed(MSG_CHECK_START,1000);//1秒检测一次
        }
    }

    /*
    队长通知所有人房间成员
     */
    public void broadcastRoomUsers(){
        DuiZhanModel message = new DuiZhanModel();
        // Message type 31 carries the whole allUserInfos list and asks for feedback; every id in
        // the list gets it, self included.
        message.dzMsgType = 31;
        message.senderUserInfo = selfInfo;
        message.dzRoomInfo = roomInfo;
        message.allUserInfos = DZInfosCenter.allUserInfos;
        for(String userId :userIdList){
            DZMessageSender.sendDuiZhanModel(userId, message , true);
        }
    }

//    发题目
    public void startQuestion(String question,String startCharString) {
        //准备question
        this.question =question;
        //准备头字
        String startChar =startCharString;
        // An empty head gets a random character. A string longer than one character is cut to its
        // last character, so a whole idiom can be passed in.
        if(TextUtils.isEmpty(startChar)){
            startChar = IdiomChainHelper.randomChar();
        }else if(startChar.length()>1){
            startChar = IdiomChainHelper.lastChar(startChar);
        }

        this.startChar = startChar;
        if(allRightAnswers==null){
            allRightAnswers=new ArrayList<>();
        }
        // roundNo counts only finished rounds that had answers, so the first question is round 0.
        // A round with no answers leaves the number unchanged.
        roundNo =allRightAnswers.size();
        qaInfo =new DZQaInfo(question,startChar,roundNo);
        qaInfo.setAllRightAnswers(allRightAnswers);
        List<MoreIdiomInfo> moreIdiomInfos = IdiomChainHelper.findIdioms(startChar);
        // onLeaderAnswer ends the round early once this many idioms are in. A null lookup gives 0,
        // so the first accepted answer ends the round.
        maxIdiomNum =moreIdiomInfos==null?0:moreIdiomInfos.size();
        //显示题目
        getView().refreshRound();
        //发送消息
        DuiZhanModel message = new DuiZhanModel();
        message.dzMsgType = 20;
        message.dzRoomInfo = roomInfo;
        message.senderUserInfo = selfInfo;
        message.dzQaInfo = qaInfo;
        // Only the leader sends the question to others and starts the deadline; on other clients
        // this only updates local state and the view.
        if(isLeader){
            for(String userId :userIdList){
                if(userId.equals(selfInfo.getUserId()))continue;
                DZMessageSender.sendDuiZhanModel(userId, message , true);
            }
//            发送完发送队长消息回答超时倒计时
            timeoutHandler.sendEmptyMessageDelayed(MSG_NEXT_ROUND, DZConfig.waitJLMillis);
            lastStartTime = System.currentTimeMillis();
        }
        // Cleared after qaInfo is built, so the new round starts with no accepted answers.
        leaderAnswers = null;
        //显示问题
        getView().showRound(this.question, startChar);
    }



    /*
   提交答案
     */
    public void submitAnswer(String putIdiom){
        //所有答案检测是否已经接过这个答案了
        boolean isRepeat = false ;
        // Checks for a repeat only against leaderAnswers as this client holds it; a repeat is
        // rejected with a toast before anything is sent.
        if (CollectionUtils.isEmpty(leaderAnswers)) {
            isRepeat = false;
        } else {
            for (MimcDzUserAnswer userAnswer : leaderAnswers) {//遍历本轮答案检测重复
                if (!CollectionUtils.isEmpty(userAnswer.getUserAnswerList()) && userAnswer.getUserAnswerList().contains(putIdiom)) {
                    isRepeat = true;
                }
            }
        }
        if(isRepeat){
            ToastUtil.show(getView().getActivity(), putIdiom + "已经被接过了");
            return;
        }
        //            友盟统计
        UmengGameStats.reportFunctionPair("dz_idiomJieLong","共答_提交成语数",false);
        MimcDzUserAnswer userAnswer = new MimcDzUserAnswer(question,roundNo,DZInfosCenter.currentRoom.getId()+"",putIdiom,selfInfo);
        MimcDzUserAnswerInfos answerInfos = new MimcDzUserAnswerInfos(21,userAnswer);
        String msg = "";
        // A repeat from an earlier round only triggers a warning; the answer is still submitted.
        if(isRepeatAnswer(userAnswer.getDzUserInfo().getUserId(),userAnswer.getQuestion(),putIdiom)){
            msg = "【"+question+"—>"+putIdiom+"】本次挑战您已经接过，若您是最佳答案则不再统计正确数目";
            ToastUtil.showLong(getView().getActivity(), msg);
        }
        if(isLeader){//如果本地就是队长，自己给自己发
            // Only the leader stamps the answer time here; a member sends its answer without
            // setting it.
            userAnswer.setUserAnswerTime(System.currentTimeMillis());
            onLeaderAnswer(userAnswer);
        }else{
            //本地先存起来，再发给队长
            addAnswerToRound(userAnswer);
            DZMessageSender.sendQaAnswerModel(DZInfosCenter.leaderUserId, answerInfos, true);//发给队长
        }
        broadcastAnswer(answerInfos);
    }

    private void broadcastAnswer( MimcDzUserAnswerInfos answerInfos) {
        for(String userId :userIdList){
            // The leader is skipped because it already received the answer, with feedback, in
            // submitAnswer; on the leader itself both tests match the same id.
            if(userId.equals(selfInfo.getUserId()) ||userId.equals(DZInfosCenter.leaderUserId))continue;
            DZMessageSender.sendQaAnswerModel(userId, answerInfos, false);
        }
    }

    /*
    自己退出了，通知其他人
     */
    public void handleLeaderExit() {
        if(isLeader){//如果有提前准备的下一题，先开始
            // A question already queued is started at once, so the remaining players get it and
            // the deadline is armed before leadership moves.
            String nextQuestion = timeoutHandler.hasMessages(MSG_NEXT_QUESTION_PRE) ? pendingNextQuestion : null;
            Logger.w(TAG+" noticeOtherMeExist 队长退出 "+nextQuestion);
            if(!TextUtils.isEmpty(nextQuestion)){
                Logger.w(TAG+" noticeOtherMeExist 队长退出 下一题提前开始 "+nextQuestion);
                startQuestion(nextQuestion,IdiomChainHelper.lastChar(nextQuestion));
                timeoutHandler.removeMessages(MSG_NEXT_QUESTION_PRE);
            }
        }
        // Stays empty on a member, or when no other online player can take over.
        String nextLeaderId ="";
        if(isLeader){//如果是队长就移交队长
            nextLeaderId=electNewLeader();
        }

        for(String userId :userIdList){
            if(userId.equals(selfInfo.getUserId()))continue;//不通知自己
            DuiZhanModel message = new DuiZhanModel();
            message.dzMsgType = 40;//通知退出
            message.dzRoomInfo = roomInfo;
            message.senderUserInfo = selfInfo;
            message.dzQaInfo = qaInfo;
            // The exit notice carries the new leader id, the same value sent in the type 12
            // messages from electNewLeader.
            if(isLeader&&!TextUtils.isEmpty(nextLeaderId)){//如果是队长就移交队长
                message.extraStringInfos = nextLeaderId;
            }
            DZMessageSender.sendDuiZhanModel(userId, message , false);
        }
        // The leader role is dropped locally only when a successor was found; otherwise this
        // client stays leader.
        if(isLeader&&!TextUtils.isEmpty(nextLeaderId)){//如果是队长就移交队长
            isLeader = false;
            DZInfosCenter.setLeaderUserId(nextLeaderId);
        }
    }

    /*
    选出第一个在线的其他成员作为新队长，并通知其他人
     */
    public String electNewLeader() {
        String nextLeaderId = "";
        DZUserInfo nextLeader = null;
        // Picks the first online player other than self, in allUserInfos order, so the order of
        // that list decides who takes over.
        for (DZUserInfo info : DZInfosCenter.allUserInfos) {
            if (info.isOnLine()) {
                if (!info.getUserId().equals(selfInfo.getUserId())) {
                    nextLeader = info;
                    break;
                }
            }
        }
        //在线的人里边选第一个
        if (nextLeader != null) {
            nextLeaderId = nextLeader.getUserId();
            Logger.d(TAG + " noticeOtherUpdateLeader 更换队长 " + "next=" + nextLeader.getName() + "  " + nextLeaderId);
            for (String userId : userIdList) {
                if (userId.equals(selfInfo.getUserId())) continue;//除去自己
                DuiZhanModel message = new DuiZhanModel();
                // Each other player gets this message here and the exit notice from
                // handleLeaderExit afterwards.
                message.dzMsgType = 12;//通知更换队长
                message.dzRoomInfo = roomInfo;
                message.senderUserInfo = selfInfo;
                message.dzQaInfo = qaInfo;
                message.extraStringInfos = nextLeaderId;
                DZMessageSender.sendDuiZhanModel(userId, message, true);
            }
        } else {
            Logger.d(TAG + " noticeOtherUpdateLeader 更换队长 " + "next=null");
        }
        return nextLeaderId;
    }

    /*
    队长处理答案，本轮可接的成语都接完了就直接结束本轮
     */
    public void onLeaderAnswer(MimcDzUserAnswer userAnswer) {
        addAnswerToRound(userAnswer);
        // Still null when the only answers so far failed the head-character test, so no count or
        // early finish happens.
        if (leaderAnswers == null) return;
        int alreadyJLIdiomNum = 0;
        for (MimcDzUserAnswer answer : leaderAnswers) {
            if (answer.getUserAnswerList() != null) {
                alreadyJLIdiomNum += answer.getUserAnswerList().size();
            }
        }
        Logger.d(TAG + " leaderHanleUserAnswer alreadyJLIdiomNum=" + alreadyJLIdiomNum + "  canJLIdiomNum=" + maxIdiomNum);
        // Example: with maxIdiomNum 3, user A holding two idioms and user B one, the sum is 3. The
        // deadline is cancelled and the round ends now.
        if (alreadyJLIdiomNum >= maxIdiomNum) {
            timeoutHandler.removeMessages(MSG_NEXT_ROUND);
            finishRound();
        }
    }

    /*
    如果答案首字正确，更新到本轮答案
     */
    protected void addAnswerToRound(MimcDzUserAnswer userAnswer) {
        String putIdiom =userAnswer.getUserAnswer();
        List<String> userAnswerList = new ArrayList<>();
        userAnswerList.add(putIdiom);
        // The incoming answer's list is reset to just this idiom, so a new entry always counts as
        // one.
        userAnswer.setUserAnswerList(userAnswerList);//只保存一条回答
        if(!putIdiom.startsWith(startChar)){//首字不对，直接返回
            Logger.d(TAG + " leaderHanleUserAnswer error curStartFont="+startChar +"  putIdiom="+putIdiom);
            return;
        }
        //可以加进去
        if(CollectionUtils.isEmpty(leaderAnswers)){
            leaderAnswers=new ArrayList<>();
            leaderAnswers.add(userAnswer);
            Logger.d(TAG + " leaderHanleUserAnswer 第一个直接put="+userAnswer);
        }else{
            MimcDzUserAnswer samePUserAnswerInfos = null;
            boolean isRepeat = false ;//本轮已有人提交过
            // One pass both flags an idiom someone already gave and finds this user's existing
            // entry.
            for (MimcDzUserAnswer userAnswer1: leaderAnswers) {//检测重复，并找到该用户本轮的答案
                if (!CollectionUtils.isEmpty(userAnswer1.getUserAnswerList()) && userAnswer1.getUserAnswerList().contains(putIdiom)) {
                    Logger.d(TAG + " leaderHanleUserAnswer 答案已经有人提交了 putIdiom="+putIdiom+"  user="+userAnswer1.getDzUserInfo().getName());
                    isRepeat = true ;
                }
                if(userAnswer1.getDzUserInfo().getUserId().equals(userAnswer.getDzUserInfo().getUserId())){
                    samePUserAnswerInfos = userAnswer1;//记录可以添加的对象
                }
            }
            if(!isRepeat){//如果本轮没被人接过
                    if(samePUserAnswerInfos==null) {
                        leaderAnswers.add(userAnswer);//如果这个用户没有回答过，直接添加
                        Logger.d(TAG + " leaderHanleUserAnswer 用户历史为空，直接加入=" + userAnswer);
                    }else{
                        //如果有说明是第二次添加
                        List<String > responseAnswers =samePUserAnswerInfos.getUserAnswerList();
                        // A missing list is replaced by a new one, which the loop below attaches
                        // to the user's entry.
                        if(responseAnswers==null) responseAnswers=new ArrayList<>();
                        responseAnswers.add(putIdiom);
                        for (MimcDzUserAnswer userAnswer1: leaderAnswers) {
                            if(userAnswer1.getDzUserInfo().getUserId().equals(userAnswer.getDzUserInfo().getUserId())){
                                userAnswer1.setUserAnswerList(responseAnswers);
                                Logger.d(TAG + " leaderHanleUserAnswer 用户有历史，修改更新=" + responseAnswers);
                            }
                        }
                    }
            }
        }
    }


    /*
    进入下一轮，队长判断
     */
    public void finishRound() {
        //答案为空，直接发起下一轮
        if (CollectionUtils.isEmpty(leaderAnswers)) {//如果没人接，每个人都更新下一轮
            // With no answers, the current question is shown again; nothing is broadcast and no
            // history is recorded.
            showQuestion();
        } else {
            //取出这轮最佳答案
            MimcDzUserAnswer bestUserAnswerInfo = null;//第一个设为赢家
            List<String > allAnswers = new ArrayList<>();
            for (MimcDzUserAnswer userAnswer: leaderAnswers) {
                if (bestUserAnswerInfo==null) {
                    bestUserAnswerInfo = userAnswer;
                }else{//回答数更多的为最佳答案
                        // The entry with the most idioms wins, and ties keep the earlier entry.
                        // Example: A with 2, B with 2 and C with 3 gives C; A with 2 and B with 2
                        // gives A.
                        if (userAnswer.getUserAnswerSize() > bestUserAnswerInfo.getUserAnswerSize()) {
                        bestUserAnswerInfo = userAnswer;
                    }//数量相同谁在前边算谁的。
                }
                if(userAnswer.getUserAnswerSize()>0)
                    allAnswers.addAll(userAnswer.getUserAnswerList());//只统计了答案的成语 不是问题加成语
            }
            String bestResponsePeople = bestUserAnswerInfo.getDzUserInfo().userId;
            Logger.w(TAG + " 最佳答案："+bestUserAnswerInfo.getUserAnswerList()+"  "+bestUserAnswerInfo.getDzUserInfo().getName());
            // History is stored before the view is refreshed, so refreshPlayers sees the new
            // counts.
            recordRoundAnswers(leaderAnswers);//记录每轮答案
            //显示本地当前答案
            getView().showBestAnswer(leaderAnswers, bestResponsePeople);
            // Message type 22 carries every round answer and the winner's id.
            MimcDzUserAnswerInfos laststepMessage = new MimcDzUserAnswerInfos(22,leaderAnswers,bestResponsePeople);
            //发送公布答案消息
            for(String userId :userIdList){
                if(userId.equals(selfInfo.getUserId()))continue;
                DZMessageSender.sendQaAnswerModel(userId, laststepMessage , true);
            }
            String question4Next=null;//下一题的成语
            if(allRightAnswers==null){
                allRightAnswers=new ArrayList<>();
            }

            MimcDzUserAnswer bestMaxResponse = bestUserAnswerInfo;

            // The inner break stops only the inner loop; the outer loop keeps going. So the last
            // entry with a chainable idiom sets both the next question and the answer kept in
            // allRightAnswers, even over the best answer. Example: A's X and B's Y are both
            // chainable, so Y is used.
            for (MimcDzUserAnswer userAnswer: leaderAnswers) {
                if(userAnswer.getUserAnswerSize()>0){
                    for (String itemAnswer: userAnswer.getUserAnswerList()) {
                        if(IdiomChainHelper.hasChainIdiom(itemAnswer,2)){
                            question4Next=itemAnswer;//选择有下一个的第一个
                            bestMaxResponse=  userAnswer;
                            break;
                        }
                    }
                }
            }
            // Inserting at index 0 keeps the newest round first and raises the next roundNo by
            // one.
            allRightAnswers.add(0,bestMaxResponse);//把本轮加入整体
            if(!TextUtils.isEmpty(question4Next)){//有可接的下一题，延迟开始
                Message msg = timeoutHandler.obtainMessage(MSG_NEXT_QUESTION_PRE);
                msg.obj =question4Next;
                pendingNextQuestion = question4Next;
                // After 5000 ms, timeoutHandler passes the string to startQuestion with its last
                // character as the head.
                timeoutHandler.sendMessageDelayed(msg,5000);//答案上的等待时间
            }else{
                // With no chainable answer, question4Next is null here, the same signal
                // checkCanStart uses.
                getView().showNoAnswer(question4Next);
            }
        }
    }

    public void showQuestion() {//只是问题 没人回答 复位都不用了
        getView().showNoAnswer(question);
    }

    /**
     * 记录本次的答案
     *
     * @param userAnswers
     */
    public void recordRoundAnswers(List<MimcDzUserAnswer> userAnswers) {
        if(CollectionUtils.isEmpty(userAnswers))return;
        if(userAnswerMap==null){
            userAnswerMap = new HashMap<>();//防止为空
        }
        // getUserAnswers returns a new unsaved list for a user without history, so the put is
        // needed to keep it.
        for (MimcDzUserAnswer userAnswer :userAnswers) {
            String userId = userAnswer.getDzUserInfo().getUserId();
            List<MimcDzUserAnswer> historyExisted =getUserAnswers(userId);
            // The stored objects are the round answer objects themselves, so their idiom lists are
            // shared with leaderAnswers.
            historyExisted.add(userAnswer);
            userAnswerMap.put(userId,historyExisted);
        }
        getView().refreshPlayers();
    }

    /**
     * 获取用户答案历史
     * @param userId
     * @return history
     */
    public List<MimcDzUserAnswer> getUserAnswers(String userId) {
        List<MimcDzUserAnswer> history =userAnswerMap.get(userId);
        // An empty stored list counts as missing; a non-empty one is returned as the same list, so
        // adding to it changes the map.
        if(CollectionUtils.isEmpty(history)) {
            history=new ArrayList<>();
        }
        return history;
    }

    /**
     * 当前答案是否是重复接龙
     * @param userId
     * @param question
     * @param putIdiom
     * @return 是否重复接龙
     */
    public boolean isRepeatAnswer(String userId,String question,String putIdiom){
        boolean isRepeat = false ;
        List<MimcDzUserAnswer> historyExisted =getUserAnswers(userId);
        if (CollectionUtils.isEmpty(historyExisted)) {
            isRepeat = false;
        } else {
            List<String> allJLHistory = new ArrayList<>();
            for (MimcDzUserAnswer userAnswer : historyExisted) {//拼接用户历史的题目和答案
               if(userAnswer.getUserAnswerSize()>0){
                   for (String responseAnswer :userAnswer.getUserAnswerList()) {
                       // Each key joins the question and the answer. A repeat means this user gave
                       // the same idiom to the same question in an earlier finished round.
                       allJLHistory.add(userAnswer.getQuestion()+responseAnswer);
                   }
               }
            }
            isRepeat = allJLHistory.contains(question+putIdiom);
        }
        Logger.w(TAG+" isRepeatJieLong  是否重复接龙="+isRepeat);
        return isRepeat;
    }

    /**
     * 统计用户接的龙的数量
     *
     * @param userId
     * @return 不重复的接龙数量
     */
    public int getUserRightNum(String userId) {
        // Counts distinct question-plus-answer pairs across the user's rounds. Example: rounds
        // holding q1 with a and b, then q1 with a, give 2.
        int  score= 0;
        List<MimcDzUserAnswer> historyExisted =getUserAnswers(userId);
        if (!CollectionUtils.isEmpty(historyExisted)) {
            List<String> allJLHistory = new ArrayList<>();
            for (MimcDzUserAnswer userAnswer : historyExisted) {//拼接用户历史的题目和答案
                if (!CollectionUtils.isEmpty(userAnswer.getUserAnswerList())) {
                    for (String responseAnswer :userAnswer.getUserAnswerList()) {
                        String key= userAnswer.getQuestion()+responseAnswer;
                        if(!allJLHistory.contains(key) ){//添加不重复的
                            allJLHistory.add(key);
                            score+=1;
                        }else{
                            Logger.w(TAG+" getUserRightNum  排除重复接龙="+key);
                        }
                    }
                }
            }
        }
        Logger.w(TAG+" getUserRightNum  size="+score);
        return score;
    }
}
