/*
 * Runs one level of an idiom-clearing game. It reads the level number from the launching intent,
 * loads that level's idioms from IdiomClearDatabase and hands them to IdiomClearGameView, which
 * reports matches and completion back through its GameListener. Matched idioms fill a horizontal
 * RecyclerView that shares the game view's right-idiom list, and tapping or matching one fills the
 * pinyin, idiom and explanation panel. Completion records the pass and gold through UserManager
 * and opens PassIdiomListView, whose next action loads the following level in this same screen. A
 * rewarded video ad drives both the answer button and the double-reward offer; its readiness is
 * polled by a Handler message that re-posts itself.
 */
package com.zenralor.stay.players.idiomclear.activity;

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

import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrivel.pub.annotation.BindView;
import com.lanrivel.pub.callback.DialogCallback;
import com.lanrivel.pub.util.common.Logger;
import com.lanrivel.pub.util.common.ToastUtil;
import com.lanrivel.pub.util.sound.SoundPlayer;
import com.lanrivel.pub.utils.window.FloatWindowUtil;
import com.lanrivel.pub.ui.dialog.Dialog2;
import com.umeng.socialize.UMShareAPI;
import com.zenralor.stay.R;
import com.zenralor.stay.activity.parent.AppBaseActivity;
import com.zenralor.stay.activity.userinfo.GoldActivity;
import com.zenralor.stay.ad.AdManager;
import com.zenralor.stay.ad.VideoAdManager;
import com.zenralor.stay.classify.diamond.model.DMEarnTaskType;
import com.zenralor.stay.classify.moreidiom.dao.IdiomDao;
import com.zenralor.stay.classify.moreidiom.model.MoreIdiomInfo;
import com.zenralor.stay.classify.moreidiom.view.MIBtnCollect;
import com.zenralor.stay.control.user.UserManager;
import com.zenralor.stay.control.config.AppSetup;
import com.zenralor.stay.control.config.VideoAdConfig;
import com.zenralor.stay.model.userinfo.UserInfo;
import com.zenralor.stay.players.config.FanBeiUtil;
import com.zenralor.stay.players.config.GoldRules;
import com.zenralor.stay.players.dao.RewardDoubleDao;
import com.zenralor.stay.players.idiomclear.adapter.IdiomClearAdapter;
import com.zenralor.stay.players.idiomclear.db.IdiomClearDatabase;
import com.zenralor.stay.players.idiomclear.model.IdiomClear;
import com.zenralor.stay.players.idiomclear.model.IdiomClearLevel;
import com.zenralor.stay.players.idiomclear.view.IdiomClearGameView;
import com.zenralor.stay.players.view.PassIdiomListView;
import com.zenralor.stay.players.view.helper.GameType;
import com.zenralor.stay.ui.dialog2.DialogHolder;
import com.zenralor.stay.ui.dialog.AlertDialogs;
import com.zenralor.stay.ui.dialog.PayTipDialogs;
import com.zenralor.stay.util.ShareUtil;
import com.zenralor.stay.util.appstore.AppStoreUtil;

import java.util.ArrayList;
import java.util.List;

public class IdiomClearActivity extends AppBaseActivity implements View.OnClickListener {

    private static final String TAG = "IdiomClearActivity";

    /**
     * Handler message codes for the two sound effects; the other codes the handler switches on
     * (913 to 919) are written as literals in its switch.
     */
    private static final int MSG_PLAY_RIGHT_SOUND = 100;
    private static final int MSG_PLAY_MONEY_SOUND = 110;

    @BindView(R.id.rl_gold)
    private RelativeLayout goldLayout;
    /**
     * Game identity passed to UserManager, GoldRules, RewardDoubleDao and the pass dialog, so
     * progress, gold and double-reward records are keyed by it.
     */
    private GameType gameType = GameType.IdiomClear;
    TextView pinyinText;
    TextView idiomText;
    @BindView(R.id.passDialogView)
    PassIdiomListView passDialogView;
    IdiomClearDatabase levelRepository;
    RecyclerView rightIdiomList;
    Button answerButton;
    @BindView(R.id.btn_tishi)
    Button tipButton;
    @BindView(R.id.btn_idiom_collect)
    MIBtnCollect collectButton;
    Button helpButton;

    private IdiomClearAdapter rightIdiomAdapter;
    private IdiomClearGameView gameView;

    /**
     * Level on screen: set from the intent extra, incremented by the pass dialog's next action,
     * and used as the key for pass records, gold rules and double-reward records.
     */
    private int selectLevel;
    private SoundPlayer soundPlayer;
    private TextView goldText;

    private TextView translateText;
    private TextView levelText;
    private TextView suggestText;
    private RelativeLayout adLayout;
    private PercentRelativeLayout gameLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.icactivity_idiom_clear;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be bound before initData, because loadLevel writes levelText and passes data
        // to gameView.
        super.onCreate(savedInstanceState);
        initViews();
        initData();
        initSound();
    }

    private void initViews() {
        pinyinText = (TextView) findView(R.id.tv_pin_yin);
        idiomText = (TextView) findView(R.id.tv_idiom);
        rightIdiomList = (RecyclerView) findView(R.id.rv_right_idioms);
        answerButton = (Button) findView(R.id.btn_answer);
        helpButton = (Button) findView(R.id.btn_help);
        goldText = (TextView) findView(R.id.tv_gold);


        // The help button follows the ad switch, while the gold panel and paid hint button appear
        // only on the app-store channel, the same channel on which showTip charges gold.
        helpButton.setVisibility(AppStoreUtil.isAdSwitchOn() ? View.VISIBLE : View.INVISIBLE);
        goldLayout.setVisibility(isAppStoreChannel ? View.VISIBLE : View.INVISIBLE);
        tipButton.setVisibility(isAppStoreChannel ? View.VISIBLE : View.INVISIBLE);
        answerButton.setOnClickListener(this);
        tipButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);


        gameView = (IdiomClearGameView) findView(R.id.view_idiom_xxx);
        // The game view needs its activity set before initView, and the adapter below is built
        // from the list that getRightIdioms returns after that.
        gameView.setActivity(IdiomClearActivity.this);
        gameView.initView();
        translateText = (TextView) findView(R.id.tv_translate);
        levelText = (TextView) findView(R.id.tv_level);
        suggestText = (TextView) findView(R.id.tv_suggest);
        adLayout = (RelativeLayout) findView(R.id.rl_ad);
        gameLayout = (PercentRelativeLayout) findView(R.id.rl_game);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rightIdiomList.setLayoutManager(layoutManager);
        // The adapter gets the right-idiom list once here; onIdiomMatched later refreshes the row
        // through setSelectedPosition, which calls notifyDataSetChanged.
        rightIdiomAdapter = new IdiomClearAdapter(activity,gameView.getRightIdioms() );
        rightIdiomList.setAdapter(rightIdiomAdapter);
        rightIdiomAdapter.setOnItemClickListener(new IdiomClearAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {

                rightIdiomAdapter.setSelectedPosition(position);

                // The bounds check drops a position that no longer exists in the list; a null
                // entry gets a toast instead of the detail panel.
                if(gameView.getRightIdioms()!=null && gameView.getRightIdioms().size()>position){
                    IdiomClear item =gameView.getRightIdioms().get(position);
                    if(item==null){
                        showToast("未获取到该成语信息");
                    }else{
                        showIdiomDetail(item);

                    }
                }
            }
        });
        setGameListener();
    }


    private void showIdiomDetail(IdiomClear item) {
        // A null item or empty idiom text hides pinyin, idiom and explanation and shows the
        // suggestion text instead.
        if(item==null  || TextUtils.isEmpty(item.getIdiom())){
            pinyinText.setVisibility(View.GONE);
            idiomText.setVisibility(View.GONE);
            translateText.setVisibility(View.GONE);
            suggestText.setVisibility(View.VISIBLE);
        }else{
            pinyinText.setVisibility(View.VISIBLE);
            idiomText.setVisibility(View.VISIBLE);
            translateText.setVisibility(View.VISIBLE);
            suggestText.setVisibility(View.GONE);
            String idiom=item.getIdiom();
            collectButton.setIdiom(idiom);
            pinyinText.setText(item.getPronounce());
            idiomText.setText(idiom);
            String tip;

            // The collect button is shown only when IdiomDao has an entry for this idiom. Without
            // one, the item's own explanation is shown and the button is hidden.
            tip = item.getExplain();
            MoreIdiomInfo idiomInfo = IdiomDao.getInstance(activity).getIdiomByName (idiom);
            if(idiomInfo!=null){
                // When IdiomDao has an entry, the panel shows two labelled lines, its explanation
                // and then its provenance, replacing the item's own explanation.
                tip="【释义】"+idiomInfo.getExplain();
                tip=tip+"\n【出处】"+idiomInfo.getProvenance();
                translateText.setText(tip);
                collectButton.setVisibility(View.VISIBLE);
            }else{
                translateText.setText(tip);
                collectButton.setVisibility(View.GONE);
            }

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // UMShareAPI needs activity results forwarded to finish share callbacks started from this
        // screen.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private void initData() {
        levelRepository = IdiomClearDatabase.getInstance(activity);
        // A missing extra yields -1, which toasts and closes the screen; 0 and above are accepted.
        selectLevel = getIntent().getIntExtra("key_select_level", -1);
        Logger.print(TAG+"initdate c selectLevel=" + selectLevel);
        if (selectLevel < 0) {
            ToastUtil.show(activity, "参数传递异常");
            finish();
            return;
        }
        loadLevel(selectLevel);
    }

    private void refreshGold() {
        if(goldText!=null){
            goldText.setText(UserManager.getGoldText());
        }
    }

    /**
     * Shows the level label, then fetches the level; null data or an idiom count outside 1 to 16
     * toasts and returns without calling setData. Example: a level with 20 idioms is rejected, one
     * with 16 is loaded.
     */
    private void loadLevel(int level) {
        this.selectLevel = level;
        levelText.setText("第" + level + "关");




        IdiomClearLevel levelData = levelRepository.getIdiomClearLevel(activity,selectLevel);
        if (levelData == null) {
            String text = "数据异常，请重试，若有疑问可咨询客服QQ："+ AppSetup.channelCode;
            ToastUtil.showText(activity, text);
            return;
        }

        List<IdiomClear> idioms = levelData.getIdiomXxls();
        List<IdiomClear> rightIdioms = levelData.getRepeatIdiomXxls();
        Logger.print(TAG+"updateGame selectLevel=" + selectLevel);
        Logger.print(TAG+"updateGame idiomXxls=" + (idioms==null? "null" : idioms.size()));

        if (idioms == null || idioms.size()<=0 || idioms.size() > 16) {
            String text = "数据异常，请重试，若有疑问可咨询客服QQ："+ AppSetup.channelCode;
            ToastUtil.showText(activity, text);
            return;
        }

        // The repeat list may be null; it is passed to the game view unchecked.
        gameView.setData(idioms, rightIdioms);
    }

    private void setGameListener() {
        gameView.setXxlGameListener(new IdiomClearGameView.GameListener() {
            @Override
            public void onIdiomMatched(List<TextView> idiomTextViews, IdiomClear idiom) {
                handler.sendEmptyMessage(MSG_PLAY_RIGHT_SOUND);

                // The newest match is taken as the last entry of the right-idiom list; it is
                // highlighted, scrolled into view and shown in the detail panel.
                rightIdiomAdapter.setSelectedPosition(gameView.getRightIdioms().size()-1);
                rightIdiomList.smoothScrollToPosition(gameView.getRightIdioms().size()-1);
                showIdiomDetail(idiom);
            }

            @Override
            public void onGameComplete() {
                String game = gameType.getName();
                int level = selectLevel;
                // A pass is new when the stored pass level is not above this level, and savePass
                // then stores level + 1. Example: stored 5 and playing 5 gives a new pass and
                // stores 6; replaying level 3 leaves goldResult at 0.
                boolean isNewPass = UserManager.getPassLevel(game) <= selectLevel;
                int goldResult = 0;
                if (isNewPass) {
                    goldResult = GoldRules.calcGoldReward(gameType, level, false);
                    UserManager.savePass(gameType, goldResult, selectLevel + 1, 0);
                    refreshGold();
                }
                // The dialog opens for replays too; with 0 gold showPassDialog skips the
                // double-reward branch.
                showPassDialog(goldResult);
                checkDiamondTask(DMEarnTaskType.taskIdiomclear, level, isNewPass);
            }

            @Override
            public void onItemClicked(View v, int i, int j) {

            }
        });
    }

    /**
     * Takes a signed amount, negative for a hint's cost; the money sound is queued only for a
     * nonzero change and plays only on the app-store channel.
     */
    private void applyGoldChange(int goldResult) {
        UserManager.addGold(goldResult);
        refreshGold();
        if(goldResult != 0) {
            handler.sendEmptyMessage(MSG_PLAY_MONEY_SOUND);
        }
    }

    private void initSound() {
        soundPlayer = new SoundPlayer(this, R.raw.answerright, R.raw.money);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.print(TAG + " onStart***********");
        // Registers the ad listener and starts the readiness poll; message 919 re-posts itself
        // every VideoAdConfig.successTimerMs until onDestroy removes it.
        VideoAdManager.getInstance().registerListener(this, adListener);
        handler.sendEmptyMessage(919);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdManager.getInstance().showNativeExpressView(activity, adLayout);
        VideoAdManager.getInstance().resumeAd();
        refreshGold();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The native express ad is cleaned here and shown again from onResume, so each return to
        // the screen rebuilds it in adLayout.
        AdManager.getInstance().cleanNativeExpressView(activity);
    }

    @Override
    protected void onPause() {
        super.onPause();
        VideoAdManager.getInstance().stopAd();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (soundPlayer != null) {
            soundPlayer.release();
        }
        // Stops the self-repeating ad poll begun in onStart.
        handler.removeMessages(919);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the pass dialog is showing, a key press hides it instead of leaving the screen.
        // Back is consumed there; other keys still go on to super.
        if (passDialogView != null && passDialogView.isShowing()) {
            passDialogView.hide();
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            exitActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exitActivity() {
        activity.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_help:
                // gameLayout carries the page background only around the shareQrCodeView call and
                // has its background cleared right after.
                gameLayout.setBackgroundResource(R.drawable.bg_page);
                ShareUtil.shareQrCodeView(activity, gameLayout, true, null);
                gameLayout.setBackgroundResource(0);
                break;
            case R.id.btn_answer:
                // Plays a rewarded video directly; its reward comes back through
                // adListener.onReward, which reveals the first idiom when no pass dialog is
                // showing.
                VideoAdManager.getInstance().showAdDirect();
                break;
            case R.id.btn_tishi:
                showTip();
                break;
        }
    }

    private void showTip() {
        // Each hint targets the first entry of gameView.getIdioms(); an empty or null list does
        // nothing.
        List<IdiomClear> xxlIdioms = gameView.getIdioms();
        if (xxlIdioms == null || xxlIdioms.size() <= 0) {
            return;
        }

        /**每次点击提示直接弹出第一个成语*/
        IdiomClear firstIdiom = xxlIdioms.get(0);
        // If the detail panel already shows that idiom, the answer is revealed again at no cost.
        if (!TextUtils.isEmpty(idiomText.getText().toString())
                && (idiomText.getText().toString().trim()).equals(firstIdiom.getIdiom())) {
            revealAnswer(firstIdiom);
            ToastUtil.showText(activity, "答案已提示");
            return;
        }

        /**提示逻辑弹窗提示，答案显示，扣除学分*/
        UserInfo userInfo = UserManager.getUserInfo();
        int minusGold = GoldRules.getMinusGold(gameType, selectLevel);
        // Outside the app-store channel hints are free; on it the cost from GoldRules is checked
        // against the user's gold.
        if(!isAppStoreChannel){

            revealAnswer(firstIdiom);

        }else if (userInfo.getGold() < minusGold) {
            String msg = "对不起，您的学分不足，提示需要消费" + minusGold + "学分";
            AlertDialogs.AlertDialogParams alertParams = new AlertDialogs.AlertDialogParams(msg, "去赚取", "返回", true, new DialogCallback() {
                @Override
                public void onPositive(Dialog2 dialog) {
                    startActivity(new Intent(IdiomClearActivity.this, GoldActivity.class));
                }

                @Override
                public void onNegative(Dialog2 dialog) {
                }
            });
            alertParams.dismissOnClick = true;
            alertParams.unusedFlag = true;
            AlertDialogs.show(activity, alertParams);
        } else {
            String msg = "提示需要扣除" + minusGold +"学分,您确认要提示吗？";
            // When FloatWindowUtil needs no confirmation, gold is taken at once; otherwise
            // deduction and reveal wait for the dialog's submit. Example: 50 gold and a cost of 20
            // passes the check and applyGoldChange(-20) leaves 30.
            if(!FloatWindowUtil.needConfirm(activity)){
                applyGoldChange(-minusGold);
                revealAnswer(firstIdiom);
            }else{
                PayTipDialogs.getInstance().showPayTipWithCheck(activity,msg, false, new PayTipDialogs.PayTipListener() {
                    @Override
                    public void onSubmit(final DialogHolder dialogHolder) {
                        applyGoldChange(-minusGold);
                        revealAnswer(firstIdiom);
                    }
                    @Override
                    public void onCancel(DialogHolder dialogHolder) {

                    }
                });
            }
        }
    }

    private void revealAnswer(IdiomClear firstIdiom) {
        // Callers charge any gold before calling this, so it only tells the game view to show the
        // answer.
        gameView.showAnswer(firstIdiom);
        firstIdiom.getIdiom();
    }

    private void showPassDialog(int goldResult) {
        // Collects the matched idiom strings for the dialog before wiring its share, back, next
        // and double actions.
        final List<String> rightIdiom = new ArrayList<>();
        for (IdiomClear temp : gameView.getRightIdioms()) {
            rightIdiom.add(temp.getIdiom());
        }
        passDialogView.showResult(activity, gameType, selectLevel, rightIdiom, goldResult, new PassIdiomListView.ResultListener() {
                    @Override
                    public void onShare() {
                        String tip = "来【" + getResString(R.string.app_name) + "】海量成语等你来挑战。";
                        ShareUtil.shareApp(activity, tip);
                    }

                    @Override
                    public void onBack() {
                        passDialogView.hide();
                        exitActivity();
                    }

                    @Override
                    public void onNext() {
                        // Next reuses this activity: the level number advances, loadLevel replaces
                        // the board, and the detail panel is reset before the dialog hides.
                        selectLevel++;
                        loadLevel(selectLevel);
                        pinyinText.setText("");
                        idiomText.setText("");
                        translateText.setText("继续选择成语吧");
                        passDialogView.hide();
                    }

                    @Override
                    public void onDouble() {
                        VideoAdManager.getInstance().showAdDirect();
                    }
                }
        );

        // With gold earned and a double still allowed, a ready video animates the double button
        // 500 ms later through message 917, which checks canShowPassDialog again; with no video
        // ready the button is hidden.
        if (canShowPassDialog() && goldResult != 0) {
            boolean isAdReady = isAdReady();
            if (isAdReady) {
                handler.sendEmptyMessageDelayed(917, 500);
            } else {
                passDialogView.hideDoubleButton();
            }
        }
    }

    private boolean canShowPassDialog() {
        // Returns true only when the pass dialog is showing, ads are enabled by config, and
        // RewardDoubleDao has no saved double reward for this game and level.
        boolean isShowPassDialog = passDialogView != null && passDialogView.isShowing();
        if(isShowPassDialog){
            if(!AppStoreUtil.isAdShowByConfig()){
                return false;
            }
            RewardDoubleDao rewardDoubleDao = RewardDoubleDao.getInstance(activity);
            return !rewardDoubleDao.isReward(gameType, selectLevel, 0);
        }
        return false;
    }

    private boolean isAdReady() {
        return VideoAdManager.getInstance().isVideoReady();
    }

    private void showAnswerHint() {
        handler.sendEmptyMessage(915);
    }

    /**
     * Reward double award
     */
    private void handleReward() {
        // One reward callback serves two flows: with the pass dialog open it grants the double
        // bonus, otherwise it is the answer-button reward and reveals the first idiom.
        if (passDialogView.isShowing()) {
            int curGoldResult = GoldRules.calcGoldReward(gameType, selectLevel, true);
            // Example: if calcGoldReward gives 15 with the double flag and 10 without, the dialog
            // shows 25 and only 15 is added to the user's gold here.
            int totalGold = curGoldResult
                    + GoldRules.calcGoldReward(gameType, selectLevel, false);
            passDialogView.setTvGold(totalGold);
            UserManager.addGold(curGoldResult);
            refreshGold();
            RewardDoubleDao rewardDoubleDao = RewardDoubleDao.getInstance(activity);
            // Saving the reward makes canShowPassDialog false for this level afterwards; messages
            // 918 and 916 then hide the double and answer buttons.
            rewardDoubleDao.saveReward(gameType, selectLevel, 0);
            handler.sendEmptyMessage(918);
            handler.sendEmptyMessage(916);
            String text = "加倍成功获得：" + curGoldResult + " 学分；\n本次过关总共获得："
                    + totalGold + "学分";
            FanBeiUtil.addUsedTestNum();
            AlertDialogs.showTipScaled(activity, text,0.0F);
        } else {
            // Without the dialog, the window gets the page background and the answer button is
            // hidden before the hint; an empty idiom list gets a toast instead.
            activity.getWindow().getDecorView().setBackgroundResource(R.drawable.bg_page);
            handler.sendEmptyMessage(916);
            List<IdiomClear> xxlIdioms = gameView.getIdioms();
            if (xxlIdioms == null || xxlIdioms.size() <= 0) {
                ToastUtil.showText(activity, "没有可提示的成语");
                return;
            }
            IdiomClear firstIdiom = xxlIdioms.get(0);
            revealAnswer(firstIdiom);
        }
    }

    /**
     * Dispatches on message.what: 915 shows the answer button, 916 hides it, 917 animates and 918
     * hides the pass dialog's double button, 919 polls video readiness, and the remaining codes
     * play sounds.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 915:
                    setViewVisible(answerButton, true);
                    break;
                case 916:
                    answerButton.clearAnimation();
                    answerButton.setVisibility(View.GONE);
                    break;
                case 917:
                    if (canShowPassDialog()) {
                        passDialogView.animateDoubleButton();
                    }
                    break;
                case 918:
                    if (passDialogView != null && passDialogView.isShowing()) {
                        passDialogView.hideDoubleButton();
                    }
                    break;
                case 919:
                    boolean isAdLoaded = VideoAdManager.getInstance().isVideoReady();
                    Logger.print(TAG + " WHAT_CHECK_ADLOAD isAdLoaded=" + isAdLoaded);
                    if (isAdLoaded) {
                        showAnswerHint();
                    }
                    // Removing pending 919 messages before re-posting keeps a single poll queued,
                    // even after onStart sends another.
                    handler.removeMessages(919);
                    handler.sendEmptyMessageDelayed(919, VideoAdConfig.successTimerMs);
                    break;
                case MSG_PLAY_RIGHT_SOUND:
                    soundPlayer.play(R.raw.answerright);
                    break;
                case MSG_PLAY_MONEY_SOUND:
                    // The money sound is limited to the app-store channel, where gold is shown.
                    if (isAppStoreChannel) {
                        soundPlayer.play(R.raw.money); }
                break;
                case 913:
                    soundPlayer.play(R.raw.answerright);
                    break;
                case 914:
                    soundPlayer.play(R.raw.click);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Readiness shows the answer button, closing hides both the double and answer buttons, and a
     * reward goes to handleReward.
     */
    private VideoAdManager.VideoAdListener adListener = new VideoAdManager.VideoAdListener() {
        @Override
        public void onAdShowReady() {
            Logger.log(TAG , "onAdShowReady");
            showAnswerHint();
        }

        @Override
        public void onAdShow() {
            Logger.log(TAG , "onAdShow");
        }

        @Override
        public void onAdClick() {
            Logger.log(TAG , "onAdClick");
        }

        @Override
        public void onAdClose() {
            Logger.log(TAG , "onAdClose");
            handler.sendEmptyMessage(918);
            handler.sendEmptyMessage(916);
        }

        @Override
        public void onReward() { 
            Logger.log(TAG , "onReward");
            handleReward();
        }
    };
}
