/*
 * Base screen for a level-and-question guessing game that subclasses fill with question data, hint
 * prices, reward amounts and an unlock threshold. A correct answer from the game view posts a
 * delayed message, and the handler then runs onAnswerRight, which plays sounds, lets the subclass
 * record the result and may offer a doubled reward. All sounds, button visibility changes and
 * reward checks go through one Handler using integer message codes. The video ad listener and a
 * self-repeating ad-readiness poll also post to that Handler. Gold is read and written through
 * UserManager, and a doubled reward is saved per game type, level and question in RewardDoubleDao.
 */
package com.zenralor.stay.players.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrivel.pub.annotation.BindView;
import com.lanrivel.pub.util.image.BitmapUtil;
import com.lanrivel.pub.util.sound.SoundPlayer;
import com.lanrivel.pub.util.common.CollectionUtils;
import com.lanrivel.pub.util.common.Logger;
import com.lanrivel.pub.util.common.StringUtils;
import com.lanrivel.pub.util.common.TimeFormatter;
import com.lanrivel.pub.util.common.ToastUtil;
import com.lanrivel.pub.utils.window.FloatWindowUtil;
import com.github.ielse.imagewatcher.b;
import com.umeng.socialize.UMShareAPI;
import com.zenralor.stay.R;
import com.zenralor.stay.activity.parent.AppBaseActivity;
import com.zenralor.stay.activity.userinfo.GoldActivity;
import com.zenralor.stay.ad.AdManager;
import com.zenralor.stay.ad.VideoAdManager;
import com.zenralor.stay.control.config.VideoAdConfig;
import com.zenralor.stay.control.user.UserManager;
import com.zenralor.stay.players.config.FanBeiUtil;
import com.zenralor.stay.players.config.GoldRules;
import com.zenralor.stay.players.dao.RewardDoubleDao;
import com.zenralor.stay.players.view.ImgGuessGameView;
import com.zenralor.stay.players.view.PassTextContentView;
import com.zenralor.stay.players.view.helper.GameType;
import com.zenralor.stay.players.view.helper.ImgGuessModel;
import com.zenralor.stay.players.view.helper.ImgGuessWordAdapter;
import com.zenralor.stay.ui.dialog.AlertDialogs;
import com.zenralor.stay.ui.dialog.PayTipDialogs;
import com.zenralor.stay.ui.dialog2.DialogHolder;
import com.zenralor.stay.util.ShareUtil;
import com.zenralor.stay.util.appstore.AppStoreUtil;
import com.zenralor.stay.util.image2.GlideWatcherLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 基础猜词游戏Activity
 * 提供通用的游戏逻辑、广告处理、金币管理等功能
 */
public abstract class BaseGuessActivity extends AppBaseActivity{

    
    /**
     * Intent extra carrying the starting level; checkAdAndPermission reads it and falls back to 1
     * when it is missing.
     */
    public static final String KEY_SELECT_LEVEL = "key_select_level";

    @BindView(id = R.id.tv_title)
    protected TextView titleView;
    @BindView(id = R.id.tv_gold)
    protected TextView goldView;
    @BindView(id = R.id.rl_gold)
    protected RelativeLayout goldLayout;
    // 关卡
    @BindView(id = R.id.tv_level)
    protected TextView levelView;
    @BindView(id = R.id.img_guess_game_view)
    protected ImgGuessGameView gameView;
    @BindView(id = R.id.rl_content)
    protected RelativeLayout contentLayout;
    @BindView(id = R.id.rl_ad)
    protected RelativeLayout adLayout;
    @BindView(id = R.id.result_view)
    protected PassTextContentView resultView;


    protected int level;          // 关卡
    protected int questionIndex;  // 关卡中第几题(0开始)
    protected GameType gameType;
    /**
     * Reset whenever a question is bound, by both updateQuestion and nextQuestion.
     */
    protected long questionStartTime;
    protected b imageWatcher;
    /**
     * Set once a doubled reward is granted for the current answer and cleared by onAnswerRight, so
     * the double offer appears at most once per correct answer.
     */
    private boolean rewarded;
    protected boolean imageClickEnabled = false; // 图片点击是否可用

    /**
     * Message code that makes the handler call onAnswerRight; it is posted 600 ms after a correct
     * answer so the success sound can play first.
     */
    public final int nextQuestionWhat = 101;

    /**
     * Created without an explicit Looper, so messages run on the thread that builds the activity
     * and may touch views directly. onDestroy clears every pending message.
     */
    protected Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                // Coin sound, played only on the app store channel, matching the gold display that
                // setupListeners shows only there.
                case 912:
                    if (isAppStoreChannel)
                    {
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
                    // Shows the answer-reveal button; showRewardPrompt posts this once a video ad
                    // is ready.
                    setViewVisible(gameView.getBtnAnswer(), true);
                    break;
                case 916:
                    // The animation is cleared before the button is hidden, otherwise a running
                    // animation could keep drawing it.
                    gameView.getBtnAnswer().clearAnimation();
                    gameView.getBtnAnswer().setVisibility(View.INVISIBLE);
                    break;
                case 917:
                    // Offers the double-reward button only while the result view is showing and
                    // the reward was not yet taken for this question.
                    if (canShowRewardAd())
                    {
                        resultView.updateDoubleReward(true, true);
                    }
                    break;

                case 918:
                    if (resultView != null && resultView.isShowing())
                    {
                        resultView.hideDoubleButton();
                    }
                    break;
                // Ad-readiness poll. It starts in onStart and reposts itself every
                // VideoAdConfig.successTimerMs until onDestroy removes all messages.
                case 919:

                    boolean adReady = VideoAdManager.getInstance().isVideoReady();

                    Logger.debug(logTag + " WHAT_CHECK_ADLOAD isAdLoaded=" + adReady);

                    if (adReady)
                    {
                        showRewardPrompt();
                    }
                    // 定时重新检查广告是否加载好
                    handler.removeMessages(919);
                    // Any pending poll is removed before reposting, so repeated onStart calls
                    // leave at most one poll queued.
                    handler.sendEmptyMessageDelayed(919,
                            VideoAdConfig.successTimerMs);

                    break;

                case nextQuestionWhat:
                    onAnswerRight();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId()
    {
        // The layout depends on gameType, so a subclass must set gameType before the layout is
        // requested; a null value selects the general layout.
        if (gameType == GameType.OgXYGeng)
        {
            return R.layout.actpl_xieyingeng;

        } else
        {

            return R.layout.actpl_guess_game;
        }
    }

    /* 初始化子类对象 */
    protected abstract void initViews();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);


        // The level is read from the intent before initViews, so subclasses can already use it
        // while loading their questions.
        checkAdAndPermission();
        setupListeners();
        initViews();
        refreshGold();
        initSoundPlayer();

        // gameType is checked only after initViews, so a subclass may set it there. If it is still
        // null, the user sees a toast and the activity finishes, although listeners and views are
        // already set up.
        if (gameType == null)
        {
            ToastUtil.showToast(activity, "gameType not inited");
            finish();

        }
    }

    protected void checkAdAndPermission()
    {

        level = getIntent().getIntExtra(KEY_SELECT_LEVEL, 1);

    }

    /** 基础监听器设置 */
    private void setupListeners()
    {
        gameView.setGameCallBack(new ImgGuessGameView.GameListener()
        {
            @Override
            public void onAnswerComplete(boolean isCorrect)
            {
                // A wrong answer only plays a sound and shows a toast; the question stays open.
                if (!isCorrect)
                {
                    soundPlayer.play(R.raw.answerwrong);
                    showToast("答案有错，请仔细检查");

                } else
                {
                    soundPlayer.play(R.raw.answerright);// 答案无误
                    handler.sendEmptyMessageDelayed(nextQuestionWhat, 600L);
                }
            }

            @Override
            public void onWordSelected(ImgGuessWordAdapter.WordItem2 word, View answerView,
                                       int position)
            {
                soundPlayer.play(R.raw.click);
            }

            @Override
            public void onAnswerViewClick(View answerView, int position)
            {
                soundPlayer.play(R.raw.click);
            }

            @Override
            public void onHelpClick()
            {
                // The page background is applied only during the share call and then removed, so
                // it shows in the shared view without staying on screen.
                contentLayout.setBackgroundResource(R.drawable.bg_page);
                ShareUtil.shareQrCodeView(activity, contentLayout, true, null);
                contentLayout.setBackgroundResource(0);
            }

            @Override
            public void onTipClick()
            {
                showHint();
            }

            @Override
            public void onAnswerClick()
            {
                // Paid reveal path. If the ad grants its reward while the result view is hidden,
                // onRewardEarned shows the correct answer. The button is hidden right away.
                VideoAdManager.getInstance().showAd(activity);
                handler.sendEmptyMessage(916);

            }
        });

        // Gold is shown only on the app store channel; both the number and its layout open
        // GoldActivity.
        goldLayout.setVisibility(isAppStoreChannel ? View.VISIBLE : View.GONE);

        goldView.setOnClickListener(this::onGoldClick);

        goldLayout.setOnClickListener(this::onGoldLayoutClick);

        imageWatcher = b.a(activity, new GlideWatcherLoader());
        gameView.questionImage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Taps on the question image do nothing until a subclass sets imageClickEnabled.
                if (!imageClickEnabled)
                    return;
                showImageWatcher();
            }
        });
    }

    // 事件点击监听

    private void onGoldLayoutClick(View v)
    {

        openActivity(GoldActivity.class);
    }

    private void onGoldClick(View v)
    {
        openActivity(GoldActivity.class);
    }

    // 判断是否达到所需关卡
    protected boolean isLevelReached()
    {
        // True once the current level is at least the subclass's unlock threshold, for example
        // level 5 with a threshold of 5.
        if (level >= getRequiredLevel())
        {
            return true;
        }
        return false;
    }

    protected void updateQuestion()
    {

        // Returns early when the subclass has no current question, leaving the previous question,
        // start time and level text unchanged.
        ImgGuessModel question = getCurrentQuestion();

        if (question == null)
        {
            return;
        }

        questionStartTime = System.currentTimeMillis();
        Logger.debug(logTag + " base Activity updateQuestion curQaBeginTime=" + TimeFormatter.format(questionStartTime));

        gameView.bindQuestion(question, buildCharPool());

        updateLevelText();
    }

    /**
     * Gathers the distinct, non-empty pieces from StringUtils.split of every answer1, starting at
     * the current question and wrapping around to the earlier ones, so the current answer's pieces
     * come first. Example: pieces [x,y], [y,z], [z,w] with questionIndex 1 give y, z, w, x.
     * Returns null when there are no questions.
     */
    public List<String> buildCharPool()
    {

        List<ImgGuessModel> questions = getQuestions();
        if (CollectionUtils.isEmpty(questions))
        {
            return null;
        }

        List<String> keyList = new ArrayList<String>();

        // Loop over the current question and the ones after it.
        for (int index = questionIndex; index < questions.size(); index++)
        {

            // 加入答案
            String answer1 = questions.get(index).getAnswer1();
            for (String str : StringUtils.split(answer1))
            {
                if (!TextUtils.isEmpty(str) && !keyList.contains(str))
                {
                    keyList.add(str);
                }
            }

        }

        // Wrap-around pass over the questions before the current one; pieces already collected are
        // skipped.
        for (int index = 0; index < questionIndex; index++)
        {
            String answer1 = questions.get(index).getAnswer1();
            for (String str : StringUtils.split(answer1))
            {
                if (!TextUtils.isEmpty(str) && !keyList.contains(str))
                {
                    keyList.add(str);
                }
            }
        }
        return keyList;
    }

    // 刷新当前金币数量
    protected void refreshGold()
    {
        goldView.setText(UserManager.getGold() + "");

    }

    private SoundPlayer soundPlayer;

    private void initSoundPlayer()
    {
        // Preloads the four clips the handler and callbacks play. It runs after setupListeners, so
        // a callback that fires before this point would find soundPlayer null.
        soundPlayer = new SoundPlayer(this, R.raw.money, R.raw.answerright, R.raw.answerwrong,
                R.raw.click);
    }

    protected void showImageWatcher()
    {
        try
        {
            List<Uri> mList = new ArrayList<Uri>();

            ImgGuessModel qaBean = getCurrentQuestion();

            // Only the current question's image is shown, at position 0; a missing address gives a
            // tip instead, and any exception is printed and swallowed.
            if (qaBean != null && !TextUtils.isEmpty(qaBean.getImageQuestion()))
            {
                mList.add(BitmapUtil.toUri(qaBean.getImageQuestion()));// 添加资源
                imageWatcher.a(mList, 0);// 显示大图
            } else
            {
                showTip("未获取到本题图片地址");
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /** 回答正确 */
    private void onAnswerRight()
    {
        // Clears the per-answer double flag before canShowRewardAd is checked below.
        rewarded = false;
        handler.sendEmptyMessage(913);
        // The coin sound is delayed one second so it follows the success sound.
        handler.sendEmptyMessageDelayed(912, 1000L);
        // The subclass records the result here, typically showing resultView, which the
        // double-reward check below depends on.
        onQuestionAnswered();
        // 可见时并广告准备好时
        if (canShowRewardAd() && isVideoAdReady())
        {
            // The 500 ms delay lets the result view appear before the double button is updated.
            handler.sendEmptyMessageDelayed(917, 500L);
        }
    }

    /** 加倍激励，是否出现 */
    protected boolean canShowRewardAd()
    {

        // Every condition below applies only while the result view is showing; otherwise no double
        // offer appears.
        if (resultView != null && resultView.isShowing())// 结果界面显示中
        {
            if (rewarded)// 本题已加倍过
            {
                return false;
            }
            if (!AppStoreUtil.isAdShowByConfig())// 按配置是否显示广告
            {
                return false;
            }
            // A saved record for this game type, level and question blocks the offer, even after
            // the screen is reopened.
            if (RewardDoubleDao.getInstance(activity).isReward(gameType, level, questionIndex))// 已保存过加倍记录
            {
                return false;
            }
            return true;
        }
        return false;
    }

    /** 激励视频是否加载好了 */
    private boolean isVideoAdReady()
    {
         return VideoAdManager.getInstance().isVideoReady();
    }

    // 更新第几关第几题
    protected void updateLevelText()
    {
        // Shows the level and the 1-based question number, for example level 3 and index 0 display
        // as "3—1".
        levelView.setText(level + "—" + (questionIndex + 1));
    }

    /** 每关题目数量 */
    protected abstract int getQuestionCount();


    /** 当前题目 */
    protected abstract ImgGuessModel getCurrentQuestion();

    /** 最后一个关卡 */
    protected abstract int getTotalLevels();

    /** 答对后获得的金币 */
    protected abstract int getRewardGold(boolean isReward);

    /**下一题*/
    protected void nextQuestion()
    {

        // At the last question of a level the index wraps to 0 and the level goes up. Example:
        // with 5 questions, index 4 becomes level+1, index 0; index 2 becomes 3. The total number
        // of levels is not checked here.
        if(questionIndex>=getQuestionCount() - 1){
            questionIndex = 0;
            level++;

        } else{
            questionIndex++;
        }

        questionStartTime = System.currentTimeMillis();
        Logger.debug(logTag + " refreshNextQuestion curQaBeginTime=" + TimeFormatter.format(questionStartTime));

        updateQuestion();

    }

    /** 获取所有的题目数据 */
    protected abstract List<ImgGuessModel> getQuestions();

    /** 退出本Act */
    protected void exitActivity()
    {

        activity.finish();
    }

    /**答题后执行*/
    protected abstract void onQuestionAnswered();

    /**
     * Ad events are turned into handler messages; the reward itself is handled by onRewardEarned.
     */
    private VideoAdManager.VideoAdListener adListener = new VideoAdManager.VideoAdListener()
    {
        @Override
        public void onAdShowReady()
        {
            Logger.debug(logTag, "onAdShowReady");
            // A newly ready ad may offer the double button if the result view is showing.
            handler.sendEmptyMessage(917);
        }

        @Override
        public void onAdShow()
        {
            Logger.debug(logTag, "onAdShow");
        }

        @Override
        public void onAdClick()
        {
            Logger.debug(logTag, "onAdClick");
        }

        @Override
        public void onAdClose()
        {
            Logger.debug(logTag, "onAdClose");
            // After the ad closes, both the double button and the answer button are hidden; the
            // poll shows the answer button again once another ad is ready.
            handler.sendEmptyMessage(918);
            handler.sendEmptyMessage(916);

        }

        @Override
        public void onReward()
        {
            Logger.debug(logTag, "onReward");
            onRewardEarned();
        }
    };

    @Override
    protected void onStart()
    {
        super.onStart();
        Logger.debug(logTag + " onStart***********");

        // Registers the listener and starts the readiness poll each time the screen becomes
        // visible.
        VideoAdManager.getInstance().registerListener(this, adListener);
        handler.sendEmptyMessage(919);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The native ad is put into adLayout on every resume and removed in onStop.
        AdManager.getInstance().showNativeExpressView(activity, adLayout);
        VideoAdManager.getInstance().resumeAd();
        // Gold is refreshed on resume so a change made in GoldActivity shows on return.
        refreshGold();

    }

    @Override
    protected void onPause()
    {
        super.onPause();
        VideoAdManager.getInstance().stopAd();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        AdManager.getInstance().cleanNativeExpressView(activity);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Removes every pending message, including the repeating poll and a delayed next-question
        // message, so none runs after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back goes through exitActivity so subclasses can override how the screen is left.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
        {
            exitActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results to the share SDK so share callbacks from ShareUtil complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private void showRewardPrompt()
    {
        // The poll posts both codes each time it finds an ad ready; the answer button appears and
        // the double button is offered if eligible.
        handler.sendEmptyMessage(915);
        handler.sendEmptyMessage(917);
    }

    /** 激励成功后奖励 */
    protected void onRewardEarned()
    {
        String tip = null;
        if (resultView.isShowing())
        {
            // Only the extra part is added to the balance, while the result view shows the base
            // plus the extra. Example: base 10 and extra 20 show 30 and add 20.
            int doubledReward = GoldRules.calcGoldReward(gameType, level, true);
            int totalReward = GoldRules.calcGoldReward(gameType, level, false)+doubledReward;

            resultView.setTvGold(totalReward);// 设置加倍后的金币值
            UserManager.addGold(doubledReward);// 只加倍出来的部分
            refreshGold();
            // 保存
            RewardDoubleDao.getInstance(activity).saveReward(gameType, level, questionIndex);
            // 关闭(广告准备好，按钮才显示出来)
            handler.sendEmptyMessage(918);
            // Saving the record and setting rewarded make canShowRewardAd return false for this
            // question from now on.
            handler.sendEmptyMessage(916);

            tip = "加倍成功获得："+doubledReward +" 学分；\n本次过关总共获得："+totalReward +"学分";
            FanBeiUtil.addUsedTestNum();
            rewarded = true;
        } else
        {

            // When the result view is hidden, the reward came from the answer-reveal ad, so the
            // correct answer is shown instead of gold.
            handler.sendEmptyMessage(916);
            tip = "正确答案为："+getCurrentQuestion().getAnswer1();
        }

        showToast(tip);
        AlertDialogs.showTipScaled(activity,tip,0.0F);

    }

    public boolean hasNextQuestion()
    {
        // True while questions remain in the level. Example: with 5 questions, index 3 returns
        // true and index 4 returns false.
        return  questionIndex < getQuestionCount() - 1;
    }

    public void showHint()
    {
        int goldCount = UserManager.getGoldCount();

        // No gold is spent when the current answer is already fully correct.
        boolean isTip = gameView.isAllAnswersCorrect();
        if (isTip)
        {
            showToast("当前答案正确，不用提示");
            return;
        }
        final int costGold = getHintCost();
        // The balance is checked before asking, so the confirm dialog only appears when the hint
        // can be paid for.
        if (goldCount < costGold)
        {
            showCreditHint(getResString(R.string.tip_gold_notenough));
            showToast("学分不足，本次提示需要 " + costGold + " ");
            return;
        }
        // FloatWindowUtil decides whether to confirm first; without confirmation the answer is
        // revealed and charged right away.
        boolean noTip = !FloatWindowUtil.isNeedTip(context);
        if (noTip)
        {
            // 显示答案
            revealAnswer(costGold);

        } else
        {

            String msg = "本次提示需要消费：" + costGold + "学分\n点击确认继续？";

            PayTipDialogs.getInstance().showPayTip(activity, msg, new PayTipDialogs.PayTipListener()
            {
                @Override
                public void onSubmit(DialogHolder dialogHolder)
                {
                    // 显示答案
                    revealAnswer(costGold);

                }

                @Override
                public void onCancel(DialogHolder dialogHolder)
                {
                }
            });

        }
    }

    /** 获取提示所需金币数 */
    protected abstract int getHintCost();

    private void revealAnswer(int costGold){
        ImgGuessWordAdapter.WordItem2 tip = gameView.autoFillAnswer();
        if (tip != null)
        {
            // Gold is deducted only when the game view actually filled in a word; a failed fill
            // costs nothing.
            UserManager.addGold(-costGold);
            handler.sendEmptyMessage(912); // 播放金币音效
            refreshGold();
            showToast("为您显示一个正确答案：" + tip.text);
        } else
        {
            showToast("答案显示失败");
        }
    }

    /**解锁需要的过关数*/
    protected abstract int getRequiredLevel();
}
