/*
 * Runs one level of the idiom-regroup puzzle at a time. It loads the level's question from
 * IdiomRegroupDao into the game view and reacts to the view's callbacks with sounds; a correct
 * answer leads to recording the pass and showing the result panel. Most screen effects are
 * triggered by posting numeric codes to eventHandler, so game callbacks, button clicks and the
 * video-ad listener send codes instead of changing views directly. Gold lives in UserManager: tips
 * subtract it, while a first pass of a level and a watched double-reward video add it.
 * checkAdAndPermission redraws the gold text after each of these changes. A self-repeating message
 * started in onStart polls video-ad readiness and reveals the video-help and double buttons once
 * an ad is ready.
 */
package com.zenralor.stay.players.idiomRegroup.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentRelativeLayout;

import com.lanrivel.pub.annotation.BindView;
import com.lanrivel.pub.annotation.OnClick;
import com.lanrivel.pub.util.common.CollectionUtils;
import com.lanrivel.pub.util.common.Logger;
import com.lanrivel.pub.utils.report.ErrorReporter;
import com.lanrivel.pub.util.screen.ScreenUtil;
import com.lanrivel.pub.util.sound.SoundPlayer;
import com.lanrivel.pub.utils.window.FloatWindowUtil;
import com.lanrivel.pub.ui.widget.SimpleMarqueeTextView;
import com.zenralor.stay.R;
import com.zenralor.stay.activity.parent.AppBaseActivity;
import com.zenralor.stay.ad.AdManager;
import com.zenralor.stay.ad.VideoAdManager;
import com.zenralor.stay.classify.moreidiom.dao.IdiomDao;
import com.zenralor.stay.classify.moreidiom.model.MoreIdiomInfo;
import com.zenralor.stay.control.config.AppSetup;
import com.zenralor.stay.control.config.VideoAdConfig;
import com.zenralor.stay.control.user.UserManager;
import com.zenralor.stay.players.config.FanBeiUtil;
import com.zenralor.stay.players.config.GoldRules;
import com.zenralor.stay.players.dao.RewardDoubleDao;
import com.zenralor.stay.players.idiomRegroup.dao.IdiomRegroupDao;
import com.zenralor.stay.players.idiomRegroup.model.IdiomRegroup;
import com.zenralor.stay.players.idiomRegroup.model.RegroupWord;
import com.zenralor.stay.players.idiomRegroup.view.IdiomRegroupGame;
import com.zenralor.stay.players.view.PassTextContentView;
import com.zenralor.stay.players.view.helper.GameType;
import com.zenralor.stay.ui.dialog.AlertDialogs;
import com.zenralor.stay.ui.dialog.PayTipDialogs;
import com.zenralor.stay.ui.dialog2.DialogHolder;
import com.zenralor.stay.util.ShareUtil;
import com.zenralor.stay.util.appstore.AppStoreUtil;
import com.zenralor.stay.util.image.AssetLoader;

/**
 * The activity is reused across levels: goNextLevel bumps currentLevel and calls loadLevel again
 * instead of starting a new screen.
 */
public class IdiomRegroupActivity extends AppBaseActivity {
    @BindView(R.id.tv_gold)
    SimpleMarqueeTextView goldText;
    @BindView(R.id.rl_gold)
    RelativeLayout goldLayout;
    @BindView(R.id.tv_level)
    TextView levelText;
    @BindView(R.id.regroup_game_view)
    IdiomRegroupGame gameView;

    @BindView(R.id.btn_tishi)
    Button tipButton;
    @BindView(R.id.btn_help)
    Button helpButton;
    @BindView(R.id.btn_answer)
    Button answerButton;

    @BindView(R.id.rl_ad)
    RelativeLayout adLayout;
    @BindView(R.id.rl_content)
    RelativeLayout contentLayout;

    @BindView(R.id.result_view)
    PassTextContentView resultView;
    @BindView(R.id.iv_rull)
    ImageView rullImage;

    private IdiomRegroup regroup;
    private SoundPlayer soundPlayer;
    /**
     * Posted 600 ms after a correct answer; the handler turns it into onAnswerCorrect.
     */
    public final int msgNextLevel = 101;

    /**
     * Seeded from the "key_select_level" extra, defaulting to 1, and incremented in place by
     * goNextLevel.
     */
    private int currentLevel = 1;  //当前关卡

    /**
     * Key for gold rules, pass records and reward-double records, so all of them are scoped to
     * this game.
     */
    private GameType gameType = GameType.IdiomRegroup;

    @Override
    protected int getLayoutId() {
        return R.layout.act_idiom_regroup;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read before initViews and loadLevel because loadLevel uses it for the title and the
        // question lookup.
        currentLevel = getIntent().getIntExtra("key_select_level", 1);
        initViews();
        loadLevel();
    }

    private void initViews() {
        AssetLoader.setBackground(gameView, R.drawable.bg_idiomqa);
        AssetLoader.setBackground((View) rullImage, R.drawable.ic_rull);
        boolean canshow = AppStoreUtil.isHelpEnabled();
        helpButton.setVisibility(canshow ? View.VISIBLE : View.GONE);

        // The tip button and the gold bar are both visible only on the app-store channel, so tips
        // are offered only where gold is displayed.
        tipButton.setVisibility(isAppStoreChannel ?  View.VISIBLE : View.GONE);

        goldLayout.setVisibility(!isAppStoreChannel ? View.GONE : View.VISIBLE);

        // 平板上调整gameView的百分比布局参数
        if (ScreenUtil.isTablet(activity)) {
            PercentRelativeLayout.LayoutParams layoutParams = (PercentRelativeLayout.LayoutParams) gameView.getLayoutParams();
            layoutParams.getPercentLayoutInfo().widthPercent = 0.616f;
            gameView.requestLayout();
        }

        gameView.setGameCallBack(new IdiomRegroupGame.GameCallback() {
            @Override
            public void onAnswerComplete(boolean isRight) {
                // A wrong answer only gives sound and a toast; no gold is charged and the level
                // stays open.
                if (!isRight) {
                    soundPlayer.play(R.raw.answerwrong);
                    showToast("答案有错，请仔细检查");
                } else {
                    soundPlayer.play(R.raw.answerright);
                    // The pass is not recorded here; msgNextLevel fires 600 ms later and runs
                    // onAnswerCorrect.
                    eventHandler.sendEmptyMessageDelayed(msgNextLevel, 600);
                }
            }

            @Override
            public void onWordSelected(RegroupWord wordText, View slotView, int slotIndex) {
                soundPlayer.play(R.raw.click);
            }

            @Override
            public void onSlotCleared(View slotView, int slotIndex) {
                soundPlayer.play(R.raw.click);
            }
        });

        // Loads the four sounds used on this screen; the callbacks above dereference soundPlayer,
        // so it must be set before the player can interact.
        soundPlayer = new SoundPlayer(this, R.raw.money, R.raw.answerright, R.raw.answerwrong, R.raw.click);
    }

    /**
     * Used both on create and for every next level. A missing or empty level reports an error and
     * finishes the activity, so going past the last stored level closes the screen.
     */
    private void loadLevel() {
        levelText.setText("第" + currentLevel + "关");
        regroup = IdiomRegroupDao.getInstance(context).getLevel(currentLevel);
        if (null == regroup || CollectionUtils.isEmpty(regroup.idioms)) {
            showToast("未找到成语重组题目信息");
            //埋点 统计日志
            ErrorReporter.report("成语重组错误", "level=" + currentLevel + " Config.SIGNKEY=" + AppSetup.bgAudioPath);
            finish();
            return;
        }

        // At this point checkAdAndPermission only refreshes the gold text for the new level.
        gameView.showQuestion(activity, regroup);
        checkAdAndPermission();
    }

    /**
     * Every screen effect goes through this handler by code: 912 coin sound, 913 right sound, 914
     * click, 915/916 show/hide video help, 917/918 show/hide double button, 919 ad poll.
     */
    private Handler eventHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case msgNextLevel:
                    onAnswerCorrect();
                    break;
                case 912:
                    // 学分变化音效
                    if (isAppStoreChannel) {
                        soundPlayer.play(R.raw.money);
                    }
                    break;
                case 913:
                    soundPlayer.play(R.raw.answerright);
                    break;
                case 914:
                    soundPlayer.play(R.raw.click);
                    break;
                case 915:
                    // 显示视频求助按钮
                    setViewVisible(answerButton, true);
                    break;
                case 916:
                    // 移除视频求助按钮
                    answerButton.clearAnimation();
                    answerButton.setVisibility(View.INVISIBLE);
                    break;
                case 917:
                    // 显示加倍按钮
                    if (canShowRewardAd()) {
                        resultView.animateDoubleButton();
                    }
                    break;
                case 918:
                    // 隐藏加倍按钮
                    if (null != resultView && resultView.isShowing()) {
                        resultView.hideDoubleButton();
                    }
                    break;
                case 919:
                    // 定时检查视频广告是否加载完成
                    boolean videoAdReady = VideoAdManager.getInstance().isVideoReady();
                    Logger.log(tag + " WHAT_CHECK_ADLOAD isAdLoaded=" + videoAdReady);
                    if (videoAdReady) {
                        showAdPrompt();
                    }
                    eventHandler.removeMessages(919);
                    eventHandler.sendEmptyMessageDelayed(919, VideoAdConfig.successTimerMs);
                    break;
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        VideoAdManager.getInstance().registerListener(this, videoListener);
        // Starts the ad-readiness poll; each onStart sends one immediate check.
        eventHandler.sendEmptyMessage(919);
    }

    @Override
    protected void onResume() {
        super.onResume();
        VideoAdManager.getInstance().resumeAd();
        AdManager.getInstance().showNativeExpressView(activity, adLayout);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.log(tag + " onPause***********");
        VideoAdManager.getInstance().stopAd();
        AdManager.getInstance().cleanNativeExpressView(activity);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the 919 poll loop, which would otherwise keep rescheduling itself.
        eventHandler.removeMessages(919);
    }

    /**
     * Only refreshes the gold text from UserManager; it is called after every gold change.
     */
    protected void checkAdAndPermission() {
        goldText.setText(UserManager.getGoldText());
    }

    @OnClick({R.id.btn_answer, R.id.btn_help, R.id.btn_tishi, R.id.iv_rull})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_tishi:
                //提示
                showTip();
                break;
            case R.id.btn_help:
                //求助朋友
                contentLayout.setBackgroundResource(R.drawable.bg_page);

                ShareUtil.shareQrCodeView(activity, contentLayout, true, null);
                contentLayout.setBackgroundResource(0);

                break;
            case R.id.btn_answer:
                //视频求助
                VideoAdManager.getInstance().showAd(activity);
                eventHandler.sendEmptyMessage(916);
                break;
            case R.id.iv_rull:
                showRules();
                break;
        }
    }

    /**
     * Checks run in this order: an already-correct answer costs nothing; too little gold stops the
     * tip (for example, gold 30 with a cost of 50); without float-window permission the tip is
     * charged at once; otherwise a confirm dialog charges on submit.
     */
    public void showTip() {
        int gold = UserManager.getGold();
        boolean isAnswerRight = gameView.isAnswerRight();
        if (isAnswerRight) {
            showToast("当前答案正确，不用提示");
            return;
        }
        final int tipCost = getTipCost();

        if (gold < tipCost) {
            showTipMessage(getResString(R.string.tip_gold_notenough));
            showToast("学分不足，提示需要 " + tipCost + " ");
            return;
        }
        if (!FloatWindowUtil.isEnabled(context)) {
            revealTipWord(tipCost);
            return;
        }
        String msg = "本次提示需要扣除：" + tipCost + "学分\n点击确认继续？";
        PayTipDialogs.getInstance().showPayTip(activity, msg, new PayTipDialogs.PayTipListener() {
            @Override
            public void onSubmit(DialogHolder dialogHolder) {
                revealTipWord(tipCost);
            }

            @Override
            public void onCancel(DialogHolder dialogHolder) {
            }
        });
    }

    /**
     * The rules text uses level 1 as its worked example.
     */
    private void showRules() {
        String tip = "将以下4个成语中，每个成语选出一个字，组成新的成语即可过关。\n" +
                "如第一关：正确答案是 ‘自圆其说’\n依次在每个成语选择‘自’‘圆’‘其’‘说’依次填入下面4个格子即可";

        AlertDialogs.AlertDialogParams params = new AlertDialogs.AlertDialogParams(tip, "好的", null, true, true, true, null);
        params.title = "游戏规则";
        AlertDialogs.show(activity, params);
    }

    /**
     * Gold is taken only if fillNextAnswer returns a word, so a failed reveal costs nothing.
     */
    private void revealTipWord(int tipCost) {
        RegroupWord word = gameView.fillNextAnswer();
        if (word != null) {
            UserManager.addGold(-tipCost);
            eventHandler.sendEmptyMessage(912);
            checkAdAndPermission();
            showToast("为您清除了错误答案，并且提示了争取文字：" + word.getText());
        } else {
            showToast("答案显示失败");
        }
    }

    /**
     * 显示视频求助按钮和加倍按钮
     */
    private void showAdPrompt() {
        // Code 915 always shows the help button, but 917 shows the double button only when
        // canShowRewardAd allows it.
        eventHandler.sendEmptyMessage(915);
        eventHandler.sendEmptyMessage(917);
    }

    /**
     * Plays the right sound now and the coin sound one second later, then records the pass and
     * opens the result panel.
     */
    private void onAnswerCorrect() {
        eventHandler.sendEmptyMessage(913);
        eventHandler.sendEmptyMessageDelayed(912, 1000);
        recordResult();
    }

    /**
     * Returns true only while the result panel is showing, rewards are enabled and no double is
     * stored for this game and level. Each level can therefore be doubled once.
     */
    private boolean canShowRewardAd() {
        if (null != resultView && resultView.isShowing()) {
            if (!AppStoreUtil.isRewardEnabled())
                return false;
            boolean isReward = RewardDoubleDao.getInstance(activity).isReward(gameType, currentLevel, 0);
            return !isReward;
        }
        return false;
    }

    private boolean isVideoAdReady() {
        return  VideoAdManager.getInstance().isVideoReady();
    }

    /**
     * onAdShowReady offers the double button, onAdClose hides both ad buttons, and onReward hands
     * off to onRewardEarned.
     */
    private VideoAdManager.VideoAdListener videoListener = new VideoAdManager.VideoAdListener() {

        @Override
        public void onAdShowReady() {
            Logger.log(tag, "onAdShowReady");
            eventHandler.sendEmptyMessage(917);
        }

        @Override
        public void onAdShow() {
            Logger.log(tag, "onAdShow");
        }

        @Override
        public void onAdClick() {
            Logger.log(tag, "onAdClick");
        }

        @Override
        public void onAdClose() {
            Logger.log(tag, "onAdClose");
            eventHandler.sendEmptyMessage(918);
            eventHandler.sendEmptyMessage(916);
        }

        @Override
        public void onReward() {
            Logger.log(tag, "onReward");
            onRewardEarned();
        }
    };

    /**
     * The stored passed-level value, compared against currentLevel in recordResult to decide
     * whether this pass earns gold.
     */
    protected int getLevelCount() {
        return UserManager.getPassedLevel(gameType.getName());
    }

    protected int getCurrentReward(boolean withDouble) {
        return GoldRules.calcGoldReward(gameType, currentLevel, withDouble);
    }

    protected int getTipCost() {
        return GoldRules.getMinusGold(gameType, currentLevel);
    }

    protected void recordResult() {
        int num = 0;
        // Gold is earned only when currentLevel is at least the stored value. With a stored value
        // of 5, replaying level 3 gives num 0 and saves nothing, while passing level 5 pays out
        // and stores 6.
        boolean isphase = currentLevel >= getLevelCount();
        if (isphase) {
            num = getCurrentReward(false);
            UserManager.savePass(gameType, num, currentLevel + 1, 0);
            checkAdAndPermission();
        }

        // If the idiom is not in IdiomDao, pinyin stays empty and the message is "【解释】" with
        // nothing after it.
        String idiom = regroup.getRightIdiom();
        MoreIdiomInfo idiomInfo = IdiomDao.getInstance(activity).getIdiomByName(idiom);
        String pinyin = "";
        if (null != idiomInfo && !TextUtils.isEmpty(idiomInfo.getPronounce())) {
            pinyin = pinyin + idiomInfo.getPronounce();
        }
        String msg = "【解释】" + (null != idiomInfo ? idiomInfo.getExplain() : "");
        if (null != idiomInfo && !TextUtils.isEmpty(idiomInfo.getProvenance())) {
            msg = msg + "\n【出处】" + idiomInfo.getProvenance();
        }

        resultView.showContent(activity, gameType, currentLevel, idiom, pinyin, msg, num, true, new PassTextContentView.ActionListener() {
            @Override
            public void onShare() {
                ShareUtil.shareWebPage(activity, "我已通过" + currentLevel + "关!", "我要是生活在古代，一定能轻松中状元", true, null);
            }

            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onNext() {
                resultView.hide();
                goNextLevel();
            }

            @Override
            public void onDouble() {
                VideoAdManager.getInstance().showAdDirect();
            }
        });

        // The double offer appears only for a paid pass; without a ready video the button is
        // hidden now and can be shown later by the 919 poll through 917.
        if (canShowRewardAd() && num != 0) {
            if (VideoAdManager.getInstance().isVideoReady()) {
                eventHandler.sendEmptyMessageDelayed(917, 500);
            } else {
                resultView.hideDoubleButton();
            }
        }
    }

    /**
     * loadLevel finishes the activity if the next level does not exist.
     */
    protected void goNextLevel() {
        currentLevel++;
        loadLevel();
    }

    /**
     * Handles one reward for two purposes. While the result panel is showing, it adds the doubled
     * amount; for example, with 10 gold for a normal pass and 10 with double, the panel shows 20
     * and 10 is added. Otherwise the video served as video help, so the answer is revealed.
     */
    private void onRewardEarned() {
        String msg = "";
        if (resultView.isShowing()) {
            int num = GoldRules.calcGoldReward(gameType, currentLevel, true);
            int sum = GoldRules.calcGoldReward(gameType, currentLevel, false) + num;
            resultView.setTvGold(sum);
            UserManager.addGold(num);
            checkAdAndPermission();
            // Storing the reward makes canShowRewardAd false for this level, so the double cannot
            // be claimed again.
            RewardDoubleDao.getInstance(activity).saveReward(gameType, currentLevel, 0);
            eventHandler.sendEmptyMessage(918);
            eventHandler.sendEmptyMessage(916);
            msg = "加倍成功获得：" + num + " 学分；\n本次过关总共获得：" + sum + "学分";
            FanBeiUtil.addUsedTestNum();
        } else {
            // The panel is not showing, so the reward came from the video-help button and the
            // right idiom is shown with no gold change.
            activity.getWindow().getDecorView().setBackgroundResource(R.drawable.bg_page);
            eventHandler.sendEmptyMessage(916);
            showRightAnswer();
            return;
        }
        showToast(msg);
        AlertDialogs.showTipScaled(activity, msg, 0.0f);
    }

    /**
     * Shows the full target idiom as the answer for video help.
     */
    private void showRightAnswer() {
        String msg = "本题答案成语为：\n\n" + regroup.getRightIdiom();
        AlertDialogs.showTipScaled(activity, msg, 0.0f);
    }
}
