package com.zenralor.stay.study.cdictionary.view;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.geek.thread.ThreadPool;
import com.zenralor.stay.R;
import com.zenralor.stay.study.cdictionary.database.DetailDatabase;
import com.zenralor.stay.study.cdictionary.database.DictionaryDatabase;
import com.zenralor.stay.study.cdictionary.model.ZcDictation;
import com.zenralor.stay.study.cdictionary.model.ZcWord;
import com.zenralor.stay.study.cdictionary.model.db.ZcCiZu;
import com.zenralor.stay.study.cdictionary.model.db.ZcDetail;
import com.zenralor.stay.study.cdictionary.voice.FontCache;
import com.zenralor.stay.study.cdictionary.voice.PinyinHtml;

import java.util.ArrayList;

/**
 * 词语释义页：田字格、拼音、同义词、反义词和释义；词库和详解里都没有时显示空白提示
 */
public class DetailCizuView extends ZcDetailBaseView {
    private CizuHeaderView headerView;
    private TextView pinyinView;
    private TextView tongyiciView;
    private TextView fanyiciView;
    private DetailContentView contentView;
    private DetailNullView nullView;
    private Handler handler;
    private ZcDetail currentDetail = new ZcDetail();

    public DetailCizuView(Context context) {
        super(context);
        initView(context);
    }

    public DetailCizuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        handler = new Handler();
        ScrollView scrollView = new ScrollView(context);
        LinearLayout line = new LinearLayout(context);
        line.setId(R.id.cizu_line_id);
        line.setOrientation(LinearLayout.VERTICAL);
        headerView = new CizuHeaderView(context);
        pinyinView = new TextView(context);
        pinyinView.setTypeface(FontCache.getTypeface(context, 2));
        tongyiciView = new TextView(context);
        fanyiciView = new TextView(context);
        contentView = new DetailContentView(context);
        nullView = new DetailNullView(context);
        nullView.setVisibility(GONE);
        line.addView(headerView);
        line.addView(pinyinView);
        line.addView(tongyiciView);
        line.addView(fanyiciView);
        line.addView(contentView);
        line.addView(nullView);
        scrollView.addView(line);
        addView(scrollView);
    }

    @Override
    public int getViewId() {
        return R.id.cizu_line_id;
    }

    @Override
    public void setData(ArrayList<ZcDictation> dictations, int position, boolean hasNextHanzi,
                        boolean hasVisibleTitle) {
        super.setData(dictations, position, hasNextHanzi, hasVisibleTitle);
        final ZcWord word = dictations.get(position).mWordInfo;
        headerView.setShowContent(word);
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                final ZcCiZu cizu = DictionaryDatabase.getInstance().queryCizu(word.mWord, 231L);
                final ZcDetail detail = DetailDatabase.getInstance().getDetail(word.mWord);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        bindData(word.mWord, cizu, detail);
                    }
                });
            }
        });
    }

    private void bindData(String text, ZcCiZu cizu, ZcDetail detail) {
        currentDetail = detail;
        boolean found = cizu != null && cizu.id > 0;
        if (!found && TextUtils.isEmpty(detail.zhujie)) {
            pinyinView.setVisibility(GONE);
            tongyiciView.setVisibility(GONE);
            fanyiciView.setVisibility(GONE);
            contentView.setVisibility(GONE);
            nullView.setNeedQueryText(text);
            nullView.setVisibility(VISIBLE);
            return;
        }
        nullView.setVisibility(GONE);
        showLine(pinyinView, found ? cizu.pinyin : null, "[", " ", "]");
        showLine(tongyiciView, found ? cizu.tongyici : null, "同义词：", "、", "");
        showLine(fanyiciView, found ? cizu.fanyici : null, "反义词：", "、", "");
        if (TextUtils.isEmpty(detail.zhujie)) {
            contentView.setVisibility(GONE);
        } else {
            contentView.setWebContent(PinyinHtml.getPhoneticHtml() + detail.zhujie);
            contentView.setVisibility(VISIBLE);
        }
    }

    /**
     * Values are "#"-separated; an empty value hides the line.
     */
    private void showLine(TextView view, String value, String prefix, String separator, String suffix) {
        if (TextUtils.isEmpty(value)) {
            view.setVisibility(GONE);
        } else {
            view.setText(prefix + value.replace("#", separator) + suffix);
            view.setVisibility(VISIBLE);
        }
    }

    @Override
    public void setTextSize(int size) {
        if (!TextUtils.isEmpty(currentDetail.zhujie)) {
            contentView.setWebContentOfFontSizeChange(PinyinHtml.getPhoneticHtml() + currentDetail.zhujie);
        }
    }

    @Override
    public void release() {
        handler.removeCallbacksAndMessages(null);
    }
}
