/*
 * Shows a centered, cancelable dialog for one idiom. The static show method builds a DetailDialog,
 * sizes its window from the screen dimensions and fills it through showIdiom. DetailDialog binds
 * its views when the content view is set. showIdiom then looks the idiom up through IdiomDao and
 * writes the stored pronunciation, explanation and source, or a fixed placeholder message when no
 * usable record is found.
 */
package com.zenralor.stay.players.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lanrivel.pub.util.common.StringUtils;
import com.lanrivel.pub.util.screen.ScreenUtil;
import com.zenralor.stay.R;
import com.zenralor.stay.classify.moreidiom.dao.IdiomDao;
import com.zenralor.stay.classify.moreidiom.model.MoreIdiomInfo;
import com.zenralor.stay.classify.moreidiom.view.MIBtnCollect;

import java.util.List;

public class IdiomDetailDialog {
    /**
     * Returns null without building anything when the context is null or the content is empty;
     * otherwise the dialog is returned even if showing it threw.
     */
    public static Dialog show(Context context, String content) {
        if (context == null || TextUtils.isEmpty(content)) {
            return null;
        }
        DetailDialog dialog = new DetailDialog(context, R.style.baseMydialog);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dia_idiom_detail, null);
        dialog.setContentView(dialogView);
        //window的属性
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        // Integer math gives 85% of screen width and 45% of screen height, e.g. a 1080x1920 screen
        // yields a 918 by 864 pixel window.
        lp.width = ScreenUtil.getScreenWidth(context) * 85 / 100;
        lp.height = ScreenUtil.getScreenHeight(context) * 45 / 100;
        dialog.getWindow().setAttributes(lp);

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // showIdiom depends on setContentView having already bound the view fields, so it must
        // come after it.
        dialog.showIdiom(content);
        try {
            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return dialog;
    }

    public static class DetailDialog extends Dialog {
        public Context context;

        public TextView title;
        public TextView pinyinView;
        public TextView contentView;
        public MIBtnCollect collectButton;
        public TextView idiomView;
        public MoreIdiomInfo idiomInfo;


        public DetailDialog(Context context, int themeResId) {
            super(context, themeResId);
            this.context = context;
        }

        @Override
        public void setContentView(View view) {
            super.setContentView(view);
            title = findViewById(R.id.tv_title);
            pinyinView = findViewById(R.id.tv_pinyin);
            contentView = findViewById(R.id.tv_content);
            idiomView = findViewById(R.id.tv_idiom);

            collectButton = findViewById(R.id.btn_idiom_collect);

            findViewById(R.id.btn_back).setOnClickListener(this::onBackClick);
        }

        private void onBackClick(View view) {
            dismiss();
        }

        public void showIdiom(String idiom) {
            idiomInfo = IdiomDao.getInstance(context)
                    .getIdiomByName(idiom);

            title.setText(idiom);
            collectButton.setIdiom(idiom);

            // Starts with two spaces and appends two more after each element from splitToList, so
            // elements a and b give "  a  b  ".
            String id = "  ";
            List<String> idis = StringUtils.splitToList(idiom);
            for (String s : idis) {
                id += s + "  ";
            }
            idiomView.setText(id);
            // A missing record and a record with an empty idiom field both take the placeholder
            // branch and clear the pinyin line.
            if (idiomInfo == null || TextUtils.isEmpty(idiomInfo.getIdiom())) {
                pinyinView.setText("");
                contentView.setText("暂未收集该成语");
            } else {
                String pinyin = TextUtils.isEmpty(idiomInfo.getPronounce()) ? "" : idiomInfo.getPronounce();
                pinyinView.setText(pinyin);

                String str = "【解释】" + idiomInfo.getExplain();
                if (!TextUtils.isEmpty(idiomInfo.getProvenance())) {
                    str += "\n【出处】" + idiomInfo.getProvenance();
                }
                str += "\n\n";

                contentView.setText(str);
            }
        }
    }

}
