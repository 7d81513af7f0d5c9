package com.zenralor.stay.study.cdictionary.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * 词语结果列表的页脚：到百度搜索更多
 */
public class FooterViewOfCizu extends LinearLayout {

    public interface FooterButtonListener {
        void onFooterButtonClick();
    }

    private FooterButtonListener listener;

    public FooterViewOfCizu(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        Button button = new Button(context);
        button.setText("百度搜索更多");
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFooterButtonClick();
                }
            }
        });
        addView(button);
    }

    public void setFooterButtonClickListener(FooterButtonListener listener) {
        this.listener = listener;
    }
}
