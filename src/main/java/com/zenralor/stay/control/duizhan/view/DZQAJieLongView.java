/*
 * Provides the answer panel for one idiom-chain turn, where the player must enter a four-character
 * idiom beginning with a given character, either whole or as its last three characters. startRound
 * resets the panel for a new character and loads up to six shuffled hint idioms from IdiomDao. It
 * also uses the handler to schedule the hint grid to appear after a delay that depends on the
 * room. submitAnswer checks the input locally and passes an accepted idiom to the AnswerListener.
 * requestHint and useHint sell a filled-in answer for credits, with the price rising for each hint
 * bought in the round. setListener must be called before submitting, since both the listener and
 * the activity come from it.
 */
package com.zenralor.stay.control.duizhan.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrivel.pub.annotation.BindView;
import com.lanrivel.pub.inject.ViewBinder;
import com.lanrivel.pub.util.screen.ScreenUtil;
import com.lanrivel.pub.util.common.CollectionUtils;
import com.lanrivel.pub.util.common.Logger;
import com.lanrivel.pub.util.common.RandomUtil;
import com.lanrivel.pub.util.common.ToastUtil;
import com.zenralor.stay.MyApplication;
import com.zenralor.stay.R;
import com.zenralor.stay.classify.moreidiom.dao.IdiomDao;
import com.zenralor.stay.classify.moreidiom.model.MoreIdiomInfo;
import com.zenralor.stay.control.user.UserManager;
import com.zenralor.stay.control.duizhan.adapter.DZTiShiIdiomAdapter;
import com.zenralor.stay.control.duizhan.model.DZRoomInfo;
import com.zenralor.stay.control.duizhan.util.DZConfig;
import com.zenralor.stay.control.duizhan.util.DZInfosCenter;
import com.zenralor.stay.players.config.GoldRules;
import com.zenralor.stay.players.view.helper.ImgGuessWordAdapter;
import com.zenralor.stay.ui.dialog2.DialogHolder;
import com.zenralor.stay.ui.dialog.AlertDialogs;
import com.zenralor.stay.ui.dialog.PayTipDialogs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DZQAJieLongView extends RelativeLayout {
    /**
     * Message code for the delayed grid reveal; loadHints schedules it and startRound removes any
     * pending one, so an earlier round's reveal cannot fire.
     */
    private static final int MSG_SHOW_GRID = 101;
    @BindView(id = R.id.gv_option)
    public GridView optionGrid;

    @BindView(id = R.id.tv_text_jielong)
    public TextView jielongText;

    @BindView(id = R.id.tv_first_font)
    public TextView firstFontText;

    @BindView(id = R.id.edt_user_idiom)
    public EditText idiomInput;

    @BindView(id = R.id.btn_submit)
    public Button submitButton;

    @BindView(id = R.id.btn_clear)
    public Button clearButton;

    @BindView(id = R.id.btn_answer)
    public Button answerButton;
    /**
     * The character the answer must start with; set only when startRound receives a non-empty
     * value.
     */
    public String firstChar;
    public String topic;
    private DZTiShiIdiomAdapter hintAdapter;
    /**
     * The idioms shown in the grid. It is null when no idiom starts with firstChar, which makes
     * requestHint refuse.
     */
    private List<String> hintWords;

    private AnswerListener listener;
    private Activity activity;
    private Context context;
    /**
     * Gates submitAnswer and the delayed grid reveal; disabledTip is the toast shown when the
     * player submits while this is false.
     */
    private boolean answerEnabled;
    private String disabledTip;

    /**
     * Hints bought this round; each one raises the next hint's cost, and startRound resets the
     * count.
     */
    int hintCount = 0;

    public DZQAJieLongView(Context context) {
        super(context);
        init(context);
    }

    public DZQAJieLongView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DZQAJieLongView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setListener(Activity activity, DZQAJieLongView.AnswerListener listener) {
        this.listener = listener;
        this.activity = activity;
    }

    private void init(Context context) {
        this.context = context;
        // Attaching to this view lets ViewBinder fill the @BindView fields from the inflated tree
        // before the listeners below use them.
        View view = LayoutInflater.from(context).inflate(R.layout.dzqaview_idiom_jielong, this, true);
        ViewBinder.bind(this, view);

        int cellWidth = ScreenUtil.getScreenWidth(context) / 9;
        hintAdapter = new DZTiShiIdiomAdapter(context);
        optionGrid.setAdapter(hintAdapter);
        submitButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                submitAnswer();
            }
        });
        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                idiomInput.setText("");
            }
        });
        answerButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                requestHint();
            }
        });
        // The panel starts disabled with a waiting tip until startRound enables it.
        setSubmitEnabled(false, "等待出题中");
    }

    // Shows the hint grid once the delay has passed, if answering is still allowed
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // answerEnabled is checked when the message fires, so disabling answers during the
            // wait keeps the grid hidden.
            if (msg.what == MSG_SHOW_GRID) {
                if (answerEnabled) {
                    optionGrid.setVisibility(VISIBLE);
                }
            }
        }
    };

    public void startRound(String topic, String firstChar) {
        // An empty first character shows an error and disables submission, but leaves firstChar,
        // topic and hintCount from the previous round unchanged.
        if (TextUtils.isEmpty(firstChar)) {
            jielongText.setText("数据异常");
            setSubmitEnabled(false, "答题数据异常");
            return;
        }
        this.firstChar = firstChar;
        this.topic = topic;
        hintCount = 0;
        // Closes a hint payment dialog still open from the previous round.
        if (dialog != null) {
            dialog.dismiss();
        }
        jielongText.setText("接龙汉字:【" + firstChar + "】");
        idiomInput.setText("");
        idiomInput.setHint("请输入接龙成语");
        firstFontText.setText(firstChar);
        setSubmitEnabled(true, "");
        // Cancels any pending reveal and hides the grid before loadHints schedules a fresh one, so
        // the grid stays hidden for this round's full delay.
        handler.removeMessages(MSG_SHOW_GRID);
        optionGrid.setVisibility(INVISIBLE);
        loadHints();
    }


    private void loadHints() {
        List<MoreIdiomInfo> idioms = IdiomDao.getInstance(MyApplication.getAppContext()).getIdiomsByStartText(firstChar);
        // With no matching idioms the grid is emptied and no reveal is scheduled.
        if (CollectionUtils.isEmpty(idioms)) {
            hintWords = null;
            hintAdapter.setIdioms(new ArrayList<String>());
            return;
        }
        // Shuffles the list returned by the DAO and takes at most six entries: 10 matches give six
        // random ones, while 3 matches give all three.
        int showRightIdiomNum = idioms.size();
        if (idioms.size() >= 6) {
            showRightIdiomNum = 6;
        }
        Collections.shuffle(idioms);
        hintWords = new ArrayList<>();
        for (int i = 0; i < showRightIdiomNum; i++) {
            MoreIdiomInfo info = idioms.get(i);
            hintWords.add(info.getIdiom());
        }
        Logger.log("makeAnsWords showRightIdiomNum=" + showRightIdiomNum + "  tiShiIdioms=" + hintWords);
        hintAdapter.setIdioms(hintWords);
        DZRoomInfo roomInfo = DZInfosCenter.currentRoom;
        // The delay is the default plus 10 s when the room's waiteJLSecond is 60, or plus 30 s
        // when it is 90; any other value keeps the default. It reads DZInfosCenter.currentRoom, so
        // a room must already be set.
        long waitMillis = DZConfig.defaultWaitMillis;
        if (roomInfo.waiteJLSecond == 60) {
            waitMillis = waitMillis + 10000;
        } else if (roomInfo.waiteJLSecond == 90) {
            waitMillis = waitMillis + 30000;
        }
        handler.sendEmptyMessageDelayed(MSG_SHOW_GRID, waitMillis);
    }


    public void setSubmitEnabled(boolean enabled, String disabledTip) {
        this.answerEnabled = enabled;
        this.disabledTip = disabledTip;
        // Only the background changes; the button stays clickable, and submitAnswer reads
        // answerEnabled to refuse.
        submitButton.setBackgroundResource(enabled ? R.drawable.dzshape_sel_btn_submit : R.drawable.dzshape_sel_btn_submit_disable);
    }

    private void submitAnswer() {
        if (!answerEnabled) {
            ToastUtil.show(activity, disabledTip);
            return;
        }
        String userText = idiomInput.getText().toString().trim();
        if (TextUtils.isEmpty(userText)) {
            ToastUtil.show(activity, "您没有输入信息哟");
            return;
        }
        // Three characters are taken as what follows the given character, so with firstChar X,
        // typing "ABC" becomes "XABC". Two or five characters fail the length check below.
        if (userText.length() == 3) {
            userText = firstChar + userText;
        }
        if (userText.length() != 4) {
            ToastUtil.show(activity, "输入字数不正确，请输入接龙成语后三字或整个接龙成语");
            return;
        }
        // Needed for full four-character input, since only the three-character form gets the
        // prefix added.
        if (!userText.startsWith(firstChar)) {
            ToastUtil.show(activity, "您输入的成语不是以" + firstChar + "开头的哟");
            return;
        }
        // Last check: the idiom must exist in the local IdiomDao, and only then does the listener
        // receive the full four-character text.
        MoreIdiomInfo info = IdiomDao.getInstance(activity).getIdiomByName(userText);
        if (info == null) {
            ToastUtil.show(activity, "您输入的成语我们未收录，请重新输入一个成语或者选择上方的一个成语");
            return;
        }

        listener.onAnswerSubmitted(userText);
    }

    /**
     * Appends a grid word's text and keeps only the last four characters, so "ABCD" plus "E" gives
     * "BCDE", with the cursor placed at the end.
     */
    private void appendWord(ImgGuessWordAdapter.WordItem2 item) {
        String wordStr = idiomInput.getText().toString().trim() + item.text;
        if (wordStr.length() > 4) {
            wordStr = wordStr.substring(wordStr.length() - 4);
        }
        idiomInput.setText(wordStr);
        idiomInput.setSelection(wordStr.length());
    }

    /**
     * The latest hint payment dialog, kept so startRound can dismiss it.
     */
    PayTipDialogs.PayTipDialog dialog;

    private void requestHint() {
        if (activity == null || CollectionUtils.isEmpty(hintWords)) {
            ToastUtil.show(MyApplication.getAppContext(), "暂时无法提示");
            return;
        }
        // The cost rises by 10 for each hint already bought this round: the base
        // GoldRules.dzScoreLimit for the first hint, and base plus 20 for the third. The balance
        // must cover the cost before the confirmation dialog opens, and nothing is deducted until
        // the player confirms.
        int cost = GoldRules.dzScoreLimit + hintCount * 10;
        int myScore = UserManager.getScore();
        if (myScore < cost) {
            ToastUtil.show(MyApplication.getAppContext(), "学分不足，提示需要" + cost);
            return;
        }
        String dia_message = "扣除" + cost + "学分将为您提示完整成语，您确定要提示吗？";

        // The captured cost is passed to useHint on confirm; cancelling charges nothing.
        dialog = PayTipDialogs.getInstance().showPayTipWithCheck(activity, dia_message, true, new PayTipDialogs.PayTipListener() {
            @Override
            public void onSubmit(DialogHolder dialogHolder) {
                useHint(cost);
            }

            @Override
            public void onCancel(DialogHolder dialogHolder) {
            }
        });
    }

    private void useHint(int cost) {
        // Picks a random idiom from the full DAO list for firstChar, not just the six shown, and
        // fills it in. It deducts the cost by adding a negative amount and reports the new balance
        // in both a dialog and a toast. hintCount increases only after the charge.
        List<MoreIdiomInfo> idioms = IdiomDao.getInstance(MyApplication.getAppContext()).getIdiomsByStartText(firstChar);
        int ran = RandomUtil.randomInt(0, idioms.size());
        MoreIdiomInfo info = idioms.get(ran);
        String target = info.getIdiom();
        idiomInput.setText(target);
        UserManager.addScore(-cost);
        String text = "提示成语【" + target + "】已为您自动填入，直接点击提交即可。扣除" + cost + "学分，剩余" + UserManager.getScore() + "学分";
        AlertDialogs.showTipScaled(activity, text, 0.3f);
        ToastUtil.show(activity, text);
        hintCount++;
    }


    public interface AnswerListener {
        void onAnswerSubmitted(String answer);

        void onCancel2();
    }

}
