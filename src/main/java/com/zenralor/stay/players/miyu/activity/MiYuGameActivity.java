/*
 * Runs the riddle-guessing level screen: it loads one level's riddles, chooses where in the level
 * to start, shows one riddle at a time and records progress when a riddle is answered. initViews
 * fills questionList in one of two ways. It reads the bundled database through RiddleDao or, for
 * levels beyond the local range, makes a server request, and both routes end in setupListeners.
 * setupListeners sets questionIndex from saved progress and calls updateQuestion, which reads
 * questionList[questionIndex] through initSoundPlayer. onQuestionAnswered saves gold and the next
 * level or index through UserManager, then shows the result panel, whose next button moves on
 * through the base class.
 */
package com.zenralor.stay.players.miyu.activity;

import android.text.TextUtils;

import com.lanrivel.pub.callback.HttpCallback;
import com.lanrivel.pub.util.common.CollectionUtils;
import com.lanrivel.pub.util.common.Logger;
import com.lanrivel.pub.util.common.Logger2;
import com.lanrivel.pub.util.common.TimeFormatter;
import com.lanrivel.pub.util.network.DeviceStateUtil;
import com.zenralor.stay.ad.VideoAdManager;
import com.zenralor.stay.control.user.UserManager;
import com.zenralor.stay.model.response.BQuestionList;
import com.zenralor.stay.players.base.BaseGuessActivity;
import com.zenralor.stay.players.config.GoldRules;
import com.zenralor.stay.players.config.LevelConfig;
import com.zenralor.stay.players.miyu.db.RiddleDao;
import com.zenralor.stay.players.miyu.model.MiYuModel;
import com.zenralor.stay.players.view.PassTextContentView;
import com.zenralor.stay.players.view.helper.GameType;
import com.zenralor.stay.players.view.helper.ImgGuessModel;
import com.zenralor.stay.server.server.ServerUtil;
import com.zenralor.stay.util.ShareUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 谜语
 */
public class MiYuGameActivity extends BaseGuessActivity {
    //缓存题库
    private List<MiYuModel> questionList;

    @Override
    protected void initViews() {
        titleView.setText("疯狂猜谜语");
        gameType = GameType.GuessRiddle;
        // Levels up to 500 / weight are read from the local database; with a weight of 5, for
        // example, levels 1 to 100 are local and level 101 onward is fetched from the server.
        int totalAvailableLevel = 500 / (gameType.getWeight());
        if (level <= totalAvailableLevel) { // 本地题库
            // The DAO returns rows with ids (level-1)*weight+1 through level*weight, so the local
            // list holds at most weight riddles.
            questionList = RiddleDao.getInstance(context).getLevelQuestions(level);
            setupListeners();
        } else {
            // The server window is idRange (10) ids starting at (level-1)*weight+1. If it would
            // pass the total from LevelConfig, it ends there, e.g. total 5000 gives level 1000
            // 4996..5000.
            int weight = gameType.getWeight();
            int idRange = 10;
            int startId = (level - 1) * weight + 1;
            int endId = startId + idRange - 1;
            int totalDataSize = LevelConfig.getLevelScore(gameType);
            Logger2.debug(tag + " getServerQuestion selectLevel=" + level + " startId=" + startId + " subLevelSize=" + weight + " totalDataSize=" + totalDataSize);
            if (endId > totalDataSize) {
                endId = totalDataSize;
            }
            Logger2.debug(tag + " getServerQuestion selectLevel=" + level + " startId=" + startId + " endId=" + endId);
            // The loading indicator is hidden in both callbacks before setupListeners runs.
            showLoading();
            // The id range is inclusive; the callback replaces questionList and then continues the
            // same way the local path does.
            ServerUtil.reqMiYuList(startId, endId, new HttpCallback() {
                @Override
                public void onSuccess(Object reponse) {
                    handleQuestionList((BQuestionList) reponse);
                }

                public void handleQuestionList(BQuestionList<MiYuModel> questionList) {
                    hideLoading();
                    // A null response leaves questionList null, which setupListeners treats the
                    // same as an empty list.
                    MiYuGameActivity.this.questionList = (questionList == null ? null : questionList.getQuestionInfoList());
                    setupListeners();
                }

                @Override
                public void onFailed(String errorCode, String errorMsg) {
                    hideLoading();
                    if (!DeviceStateUtil.isNetworkAvailable(context)) {
                        showToast("谜语数据获取失败，请链接网络后重试");
                    } else {
                        showToast("谜语获取异常,错误码：" + errorCode);
                    }
                    // setupListeners still runs after a failure; if no riddles were ever loaded,
                    // it takes its empty-list branch and shows the error.
                    setupListeners();
                }
            });
        }
    }

    /**
     * Picks the starting riddle for this level and shows it. When the list is null or empty, it
     * shows an error and calls finish. A level at or beyond the saved current level resumes at the
     * saved question index, and an earlier level starts at 0. For example, with current level 7
     * and saved index 3, opening level 7 starts at riddle 3 and opening level 4 starts at riddle
     * 0.
     */
    private void setupListeners() {
        if (CollectionUtils.isEmpty(questionList)) {
            showError("数据异常，请退出重试或联系客服");
            finish();
        }
        int reqLevel = getRequiredLevel();
        // Despite its name, getTotalLevels returns the saved question index within the current
        // level, not a count of levels.
        int totalCount = getTotalLevels();
        if (level >= reqLevel) { //当前进度关卡，从保存的题目继续
            questionIndex = totalCount;
        } else {
            questionIndex = 0;
        }
        updateQuestion();
    }

    @Override
    protected int getRequiredLevel() {
        return UserManager.getCurrentLevel(gameType);
    }

    @Override
    protected int getTotalLevels() {
        int totalLevel = UserManager.getCurrentQuestionIndex(gameType);
        return totalLevel;
    }

    @Override
    protected int getRewardGold(boolean isDouble) {
        return GoldRules.calcGoldReward(gameType, level, isDouble);
    }

    @Override
    protected int getHintCost() {
        // The cost depends on the stored hint use count as well as on the game type and level.
        return GoldRules.calcMinusGold(gameType, level, UserManager.getHintUseCount());
    }

    @Override
    protected int getQuestionCount() {
        int size = questionList == null ? 0 : questionList.size();
        // Caps the count at weight because a server window can return 10 rows, which can exceed
        // weight; with weight 5 and 10 rows fetched, this returns 5.
        if (size > gameType.getWeight()) {
            size = gameType.getWeight();
        }
        return size;
    }

    @Override
    protected void updateQuestion() {
        // The clock restarts for each riddle shown; onQuestionAnswered measures from this value.
        questionStartTime = System.currentTimeMillis();
        Logger.debug(tag + " MiYuGameActivity updateQuestion curQaBeginTime=" + TimeFormatter.formatTime(questionStartTime));
        MiYuModel mQuestionModel = initSoundPlayer();
        // When questionIndex is past the end of the list, nothing is rebound and the level text is
        // not updated.
        if (mQuestionModel == null) {
            return;
        }
        gameView.bindQuestion(getCurrentQuestion(), buildCharPool());
        updateLevelText();
    }

    //当前题目
    private MiYuModel initSoundPlayer() {
        // Returns null when the list is missing or questionIndex is past its end, so every caller
        // checks for null.
        if (questionList != null && questionList.size() > questionIndex) {
            return questionList.get(questionIndex);
        }
        return null;
    }

    @Override
    protected ImgGuessModel getCurrentQuestion() {
        MiYuModel mQuestionModel = initSoundPlayer();
        if (mQuestionModel == null) {
            showToast("数据异常，请重试");
            exitActivity();
            return null;
        }
        String content = mQuestionModel.getQuestion();
        // The riddle text goes in the third argument, and the id becomes a string, which
        // findQuestionById later compares against.
        ImgGuessModel model = new ImgGuessModel("" + mQuestionModel.getId(), null, content, mQuestionModel.getAnswer(), "");
        return model;
    }

    @Override
    protected List<ImgGuessModel> getQuestions() {
        if (questionList != null) {
            // Builds a new list on every call, with one entry per riddle in questionList and
            // without the weight cap that getQuestionCount applies.
            List<ImgGuessModel> imgGuessModelList = new ArrayList<>();
            for (MiYuModel questionModel : questionList) {
                String content = questionModel.getQuestion();
                ImgGuessModel model = new ImgGuessModel("" + questionModel.getId(), null, content, questionModel.getAnswer(), "");
                imgGuessModelList.add(model);
            }
            return imgGuessModelList;
        }
        return null;
    }

    /**
     * Searches linearly, comparing the string form of each riddle id with the model's id, and
     * returns the first match or null.
     */
    private MiYuModel findQuestionById(ImgGuessModel guessModel) {
        if (questionList != null) {
            for (MiYuModel question : questionList) {
                if (("" + question.getId()).equals(guessModel.getId())) {
                    return question;
                }
            }
        }
        return null;
    }

    @Override
    protected void onQuestionAnswered() {
        long cur = System.currentTimeMillis();
        int spend = (int) (cur - questionStartTime) / 1000;
        // Resetting the time here starts the clock for the next riddle.
        questionStartTime = cur;
        int rewardGold = 0;
        // Gold and progress are saved only when isLevelReached() holds; otherwise the result panel
        // is given a reward of 0.
        if (isLevelReached()) {
            rewardGold = getRewardGold(false);
            // On the last riddle, progress moves to level+1 at index 0. Otherwise the stored
            // current level is kept and the index advances, so answering index 2 of 5 saves index
            // 3.
            if (questionIndex >= getQuestions().size() - 1) { //本关最后一题
                UserManager.saveProgress(gameType, rewardGold, level + 1, 0);
            } else {
                int nextLevel = UserManager.getCurrentLevel(gameType);
                UserManager.saveProgress(gameType, rewardGold, nextLevel, questionIndex + 1);
            }
            refreshGold();
        }
        // The result text puts the question, the answer and, when present, the explanation on
        // separate lines.
        MiYuModel item = initSoundPlayer();
        String answer = "【问题】" + item.getQuestion();
        answer = answer + "\n【答案】" + item.getAnswer();
        if (!TextUtils.isEmpty(item.getExplain())) {
            answer = answer + "\n【解释】" + item.getExplain();
        }
        resultView.showIdiom(context, gameType, level, answer, rewardGold, true, new PassTextContentView.ActionListener() {
            @Override
            public void onShare() {
                ShareUtil.shareWebPage(
                        context,
                        "我已通过" + level + "关!",
                        "猜谜语有点难度，不过对于我这种高手还是能接受的",
                        true,
                        null);
            }

            @Override
            public void onBack() {
                exitActivity();
            }

            @Override
            public void onNext() {
                resultView.hide();
                // Moves on within the level when the base class reports another riddle; otherwise
                // it leaves the screen.
                if (hasNextQuestion()) {
                    nextQuestion();
                } else {
                    exitActivity();
                }
            }

            @Override
            public void onDouble() {
                VideoAdManager.getInstance().showAdDirect();
            }
        });

        // The delayed message is posted only when both the base-class check and a loaded video
        // allow it.
        if (canShowRewardAd() && VideoAdManager.getInstance().isVideoReady()) {
            handler.sendEmptyMessageDelayed(917, 500);
        }
    }

}
