/*
 * Runs one level of an idiom crossword game and chains the player to the next one. The level
 * number in selectLevel is loaded from BigIdiomDao and handed to BigIdiomGameView, whose listener
 * reports each solved idiom and the finished board. On a finished board, levelHandler settles gold
 * through UserManager, opens the pass result view and later reloads the next level. The second
 * handler drives sounds, answer and double buttons, and a repeating poll for a ready rewarded
 * video. Paid hints and meaning lookups deduct gold, and a finished video either doubles the level
 * reward or reveals the selected idiom, depending on whether the result view is showing.
 */
package com.zenralor.stay.players.bigIdiom.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrivel.pub.annotation.BindView;
import com.lanrivel.pub.annotation.OnClick;
import com.lanrivel.pub.callback.DialogCallback;
import com.lanrivel.pub.util.common.Logger;
import com.lanrivel.pub.util.common.ToastUtil;
import com.lanrivel.pub.util.sound.SoundPlayer;
import com.lanrivel.pub.utils.window.FloatWindowUtil;
import com.lanrivel.pub.ui.dialog.Dialog2;
import com.lanrivel.pub.ui.widget.SimpleMarqueeTextView;
import com.zenralor.stay.R;
import com.zenralor.stay.activity.parent.AppBaseActivity;
import com.zenralor.stay.activity.userinfo.GoldActivity;
import com.zenralor.stay.ad.AdManager;
import com.zenralor.stay.ad.VideoAdManager;
import com.zenralor.stay.classify.diamond.model.DMEarnTaskType;
import com.zenralor.stay.classify.moreidiom.view.MIBtnCollect;
import com.zenralor.stay.control.user.UserManager;
import com.zenralor.stay.control.config.VideoAdConfig;
import com.zenralor.stay.players.bigIdiom.dao.BigIdiomDao;
import com.zenralor.stay.players.bigIdiom.model.BigIdiom;
import com.zenralor.stay.players.bigIdiom.model.BigIdiomAnswer;
import com.zenralor.stay.players.bigIdiom.model.BigIdiomLevel;
import com.zenralor.stay.players.bigIdiom.view.BigIdiomGameView;
import com.zenralor.stay.players.bigIdiom.view.BigIdiomViewHelper;
import com.zenralor.stay.players.bigIdiom.view.CellTag;
import com.zenralor.stay.players.config.FanBeiUtil;
import com.zenralor.stay.players.config.GoldRules;
import com.zenralor.stay.players.dao.RewardDoubleDao;
import com.zenralor.stay.players.view.PassIdiomListView;
import com.zenralor.stay.players.view.helper.GameType;
import com.zenralor.stay.ui.dialog2.DialogHolder;
import com.zenralor.stay.ui.dialog.AlertDialogs;
import com.zenralor.stay.ui.dialog.AlertDialogs.AlertDialogParams;
import com.zenralor.stay.ui.dialog.PayTipDialogs;
import com.zenralor.stay.util.ShareUtil;
import com.zenralor.stay.util.appstore.AppStoreUtil;

import java.util.ArrayList;
import java.util.List;

public class BigIdiomActivity extends AppBaseActivity implements View.OnClickListener {

    /**
     * Message codes for levelHandler: one loads the level in selectLevel, the other settles a
     * finished board.
     */
    protected static final int MSG_INIT_LEVEL = 199;
    protected static final int MSG_PASS_LEVEL = 200;

    /**
     * Number of hints in a level that keep the level's base price; from this count on, each hint
     * needs confirmation and costs 10 more than the last one paid.
     */
    private static final int HINT_LIMIT = 5;

    /**
     * Message codes for the UI handler below; each one maps to a single case in its switch.
     */
    private static final int WHAT_PLAY_MONEY_SOUND = 912;
    private static final int WHAT_PLAY_ANSWER_RIGHT_SOUND = 913;
    private static final int WHAT_PLAY_CLICK_SOUND = 914;
    private static final int WHAT_SHOW_ANSWER_BUTTON = 915;
    private static final int WHAT_HIDE_ANSWER_BUTTON = 916;
    private static final int WHAT_SHOW_DOUBLE_BUTTON = 917;
    private static final int WHAT_HIDE_DOUBLE_BUTTON = 918;
    private static final int WHAT_CHECK_ADLOAD = 919;

    @BindView(R.id.btn_idiom_collect)
    MIBtnCollect btnCollect ;
    @BindView(R.id.passDialogView)
    PassIdiomListView passDialog;
    @BindView(R.id.rl_content)
    RelativeLayout contentLayout;
    @BindView(R.id.layout_ad)
    RelativeLayout adLayout;
    /**
     * Number of levels in the idiom store, read once in initLevelData; a selectLevel above it
     * means every level has been passed.
     */
    int totalLevel;
    BigIdiomLevel currentLevel;
    private SoundPlayer soundPlayer;
    /**
     * Level number the player is on, starting at 1 unless the launching intent passes another;
     * onNext and the no-ad pass path raise it by one before reloading.
     */
    private int selectLevel;//当前要闯的关卡
    private BigIdiomDao levelManager;//关卡数据管理器
    private List<BigIdiom> currentIdioms;
    @BindView(R.id.btn_answer)
    Button answerButton;
    @BindView(R.id.btn_help)
    Button helpButton;
    @BindView(R.id.btn_tishi)
    Button tipButton;
    @BindView(R.id.tv_gold)
    SimpleMarqueeTextView goldText;
    @BindView(R.id.rl_gold)
    RelativeLayout goldLayout;
    @BindView(R.id.tv_meanidiom)
    TextView meanIdiomText;
    @BindView(R.id.tv_level)
    TextView levelText;
    @BindView(R.id.ppp_game_view)
    BigIdiomGameView gameView;
    @BindView(R.id.rl_ad)
    RelativeLayout adContainer;
    @BindView(R.id.tv_answer1_pingyin)
    TextView pinyinText;
    @BindView(R.id.tv_answer1_idiom)
    TextView idiomText;
    @BindView(R.id.tv_answer1_mean)
    TextView meanText;
    @BindView(R.id.rl_answer1)
    RelativeLayout answerLayout;
    /**
     * Hints paid for in the current level; reset on every level load and compared with HINT_LIMIT.
     */
    private int hintCount = 0;
    /**
     * Price of the last hint paid, seeded with the level's base price; once HINT_LIMIT is reached
     * each new price is this plus 10.
     */
    private int hintCost = 0;
    private GameType gameType = GameType.BigIdiom;
    /**
     * Created with the no-argument Handler constructor on the activity's thread, so ad callbacks
     * post here to change views and play sounds on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Polling loop: each run checks for a ready video and reschedules itself after
                // VideoAdConfig.successTimerMs, so it keeps running until onDestroy removes it.
                case WHAT_CHECK_ADLOAD:
                    boolean isAdLoaded = VideoAdManager.getInstance().isVideoReady();
                    Logger.debug(tag + " WHAT_CHECK_ADLOAD" + " isAdLoaded=" + isAdLoaded);
                    if (isAdLoaded) {
                        onAdLoaded();
                    }
                    // Dropping any queued copy before re-posting keeps only one poll pending, even
                    // when onStart posts again after the activity comes back.
                    handler.removeMessages(WHAT_CHECK_ADLOAD);
                    handler.sendEmptyMessageDelayed(WHAT_CHECK_ADLOAD, VideoAdConfig.successTimerMs);
                    break;
                case WHAT_SHOW_DOUBLE_BUTTON:
                    // The double button is only animated while the result view shows and this
                    // level has not been doubled yet.
                    if (canShowPassDialog()) {
                        passDialog.animateDoubleButton();
                    }
                    break;
                case WHAT_HIDE_DOUBLE_BUTTON:
                    if (passDialog != null && passDialog.isShowing()) {
                        passDialog.hideDoubleButton();//关闭两倍领取界面内容,使用默认
                    }
                    break;
                case WHAT_HIDE_ANSWER_BUTTON:
                    answerButton.clearAnimation();
                    answerButton.setVisibility(View.GONE);
                    break;
                case WHAT_SHOW_ANSWER_BUTTON:
                    setViewVisible(answerButton, true);
                    break;
                case WHAT_PLAY_ANSWER_RIGHT_SOUND:
                    soundPlayer.play(R.raw.answerright);
                    break;
                case WHAT_PLAY_MONEY_SOUND:
                    // The money sound only plays in the app store channel, where the gold display
                    // is visible.
                    if (isAppStoreChannel) {
                        soundPlayer.play(R.raw.money);
                    }
                    break;
                case WHAT_PLAY_CLICK_SOUND:
                    soundPlayer.play(R.raw.click);
                    break;
            }
        }
    };
    private Handler levelHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Both level loads, the first from onCreate and each later one, go through
            // checkAdAndPermission.
            if (msg.what == MSG_INIT_LEVEL) {
                checkAdAndPermission();//加载当前关卡
            } else if (msg.what == MSG_PASS_LEVEL) {
                // With the ad view on, a pass is settled and shown in the result view; otherwise
                // the next level loads after one second with no reward saved and no dialog.
                if (AdManager.isShowADView()) {
                    // Level number and gold eligibility are read before onLevelPassed saves the
                    // pass, so the task check sees the state from before this pass.
                    int preSelectLevel = selectLevel;
                    boolean canGetGold = selectLevel >= UserManager.getMaxLevel(GameType.BigIdiom);
                    onLevelPassed();//过关回调
                    checkDiamondTask(DMEarnTaskType.taskBigidiom, preSelectLevel, canGetGold);//过关任务回调
                } else {
                    selectLevel++;//直接进入下一关
                    levelHandler.sendEmptyMessageDelayed(MSG_INIT_LEVEL, 1000L);
                }
            }
        }
    };
    /**
     * Bridges rewarded-video events to this screen: ready shows the double button, close hides
     * both ad buttons, and a reward is granted through onRewardGranted.
     */
    private VideoAdManager.VideoAdListener videoAdListener = new VideoAdManager.VideoAdListener() {

        @Override
        public void onAdShowReady() {
            Logger.debug(tag, "onAdShowReady");
            handler.sendEmptyMessage(WHAT_SHOW_DOUBLE_BUTTON);
        }

        @Override
        public void onAdShow() {
            Logger.debug(tag, "onAdShow");
        }

        @Override
        public void onAdClick() {
            Logger.debug(tag, "onAdClick");
        }

        @Override
        public void onAdClose() {
            Logger.debug(tag, "onAdClose");
            handler.sendEmptyMessage(WHAT_HIDE_DOUBLE_BUTTON);
            handler.sendEmptyMessage(WHAT_HIDE_ANSWER_BUTTON);
        }

        @Override
        public void onReward() {
            Logger.debug(tag, "onReward");
            // Called directly, not through the handler; onRewardGranted decides between doubling
            // the level reward and revealing the current answer.
            onRewardGranted();//发放广告奖励
        }

    };

    @Override
    protected int getLayoutId() {
        return R.layout.act_idiom_big;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default of 1 makes the first level the start when the caller passes no level.
        selectLevel = getIntent().getIntExtra("key_select_level", 1);
        // Views and the game listener are set up before initLevelData, because loading the level
        // writes into gameView and the level text.
        initViews();
        initLevelData();
        initSound();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.debug(tag + " onStart***********");
        // Registered on every start, together with the ad-ready poll on the next line.
        VideoAdManager.getInstance().registerListener(this, videoAdListener);
        handler.sendEmptyMessage(WHAT_CHECK_ADLOAD);//发送广告加载获取消息
    }

    @Override
    protected void onResume() {
        super.onResume();
        VideoAdManager.getInstance().resumeAd();
        // Without the ad view the content's bottom padding is zeroed and the ad strip hidden, so
        // the board can use that space.
        if (!AdManager.isShowADView()) {
            contentLayout.setPadding(contentLayout.getPaddingLeft(), contentLayout.getPaddingTop(), contentLayout.getPaddingRight(), 0);
            adLayout.setVisibility(View.GONE);
        } else {
            adLayout.setVisibility(View.VISIBLE);
            // The native ad shown here is cleared again in onPause.
            AdManager.getInstance().showNativeExpressView(activity, adContainer);
        }

        // Only the gold is refreshed, since gold may have changed on another screen, such as the
        // gold page opened from the gold area.
        refreshView(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.debug(tag + " onPause***********");
        VideoAdManager.getInstance().stopAd();
        AdManager.getInstance().cleanNativeExpressView(activity);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the ad-ready poll; it would otherwise reschedule itself forever.
        handler.removeMessages(WHAT_CHECK_ADLOAD);
    }

    private void initViews() {
        meanIdiomText = (TextView) findView(R.id.tv_meanidiom);
        meanIdiomText.setOnClickListener(this);//点击查看提示成语
        // Outside the app store channel the gold area and the paid hint button are hidden.
        if (!isAppStoreChannel) {
            goldLayout.setVisibility(View.GONE);
            tipButton.setVisibility(View.GONE);
        }

        helpButton.setVisibility(AppStoreUtil.isAdSwitchOn() ? View.VISIBLE : View.GONE);
        initGameListener();//游戏桌面监听
    }

    private void initLevelData() {
        hintCount = 0;//重置提示次数
        // Hint counters are reset here and again in checkAdAndPermission, so they start fresh for
        // the first level as well as for each later one.
        hintCost = GoldRules.calcMinusGold(gameType, selectLevel, false);//重置提示费用
        levelManager = BigIdiomDao.getInstance(activity);
        totalLevel = levelManager.getAllCount();//成语库中总关卡数目

        // First level load; later loads come through MSG_INIT_LEVEL.
        checkAdAndPermission();//加载当前关卡
    }

    public void checkAdAndPermission() {
        // Each level starts with no hints used and the hint price at that level's base rate.
        hintCount = 0;//重置提示次数
        hintCost = GoldRules.calcMinusGold(gameType, selectLevel, false);//重置提示费用
        // Levels run from 1 to totalLevel, so a value past it ends play with the all-passed dialog
        // instead of a load.
        if (selectLevel > totalLevel) {//超过总关卡数，显示通关弹窗
            showAllPassedDialog();
            return;
        }
        currentLevel = levelManager.getLevel(selectLevel);//获取关卡章节数据
        // The level label is updated before the null check, so the number still shows when the
        // level data is missing.
        refreshView(true);
        Logger.debug(tag, tag + "initData selectLevel=" + selectLevel + " totalLevel=" + totalLevel + " ");
        if (currentLevel == null) {
            ToastUtil.show(this, "数据异常", Toast.LENGTH_LONG);
            return;
        }
        // Only reached with a level loaded; gameView builds the board from it.
        gameView.setData(currentLevel);//游戏数据
    }

    /**
     * 初始化声音
     */
    private void initSound() {
        // One player preloads the money, answer-right and click sounds that the handler plays.
        soundPlayer = new SoundPlayer(this, R.raw.money, R.raw.answerright, R.raw.click);
    }

    /**
     * 所有关卡已通过，显示通关弹窗
     */
    private void showAllPassedDialog() {
        // Sharing keeps the player on this screen, while the cancel button ("other modes") closes
        // it.
        String allPassShareInfo = "我在<" + getResources().getString(R.string.app_name) + ">的成语大接龙中通过了所有关卡，坐等新关卡更新，我只想问：还有谁？能来挑战我？！";
        AlertDialogParams params = new AlertDialogParams("我们正在抓紧准备新关卡，敬请期待\n听说炫耀后男的都特别帅女的都特别美哟！", false, false, true, true, new DialogCallback() {
            @Override
            public void onSubmit(Dialog2 dialog) {
                ShareUtil.shareWebPage(activity, getResString(R.string.app_name), allPassShareInfo, true, null);
            }

            @Override
            public void onCancel(Dialog2 dialog) {
                finish();
            }
        });
        params.submitText = "炫耀一下";
        params.cancelText = "其他玩法";
        AlertDialogs.show(activity, params);
    }

    /**
     * 游戏界面监听
     */
    private void initGameListener() {
        gameView.setIdiomPPPListener(new BigIdiomGameView.OnIdiomListener() {
            @Override
            public void onIdiomsCorrect(List<BigIdiom> currentIdioms) {
                // The solved idioms are kept so the answer panel can show them later through
                // showCorrectAnswers.
                BigIdiomActivity.this.currentIdioms = currentIdioms;//当前成语
                // At most the first two idioms are shown: one cell can sit where two idioms cross.
                if (currentIdioms != null && currentIdioms.size() > 0) {
                    showIdiomInfo(currentIdioms.get(0), 0);
                    if (currentIdioms.size() > 1) {
                        showIdiomInfo(currentIdioms.get(1), 1);
                    }
                    handler.sendEmptyMessage(WHAT_PLAY_ANSWER_RIGHT_SOUND);//正确答案音效
                }
            }

            @Override
            public void onAllCorrect() {
                // The short delay before settlement lets the last correct answer and its sound
                // show before the result view opens.
                levelHandler.sendEmptyMessageDelayed(MSG_PASS_LEVEL, 500);
            }

            @Override
            public void onCellClicked(View cellView) {
            }
        });
    }

    /**
     * Writes "name  pinyin  meaning" for an idiom into the meaning line; order 0 replaces the text
     * and any other order appends, so two crossing idioms end up on one line.
     */
    private void showIdiomInfo(BigIdiom idiom, int order) {
        String idiomChar = idiom.getName();

        String idiomPinyin = "";
        String idiomMeans = "";
        // An idiom without detail data still shows its name, with empty pinyin and meaning.
        if (idiom.getIdiomInfo() != null) {
            idiomPinyin = idiom.getIdiomInfo().getPronounce();
            idiomMeans = idiom.getIdiomInfo().getExplain();
        }
        String idiomInfo = idiomChar + "  " + idiomPinyin + "  " + idiomMeans;
        if (order == 0) {
            meanIdiomText.setText(idiomInfo);
        } else {
            meanIdiomText.append(idiomInfo);
        }
    }

    /**
     * 更新学分，关卡显示
     */
    private void refreshView(boolean showLevel) {
        goldText.setText(UserManager.getGoldText());
        if (showLevel) {
            // With the ad view on the label is the bare number, such as "12"; otherwise it reads
            // "第12题" ("question 12").
            if (AdManager.isShowADView()) {
                levelText.setText(selectLevel + "");
            } else {
                levelText.setText("第" + selectLevel + "题");
            }
        }
    }

    /**
     * 完成闯关结算并显示成功界面
     */
    private void onLevelPassed() {
        // The level the user should play next; only passes at or past it earn gold.
        int passedLeve = UserManager.getPlayLevel(GameType.BigIdiom.getName());//得到用户当前应该玩的关卡，从而根据关卡给出奖励学分
        Logger.debug(tag + "回调过关****" + selectLevel + "  用户当前应该玩的关卡：" + passedLeve);
        int goldReward = 0;
        // Example: with play level 7, passing level 7 pays calcGoldReward and saves 8 as the next
        // level, while replaying level 3 pays nothing and leaves goldReward at 0.
        if (selectLevel >= passedLeve) {
            goldReward = GoldRules.calcGoldReward(gameType, selectLevel, false);//奖励学分
            ToastUtil.show(context, "恭喜您获得过关奖励 " + goldReward + "学分", Toast.LENGTH_LONG);//过关奖励
            UserManager.savePass(GameType.BigIdiom, goldReward, passedLeve + 1, 0);
        } else {
            ToastUtil.show(context, "恭喜您再次过关", Toast.LENGTH_LONG);//已经过了关，不给奖励
        }
        refreshView(false);

        // Names of every idiom on the board, for the list shown in the result view.
        List<String> idiomList = new ArrayList<String>();
        for (int i = 0; i < currentLevel.getIdiomPPPList().size(); i++) {
            idiomList.add(currentLevel.getIdiomPPPList().get(i).getName());
        }

        // The result view's buttons drive what happens next: share, leave, load the next level, or
        // watch a video to double the reward.
        passDialog.showResult(activity, gameType, selectLevel, idiomList, goldReward, new PassIdiomListView.ResultListener() {
            @Override
            public void onShare() {//分享一下
                ShareUtil.shareWebPage(activity, "我已通过" + selectLevel + "关!", "我要是生活在古代，一定能轻松中状元", true, null);
            }

            @Override
            public void onBack() {//退出
                finishActivity();
            }

            @Override
            public void onNext() {//下一关
                // The level number rises before the delayed load, so MSG_INIT_LEVEL loads the new
                // level.
                selectLevel += 1;
                passDialog.hide();
                levelHandler.sendEmptyMessageDelayed(MSG_INIT_LEVEL, 1000L);
                Logger.debug(tag + "回调过关下一关****" + selectLevel);
            }

            @Override
            public void onDouble() {//显示双倍奖励
                VideoAdManager.getInstance().showAdDirect();
            }

        });
        //提示桌面显示两倍奖励
        if (canShowPassDialog() && goldReward != 0) {
            // The double offer is only made when gold was earned; if no video is ready yet, the
            // view falls back to its plain layout, and the ad-ready poll can still show the button
            // later.
            if (isVideoReady2()) {
                handler.sendEmptyMessageDelayed(WHAT_SHOW_DOUBLE_BUTTON, 500);
            } else {
                passDialog.hideDoubleButton();//关闭两倍领取界面内容,使用默认
            }
        }
    }

    /**
     * 是否可以显示弹窗（双倍领取界面）
     */
    private boolean canShowPassDialog() {
        // All three checks must pass: the result view is open, ads are on by config, and
        // RewardDoubleDao has no double recorded for this level.
        if (passDialog == null || !passDialog.isShowing()) {//本身不显示
            return false;
        }
        if (!AppStoreUtil.isAdShowByConfig()) {//配置关闭
            return false;
        }
        // Once onRewardGranted saves a double for the level, this returns false, so the double
        // button cannot come back for a replay of that level.
        return !RewardDoubleDao.getInstance(activity).isReward(gameType, selectLevel, 0);// 本关没有加倍过，就可以显示
    }

    /**
     * Used by onLevelPassed to pick between animating the double button and hiding it.
     */
    private boolean isVideoReady2() {
        return VideoAdManager.getInstance().isVideoReady();
    }

    private void showHelpBackground() {
        // The page drawable is set just around the shareQrCodeView call and cleared right after,
        // so the background is there only while that call runs.
        contentLayout.setBackgroundResource(R.drawable.bg_page);
        ShareUtil.shareQrCodeView(activity, contentLayout, true, null);
        contentLayout.setBackgroundResource(0);
    }

    private void showCorrectAnswers() {
        // Nothing is shown until the game view has reported at least one correct idiom.
        if (currentIdioms == null || currentIdioms.size() == 0) {
            ToastUtil.show(activity, "暂时没有回答正确的成语");
            return;
        }
        BigIdiom bi1 = currentIdioms.get(0);
        String iPinyin = bi1.getIdiomInfo() == null ? "" : bi1.getIdiomInfo().getPronounce();
        String iName = bi1.getIdiomInfo() == null ? "" : bi1.getIdiomInfo().getIdiom();
        String iMeans = bi1.getIdiomInfo() == null ? "" : bi1.getIdiomInfo().getExplain();
        // A second crossing idiom is joined with "/" in each field, e.g. name "A/B", and its
        // favorite button gets the joined name.
        if (currentIdioms.size() > 1) {
            BigIdiom bi2 = currentIdioms.get(1);
            iPinyin += "/" + (bi2.getIdiomInfo() == null ? "" : bi2.getIdiomInfo().getPronounce());
            iName += "/" + (bi2.getIdiomInfo() == null ? "" : bi2.getIdiomInfo().getIdiom());
            iMeans += "/" + (bi2.getIdiomInfo() == null ? "" : bi2.getIdiomInfo().getExplain());
        }
        answerLayout.setVisibility(View.VISIBLE);
        idiomText.setText(iName);
        pinyinText.setText(iPinyin);
        meanText.setText(iMeans);

        //文字收藏
        btnCollect.setIdiom(iName);
    }

    /**
     * Works out the hint price and whether to ask first; the price is only deducted in revealHint,
     * and only when a character is actually revealed.
     */
    private void onTipClicked() {
        boolean hasFloatPermission = FloatWindowUtil.hasPermission(activity);
        int minusGold = GoldRules.calcMinusGold(gameType, selectLevel, false);//本关提示收费金额
        // Example: if the base price is 20, hints one to five cost 20 each, the sixth costs 30 and
        // the seventh 40, because hintCost holds the last price paid.
        boolean needConfirm = hintCount >= HINT_LIMIT;
        if (needConfirm) {
            minusGold = hintCost + 10;//以前提示学分+10个学分进行提示
        }
        Logger.debug(tag + " preShowACastCoin=" + hintCost + " selectLevel=" + selectLevel + " ");
        // The paid dialog appears when a hint is past the limit or float-window permission is
        // granted; otherwise the hint is charged at once.
        if (needConfirm || hasFloatPermission) {
            String message = "本次提示需要消费" + minusGold + "学分 \n\n点击确认继续？";
            // A final copy of the price is needed for the anonymous listener.
            int finalMinusGold = minusGold;
            PayTipDialogs.getInstance().showPayTipWithCheck(activity, message, needConfirm, new PayTipDialogs.PayTipListener() {
                @Override
                public void onSubmit(DialogHolder dialogHolder) {
                    revealHint(finalMinusGold);
                }

                @Override
                public void onCancel(DialogHolder dialogHolder) {

                }
            });
        } else {
            revealHint(minusGold);
        }
    }

    /**
     * 小指提示功能
     */
    private void revealHint(int minusGold) {
        // With too little gold nothing is revealed and the player is pointed to ways to earn more.
        if (UserManager.getGold() >= minusGold) {
            //小指提示
            String answerChar = revealCurrentChar();
            // Gold is only taken and the count only raised when a character was revealed; a
            // refused or unmatched cell costs nothing.
            if (!TextUtils.isEmpty(answerChar)) {
                hintCount++;//统计提示次数
                // Recording the price paid makes the next hint past the limit cost 10 more than
                // this one.
                hintCost = minusGold;
                UserManager.addGold(-minusGold);
                refreshView(false);
                ToastUtil.show(context, "答案<" + answerChar + ">已显示，消费学分：" + minusGold, Toast.LENGTH_SHORT);//消耗学分
            }
        } else {
            String message = "对不起，您的学分不足" + "\n\n" + "提示需要 " + minusGold + "学分";
            ToastUtil.show(context, message, Toast.LENGTH_SHORT);
            showCreditHint(message);
        }
    }

    /**
     * 成语意思提示功能
     */
    private void onHelpClicked() {
        // Without float-window permission the meaning is charged straight away; with it the player
        // confirms the fixed price of 30 first.
        boolean fixed = FloatWindowUtil.hasPermission(activity);
        if (!fixed) {
            showMeaning(30);
        } else {
            int priceOfMeaning = 30;//提示当前所选中成语的意思每条收费30学分
            PayTipDialogs.getInstance().showPayTipWithCheck(activity, "提示当前成语意思需要扣除 " + priceOfMeaning + "学分", false, new PayTipDialogs.PayTipListener() {
                @Override
                public void onSubmit(DialogHolder dialogHolder) {
                    showMeaning(priceOfMeaning);
                }

                @Override
                public void onCancel(DialogHolder dialogHolder) {
                }
            });
        }
    }

    /**
     * Shows the meaning of the idiom, or the two crossing idioms, at the selected cell and charges
     * the price only when some meaning text was found.
     */
    private void showMeaning(int priceOfMeaning) {
        if (UserManager.getGold() >= priceOfMeaning) {
            // curX and curY are the game view's selected cell; a cell with no idioms ends this
            // method with no charge and no message.
            List<BigIdiom> tagIdiomList = gameView.getMatchingIdioms(gameView.curX, gameView.curY);
            if (tagIdiomList != null && tagIdiomList.size() > 0) {
                BigIdiom bi1 = tagIdiomList.get(0);
                String meanInfo = "";
                if (bi1.getIdiomInfo() != null) {
                    meanInfo = "意思：" + bi1.getIdiomInfo().getExplain();
                }
                if (tagIdiomList.size() > 1) {
                    BigIdiom bi2 = tagIdiomList.get(1);
                    if (bi2.getIdiomInfo() != null) {
                        meanInfo += "\n成语二意思：" + bi2.getIdiomInfo().getExplain();
                    }
                }

                // Idioms with no detail data leave the text empty, which gives the "no meaning
                // found" tip instead of a charge.
                if (!TextUtils.isEmpty(meanInfo)) {
                    AlertDialogParams params = new AlertDialogParams(meanInfo, null, "返 回", true, true, true, null);
                    AlertDialogs.show(activity, params);
                    UserManager.addGold(-priceOfMeaning);
                    refreshView(false);
                } else {
                    ToastUtil.showTip(activity, "未获取到该成语意思");
                }
            }
        } else {
            String message = getResString(R.string.tip_gold_notenough);
            ToastUtil.show(context, message, Toast.LENGTH_SHORT);
            showCreditHint(message);
        }
    }

    /**
     * 提示当前选中格子的答案
     */
    private String revealCurrentChar() {
        // The selected cell's view gives both the typed character and, through its CellTag, the
        // expected one.
        TextView tv = gameView.getCurTextView();
        String curCharWord = tv.getText().toString();
        //判断当前回答是否正确
        CellTag cellTag = BigIdiomViewHelper.getCellTag(tv);
        // A cell without tag data cannot be checked, so null is returned and revealHint charges
        // nothing.
        if (cellTag == null || cellTag.getCell() == null) {//无法获取当前格子信息
            ToastUtil.showTip(activity, "当前无法提示");

            return null;
        }
        String answerChar = cellTag.getCell().getText();
        // A cell already holding its answer is refused, so a hint is never paid for a correct
        // cell.
        if (answerChar.equals(curCharWord)) {
            ToastUtil.showTip(activity, "当前选中答案已正确，请重新选中要提示的位置");
            return null;
        }

        int curGameX = cellTag.cell.xPos;
        int curGameY = cellTag.cell.yPos;

        //正常提示
        String answer = null;
        // The hint fills the cell from the answer that belongs at the cell's grid position; with
        // no answer there, null is returned and nothing is charged.
        List<BigIdiomAnswer> biAnswers = gameView.getAnswerList();
        for (int i = 0; i < biAnswers.size(); i++) {
            BigIdiomAnswer lppAnswer = biAnswers.get(i);
            if (curGameX == lppAnswer.gameX && curGameY == lppAnswer.gameY) {
                gameView.setAnswer(lppAnswer);
                // The used answer is hidden so refreshAnswers no longer offers it for another
                // cell.
                biAnswers.get(i).isVisible = false;//将本答案清除掉
                gameView.refreshAnswers();//刷新所有空格显示状态
                answer = answerChar;
                break;
            }
        }
        return answer;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // An open answer panel takes any key press and just closes, so back first dismisses the
        // panel.
        if (answerLayout.getVisibility() == View.VISIBLE) {
            answerLayout.setVisibility(View.GONE);
            return true;
        }
        // While a video plays, keys go to the parent class instead of closing this screen.
        if (VideoAdManager.getInstance().isWatchVideo()) {//观看视频期间交由父类处理
            return super.onKeyDown(keyCode, event);
        }
        // Back closes the screen on its down event only; other keys and the up event go to the
        // parent class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//返回回调处理
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                finishActivity();
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Used by both the back key and the result view's back button.
     */
    private void finishActivity() {
        activity.finish();
    }

    /**
     * Bound through the OnClick annotation to the answer, help and hint buttons, the meaning line,
     * the gold area and the answer panel.
     */
    @Override
    @OnClick({R.id.btn_answer, R.id.btn_help, R.id.btn_tishi, R.id.tv_meanidiom,R.id.rl_gold,R.id.rl_answer1})
    public void onClick(View v) {
        switch (v.getId()) {
            // The answer button starts a video and hides itself; when the result view is closed,
            // the reward reveals the current answer.
            case R.id.btn_answer:
                VideoAdManager.getInstance().showAd(activity);//获取学分
                handler.sendEmptyMessage(WHAT_HIDE_ANSWER_BUTTON);
                break;
            case R.id.btn_help:
                showHelpBackground();//截图
                break;
            case R.id.btn_tishi:
                onTipClicked();//小指提示
                break;
            case R.id.tv_meanidiom:
                showCorrectAnswers();//查看所有答案
                break;
            case R.id.rl_gold:
                startActivity(new Intent(activity, GoldActivity.class));
                break;
            // A tap on the open answer panel closes it.
            case R.id.rl_answer1:
                answerLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 广告加载完毕回调
     */
    private void onAdLoaded() {
        // Runs on every poll that finds a video ready, so the answer button keeps being re-shown
        // while a video stays available.
        handler.sendEmptyMessage(WHAT_SHOW_ANSWER_BUTTON);//显示获取学分流动按钮
        handler.sendEmptyMessage(WHAT_SHOW_DOUBLE_BUTTON);//预判加倍按钮显示
    }

    /**
     * 广告奖励发放
     */
    private void onRewardGranted() {
        // The same video reward means two things: with the result view open it doubles the level
        // reward, otherwise it pays out as an answer reveal.
        if (passDialog.isShowing()) {
            // Example: if the base reward is 40 and the video reward 40, the view shows 80 but
            // only 40 is added here, since the base was already saved in onLevelPassed.
            int rewardVideoGold = GoldRules.calcGoldReward(gameType, selectLevel, true);//视频奖励学分
            int rewardBaseGold = GoldRules.calcGoldReward(gameType, selectLevel, false);//过关基本奖励学分

            passDialog.setTvGold(rewardBaseGold + rewardVideoGold);//显示过关所有奖励学分
            UserManager.addGold(rewardVideoGold);//奖励双倍奖励学分
            refreshView(true);
            // Recording the double makes canShowPassDialog false for this level from now on.
            RewardDoubleDao.getInstance(activity).saveReward(gameType, selectLevel, 0);//记录本关已奖励
            handler.sendEmptyMessage(WHAT_HIDE_DOUBLE_BUTTON);//隐藏两倍领取按钮
            handler.sendEmptyMessage(WHAT_HIDE_ANSWER_BUTTON);//隐藏获取学分闪动按钮
            String toastString = "加倍成功获得：" + rewardVideoGold + " 学分；\n" + "本次过关总共获得：" + (rewardVideoGold + rewardBaseGold) + "学分";
            FanBeiUtil.addUsedTestNum();//记录翻倍次数
            AlertDialogs.showTipScaled(activity, toastString, 0.0F);//展示奖励窗体
        } else {
            // The page drawable is set as the window background before the answer dialog opens.
            activity.getWindow().getDecorView().setBackgroundResource(R.drawable.bg_page);
            handler.sendEmptyMessage(WHAT_HIDE_ANSWER_BUTTON);//隐藏获取学分闪动按钮
            showCurrentAnswer();
        }
    }

    /**
     * 广告观看完成：展示当前所选成语
     */
    private void showCurrentAnswer() {
        // Lists the idioms through the selected cell joined by a full-width semicolon; with none,
        // the dialog only shows the heading.
        List<BigIdiom> tagIdiomList = gameView.getMatchingIdioms(gameView.curX, gameView.curY);
        String msgAnswer = "当前选中成语为：" + "\n\n";
        if (tagIdiomList != null && tagIdiomList.size() > 0) {
            Logger.debug(tag + " setAnswer tagIdiomList=" + tagIdiomList.size());
            for (int i = 0; i < tagIdiomList.size(); i++) {
                if (i != 0) {
                    msgAnswer += "；";
                }
                msgAnswer += tagIdiomList.get(i).getName();
            }
        }
        AlertDialogs.showTipScaled(activity, msgAnswer, 0.0F);
    }
}
