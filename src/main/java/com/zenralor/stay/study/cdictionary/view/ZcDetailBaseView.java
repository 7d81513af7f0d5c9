package com.zenralor.stay.study.cdictionary.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.zenralor.stay.study.cdictionary.model.ZcDictation;

import java.util.ArrayList;

/**
 * 字词释义页的基类：单字为DetailHanziView，词语为DetailCizuView。本身用作空白占位页
 */
public class ZcDetailBaseView extends FrameLayout {
    protected Context mContext;
    protected Resources mResources;
    protected boolean mShieldFavorite;   // 是否屏蔽收藏

    public ZcDetailBaseView(Context context) {
        super(context);
        init(context);
    }

    public ZcDetailBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ZcDetailBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        mResources = context.getResources();
    }

    /**
     * The id of the page's main view; the sliding page uses it to tell the two kinds apart.
     */
    public int getViewId() {
        return NO_ID;
    }

    public void setData(ArrayList<ZcDictation> dictations, int position, boolean hasNextHanzi,
                        boolean hasVisibleTitle) {
    }

    public void setIsShieldFavorite(boolean shield) {
        mShieldFavorite = shield;
    }

    public void setTextSize(int size) {
    }

    public boolean onWebViewLoadFinished(DetailContentView view) {
        return true;
    }

    public void refresh() {
        invalidate();
    }

    public void release() {
    }
}
