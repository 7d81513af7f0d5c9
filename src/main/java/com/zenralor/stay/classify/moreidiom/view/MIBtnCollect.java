package com.zenralor.stay.classify.moreidiom.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.zenralor.stay.classify.moreidiom.dao.CollectIdiomDao;

/**
 * 成语收藏按钮：点击收藏或取消收藏当前成语
 */
public class MIBtnCollect extends Button implements View.OnClickListener {

    private String idiomName;

    public MIBtnCollect(Context context) {
        super(context);
        setOnClickListener(this);
    }

    public MIBtnCollect(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public MIBtnCollect(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(this);
    }

    public void setIdiom(String idiom) {
        this.idiomName = idiom;
        refresh();
    }

    public void setIdiomName(String idiomName) {
        setIdiom(idiomName);
    }

    @Override
    public void onClick(View v) {
        if (TextUtils.isEmpty(idiomName)) {
            return;
        }
        CollectIdiomDao dao = CollectIdiomDao.getInstance(getContext());
        if (dao.isCollected(idiomName)) {
            dao.remove(idiomName);
        } else {
            dao.collect(idiomName, null);
        }
        refresh();
    }

    // 已收藏显示“已收藏”并处于选中状态
    private void refresh() {
        boolean collected = !TextUtils.isEmpty(idiomName)
                && CollectIdiomDao.getInstance(getContext()).isCollected(idiomName);
        setSelected(collected);
        setText(collected ? "已收藏" : "收藏");
    }
}
