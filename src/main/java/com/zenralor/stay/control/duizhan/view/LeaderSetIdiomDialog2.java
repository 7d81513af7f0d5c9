/*
 * Shows a modal dialog in which a player picks a four-character idiom to start or change a chain,
 * by tapping one of eight suggestions into the input or typing one, then pressing submit. show()
 * inflates the layout, binds views through the overridden setContentView, lets prepare fill the
 * suggestions and start the countdown, then shows the window. Suggestions come from GuessIdiomDao
 * answers whose fourth character passes the chain test. A Handler re-reads the elapsed time every
 * two seconds and, at the limit, confirm() passes the pre-picked assignedIdiom to the listener,
 * while typed choices must first pass length, IdiomDatabase and chain checks in submit().
 */
package com.zenralor.stay.control.duizhan.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrivel.pub.util.screen.ScreenUtil;
import com.lanrivel.pub.util.common.Logger;
import com.lanrivel.pub.util.common.RandomUtil;
import com.lanrivel.pub.util.common.ToastUtil;
import com.zenralor.stay.R;
import com.zenralor.stay.control.duizhan.util.IdiomChainHelper;
import com.zenralor.stay.control.name.IdiomDatabase;
import com.zenralor.stay.players.pictureidiom.dao.GuessIdiomDao;

import java.util.ArrayList;
import java.util.List;

public class LeaderSetIdiomDialog2 {
    private static final String TAG = "LeaderSetIdiomDialog";

    public interface OnIdiomChosenListener {
        void onChosen(String idiom);
    }

    /**
     * Returns null without an activity; if show() throws, a toast appears and the unshown dialog
     * is still returned.
     */
    public static Dialog show(Activity activity, String idiom, OnIdiomChosenListener listener) {
        if (null == activity) return null;
        IdiomDialog dialog = new IdiomDialog(activity, R.style.baseMydialog);
        View view = LayoutInflater.from(activity).inflate(R.layout.dzdialog_leader_set_idiom, null);

        dialog.setContentView(view);
        dialog.listener = listener;

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        // On a 720-pixel-wide screen this is 720 * 95 / 100 = 684 pixels; multiplying first keeps
        // integer division from truncating the factor to zero.
        lp.width = ScreenUtil.getScreenWidth(activity) * 95 / 100;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
        // Back presses and outside touches are ignored, so confirm() is the only way the dialog
        // closes.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // Called before show(), so the views already hold suggestions and the countdown start time
        // is set when the window appears.
        dialog.prepare(idiom);
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.debug(TAG + " dialog.show() Exception " + e);
            ToastUtil.show(activity, "对话框显示异常，请退出重试");
        }
        Logger.debug(TAG + " dialog.showed");
        return dialog;
    }

    /**
     * setContentView must run before prepare, which iterates randomIdiomViews and writes to the
     * bound text views.
     */
    public static class IdiomDialog extends Dialog {
        /**
         * prepare writes its opening countdown text as a separate literal, so that text does not
         * follow this value.
         */
        public static final int COUNTDOWN_SECONDS = 30;
        public Activity activity;
        RelativeLayout titleLayout;
        public TextView tipsView;
        public TextView countdownView;
        public TextView titleView;
        public Button submitButton;
        public EditText idiomInput;
        public TextView randomIdiom1, randomIdiom2, randomIdiom3, randomIdiom4, randomIdiom5, randomIdiom6, randomIdiom7, randomIdiom8;
        public List<TextView> randomIdiomViews;
        public static final int MSG_COUNTDOWN = 101;
        /**
         * Set by prepare to one of the shown suggestions and confirmed on timeout without passing
         * through submit()'s validation.
         */
        public String assignedIdiom;//随机分配的成语
        OnIdiomChosenListener listener;
        /**
         * Set in prepare; each tick subtracts it from the current time and floors the result to
         * whole seconds.
         */
        private long startTime = 0;
        /**
         * Built with the no-argument constructor, so messages run on the looper of the thread that
         * creates the dialog.
         */
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                int action = msg.what;
                // With a 30-second limit and 2-second ticks, the shown value goes 28, 26, ..., 2,
                // then 0, which triggers confirm() at about 30 s. A dialog that failed to show
                // takes no tick.
                if (action == MSG_COUNTDOWN && isShowing()) {
                    long currentTime = System.currentTimeMillis();
                    int timeDiff = (int) (currentTime - startTime);

                    timeDiff = timeDiff / 1000;
                    int countdownValue = COUNTDOWN_SECONDS - timeDiff;
                    countdownView.setText(countdownValue + "秒后未确定成语系统将随机分配");
                    // Removing any queued copy before posting the next keeps at most one tick in
                    // flight.
                    handler.removeMessages(MSG_COUNTDOWN);
                    if (countdownValue <= 0) {
                        confirm(assignedIdiom);
                    } else {
                        handler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 2000);
                    }
                }
            }
        };

        public IdiomDialog(Activity context, int theme) {
            super(context, theme);
            this.activity = context;
        }

        /** The window goes when the dialog is dismissed or its activity is destroyed. */
        @Override
        public void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            // Removing the queued tick stops it firing after dismissal and releases the message
            // queue's reference to this Handler and so to the dialog.
            handler.removeMessages(MSG_COUNTDOWN);
        }

        @Override
        public void setContentView(View view) {
            super.setContentView(view);
            titleLayout = findViewById(R.id.rl_title);
            tipsView = findViewById(R.id.tv_tips);
            countdownView = findViewById(R.id.tv_tips2);
            titleView = findViewById(R.id.tv_dialog_title);
            submitButton = findViewById(R.id.btn_submit);
            idiomInput = findViewById(R.id.edt_Idiom);
            randomIdiom1 = findViewById(R.id.tv_radom_idiom1);
            randomIdiom2 = findViewById(R.id.tv_radom_idiom2);
            randomIdiom3 = findViewById(R.id.tv_radom_idiom3);
            randomIdiom4 = findViewById(R.id.tv_radom_idiom4);
            randomIdiom5 = findViewById(R.id.tv_radom_idiom5);
            randomIdiom6 = findViewById(R.id.tv_radom_idiom6);
            randomIdiom7 = findViewById(R.id.tv_radom_idiom7);
            randomIdiom8 = findViewById(R.id.tv_radom_idiom8);

            // Only this button runs the validation in submit(); suggestion taps do not.
            submitButton.setOnClickListener(this::onSubmitClick);
            randomIdiomViews = new ArrayList<>();
            randomIdiomViews.add(randomIdiom1);
            randomIdiomViews.add(randomIdiom2);
            randomIdiomViews.add(randomIdiom3);
            randomIdiomViews.add(randomIdiom4);
            randomIdiomViews.add(randomIdiom5);
            randomIdiomViews.add(randomIdiom6);
            randomIdiomViews.add(randomIdiom7);
            randomIdiomViews.add(randomIdiom8);
            for (int i = 0; i < randomIdiomViews.size(); i++) {
                randomIdiomViews.get(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tap only copies the suggestion into the input with the cursor at the
                        // end; nothing is submitted until the button is pressed.
                        TextView textView = (TextView) view;
                        String idiom = textView.getText().toString().trim();
                        idiomInput.setText(idiom);
                        idiomInput.setSelection(idiom.length());
                    }
                });
            }
        }

        private void onSubmitClick(View view) {
            submit();
        }

        /**
         * Draws random answers from GuessIdiomDao, skipping repeats and keeping those whose fourth
         * character passes hasChainIdiom(…, 2), until there is one per view; it ends only if at
         * least eight distinct answers qualify, and every drawn answer needs at least four
         * characters or charAt(3) throws.
         */
        public void prepare(String lastIdiom) {

            List<String> idiom_4_words_list = GuessIdiomDao.getInstance(activity).getAllAnswers();
            int size = idiom_4_words_list.size();
            List<String> radomIdiomList = new ArrayList<>();
            do {
                int idx = RandomUtil.randomInt(0, size);
                String idiom = idiom_4_words_list.get(idx);
                if (!radomIdiomList.contains(idiom)) {
                    // Index 3 is the fourth character, which is the last one for a four-character
                    // answer.
                    String score_word = String.valueOf(idiom.charAt(3));
                    boolean isHasIdiom = IdiomChainHelper.hasChainIdiom(score_word, 2);
                    if (isHasIdiom) radomIdiomList.add(idiom);
                    Logger.debug(TAG + " isHasIdiom=" + isHasIdiom + "  radomIdiomList=" + radomIdiomList.size() + "  textViewList=" + randomIdiomViews.size());
                }
            } while (radomIdiomList.size() < randomIdiomViews.size());

            for (int i = 0; i < randomIdiomViews.size(); i++) {
                randomIdiomViews.get(i).setText(radomIdiomList.get(i));
            }
            // Chosen among the eight shown suggestions, so the timeout pick has already passed the
            // chain check.
            assignedIdiom = radomIdiomList.get(RandomUtil.randomInt(0, radomIdiomList.size()));
            if (TextUtils.isEmpty(lastIdiom)) {
                titleView.setText("设置第一个成语");
                tipsView.setText("请选择或输入成语点确定开始接龙");
            } else {
                titleView.setText("更换成语");
                // If lastIdiom passes hasChainIdiom(…, 1), it is put back in the input whole so
                // pressing submit retries it; otherwise only the tip changes and the input is not
                // touched.
                if (IdiomChainHelper.hasChainIdiom(lastIdiom, 1)) {
                    tipsView.setText("[" + lastIdiom + "] 好像有点难，您可以换个成语");
                    idiomInput.setText(lastIdiom);
                    idiomInput.setSelection(lastIdiom.length());
                } else {
                    tipsView.setText("[" + lastIdiom + "] 已无成语可接，请换个成语");
                }
            }
            countdownView.setText("30秒后未确定成语系统将随机分配");
            startTime = System.currentTimeMillis();
            handler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 2000);
        }


        private void submit() {
            String idiom = idiomInput.getText().toString().trim();
            if (TextUtils.isEmpty(idiom)) {
                ToastUtil.show(activity, "请输入一个成语或者选择一个快捷成语哟");
                return;
            }
            // Length counts UTF-16 units, so four characters pass only when all four are from the
            // Basic Multilingual Plane.
            if (idiom.length() != 4) {
                ToastUtil.show(activity, "请输入四个字的成语");
                return;
            }
            // The checks run in order: emptiness, length, database entry, then the chain test; the
            // first failure shows its toast and returns with the countdown still running.
            if (IdiomDatabase.getInstance(activity).findByIdiom(idiom) == null) {
                ToastUtil.show(activity, "您输入的成语我们未收录，请重新输入一个成语或者选择上方的一个成语");
                return;
            }

            boolean hasIdiom = IdiomChainHelper.hasChainIdiom(idiom, 1);
            if (!hasIdiom) {
                String last_Idiom = IdiomChainHelper.lastChar(idiom);
                ToastUtil.show(activity, "由于未找到以" + last_Idiom + "开头的成语导致无法接龙，需要您重新换个成语");
                return;
            }

            confirm(idiom);
        }


        /**
         * Shared by submit() and the timeout; clearing the tick first keeps a queued message from
         * calling this a second time, and the listener runs before dismiss().
         */
        private void confirm(String idiom) {
            handler.removeMessages(MSG_COUNTDOWN);
            if (listener != null) listener.onChosen(idiom);
            dismiss();
        }

    }

}
