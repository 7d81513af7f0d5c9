package com.zenralor.stay.study.cdictionary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenralor.stay.R;
import com.zenralor.stay.study.cdictionary.voice.FontCache;

import java.util.List;

/**
 * 单字页的词语区：按读音分组，每组先列拼音再列词语，每行四个。词语按钮的tag为词语本身
 */
public class CizuContentView extends LinearLayout {
    private static final int MAX_SHOWN = 10;    // 其余的在“更多”页面中
    private static final int PER_LINE = 4;

    public static class CizuGroup {
        public String pinyin;
        public List<String> words;
    }

    private OnClickListener buttonListener;

    public CizuContentView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public CizuContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnButtonClickListener(OnClickListener listener) {
        buttonListener = listener;
    }

    /**
     * Shows at most ten of the total words.
     */
    public void setCizuList(List<CizuGroup> groups, int total) {
        removeAllViews();
        int left = Math.min(total, MAX_SHOWN);
        for (CizuGroup group : groups) {
            if (group.words.isEmpty() || left <= 0) {
                continue;
            }
            TextView pinyinView = new TextView(getContext());
            pinyinView.setTypeface(FontCache.getTypeface(getContext(), 2));
            pinyinView.setText("[" + group.pinyin + "]");
            addView(pinyinView);
            LinearLayout line = null;
            for (String word : group.words) {
                if (left <= 0) {
                    break;
                }
                if (line == null || line.getChildCount() == PER_LINE) {
                    line = new LinearLayout(getContext());
                    addView(line);
                }
                line.addView(createButton(word), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
                left--;
            }
        }
    }

    private TextView createButton(String word) {
        TextView button = new TextView(getContext());
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                getResources().getDisplayMetrics());
        button.setPadding(padding, padding, padding, padding);
        button.setGravity(Gravity.CENTER);
        button.setText(word);
        button.setTag(word);
        button.setBackgroundResource(R.drawable.ciyu_button_gray_selector);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonListener != null) {
                    buttonListener.onClick(v);
                }
            }
        });
        return button;
    }
}
