/*
 * Shows a modal dialog in which a player picks one character to start or change a chain, either by
 * tapping one of twelve suggested characters or by typing one. show() inflates the layout, binds
 * the views through the overridden setContentView, fills the suggestions and starts the countdown
 * in prepare, then shows the window. A Handler re-reads the elapsed time every two seconds, and
 * when the limit runs out confirm() hands the pre-picked assignedIdiom to the listener. Tapped and
 * typed choices both pass through submit()'s checks before confirm().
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LeaderSetFontDialog {
    private static final String TAG = "LeaderSetIdiomDialog";

    public interface OnFontChosenListener {
        void onChosen(String idiom);
    }

    /**
     * Returns null without an activity; otherwise it returns the dialog even when show() threw, so
     * the caller may hold an instance whose window never appeared.
     */
    public static Dialog show(Activity activity, String idiom, OnFontChosenListener listener) {
        if (null == activity) return null;
        FontDialog dialog = new FontDialog(activity, R.style.baseMydialog);
        View view = LayoutInflater.from(activity).inflate(R.layout.dzdialog_leader_set_font, null);

        dialog.setContentView(view);
        // Set before any tap or tick can reach confirm(), which skips the callback while this is
        // null.
        dialog.listener = listener;

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        // For a 1080-pixel-wide screen this is 1080 * 95 / 100 = 1026 pixels; multiplying first
        // keeps integer division from truncating the factor to zero.
        lp.width = ScreenUtil.getScreenWidth(activity) * 95 / 100;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
        // With both cancel paths off, the dialog closes only through confirm().
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // Runs before show(), so the clock starts and the first tick is queued even if showing
        // fails; such ticks do nothing because they require isShowing().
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
     * text views it binds.
     */
    public static class FontDialog extends Dialog {
        /**
         * prepare writes its opening countdown text as a separate literal, so that text does not
         * follow this value.
         */
        public static final int COUNTDOWN_SECONDS = 15;
        public Activity activity;
        RelativeLayout titleLayout;
        public TextView tipsView;
        public TextView countdownView;
        public TextView titleView;
        public Button submitButton;
        public EditText idiomInput;
        public TextView randomIdiom1, randomIdiom2, randomIdiom3, randomIdiom4, randomIdiom5, randomIdiom6, randomIdiom7, randomIdiom8, randomIdiom9, randomIdiom10, randomIdiom11, randomIdiom12;
        public List<TextView> randomIdiomViews;
        public static final int MSG_COUNTDOWN = 101;
        public String assignedIdiom;
        OnFontChosenListener listener;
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
                if (action == MSG_COUNTDOWN && isShowing()) {
                    long currentTime = System.currentTimeMillis();
                    // With a 15-second limit and 2-second ticks the shown value goes 13, 11, ...,
                    // 1, and the tick near 16 s gives -1, which calls confirm().
                    int timeDiff = (int) (currentTime - startTime);

                    timeDiff = timeDiff / 1000;
                    int countdownValue = COUNTDOWN_SECONDS - timeDiff;
                    countdownView.setText(countdownValue + "秒后未确定系统将随机分配");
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

        public FontDialog(Activity context, int theme) {
            super(context, theme);
            this.activity = context;
        }

        /** The window goes when the dialog is dismissed or its activity is destroyed. */
        @Override
        public void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            // Drops a queued tick so no countdown message fires after the window is gone.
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
            randomIdiom9 = findViewById(R.id.tv_radom_idiom9);
            randomIdiom10 = findViewById(R.id.tv_radom_idiom10);
            randomIdiom11 = findViewById(R.id.tv_radom_idiom11);
            randomIdiom12 = findViewById(R.id.tv_radom_idiom12);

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
            randomIdiomViews.add(randomIdiom9);
            randomIdiomViews.add(randomIdiom10);
            randomIdiomViews.add(randomIdiom11);
            randomIdiomViews.add(randomIdiom12);
            for (int i = 0; i < randomIdiomViews.size(); i++) {
                randomIdiomViews.get(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TextView textView = (TextView) view;
                        String idiom = textView.getText().toString().trim();
                        idiomInput.setText(idiom);
                        idiomInput.setSelection(idiom.length());
                        // A tap submits at once, so a tapped suggestion passes the same checks as
                        // typed input.
                        submit();
                    }
                });
            }
        }

        private void onSubmitClick(View view) {
            submit();
        }

        /**
         * Draws random entries from IDIOM_CHARS, skipping repeats and keeping only those that pass
         * hasChainIdiom(…, 2), until there is one per suggestion view; the loop ends only if at
         * least twelve distinct entries pass, and rejected entries are not remembered, so they may
         * be drawn again.
         */
        public void prepare(String lastIdiom) {
            List<String> idiomList = Arrays.asList(IdiomChainHelper.IDIOM_CHARS);
            int size = idiomList.size();
            List<String> radomIdiomList = new ArrayList<>();
            do {
                int idx = RandomUtil.randomInt(0, size);
                String idiom = idiomList.get(idx);
                if (!radomIdiomList.contains(idiom)) {
                    boolean isHasIdiom = IdiomChainHelper.hasChainIdiom(idiom, 2);
                    if (isHasIdiom) radomIdiomList.add(idiom);
                    Logger.debug(TAG + " isHasIdiom=" + isHasIdiom + "  radomIdiomList=" + radomIdiomList.size() + "  textViewList=" + randomIdiomViews.size());
                }
            } while (radomIdiomList.size() < randomIdiomViews.size());

            for (int i = 0; i < randomIdiomViews.size(); i++) {
                randomIdiomViews.get(i).setText(radomIdiomList.get(i));
            }
            // The timeout fallback is taken from the twelve shown suggestions, so it has already
            // passed the hasChainIdiom(…, 2) test even though confirm() skips submit().
            assignedIdiom = radomIdiomList.get(RandomUtil.randomInt(0, radomIdiomList.size()));
            // Null and empty lastIdiom both count as a first choice; any other value switches the
            // title to the change prompt.
            if (TextUtils.isEmpty(lastIdiom)) {
                titleView.setText("设置接龙汉字");
                tipsView.setText("请选择或输入汉字点确定开始接龙");
            } else {
                titleView.setText("更换接龙汉字");
                // When lastIdiom passes the check, its last character is put in the input with the
                // cursor at the end, so one press of submit reuses it.
                if (IdiomChainHelper.hasChainIdiom(lastIdiom, 1)) {
                    String last_Idiom=IdiomChainHelper.lastChar(lastIdiom);
                    tipsView.setText("[" + last_Idiom + "] 好像有点难建议换个汉字");
                    idiomInput.setText(last_Idiom);
                    idiomInput.setSelection(last_Idiom.length());
                } else {
                    tipsView.setText("[" + lastIdiom + "] 已无成语可接，请换个汉字");
                }
            }
            countdownView.setText("15秒后未确定系统将随机分配");
            startTime = System.currentTimeMillis();
            // The first tick arrives about 2 s after startTime.
            handler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 2000);
        }


        private void submit() {
            String idiom = idiomInput.getText().toString().trim();
            if (TextUtils.isEmpty(idiom)) {
                ToastUtil.show(activity, "请输入一个汉字或者选择一个推荐汉字哟");
                return;
            }
            // length() counts UTF-16 units, so a character outside the Basic Multilingual Plane
            // counts as two and is refused here.
            if (idiom.length() != 1) {
                ToastUtil.show(activity, "请输入一个汉字");
                return;
            }
            // A failing character shows a toast and leaves the dialog open with the countdown
            // still running.
            boolean hasIdiom = IdiomChainHelper.hasChainIdiom(idiom, 1);
            if (!hasIdiom) {
                String last_Idiom=IdiomChainHelper.lastChar(idiom);
                ToastUtil.show(activity,   "由于未找到以"+last_Idiom+"开头的成语导致无法接龙，需要您重新换个汉字");
                return;
            }

            confirm(idiom);
        }


        /**
         * Shared by submit() and the timeout; clearing the tick first stops a queued message from
         * calling this again, and the listener sees the choice before the dialog is dismissed.
         */
        private void confirm(String idiom) {
            handler.removeMessages(MSG_COUNTDOWN);
            if (listener != null) listener.onChosen(idiom);
            dismiss();
        }

    }

}
