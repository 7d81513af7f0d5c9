/*
 * Runs the picture-to-idiom guessing screen on top of BaseGuessActivity. initViews loads the
 * current level's idiom beans, picks a starting question from saved progress and binds it to the
 * game view. Each bean becomes an ImgGuessModel whose image comes from bundled assets below level
 * 100 and from a remote path at 100 and above. After an answer, onQuestionAnswered saves progress
 * and gold on success and builds the answer, pinyin and notes text. It then shows the result
 * panel, whose buttons share, exit, continue or play a video ad.
 */
package com.zenralor.stay.players.pictureidiom.activity;

import android.text.TextUtils;

import com.lanrivel.pub.util.common.CollectionUtils;
import com.zenralor.stay.ad.VideoAdManager;
import com.zenralor.stay.classify.diamond.model.DMEarnTaskType;
import com.zenralor.stay.control.name.IdiomDatabase;
import com.zenralor.stay.control.user.UserManager;
import com.zenralor.stay.modelocal.idiom.IdiomInfo;
import com.zenralor.stay.players.base.BaseGuessActivity;
import com.zenralor.stay.players.config.GoldRules;
import com.zenralor.stay.players.pictureidiom.dao.GuessIdiomDao;
import com.zenralor.stay.players.pictureidiom.model.GuessIdiomBean;
import com.zenralor.stay.players.view.PassTextContentView;
import com.zenralor.stay.players.view.helper.GameType;
import com.zenralor.stay.players.view.helper.ImgGuessModel;
import com.zenralor.stay.util.ShareUtil;

import java.util.ArrayList;
import java.util.List;

public class PictureIdiomActivity extends BaseGuessActivity {
    /**
     * Beans of the current level in question order, loaded in initViews; questionIndex points into
     * this list, and null or empty means no data.
     */
    private List<GuessIdiomBean> guessIdioms;

    @Override
    protected void initViews() {
        titleView.setText("看图猜成语");
        gameType = GameType.IdiomImgGuess;
        guessIdioms = GuessIdiomDao.getInstance(activity).getBeansByLevel(level);
        if (CollectionUtils.isEmpty(guessIdioms)) {
            showHint("数据异常，请退出重试或联系客服");
            finish();
        }

        // Resume at the saved index when the level being played is at or past the saved level,
        // otherwise start from the first question; e.g. saved level 5 and index 3 give index 3 on
        // level 5 but index 0 on level 2.
        int requiredLevel = getRequiredLevel();
        int totalLevels = getTotalLevels();
        if (level >= requiredLevel) {
            questionIndex = totalLevels;
        } else {
            questionIndex = 0;
        }
        updateQuestion();
    }

    @Override
    protected int getRequiredLevel() {
        return UserManager.getSavedLevel(gameType.getName());
    }

    @Override
    protected int getTotalLevels() {
        return UserManager.getSavedIndex(gameType);
    }

    @Override
    protected int getRewardGold(boolean flag) {
        return GoldRules.calcGoldReward(gameType, level, flag);
    }

    @Override
    protected int getHintCost() {
        return GoldRules.getMinusGold(gameType, level);
    }

    @Override
    protected int getQuestionCount() {
        return (guessIdioms == null ? 0 : guessIdioms.size());
    }

    @Override
    protected void updateQuestion() {
        // Nothing is bound when the list is missing or questionIndex is past its end.
        if (currentBean() == null) {
            return;
        }

        ImgGuessModel idiomModel = getCurrentQuestion();
        gameView.bindQuestion(idiomModel, buildCharPool());
        updateLevelText();
    }

    private GuessIdiomBean currentBean() {
        // Bounds-checked lookup: with 10 beans, index 9 returns the last bean and index 10 returns
        // null.
        return (guessIdioms != null && guessIdioms.size() > questionIndex) ? guessIdioms.get(questionIndex) : null;
    }

    @Override
    protected ImgGuessModel getCurrentQuestion() {
        GuessIdiomBean bean = currentBean();
        // A missing bean closes the screen and returns null, so callers get no model in that case.
        if (bean == null) {
            showToast("数据异常，请重试");
            exitActivity();
            return null;
        }

        String path = currentBean().getPath();
        // Levels below 100 load images from bundled assets with the sign: prefix; level 100 and
        // above load from the remote image path.
        String uri = (level < 100) ? ("sign:assets://img_guess/" + path) :
                ("http://images.example/static/bigidiom//img_guess/" + path);
        // The numeric id is stored as a string so findBean can map the model back to its bean.
        ImgGuessModel model = new ImgGuessModel("" + bean.getId(), uri, null, bean.getAnswer1(), bean.getAnswer2());
        return model;
    }

    @Override
    protected List<ImgGuessModel> getQuestions() {
        // Builds a fresh model list on each call, one per bean in the same order, so its size
        // matches getQuestionCount; returns null when no beans are loaded.
        if (guessIdioms != null) {
            List<ImgGuessModel> models = new ArrayList<>();
            for (GuessIdiomBean bean : guessIdioms) {
                String path = bean.getPath();
                String uri = (level < 100) ? ("assets://img_guess/" + path) :
                        ("http://images.example/static/bigidiom/" + path);
                models.add(new ImgGuessModel("" + bean.getId(), uri, null, bean.getAnswer1(), bean.getAnswer2()));
            }
            return models;
        } else {
            return null;
        }
    }

    /**
     * Linear search comparing each bean id in string form with the model id; returns null when
     * nothing matches.
     */
    private GuessIdiomBean findBean(ImgGuessModel model) {
        if (guessIdioms != null) {
            for (GuessIdiomBean bean : guessIdioms) {
                if (("" + bean.getId()).equals(model.getId())) {
                    return bean;
                }
            }
        }
        return null;
    }

    @Override
    protected void onQuestionAnswered() {
        int level = this.level;
        boolean success = isLevelReached();
        // Gold is earned only when the level check succeeds; otherwise it stays 0, which also
        // skips the reward-ad step at the end.
        int gold = success ? getRewardGold(false) : 0;
        boolean lastQuestion = false;
        if (success) {
            // On the last question progress moves to the next level with index 0, otherwise the
            // index advances within the current level; e.g. with 10 questions, index 9 saves
            // level+1 and index 0, while index 4 saves index 5.
            if (questionIndex >= getQuestions().size() - 1) {
                UserManager.saveProgress(gameType, gold, this.level + 1, 0);
                lastQuestion = true;
            } else {
                UserManager.saveProgress(gameType, gold, UserManager.getCurrentLevel(gameType), questionIndex + 1);
            }
            refreshGold();
        }
        ImgGuessModel model = getCurrentQuestion();

        // Answers and pinyin join both idioms with a slash, e.g. answers A and B give A/B; a
        // pinyin is added only when the idiom database returns a non-empty pronunciation.
        String answersText = model.getAnswer1();
        String pinyinText = "";
        IdiomInfo info = IdiomDatabase.getInstance(activity).findByIdiom(model.getAnswer1());
        if (info != null && !TextUtils.isEmpty(info.getPronounce())) {
            pinyinText += info.getPronounce();
        }
        if (!TextUtils.isEmpty(model.getAnswer2())) {
            answersText += ("/" + model.getAnswer2());
            info = IdiomDatabase.getInstance(activity).findByIdiom(model.getAnswer2());
            if (info != null && !TextUtils.isEmpty(info.getPronounce())) {
                pinyinText += ("/" + info.getPronounce());
            }
        }
        GuessIdiomBean bean = findBean(model);
        // The explanation always appears, and the source is added on a new line only when present.
        String notes = "【解释】" + bean.getExplain();
        if (!TextUtils.isEmpty(bean.getProvenance())) {
            notes += ("\n【出处】" + bean.getProvenance());
        }
        resultView.showContent(activity, gameType, this.level, answersText, pinyinText, notes,
                gold, true, new PassTextContentView.ActionListener() {
                    @Override
                    public void onShare() {
                        ShareUtil.shareWebPage(activity, "我已通过" + PictureIdiomActivity.this.level + "关!",
                                "我要是生活在古代，一定能轻松中状元", true, null);
                    }

                    @Override
                    public void onBack() {
                        exitActivity();
                    }

                    @Override
                    public void onNext() {
                        resultView.hide();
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
        // Reports this level and whether it was the last question toward the picture-idiom diamond
        // task.
        checkDiamondTask(DMEarnTaskType.taskImgidiom, level, lastQuestion);

        // With reward ads allowed and gold earned, a ready video posts message 917 to the handler
        // after 500 ms; otherwise the double button is hidden.
        if (canShowRewardAd() && gold != 0) {
            if (VideoAdManager.getInstance().isVideoReady()) {
                handler.sendEmptyMessageDelayed(917, 500);
            } else {
                resultView.hideDoubleButton();
            }
        }
    }
}
