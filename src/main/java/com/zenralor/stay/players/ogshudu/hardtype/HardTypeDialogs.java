/*
 * Shows a centered difficulty picker that is 90 percent of the screen width and has five buttons
 * mapped to indexes 0 to 4. The last chosen index is kept in PrefsStore under one key and read
 * back to highlight its button. A click saves the index, refreshes the highlight and passes the
 * index to the optional listener. It then opens LevelActivity with the matching GameType name and
 * closes the dialog. setContentView has to run before show, because it binds the buttons and their
 * click handlers.
 */
package com.zenralor.stay.players.ogshudu.hardtype;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenralor.stay.R;
import com.lanrivel.pub.prefs.PrefsStore;
import com.zenralor.stay.players.base.LevelActivity;
import com.zenralor.stay.players.view.helper.GameType;

public class HardTypeDialogs {

    public static HardTypeDialog showHardTypeDialog(Activity activity, OnHardTypeSelectedListener listener) {

        HardTypeDialog dialog = new HardTypeDialog(activity, R.style.baseMydialog);
        // The view is inflated without a parent, so the window size set below decides the dialog
        // width rather than the layout root.
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_sudu_hardtype_select, null);
        dialog.setContentView(view);

        WindowManager m = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Display d = m.getDefaultDisplay();
        // The width is in pixels and is multiplied before it is divided, so a 1080-pixel screen
        // gives 1080 * 90 / 100 = 972.
        int width = d.getWidth();

        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();

        p.gravity = Gravity.CENTER;
        p.width = width * 90 / 100;

        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(p);
        // If show throws, the stack trace is printed and the dialog is still returned, though it
        // is not shown.
        try {
            dialog.setListener(listener);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    public static class HardTypeDialog extends Dialog {
        private Activity activity;
        private OnHardTypeSelectedListener listener;

        public HardTypeDialog(Activity context, int theme) {
            super(context, theme);
            this.activity = context;
        }

        public TextView allLabel, chujiLabel, zhongjiLabel, gaojiLabel, kunnanLabel;
        public Button allButton, chujiButton, zhongjiButton, gaojiButton, kunnanButton;
        public RelativeLayout typeLayout;


        /**
         * Stores the last selected index, from 0 for all through 4; when nothing is stored, the
         * read returns 0.
         */
        private static final String PRESELECTED_HARDTYPE_KEY = "spkey_shudu_preselected_hardtype";

        @Override
        public void setContentView(View view) {
            // The inflated layout must contain all ten ids below; a missing button id leaves its
            // field null, and its click-listener line then throws.
            super.setContentView(view);
            allLabel = findViewById(R.id.tv_goldexp_all);
            chujiLabel = findViewById(R.id.tv_goldexp_chuji);
            zhongjiLabel = findViewById(R.id.tv_goldexp_zhongji);
            gaojiLabel = findViewById(R.id.tv_goldexp_gaoji);
            kunnanLabel = findViewById(R.id.tv_goldexp_kunnan);

            allButton = findViewById(R.id.btn_type_all);
            chujiButton = findViewById(R.id.btn_type_chuji);
            zhongjiButton = findViewById(R.id.btn_type_zhongji);
            gaojiButton = findViewById(R.id.btn_type_gaoji);
            kunnanButton = findViewById(R.id.btn_type_kunnan);

            allButton.setOnClickListener(this::onAllClicked);
            chujiButton.setOnClickListener(this::onChujiClicked);
            zhongjiButton.setOnClickListener(this::onZhongjiClicked);
            gaojiButton.setOnClickListener(this::onGaojiClicked);
            kunnanButton.setOnClickListener(this::onKunnanClicked);

            initViews();

            restoreSelection(); // 恢复选择状态

        }

        /**
         * Each handler passes a fixed index: all 0, chuji 1, zhongji 2, gaoji 3, kunnan 4.
         */
        private void onAllClicked(View v) {
            selectHardType(0);
        }

        private void onChujiClicked(View v) {
            selectHardType(1);
        }

        private void onZhongjiClicked(View v) {
            selectHardType(2);
        }

        private void onGaojiClicked(View v) {
            selectHardType(3);
        }

        private void onKunnanClicked(View v) {
            selectHardType(4);
        }

        private void initViews() {
        }

        // 恢复选择状态的方法
        private void restoreSelection() {
            // 根据保存的难度类型来设置背景
            int preselectedHardType = PrefsStore.getInt(PRESELECTED_HARDTYPE_KEY, 0).intValue(); // 默认全部
            // 更新按钮背景
            if (preselectedHardType == 1) {
                // Only the saved index's button gets the highlight drawable; any index other than
                // 1 to 4, including the default 0, highlights the all button.
                chujiButton.setBackgroundResource(R.drawable.sdshapesel_hardtype_select);
            } else if (preselectedHardType == 2) {
                zhongjiButton.setBackgroundResource(R.drawable.sdshapesel_hardtype_select);
            } else if (preselectedHardType == 3) {
                gaojiButton.setBackgroundResource(R.drawable.sdshapesel_hardtype_select);
            } else if (preselectedHardType == 4) {
                kunnanButton.setBackgroundResource(R.drawable.sdshapesel_hardtype_select);
            } else {
                // 默认选择全部
                allButton.setBackgroundResource(R.drawable.sdshapesel_hardtype_select);
            }
        }

        //回调函数，供调用处处理
        public void setListener(OnHardTypeSelectedListener listener) {
            this.listener = listener;
        }

        private void selectHardType(int type) {

            // The index is saved before restoreSelection so the highlight reads the new value; for
            // example, tapping zhongjiButton stores 2 and highlights that button.
            PrefsStore.put(PRESELECTED_HARDTYPE_KEY, Integer.valueOf(type));
            restoreSelection(); // 恢复选择状态

            //回调，让调用处来处理逻辑
            if (listener != null) {
                // The listener runs first but cannot stop the navigation below, which happens
                // whether or not a listener is set.
                listener.onHardTypeSelected(type);
            }
            //默认的逻辑都在这里处理了

            GameType stype = GameType.OgShuDuAll;
            // For example, index 2 maps to OgShuDuZhongji, and any index outside 1 to 4 keeps
            // OgShuDuAll.
            if (type == 1) {
                stype = GameType.OgShuDuChuji;
            } else if (type == 2) {
                stype = GameType.OgShuDuZhongji;
            } else if (type == 3) {
                stype = GameType.OgShuDuGaoji;
            } else if (type == 4) {
                stype = GameType.OgShuDuKunNan;
            }
            Intent intent = new Intent(activity, LevelActivity.class);
            // Only the GameType name string is passed, under the key key_gametype.
            intent.putExtra("key_gametype", stype.getName());
            activity.startActivity(intent);
            // The dialog is closed after the next screen starts, so the picker is gone when the
            // user comes back.
            dismiss();
        }
    }

    public interface OnHardTypeSelectedListener {
        /**
         * Receives the same 0 to 4 index that is saved to PrefsStore.
         */
        void onHardTypeSelected(int hardType);
    }
}
