/*
 * Shows a dialog where the user picks four settings from radio groups: a time value, a people
 * count, a difficulty level and a game type. The overridden setContentView wires each group to a
 * field, and restore then loads the previous choices from PrefsStore and checks the matching
 * buttons. The submit button saves the fields back, hands them to OnRobotSetListener and
 * dismisses. The calls must run in that order, since restore uses buttons that setContentView
 * looks up.
 */
package com.zenralor.stay.control.duizhan.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrivel.pub.util.screen.ScreenUtil;
import com.lanrivel.pub.util.common.Logger;
import com.lanrivel.pub.util.common.ToastUtil;
import com.zenralor.stay.R;
import com.lanrivel.pub.prefs.PrefsStore;

public class RobotSetDialog {

    /**
     * Difficulty values stored in hardType; LEVEL_1 to LEVEL_3 correspond to the easy, common and
     * hard buttons.
     */
    public static final int LEVEL_1 = 1;
    public static final int LEVEL_2 = 2;
    public static final int LEVEL_3 = 3;

    /**
     * The five time values offered by the qatime radio buttons, first to fifth in order; restore
     * shows any other stored value as TIME_45.
     */
    public static final int TIME_30 = 30;
    public static final int TIME_45 = 45;
    public static final int TIME_60 = 60;
    public static final int TIME_75 = 75;
    public static final int TIME_90 = 90;
    private static final String TAG = "DZRobotSetDialog";

    /**
     * Returns null when activity is null, otherwise the dialog even if show threw; that failure is
     * logged and toasted, and the showed log line is written in both cases. Neither back nor an
     * outside touch closes it, and within this code only submit dismisses it.
     */
    public static Dialog show(Activity activity,  OnRobotSetListener listener){
        if (activity == null) return null;
        final RobotSetContentDialog dialog = new RobotSetContentDialog(activity, R.style.baseMydialog);
        dialog.setContentView(LayoutInflater.from(activity).inflate(R.layout.dzdialog_robot_set, null));
        dialog.listener = listener;
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.CENTER;
        wl.width = ScreenUtil.getScreenWidth(activity) * 95 / 100;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(wl);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        // Runs after setContentView, so the radio listeners already exist when restore checks
        // buttons.
        dialog.restore();

        try{
            dialog.show();
        }catch (Exception e){
            e.printStackTrace();
            Logger.log(TAG + " dialog.show() Exception " + e);
            ToastUtil.show(activity, "对话框显示异常，请退出重试");
        }
        Logger.log(TAG + " dialog.showed");
        return dialog;
    }

    public static class RobotSetContentDialog extends Dialog {
        /**
         * PrefsStore keys under which the last submitted choices are kept between showings.
         */
        private static final String KEY_GAME_TYPE = "key_dzrobot_set_pregametype";
        private static final String KEY_HARD_TYPE = "key_dzrobot_set_prehardtype";
        private static final String KEY_PEOPLE = "key_dzrobot_set_prepeople";
        private static final String KEY_TIME = "key_dzrobot_set_pretime";

        RelativeLayout titleLayout;
        public TextView tvTips,tvDialogTitle;
        public Button btnSubmit;
        OnRobotSetListener listener;

        RadioGroup qaTimeGroup;
        RadioButton qaTime1,qaTime2,qaTime3,qaTime4,qaTime5;
        RadioGroup peopleGroup;
        RadioButton people1,people2,people3;

        RadioGroup hardGroup;
        RadioButton hardEasy,hardCommon,hardHard;

        RadioGroup typeGroup;
        RadioButton typeGongda,typeQiangda;

        public Activity activity;

        /**
         * Current selections, updated by the group listeners and by restore, and sent unchanged on
         * submit.
         */
        private int people = 2;
        private int time = 45;
        private int hardType = 2;
        private int gameType = 0;

        public RobotSetContentDialog(Activity context, int themeId) {
            super(context, themeId);
            this.activity = context;
        }

        @Override
        public void setContentView(View view){
            super.setContentView(view);
            titleLayout = findViewById(R.id.rl_title);
            tvTips = findViewById(R.id.tv_tips);
            tvDialogTitle = findViewById(R.id.tv_dialog_title);
            btnSubmit = findViewById(R.id.btn_submit);

            qaTime1 = findViewById(R.id.rdb_qatime_1);
            qaTime2 = findViewById(R.id.rdb_qatime_2);
            qaTime3 = findViewById(R.id.rdb_qatime_3);
            qaTime4 = findViewById(R.id.rdb_qatime_4);
            qaTime5 = findViewById(R.id.rdb_qatime_5);
            people1 = findViewById(R.id.rdb_people_1);
            people2 = findViewById(R.id.rdb_people_2);
            people3 = findViewById(R.id.rdb_people_3);
            hardEasy = findViewById(R.id.rdb_hard_easy);
            hardCommon = findViewById(R.id.rdb_hard_common);
            hardHard = findViewById(R.id.rdb_hard_hard);
            typeGongda = findViewById(R.id.rdb_type_gongda);
            typeQiangda = findViewById(R.id.rdb_type_qiangda);

            qaTimeGroup = findViewById(R.id.radio_group_qatime);
            peopleGroup = findViewById(R.id.radio_group_people);
            hardGroup = findViewById(R.id.radio_group_hard);
            typeGroup = findViewById(R.id.radio_group_type);

            btnSubmit.setOnClickListener((v) -> {
                onSubmit(v);
            });

            qaTimeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    if (i == R.id.rdb_qatime_1) {
                        time = TIME_30;
                    }else if (i == R.id.rdb_qatime_2) {
                        time = TIME_45;
                    }else if (i == R.id.rdb_qatime_3) {
                        time = TIME_60;
                    }else if (i == R.id.rdb_qatime_4) {
                        time = TIME_75;
                    }else if (i == R.id.rdb_qatime_5) {
                        time = TIME_90;
                    }
                }
            });

            peopleGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    // Buttons 1 to 3 stand for 2, 3 and 4 people, one more than their suffix.
                    if (i == R.id.rdb_people_1) {
                        people = 2;
                    } else if (i == R.id.rdb_people_2) {
                        people = 3;
                    } else  if (i == R.id.rdb_people_3) {
                        people = 4;
                    }
                }
            });

            hardGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    if (i == R.id.rdb_hard_easy) {
                        hardType = 1;
                    } else   if (i == R.id.rdb_hard_common) {
                        hardType = 2;
                    } else   if (i == R.id.rdb_hard_hard) {
                        hardType = 3;
                    }
                }
            });

            typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    if (i == R.id.rdb_type_gongda) {
                        // gameType is 0 for gongda and 1 for qiangda; restore treats any nonzero
                        // value as qiangda.
                        gameType = 0;
                    } else   if (i == R.id.rdb_type_qiangda) {
                        gameType = 1;
                    }
                }
            });
        }


        private void onSubmit(View v){
            saveAndNotify();
        }

        /**
         * Reads the four saved values, using TIME_45, 2 people, LEVEL_1 and type 0 when a key is
         * absent, then checks the button for each. A stored value outside a group's options checks
         * that group's fallback button: TIME_45 for time, 2 people, easy difficulty, and qiangda
         * for any game type other than 0. Must be called after setContentView, as the button
         * fields are null before it.
         */
        public void restore(){
            this.time = PrefsStore.get(KEY_TIME, TIME_45);
            this.people = PrefsStore.get(KEY_PEOPLE, 2);
            this.hardType = PrefsStore.get(KEY_HARD_TYPE, LEVEL_1);
            this.gameType = PrefsStore.get(KEY_GAME_TYPE, 0);

            if(time== TIME_30){
                qaTime1.setChecked(true);
            }
            else if(time== TIME_45){
                qaTime2.setChecked(true);
            }
            else if(time== TIME_60){
                qaTime3.setChecked(true);
            }
            else if(time== TIME_75){
                qaTime4.setChecked(true);
            }
            else if(time== TIME_90){
                qaTime5.setChecked(true);
            }
            else
                qaTime2.setChecked(true);

            if(people== 2){
                people1.setChecked(true);
            }
            else if(people== 3){
                people2.setChecked(true);
            }
            else if(people== 4){
                people3.setChecked(true);
            }
            else
                people1.setChecked(true);

            if(hardType== 1){
                hardEasy.setChecked(true);
            }
            else if(hardType== 2){
                hardCommon.setChecked(true);
            }
            else if(hardType== 3){
                hardHard.setChecked(true);
            }
            else{
                hardEasy.setChecked(true);
            }

            if(gameType== 0){
                typeGongda.setChecked(true);
            }
            else{
                typeQiangda.setChecked(true);
            }
        }

        //保存
        private void saveAndNotify() {
            // Writes all four values first, so the next restore shows what was just submitted,
            // then passes them to the listener if one is set and finally dismisses the dialog.
            PrefsStore.put(activity, KEY_TIME, time);
            PrefsStore.put(activity, KEY_PEOPLE, people);
            PrefsStore.put(activity, KEY_HARD_TYPE, hardType);
            PrefsStore.put(activity, KEY_GAME_TYPE, gameType);

            if (listener != null) {
                listener.onRobotSet(time, people, hardType, gameType);
            }
            // Dismiss comes last, after the listener has the values; with a null listener the
            // dialog still saves and closes.
            dismiss();
        }
    }

    /**
     * Receives the four selections in the same order they are saved, once per submit.
     */
    public interface OnRobotSetListener{
        void onRobotSet(int time, int people, int hardType, int gameType);
    }

}
