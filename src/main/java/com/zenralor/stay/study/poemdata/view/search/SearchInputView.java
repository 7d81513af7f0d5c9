package com.zenralor.stay.study.poemdata.view.search;

import android.content.Context;
import android.util.AttributeSet;

import com.zenralor.stay.players.diction.view.DictionSearchView;

/**
 * 古诗搜索框，与成语词典的搜索框相同
 */
public class SearchInputView extends DictionSearchView {

    public SearchInputView(Context context) {
        super(context);
    }

    public SearchInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
