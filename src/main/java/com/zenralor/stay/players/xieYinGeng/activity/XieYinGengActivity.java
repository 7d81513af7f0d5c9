/*
 * Runs a guessing round for this game type. It loads the current level's XYGModel from
 * XYGDatabase, charges one tili per question shown, and builds 21 distinct options from the answer
 * plus answers of random same-category entries. initSoundPlayer starts each level: it loads the
 * model, shows a dialog and retries on dismissal while tili is 0 or less, picks questionIndex,
 * then updateQuestion binds the question to gameView. onQuestionAnswered saves progress through
 * UserManager and shows the result view, whose onNext either moves on within the level or
 * increments level and reloads. A 3-second handler loop keeps the tili label current, and tapping
 * it opens XYGTiLiRullActivity.
 */
package com.zenralor.stay.players.xieYinGeng.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrivel.pub.util.common.CollectionUtils;
import com.lanrivel.pub.util.common.Logger;
import com.lanrivel.pub.util.common.RandomUtil;
import com.lanrivel.pub.util.common.StringUtils;
import com.lanrivel.pub.util.common.TimeFormatter;
import com.zenralor.stay.R;
import com.zenralor.stay.ad.VideoAdManager;
import com.zenralor.stay.control.user.UserManager;
import com.zenralor.stay.players.config.GoldRules;
import com.zenralor.stay.players.base.BaseGuessActivity;
import com.zenralor.stay.players.view.PassTextContentView;
import com.zenralor.stay.players.view.helper.GameType;
import com.zenralor.stay.players.view.helper.ImgGuessModel;
import com.zenralor.stay.players.xieYinGeng.database.XYGDatabase;
import com.zenralor.stay.players.xieYinGeng.dialog.TiLiDialogUtil;
import com.zenralor.stay.players.xieYinGeng.tili.TiLiConstants;
import com.zenralor.stay.players.xieYinGeng.tili.TiLiManager;
import com.zenralor.stay.players.xieYinGeng.model.XYGModel;
import com.zenralor.stay.players.xieYinGeng.model.XYGQaType;
import com.zenralor.stay.util.ShareUtil;

import java.util.ArrayList;
import java.util.List;

public class XieYinGengActivity extends BaseGuessActivity {

    /**
     * initSoundPlayer clears this list and adds the one model for the current level.
     */
    private List<XYGModel> models;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the field already holds the game type while the base
        // class's creation runs.
        gameType = GameType.OgXYGeng;

        super.onCreate(savedInstanceState);
    }

    protected TextView tvTili;
    protected RelativeLayout rlTili;

    @Override
    protected void checkAdAndPermission() {
        super.checkAdAndPermission();

        // Set after the base setup returns, so this value replaces whatever that setup left.
        imageClickEnabled = true;

        tvTili = findViewById(R.id.tv_tili_num);
        rlTili = findViewById(R.id.rl_tili);
        rlTili.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(XYGTiLiRullActivity.class);
            }
        });
        // Starts the label refresh loop; each message re-posts itself every 3 seconds until
        // onDestroy removes it.
        tiliHandler.sendEmptyMessage(MSG_TILI_REFRESH);
    }

    @Override
    protected void initViews() {
        gameView.tipButton.setVisibility(View.INVISIBLE);

        titleView.setText(GameType.getTitle(gameType));

        gameView.setQuestionLayoutPercent(0.7f, -1.0f, 0.9f);
        gameView.setQuestionImagePercent(0.95f, -1.0f, -1.0f);

        // The list must exist before initSoundPlayer, which clears and fills it.
        models = new ArrayList<>();

        initSoundPlayer();
    }

    private static final int MSG_TILI_REFRESH = 111;
    private Handler tiliHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == MSG_TILI_REFRESH) {
                setupListeners();

                tiliHandler.removeMessages(MSG_TILI_REFRESH);
                tiliHandler.sendEmptyMessageDelayed(MSG_TILI_REFRESH, 3000L);
            }
        }
    };

    private void setupListeners() {
        // Skips the update when the view was never found or the activity is finishing.
        if (tvTili != null && activity != null && !activity.isFinishing()) {
            tvTili.setText("体力 " + TiLiManager.getTiLiNum());
        }
    }

    @Override
    protected void onDestroy() {
        // The refresh message is removed before base teardown, so no tick runs on a finishing
        // activity.
        tiliHandler.removeMessages(MSG_TILI_REFRESH);
        super.onDestroy();
    }

    private void initSoundPlayer() {
        Logger.log(tag + " updateGame selectLevel=" + level);
        models.clear();
        // Loads the single model for the current level from the database.
        models.add(XYGDatabase.getInstance(activity).getXYGModel(level));
        if (CollectionUtils.isEmpty(models)) {
            showToast("数据异常，请退出重试或联系客服");
            finish();
        }

        // When tili is 0 or less, a dialog is shown and loading stops. Its dismissal refreshes the
        // label and re-runs this method, which checks tili again, so a question is bound only once
        // tili is above 0.
        if (TiLiManager.getTiLiNum() <= 0) {
            TiLiDialogUtil.showTiLiDialog(activity).setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    setupListeners();
                    initSoundPlayer();
                }
            });
            return;
        }

        int requiredLevelNum = getRequiredLevel();
        int totalLevelNum = getTotalLevels();
        // At or above the saved level, the saved question index is resumed; below it, the level
        // restarts at index 0. For example, with saved level 5 and index 2, level 5 gives index 2
        // and level 3 gives 0.
        if (level >= requiredLevelNum) {
            questionIndex = totalLevelNum;
        } else {
            questionIndex = 0;
        }

        updateQuestion();
    }

    @Override
    protected int getRequiredLevel() {
        return UserManager.getLevel(gameType);
    }

    @Override
    protected int getTotalLevels() {
        return UserManager.getQuestionIndex(gameType);
    }

    @Override
    protected int getRewardGold(boolean isDouble) {
        return GoldRules.calcGoldReward(gameType, level, isDouble);
    }

    @Override
    protected int getHintCost() {
        return GoldRules.calcMinusGold(gameType, level, UserManager.getCostFactor());
    }

    @Override
    protected int getQuestionCount() {
        int size = models == null ? 0 : models.size();
        // Caps the count at the game type's weight; for example, one model with a weight of 3
        // gives 1.
        return size > gameType.getWeight() ? gameType.getWeight() : size;
    }

    @Override
    protected void updateQuestion() {
        //开始计时
        questionStartTime = System.currentTimeMillis();
        // A null model (index out of range) returns before tili is charged.
        XYGModel xygModel = onAnswerRight();
        if (xygModel == null) return;
        Logger.log(tag + " updateQuestion xygModel=" + xygModel);

        // One tili is charged per bound question, and the label is updated at once rather than on
        // the next tick.
        TiLiManager.consumeTiLi();
        setupListeners();

        ImgGuessModel imgGuessModel = getCurrentQuestion();
        Logger.log(tag + " updateQuestion imgGuessModel=" + imgGuessModel);
        gameView.bindQuestion(imgGuessModel, buildOptions(xygModel));

        updateLevelText();
    }

    private List<String> buildOptions(XYGModel xygModel) {
        List<String> options = new ArrayList<>();
        // The answer's parts become the first options, skipping empty strings and duplicates.
        String[] modelArr = StringUtils.split(xygModel.getAnswer());
        for (String option : modelArr) {
            if (!TextUtils.isEmpty(option) && !options.contains(option)) {
                options.add(option);
            }
        }

        XYGDatabase database = XYGDatabase.getInstance(activity);
        XYGQaType saType = XYGQaType.getQAType(xygModel.getCategoryId());
        // Random ids are drawn between 1 and this count for the entry's category.
        int maxLimit = database.getTypeQaNum(saType);
        // The loop ends only when 21 distinct non-empty parts are collected; a null query adds
        // nothing and the loop draws again.
        while (options.size() < 21) {
            //随机抽取同类题目的答案字，直到凑满21个不重复的选项
            XYGModel randomModel = database.queryModel(saType, RandomUtil.randomInt(1, maxLimit));
            if (randomModel != null) {
                modelArr = StringUtils.split(randomModel.getAnswer());
                for (String option : modelArr) {
                    if (!TextUtils.isEmpty(option) && !options.contains(option)) {
                        options.add(option);
                    }
                }
            }
        }

        return options;
    }

    private XYGModel onAnswerRight() {
        XYGModel xygModel = null;

        // Guards the index against the list size and returns null when out of range.
        if (models != null && models.size() > questionIndex) {

            xygModel = models.get(questionIndex);
        }
        return xygModel;
    }

    @Override
    protected ImgGuessModel getCurrentQuestion() {
        XYGModel xygModel = onAnswerRight();
        if (xygModel == null) {
            // Missing data shows a hint, exits, and returns null to the caller.
            showCreditHint("数据异常，请重试");
            exitActivity();
            return null;
        }

        return toImageModel(xygModel);
    }

    private ImgGuessModel toImageModel(XYGModel xygModel){
        String imageUrl = "";
        // Entries in the xieyin category with an id up to defaultTiLiLimit load their image from
        // the app's assets folder; all other entries get TiLiConstants.emptyText prepended to
        // their image path.
        if (xygModel.getCategoryId() == XYGQaType.xieyin.getCategoryId()
                && xygModel.getId() <= TiLiConstants.defaultTiLiLimit
        ) {

            imageUrl = "file:///android_asset/" + xygModel.getImageUrl();
        } else {
            imageUrl = TiLiConstants.emptyText + xygModel.getImageUrl();
        }

        // The id is stored as a string, which findModel compares to map a question back to its
        // model.
        return new ImgGuessModel(
                "" + xygModel.getId(),
                imageUrl,
                xygModel.getName(),
                xygModel.getAnswer(),
                ""
        );
    }

    @Override
    protected List<ImgGuessModel> getQuestions() {
        if (models != null) {
            List<ImgGuessModel> questions = new ArrayList<>();
            for (XYGModel xygModel : models) {
                questions.add(toImageModel(xygModel));
            }
            return questions;
        }

        return null;
    }

    private XYGModel findModel(ImgGuessModel question) {
        if (models != null) {
            for (XYGModel xygModel : models) {

                String questionId = "" + xygModel.getId();
                if (questionId.equals(question.getId())) {
                    return xygModel;
                }
            }
        }
        return null;
    }

    @Override
    protected void onQuestionAnswered() {
        long curQaEndTime = System.currentTimeMillis();
        // The millisecond difference is cast to int, then divided, so seconds are truncated; 4500
        // ms gives 4.
        int curQaTimeSecond = (int) ((curQaEndTime - questionStartTime)) / 1000;
        Logger.log(tag + " showResultDialog curQaBeginTime=" + TimeFormatter.format(questionStartTime)
                + " curQaTimeSecond=" + curQaTimeSecond
        );
        // Resets the start time so the next answer is timed from now.
        questionStartTime = curQaEndTime;

        int goldReward = 0;
        // Gold and progress are saved only when isLevelReached is true; otherwise the reward shown
        // stays 0.
        if (isLevelReached()) {
            //通关奖励
            goldReward = getRewardGold(false);

            int smallQaIndex = questionIndex;
            int smallQaSize = getQuestions().size();
            // getQuestions has one entry per model. At or past the last index, the next level is
            // saved with index 0; otherwise the same level is saved with index plus one. For
            // example, one question at index 0 saves level+1 and index 0.
            if (smallQaIndex >= smallQaSize - 1) {
                //当大关卡过关时，小关卡索引回归至0
                UserManager.saveProgress(gameType, goldReward, level + 1, 0);
            } else {
                //否则加一个小关卡
                UserManager.saveProgress(gameType, goldReward, UserManager.getLevel(gameType), smallQaIndex + 1);
            }
            refreshGold();
        }

        ImgGuessModel question = getCurrentQuestion();
        // The current question is mapped back to its model for the description text.
        XYGModel xygModel = findModel(question);

        String answerText = question.getAnswer1();
        String explanation = "【解释】" + xygModel.getDescription();

        resultView.showContent(activity, gameType, level, answerText, "",
                explanation, goldReward, true,
                new PassTextContentView.ActionListener() {
                    @Override
                    public void onShare() {

                        String descript = "这个梗你能嚼的动吗？，快来'" + getResString(R.string.app_name) + "'一起挑战吧！";
                        ShareUtil.shareWebPage(activity, "这里的梗我已经嚼到第" + level + "关!",
                                descript, true, null);
                    }

                    @Override
                    public void onBack() {
                        exitActivity();
                    }

                    @Override
                    public void onNext() {

                        resultView.hide();
                        boolean hasNextSmallQa = hasNextQuestion();
                        Logger.log(tag + " onNext hasNextSmallQa=" + hasNextSmallQa);
                        // A remaining question in this level is shown directly. Otherwise level is
                        // incremented and initSoundPlayer reloads the model, which also checks
                        // tili again.
                        if (hasNextSmallQa) {
                            nextQuestion();
                        } else {
                            level++;

                            initSoundPlayer();
                        }
                    }

                    @Override
                    public void onDouble() {
                        VideoAdManager.getInstance().showAdDirect();
                    }
                }
        );

        // Message 917 goes to the base class handler 500 ms later, only when a reward ad is
        // allowed and a video is ready.
        if (canShowRewardAd() && VideoAdManager.getInstance().isVideoReady()) {
            handler.sendEmptyMessageDelayed(917, 500L);
        }
    }
}
