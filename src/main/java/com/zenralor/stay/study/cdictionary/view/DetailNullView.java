package com.zenralor.stay.study.cdictionary.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 查不到释义时的空白提示
 */
public class DetailNullView extends LinearLayout {
    private TextView messageView;
    private String queryText;

    public DetailNullView(Context context) {
        super(context);
        init(context);
    }

    public DetailNullView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setGravity(Gravity.CENTER);
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        addView(messageView);
        refresh();
    }

    public void setNeedQueryText(String text) {
        queryText = text;
        refresh();
    }

    public void refresh() {
        messageView.setText(TextUtils.isEmpty(queryText) ? "暂无释义" : "暂无“" + queryText + "”的释义");
    }
}
