package com.zenralor.stay.study.cdictionary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.zenralor.stay.study.cdictionary.model.ZcWord;

/**
 * 词语详情页头部：词语的每个字一个田字格
 */
public class CizuHeaderView extends LinearLayout {

    public CizuHeaderView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public CizuHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setShowContent(ZcWord word) {
        removeAllViews();
        if (word == null || word.mWord == null) {
            return;
        }
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56,
                getResources().getDisplayMetrics());
        for (int i = 0; i < word.mWord.length(); i++) {
            ZcTianZiView cell = new ZcTianZiView(getContext());
            cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
            cell.setHanziText(String.valueOf(word.mWord.charAt(i)));
            addView(cell, new LayoutParams(size, size));
        }
    }
}
